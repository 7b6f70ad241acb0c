/*
 * Reuses the shared completed-task callback for the hall page with the activity's list and views,
 * then restores the title bar.
 */
package com.alvera.partner.viewpager;

import android.view.View;

/**
 * Hall page: the completed-task callback of ExchangeList, filling taskList, which also ends the
 * title progress.
 */
class CompletedTaskCallback extends com.alvera.partner.activity.CompletedTaskCallback {

	final ViewPagerActivity activity;

	CompletedTaskCallback(ViewPagerActivity activity) {
		super(activity.taskList, activity.taskAdapter, activity.hallContent, activity.hallProgress,
				activity.hallListView, activity.hallEmptyView);
		this.activity = activity;
	}

	@Override
	public void onResult(Object content) {
		super.onResult(content);
		// Runs after the base class has handled the result: the title spinner hides and the
		// refresh button comes back.
		activity.titleProgress.setVisibility(View.GONE);
		activity.refreshButton.setVisibility(View.VISIBLE);
	}
}
