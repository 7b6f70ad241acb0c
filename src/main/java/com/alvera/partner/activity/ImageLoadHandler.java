/*
 * Applies a loaded bitmap to MakeMoney's category list. msg.what carries the tag of the target
 * ImageView and msg.obj carries the bitmap. If no view in listView has that tag, for example after
 * its row scrolled away, the bitmap is dropped.
 */
package com.alvera.partner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageLoadHandler extends Handler {
	final MakeMoney.CategoryAdapter adapter;

	ImageLoadHandler(MakeMoney.CategoryAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {

		// msg.what is boxed to an Integer and findViewWithTag matches with equals, so the view's
		// tag must be an Integer with the same value.
		ImageView imageView = (ImageView) adapter.listView
				.findViewWithTag(msg.what);
		Bitmap bmp = (Bitmap) msg.obj;
		if (imageView != null) {
			imageView.setImageBitmap(bmp);
		}
	}
}
