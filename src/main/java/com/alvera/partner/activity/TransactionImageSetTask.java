/*
 * Runnable that sets a given bitmap on a given image view when run. It carries both from an
 * image-load thread, so the view is changed on whichever thread runs it.
 */
package com.alvera.partner.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

class TransactionImageSetTask implements Runnable {
    final TransactionList.ImageLoader.ImageLoadThread holder;

    private final ImageView imageView;
    private final Bitmap bitmap;

    TransactionImageSetTask(TransactionList.ImageLoader.ImageLoadThread holder, ImageView imageView,
                            Bitmap bitmap) {
        this.holder = holder;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        imageView.setImageBitmap(bitmap);
    }
}
