package com.alvera.partner.activity;

import android.view.View;
import android.widget.AdapterView;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
	final Home home;

	MessageLongClickListener(Home home) {
		this.home = home;
	}

	public boolean onItemLongClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		this.home.listView.showContextMenu();
		this.home.selectedPosition = paramInt;
		return true;
	}
}
