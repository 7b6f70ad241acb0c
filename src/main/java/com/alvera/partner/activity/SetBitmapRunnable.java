/*
 * Sets a prepared bitmap on an ImageView when run. It holds both values so Home's image-loader
 * thread can hand the view update to the thread that owns the view.
 */
package com.alvera.partner.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SetBitmapRunnable implements Runnable {

	final Home.ImageLoader.LoaderThread owner;
	private final ImageView imageView;
	private final Bitmap bitmap;

	SetBitmapRunnable(Home.ImageLoader.LoaderThread owner, ImageView imageView,
			Bitmap bitmap) {
		this.owner = owner;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	public void run() {
		this.imageView.setImageBitmap(this.bitmap);
	}

}
