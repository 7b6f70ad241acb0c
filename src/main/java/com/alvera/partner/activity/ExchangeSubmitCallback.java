/*
 * Handles the server reply to an exchange submission for one item. It reports back through
 * ExchangeList's shared fields: the progress dialog opened before the submit, the directExchange
 * flag, userInfo and resultHandler. Parse errors and request failures only cancel the progress
 * dialog.
 */
package com.alvera.partner.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.alvera.partner.data.ExchangeItem;
import com.alvera.partner.utils.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ExchangeSubmitCallback extends
		com.alvera.partner.http.HttpCallback {
	private final ExchangeItem item;
	final ExchangeList list;

	ExchangeSubmitCallback(ExchangeList list, ExchangeItem item) {
		super();
		this.list = list;
		this.item = item;
	}

	@Override
	public void onResult(Object content) {
		handleExchangeResponse((String) content);
	}

	/**
	 * Status 200 refreshes the user, clears directExchange and posts an "ok" result message. Any
	 * other status closes the progress dialog and shows the server's msg.
	 */
	public void handleExchangeResponse(String content) {
        try {
            JSONObject jobj = new JSONObject(content);
            int status = jobj.optInt("status");
            String msg = jobj.optString("msg");
            if (200 == status) {
            	AppHelper.log("exchange success");
            	list.userInfo.refresh();
            	list.directExchange = false;
                // The result goes to resultHandler as a Bundle holding "result" "ok" and the
                // item's amount under "exchange_amount"; on success the progress dialog is not
                // cancelled here.
                Message m = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result", "ok");
                bundle.putString("exchange_amount", item.getAmount());
                m.setData(bundle);
                list.resultHandler.sendMessage(m);
                Toast.makeText(list, msg, Toast.LENGTH_LONG).show();
            } else {
            	AppHelper.log("exchange failed");
            	list.progressDialog.cancel();
            	Toast.makeText(list, msg, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
        	list.progressDialog.cancel();
        }
        // The base class's onResult runs after this handling on every path, a parse error
        // included.
        super.onResult(content);
    }

	@Override
	public void onFailure(Throwable error, int errorNo, String strMsg) {
		list.progressDialog.cancel();
	}
}
