/*
 * Closes the MakeMoney activity when the attached view is clicked.
 */
package com.alvera.partner.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final MakeMoney makeMoney;

	FinishClickListener(MakeMoney makeMoney) {
		this.makeMoney = makeMoney;
	}

	public void onClick(View v) {
		makeMoney.finish();
	}
}
