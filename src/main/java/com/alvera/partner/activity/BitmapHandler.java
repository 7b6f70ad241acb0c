/*
 * Shows a bitmap delivered in a message as the activity's title icon, and only for messages whose
 * what is 0.
 */
package com.alvera.partner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapHandler extends Handler {
	
    final DepthExperienceActivity activity;

    BitmapHandler(DepthExperienceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) {
        Bitmap bitmap = (Bitmap) msg.obj;
        switch (msg.what) {
            case 0:
                // titleIcon may not be set yet; the bitmap is then dropped.
                if (activity.titleIcon != null) {
                	activity.titleIcon.setImageBitmap(bitmap);
                }
            default:
                break;
        }
    }
}
