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
     * Loads the free-area types into a BannerInfo. The image list is always set. It is empty when
     * the network is down, the reply is empty, status is not "200", or parsing fails.
     */
    public BannerInfo loadFreeTypes() {
        BannerInfo bannerInfo = new BannerInfo();
        List list = new ArrayList();
        if (this.networkUtil.isNetworkAvailable(this.context)) {
            UserDataStore localDataUtil = new UserDataStore(this.context);
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("user_id", localDataUtil.getUserId());
            linkedHashMap.put("sid", localDataUtil.getSessionId());
            String buildUrl = AppHelper.buildUrl(ApiUrls.freeAreaUrl, linkedHashMap);
            String str = null;
            // The network is checked again just before the fetch. If it has dropped, str stays
            // null and parsing is skipped.
            if (this.networkUtil.isNetworkAvailable(this.context)) {
                str = RemoteContent.fetchRemoteContent(buildUrl);
            }
            if (str != null && str.length() > 0) {
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // A missing or null "status" is treated as "0", which counts as no result.
                    String str2 = "0";
                    if (!jSONObject.isNull("status")) {
                        str2 = jSONObject.getString("status");
                    }
                    // The "info" title is stored whatever the status, so the caller still gets it
                    // on a failed reply.
                    if (!jSONObject.isNull("info")) {
                        bannerInfo.setTitle(jSONObject.getString("info"));
                    }
                    if (str2 == null || !str2.equals("200")) {
                        AppHelper.log("no result");
                    } else {
                        // getJSONArray throws when "types" is absent. The outer catch then leaves
                        // the list empty.
                        JSONArray jSONArray = jSONObject.getJSONArray("types");
                        for (int i = 0; i < jSONArray.length(); i++) {
                            // Each entry is parsed on its own, so one malformed entry is skipped
                            // and the rest still load. Null or absent fields stay unset.
                            try {
                                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                                FreeItem freeItem = new FreeItem();
                                if (!jSONObject2.isNull("id")) {
                                    freeItem.setFreeid(jSONObject2.getString("id"));
                                }
                                if (!jSONObject2.isNull("name")) {
                                    freeItem.setFreename(jSONObject2.getString("name"));
                                }
                                if (!jSONObject2.isNull("url")) {
                                    freeItem.setFreeurl(jSONObject2.getString("url"));
                                }
                                if (!jSONObject2.isNull("title")) {
                                    freeItem.setFreetitle(jSONObject2.getString("title"));
                                }
                                if (!jSONObject2.isNull("size")) {
                                    freeItem.setFreesize(jSONObject2.getString("size"));
                                }
                                if (!jSONObject2.isNull("icon")) {
                                    freeItem.setFreeicon(jSONObject2.getString("icon"));
                                }
                                list.add(freeItem);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            AppHelper.log("Network not Available.");
        }
        bannerInfo.setImages(list);
        return bannerInfo;
    }
}
