/*
 * HTTP callback for a share request that posts a ShareKeyPostTask carrying its key to the
 * activity's handler on success. The reply text, progress and failures are all ignored.
 */
package com.alvera.partner.activity;

import com.alvera.partner.http.HttpCallback;

class ShareRequestCallback extends HttpCallback {
    final ShareActivity activity;

    private final String key;

    ShareRequestCallback(ShareActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onSuccess(Object t) {
        onShareKeyLoaded((String) t);
    }

    @Override
    public void onProgress(long strLength, long l) {
    }

    public void onShareKeyLoaded(String reply) {

        activity.handler.post(new ShareKeyPostTask(this, key));
    }

    @Override
    public void onFailure(Throwable error, int errorNo, String strMsg) {
    }
}
