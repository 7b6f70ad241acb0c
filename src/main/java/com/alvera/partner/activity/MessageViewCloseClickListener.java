package com.alvera.partner.activity;

import android.view.View;

class MessageViewCloseClickListener implements View.OnClickListener {

	final MessageView view;

	MessageViewCloseClickListener(MessageView view) {
		this.view = view;
	}

	public void onClick(View v) {
		view.finish();
	}
}
