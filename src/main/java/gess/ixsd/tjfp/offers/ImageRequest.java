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
  public int retryCount = 0;
  
  public ImageRequest(String paramString, View paramView, Context paramContext ,boolean fullSize)
  {
    this.url = paramString;
    this.viewRef = new WeakReference(paramView);
    this.icon = null;
    this.context = paramContext;
    this.fullSize = fullSize;
  }
}
