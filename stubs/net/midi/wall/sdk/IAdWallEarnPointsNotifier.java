package net.midi.wall.sdk;

/**
 * Stand-in for the Miidi ad-wall SDK's IAdWallEarnPointsNotifier: the result of points earned on the wall.
 */
public interface IAdWallEarnPointsNotifier {
    void onEarnPoints(String appName, String currencyName, Integer points);
}
