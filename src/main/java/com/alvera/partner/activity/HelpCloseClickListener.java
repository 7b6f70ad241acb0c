/*
 * Finishes the held Help activity whenever the view is clicked.
 */
package com.alvera.partner.activity;

import android.view.View;

class HelpCloseClickListener implements View.OnClickListener {

	final Help activity;

	HelpCloseClickListener(Help activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
