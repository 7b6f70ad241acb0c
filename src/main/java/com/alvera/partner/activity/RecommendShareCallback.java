/*
 * Share callback for the recommend screen that posts a success, error or cancel toast to the
 * activity's handler and then passes the event on to the base callback.
 */
package com.alvera.partner.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OneKeyShareCallback;

import java.util.HashMap;

class RecommendShareCallback extends OneKeyShareCallback {
    final RecommendActivity activity;

    RecommendShareCallback(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The toast runs later on the handler's thread, not inside this callback, and the base
        // callback is called right after posting.
        activity.handler.post(new RecommendShareSuccessToast(this));
        super.onComplete(platform, i, hashMap);
    }


    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        activity.handler.post(new RecommendShareErrorToast(this));
        super.onError(platform, i, throwable);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        activity.handler.post(new RecommendShareCancelToast(this));
        super.onCancel(platform, i);
    }
}
