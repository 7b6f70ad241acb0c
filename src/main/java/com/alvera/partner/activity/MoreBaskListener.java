/*
 * Opens the BaskInSingle screen from More when its row is tapped, with no extras passed.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;

class MoreBaskListener implements View.OnClickListener {
	final More more;

	MoreBaskListener(More more) {
		this.more = more;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.more, BaskInSingle.class);
		this.more.startActivity(intent);
	}
}
