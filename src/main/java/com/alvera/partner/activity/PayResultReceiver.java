/*
 * Broadcast receiver that parses a JSON payment result from the "content" extra. It takes the
 * Number field of the first entry in the Pay array and reports it as income through the SDK
 * activity.
 */
package com.alvera.partner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayResultReceiver extends BroadcastReceiver {
    final SDKActivity activity;

    PayResultReceiver(SDKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.e("BroadCastReceiver",
                "result=" + bundle.getString("content"));
        String content = bundle.getString("content");
        // A missing or empty content skips parsing, so nothing is reported.
        if (!TextUtils.isEmpty(content)) {
            // A missing key or an empty Pay array throws JSONException, which is printed, and no
            // income is reported.
            try {
                JSONObject object = new JSONObject(content);
                object = object.getJSONObject("");
                JSONArray payArray = object.getJSONArray("Pay");
                object = (JSONObject) payArray.get(0);
                String number = object.getString("Number");
                activity.reportIncome("", number);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
