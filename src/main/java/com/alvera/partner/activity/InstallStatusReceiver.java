/*
 * Updates MakeMoney's category list when an install broadcast arrives. Every category whose
 * download URL equals the intent's "url" extra gets sort value "100", and then the adapter
 * redraws. Without a "url" extra, only the redraw happens.
 */
package com.alvera.partner.activity;

import android.content.Context;
import android.content.Intent;

import com.alvera.partner.backend.InstallReceiver;
import com.alvera.partner.data.Category;

class InstallStatusReceiver extends InstallReceiver {

	final MakeMoney makeMoney;

	InstallStatusReceiver(MakeMoney makeMoney) {
		this.makeMoney = makeMoney;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("url")) {
			// The loop does not stop at the first match, so duplicate URLs are all updated.
			for (int i = 0; i < makeMoney.categories.size(); i++) {
				// A category with a null download URL would throw here, since equals is called on
				// it.
				if (((Category) makeMoney.categories.get(i)).getCatedownurl()
						.equals(intent.getStringExtra("url"))) {
					((Category) makeMoney.categories.get(i)).setCateSort("100");
				}
			}
		}
		makeMoney.adapter.notifyDataSetChanged();
	}
}
