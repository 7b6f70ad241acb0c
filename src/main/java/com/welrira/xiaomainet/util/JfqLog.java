/*
 * Logging helpers that add the JFQ_JS_ tag prefix and print only while ProxyConfig.testMode is
 * true, so nothing is logged before configure sets it.
 */
package com.welrira.xiaomainet.util;

import android.util.Log;

public final class JfqLog {

    private static Long lastTimeA = 0L;
    private static Long lastTimeB = 0L;

    public static void info(final String tag, final String message) {
        if (ProxyConfig.testMode) {
            Log.i("JFQ_JS_" + tag, message);
        }
    }

    public static void debug(final String tag, final String message) {
        if (ProxyConfig.testMode) {
            Log.d("JFQ_JS_" + tag, message);
        }
    }

    public static void error(final String tag, final String message) {
        if (ProxyConfig.testMode) {
            Log.e("JFQ_JS_" + tag, message);
        }
    }
}
