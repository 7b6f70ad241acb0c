/*
 * Fetches a notice synchronously from the network, sending the stored user id as the only URL
 * parameter, and returns its URL and content in a NoticeInfo. A NoticeInfo is returned in every
 * case. When offline, when the response is empty or when parsing fails, its fields stay null, and
 * only the offline case is logged.
 */
package com.alvera.partner.data;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.alvera.partner.net.RemoteContent;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.NetworkChecker;

/**
 * Fetch notice infomation from network.
 */
public class NoticeLoader {
    private Context context;
    private NetworkChecker networkChecker;
    
    public NoticeLoader(Context context) {
        this.context = context;
        networkChecker = NetworkChecker.getInstance();
    }
    
    /** Fetch data from network. */
    public NoticeInfo fetchNotice() {
        NoticeInfo notice = new NoticeInfo();
        
        // The outer check skips reading UserDataStore when offline, and the inner one guards the
        // request itself.
        if(networkChecker.isNetworkAvailable(context)) {
            UserDataStore userData = new UserDataStore(context);
            String userId = userData.getUserId();
            
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("user_id", userId);
            String url = AppHelper.buildUrl(ApiUrls.weiboUrl, params);
            
            /** Get remote notice data. */
            String result = null;
            if(networkChecker.isNetworkAvailable(context)) {
                result = RemoteContent.fetchRemoteContent(url);
            }
            /** Parse notice data. */
            if (result != null && result.length() > 0) {
                try {
                   JSONObject jo = new JSONObject(result);
                   // The status value is read but not used, so the notice fields are filled
                   // whatever the status is.
                   if(!jo.isNull("status")) {
                       jo.getString("status");
                   }
                   // Missing or null keys are skipped, leaving that field null instead of failing
                   // the parse.
                   if(!jo.isNull("url")) {
                       notice.setUrl(jo.getString("url"));
                   }
                   if(!jo.isNull("content")) {
                       notice.setContent(jo.getString("content"));
                   }
               } catch (Exception e) {
                   // If parsing fails after url was set, the returned notice keeps the url without
                   // content.
                   e.printStackTrace();
               }
           }
        } else {
            AppHelper.log("Network not Available.");
        }
        // Returned data and whether need to update UI is decided by responder(which invoke this method)
        return notice;
    }
}
