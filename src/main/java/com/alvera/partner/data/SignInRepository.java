/*
 * Submits a sign-in of a given type for the current user and turns the reply into a map.
 * getSignInResult sends the user id, session id and type to ApiUrls.signUrl. On status "200" it
 * writes the balance, sign-in days and new-user flag into UserDataStore. On status "201" it copies
 * display texts into the returned map instead.
 */
package com.alvera.partner.data;

import android.content.Context;

import com.alvera.partner.net.RemoteContent;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.NetworkChecker;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class SignInRepository {
    private NetworkChecker networkUtil;
    private Context context;

    public SignInRepository(Context context) {
        this.context = context;
        this.networkUtil = NetworkChecker.getInstance();
    }

    public HashMap getSignInResult(Integer type) {
        // This raw HashMap stays empty when there is no network, the reply is empty, the status is
        // neither "200" nor "201", or parsing fails.
        HashMap result = new HashMap();
        if (networkUtil.isAvailable(context)) {
            UserDataStore userDataStore = new UserDataStore(context);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("user_id", userDataStore.getUserId());
            map.put("sid", userDataStore.getSessionId());
            // String.valueOf on a null Integer gives "null", so the query always carries a type
            // parameter.
            map.put("type", String.valueOf(type));
            String url = AppHelper.buildUrl(ApiUrls.signUrl, map);
            String json = null;
            if (networkUtil.isAvailable(context)) {
                json = RemoteContent.fetchRemoteContent(url);
            }
            if (json != null && json.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String status = "0";
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }
                    if ((status != null) && status.equals("200")) {
                        if (!jsonObject.isNull("balance")) {
                            userDataStore.setLocalBalance(jsonObject.getString("balance"));
                        }
                        if (!jsonObject.isNull("user_signdays")) {
                            userDataStore.setSignDays(jsonObject.getString("user_signdays"));
                            // The signed flag is set only when user_signdays came back, not on
                            // every 200 reply.
                            userDataStore.setSigned("1");
                        }
                        if (!jsonObject.isNull("newuser")) {
                            userDataStore.setNewUser(jsonObject.getString("newuser"));
                        }
                        // Callers learn of success only through this key; the values written to
                        // UserDataStore are not returned in the map.
                        result.put("result", "success");
                    } else if ((status != null) && status.equals("201")) {
                        // On 201 nothing is written to UserDataStore. Only the texts that are
                        // present and non-null are copied, so the map may hold any subset of
                        // title1, title2, info1 and info2.
                        if (!jsonObject.isNull("title1")) {
                            result.put("title1", jsonObject.getString("title1"));
                        }
                        if (!jsonObject.isNull("title2")) {
                            result.put("title2", jsonObject.getString("title2"));
                        }
                        if (!jsonObject.isNull("info1")) {
                            result.put("info1", jsonObject.getString("info1"));
                        }
                        if (!jsonObject.isNull("info2")) {
                            result.put("info2", jsonObject.getString("info2"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
