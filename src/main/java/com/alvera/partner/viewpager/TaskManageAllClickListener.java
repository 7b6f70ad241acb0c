/*
 * Opens TaskManageActivity with a copy of the loaded categories and the tab index as the "title"
 * extra; the subclasses only fix the tab.
 */
package com.alvera.partner.viewpager;

import android.content.Intent;
import android.view.View;

import com.alvera.partner.activity.TaskManageActivity;

import java.util.ArrayList;

/**
 * Notification bar: opens task management with all loaded categories, on tab 0 (waiting for
 * download); the Tab1/Tab2 listeners open tab 1 (waiting for install) and 2 (waiting for
 * experience).
 */
class TaskManageAllClickListener implements View.OnClickListener {

	final ViewPagerActivity activity;
	/**
	 * Tab index sent as the "title" extra, 0 to 2.
	 */
	final int tab;

	TaskManageAllClickListener(ViewPagerActivity activity) {
		this(activity, 0);
	}

	TaskManageAllClickListener(ViewPagerActivity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, TaskManageActivity.class);
		// A new ArrayList is passed, a snapshot of categoryList at the moment of the click.
		intent.putExtra("categories", new ArrayList(ViewPagerActivity.categoryList));
		intent.putExtra("title", tab);
		activity.startActivity(intent);
	}
}
