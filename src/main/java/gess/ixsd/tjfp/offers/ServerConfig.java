/*
 * Holds the request URL, decrypted once by CryptoProvider when the class loads.
 */
package gess.ixsd.tjfp.offers;

import gess.ixsd.tjfp.offers.util.CryptoProvider;

class ServerConfig
{
  public static final String REQUEST_URL = CryptoProvider.getInstance().decrypt("qQGniBfFN9+kb9sZkZxoqH1ypgol31iCY3jtwKvNkvE=", "requstadurlledia");
}
