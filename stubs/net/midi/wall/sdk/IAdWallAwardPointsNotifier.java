package net.midi.wall.sdk;

/**
 * Stand-in for the Miidi ad-wall SDK's IAdWallAwardPointsNotifier: the result of awarding points.
 */
public interface IAdWallAwardPointsNotifier {
    void onAwardPoints(String currencyName, Integer total);

    void onFailAwardPoints();
}
