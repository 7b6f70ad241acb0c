/*
 * Shows a progress dialog on More, then runs More's update check task in the background.
 */
package com.alvera.partner.activity;

import android.app.ProgressDialog;
import android.view.View;

class MoreUpdateListener implements View.OnClickListener {
	final More more;

	MoreUpdateListener(More more) {
		this.more = more;
	}

	public void onClick(View v) {
		// UpdateHandler cancels this dialog when the check is done.
		this.more.updateDialog = ProgressDialog.show(this.more, "更新检查", "更新检查中...", true, false);
		this.more.new UpdateCheckTask(this.more).execute(new String[0]);
	}
}
