/*
 * Negative-button handler for the reinstall prompt. It does nothing, so the dialog just closes and
 * nothing is installed.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;

class CategoryCancelListener implements DialogInterface.OnClickListener {
	final CategoryButtonClickListener owner;

	CategoryCancelListener(CategoryButtonClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
