/*
 * Asks the FreeActivity to dismiss its managed dialog with id 1, the one FreeHandler shows after
 * extraction, whatever button was pressed.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;

class FreeDismissClickListener implements
		DialogInterface.OnClickListener {

	final FreeActivity activity;

	FreeDismissClickListener(FreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog(1);
	}
}
