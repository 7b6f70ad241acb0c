/*
 * Closes the MessageView activity when the attached view is clicked, returning to the screen that
 * started it.
 */
package com.alvera.partner.activity;

import android.view.View;

class MessageViewCloseClickListener implements View.OnClickListener {

	final MessageView activity;

	MessageViewCloseClickListener(MessageView activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
