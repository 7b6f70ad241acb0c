/*
 * Encrypts and decrypts UTF-8 text with DES in CBC mode with PKCS5 padding, using a key that
 * padKey cuts or pads to eight characters and the one fixed eight-byte IV set up in the static
 * block. encrypt and decryptToString work on Base64 text through Base64Helper and undo each other
 * for the same key; encryptToBytes and decrypt are the raw-byte pair. Failures are swallowed and
 * give an empty string, or null from encryptToBytes.
 */
package gess.ixsd.tjfp.offers;

import gess.ixsd.tjfp.offers.util.StringUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class DesCrypto
{
  /**
   * Shared by every method, so text encrypted here only decrypts here with the same key.
   */
  private static byte[] iv;
  
  static
  {
    byte[] arrayOfByte = new byte[8];
    arrayOfByte[0] = 1;
    arrayOfByte[1] = 2;
    arrayOfByte[2] = 3;
    arrayOfByte[3] = 4;
    arrayOfByte[4] = 5;
    arrayOfByte[5] = 6;
    arrayOfByte[6] = 7;
    arrayOfByte[7] = 8;
    iv = arrayOfByte;
  }
  
  // cuts the key to 8 characters or pads it with '*' up to 8
  public static String padKey(String key)
  {
    // Example: "abc" becomes "abc*****" and "abcdefghij" becomes "abcdefgh"; a null or empty key
    // gives null.
    if (StringUtils.isNotEmpty(key))
    {
      int length = key.length();
      if (length > 8) {
        return key.substring(0, 8);
      } else {
        int missing = 8 - length;
        StringBuilder padded = new StringBuilder(key);
        int k = 0;
        while (k < missing)
        {
          padded.append("*");
          k++;
        }
        return padded.toString();
      } 
    } else {
      return null;
    }
  }
  
  public static String encrypt(String text, String key)
  {
    // A null or empty key skips encryption and returns the empty string, the same result as a
    // cipher failure.
    if (StringUtils.isNotEmpty(key))
    {
      key = padKey(key);
      IvParameterSpec ivSpec = new IvParameterSpec(iv);
      SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "DES");
      try
      {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        return Base64Helper.encode(cipher.doFinal(text.getBytes("utf-8")));
      }
      catch (Exception e) {}
    }
    return "";
  }
  
  public static String decrypt(byte[] data, String key)
  {
    key = padKey(key);
    try
    {
      IvParameterSpec ivSpec = new IvParameterSpec(iv);
      SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "DES");
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
      return new String(cipher.doFinal(data), "utf-8");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return "";
  }
  
  public static String decryptToString(String cipherText, String key)
  {
    key = padKey(key);
    byte[] data = Base64Helper.decode(cipherText);
    IvParameterSpec ivSpec = new IvParameterSpec(iv);
    SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "DES");
    try
    {
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
      return new String(cipher.doFinal(data), "utf-8");
    }
    catch (Exception e) {}
    return "";
  }
  
  public static byte[] encryptToBytes(String text, String key)
  {
    key = padKey(key);
    // Checked after padKey, which returns null only for a null or empty key, so such a key yields
    // null.
    if (StringUtils.isNotEmpty(key))
    {
    	IvParameterSpec ivSpec = new IvParameterSpec(iv);
      SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "DES");
      try
      {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(text.getBytes("utf-8"));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }
}
