/*
 * Keeps decoded bitmaps in two memory tiers keyed by URL: a strong LRU cache sized to a quarter of
 * the app's memory class, and a soft-reference map of at most 15 entries. Bitmaps that leave the
 * LRU are moved into the soft tier by BitmapLruCache. A hit in the soft tier moves the bitmap back
 * into the LRU.
 */
package com.alvera.partner.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public class BitmapCache {
	private static LruCache memoryCache;
	static LinkedHashMap softCache;
	
	public BitmapCache(Context c) {
		ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = am.getMemoryClass();
		// The limit is in whatever units sizeOf returns; for example, a 64 MB memory class gives
		// 64*1024*1024/4 = 16,777,216.
		int maxSize = memClass * 1024 * 1024/4;
		memoryCache = new BitmapLruCache(this, maxSize);
		// Access order is on, so the bounded map drops the least recently read reference first.
		softCache = new BoundedLinkedMap(this,15,0.75f,true);
	}

	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		synchronized (memoryCache) {
			bitmap = (Bitmap) memoryCache.get(url);
			if (bitmap != null) {
				// Removing and re-adding the bitmap makes it the most recent entry. The remove
				// also goes through entryRemoved, so a soft reference to the same bitmap is left
				// in softCache.
				memoryCache.remove(url);
				memoryCache.put(url, bitmap);
				return bitmap;
			}
		}
		synchronized (softCache) {
			SoftReference soft = (SoftReference) softCache.get(url);
			if (soft != null) {
				bitmap = (Bitmap) soft.get();
				if (bitmap != null) {
					// The bitmap is promoted back to the strong tier and its soft entry is
					// dropped.
					memoryCache.put(url, bitmap);
					softCache.remove(url);
					return bitmap;
				} else {
					// The garbage collector has cleared the reference, so the stale key is
					// discarded.
					softCache.remove(url);
				}
			}
		}
		// A miss in both tiers returns null, and callers fall back to slower sources.
		return null;
	}

	public void putBitmap(String url, Bitmap b) {
		// Null bitmaps are ignored, so the cache never holds a null value.
		if (b == null)
			return;
		synchronized (memoryCache) {
			memoryCache.put(url, b);
		}
	}

}
