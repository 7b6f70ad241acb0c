package com.alvera.partner.activity;

import android.widget.Toast;

import com.alvera.partner.R;

/**
 * Posted by GameShareCallback.onComplete; the field named activity holds that callback, not an
 * activity.
 */
class GameShareSuccessRunnable implements Runnable {

	final GameShareCallback activity;

	GameShareSuccessRunnable(GameShareCallback activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(
				activity.activity.getApplicationContext(),
				activity.activity.getString(R.string.share_success),
				Toast.LENGTH_SHORT).show();
	}
}
