package com.alvera.partner.viewpager;

import android.view.View;

/**
 * Ends the guide activity; no other state is touched.
 */
class FinishClickListener implements View.OnClickListener {
	final GuideActivity activity;

	 FinishClickListener(GuideActivity paramGuideActivity) {
		this.activity = paramGuideActivity;
	}

	public void onClick(View paramView) {
		this.activity.finish();
	}
}
