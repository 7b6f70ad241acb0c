/*
 * Refreshes download-page state when a package is installed, without calling the base onReceive.
 */
package com.alvera.partner.viewpager;

import android.content.Context;
import android.content.Intent;

import com.alvera.partner.backend.InstallReceiver;

/**
 * A package was installed: marks the installable categories again and re-reads the notification
 * bar. The install itself is logged by the manifest's InstallReceiver.
 */
class InstallRefreshReceiver extends InstallReceiver {

	final ViewPagerActivity activity;

	InstallRefreshReceiver(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.markInstallable(ViewPagerActivity.categoryList);
		// The boolean that updateNotification returns is kept in hasTasks.
		activity.hasTasks = activity.updateNotification(1);
	}
}
