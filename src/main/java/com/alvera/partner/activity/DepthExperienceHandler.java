/*
 * Handler that takes a bitmap from each message and sets it as the background of one of the
 * activity's two upload views, chosen by the message code.
 */
package com.alvera.partner.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

class DepthExperienceHandler extends Handler {
    final DepthExperienceActivity activity;

    DepthExperienceHandler(DepthExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // The cast runs before the switch, so every message must carry a Bitmap or null in obj,
        // even one with an unknown code.
        Bitmap bitmap = (Bitmap) msg.obj;
        // Code 0 targets upload1View and code 1 targets upload2View; any other code drops the
        // bitmap.
        switch (msg.what) {
            case 0:
                activity.upload1View.setBackgroundDrawable(new BitmapDrawable(
                        bitmap));
                break;
            case 1:
                activity.upload2View.setBackgroundDrawable(new BitmapDrawable(
                        bitmap));
                break;
            default:
                break;
        }
    }
}
