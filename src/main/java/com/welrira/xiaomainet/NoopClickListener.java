/*
 * Negative-button handler for the retry dialog; it does nothing, so the dialog just closes.
 */
package com.welrira.xiaomainet;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
	NoopClickListener(RetryDialogTask task) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
