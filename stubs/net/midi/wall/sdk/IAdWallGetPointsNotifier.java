package net.midi.wall.sdk;

/**
 * Stand-in for the Miidi ad-wall SDK's IAdWallGetPointsNotifier: the result of a points query.
 */
public interface IAdWallGetPointsNotifier {
    void onReceivePoints(String currencyName, Integer total);

    void onFailReceivePoints();
}
