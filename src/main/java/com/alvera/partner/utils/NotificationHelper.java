/*
 * Posts status-bar notifications for app packages. After a download, tapping the notification
 * opens the system installer on the APK file; after an install, tapping it launches the app. Both
 * notifications use the package name's hash code as their ID, so for a given package the install
 * notice replaces the download notice.
 */
package com.alvera.partner.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class NotificationHelper {
	private Notification notification;
	private NotificationManager notificationManager;
	private Context context;

	public NotificationHelper(Context c) {
		context = c;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Progress updates are accepted but ignored.
	 */
	public void onDownloadProgress(String url, int readBytes, int totalBytes) {

	}

	public void showDownloadComplete(String url, String name,
			String packageName) {
		int icon = android.R.drawable.ic_menu_more;
		CharSequence tickerText = "赚钱儿提醒：应用下载完成，点击安装赚钱儿";
		long time = System.currentTimeMillis();
		notification = new Notification(icon, tickerText, time);
		// The APK path comes only from the storage directory and the package name; the URL
		// argument is not used.
		String fileName = AppHelper.storageDir +"/"+ packageName +".apk";
		Uri fileUri = Uri.fromFile(new File(fileName));

		AppHelper.log("sendDownloadedNotification"+AppHelper.storageDir +"/"+ packageName +".apk");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type routes the view intent to the package installer.
		intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
		
		// NEW_TASK is required to start an activity from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.setLatestEventInfo(context, tickerText, name, contentIntent);
		// The notification is dismissed when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(packageName.hashCode(), notification);
	}

	public void showInstallComplete(String name, String packageName) {
		int icon = android.R.drawable.ic_menu_more;
		CharSequence tickerText = "赚钱儿提醒：应用安装成功";
		long time = System.currentTimeMillis();
		notification = new Notification(icon, tickerText, time);
		
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		// Packages without a launcher activity have no launch intent
		if (intent == null)
			return;
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A unique action per call makes this intent differ from earlier ones. As a result,
		// PendingIntent, with request code 0, creates a new entry instead of matching an existing
		// one.
		intent.setAction(String.valueOf(System.currentTimeMillis())); 
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.setLatestEventInfo(context, tickerText, name, contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(packageName.hashCode(), notification);
	}
	
}
