package net.midi.wall.sdk;

/**
 * Stand-in for the Miidi ad-wall SDK's IAdWallShowAppsNotifier: the result of the wall shown and closed.
 */
public interface IAdWallShowAppsNotifier {
    void onShowApps();

    void onDismissApps();
}
