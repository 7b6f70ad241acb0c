/*
 * Relabels the button in SignCategoryAdapter.listView whose tag equals the message's URL string,
 * and clears SignCategoryAdapter.pendingRequests on either result; success also moves the URL's
 * pgname query value from pendingPackages to completedPackages.
 */
package com.alvera.partner.adapter;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * Updates the list button tagged with the message's URL: arg1 300 marks a
 * failure, 200 a success.
 */
class ButtonStateHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String url = String.valueOf(msg.obj);
		Button button = (Button) SignCategoryAdapter.listView.findViewWithTag(url);
		// When no view carries this tag, the message changes nothing, not even the shared
		// collections.
		if (button == null) {
			return;
		}

		if (msg.arg1 == 300) {
			button.setText("签到失败");
			SignCategoryAdapter.pendingRequests.clear();
		} else if (msg.arg1 == 200) {
			String packageName = Uri.parse(url).getQueryParameter("pgname");
			SignCategoryAdapter.pendingRequests.clear();
			button.setText("打开");
			SignCategoryAdapter.pendingPackages.remove(packageName);
			SignCategoryAdapter.completedPackages.add(packageName);
		}

	}
}
