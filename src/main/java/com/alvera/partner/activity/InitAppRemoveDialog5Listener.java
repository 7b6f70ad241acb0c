package com.alvera.partner.activity;

import android.content.DialogInterface;

class InitAppRemoveDialog5Listener implements DialogInterface.OnClickListener {

	final InitApp app;

	InitAppRemoveDialog5Listener(InitApp app) {
		this.app = app;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.app.dismissDialog(5);
	}

}
