/*
 * Handles a confirm button: it dismisses the dialog held in DialogHolder, then passes the stored
 * exchange and item to ExchangeList.confirmExchange.
 */
package com.alvera.partner.activity;

import android.view.View;

import com.alvera.partner.data.Exchange;
import com.alvera.partner.data.ExchangeItem;
import com.alvera.partner.utils.DialogHolder;

class ExchangeConfirmClickListener implements View.OnClickListener {
	private final Exchange exchange;
	private final ExchangeItem item;
	final ExchangeList list;

	ExchangeConfirmClickListener(ExchangeList list, Exchange exchange,
			ExchangeItem item) {
		this.list = list;
		this.exchange = exchange;
		this.item = item;
	}

	@Override
    public void onClick(View view) {
    	// Closing it first means the confirm step starts with this dialog gone.
    	DialogHolder.dialog.dismiss();
    	list.confirmExchange(exchange, item);
    }
}
