/*
 * Asks the update endpoint whether a newer build exists, sending user id, session id, version
 * code, package name and channel as query parameters. On a newer version, checkUpdate fills the
 * public update fields and returns true, so callers read them only after a true result.
 * updateVersionCode is set on any status-200 reply, even when it is not newer.
 */
package com.alvera.partner.utils;

import android.content.Context;

import com.alvera.partner.activity.CrashApplication;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.net.RemoteContent;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
	private Context context;
	public String updateUrl;
	public String updateIntro;
	public String updateTitle;
	public String updateNeeded;
	public int updateVersionCode;
	private NetworkChecker networkChecker;

	public UpdateChecker(Context context) {
		this.context = context;
		networkChecker = NetworkChecker.getInstance();
	}

	public boolean checkUpdate() {
		AppHelper helper = AppHelper.getInstance(context);
		UserDataStore dataStore = new UserDataStore(context);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", dataStore.getUserId());
        params.put("sid", dataStore.getSessionId());
        params.put("v", helper.getVersionCode());
        params.put("pg", context.getPackageName());
        params.put("mk", CrashApplication.getInstance().getChannel());
        String requestUrl = AppHelper.buildUrl(ApiUrls.updateUrl, params);
        if (networkChecker.isNetworkAvailable(context)) {
            String reply = RemoteContent.fetchRemoteContent(requestUrl);
            if (reply != null && reply.length() > 0) {
                try {
                    JSONObject json = new JSONObject(reply);
                    // Versions compare as integers: update_vcode "12" against current "10" returns
                    // true, while an equal or lower value returns false.
                    if (!json.isNull("status") && json.getString("status").equals("200")) {
                        updateVersionCode = Integer.parseInt(json.getString("update_vcode"));
                        int curVersionCode = Integer.valueOf(helper.getVersionCode());
						if (updateVersionCode > curVersionCode) {
							this.updateUrl = json.getString("update_url");
							this.updateIntro = json.getString("update_intro");
							this.updateTitle = json.getString("update_title");
							this.updateNeeded = json.getString("update_need");
							return true;
						}
                    }
                } catch (JSONException e) {
                    // A malformed reply or missing key is printed, and the method ends in false.
                    e.printStackTrace();
                }
            }
        } else {
            AppHelper.log("Network not Available.");
        }
		return false;
	}
}
