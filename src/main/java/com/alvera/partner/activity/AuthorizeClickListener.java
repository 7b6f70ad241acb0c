/*
 * Starts the Weibo authorization flow when the activity's sign button is clicked. It configures
 * the shared client and stores it on the activity.
 */
package com.alvera.partner.activity;

import android.view.View;

import com.alvera.partner.weibo.WeiboClient;

class AuthorizeClickListener implements View.OnClickListener {
	final AuthorizeActivity activity;

	AuthorizeClickListener(AuthorizeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Only the sign button reacts; clicks from any other view this listener is attached to do
		// nothing.
		if (v == this.activity.signButton) {
			this.activity.weiboClient = WeiboClient.getInstance();
			this.activity.weiboClient.setConsumerConfig(WeiboClient.APP_KEY, WeiboClient.APP_SECRET);
			this.activity.weiboClient.setRedirectUrl("http://www.site.example");
			// The result comes back through a new instance of the activity's inner AuthListener.
			this.activity.weiboClient.authorize(this.activity,
					this.activity.new AuthListener());
		}
	}
}
