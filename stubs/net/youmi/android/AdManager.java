package net.youmi.android;

import android.content.Context;

/**
 * Stand-in for the Youmi ad SDK's AdManager: set up with the app's id and secret. The ad service is
 * not rebuilt.
 */
public class AdManager {
    private static AdManager instance;

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(String appId, String appSecret, boolean testMode) {
    }
}
