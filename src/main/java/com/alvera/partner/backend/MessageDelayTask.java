/*
 * Runs ten seconds after an unlock. It loads one cached message and, if one loaded, shows it as a
 * notification with its title, subtitle and sound flag, then clears the cache's loaded flag.
 */
package com.alvera.partner.backend;

import com.alvera.partner.data.MessageCache;
import com.alvera.partner.utils.AppHelper;

class MessageDelayTask implements Runnable {
	final MessageReceiver receiver;

	MessageDelayTask(MessageReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		MessageCache cache = new MessageCache(receiver.context);
		cache.getMessages(1);
		if (cache.loaded) {
			AppHelper.log("new msg:" + cache.title);
			NotificationHelper notificationHelper = new NotificationHelper(
					receiver.context);
			notificationHelper.showNotification(cache.title,
					cache.subTitle, cache.sound);

			cache.loaded = false;
		}
	}
}
