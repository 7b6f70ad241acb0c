/*
 * Keeps the Context passed at construction in a private field that has no accessor.
 */
package com.alvera.partner.utils;

import android.content.Context;

public class AppContextHolder {
	private Context context;

	public AppContextHolder(Context context) {
		this.context = context;
	}

}
