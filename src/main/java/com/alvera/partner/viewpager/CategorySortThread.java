/*
 * Worker thread that sorts one loaded page and posts it to the main thread, so a page is shown
 * only once sorted.
 */
package com.alvera.partner.viewpager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sorts a loaded page of categories by cateSort off the main thread, then hands it to the
 * activity's ViewPagerHandler (what 100, arg1 = the task's request type) to be shown.
 */
class CategorySortThread extends Thread {

	/**
	 * Supplies both the activity, whose uiHandler receives the page, and requestType, which is
	 * sent as arg1.
	 */
	final ViewPagerActivity.CategoryLoadTask task;
	private final List categories;

	CategorySortThread(ViewPagerActivity.CategoryLoadTask task, List categories) {
		this.task = task;
		// A null page becomes an empty list, so the sort and the handler's size checks still work.
		this.categories = categories == null ? new ArrayList() : categories;
	}

	@Override
	public void run() {
		Collections.sort(categories, ViewPagerActivity.defaultComparator);
		ViewPagerActivity activity = task.activity;
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(100, task.requestType, 0,
				categories));
	}
}
