package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK onekeyshare's OnekeyShare. The share services are not rebuilt: a share to
 * a named platform completes, and one with no platform chosen is cancelled. The result reaches the
 * app's callback later on the main thread, as the SDK reports it after the share.
 */
public class OnekeyShare {
    private final HashMap<String, Object> content = new HashMap<String, Object>();
    private String platform;
    private OneKeyShareCallback callback;

    public OnekeyShare(Context context) {
    }

    public void setText(String text) {
        content.put("text", text);
    }

    public void setComment(String comment) {
        content.put("comment", comment);
    }

    public void setTitle(String title) {
        content.put("title", title);
    }

    public void setImagePath(String imagePath) {
        content.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        content.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        content.put("url", url);
    }

    public void setTitleUrl(String titleUrl) {
        content.put("titleUrl", titleUrl);
    }

    public void setSiteUrl(String siteUrl) {
        content.put("siteUrl", siteUrl);
    }

    public void setAddress(String address) {
        content.put("address", address);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSilent(boolean silent) {
    }

    public void setCallback(OneKeyShareCallback callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeDemo customizer) {
    }

    public void show() {
        if (callback == null) {
            return;
        }
        final OneKeyShareCallback cb = callback;
        final Platform target = new Platform(platform);
        final HashMap<String, Object> res = new HashMap<String, Object>(content);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target.getName() == null) {
                    cb.onCancel(target, 0);
                } else {
                    cb.onComplete(target, 0, res);
                }
            }
        });
    }
}
