package com.alvera.partner.backend;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alvera.partner.data.AdUrlRepository;
import com.alvera.partner.data.ClickLogDao;

/**
 * Resolves the package's ad id to an ad URL, records the click and marks the package installed.
 * Only when both succeed does it start the experience timer and post the toast.
 */
class InstallVerifyThread extends Thread {
	final InstallReceiver receiver;

	private final Context context;
	private final String adId;
	private final Handler handler;

	InstallVerifyThread(final InstallReceiver receiver, Context context,
			String adId, Handler handler) {
		this.receiver = receiver;
		this.context = context;
		this.adId = adId;
		this.handler = handler;
	}

	@Override
	public void run() {
		AdUrlRepository adUrlRepository = new AdUrlRepository(context);
		String adUrl = adUrlRepository.getAdUrl(adId);
		// A result of "1" from getAdUrl means there is no ad URL, and nothing is logged.
		if (!adUrl.equals("1")) {
			ClickLogDao clickLogDao = new ClickLogDao(receiver.context);
			Uri uri = Uri.parse(adUrl);
			String pgName = uri.getQueryParameter("pgname");

			boolean logged = clickLogDao.recordClick(adUrl);
			if (logged && pgName != null) {
				// pgname is trimmed before matching. receiver.action is the install action stored
				// by onReceive.
				logged = clickLogDao.markInstalled(pgName.trim(),
						receiver.action);
				if (logged) {

					receiver.helper.startExperienceTimer(adUrl, receiver.context);

					// show the reward toast
					Message msg = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("url", adUrl);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		}
	}
}
