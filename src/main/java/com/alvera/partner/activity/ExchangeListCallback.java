package com.alvera.partner.activity;

import android.view.View;

import com.alvera.partner.data.Exchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExchangeListCallback extends com.alvera.partner.http.HttpCallback {
	final ExchangeList list;

	ExchangeListCallback(ExchangeList list) {
		super();
		this.list = list;
	}

	@Override
	public void onResult(Object content) {
		loadExchanges((String) content);
	}

	/**
	 * Fills exchanges from the reply. On any status other than 200 the old items stay, but the
	 * views are still refreshed.
	 */
	public void loadExchanges(String content) {
        try {
            JSONObject jobj = new JSONObject(content);
            if (jobj.optInt("status") == 200) {
                JSONArray ja = jobj.getJSONArray("exchanges");
                list.notification.setExProMsg(jobj.optString("content"), jobj.optString("content2"));
                // The list is cleared only after getJSONArray succeeds, so a missing "exchanges"
                // key keeps the previous items. A JSON error skips the view updates below and ends the
                // loading with the empty text.
                list.exchanges.clear();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject obj = ja.getJSONObject(i);
                    Exchange e = Exchange.fromJSONToThis(obj);
                    list.exchanges.add(e);
                }
            }

            list.exchangeAdapter.notifyDataSetChanged();
            list.progressLayout.setVisibility(View.GONE);

            if (list.exchanges.size() > 0) {
            	list.contentScroll.setVisibility(View.VISIBLE);
            } else {
            	list.emptyText.setVisibility(View.VISIBLE);
            }

            list.messageText.setText(list.notification.getExchangeMsg());
            list.exchangeContentList.showExchanges(list.exchanges);
        } catch (JSONException e1) {
            list.progressLayout.setVisibility(View.GONE);
            list.emptyText.setVisibility(View.VISIBLE);
        }
    }
}
