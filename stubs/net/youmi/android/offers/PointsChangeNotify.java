package net.youmi.android.offers;

/**
 * Stand-in for the Youmi SDK's PointsChangeNotify: told when the points balance changes.
 */
public interface PointsChangeNotify {
    void onPointBalanceChange(int points);
}
