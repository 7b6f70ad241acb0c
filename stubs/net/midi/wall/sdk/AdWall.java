package net.midi.wall.sdk;

import android.content.Context;

/**
 * Stand-in for the Miidi ad wall. The ad service is not rebuilt: the wall shows no offers, so no
 * point is ever earned and the earn listener is never told of any; reading and spending points
 * answer from that balance.
 */
public class AdWall {
    private static int points;

    public static void init(Context context, String appId, String appKey) {
    }

    public static void setUserActivity(Context context, String activityClassName) {
    }

    public static void showAppOffers(Context context) {
    }

    public static void setEarnPointsListener(IAdWallEarnPointsNotifier listener) {
    }

    public static void getPoints(IAdWallGetPointsNotifier notifier) {
        notifier.onReceivePoints("points", points);
    }

    public static void spendPoints(int amount, IAdWallSpendPointsNotifier notifier) {
        if (amount < 0 || amount > points) {
            notifier.onFailSpendPoints();
            return;
        }
        points -= amount;
        notifier.onSpendPoints("points", points);
    }
}
