/*
 * Opens a help alert that shows the freetypeinfo string with one confirm button, and keeps the
 * shown dialog in the activity's infoDialog field.
 */
package com.alvera.partner.activity;

import android.app.AlertDialog;
import android.view.View;

import com.alvera.partner.R;

class FreeHelpClickListener implements View.OnClickListener {

	final FreeActivity activity;

	FreeHelpClickListener(FreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.infoDialog = new AlertDialog.Builder(activity).setTitle("帮助")
				.setMessage(R.string.freetypeinfo)
				.setPositiveButton("确定", null)
				.show();
	}
}
