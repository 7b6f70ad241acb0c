/*
 * Opens the HelpListActivity screen from More when its row is tapped, with no extras passed.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;

class MoreHelpListener implements View.OnClickListener {
	final More more;

	MoreHelpListener(More more) {
		this.more = more;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.more, HelpListActivity.class);
		this.more.startActivity(intent);
	}
}
