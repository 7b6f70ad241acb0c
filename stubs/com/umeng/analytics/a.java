package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the umeng analytics SDK's obfuscated class "a", which the app calls in onResume
 * (context, app key, channel) and onPause (context). Analytics is not rebuilt: it records nothing.
 */
public class a {

    public static void a(Context context, String appKey, String channel) {
    }

    public static void a(Context context) {
    }
}
