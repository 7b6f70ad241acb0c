/*
 * Finishes the held HelpListActivity whenever the view is clicked, closing the help list screen.
 */
package com.alvera.partner.activity;

import android.view.View;

class HelpListCloseClickListener implements View.OnClickListener {
	
	final HelpListActivity activity;

	HelpListCloseClickListener(HelpListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
