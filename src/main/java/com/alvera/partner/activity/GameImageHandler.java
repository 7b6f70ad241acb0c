/*
 * Sets a loaded bitmap on the gallery image view found at msg.what in the activity's galleryViews,
 * and skips it when that entry is null.
 */
package com.alvera.partner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class GameImageHandler extends Handler {

	final GameActivity activity;

	GameImageHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int position = msg.what;
		ImageView imageView = activity.galleryViews.get(position);
		Bitmap bitmap = (Bitmap) msg.obj;
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
