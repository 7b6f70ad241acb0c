package net.youmi.android.offers;

import android.content.Context;

/**
 * Stand-in for the Youmi SDK's PointsManager. The offer wall shows no offers, so no point is ever
 * earned and the balance never changes (a registered listener is never told of a change); querying
 * and spending answer from that balance.
 */
public class PointsManager {
    private static PointsManager instance;
    private int points;

    public static PointsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PointsManager();
        }
        return instance;
    }

    public void registerNotify(PointsChangeNotify notify) {
    }

    public int queryPoints() {
        return points;
    }

    public boolean spendPoints(int amount) {
        if (amount <= 0 || amount > points) {
            return false;
        }
        points -= amount;
        return true;
    }
}
