/*
 * Dismisses whichever dialog's button was clicked; neither the held FreeActivity nor the button
 * index is used.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;

class FreeDialogDismissListener implements DialogInterface.OnClickListener {

	final FreeActivity activity;

	FreeDialogDismissListener(FreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
