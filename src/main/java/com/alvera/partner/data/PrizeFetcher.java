package com.alvera.partner.data;

import android.content.Context;

import com.alvera.partner.net.HttpUtil;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.NetworkChecker;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class PrizeFetcher {

	private Context context;
	private NetworkChecker networkChecker;

	public PrizeFetcher(Context paramContext) {
		this.context = paramContext;
		this.networkChecker = NetworkChecker.getInstance();
	}

	public PrizeInfo fetchPrize() {
		PrizeInfo updateInfo = new PrizeInfo();

		if (networkChecker.isNetworkAvailable(context)) {
			UserDataStore userData = new UserDataStore(context);
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("user_id", userData.getUserId());
			params.put("", userData.getSessionId());
			params.put("", "view");
			
			String url = AppHelper.appendParams(ApiUrls.prizeUrl, params);
			
			String resultJson = null;
			if(networkChecker.isNetworkAvailable(context)){
				resultJson = HttpUtil.get(url);
			}
			
			if (null != resultJson && resultJson.length()> 0) {
				
				try {
					JSONObject JsonObj = new JSONObject(resultJson);
	
					if (!JsonObj.isNull("status")) {
						updateInfo.setStatus(JsonObj.getString("status"));
					}
	
					if (!JsonObj.isNull("prize_id")) {
						updateInfo.setPrizeId(JsonObj.getString("prize_id"));
					}
	
					if (!JsonObj.isNull("prize_amount_total")) {
						updateInfo.setPrizeAmountTotal(JsonObj.getString("prize_amount_total"));
					}
	
					if (!JsonObj.isNull("date")) {
						updateInfo.setDate(JsonObj.getString("date"));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			AppHelper.log("Network not Available.");
		}
		return updateInfo;

	}

}
