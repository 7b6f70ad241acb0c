/*
 * Builds the context menu for a Home message row: a header plus items with ids 1 and 2. The ids
 * tell the selection callback which item was chosen, and the order values 0 and 6 put item 1
 * first.
 */
package com.alvera.partner.activity;

import android.view.ContextMenu;
import android.view.View;

class MessageContextMenuListener implements View.OnCreateContextMenuListener {
	final Home home;

	MessageContextMenuListener(Home home) {
		this.home = home;
	}

	public void onCreateContextMenu(ContextMenu menu,
			View view, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("操作");
		menu.add(0, 1, 0, "删除");
		menu.add(0, 2, 6, "查看");
	}
}
