/*
 * Reports whether the device has a connected network, through one shared, lazily created instance;
 * isAvailable only forwards to isNetworkAvailable.
 */
package com.alvera.partner.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

	private static NetworkChecker instance;

	/**
	 * Synchronized so that two threads calling at once still get the same instance.
	 */
	public static synchronized NetworkChecker getInstance() {
		if (instance == null) {
			instance = new NetworkChecker();
		}
		return instance;
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}
}
