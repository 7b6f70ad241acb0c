/*
 * Fetches a text message for the current user from ApiUrls.promoteUrl. fetchMessage sends the
 * stored user id as user_id, parses the JSON reply, and returns its msg field only when status is
 * "200".
 */
package com.alvera.partner.data;

import android.content.Context;

import com.alvera.partner.net.RemoteContent;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.NetworkChecker;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class MessageRepository {
    private NetworkChecker networkUtil;
    private Context context;

    public MessageRepository(Context context) {
        this.context = context;
        this.networkUtil = NetworkChecker.getInstance();
    }

    public String fetchMessage() {
        // An empty string is returned when there is no network, the reply is empty, the status is
        // anything but "200" (a missing status defaults to "0"), or parsing fails.
        String result = "";
        if (networkUtil.isAvailable(context)) {
            UserDataStore userDataStore = new UserDataStore(context);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("user_id", userDataStore.getUserId());
            String json = RemoteContent.fetchRemoteContent(AppHelper.buildUrl(ApiUrls.promoteUrl, map));
            if (json != null && json.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String status = "0";

                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }

                    if ((status != null) && status.equals("200")) {
                        // getString throws if msg is absent; the catch below then leaves result
                        // empty.
                        result = jsonObject.getString("msg");
                    } else {
                        AppHelper.log("no result");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppHelper.log("Network not Available.");
        }


        return result;
    }
}
