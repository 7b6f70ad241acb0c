/*
 * Loads bitmaps into ImageViews on a thread pool. Each lookup tries the memory cache, then the
 * file cache, then the network through BitmapLoader. display queues a view under its hash code,
 * tags it with the wanted URL and submits the queue. Each task loads the bitmap off-thread and
 * posts it to an ImageHandler. The handler sets the image only if the view's tag still names that
 * URL.
 */
package com.alvera.partner.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private Map pendingViews;
	private BitmapCache cache;
	private FileCache fileCache;
	private ExecutorService executor;
	private boolean autoLoad = true;
	private int loadingImage;
	private static ImageLoader instance = null;

	private ImageLoader(Context c) {
		// The pool has one thread more than the processor count; for example, 4 cores give 5
		// threads.
		executor = Executors.newFixedThreadPool(Runtime.getRuntime()
				.availableProcessors() + 1);
		cache = new BitmapCache(c);
		fileCache = new FileCache();
		pendingViews = new HashMap();
	}
	
	/**
	 * The instance is created lazily, and only the context passed on the first call is used.
	 */
	public static ImageLoader getInstance(Context context) {
		if(instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/** The image that display(ImageView, String) shows until the bitmap arrives; 0 for none. */
	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	/**
	 * The placeholder shows at once; the real bitmap replaces it later.
	 */
	public void display(ImageView view, String url) {
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		display(url, view);
	}

	public void display(String url, ImageView view) {
		Bitmap bitmap = cache.getBitmap(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			url.equals("192.168.1.178/images/icon_baidu.png");
		} else {
			synchronized (pendingViews) {
				// The tag records the URL this view wants now. If a view is reused for another
				// URL, the tag changes and the older result is discarded.
				view.setTag(url);
				// Because the key is the view's hash code, a view queued twice before a flush
				// keeps only its latest request.
				pendingViews.put(Integer.toString(view.hashCode()), view);
			}
			if (autoLoad)
				loadPendingViews();
		}
	}

	private void loadPendingViews() {
		synchronized (pendingViews) {
			for (Object v : pendingViews.values()) {
				ImageView view = (ImageView) v;
				if (view != null && view.getTag() != null) {
					String imageUrl = (String) view.getTag();
					submitLoad(imageUrl, view);
				}
			}
			// Clearing the queue after submitting ensures each queued view is loaded once per
			// flush.
			pendingViews.clear();
		}
	}

	private void submitLoad(String url, ImageView view) {
		// A Handler binds to the looper of the thread that creates it, so results are delivered on
		// the thread that called display.
		executor.submit(new LoadTask(new ImageHandler(url, view), url));
	}

	/**
	 * When a slower tier finds the bitmap, it is written into the faster tiers. The method returns
	 * null if every tier fails.
	 */
	public Bitmap loadBitmap(String url) {
		Bitmap bitmap = cache.getBitmap(url);
		if (bitmap == null) {
			bitmap = fileCache.getBitmap(url);
			if (bitmap == null) {
				bitmap = BitmapLoader.loadBitmap(url);
				if (bitmap != null) {
					fileCache.putBitmap(bitmap, url);
					cache.putBitmap(url, bitmap);
				}
			} else {
				cache.putBitmap(url, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * On a miss the file is downloaded and written so that a path can be returned. The result is
	 * null if the download fails.
	 */
	public String getLocalPath(String url) {
		String filePath = fileCache.getLocalPath(url);
		if (filePath == null) {
			Bitmap bitmap = BitmapLoader.loadBitmap(url);
			if (bitmap != null) {
				fileCache.putBitmap(bitmap, url);
				filePath = fileCache.getLocalPath(url);
			}
		}
		return filePath;
	}

	private class LoadTask implements Callable {
		private String url;
		private Handler handler;

		public LoadTask(Handler h, String url) {
			this.url = url;
			this.handler = h;
		}

		public String loadAndSend() {
			Message message = new Message();
			message.obj = loadBitmap(url);
			// A failed load sends no message, so the view keeps whatever image it had.
			if (message.obj != null) {
				handler.sendMessage(message);
			}
			return url;
		}

		@Override
		public Object call() {
			return loadAndSend();
		}
	}

	private class ImageHandler extends Handler {
		String url;
		ImageView view;

		public ImageHandler(String u, ImageView v) {
			this.url = u;
			this.view = v;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only update the view if it still waits for this url
			if (view.getTag().equals(url)) {
				// This check stops a null payload from clearing the view.
				if (msg.obj != null){
					Bitmap bitmap = (Bitmap) msg.obj;
					view.setImageBitmap(bitmap);
				}
			}
		}
	}
}
