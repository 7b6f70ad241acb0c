/*
 * Runs on AsyncImageLoader's pool: fetches one URL through RemoteContent, caches it under that
 * URL, and sends it to the loader's Handler as msg.obj with the given what code. A null result is
 * neither cached nor reported, so the caller never hears of a failure.
 */
package com.alvera.partner.utils;

import android.graphics.Bitmap;
import android.os.Message;

import com.alvera.partner.net.RemoteContent;

import java.lang.ref.SoftReference;

class BitmapLoadTask implements Runnable {
    final AsyncImageLoader loader;
    private final String url;
    private final int what;

    BitmapLoadTask(AsyncImageLoader loader, String url, int what) {
        this.loader = loader;
        this.url = url;
        this.what = what;
    }

    @Override
    public void run() {
        Bitmap bitmap = RemoteContent.loadBitmap(loader.context, url);
        if (bitmap != null) {
            AsyncImageLoader.bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
            loader.handler.sendMessage(Message.obtain(loader.handler, what, bitmap));
        }
    }
}
