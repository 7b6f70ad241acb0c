/*
 * Opens the About screen from More when its row is tapped, with no extras passed.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;

class MoreAboutListener implements View.OnClickListener {
	final More more;

	MoreAboutListener(More more) {
		this.more = more;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.more, About.class);
		this.more.startActivity(intent);
	}
}
