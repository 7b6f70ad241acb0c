/*
 * Opens a help alert that shows the gameinfo string with a confirm button, and keeps the shown
 * dialog in the activity's dialog field.
 */
package com.alvera.partner.activity;

import android.app.AlertDialog;
import android.view.View;

import com.alvera.partner.R;

class GameListHelpClickListener implements View.OnClickListener {
	
	final GameListActivity activity;

	GameListHelpClickListener(GameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog = new AlertDialog.Builder(activity)
				.setTitle("帮助").setMessage(R.string.gameinfo)
				.setPositiveButton("确定", null).show();
	}
}
