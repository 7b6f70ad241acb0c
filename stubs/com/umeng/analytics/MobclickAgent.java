package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the umeng analytics SDK's MobclickAgent (no registry serves it). Analytics is a
 * third-party service that is not rebuilt: the page-session calls record nothing.
 */
public class MobclickAgent {

    public static void onResume(Context context, String appKey, String channel) {
    }

    public static void onPause(Context context) {
    }
}
