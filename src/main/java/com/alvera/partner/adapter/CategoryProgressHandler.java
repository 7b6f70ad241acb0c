/*
 * Built as a field of the adapter, so it handles messages on the thread that created the adapter.
 */
package com.alvera.partner.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * Shows a download's progress on the CategoryAdapter button tagged with its URL. When it is done
 * the adapter's check callback runs and the rows are bound again.
 */
class CategoryProgressHandler extends Handler {
	final CategoryAdapter adapter;

	CategoryProgressHandler(CategoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The lookup needs listView; before the first bind, or when the row has scrolled off, the
		// button is null and progress is dropped.
		Button button = adapter.listView == null ? null : (Button) adapter.listView.findViewWithTag(msg.obj);
		// -2 is handled even when no button is found, since it refreshes every row. Otherwise,
		// e.g. arg1 45 shows "45%" and -1 shows the failure label.
		if (msg.arg1 == -2) {
			if (adapter.checkCallback != null) {
				adapter.checkCallback.onCheck(adapter.categories);
			}
			adapter.notifyDataSetChanged();
		} else if (button != null) {
			button.setText(msg.arg1 == -1 ? "失败" : msg.arg1 + "%");
		}
	}
}
