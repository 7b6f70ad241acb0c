package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush SDK's obfuscated entry "d": init at application start, and the alias and
 * tags of this device. The push service is not rebuilt: its messages arrive, as the service would
 * send them, as broadcasts with the actions and extras of {@link JPushInterface}.
 */
public class d {

    public static void a(Context context) {
    }

    public static void a(Context context, String alias, Set<String> tags) {
    }
}
