/*
 * Click handler for the new-user notification bar; each click starts NewUserTaskActivity with a
 * plain intent and no extras.
 */
package com.alvera.partner.viewpager;

import android.content.Intent;
import android.view.View;

import com.alvera.partner.activity.NewUserTaskActivity;

/**
 * Notification bar for a new user: opens the new-user tasks.
 */
class NewUserTaskClickListener implements View.OnClickListener {

	final ViewPagerActivity activity;

	NewUserTaskClickListener(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, NewUserTaskActivity.class));
	}
}
