/*
 * Finishes the held FreeActivity whenever the view is clicked, closing that screen.
 */
package com.alvera.partner.activity;

import android.view.View;

class FreeCloseClickListener implements View.OnClickListener {

	final FreeActivity activity;

	FreeCloseClickListener(FreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
