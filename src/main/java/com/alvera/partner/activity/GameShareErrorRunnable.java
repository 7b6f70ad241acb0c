package com.alvera.partner.activity;

import android.widget.Toast;

import com.alvera.partner.R;

/**
 * Posted by GameShareCallback.onError; activity.activity reaches the GameActivity through the
 * callback.
 */
class GameShareErrorRunnable implements Runnable {

	final GameShareCallback activity;

	GameShareErrorRunnable(GameShareCallback activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity.activity.getApplicationContext(),
				activity.activity.getString(R.string.share_error),
				Toast.LENGTH_SHORT).show();
	}
}
