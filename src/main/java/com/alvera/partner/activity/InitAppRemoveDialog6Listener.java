/*
 * Button handler that removes InitApp's managed dialog 6. Unlike dismissal, this discards it, so
 * the next showDialog(6) builds it again.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;

class InitAppRemoveDialog6Listener implements DialogInterface.OnClickListener {

	final InitApp app;

	InitAppRemoveDialog6Listener(InitApp app) {
		this.app = app;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.app.removeDialog(6);
	}
}
