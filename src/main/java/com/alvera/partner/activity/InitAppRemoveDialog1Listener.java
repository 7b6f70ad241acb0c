/*
 * Button handler that dismisses InitApp's managed dialog 1. The dialog is hidden but kept, so a
 * later showDialog(1) reuses it.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;

class InitAppRemoveDialog1Listener implements DialogInterface.OnClickListener {
	final InitApp app;

	InitAppRemoveDialog1Listener(InitApp app) {
		this.app = app;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.app.dismissDialog(1);
	}
}
