/*
 * Handler that shows the message's bitmap in the upload activity's title icon and skips it while
 * that icon is null; the message code is not read.
 */
package com.alvera.partner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class UploadImageHandler extends Handler {
    final UploadActivity activity;

    UploadImageHandler(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bitmap bitmap = (Bitmap) msg.obj;
        if (activity.titleIcon != null) {
            activity.titleIcon.setImageBitmap(bitmap);
        }
    }
}
