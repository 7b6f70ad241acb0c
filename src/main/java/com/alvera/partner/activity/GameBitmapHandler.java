/*
 * Sets a bitmap sent with what 0 on the activity's icon view, unless iconView is null; every other
 * what value is ignored.
 */
package com.alvera.partner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class GameBitmapHandler extends Handler {

	final GameActivity activity;

	GameBitmapHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bitmap bitmap = (Bitmap) msg.obj;
		switch (msg.what) {
		case 0:
			if (activity.iconView != null) {
				activity.iconView.setImageBitmap(bitmap);
			}
			break;
		default:
			break;
		}
	}
}
