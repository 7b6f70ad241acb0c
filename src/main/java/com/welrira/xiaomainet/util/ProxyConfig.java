/*
 * Holds the server addresses and the test switch as mutable statics, chosen by configure from the
 * manifest DEBUG flag. A value of exactly TEST selects the beta endpoints.
 */
package com.welrira.xiaomainet.util;

import android.content.Context;

import com.welrira.xiaomainet.manager.PointStorage;

/**
 * Configuration for connecting to the proxy server.
 */
public class ProxyConfig {

    public static boolean testMode = false;
    public static String baseUrl = "https://proxy.offerwall.example/jfq2/";

    public static String htmlUrl = "https://proxy.offerwall.example/jfq_html/";

    /**
     * Called during PointManager registration; until then the release defaults above apply and
     * logging stays off.
     */
    public static void configure(Context context) {
        String flag = AppMetaData.getDebugFlag(context);
        testMode = flag.equals("TEST");
        baseUrl = testMode ? "http://proxy-beta.offerwall.example/jfq2/" : "https://proxy.offerwall.example/jfq2/";
        if (testMode) {
            // In test mode, an http-prefixed first line of the a.txt asset overrides the html
            // address.
            final String overrideUrl = readOverrideUrl(context);
            if (overrideUrl != null) {
                htmlUrl = overrideUrl;
            } else {
                htmlUrl = "http://wall-beta.offerwall.example/api/html/";
            }

        } else {
            // Appends a query value from 0 to 999, so each configure call may yield a different
            // html address.
            htmlUrl = "https://proxy.offerwall.example/jfq_html/?-r=" + (int) (Math.random() * 1000);

        }
    }

    /**
     * Cuts at the first newline and drops the character just before it as well, so abc\r\nxyz
     * becomes abc. Text that doesn't start with http, or a missing asset, gives null.
     */
    public static String readOverrideUrl(Context context) {
        try {
            String url = PointStorage.readStream(context.getResources().getAssets().open("a.txt"));
            if (url.contains("\n")) {
                int pos = url.indexOf("\n");
                url = url.substring(0, pos - 1);
            }
            return url.startsWith("http") ? url : null;
        } catch (Exception e) {
            return null;
        }
    }

}
