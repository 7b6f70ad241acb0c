/*
 * Shows More's dialog 1 and sets its button and tip text to the delete prompt; deleting waits for
 * the user to confirm.
 */
package com.alvera.partner.activity;

import android.view.View;

import com.alvera.partner.R;

class MoreDeleteListener implements View.OnClickListener {
	final More more;

	MoreDeleteListener(More more) {
		this.more = more;
	}

	public void onClick(View v) {
		// exitbutton3 deletes the packages when the dialog's button reads dele_now.
		this.more.showDialog(1);
		this.more.tagButton.setText(R.string.dele_now);
		this.more.appTipText.setText(R.string.more_dele);
	}
}
