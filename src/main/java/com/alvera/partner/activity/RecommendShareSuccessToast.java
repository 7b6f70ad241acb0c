/*
 * Runnable posted after a completed share that shows a short toast with the share_success string,
 * using the application context of the callback's activity.
 */
package com.alvera.partner.activity;

import android.widget.Toast;

import com.alvera.partner.R;

class RecommendShareSuccessToast implements Runnable {
    final RecommendShareCallback callback;

    RecommendShareSuccessToast(RecommendShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.activity.getApplicationContext(), callback.activity.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
    }
}
