package com.dlnetwork;

import android.content.Context;

/**
 * Stand-in for the Dianjoy offer wall's obfuscated entry "a": init with the app key, show the wall,
 * query points, spend points. The ad service is not rebuilt: the wall shows no offers, so no point
 * is ever earned; querying and spending answer from that balance.
 */
public class a {
    private static long points;

    public static void a(Context context, String appKey) {
    }

    public static void a(Context context) {
    }

    public static void a(Context context, d listener) {
        listener.a("points", points);
    }

    public static void a(Context context, int amount, f listener) {
        if (amount < 0 || amount > points) {
            listener.b("not enough points");
            return;
        }
        points -= amount;
        listener.a(points);
    }
}
