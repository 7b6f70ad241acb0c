/*
 * Reloads Home's messages starting from page 0 and refreshes the balance text from the locally
 * stored value.
 */
package com.alvera.partner.activity;

import android.view.View;

import com.alvera.partner.data.UserDataStore;

class HomeRefreshClickListener implements View.OnClickListener {
	final Home home;

	HomeRefreshClickListener(Home home) {
		this.home = home;
	}

	public void onClick(View v) {
		// pageIndex and refreshing are set before the task is started, so both are in place when
		// the task runs.
		this.home.pageIndex = 0;
		this.home.refreshing = true;
		this.home.new LoadMessagesTask(this.home.getBaseContext()).execute(new Integer[] { Integer
				.valueOf(0) });
		UserDataStore store = new UserDataStore(this.home);

		// The balance shown comes from local storage, not from the message reload.
		this.home.balanceView.setText(store.getLocalBalance());
	}
}
