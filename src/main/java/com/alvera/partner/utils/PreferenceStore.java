/*
 * Reads and writes String values in one private SharedPreferences file named at construction.
 * putString commits synchronously through a fresh editor on each call, and getString returns null
 * for a missing key.
 */
package com.alvera.partner.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	public PreferenceStore(Context context, String preferenceName) {
		this.context = context;
		prefs = this.context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public void putString(String key, String data) {
		editor = prefs.edit();
		editor.putString(key, data);
		editor.commit();
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

}
