/*
 * Sets a loaded bitmap on the list's ImageView whose tag equals msg.what, on the handler's thread;
 * if no view in the list carries that tag, the bitmap is dropped.
 */
package com.alvera.partner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class FreeImageHandler extends Handler {

	final FreeActivity.ItemAdapter adapter;

	FreeImageHandler(FreeActivity.ItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		ImageView imageView = (ImageView) adapter.listView
				.findViewWithTag(msg.what);
		Bitmap bitmap = (Bitmap) msg.obj;
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
