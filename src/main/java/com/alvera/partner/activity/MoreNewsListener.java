/*
 * Opens the News screen from More when its row is tapped, with no extras passed.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;

class MoreNewsListener implements View.OnClickListener {
	final More more;

	MoreNewsListener(More more) {
		this.more = more;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.more, News.class);
		this.more.startActivity(intent);
	}
}
