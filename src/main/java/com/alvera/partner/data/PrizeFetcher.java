/*
 * Asks the prize endpoint for the user's prize view and copies status, prize_id,
 * prize_amount_total and date from the JSON reply into a PrizeInfo. A PrizeInfo is always
 * returned, even when the device is offline, the reply is empty or the JSON cannot be parsed; in
 * those cases the fields stay null. Because the fields are set one after another, a parse error
 * can leave some of them filled.
 */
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

	public PrizeFetcher(Context context) {
		this.context = context;
		this.networkChecker = NetworkChecker.getInstance();
	}

	public PrizeInfo fetchPrize() {
		PrizeInfo prizeInfo = new PrizeInfo();

		if (networkChecker.isNetworkAvailable(context)) {
			UserDataStore userData = new UserDataStore(context);
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("user_id", userData.getUserId());
			params.put("", userData.getSessionId());
			params.put("", "view");
			
			// The query parameters are added to ApiUrls.prizeUrl in insertion order: user id,
			// session id, then the constant "view".
			String url = AppHelper.appendParams(ApiUrls.prizeUrl, params);
			
			String resultJson = null;
			if(networkChecker.isNetworkAvailable(context)){
				resultJson = HttpUtil.get(url);
			}
			
			if (null != resultJson && resultJson.length()> 0) {
				
				try {
					JSONObject json = new JSONObject(resultJson);
	
					// A key that is missing or JSON null leaves its field unset instead of turning
					// it into a string.
					if (!json.isNull("status")) {
						prizeInfo.setStatus(json.getString("status"));
					}
	
					if (!json.isNull("prize_id")) {
						prizeInfo.setPrizeId(json.getString("prize_id"));
					}
	
					if (!json.isNull("prize_amount_total")) {
						prizeInfo.setPrizeAmountTotal(json.getString("prize_amount_total"));
					}
	
					if (!json.isNull("date")) {
						prizeInfo.setDate(json.getString("date"));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			AppHelper.log("Network not Available.");
		}
		return prizeInfo;

	}

}
