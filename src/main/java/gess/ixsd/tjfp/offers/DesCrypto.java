package gess.ixsd.tjfp.offers;

import gess.ixsd.tjfp.offers.util.StringUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class DesCrypto
{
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
  public static String padKey(String paramString)
  {
    if (StringUtils.isNotEmpty(paramString))
    {
      int j = paramString.length();
      if (j > 8) {
        return paramString.substring(0, 8);
      } else {
        int i = 8 - j;
        StringBuilder paStrgerBuffer = new StringBuilder(paramString);
        int k = 0;
        while (k < i)
        {
          paStrgerBuffer.append("*");
          k++;
        }
        return paStrgerBuffer.toString();
      } 
    } else {
      return null;
    }
  }
  
  public static String encrypt(String paraString, String paramString2)
  {
    if (StringUtils.isNotEmpty(paramString2))
    {
      paramString2 = padKey(paramString2);
      IvParameterSpec localIvParameterSpec = new IvParameterSpec(iv);
      SecretKeySpec localSecretKeySpec = new SecretKeySpec(paramString2.getBytes(), "DES");
      try
      {
        Cipher localCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        localCipher.init(Cipher.ENCRYPT_MODE, localSecretKeySpec, localIvParameterSpec);
        return Base64Helper.encode(localCipher.doFinal(paraString.getBytes("utf-8")));
      }
      catch (Exception paramString1) {}
    }
    return "";
  }
  
  public static String decrypt(byte[] paramArrayOfByte, String paramString)
  {
    paramString = padKey(paramString);
    try
    {
      IvParameterSpec localIvParameterSpec = new IvParameterSpec(iv);
      SecretKeySpec localSecretKeySpec = new SecretKeySpec(paramString.getBytes(), "DES");
      Cipher localCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      localCipher.init(Cipher.DECRYPT_MODE, localSecretKeySpec, localIvParameterSpec);
      paramArrayOfByte = localCipher.doFinal(paramArrayOfByte);
      paramString = new String(paramArrayOfByte, "utf-8");
      return paramString;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return "";
  }
  
  public static String decryptToString(String paramString1, String paramString2)
  {
    paramString2 = padKey(paramString2);
    byte[] arrayOfByte = Base64Helper.decode(paramString1);
    IvParameterSpec localIvParameterSpec = new IvParameterSpec(iv);
    SecretKeySpec localSecretKeySpec = new SecretKeySpec(paramString2.getBytes(), "DES");
    try
    {
      Cipher localCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      localCipher.init(Cipher.DECRYPT_MODE, localSecretKeySpec, localIvParameterSpec);
      byte[] decrypted = localCipher.doFinal(arrayOfByte);
      return new String(decrypted, "utf-8");
    }
    catch (Exception e) {}
    return "";
  }
  
  public static byte[] encryptToBytes(String paraString, String paramString2)
  {
    paramString2 = padKey(paramString2);
    if (StringUtils.isNotEmpty(paramString2))
    {
    	IvParameterSpec localIvParameterSpec = new IvParameterSpec(iv);
      SecretKeySpec localSecretKeySpec = new SecretKeySpec(paramString2.getBytes(), "DES");
      try
      {
        Cipher localCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        localCipher.init(Cipher.ENCRYPT_MODE, localSecretKeySpec, localIvParameterSpec);
        return localCipher.doFinal(paraString.getBytes("utf-8"));
      }
      catch (Exception paramString1)
      {
        paramString1.printStackTrace();
      }
    }
    return null;
  }
}
