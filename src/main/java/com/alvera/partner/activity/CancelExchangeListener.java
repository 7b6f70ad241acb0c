/*
 * Clears ExchangeList's directExchange flag and cancels the dialog, ignoring which button fired,
 * so any dismissal ends the direct exchange.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;

class CancelExchangeListener implements android.content.DialogInterface.OnClickListener {
	final ExchangeList list;

	CancelExchangeListener(ExchangeList list) {
		super();
		this.list = list;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
    	list.directExchange = false;
        dialog.cancel();
    }
}
