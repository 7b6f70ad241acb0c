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

	 public PackageReporter(Context paramContext) {
		 this.context = paramContext;
		 this.networkChecker = NetworkChecker.getInstance();
	 }


	public void reportInstall(String pn) {
		if (networkChecker.isNetworkAvailable(context)) {
			UserDataStore userData = new UserDataStore(context);
			AppHelper instance = AppHelper.getInstance(context);
			LinkedHashMap<String, String> linkedHashMap =  new LinkedHashMap<String, String>();
			linkedHashMap.put("user_id", userData.getUserId());
			linkedHashMap.put("imei", instance.getImei());
			linkedHashMap.put("imsi", instance.getSubscriberId());
			linkedHashMap.put("pkname", pn);
			
			
			String resultJson = HttpUtil.get(AppHelper.buildUrl(ApiUrls.paseUrl, linkedHashMap));
			if (null != resultJson && resultJson.length()> 0) {
				
				try {
					JSONObject JsonObj = new JSONObject(resultJson);
					String status = "0";
	
					if (!JsonObj.isNull("status")) {
						status = JsonObj.getString("status");
					}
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
