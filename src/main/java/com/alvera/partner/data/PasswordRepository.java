/*
 * Changes the user's password on the server and returns the status string from the reply.
 * changePassword reads the user id, session id and stored old password from UserDataStore, and the
 * IMEI from AppHelper. It puts the ids and the changePass operation in the query of
 * ApiUrls.userPageUrl and sends both passwords as form data.
 */
package com.alvera.partner.data;

import android.content.Context;

import com.alvera.partner.net.RemoteContent;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.NetworkChecker;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordRepository {
    private NetworkChecker networkUtil;
    private Context context;

    public PasswordRepository(Context context) {
        this.context = context;
        this.networkUtil = NetworkChecker.getInstance();
    }

    public String changePassword(String newPassword) {
        // "-1" means no status was read: the network was down, the reply was empty, or the reply
        // had no status field.
        String status = "-1";
        if (networkUtil.isAvailable(context)) {

            AppHelper appHelper = AppHelper.getInstance(context);
            UserDataStore userDataStore = new UserDataStore(context);
            String oldPassword = userDataStore.getPassword();
            String imei = appHelper.getImei();
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("user_id", userDataStore.getUserId());
            params.put("o", "changePass");
            params.put("sid", userDataStore.getSessionId());
            params.put("imei", imei);
            // the passwords go in the body of a POST, out of the URL
            LinkedHashMap<String, String> form = new LinkedHashMap<>();
            form.put("new_password", newPassword);
            form.put("password", oldPassword);
            String url = AppHelper.buildUrl(ApiUrls.userPageUrl, params);
            String json = null;
            if (networkUtil.isAvailable(context)) {
                json = RemoteContent.fetchRemoteContent(url, AppHelper.appendParams("", form));
            }
            if (json != null && json.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing status makes getString throw before this assignment, so status
                    // stays "-1". Any other status value, not only "200", is returned unchanged to
                    // the caller.
                    status = jsonObject.getString("status");
                    if (!jsonObject.isNull("status")) {
                        if (jsonObject.getString("status").equals("200")) {
                            status = jsonObject.getString("status");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return status;
    }
}
