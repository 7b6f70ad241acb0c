/*
 * Bridges adapter state changes back to the activity, so every download or install change re-runs
 * markInstallable on the adapter's own list.
 */
package com.alvera.partner.viewpager;

import com.alvera.partner.adapter.CategoryAdapter;

import java.util.List;

/**
 * Handed to the download page's CategoryAdapter. When a row's download or install state changes,
 * the adapter calls onCheck with its list, and the activity marks the installable entries again
 * (ViewPagerHandler then re-sorts the list and updates the notification bar).
 */
public class CategoryCheckCallback implements CategoryAdapter.CheckCallback {

	/**
	 * The activity whose markInstallable each callback calls.
	 */
	final ViewPagerActivity activity;

	CategoryCheckCallback(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheck(List categories) {
		activity.markInstallable(categories);
	}
}
