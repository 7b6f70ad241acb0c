/*
 * Uses LruCache to weigh each bitmap entry by its byte size and to demote dropped bitmaps.
 * Whenever an entry leaves the cache, the bitmap it held is wrapped in a SoftReference and stored
 * in the owning BitmapCache's soft map.
 */
package com.alvera.partner.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.alvera.partner.http.BitmapUtils;

import java.lang.ref.SoftReference;

class BitmapLruCache extends LruCache{
	final BitmapCache owner;
	
	BitmapLruCache(BitmapCache owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}
	
	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue,
			Object newValue) {
		 moveToSoftCache(evicted,(String)key,(Bitmap)oldValue,(Bitmap)newValue);
	}
	
	@Override
	protected int sizeOf(Object key, Object value) {
		return bitmapSize((String)key,(Bitmap)value);
	}
	
	protected int bitmapSize(String key, Bitmap b) {
		// A null bitmap weighs 0.
		return b != null?BitmapUtils.getBitmapSize(b):0;
	}
	
	/**
	 * The evicted flag is ignored, so bitmaps dropped by an explicit remove or by replacement
	 * through put are also demoted, not just evictions.
	 */
	protected void moveToSoftCache(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		if(oldValue != null) {
			owner.softCache.put(key,new SoftReference(oldValue));
		}
	}

}
