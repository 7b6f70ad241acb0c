/*
 * Runnable posted after a cancelled share that shows a short toast with the share_cancel string,
 * using the application context of the callback's activity.
 */
package com.alvera.partner.activity;

import android.widget.Toast;

import com.alvera.partner.R;

class RecommendShareCancelToast implements Runnable {
    final RecommendShareCallback callback;

    RecommendShareCancelToast(RecommendShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.activity.getApplicationContext(), callback.activity.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
    }
}
