/*
 * Opens ResetOrSetPassword from More for a result with request code 0, so More learns when it
 * returns.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;

class MorePasswordListener implements View.OnClickListener {
	final More more;

	MorePasswordListener(More more) {
		this.more = more;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.more, ResetOrSetPassword.class);
		this.more.startActivityForResult(intent, 0);
	}
}
