/*
 * Item click handler that uses the clicked position as an index into the exchange's own items, not
 * the list's exchanges, and passes that item to checkAndExchange.
 */
package com.alvera.partner.activity;

import android.view.View;

import com.alvera.partner.bitmap.display.ExchangeListView;
import com.alvera.partner.data.Exchange;
import com.alvera.partner.data.ExchangeItem;

class ExchangeDetailClickListener implements ExchangeListView.OnItemClickListener {
	final ExchangeList list;

	ExchangeDetailClickListener(ExchangeList list) {
		this.list = list;
	}

	@Override
    public void onItemClick(View v, int position, Exchange e) {
        ExchangeItem item = (ExchangeItem) e.getItems().get(position);
        list.checkAndExchange(e, item);
    }
}
