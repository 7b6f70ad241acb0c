/*
 * Posts a status-bar notification that opens the Main activity with a msg extra of "0" and cancels
 * itself when tapped. The default sound is used only when the sound flag is "1".
 */
package com.alvera.partner.backend;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alvera.partner.R;
import com.alvera.partner.activity.Main;

import java.text.SimpleDateFormat;
import java.util.Random;

public class NotificationHelper {

	private Context context;

	private NotificationManager notificationManager;
	private Notification notification;
	
	public NotificationHelper(Context context){
		this.context=context;
	}
	
	public void showNotification(String title,String subTitle,String sound){
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");    
		// The fixed seed 100 makes nextInt return the same number on every call, so the id varies
		// only with the HHmmss time. At 09:05:07 the added value is 90507, and two notifications
		// in the same second share an id, so the later one replaces the earlier.
		Random rand = new Random(100);    
		int notificationId = rand.nextInt() + Integer.valueOf(sdf.format(System.currentTimeMillis()));// 生成随机数
		notification = new Notification(R.drawable.logo," 赚钱儿新消息提醒", System.currentTimeMillis());
		// 先得到系统的Notification Service，并实例化NotificationManager
		notificationManager = (NotificationManager)
				context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		
		// 点击状态栏的通知时，启动指定的Activity
		Intent intent = new Intent(context, Main.class);
		intent.putExtra("msg", "0");
		intent.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		// 设置通知的提示信息
		notification.setLatestEventInfo(context, title, subTitle, contentIntent);
		// 设置Notification点击后自动消失
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		if(sound.equals("1")){
			notification.defaults = Notification.DEFAULT_SOUND;
		}
		notificationManager.notify(notificationId, notification);
	}
}
