package com.alvera.partner.activity;

import android.widget.Toast;

import com.alvera.partner.R;

/**
 * Posted by GameShareCallback.onCancel; activity.activity reaches the GameActivity through the
 * callback.
 */
class GameShareCancelRunnable implements Runnable {

	final GameShareCallback activity;

	GameShareCancelRunnable(GameShareCallback activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity.activity.getApplicationContext(),
				activity.activity.getString(R.string.share_cancel),
				Toast.LENGTH_SHORT).show();
	}
}
