/*
 * Shows a short toast with the share_error string, using the application context of the
 * GameActivity.
 */
package com.alvera.partner.activity;

import android.widget.Toast;

import com.alvera.partner.R;

/**
 * Posted by GameShareCallback.onError; callback.activity reaches the GameActivity.
 */
class GameShareErrorRunnable implements Runnable {

	final GameShareCallback callback;

	GameShareErrorRunnable(GameShareCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Toast.makeText(callback.activity.getApplicationContext(),
				callback.activity.getString(R.string.share_error),
				Toast.LENGTH_SHORT).show();
	}
}
