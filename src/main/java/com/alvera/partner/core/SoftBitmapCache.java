/*
 * Keeps bitmaps behind SoftReferences in a bitmap-sized LRU map, so the garbage collector may
 * reclaim them; get returns null both for a missing key and for a cleared reference.
 */
package com.alvera.partner.core;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public class SoftBitmapCache implements BitmapCache {

  private final LruMap cache;

  public SoftBitmapCache(int size) {
    cache = new SizedLruCache(this, size);
  }

  @Override
  public void put(String k, Bitmap v) {
    cache.put(k, new SoftReference<Bitmap>(v));
  }

  @Override
  public Bitmap get(String k) {
    SoftReference<Bitmap> softReference = (SoftReference<Bitmap>) cache.get(k);
    return softReference != null ? softReference.get() : null;
  }
}
