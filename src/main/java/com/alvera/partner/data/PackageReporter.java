/*
 * Tells the report endpoint that a package was installed, sending the user id, IMEI, IMSI and
 * package name as URL parameters. The request is built only when NetworkChecker reports a network.
 * The JSON reply is only logged, and nothing is returned to the caller.
 */
package com.alvera.partner.data;

import android.content.Context;

import com.alvera.partner.net.HttpUtil;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.NetworkChecker;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class PackageReporter {
	 private Context context;
	 private NetworkChecker networkChecker;

	 public PackageReporter(Context context) {
		 this.context = context;
		 this.networkChecker = NetworkChecker.getInstance();
	 }


	/**
	 * Returns silently when offline, when the reply is null or empty, or when the JSON cannot be
	 * parsed; parse errors are printed.
	 */
	public void reportInstall(String packageName) {
		if (networkChecker.isNetworkAvailable(context)) {
			UserDataStore userData = new UserDataStore(context);
			AppHelper helper = AppHelper.getInstance(context);
			LinkedHashMap<String, String> params =  new LinkedHashMap<String, String>();
			params.put("user_id", userData.getUserId());
			params.put("imei", helper.getImei());
			params.put("imsi", helper.getSubscriberId());
			params.put("pkname", packageName);
			
			
			// buildUrl takes the endpoint and the ordered parameter map; HttpUtil.get gives back
			// the body as a string.
			String resultJson = HttpUtil.get(AppHelper.buildUrl(ApiUrls.paseUrl, params));
			if (null != resultJson && resultJson.length()> 0) {
				
				try {
					JSONObject json = new JSONObject(resultJson);
					String status = "0";
	
					if (!json.isNull("status")) {
						status = json.getString("status");
					}
					// A missing or null status stays "0" and counts as no result; only the exact
					// string "200" is logged as success.
					if (status != null && status.equals("200")) {
						AppHelper.log("pase success");
					}
					else{
						AppHelper.log("no result");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
