package com.alvera.partner.activity;

import android.view.View;

import com.alvera.partner.data.CompletedTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CompletedTaskCallback extends com.alvera.partner.http.HttpCallback {
	final ExchangeList list;

	CompletedTaskCallback(ExchangeList list) {
		super();
		this.list = list;
	}

	@Override
	public void onResult(Object content) {
		loadCompletedTasks((String) content);
	}

	/**
	 * Fills exchangeItems from the "data" array. A status other than 200 keeps the old items but
	 * still reveals the hall views.
	 */
	public void loadCompletedTasks(String content) {
        try {
            JSONObject jobj = new JSONObject(content);
            if (jobj.optInt("status") == 200) {
                JSONArray ja = jobj.getJSONArray("data");
                // A JSON error inside the loop leaves a partly filled list and skips every view
                // update below.
                list.exchangeItems.clear();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject obj = ja.getJSONObject(i);
                    CompletedTask item = CompletedTask.fromJSONToThis(obj);
                    list.exchangeItems.add(item);
                }
            }

            list.exchangeAdapter.notifyDataSetChanged();
            list.hallContentLayout.setVisibility(View.VISIBLE);
            list.hallProgressLayout.setVisibility(View.GONE);

            if (list.exchangeItems.size() > 0) {
            	list.hallListView.setVisibility(View.VISIBLE);
            } else {
            	list.hallEmptyText.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
        }
    }
}
