/*
 * Fetches the list of free items for the stored user and session and wraps it in a BannerInfo.
 * loadFreeTypes builds the query from UserDataStore and fetches it through RemoteContent. It reads
 * the JSON reply into FreeItem objects and sets them as the BannerInfo's images. Every failure
 * path still returns a BannerInfo, with an empty list and possibly no title.
 */
package com.alvera.partner.data;

import android.content.Context;

import com.alvera.partner.net.RemoteContent;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.NetworkChecker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeTypeLoader {
    private Context context;
    private NetworkChecker networkUtil;

    public FreeTypeLoader(Context context) {
        this.context = context;
        this.networkUtil = NetworkChecker.getInstance();
    }

    /**
     * The returned BannerInfo is never null and always gets an image list. The list is empty when
     * the network is down, the reply is empty, the status is not "200" or the JSON cannot be
     * parsed.
     */
    public BannerInfo loadFreeTypes() {
        BannerInfo bannerInfo = new BannerInfo();
        List list = new ArrayList();
        if (this.networkUtil.isNetworkAvailable(this.context)) {
            UserDataStore userData = new UserDataStore(this.context);
            LinkedHashMap params = new LinkedHashMap();
            params.put("user_id", userData.getUserId());
            params.put("sid", userData.getSessionId());
            String url = AppHelper.buildUrl(ApiUrls.freeAreaUrl, params);
            String reply = null;
            // The network is checked again just before the fetch. If it has dropped, reply stays
            // null and parsing is skipped.
            if (this.networkUtil.isNetworkAvailable(this.context)) {
                reply = RemoteContent.fetchRemoteContent(url);
            }
            if (reply != null && reply.length() > 0) {
                try {
                    JSONObject json = new JSONObject(reply);
                    String status = "0";
                    if (!json.isNull("status")) {
                        status = json.getString("status");
                    }
                    // The title is read from "info" before the status is checked, so a non-200
                    // reply can still set a title while the list stays empty.
                    if (!json.isNull("info")) {
                        bannerInfo.setTitle(json.getString("info"));
                    }
                    if (status == null || !status.equals("200")) {
                        AppHelper.log("no result");
                    } else {
                        // getJSONArray throws when "types" is missing or null; the outer catch
                        // then leaves the list empty.
                        JSONArray types = json.getJSONArray("types");
                        for (int i = 0; i < types.length(); i++) {
                            // Each item has its own catch, so one malformed entry is skipped while
                            // the others are still added. Any field that is absent or null stays
                            // unset on that FreeItem.
                            try {
                                JSONObject item = types.getJSONObject(i);
                                FreeItem freeItem = new FreeItem();
                                if (!item.isNull("id")) {
                                    freeItem.setFreeid(item.getString("id"));
                                }
                                if (!item.isNull("name")) {
                                    freeItem.setFreename(item.getString("name"));
                                }
                                if (!item.isNull("url")) {
                                    freeItem.setFreeurl(item.getString("url"));
                                }
                                if (!item.isNull("title")) {
                                    freeItem.setFreetitle(item.getString("title"));
                                }
                                if (!item.isNull("size")) {
                                    freeItem.setFreesize(item.getString("size"));
                                }
                                if (!item.isNull("icon")) {
                                    freeItem.setFreeicon(item.getString("icon"));
                                }
                                list.add(freeItem);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppHelper.log("Network not Available.");
        }
        bannerInfo.setImages(list);
        return bannerInfo;
    }
}
