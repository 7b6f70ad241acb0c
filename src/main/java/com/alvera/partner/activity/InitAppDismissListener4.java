package com.alvera.partner.activity;

import android.content.DialogInterface;

class InitAppDismissListener4 implements DialogInterface.OnClickListener {

	final InitApp app;

	InitAppDismissListener4(InitApp app) {
		this.app = app;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}

}
