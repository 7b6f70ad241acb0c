/*
 * Callback that receives a result object with a boolean, an int and a string.
 */
package gess.ixsd.tjfp.offers;

abstract interface ResponseCallback
{
  public abstract void onResult(Object paramObject, boolean paramBoolean, int paramInt, String paramString);
}
