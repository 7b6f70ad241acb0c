package cn.sharesdk.wechat.friends;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for ShareSDK's Wechat platform: valid when the WeChat client is installed.
 */
public class Wechat {
    private final Context context;

    public Wechat(Context context) {
        this.context = context;
    }

    public boolean isValid() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
