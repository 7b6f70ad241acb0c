package net.midi.wall.sdk;

/**
 * Stand-in for the Miidi ad-wall SDK's IAdWallSpendPointsNotifier: the result of spending points.
 */
public interface IAdWallSpendPointsNotifier {
    void onSpendPoints(String currencyName, Integer total);

    void onFailSpendPoints();
}
