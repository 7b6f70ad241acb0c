/*
 * Reacts to two broadcasts: a reminder action that only shows a toast, and package-added events
 * that link a newly installed package to a reward task. For an install with a non-empty current
 * category, the install is logged through PartnerLogDao. Otherwise an install report thread
 * starts, and the click log is searched for a pending URL for that package; that URL's query
 * parameters choose an install or sign-in timer and toast. With no pending URL, the package's meta
 * value gives an ad id, and InstallVerifyThread resolves it in the background and posts its toast
 * through InstallToastHandler, reading this receiver's fields.
 */
package com.alvera.partner.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvera.partner.R;
import com.alvera.partner.data.ClickLogDao;
import com.alvera.partner.data.PartnerLogDao;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.CategoryNavigator;

import java.util.LinkedHashMap;

public class InstallReceiver extends BroadcastReceiver {

	/**
	 * Action of the latest broadcast; InstallVerifyThread reads it when it marks a package
	 * installed, so it is set before that thread starts.
	 */
	String action;
	AppHelper helper;

	/**
	 * Context of the latest broadcast, read by the verify thread to open its ClickLogDao and start
	 * the timer.
	 */
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		action = intent.getAction();
		helper = AppHelper.getInstance(context);

		AppHelper.log("onReceive:" + action);

		/**
		 * 消息提醒
		 */
		Handler toastHandler = new InstallToastHandler(this, context);

		// tackAction only shows a fixed reminder toast and does nothing else.
		if (action.equals(AppHelper.tackAction)) {
			InstallReceiver.showToast(context, "体验不够，请继续进行任务");
		} else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			// Package-added data is a package: URI, so the scheme-specific part is the bare
			// package name.
			String packageName = intent.getData().getSchemeSpecificPart();
			AppHelper.log(action + ":" + packageName);
			try {
				// A non-empty current category sends the install to the category log only, and the
				// click-log and ad-id paths are skipped entirely.
				if (!TextUtils.isEmpty(CategoryNavigator.currentCateType)) {
					PartnerLogDao logDao = new PartnerLogDao(context);
					logDao.logInstalled(CategoryNavigator.currentCateType,
							packageName);
				} else {
					new InstallReportThread(this.context, packageName).start();
					ClickLogDao clickLogDao = new ClickLogDao(this.context);
					LinkedHashMap<String, String> cols = new LinkedHashMap<String, String>();
					cols.put("pkgname", packageName);
					// Status 0 limits the lookup to click rows for this package that are not yet
					// marked installed.
					cols.put("status", "0");
					String url = clickLogDao.findUrl(cols);
					// A null or empty URL means no pending click row, so the else branch falls
					// back to the ad-id lookup.
					if (url != null && url.length() > 0) {
						boolean logged = clickLogDao.markInstalled(packageName,
								action);

						if (logged) {
							AppHelper.log("logInstallComplete:true");

							// installTask stays null until one of the toasts below sets it: true after
							// an install task, false after a sign-in task.
							if (AppHelper.installTask == null) {
								// With no task type recorded yet, only the completion toast is
								// shown and no timer starts.
								showToast(context, "已签完");
							} else {

								Uri uri = Uri.parse(url);
								// signtimes:时限 review_time:签到
								String delaySec = uri.getQueryParameter("signtimes");
								String reviewTime = uri.getQueryParameter("review_time");
								String appName = uri.getQueryParameter("appname");
								String category = uri.getQueryParameter("action");
								String activityMsg = uri.getQueryParameter("activity_install_msg");
								uri.getQueryParameter("adid");

								// An action parameter equal to the install type uses signtimes;
								// any other value, including null, is treated as a sign-in that
								// uses review_time.
								if (category != null
										&& category.equals(CategoryNavigator.TYPE_INSTALL)) {
									// A missing, empty or literal "null" signtimes shows nothing
									// and starts no timer.
									if (delaySec == null || delaySec.equals("")
											|| delaySec.equals("null")) {

									} else {
										// A non-empty activity_install_msg replaces the generated
										// text; with appname=Foo and signtimes=30 the generated
										// text is "[Foo]" followed by the 30-second reward
										// wording.
										if (activityMsg == null
												|| activityMsg.equals("")) {
											InstallReceiver
													.showToast(context, "["
															+ appName + "]体验"
															+ delaySec + "秒后获得奖励");
										} else {
											InstallReceiver.showToast(context,
													activityMsg);
										}
										// The flag is set before the timer starts, so it records
										// an install task as the latest task type.
										AppHelper.installTask = true;
										helper.startExperienceTimer(url, this.context);
									}
								} else {
									// An empty or absent review_time leaves the sign-in case
									// silent, with no timer.
									if (!TextUtils.isEmpty(reviewTime)) {
										if (activityMsg == null
												|| activityMsg.equals("")) {
											InstallReceiver.showToast(context,
													"[" + appName + "]签到"
															+ reviewTime + "秒后获得奖励");
										} else {
											InstallReceiver.showToast(context,
													activityMsg);
										}
										AppHelper.installTask = false;
										helper.startExperienceTimer(url, this.context);
									}
								}
							}
						}
					} else {
						// look up the ad url in the background and log the install
						String adId = AppHelper.getPackageMetaValue(context,
								packageName, new UserDataStore(context)
										.getUserId());
						// A null ad id means the package has no matching meta value, so no
						// background verification runs.
						if (adId != null) {
							InstallVerifyThread thread = new InstallVerifyThread(
									this, context, adId, toastHandler);
							thread.start();
						}
					}
				}
			} catch (Exception e) {
				// A failure in either path is printed and swallowed, so the broadcast still
				// returns normally.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a custom toast from the experience dialog layout with a yellow fixed header and white
	 * message text. Both buttons are hidden, and the toast sits 250 px above the bottom centre.
	 */
	public static void showToast(Context context, String toastMsg) {
		Toast toast = new Toast(context);
		LinearLayout linearlayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.exit_dialog_experience, null);
		// Alpha 255 makes the layout background fully opaque.
		linearlayout.getBackground().setAlpha(255);
		TextView header = (TextView) linearlayout.findViewById(R.id.content);
		TextView contentText = (TextView) linearlayout
				.findViewById(R.id.exitcontent);
		contentText.setText(Html.fromHtml("<font color='white'>" + toastMsg
				+ "</font>"));
		header.setText(Html.fromHtml("<font color='yellow'>特别提示</font>"));
		Button confirm = (Button) linearlayout.findViewById(R.id.confirm);
		Button cancel = (Button) linearlayout.findViewById(R.id.cancel);
		confirm.setVisibility(View.GONE);
		cancel.setVisibility(View.GONE);
		toast.setDuration(3 * 1000);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 250);
		toast.setView(linearlayout);
		if (toast != null) {
			toast.show();
		}
	}
}
