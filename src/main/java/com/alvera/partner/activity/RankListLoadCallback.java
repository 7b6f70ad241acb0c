/*
 * Fills one page of the rank list from a JSON reply. The position selects that page's item list,
 * adapter, my-rank label, content layout and empty view from the activity's lists. A status 200
 * reply replaces the page's items with Rank objects built from its data array, while any other
 * status keeps the old items. In every case the loading view is hidden, and then either the result
 * view or the empty view is shown.
 */
package com.alvera.partner.activity;

import android.view.View;
import android.widget.TextView;

import com.alvera.partner.R;
import com.alvera.partner.data.Rank;
import com.alvera.partner.http.HttpCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RankListLoadCallback extends HttpCallback {
    final RankListActivity activity;

    private final View loadingView;
    private final View resultView;
    /**
     * Index into each of the activity's per-page lists, so every one of them must hold an entry at
     * this position.
     */
    private final int position;

    RankListLoadCallback(RankListActivity activity, int position, View loadingView,
                         View resultView) {
        this.activity = activity;
        this.position = position;
        this.loadingView = loadingView;
        this.resultView = resultView;
    }

    @Override
    public void onSuccess(Object t) {
        updateRankList((String) t);
    }

    public void updateRankList(String s) {
        try {
            List<Rank> ranklist = activity.itemLists.get(position);
            JSONObject json = new JSONObject(s);
            if (json.optInt("status") == 200) {
                TextView myRankView = activity.myRankViews.get(position);
                myRankView.setText(activity.getString(R.string.my_rank_is,
                        json.optString("myrank")));
                myRankView.setVisibility(View.VISIBLE);
                JSONArray jsonArray = json.getJSONArray("data");
                // getJSONArray throws before this line when data is absent, so such a reply keeps
                // the old items and ends in the catch branch.
                ranklist.clear();
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject itemJson = jsonArray.getJSONObject(j);
                    Rank item = Rank.fromJSONToThis(itemJson);
                    ranklist.add(item);
                }
            }
            activity.listAdapters.get(position).notifyDataSetChanged();
            activity.contentLayouts.get(position).setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            // This is decided on the list as it stands, so a non-200 reply over earlier items
            // still shows the result view.
            if (ranklist.size() > 0) {
                resultView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyViews.get(position).setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // a reply that is no JSON ends the loading with the empty text
            loadingView.setVisibility(View.GONE);
            activity.emptyViews.get(position).setVisibility(View.VISIBLE);
        }
    }
}
