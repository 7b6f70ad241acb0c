package com.alvera.partner.backend;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alvera.partner.data.AdUrlRepository;
import com.alvera.partner.data.ClickLogDao;

/**
 * Resolves the package meta URL to an ad URL, records the click and marks the package installed.
 * Only when both succeed does it cache the image and post the toast.
 */
class InstallVerifyThread extends Thread {
	final InstallReceiver receiver;

	private final Context context;
	private final String url;
	private final Handler handler;

	InstallVerifyThread(final InstallReceiver receiver, Context context,
			String url, Handler handler) {
		this.receiver = receiver;
		this.context = context;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		AdUrlRepository adUrlRepository = new AdUrlRepository(context);
		String strUrl = url;
		String kwUrl = adUrlRepository.getAdUrl(strUrl);
		// A result of "1" from getAdUrl means there is no ad URL, and nothing is logged.
		if (!kwUrl.equals("1")) {
			ClickLogDao clickLogDao = new ClickLogDao(receiver.context);
			Uri uri = Uri.parse(kwUrl);
			String pgName = uri.getQueryParameter("pgname");

			boolean logged = clickLogDao.recordClick(kwUrl);
			if (logged && pgName != null) {
				// pgname is trimmed before matching. receiver.action is the install action stored
				// by onReceive.
				logged = clickLogDao.markInstalled(pgName.trim(),
						receiver.action);
				if (logged) {

					receiver.helper.startExperienceTimer(kwUrl, receiver.context);

					// show the reward toast
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("url", kwUrl);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		}
	}
}
