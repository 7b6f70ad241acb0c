/*
 * Closes the News screen when its back view is tapped.
 */
package com.alvera.partner.activity;

import android.view.View;

class NewsBackListener implements View.OnClickListener {
	final News news;

	NewsBackListener(News news) {
		this.news = news;
	}

	@Override
	public void onClick(View v) {
		news.finish();
	}
}
