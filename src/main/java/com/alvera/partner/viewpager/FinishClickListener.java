/*
 * Click listener that closes the GuideActivity it was given, whichever view was clicked.
 */
package com.alvera.partner.viewpager;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final GuideActivity activity;

	 FinishClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finish();
	}
}
