/*
 * Formats dates as twelve-digit yyMMddHHmmss text and, at class load, starts a thread that
 * increments a per-second counter.
 */
package com.welrira.xiaomainet.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class TimestampFormatter {

	AtomicInteger counter = new AtomicInteger(0);

	private TimestampFormatter() {
		new Thread(new CounterTicker(this)).start();
	}

	static {
		// Runs once when the class loads, creating the instance whose constructor starts the
		// CounterTicker thread.
		new TimestampFormatter();
	}

	/**
	 * Holds a two-digit year, then month, day, 24-hour hour, minute and second.
	 */
	private static SimpleDateFormat formatter = new SimpleDateFormat(
			"yyMMddHHmmss", Locale.CHINA);

	public static String format(Date now) {
		return formatter.format(now);
	}
}
