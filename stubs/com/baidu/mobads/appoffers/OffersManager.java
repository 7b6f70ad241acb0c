package com.baidu.mobads.appoffers;

import android.content.Context;

/**
 * Stand-in for the Baidu app-offers wall. The ad service is not rebuilt: the wall shows no offers,
 * so no point is ever earned; reading and taking points answer from that balance.
 */
public class OffersManager {
    private static int points;

    public static void showOffers(Context context) {
    }

    public static void setAppSec(String appSec) {
    }

    public static void setAppSid(String appSid) {
    }

    public static int getPoints(Context context) {
        return points;
    }

    public static void subPoints(Context context, int amount) {
        if (amount > 0 && amount <= points) {
            points -= amount;
        }
    }
}
