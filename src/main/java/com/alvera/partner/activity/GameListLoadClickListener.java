package com.alvera.partner.activity;

import android.view.View;

class GameListLoadClickListener implements View.OnClickListener {
	
	final GameListActivity activity;

	GameListLoadClickListener(GameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each click needs a new LoadCategoriesTask because an AsyncTask instance can execute only once.
		activity.new LoadCategoriesTask().execute(new Integer[0]);
	}
}
