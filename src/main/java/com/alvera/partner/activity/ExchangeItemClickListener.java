/*
 * Opens one exchange's detail view. It hides the overview list, shows the item list and back
 * button for the exchange at the clicked position, sets the message text from that exchange's HTML
 * text and hides the link text.
 */
package com.alvera.partner.activity;

import android.text.Html;
import android.view.View;

import com.alvera.partner.bitmap.display.ExchangeListView;
import com.alvera.partner.data.Exchange;

class ExchangeItemClickListener implements ExchangeListView.OnItemClickListener {
	final ExchangeList list;

	ExchangeItemClickListener(ExchangeList list) {
		this.list = list;
	}

	@Override
    public void onItemClick(View v, int position, Exchange e) {
        list.exchangeContentList.setVisibility(View.GONE);
        list.exchangeItemList.showExchange(list.exchanges.get(position));
        list.exchangeItemList.setVisibility(View.VISIBLE);
        list.backButton.setVisibility(View.VISIBLE);
        list.messageText.setText(Html.fromHtml(list.exchanges.get(position)
        		.getExchangeText()));
        list.linkText.setVisibility(View.GONE);
    }
}
