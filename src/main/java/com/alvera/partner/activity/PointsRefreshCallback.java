/*
 * HTTP callback that stores the reply's content and content2 texts in the activity's notification
 * when status is 200. It then shows the notification's user-info message in the remind view.
 */
package com.alvera.partner.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.alvera.partner.http.HttpCallback;

class PointsRefreshCallback extends HttpCallback {
    final SDKActivity activity;

    PointsRefreshCallback(SDKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        onUserInfoLoaded((String) t);
    }

    @Override
    public void onProgress(long strLength, long l) {
        // ignore
    }

    public void onUserInfoLoaded(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            // optInt reads a missing status as 0, so such a reply counts as not 200.
            if (json.optInt("status") == 200) {
                activity.notification.setExProMsg(json.optString("content"),
                        json.optString("content2"));
            }
        } catch (JSONException e) {
            // ignore
        }
        // This runs even when parsing fails or the status differs, so the view then shows the
        // message the notification already held.
        activity.remindView.setText(activity.notification.getUserInfoMsg());
    }

    @Override
    public void onFailure(Throwable error, int errorNo, String strMsg) {
        // ignore
    }
}
