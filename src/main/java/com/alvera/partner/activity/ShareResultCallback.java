/*
 * On completion the platform name is mapped to a task type, and the share log is built as
 * parameters. The log is encrypted with the user's key and posted through the activity under that
 * type, so its reply can mark the type as done. If encrypting or posting throws, the user sees a
 * share-failed toast instead. Every callback also calls the base class, so its own handling still
 * runs.
 */
package com.alvera.partner.activity;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OneKeyShareCallback;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alvera.partner.R;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.CryptoUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A new-user share's result: a completed share is logged to the server (encrypted with the user's
 * key) under its task type, which PostLogCallback then records as done; an error or a cancel is
 * told to the user.
 */
class ShareResultCallback extends OneKeyShareCallback {
	final NewUserTaskActivity activity;

	ShareResultCallback(NewUserTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		String name = platform.getName();
		// Known platforms map to fixed type names; any other platform passes its own name
		// unchanged, and the same value is used as cate and as postLog's type.
		String type = QZone.NAME.equals(name) ? "share_qzone" : TencentWeibo.NAME.equals(name) ? "share_qq_weibo"
				: Renren.NAME.equals(name) ? "share_renren" : SinaWeibo.NAME.equals(name) ? "share_sina_weibo"
				: WechatMoments.NAME.equals(name) ? "share_weixin" : name;
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", activity.userPrefs.getUserId());
		params.put("action", "share");
		params.put("cate", type);
		// The time is the current epoch milliseconds, written as a decimal string.
		params.put("time", System.currentTimeMillis() + "");
		params.put("cateType", "newuser");
		try {
			// The encrypted bytes become a String in the platform's default charset before they
			// are posted.
			byte[] encrypted = CryptoUtils.encrypt(activity.userPrefs.getUserKey(), "",
					AppHelper.appendParams("", params).getBytes());
			activity.postLog(new String(encrypted), type);
		} catch (Exception e) {
			e.printStackTrace();
			toast(R.string.share_failed);
		}
		// Called after logging, so the base class's completion handling runs even when the log
		// failed.
		super.onComplete(platform, action, res);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		toast(R.string.share_error);
		super.onError(platform, action, t);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		toast(R.string.share_cancel);
		super.onCancel(platform, action);
	}

	private void toast(int text) {
		Toast.makeText(activity, activity.getString(text), Toast.LENGTH_SHORT).show();
	}
}
