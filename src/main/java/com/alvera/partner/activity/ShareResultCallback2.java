package com.alvera.partner.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OneKeyShareCallback;

import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.CryptoUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class ShareResultCallback2 extends OneKeyShareCallback {
    final ShareActivity activity;

    ShareResultCallback2(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int i,
                           HashMap<String, Object> hashMap) {
        String currentPlatform = platform.getName();
        String metaData = currentPlatform;
        if (currentPlatform.equals("SinaWeibo")) {
            metaData = "";
        } else if (currentPlatform.equals("TencentWeibo")) {
            metaData = "";
        } else if (currentPlatform.equals("QZone")) {
            metaData = "";
        } else if (currentPlatform.equals("WechatMoments")) {
            metaData = "";
        } else if (currentPlatform.equals("Renren")) {
            metaData = "";
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("", activity.userInfo.getUserId());
        params.put("adid", activity.shareTask.getAdid());
        params.put("action", "share");
        params.put("cate", metaData);
        params.put("time", (System.currentTimeMillis()) + "");
        params.put("cateType", "");
        String logStr = "" + AppHelper.appendParams("", params);
        byte[] encrypted = null;
        try {
            encrypted = CryptoUtils.encrypt(activity.userInfo.getUserKey(),
                    "", logStr.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (encrypted != null) {
            logStr = new String(encrypted);
            activity.uploadLog(logStr, activity.shareTypeName);
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        super.onComplete(platform, i, hashMap);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }
        super.onError(platform, i, throwable);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
        }
        super.onCancel(platform, i);
    }
}
