/*
 * Gives each thread its own SimpleDateFormat, which is not thread-safe, made on that thread's
 * first get().
 */
package com.alvera.partner.utils;

import java.text.SimpleDateFormat;

/** A time format ("HH:mm") per thread. */
public class TimeFormatLocal extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected SimpleDateFormat initialValue() {
		return new SimpleDateFormat("HH:mm");
	}
}
