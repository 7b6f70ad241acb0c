/*
 * Shows a short toast with the share_success string, using the application context of the
 * GameActivity.
 */
package com.alvera.partner.activity;

import android.widget.Toast;

import com.alvera.partner.R;

/**
 * Posted by GameShareCallback.onComplete; callback.activity reaches the GameActivity.
 */
class GameShareSuccessRunnable implements Runnable {

	final GameShareCallback callback;

	GameShareSuccessRunnable(GameShareCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Toast.makeText(
				callback.activity.getApplicationContext(),
				callback.activity.getString(R.string.share_success),
				Toast.LENGTH_SHORT).show();
	}
}
