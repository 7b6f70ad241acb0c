/*
 * Handler that sets the message's bitmap on the web activity's title icon for code 0 when the icon
 * exists; any other code drops it.
 */
package com.alvera.partner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class WebImageHandler extends Handler {
    final WebActivity activity;

    WebImageHandler(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast runs before the switch, so obj must be a Bitmap or null for every code.
        Bitmap bitmap = (Bitmap) msg.obj;
        switch (msg.what) {
            case 0:
                if (activity.titleIcon != null) {
                    activity.titleIcon.setImageBitmap(bitmap);
                }
                break;
            default:
                break;
        }
    }
}
