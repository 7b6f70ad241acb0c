/*
 * Asks the server for a URL tied to one ad and returns it as a string. The constructor keeps the
 * Context and the shared NetworkChecker. getAdUrl reads the user id from UserDataStore and builds
 * a query on ApiUrls.adinUrl with that id and the ad id. It fetches the query through
 * RemoteContent and takes the url field of the JSON reply.
 */
package com.alvera.partner.data;

import android.content.Context;

import com.alvera.partner.net.RemoteContent;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.NetworkChecker;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class AdUrlRepository {
    private NetworkChecker networkUtil;
    private Context context;

    public AdUrlRepository(Context context) {
        this.context = context;
        this.networkUtil = NetworkChecker.getInstance();
    }

    public String getAdUrl(String adId) {
        // The result stays "1" when the network is down, the reply is empty or can't be parsed, or
        // the reply has no non-null url field, so the return value alone doesn't tell these cases
        // apart.
        String result = "1";
        if (networkUtil.isAvailable(context)) {
            UserDataStore userDataStore = new UserDataStore(context);
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("userid", userDataStore.getUserId());
            params.put("adid", adId);
            String url = AppHelper.buildUrl(ApiUrls.adinUrl, params);
            String json = null;
            // Connectivity is checked again right before the fetch; if it fails here, json stays
            // null and the "1" default is returned.
            if (networkUtil.isAvailable(context)) {
                json = RemoteContent.fetchRemoteContent(url);
            }
            if (json != null && json.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String status = "0";
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }
                    if (!jsonObject.isNull("url")) {
                        result = jsonObject.getString("url");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
