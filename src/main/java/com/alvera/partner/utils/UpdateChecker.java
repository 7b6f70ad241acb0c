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
        LinkedHashMap<String, String> payload = new LinkedHashMap<String, String>();
        payload.put("user_id", dataStore.getUserId());
        payload.put("sid", dataStore.getSessionId());
        payload.put("v", helper.getVersionCode());
        payload.put("pg", context.getPackageName());
        payload.put("mk", CrashApplication.getInstance().getChannel());
        String updateUrl = AppHelper.buildUrl(ApiUrls.updateUrl, payload);
        if (networkChecker.isNetworkAvailable(context)) {
            String appList = RemoteContent.fetchRemoteContent(updateUrl);
            if (appList != null && appList.length() > 0) {
                try {
                    JSONObject appListObject = new JSONObject(appList);
                    if (!appListObject.isNull("status") && appListObject.getString("status").equals("200")) {
                        updateVersionCode = Integer.parseInt(appListObject.getString("update_vcode"));
                        int curVersionCode = Integer.valueOf(helper.getVersionCode());
						if (updateVersionCode > curVersionCode) {
							this.updateUrl = appListObject.getString("update_url");
							this.updateIntro = appListObject.getString("update_intro");
							this.updateTitle = appListObject.getString("update_title");
							this.updateNeeded = appListObject.getString("update_need");
							return true;
						}
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppHelper.log("Network not Available.");
        }
		return false;
	}
}
