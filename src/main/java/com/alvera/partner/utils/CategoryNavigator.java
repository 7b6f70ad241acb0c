/*
 * Opens the screen that matches a Category's type string. alvera opens OfferView with the
 * category, plus an optional "shot" marker, in a Bundle; group opens GameListActivity; six other
 * types open their own activity with the category under "cate". Public static fields hold shared
 * navigation state. currentCateType is set on every navigate call, and WebDownloadListener clears
 * it when a download starts. offerOpened is set when OfferView is launched.
 */
package com.alvera.partner.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvera.partner.activity.AuthorizeActivity;
import com.alvera.partner.activity.GameListActivity;
import com.alvera.partner.activity.NewUserTaskActivity;
import com.alvera.partner.activity.OfferView;
import com.alvera.partner.activity.RecommendActivity;
import com.alvera.partner.activity.SDKActivity;
import com.alvera.partner.activity.WebActivity;
import com.alvera.partner.activity.WebShootActivity;
import com.alvera.partner.data.Category;

public class CategoryNavigator {
	public static String TYPE_NEW_TASK = "newtask";
	public static String TYPE_INVITE = "invite";
	public static String TYPE_SINA = "sina";
	public static String TYPE_TEXT = "text";
	public static String TYPE_APP_SHOOT = "appshoot";
	public static String TYPE_INSTALL = "install";
	public static String TYPE_FREE_FLOW="freeflow";
	public static String TYPE_WEB = "web";
	public static String TYPE_GROUP = "group";
	public static String TYPE_ALVERA = "alvera";
	public static String TYPE_SIGN = "sign";
	public static String TYPE_URL = "url";
	public static String TYPE_WEB_INSTALL = "webinstall";
	public static String TYPE_SDK = "sdk";
	// 任务管理里可下载的任务类型
	public static String DOWNLOAD_CATE_TYPE = TYPE_ALVERA;
	private Context context;

	/**
	 * isEnabled and isRunning are public static, so one value is shared by every instance and
	 * every caller in the process.
	 */
	public static boolean isEnabled = false;
	public static boolean isRunning = false;
	// 广告页面是否打开
	public static boolean offerOpened = false;
	// 当前任务的类型
	public static String currentCateType = "";

	public CategoryNavigator(Context context) {
		this.context = context;
	}

	public void navigate(Category category) {
		// Set before dispatch, so even a type with no matching screen is recorded as current.
		currentCateType = category.getCateType();

		if (category.getCateType().equals(TYPE_ALVERA)) {
			Intent intent = new Intent(context, OfferView.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("category", category);
			// Any non-null invite title, even an empty one, adds the "shot" type marker.
			if (category.getInvite_title() != null)
				bundle.putSerializable("type", "shot");
			intent.putExtras(bundle);
			context.startActivity(intent);
			offerOpened = true;
		} else if (category.getCateType().equals(TYPE_GROUP)) {
			// a group of tasks: its list
			Intent intent = new Intent(context, GameListActivity.class);
			intent.putExtra("cate", category);
			context.startActivity(intent);
		} else {
			// the screens that take a task of their type under "cate"
			String type = category.getCateType();
			// Types with no screen in this chain, such as text, appshoot, install, freeflow, sign
			// and webinstall, map to null and start nothing.
			Class<?> screen = type.equals(TYPE_NEW_TASK) ? NewUserTaskActivity.class
					: type.equals(TYPE_INVITE) ? RecommendActivity.class
					: type.equals(TYPE_SINA) ? AuthorizeActivity.class
					: type.equals(TYPE_WEB) ? WebActivity.class
					: type.equals(TYPE_URL) ? WebShootActivity.class
					: type.equals(TYPE_SDK) ? SDKActivity.class : null;
			if (screen != null) {
				Intent intent = new Intent(context, screen);
				intent.putExtra("cate", category);
				context.startActivity(intent);
			}
		}
	}
}
