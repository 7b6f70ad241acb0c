/*
 * Button handler that dismisses InitApp's managed dialog 2. The dialog is hidden but kept, so a
 * later showDialog(2) reuses it.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;

class InitAppRemoveDialog2Listener implements DialogInterface.OnClickListener {

	final InitApp app;

	InitAppRemoveDialog2Listener(InitApp app) {
		this.app = app;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.app.dismissDialog(2);
	}

}
