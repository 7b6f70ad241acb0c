/*
 * Opens the Feedback screen from More when its row is tapped, with no extras passed.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;

class MoreFeedbackListener implements View.OnClickListener {
	final More more;

	MoreFeedbackListener(More more) {
		this.more = more;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.more, Feedback.class);
		this.more.startActivity(intent);
	}
}
