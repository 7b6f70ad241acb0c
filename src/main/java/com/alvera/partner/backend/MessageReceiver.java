/*
 * Handles unlock broadcasts only when the stored receive-message setting is "0". In that case it
 * records the unlock in UserDataStore and posts a MessageDelayTask ten seconds later on the
 * current thread's looper. Other actions, such as connectivity changes, are only logged.
 */
package com.alvera.partner.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.utils.AppHelper;

public class MessageReceiver extends BroadcastReceiver {
	/**
	 * Context of the latest broadcast, kept for MessageDelayTask to use after the delay.
	 */
	Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		AppHelper.log("MessageReceiver onReceive:" + action);
		this.context=context;
		UserDataStore userData = new UserDataStore(this.context);
		if(action.equals(Intent.ACTION_USER_PRESENT) && userData.getReceiveMsg().equals("0")){
			userData.onUserPresent();

			// 10秒后显示通知并联网
			(new Handler())
					.postDelayed(new MessageDelayTask(this), 10 * 1000);
		}
	}
}
