/*
 * HTTP callback for the user-info load task. On a status 200 reply it stores the content and
 * content2 texts in the activity's notification, then shows the notification's message in the
 * message text.
 */
package com.alvera.partner.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.alvera.partner.http.HttpCallback;

class UserInfoRefreshCallback extends HttpCallback {

    final UserInfoActivity.UserInfoLoadTask parent;

    UserInfoRefreshCallback(UserInfoActivity.UserInfoLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object t) {
        onUserInfoLoaded((String) t);
    }

    @Override
    public void onProgress(long strLength, long l) {

    }

    public void onUserInfoLoaded(String reply) {

        try {
            JSONObject json = new JSONObject(reply);
            if (json.optInt("status") == 200) {
                parent.activity.notification.setExProMsg(json.optString("content"), json.optString("content2"));
            }
        } catch (JSONException e) {
            // ignore
        }
        // This runs even when parsing fails or the status differs, so the text then falls back to
        // the message the notification already held.
        parent.activity.messageText.setText(parent.activity.notification.getUserInfoMsg());
    }

    @Override
    public void onFailure(Throwable error, int errorNo, String strMsg) {

    }
}
