/*
 * Shows the install reward toast for a URL that InstallVerifyThread puts in the message bundle
 * under "url", building the text from the URL's appname and signtimes parameters. Because the
 * handler is created in onReceive, the toast runs on that receiver's thread.
 */
package com.alvera.partner.backend;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class InstallToastHandler extends Handler {

	private final Context context;
	final InstallReceiver receiver;

	InstallToastHandler(final InstallReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		Bundle b = msg.getData();
		String url = b.getString("url");

		Uri uri = Uri.parse(url);
		// signtimes:时限
		String delaySec = uri.getQueryParameter("signtimes");
		String appName = uri.getQueryParameter("appname");

		// String concatenation turns a missing parameter into the text "null", for example
		// "[null]".
		InstallReceiver.showToast(context, "[" + appName + "]体验" + delaySec
				+ "秒后获得奖励");
	}
}
