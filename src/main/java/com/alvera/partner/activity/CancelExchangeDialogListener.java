/*
 * Dialog button handler that clears the list's directExchange flag and then cancels its own
 * dialog, whichever button was pressed.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;

class CancelExchangeDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final ExchangeList list;

	CancelExchangeDialogListener(ExchangeList list) {
		super();
		this.list = list;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
    	list.directExchange = false;
        dialog.cancel();
    }
}
