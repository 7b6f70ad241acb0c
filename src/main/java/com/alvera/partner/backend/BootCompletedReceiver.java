/*
 * On a boot-completed broadcast, registers a MessageReceiver for unlock (user-present) events on
 * the application context, so later unlocks reach MessageReceiver's delayed-notification path; any
 * other action is only logged.
 */
package com.alvera.partner.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alvera.partner.utils.AppHelper;

public class BootCompletedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		AppHelper.log("onReceive:" + action);
		if(action.equals(Intent.ACTION_BOOT_COMPLETED)){
			// 注册广播接收器
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_USER_PRESENT);
			context.getApplicationContext().registerReceiver(
					new MessageReceiver(), filter);
		}
       
	}
}
