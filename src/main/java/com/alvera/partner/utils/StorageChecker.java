/*
 * Tells whether external storage is in the MEDIA_MOUNTED state; isStorageAvailable only forwards
 * to isExternalStorageAvailable.
 */
package com.alvera.partner.utils;

import android.os.Environment;

public class StorageChecker {

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isStorageAvailable() {
		return isExternalStorageAvailable();
	}
}
