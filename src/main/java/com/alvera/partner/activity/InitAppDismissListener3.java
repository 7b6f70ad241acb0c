package com.alvera.partner.activity;

import android.content.DialogInterface;

class InitAppDismissListener3 implements DialogInterface.OnClickListener {

	final InitApp app;

	InitAppDismissListener3(InitApp app) {
		this.app = app;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}

}
