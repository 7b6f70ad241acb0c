/*
 * Fetches the list in the background, using the stored user id and session id as query values. On
 * the main thread it then hides the progress view, copies the share fields and rebuilds
 * activity.taskList. removeCompletedTasks runs on every path, whether the reply succeeded,
 * reported a server error or failed to parse, so the list is always filtered even when it was not
 * refreshed.
 */
package com.alvera.partner.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.alvera.partner.R;
import com.alvera.partner.data.NewUserTask;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.net.RemoteContent;
import com.alvera.partner.utils.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Loads the new-user tasks this user has not done yet, with the text, title and image their
 * shares carry: {"status":"200","share_title","share_text","share_img","tasks":[{type,title,subtitle,point}]}.
 */
class NetworkCheckTask extends AsyncTask<Void, Void, String> {
	/** The server path of the new-user task list. */
	static final String newTaskUrl = "/newTask";

	final NewUserTaskActivity activity;

	NetworkCheckTask(NewUserTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		UserDataStore user = new UserDataStore(activity);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("user_id", user.getUserId());
		map.put("sid", user.getSessionId());
		return RemoteContent.fetchRemoteContent(AppHelper.buildUrl(newTaskUrl, map));
	}

	@Override
	protected void onPostExecute(String result) {
		activity.contentProgress.setVisibility(View.GONE);
		try {
			// A null or non-JSON reply throws here, before anything is changed, and ends in the
			// network-error toast with the old list kept.
			JSONObject jo = new JSONObject(result);
			if ("200".equals(jo.optString("status"))) {
				activity.shareTitle = jo.optString("share_title");
				activity.shareText = jo.optString("share_text");
				activity.shareImageUrl = jo.optString("share_img");
				// getJSONArray throws when "tasks" is missing, so a 200 reply without it also
				// shows the network error even though the share fields are already set.
				JSONArray tasks = jo.getJSONArray("tasks");
				// Cleared only once the array exists, so a failed reply keeps the old tasks; an
				// empty array leaves an empty list.
				activity.taskList.clear();
				for (int i = 0; i < tasks.length(); i++) {
					JSONObject t = tasks.getJSONObject(i);
					// The constructor takes title, subtitle, type and point in that order, which
					// differs from the JSON field order.
					activity.taskList.add(new NewUserTask(t.optString("title"), t.optString("subtitle"),
							t.optString("type"), t.optString("point")));
				}
			} else {
				Toast.makeText(activity, jo.optString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(activity, activity.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
		}
		activity.removeCompletedTasks();
	}
}
