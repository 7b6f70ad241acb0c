/*
 * Feeds a gallery that appears endless from a static list of image URLs. Positions wrap with
 * position % images.size(). A newly inflated view looks up its bitmap in the ViewPagerActivity's
 * imageCache and shows a placeholder on a miss. On a miss it also starts an ImageLoadTask, which
 * reads the file cache or the network, fills imageCache and messages GalleryHandler so the adapter
 * redraws. The context must be a ViewPagerActivity, because it is cast to one throughout.
 */
package com.alvera.partner.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.alvera.partner.R;
import com.alvera.partner.utils.HttpFetcher;
import com.alvera.partner.utils.ImageFileCache;
import com.alvera.partner.viewpager.ViewPagerActivity;

import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {
	private Context context;
	ImageView imageView;
	/**
	 * Static and set through setImages, so every adapter instance shares it. It must hold URL
	 * strings before getView runs.
	 */
	public static List images;

	public ImageGalleryAdapter(Context context) {

		this.context = context;

	}

	/**
	 * The Handler is created during field initialization, so it binds to the looper of the thread
	 * that builds the adapter; load-complete messages are handled on that thread.
	 */
	private Handler handler = new GalleryHandler(this);

	@Override
	public int getCount() {
		// Endless while there are images; none while the list is empty or not set yet.
		return images == null || images.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Wraps the position; for example, with 3 images, position 7 gives index 1.
		return images.get(position % images.size());
	}

	public static void setImages(List list) {
		images = list;
	}

	@Override
	public long getItemId(int position) {
		// Returns the raw, unwrapped position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		Bitmap bmp = null;
		// Only newly inflated views consult the cache and may start a load.
		if (convertView == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item,
					null);
			view.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// The cache is keyed by the image URL.
			bmp = (Bitmap) ((ViewPagerActivity) this.context).imageCache
					.get(images.get(position % images.size()));
			if (bmp == null) {
				// On a miss, the placeholder stored under "background_non_load" is shown while the
				// image loads.
				bmp = (Bitmap) ((ViewPagerActivity) this.context).imageCache
						.get("background_non_load");
				new ImageLoadTask(view)
						.execute(new String[] { (String) images.get(position % images.size()) });
			}
			// The bitmap is kept in the view's tag so a recycled view can show it again;
			// ImageLoadTask later replaces this tag with the loaded bitmap.
			view.setTag(bmp);
		} else {
			view = convertView;
			// A recycled view shows the bitmap in its tag and does not look up the cache for its
			// new position.
			bmp = (Bitmap) convertView.getTag();
		}
		this.imageView = ((ImageView) view.findViewById(R.id.gallery_image));
		this.imageView.setImageBitmap(bmp);
		this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		((ViewPagerActivity) this.context)
				.updateBannerPoint(position % images.size());
		return view;
	}

	/**
	 * Loads one image URL off the UI thread and stores the result in the row view's tag.
	 */
	class ImageLoadTask extends AsyncTask {
		private View view;

		ImageLoadTask(View view) {
			this.view = view;
		}

		protected void showBitmap(Bitmap bitmap) {
			// Only the tag changes here; the image appears when a redraw passes this view back
			// into getView.
			view.setTag(bitmap);
		}

		protected Bitmap loadBitmap(String... urls) {

			Bitmap bitmap = null;
			try {
				String url = urls[0];
				byte[] cachedBytes;
				// The file cache is checked first. The network is used only on a miss, and the
				// fetched bytes are saved so later loads read from disk.
				if (!ImageFileCache.exists(url)) {
					byte[] bytes = new HttpFetcher().fetch(
							context, url);
					bitmap = BitmapFactory.decodeByteArray(bytes, 0,
							bytes.length);
					((ViewPagerActivity) context).imageCache.put(url, bitmap);
					ImageFileCache.save(url, bytes);
				} else {
					cachedBytes = ImageFileCache.read(url);
					bitmap = BitmapFactory.decodeByteArray(cachedBytes, 0,
							cachedBytes.length);
					((ViewPagerActivity) context).imageCache.put(url, bitmap);
				}
				// what = 0 is the only code GalleryHandler acts on; it makes the adapter call
				// notifyDataSetChanged.
				Message msg=new Message();
				msg.what=0;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bitmap;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The cast works because execute is called with a String[], and that same array is
			// passed through here.
			return loadBitmap((String[]) params);
		}

		@Override
		protected void onPostExecute(Object bmp) {
			// Runs on the UI thread after doInBackground returns.
			showBitmap((Bitmap) bmp);
		}
	}
}
