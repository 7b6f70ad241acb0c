/*
 * Handles the app's broadcasts after the base InstallReceiver: moves a downloaded category to the
 * end of both lists, marks installable entries again and asks ViewPagerHandler to sort again.
 */
package com.alvera.partner.viewpager;

import android.content.Context;
import android.content.Intent;

import com.alvera.partner.backend.InstallReceiver;
import com.alvera.partner.data.Category;

import java.util.List;

/**
 * The app's own actions (check, sign, "experience not enough", unzip done). InstallReceiver shows
 * its reminder for the "experience not enough" action. A category whose download URL comes as the
 * "url" extra is moved to the end (sort "100"); then the lists are marked and sorted again.
 */
class InstallEventReceiver extends InstallReceiver {

	final ViewPagerActivity activity;

	InstallEventReceiver(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base handling runs first, so its reminder shows whatever happens below.
		super.onReceive(context, intent);
		if (intent.hasExtra("url")) {
			String url = intent.getStringExtra("url");
			setSort(ViewPagerActivity.categoryList, url);
			setSort(activity.signCategories, url);
		}
		activity.markInstallable(ViewPagerActivity.categoryList);
		// what 400 sorts categoryList again on the main thread, which is where the new "100" sort
		// takes effect.
		activity.uiHandler.sendEmptyMessage(400);
	}

	private void setSort(List categories, String url) {
		for (int i = 0; i < categories.size(); i++) {
			Category category = (Category) categories.get(i);
			// Every category with that URL is changed, not only the first match.
			if (url.equals(category.getCatedownurl())) {
				category.setCateSort("100");
			}
		}
	}
}
