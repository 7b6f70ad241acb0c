/*
 * Callback that receives an integer progress value.
 */
package gess.ixsd.tjfp.offers;

public abstract interface ProgressListener
{
  public abstract void onProgress(int progress);
}
