/*
 * Asks the server which type applies to an ad in a given package and returns that type string, or
 * "-1" whenever it cannot. The request carries the user and session ids from UserDataStore, and
 * the reply must be JSON with status "200" and a non-null "type".
 */
package com.alvera.partner.data;

import android.content.Context;

import com.alvera.partner.net.RemoteContent;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.NetworkChecker;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class AdTypeLoader {
    private Context context;
    private NetworkChecker networkUtil;

    public AdTypeLoader(Context context) {
        this.context = context;
        this.networkUtil = NetworkChecker.getInstance();
    }

    /**
     * Returns "-1" when there is no network, the adid is empty, the reply is missing or empty, the
     * status is not "200", the type is null or the JSON cannot be parsed. A null adid passes the
     * empty check and goes into the query as is.
     */
    public String getAdType(String adid, String pkgName) {
        if (!this.networkUtil.isNetworkAvailable(this.context)) {
            return "-1";
        }
        if ("".equals(adid)) {
            return "-1";
        }
        String status;
        UserDataStore userData = new UserDataStore(this.context);
        LinkedHashMap params = new LinkedHashMap();
        params.put("user_id", userData.getUserId());
        params.put("sid", userData.getSessionId());
        params.put("adid", adid);
        params.put("pkgname", pkgName);
        String url = AppHelper.buildUrl(ApiUrls.uploadTypeUrl, params);
        String response = null;
        // Connectivity is checked again right before the fetch. If it has dropped, response stays
        // null and the method falls through to "-1".
        if (this.networkUtil.isNetworkAvailable(this.context)) {
            response = RemoteContent.fetchRemoteContent(url);
        }
        if (response != null && response.length() > 0) {
            try {
                JSONObject json = new JSONObject(response);
                status = "0";
                // A missing or null status keeps "0", which never equals "200".
                if (!json.isNull("status")) {
                    status = json.getString("status");
                }
                if (status != null && status.equals("200") && !json.isNull("type")) {
                    return json.getString("type");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "-1";
    }
}
