/*
 * Parses the share-task list reply into the activity's shareTasks and then updates the share page
 * views in every case: success, parse error or request failure.
 */
package com.alvera.partner.viewpager;

import android.view.View;

import com.alvera.partner.data.ShareTask;
import com.alvera.partner.data.ShareType;
import com.alvera.partner.http.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Share page: fills shareTasks from the hallDataUrl reply, {"status":200,"data":[task...]}, each
 * task with its share types in "share_cate" ([{"name","money"}]).
 */
class ShareTaskListCallback extends HttpCallback {

	final ViewPagerActivity activity;

	ShareTaskListCallback(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object content) {
		try {
			JSONObject jobj = new JSONObject((String) content);
			// Any status other than 200 leaves the previous list as it was; only a 200 reply
			// clears and refills it.
			if (jobj.optInt("status") == 200) {
				JSONArray ja = jobj.getJSONArray("data");
				// Clearing comes after the data array is read, so a reply without one throws first
				// and keeps the old list; a bad entry part-way leaves the earlier entries added.
				activity.shareTasks.clear();
				for (int i = 0; i < ja.length(); i++) {
					activity.shareTasks.add(parseTask(ja.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Also reached after a JSONException, so the progress views never keep spinning.
		showList();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		showList();
	}

	private void showList() {
		activity.shareAdapter.notifyDataSetChanged();
		activity.shareProgress.setVisibility(View.GONE);
		activity.titleProgress.setVisibility(View.GONE);
		activity.refreshButton.setVisibility(View.VISIBLE);
		// The size is read after parsing, so a failed reply shows the list again if old tasks
		// remain.
		if (activity.shareTasks.size() > 0) {
			activity.shareListView.setVisibility(View.VISIBLE);
		} else {
			activity.shareEmptyText.setVisibility(View.VISIBLE);
		}
	}

	static ShareTask parseTask(JSONObject obj) throws JSONException {
		ShareTask task = new ShareTask();
		task.setAdid(obj.optString("adid"));
		task.setIcon(obj.optString("icon"));
		task.setName(obj.optString("name"));
		task.setTitle(obj.optString("title"));
		task.setIntro(obj.optString("intro"));
		task.setShare_price(obj.optString("share_price"));
		task.setShare_text(obj.optString("share_text"));
		task.setShare_img(obj.optString("share_img"));
		task.setShare_url(obj.optString("share_url"));
		task.setComment(obj.optString("comment"));
		ArrayList types = new ArrayList();
		JSONArray ja = obj.optJSONArray("share_cate");
		// A missing share_cate gives an empty type list rather than null, and optString turns each
		// missing field into an empty string.
		for (int i = 0; ja != null && i < ja.length(); i++) {
			ShareType type = new ShareType();
			type.setName(ja.getJSONObject(i).optString("name"));
			type.setMoney(ja.getJSONObject(i).optString("money"));
			types.add(type);
		}
		task.setShare_cate(types);
		return task;
	}
}
