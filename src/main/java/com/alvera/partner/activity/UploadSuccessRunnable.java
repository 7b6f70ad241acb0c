/*
 * Must be posted to the main thread because it shows a toast, which uses the long duration.
 */
package com.alvera.partner.activity;

import android.widget.Toast;

import com.alvera.partner.R;

/**
 * Posted by AuthorizeActivity when the picture status was sent: tells the user it went out.
 */
class UploadSuccessRunnable implements Runnable {
    final AuthorizeActivity activity;

    UploadSuccessRunnable(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, activity.getString(R.string.send_sucess),
                Toast.LENGTH_LONG).show();
    }
}
