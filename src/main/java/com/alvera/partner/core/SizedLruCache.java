/*
 * Sizes each cache entry by the bitmap its SoftReference value points to, using
 * BitmapUtils.getBitmapSize, and reports a cost of 1 when the reference is null or already cleared
 * by the garbage collector.
 */
package com.alvera.partner.core;

import android.graphics.Bitmap;

import com.alvera.partner.http.BitmapUtils;

import java.lang.ref.SoftReference;

class SizedLruCache extends LruMap {
  final SoftBitmapCache owner;

  SizedLruCache(SoftBitmapCache owner, int maxSize) {
    super(maxSize);
    this.owner = owner;
  }

  @Override
  protected int sizeOf(Object k, Object v) {
    return bitmapSize((String) k, (SoftReference<Bitmap>) v);
  }

  protected int bitmapSize(String k, SoftReference<Bitmap> v) {
    Bitmap bitmap = (v == null) ? null : v.get();
    return (bitmap == null) ? 1 : BitmapUtils.getBitmapSize(bitmap);
  }

}
