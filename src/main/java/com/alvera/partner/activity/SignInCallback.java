/*
 * Both outcomes first dismiss the activity's sending dialog if there is one. A reply that is not
 * JSON is handed to onFailure, which dismisses the dialog again and shows the network error.
 */
package com.alvera.partner.activity;

import android.widget.Toast;

import com.alvera.partner.R;
import com.alvera.partner.http.HttpCallback;

import org.json.JSONObject;

/**
 * The sign-in reply: status "200" with the new balance records the "sign" task as done; any other
 * status shows the server's message.
 */
class SignInCallback extends HttpCallback {
	final NewUserTaskActivity activity;

	private final String url;

	SignInCallback(NewUserTaskActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onSuccess(Object t) {
		if (activity.sendingDialog != null) {
			activity.sendingDialog.dismiss();
		}
		try {
			JSONObject jo = new JSONObject((String) t);
			if ("200".equals(jo.optString("status"))) {
				// The balance is shown exactly as the server sent it.
				Toast.makeText(activity, "签到成功，余额" + jo.optString("balance") + "元", Toast.LENGTH_SHORT).show();
				// Records "sign" and notifies the refresh URI, so TaskRefreshObserver removes the
				// sign-in task from the list.
				PostLogCallback.recordDone(activity, "sign");
			} else {
				Toast.makeText(activity, jo.optString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			onFailure(e, 0, (String) t);
		}
	}

	@Override
	public void onFailure(Throwable error, int errorNo, String strMsg) {
		// The null check allows sign-in calls made without a sending dialog.
		if (activity.sendingDialog != null) {
			activity.sendingDialog.dismiss();
		}
		Toast.makeText(activity, activity.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
	}
}
