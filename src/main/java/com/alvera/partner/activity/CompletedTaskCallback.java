/*
 * Parses a JSON reply of completed tasks into a caller-owned list, notifies the adapter, then
 * swaps the progress view for the content and shows either the list or the empty view. The
 * ExchangeList constructor wires it to that activity's hall fields, while the public constructor
 * lets another screen pass its own list, adapter and views.
 */
package com.alvera.partner.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.alvera.partner.data.CompletedTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Fills a completed-task list (ExchangeList's, or the hall page of ViewPagerActivity through its
 * subclass) and reveals its views.
 */
public class CompletedTaskCallback extends com.alvera.partner.http.HttpCallback {
	/**
	 * Filled in place, so the caller's own list instance holds the new items after each reply.
	 */
	final List items;
	final BaseAdapter adapter;
	final View contentView, progressView, listView, emptyView;

	CompletedTaskCallback(ExchangeList list) {
		this(list.completedTasks, list.exchangeAdapter, list.hallContentLayout,
				list.hallProgressLayout, list.hallListView, list.hallEmptyText);
	}

	public CompletedTaskCallback(List items, BaseAdapter adapter, View contentView,
			View progressView, View listView, View emptyView) {
		super();
		this.items = items;
		this.adapter = adapter;
		this.contentView = contentView;
		this.progressView = progressView;
		this.listView = listView;
		this.emptyView = emptyView;
	}

	@Override
	public void onResult(Object content) {
		loadCompletedTasks((String) content);
	}

	/**
	 * Fills the items from the "data" array. A status other than 200 keeps the old items but
	 * still reveals the hall views.
	 */
	public void loadCompletedTasks(String content) {
        try {
            JSONObject jobj = new JSONObject(content);
            if (jobj.optInt("status") == 200) {
                JSONArray ja = jobj.getJSONArray("data");
                // A missing or malformed "data" array throws before this point, which leaves the
                // items untouched and skips every view change below.
                items.clear();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject obj = ja.getJSONObject(i);
                    CompletedTask item = CompletedTask.fromJSONToThis(obj);
                    items.add(item);
                }
            }

            adapter.notifyDataSetChanged();
            contentView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);

            // Neither view is set GONE here, so a view made visible by an earlier reply stays
            // visible.
            if (items.size() > 0) {
            	listView.setVisibility(View.VISIBLE);
            } else {
            	emptyView.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
        }
    }
}
