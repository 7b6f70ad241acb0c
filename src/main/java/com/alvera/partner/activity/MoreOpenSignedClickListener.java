/*
 * Opens SignedActivity from the More screen when the attached view is clicked; More stays
 * underneath on the back stack.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;

class MoreOpenSignedClickListener implements View.OnClickListener {
	final More more;

	MoreOpenSignedClickListener(More more) {
		this.more = more;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.more, SignedActivity.class);
		this.more.startActivity(intent);
	}
}
