/*
 * Runnable that blanks the activity's money text, turns it black and records the key as true in
 * shared preferences named after the share task.
 */
package com.alvera.partner.activity;

import android.content.Context;

import com.alvera.partner.R;

class ShareKeyPostTask implements Runnable {
    final ShareRequestCallback callback;

    private final String key;

    ShareKeyPostTask(ShareRequestCallback callback, String key) {
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void run() {
        callback.activity.moneyView.setText("");
        callback.activity.moneyView.setTextColor(
                callback.activity.getResources().getColor(R.color.black));
        // commit writes the flag synchronously on the thread running this task before it returns.
        callback.activity.getSharedPreferences(callback.activity.shareTask.getName(),
                Context.MODE_PRIVATE).edit().putBoolean(key, true).commit();
    }
}
