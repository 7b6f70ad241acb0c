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
	public static List images;
	ImageGalleryAdapter self;

	public ImageGalleryAdapter(Context c) {

		this.context = c;
		self = this;

	}

	private Handler handler = new GalleryHandler(this);

	@Override
	public int getCount() {
		// Endless while there are images; none while the list is empty or not set yet.
		return images == null || images.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int list) {
		return images.get(list % images.size());
	}

	public static void setImages(List i) {
		images = i;
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		View view;
		Bitmap bmp = null;
		if (paramView == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item,
					null);
			view.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			bmp = (Bitmap) ((ViewPagerActivity) this.context).imageCache
					.get(images.get(paramInt % images.size()));
			if (bmp == null) {
				bmp = (Bitmap) ((ViewPagerActivity) this.context).imageCache
						.get("background_non_load");
				new ImageLoadTask(view)
						.execute(new String[] { (String) images.get(paramInt % images.size()) });
			}
			view.setTag(bmp);
		} else {
			view = paramView;
			bmp = (Bitmap) paramView.getTag();
		}
		this.imageView = ((ImageView) view.findViewById(R.id.gallery_image));
		this.imageView.setImageBitmap(bmp);
		this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		((ViewPagerActivity) this.context)
				.updateBannerPoint(paramInt % images.size());
		return view;
	}

	class ImageLoadTask extends AsyncTask {
		private View view;

		ImageLoadTask(View tag) {
			this.view = tag;
		}

		protected void showBitmap(Bitmap bitmap) {
			view.setTag(bitmap);
		}

		protected Bitmap loadBitmap(String... url) {

			Bitmap bitmap = null;
			try {
				String u = url[0];
				byte[] imgarr1;
				if (!ImageFileCache.exists(u)) {
					byte[] imgarr = new HttpFetcher().fetch(
							(ViewPagerActivity) context, u);
					bitmap = BitmapFactory.decodeByteArray(imgarr, 0,
							imgarr.length);
					((ViewPagerActivity) context).imageCache.put(u, bitmap);
					ImageFileCache.save(u, imgarr);
				} else {
					imgarr1 = ImageFileCache.read(u);
					bitmap = BitmapFactory.decodeByteArray(imgarr1, 0,
							imgarr1.length);
					((ViewPagerActivity) context).imageCache.put(url[0], bitmap);
				}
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
			return loadBitmap((String[]) params);
		}

		@Override
		protected void onPostExecute(Object bmp) {
			showBitmap((Bitmap) bmp);
		}
	}
}
