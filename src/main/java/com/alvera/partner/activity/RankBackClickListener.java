/*
 * Closes the RankList screen when its back view is tapped.
 */
package com.alvera.partner.activity;

import android.view.View;

class RankBackClickListener implements View.OnClickListener {
	final RankList activity;

	RankBackClickListener(RankList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
