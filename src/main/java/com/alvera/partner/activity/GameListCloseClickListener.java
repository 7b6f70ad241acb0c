/*
 * Finishes the held GameListActivity whenever the view is clicked, closing the game list screen.
 */
package com.alvera.partner.activity;

import android.view.View;

class GameListCloseClickListener implements View.OnClickListener {
	
	final GameListActivity activity;

	GameListCloseClickListener(GameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
