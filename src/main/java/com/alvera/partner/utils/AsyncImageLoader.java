/*
 * Returns images from a process-wide cache of soft references keyed by URL. On a miss it hands the
 * fetch to a shared three-thread pool through BitmapLoadTask, which fills the cache and posts the
 * bitmap to this loader's Handler with the caller's message code. Callers therefore get null first
 * and the image later in handleMessage.
 */
package com.alvera.partner.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
	static Hashtable<String, SoftReference<Bitmap>> bitmapCache = new Hashtable<String, SoftReference<Bitmap>>();
	private static ExecutorService executor = Executors.newFixedThreadPool(3);
	Context context;
	Handler handler;

	public AsyncImageLoader(Handler handler, Context context) {
		this.context = context;
		this.handler = handler;
	}

	public Bitmap loadBitmap(final String imageUrl, final int handlerWhat, boolean networkAvailable) {
		if (null == imageUrl)
			return null;
		SoftReference<Bitmap> cachedImage = bitmapCache.get(imageUrl);
		// A cleared soft reference or a recycled bitmap counts as a miss; with no network a miss
		// returns null and schedules nothing.
		if (cachedImage != null) {
			Bitmap bitmap = cachedImage.get();
			if (bitmap != null && !bitmap.isRecycled())
				return bitmap;
		}
		if (networkAvailable) {
			executor.submit(new BitmapLoadTask(this, imageUrl, handlerWhat));
		}
		return null;
	}
}
