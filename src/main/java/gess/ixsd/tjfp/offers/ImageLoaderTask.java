/*
 * Downloads images for views on a background thread and puts them into the views on the UI thread.
 * The static pendingTasks table maps each view's hash code to the task that claimed it most
 * recently, so when several loads target one recycled view only the latest shows its image and the
 * others recycle their bitmaps. Shared icon and full-size placeholder drawables are cached
 * statically, are never recycled here, and are reloaded once their bitmap has been recycled.
 */
package gess.ixsd.tjfp.offers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gess.ixsd.tjfp.offers.util.ResourceLoader;

import java.util.Hashtable;

class ImageLoaderTask
  extends AsyncTask
{
  /**
   * loadImages waits while more than this many views are claimed.
   */
  private static final int MAX_PENDING_TASKS = 8;
  private static Drawable defaultIcon = null;
  /**
   * Keys are Integer view hash codes and values the owning task; claims and releases in loadImages
   * and showResults synchronize on the view.
   */
  private static Hashtable pendingTasks = new Hashtable();
  private static Drawable fullDefaultIcon=null;
  /**
   * Kept so onCancelled can release what this task loaded.
   */
  private ImageRequest[] requests;
  
  /**
   * Reloads the placeholder when its bitmap was recycled, since a recycled bitmap can't be drawn.
   */
  public static Drawable getDefaultIcon(Context context) {
	    if (defaultIcon == null) {
	      context.getPackageName();
	      defaultIcon = ResourceLoader.getDrawable(context, "winad_offers_icon.png");
	    } else if (((BitmapDrawable)defaultIcon).getBitmap().isRecycled()) {
	      defaultIcon = ResourceLoader.getDrawable(context, "winad_offers_icon.png");
	    }
	    return defaultIcon;
	  }
  
  public static void recycleBitmap(Bitmap bitmap) {
	    if (bitmap != null) {
	      bitmap.recycle();
	    }
	}
  
  public static void recycleDrawable(Drawable drawable) {
	    if (drawable != null) {
	      BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
	      Bitmap bitmap = bitmapDrawable.getBitmap();
	      bitmap.recycle();
	    }
	  }
	  
  /**
   * Returns true only when a bitmap was recycled and cleared from the view; the shared
   * placeholders are skipped so the cached copies stay drawable.
   */
  public static boolean recycleViewImage(View view) {
	    boolean flag=false;
	    Drawable drawable = null;
	    if (view instanceof ImageView) {
	      drawable = ((ImageView)view).getDrawable();
	    } else if (view instanceof TextView) {
	      drawable = ((TextView)view).getBackground();
	    }
	    if ((drawable != null) && (!drawable.equals(defaultIcon)) && (!drawable.equals(fullDefaultIcon))) {
	      if ((drawable instanceof BitmapDrawable)) {
	        flag = true;
	        BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
	        Bitmap bitmap = bitmapDrawable.getBitmap();
	        recycleBitmap(bitmap);
	        if ((view instanceof ImageView)) {
	          ((ImageView)view).setImageBitmap(null);
	        } else if ((view instanceof TextView)) {
	          ((TextView)view).setBackgroundDrawable(null);
	        }
	      }
	    }
	    return flag;
	  }

  public static Drawable getDefaultFull(Context context) {
	    if (fullDefaultIcon == null) {
	      fullDefaultIcon = ResourceLoader.getDrawable(context, "winad_default_full.png");
	    } else if (((BitmapDrawable)fullDefaultIcon).getBitmap().isRecycled()) {
	      fullDefaultIcon = ResourceLoader.getDrawable(context, "winad_default_full.png");
	    }
	    return fullDefaultIcon;
  }
  
  public static void removePendingTask(View view)
  {
    pendingTasks.remove(new Integer(view.hashCode()));
  }
  
  protected void showResults(ImageRequest[] results)
  {
    super.onPostExecute(results);
    if (results != null)
    {
      int j = results.length;
      for (int i = 0; i < j; i++)
      {
        ImageRequest request = results[i];
        View view = (View)request.viewRef.get();
        if (view != null)
        {
          Object owner = null;
          synchronized (view)
          {
            // Releases the claim only if this task still holds it; a newer task's claim is left
            // alone.
            owner = pendingTasks.get(request.viewKey);
            if ((owner != null) && (owner.equals(this))) {
              pendingTasks.remove(request.viewKey);
            }
          }
          // only the task that registered last for this view may update it
          if ((owner == null) || (!(owner.equals(this))))
          {
            recycleDrawable(request.icon);
          }
          else
          {
            // Frees the view's previous bitmap before the new one is set.
            recycleViewImage(view);
            // A null icon means the download failed or the device was offline, so a placeholder of
            // the requested size is shown.
            if (request.icon == null)
            {
              if (request.fullSize)
              {
            	  request.icon = getDefaultFull(view.getContext());
              }
              else
              {
            	 request.icon = getDefaultIcon(view.getContext());
              }
            }
            if ((view instanceof ImageView)) {
              ((ImageView)view).setImageDrawable(request.icon);
            }
            else if ((view instanceof TextView)) {
              ((TextView)view).setBackgroundDrawable(request.icon);
            }
            view.setVisibility(View.VISIBLE);
          }
        }
        else
        {
          // The view has been collected, so the downloaded bitmap has nowhere to go.
          recycleDrawable(request.icon);
        }
      }
    }
  }
  
  protected ImageRequest[] loadImages(ImageRequest[] requests)
  {
    // An empty batch returns null, which showResults ignores.
    if (requests.length == 0) {
      return null;
    }
    this.requests = requests;
    int j = requests.length;
    for (int i = 0;; i++)
    {
      if (i >= j) {
        return requests;
      }
      ImageRequest request = requests[i];
      View view = (View)request.viewRef.get();
      if (view != null)
      {
    	  request.viewKey = view.hashCode();
        
        int rounds = 0;
        try
        {
          // wait while too many loads are pending; give up waiting and reset after a few rounds
          int pending = pendingTasks.size();
          // Example: with 10 claims open it sleeps 3 s per round; after the fifth round the table
          // is cleared, its size drops to 0 and the wait ends, about 15 s in all.
          while (pending > MAX_PENDING_TASKS)
          {
            Thread.sleep(3000L);
            rounds += 1;
            if (rounds > 4) {
              pendingTasks.clear();
            }
            pending = pendingTasks.size();
          }
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        synchronized (view)
        {
          // Claims the view, replacing any earlier task's claim so that task's result will be
          // discarded.
          pendingTasks.put(view.hashCode(), this);
        }
        if ((request.url != null) && (request.url.length() > 0))
        {
          Bitmap bitmap = null;
          byte[] data = AppUtils.downloadBytes(request.context, request.url, true);
          if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
          }
          // Checked after the download so an offline device always gets a placeholder; online but
          // with a failed decode, icon keeps its value, which is null for a new request.
          if (!AppUtils.isNetworkAvailable(request.context)) {
            request.icon = null;
          } else if (bitmap != null) {
            request.icon = new BitmapDrawable(bitmap);
          }
        }
      }
    }
  }
  
  protected Object doInBackground(Object[] params)
  {
    return loadImages((ImageRequest[])params);
  }
  
  protected void onCancelled()
  {
    super.onCancelled();
    if (this.requests != null)
    {
      int j = this.requests.length;
      for (int i = 0;; i++)
      {
        if (i >= j) {
          return;
        }
        ImageRequest request = this.requests[i];
        // Frees any bitmap already loaded and removes the view keys from pendingTasks.
        recycleDrawable(request.icon);
        pendingTasks.remove(new Integer(request.viewKey));
      }
    }
  }
  
  protected void onPostExecute(Object result)
  {
    showResults((ImageRequest[])result);
  }
}
