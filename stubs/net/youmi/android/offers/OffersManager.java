package net.youmi.android.offers;

import android.content.Context;

/**
 * Stand-in for the Youmi offer wall. The ad service is not rebuilt: the wall shows no offers.
 */
public class OffersManager {
    private static OffersManager instance;

    public static OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager();
        }
        return instance;
    }

    public void onAppLaunch() {
    }

    public void showOffersWall(Context context) {
    }
}
