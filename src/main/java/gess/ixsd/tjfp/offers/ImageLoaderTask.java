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
  private static final int MAX_CACHE_SIZE = 8;
  private static Drawable defaultIcon = null;
  private static Hashtable cache = new Hashtable();
  private static Drawable fullDefaultIcon=null;
  private ImageRequest[] requests;
  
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
  
  public static void removeFromCache(View paramView)
  {
    cache.remove(new Integer(paramView.hashCode()));
  }
  
  protected void showResults(ImageRequest[] paramArrayOfImageRequest)
  {
    super.onPostExecute(paramArrayOfImageRequest);
    if (paramArrayOfImageRequest != null)
    {
      int j = paramArrayOfImageRequest.length;
      for (int i = 0; i < j; i++)
      {
        Object localObject = paramArrayOfImageRequest[i];
        View paView = (View)((ImageRequest) localObject).viewRef.get();
        if (paView != null)
        {
          Object locker = null;
          synchronized (paView)
          {
            locker = cache.get(((ImageRequest) localObject).viewKey);
            if ((locker != null) && (locker.equals(this))) {
              cache.remove(((ImageRequest) localObject).viewKey);
            }
          }
          // only the task that registered last for this view may update it
          if ((locker == null) || (!(locker.equals(this))))
          {
            recycleDrawable(((ImageRequest) localObject).icon);
          }
          else
          {
            recycleViewImage(paView);
            if (((ImageRequest) localObject).icon == null)
            {
              if (((ImageRequest) localObject).fullSize)
              {
            	  ((ImageRequest) localObject).icon = getDefaultFull(paView.getContext());
              }
              else
              {
            	 ((ImageRequest) localObject).icon = getDefaultIcon(paView.getContext());
              }
            }
            if ((paView instanceof ImageView)) {
              ((ImageView)paView).setImageDrawable(((ImageRequest) localObject).icon);
            }
            else if ((paView instanceof TextView)) {
              ((TextView)paView).setBackgroundDrawable(((ImageRequest) localObject).icon);
            }
            paView.setVisibility(0);
          }
        }
        else
        {
          recycleDrawable(((ImageRequest) localObject).icon);
        }
      }
    }
  }
  
  protected ImageRequest[] loadImages(ImageRequest[] paramArrayOfImageRequest)
  {
    if (paramArrayOfImageRequest.length == 0) {
      return null;
    }
    requests = paramArrayOfImageRequest;
    int j = paramArrayOfImageRequest.length;
    for (int i = 0;; i++)
    {
      if (i >= j) {
        return paramArrayOfImageRequest;
      }
      ImageRequest localObject = paramArrayOfImageRequest[i];
      View paView= (View)((ImageRequest) localObject).viewRef.get();
      if (paView != null)
      {
    	  ((ImageRequest) localObject).viewKey = paView.hashCode();
        
        int k = 0;
        try
        {
          // wait while too many loads are pending; give up waiting and reset after a few rounds
          int m = cache.size();
          while (m > MAX_CACHE_SIZE)
          {
            Thread.sleep(3000L);
            k += 1;
            if (k > 4) {
              cache.clear();
            }
            m = cache.size();
          }
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
        synchronized (paView)
        {
          cache.put(paView.hashCode(), this);
        }
        if ((((ImageRequest) localObject).url != null) && (((ImageRequest) localObject).url.length() > 0))
        {
          String pastring = ((ImageRequest) localObject).url.substring(1 + ((ImageRequest) localObject).url.lastIndexOf('/'), ((ImageRequest) localObject).url.length());
          pastring = (pastring.indexOf(".") < 0 ? pastring : pastring.substring(0, pastring.indexOf("."))) + ".ddle";

          Bitmap bitmap = null;
          byte[] arrayOfByte = AppUtils.downloadBytes(((ImageRequest) localObject).context, ((ImageRequest) localObject).url, true);
          if (arrayOfByte != null) {
            bitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
          }
          if (!AppUtils.isNetworkAvailable(((ImageRequest) localObject).context)) {
            ((ImageRequest) localObject).icon = null;
          } else if (bitmap != null) {
            ((ImageRequest) localObject).icon = new BitmapDrawable(bitmap);
          }
        }
      }
    }
  }
  
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return loadImages((ImageRequest[])paramArrayOfObject);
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
        ImageRequest localObject = this.requests[i];
        recycleDrawable(localObject.icon);
        cache.remove(new Integer(localObject.viewKey));
      }
    }
  }
  
  protected void onPostExecute(Object paramObject)
  {
    showResults((ImageRequest[])paramObject);
  }
}
