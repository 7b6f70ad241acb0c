/*
 * Finishes the held HeadATabNOne activity whenever the view is clicked, closing that screen.
 */
package com.alvera.partner.activity;

import android.view.View;

class HeadATabCloseClickListener implements View.OnClickListener {

	final HeadATabNOne activity;

	HeadATabCloseClickListener(HeadATabNOne activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
