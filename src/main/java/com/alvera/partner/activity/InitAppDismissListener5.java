package com.alvera.partner.activity;

import android.content.DialogInterface;

class InitAppDismissListener5 implements DialogInterface.OnClickListener {

	final InitApp app;

	InitAppDismissListener5(InitApp app) {
		this.app = app;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}

}
