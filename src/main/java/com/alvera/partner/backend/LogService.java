/*
 * On creation, starts the log polling thread and registers a MessageReceiver for connectivity
 * changes and unlock events. Binding is not supported. onDestroy only sets the stopped flag, which
 * the polling thread checks once per pass.
 */
package com.alvera.partner.backend;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

public class LogService extends Service {

	/**
	 * Volatile, so the polling thread sees the value written by onDestroy on the main thread.
	 */
	volatile boolean stopped = false;
	/**
	 * Poll interval in seconds, kept as a string and parsed again on every pass.
	 */
	String intervalSeconds = "60";

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("LogService", "onBind.");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new LogPollThread(this).start();

		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		getBaseContext().registerReceiver(new MessageReceiver(), filter);

		Log.i("LogService", "service created.");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("LogService", "onStart...");
	}

	@Override
	public void onDestroy() {
		stopped = true;
		Log.i("MainService", "onDestroy...");
	}
}
