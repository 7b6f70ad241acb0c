/*
 * Handles the reply to a DepthExperienceActivity request. It shows the server's status_message as
 * a toast and closes the activity when status is "200". The loading indicator is hidden whether
 * the reply parsed, failed to parse or the request failed.
 */
package com.alvera.partner.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class DepthExperienceCallback extends
		com.alvera.partner.http.HttpCallback2 {
	final DepthExperienceActivity activity;

	DepthExperienceCallback(DepthExperienceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject obj = new JSONObject(content);
            String status = obj.getString("status");
            String msg = obj.getString("status_message");
            if (status.equals("200")) {
            	activity.finish();
            }
            // Shown even after finish(), because the application context is not tied to the
            // closing activity.
            Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.hideLoading();
    }

    @Override
    public void onFailure(Throwable throwable, String message) {
        super.onFailure(throwable, message);
        activity.hideLoading();
    }
}
