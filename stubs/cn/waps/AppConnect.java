package cn.waps;

import android.content.Context;

/**
 * Stand-in for the Waps offer wall. The ad service is not rebuilt: the wall shows no offers, so no
 * point is ever earned; reading and spending points answer from that balance.
 */
public class AppConnect {
    private static AppConnect instance;
    private int points;

    public static AppConnect getInstance(String appKey, String channel, Context context) {
        instance = new AppConnect();
        return instance;
    }

    public static AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public void showOffers(Context context) {
    }

    public void getPoints(UpdatePointsNotifier notifier) {
        notifier.getUpdatePoints("points", points);
    }

    public void spendPoints(int amount, UpdatePointsNotifier notifier) {
        if (amount < 0 || amount > points) {
            notifier.getUpdatePointsFailed("not enough points");
            return;
        }
        points -= amount;
        notifier.getUpdatePoints("points", points);
    }

    public void close() {
    }
}
