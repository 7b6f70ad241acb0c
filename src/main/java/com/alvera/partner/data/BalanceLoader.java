/*
 * Fetches the user's balance figures synchronously over the network and returns them as a map of
 * strings. The stored user id and session id are sent as URL parameters. The raw "balance" value
 * is written back to UserDataStore whenever it is present. The map comes back empty when there is
 * no network, when the response is empty, or when the status is not "200".
 */
package com.alvera.partner.data;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.alvera.partner.net.RemoteContent;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.NetworkChecker;

/**
 * Fetch balance infomation from network and save it locally.
 */
public class BalanceLoader {
    private Context context;
    private NetworkChecker networkChecker;
    
    public BalanceLoader(Context context) {
        this.context = context;
        networkChecker = NetworkChecker.getInstance();
    }
    
    /** Fetch data from network. */
    public HashMap fetchBalance() {
        HashMap balance = new HashMap();
        // The first connectivity check skips reading UserDataStore and building the URL when
        // offline. The request itself is guarded again below.
        if(networkChecker.isNetworkAvailable(context)) {
            UserDataStore userData = new UserDataStore(context);
            String userId = userData.getUserId();
            String sessionId = userData.getSessionId();
            
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("user_id", userId);
            params.put("sid", sessionId);
            String url = AppHelper.buildUrl(ApiUrls.userInfoUrl, params);
            
            /** Get remote balance data. */
            String result = null;
            if(networkChecker.isNetworkAvailable(context)) {
                result = RemoteContent.fetchRemoteContent(url);
            }
            /** Parse balance data and save it to UserDataStore. */
            if (result != null && result.length() > 0) {
                try {
                   JSONObject jo = new JSONObject(result);
                   // Defaults to "0", so a missing or null status falls to the non-200 branch and
                   // the map stays empty.
                   String code = "0";
                   if(!jo.isNull("status")) {
                       code = jo.getString("status");
                   }
                   // Saved before the status check, so a balance from a non-200 response still
                   // overwrites the local copy.
                   if(!jo.isNull("balance")) {
                       userData.setLocalBalance(jo.getString("balance"));
                   }
                   
                   if (code != null && code.equals("200")) {
                	   // If status is "200" but a later key is missing, getString throws. The map
                	   // then keeps only the entries put before that key, e.g. just "balance" when
                	   // "recommendnum" is absent.
                	   balance.put("balance", jo.getString("balance"));
                       balance.put("recommendnum", jo.getString("recommendnum"));
                       balance.put("recommendbalance", jo.getString("recommendbalance"));
                       balance.put("exchangenum", jo.getString("exchangenum"));
                       // usednum is optional and is stored as "0" when absent, unlike the four
                       // keys above, which must be present.
                       if(jo.has("usednum")) {
                    	   balance.put("usednum", jo.getString("usednum"));
                       } else {
                    	   balance.put("usednum", "0");
                       }
                   }
               } catch (Exception e) {
                   // Failures are only printed. The caller gets whatever entries were added before
                   // the exception.
                   e.printStackTrace();
               }
           }
        }
        // Returned data and whether need to update UI is decided by responder(which invoke this method)
        return balance;
    }
}
