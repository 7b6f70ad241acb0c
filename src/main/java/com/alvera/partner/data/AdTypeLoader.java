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
     * Returns the server's "type", or "-1" when offline, adid is empty, the request fails, status
     * is not "200", or "type" is null.
     */
    public String getAdType(String adid, String pkg_name) {
        if (!this.networkUtil.isNetworkAvailable(this.context)) {
            return "-1";
        }
        if ("".equals(adid)) {
            return "-1";
        }
        String str;
        UserDataStore localDataUtil = new UserDataStore(this.context);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("user_id", localDataUtil.getUserId());
        linkedHashMap.put("sid", localDataUtil.getSessionId());
        linkedHashMap.put("adid", adid);
        linkedHashMap.put("pkgname", pkg_name);
        String buildUrl = AppHelper.buildUrl(ApiUrls.uploadTypeUrl, linkedHashMap);
        String response = null;
        if (this.networkUtil.isNetworkAvailable(this.context)) {
            response = RemoteContent.fetchRemoteContent(buildUrl);
        }
        if (response != null && response.length() > 0) {
            try {
                JSONObject jSONObject = new JSONObject(response);
                str = "0";
                if (!jSONObject.isNull("status")) {
                    str = jSONObject.getString("status");
                }
                // Every reply other than status "200" with a non-null "type" falls through to
                // "-1".
                if (str != null && str.equals("200") && !jSONObject.isNull("type")) {
                    return jSONObject.getString("type");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        str = "-1";
        return str;
    }
}
