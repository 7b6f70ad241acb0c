package com.alvera.partner.activity;

import android.content.DialogInterface;

class InitAppRemoveDialog3Listener implements DialogInterface.OnClickListener {

	final InitApp app;

	InitAppRemoveDialog3Listener(InitApp app) {
		this.app = app;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.app.dismissDialog(3);
	}

}
