/*
 * Reads values from the host app's manifest meta-data and a version string from the assets. Each
 * getter falls back instead of throwing: the id and channel fall back to null, the debug flag to
 * an empty string, and the version to a built-in default.
 */
package com.welrira.xiaomainet.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.IOException;

import com.welrira.xiaomainet.manager.PointStorage;

/**
 * 读取AndroidManifest设定的应用信息
 * 
 */
public class AppMetaData {

	/**
	 * 获取XM id.
	 * 
	 * @param context
	 *            .
	 * @return id
	 */
	public static String getXiaomai(final Context context) {
		String xiaomai = null;
		try {
			final Bundle data = readMetaData(context);
			// Accepts any value type and turns it into text with toString; a missing package or
			// key yields null.
			if (data != null && data.get("Xiaomai") != null) {
				xiaomai = data.get("Xiaomai").toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			JfqLog.error("Utils", "Could not read Xiaomai meta-data from AndroidManifest.xml.");
		}
		return xiaomai;
	}

	/**
	 * 获取渠道id.
	 * 
	 * @param context
	 *            .
	 * @return 渠道id
	 */
	public static String getChannelId(final Context context) {
		String channel = null;
		try {
			final Bundle data = readMetaData(context);
			if (null == data) {
				return null;
			}

			final Object objChannel = data.get("com.welrira.xiaomainet.channel");
			if (null == objChannel) {
				return null;
			}

			channel = objChannel.toString();
			if (channel != null) {
				return channel;
			} else {
				JfqLog.error("Utils", "Could not read com.welrira.xiaomainet.channel meta-data from AndroidManifest.xml.");
			}
		} catch (final Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取Debug标识，此标识只有值为TEST时才开启请求测试域名
	 * 
	 * @param context
	 *            .
	 * @return flag
	 */
	public static String getDebugFlag(final Context context) {
		// Never returns null, which ProxyConfig.configure relies on when it compares the result to
		// TEST.
		String debug = "";
		try {
			final Bundle data = readMetaData(context);
			if (null == data) {
				return "";
			}

			final Object objDebug = data.get("DEBUG");
			if (null == objDebug) {
				return "";
			}

			debug = objDebug.toString();
			if (debug == null) {
				JfqLog.error("Utils", "Could not read DEBUG meta-data from AndroidManifest.xml.");
			}
			return debug;
		} catch (final Throwable e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取分支版本, 此值记录在 assets/version中
	 * 
	 * @param context
	 *            .
	 * @return version
	 */
	public static String getVersion(final Context context) {
		String version = "3.0.0";
		try {
			// The default applies only when the version asset cannot be opened; otherwise the
			// asset text is returned as read, including any trailing newline.
			version = PointStorage.readStream(context.getResources().getAssets().open("version"));
		} catch (IOException e) {
			// do nothing
		}
		return version;
	}

	private static Bundle readMetaData(final Context context) throws PackageManager.NameNotFoundException {
		// metaData is null when the manifest declares no meta-data, and callers check for that.
		final ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		return ai.metaData;
	}

	private String name, channel;

	public String getName() {
		return name;
	}

	public String getChannel() {
		return channel;
	}
}
