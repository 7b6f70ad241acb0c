package com.welrira.xiaomainet.util;

import android.util.Log;

public final class JfqLog {

    private static Long lastTimeA = (long) 0;
    private static Long lastTimeB = (long) 0;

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
