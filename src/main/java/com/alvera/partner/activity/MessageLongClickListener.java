/*
 * On a long press in Home's list, opens the list's context menu and records the pressed row in
 * selectedPosition.
 */
package com.alvera.partner.activity;

import android.view.View;
import android.widget.AdapterView;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
	final Home home;

	MessageLongClickListener(Home home) {
		this.home = home;
	}

	public boolean onItemLongClick(AdapterView parent,
			View view, int position, long id) {
		this.home.listView.showContextMenu();
		this.home.selectedPosition = position;
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
