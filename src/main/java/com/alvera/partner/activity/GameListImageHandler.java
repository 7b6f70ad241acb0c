/*
 * Finds the ImageView tagged with msg.what among the adapter's list views and sets the sent bitmap
 * on it; nothing happens if no view carries that tag.
 */
package com.alvera.partner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class GameListImageHandler extends Handler {

	final GameListActivity.CategoryAdapter adapter;

	GameListImageHandler(GameListActivity.CategoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		ImageView imageView = (ImageView) adapter.listView.findViewWithTag(msg.what);
		Bitmap bitmap = (Bitmap) msg.obj;
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
