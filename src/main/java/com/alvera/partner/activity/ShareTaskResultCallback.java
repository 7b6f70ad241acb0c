/*
 * Handles the result of an ad share on ShareActivity. A completed share is logged with the ad id,
 * encrypted with the user's key, and uploaded under the activity's share type name. The progress
 * dialog is closed on every outcome: completion dismisses it, while an error or a cancel cancels
 * it, which also fires any cancel listener the dialog has.
 */
package com.alvera.partner.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OneKeyShareCallback;

import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.CryptoUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class ShareTaskResultCallback extends OneKeyShareCallback {
    final ShareActivity activity;

    ShareTaskResultCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int i,
                           HashMap<String, Object> hashMap) {
        String currentPlatform = platform.getName();
        // Platforms not matched below keep their own name as cate.
        String cate = currentPlatform;
        if (currentPlatform.equals("SinaWeibo")) {
            cate = "";
        } else if (currentPlatform.equals("TencentWeibo")) {
            cate = "";
        } else if (currentPlatform.equals("QZone")) {
            cate = "";
        } else if (currentPlatform.equals("WechatMoments")) {
            cate = "";
        } else if (currentPlatform.equals("Renren")) {
            cate = "";
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("", activity.userInfo.getUserId());
        params.put("adid", activity.shareTask.getAdid());
        params.put("action", "share");
        params.put("cate", cate);
        params.put("time", (System.currentTimeMillis()) + "");
        params.put("cateType", "");
        String logStr = "" + AppHelper.appendParams("", params);
        // Stays null when encryption throws; then nothing is uploaded and no message is shown, but
        // the dialog still closes.
        byte[] encrypted = null;
        try {
            encrypted = CryptoUtils.encrypt(activity.userInfo.getUserKey(),
                    "", logStr.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (encrypted != null) {
            logStr = new String(encrypted);
            // Uploaded under the activity's shareTypeName, not under the computed cate.
            activity.uploadLog(logStr, activity.shareTypeName);
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // The base class is told last, after the log and the dialog are done.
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
