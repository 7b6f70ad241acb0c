/*
 * Opens the Profile screen from More for a result with request code 0, so More learns when it
 * returns.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;

class MoreProfileListener implements View.OnClickListener {
	final More more;

	MoreProfileListener(More more) {
		this.more = more;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.more, Profile.class);
		this.more.startActivityForResult(intent, 0);
	}
}
