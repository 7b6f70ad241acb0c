/*
 * Runnable posted after a failed share that shows a short toast with the share_error string, using
 * the application context of the callback's activity.
 */
package com.alvera.partner.activity;

import android.widget.Toast;

import com.alvera.partner.R;

class RecommendShareErrorToast implements Runnable {
    final RecommendShareCallback callback;

    RecommendShareErrorToast(RecommendShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.activity.getApplicationContext(), callback.activity.getString(R.string.share_error), Toast.LENGTH_SHORT).show();
    }
}
