/*
 * A reply counts as success only when its JSON status is "200"; any other status or an unparseable
 * body falls through to onFailure, which shows the network-error toast. recordDone is static so
 * that SignInCallback can record its task the same way.
 */
package com.alvera.partner.activity;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.alvera.partner.R;
import com.alvera.partner.http.HttpCallback;

import org.json.JSONObject;

/**
 * The server took a new-user task's log: the task (taskType) is recorded as done in
 * prefs "newTask" key "tasks", and the task list is told to refresh.
 */
class PostLogCallback extends HttpCallback {
	final NewUserTaskActivity activity;

	private final String taskType;

	PostLogCallback(NewUserTaskActivity activity, String taskType) {
		this.activity = activity;
		this.taskType = taskType;
	}

	@Override
	public void onSuccess(Object t) {
		try {
			if ("200".equals(new JSONObject((String) t).optString("status"))) {
				recordDone(activity, taskType);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		onFailure(null, 0, (String) t);
	}

	@Override
	public void onFailure(Throwable error, int errorNo, String strMsg) {
		Toast.makeText(activity, activity.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
	}

	static void recordDone(Context context, String type) {
		// Appends the type and a comma to the stored list, e.g. "sign," becomes
		// "sign,share_qzone,"; a repeated type is appended again, not merged.
		String done = context.getSharedPreferences("newTask", 0).getString("tasks", "");
		// commit writes synchronously, so the new list is stored before observers are told below.
		context.getSharedPreferences("newTask", 0).edit().putString("tasks", done + type + ",").commit();
		// This notification wakes TaskRefreshObserver, which takes the done tasks off the list.
		context.getContentResolver().notifyChange(Uri.parse("content://NewTaskActivity.refresh"), null);
	}
}
