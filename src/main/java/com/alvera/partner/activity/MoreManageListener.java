/*
 * Opens TaskManageActivity on its first tab with a copy of the task list that ViewPagerActivity
 * holds statically.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;

import com.alvera.partner.viewpager.ViewPagerActivity;

import java.util.ArrayList;

class MoreManageListener implements View.OnClickListener {
	final More more;

	MoreManageListener(More more) {
		this.more = more;
	}

	public void onClick(View v) {
		// TaskManageActivity reads the task list ("categories") and the tab index ("title").
		ArrayList categories = new ArrayList();
		// The shared list may not be loaded yet; then an empty list is passed instead of null, so
		// the receiving screen always gets a list.
		if (ViewPagerActivity.categoryList != null) {
			categories.addAll(ViewPagerActivity.categoryList);
		}
		Intent intent = new Intent(this.more, TaskManageActivity.class);
		intent.putExtra("categories", categories);
		intent.putExtra("title", 0);
		this.more.startActivity(intent);
	}
}
