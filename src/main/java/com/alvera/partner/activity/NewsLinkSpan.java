/*
 * Clickable text span that starts the News activity from the ExchangeList activity each time its
 * text is tapped.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class NewsLinkSpan extends ClickableSpan {
	final ExchangeList list;

	NewsLinkSpan(ExchangeList list) {
		super();
		this.list = list;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(list, News.class);
		list.startActivity(intent);
	}
}
