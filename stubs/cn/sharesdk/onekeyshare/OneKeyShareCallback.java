package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK onekeyshare's OneKeyShareCallback: the result of a share. The app's
 * subclasses do their own follow-up and then call these, which do nothing more.
 */
public class OneKeyShareCallback {

    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
    }

    public void onError(Platform platform, int action, Throwable t) {
    }

    public void onCancel(Platform platform, int action) {
    }
}
