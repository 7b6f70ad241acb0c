package com.eadver.offer.sdk;

import android.content.Context;

/**
 * Stand-in for the eadver (YJF) SDK's YjfSDK: set up with the app's ids and the SDK version. The ad
 * service is not rebuilt.
 */
public class YjfSDK {
    private static YjfSDK instance;

    public static YjfSDK getInstance(Context context, Object listener) {
        if (instance == null) {
            instance = new YjfSDK();
        }
        return instance;
    }

    public void initInstance(String appId, String appKey, String devId, String sdkVersion) {
    }
}
