/*
 * Shows a short toast with the share_cancel string, using the application context of the
 * GameActivity.
 */
package com.alvera.partner.activity;

import android.widget.Toast;

import com.alvera.partner.R;

/**
 * Posted by GameShareCallback.onCancel; callback.activity reaches the GameActivity.
 */
class GameShareCancelRunnable implements Runnable {

	final GameShareCallback callback;

	GameShareCancelRunnable(GameShareCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Toast.makeText(callback.activity.getApplicationContext(),
				callback.activity.getString(R.string.share_cancel),
				Toast.LENGTH_SHORT).show();
	}
}
