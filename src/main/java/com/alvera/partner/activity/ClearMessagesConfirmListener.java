/*
 * Deletes every message on Home. It removes the messages from storage through MessageDao, empties
 * the in-memory list, and then tells the list adapter to redraw.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;

import com.alvera.partner.data.MessageDao;

class ClearMessagesConfirmListener implements DialogInterface.OnClickListener {
	final ClearMessagesClickListener owner;

	ClearMessagesConfirmListener(ClearMessagesClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.home.progressDialog.show();
		// Storage removal runs first because the DAO is given this same list; emptying the list
		// first would leave the DAO nothing to remove.
		new MessageDao(this.owner.home).removeMessages(this.owner.home.messages);
		// Removing the list's own contents from itself empties it.
		this.owner.home.messages.removeAll(this.owner.home.messages);
		// The progress dialog is shown and dismissed around work done synchronously on this same
		// thread.
		this.owner.home.adapter.notifyDataSetInvalidated();
		this.owner.home.progressDialog.dismiss();
	}
}
