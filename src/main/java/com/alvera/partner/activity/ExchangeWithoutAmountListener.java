/*
 * Button handler for exchanges that need no typed amount. It opens a cancelable spinner progress
 * dialog and stores it in list.progressDialog so the submit reply can close it, then submits the
 * stored exchange and item.
 */
package com.alvera.partner.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.alvera.partner.data.Exchange;
import com.alvera.partner.data.ExchangeItem;

class ExchangeWithoutAmountListener implements
		android.content.DialogInterface.OnClickListener {
	private final Exchange exchange;
	private final ExchangeItem item;
	final ExchangeList list;

	ExchangeWithoutAmountListener(ExchangeList list, Exchange exchange,
			ExchangeItem item) {
		this.list = list;
		this.exchange = exchange;
		this.item = item;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
		list.progressDialog = new ProgressDialog(list);
		list.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		list.progressDialog.setTitle("提交兑换");
		list.progressDialog.setMessage("兑换中...");
		list.progressDialog.setIndeterminate(false);
		list.progressDialog.setCancelable(true);
		list.progressDialog.show();
		// Passes null as the amount, where ExchangeAmountDialogListener passes the checked input.
		list.submitExchange(exchange, item, null);
    }
}
