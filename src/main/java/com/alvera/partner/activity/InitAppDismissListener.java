/*
 * Dialog button handler that only dismisses the dialog it is attached to; the stored InitApp is
 * not used.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;

class InitAppDismissListener implements DialogInterface.OnClickListener {
	final InitApp app;

	InitAppDismissListener(InitApp app) {
		this.app = app;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
