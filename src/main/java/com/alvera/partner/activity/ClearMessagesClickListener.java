/*
 * Asks for confirmation before deleting every message on the Home screen. Only the positive button
 * acts, through ClearMessagesConfirmListener; the negative button has no listener and only closes
 * the dialog.
 */
package com.alvera.partner.activity;

import android.app.AlertDialog;
import android.view.View;

class ClearMessagesClickListener implements View.OnClickListener {
	final Home home;

	ClearMessagesClickListener(Home home) {
		this.home = home;
	}

	public void onClick(View v) {
		new AlertDialog.Builder(this.home).setTitle("提示")
				.setMessage("确定删除所有消息？")
				.setPositiveButton("确定", new ClearMessagesConfirmListener(this))
				.setNegativeButton("取消", null).show();
	}
}
