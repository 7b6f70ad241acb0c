/*
 * Opens the FreeActivity screen from More when its row is tapped, with no extras passed.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;

class MoreFreeListener implements View.OnClickListener {
	final More more;

	MoreFreeListener(More more) {
		this.more = more;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.more, FreeActivity.class);
		this.more.startActivity(intent);
	}
}
