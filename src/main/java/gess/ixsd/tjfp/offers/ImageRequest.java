/*
 * One image load: the URL, a weak reference to the target view so a pending request doesn't keep
 * it alive, and the drawable once downloaded.
 */
package gess.ixsd.tjfp.offers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

class ImageRequest
{
  public Drawable icon;
  public final String url;
  public final WeakReference viewRef;
  public Context context;
  public boolean fullSize;
  public int viewKey = 0;
  
  public ImageRequest(String url, View view, Context context ,boolean fullSize)
  {
    this.url = url;
    this.viewRef = new WeakReference(view);
    this.icon = null;
    this.context = context;
    this.fullSize = fullSize;
  }
}
