/*
 * Receives JPush broadcasts; only custom messages do real work, and every other action is only
 * logged. A custom message's JSON can update the stored account balance, and with status "200"
 * each entry of its msg array becomes a Message. Each entry may also raise a notification,
 * depending on the receive-message setting. All parsed messages are then written by storeData,
 * which skips ids already stored. bundleToString builds the extras dump written to the debug log
 * for every broadcast.
 */
package com.alvera.partner.backend;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.DatabaseHelper;
import com.alvera.partner.data.Message;
import com.alvera.partner.data.MessageDao;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.CategoryNavigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras are read first because the debug log and every branch use them.
		Bundle bundle = intent.getExtras();

		this.context = context;

		Log.d("MyReceiver", "onReceive - " + intent.getAction()
				+ ", extras: " + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d("MyReceiver",
					"接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			Log.d("MyReceiver",
					"接收UnRegistration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("MyReceiver",
					"接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// The same extra is read again after logging; a null or empty string skips all
			// parsing.
			String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);

			UserDataStore userData = new UserDataStore(context);

			List<Message> messageList = new ArrayList<Message>();
			// 得到消息json数据
			if (msg != null && msg.length() > 0) {
				try {
					JSONObject jObject = new JSONObject(msg);
					// A missing status defaults to "0", which ends in the no-result branch.
					String status = "0";
					if (!jObject.isNull("status")) {
						status = jObject.getString("status");
					}

					// 同步账户余额
					if (!jObject.isNull("account_balance")) {
						userData.setLocalBalance(jObject.getString("account_balance"));
					}

					// Only status "200" processes the msg array, as in
					// {"status":"200","msg":[...]}.
					if (status != null && status.equals("200")) {

						if (!jObject.isNull("msg")) {
							// getJSONArray throws when msg is not an array; the outer catch then
							// skips all entries and storage, but a balance already saved stays
							// saved.
							JSONArray jsonArray = jObject.getJSONArray("msg");

							// A bad entry (such as one without a type) skips only that entry, and
							// the rest of the array is still processed.
							for (int i = 0; i < jsonArray.length(); i++) {
								try {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									Message message = new Message();
									// getString("title") throws for an entry without a title, so
									// such an entry is skipped before any field is set.
									AppHelper.log("Get Message:"
											+ jsonObject.getString("title"));
									// Optional fields are copied only when present and non-null;
									// otherwise the Message keeps its defaults.
									if (!jsonObject.isNull("id")) {
										message.setId(jsonObject.getString("id"));
									}
									if (!jsonObject.isNull("icon")) {
										message.setIcon(jsonObject
												.getString("icon"));
									}
									if (!jsonObject.isNull("type"))
										message.setType(jsonObject
												.getString("type"));
									if (!jsonObject.isNull("title"))
										message.setTitle(jsonObject
												.getString("title"));
									if (!jsonObject.isNull("subtitle"))
										message.setSubTitle(jsonObject
												.getString("subtitle"));
									if (!jsonObject.isNull("content"))
										message.setContent(jsonObject
												.getString("content"));
									if (!jsonObject.isNull("url"))
										message.setUrl(jsonObject
												.getString("url"));
									if (!jsonObject.isNull("ad_id"))
										message.setAdId(jsonObject
												.getString("ad_id"));
									if (!jsonObject.isNull("sound"))
										message.setSound(jsonObject
												.getString("sound"));
									if (!jsonObject.isNull("pkgname")) {
										message.setPkgName(jsonObject
												.getString("pkgname"));
									}
									if (!jsonObject.isNull("pkgpath")) {
										message.setPkgPath(jsonObject
												.getString("pkgpath"));
									}
									if (!jsonObject.isNull("time")) {
										message.setTime(jsonObject
												.getString("time"));
									}
									// Invite fields are copied only for invite-type entries and
									// are ignored for every other type.
									if(message.getType().equals(CategoryNavigator.TYPE_INVITE)){
										if (!jsonObject.isNull("invite_title"))
											message.setInvite_title(jsonObject
													.getString("invite_title"));
										if (!jsonObject.isNull("invite_subtitle"))
											message.setInvite_subtitle(jsonObject
													.getString("invite_subtitle"));
										if (!jsonObject.isNull("invite_content"))
											message.setInvite_content(jsonObject
													.getString("invite_content"));
										if (!jsonObject.isNull("invite_apkurl"))
											message.setInvite_apkurl(jsonObject
													.getString("invite_apkurl"));
										if (!jsonObject.isNull("invite_weburl"))
											message.setInvite_weburl(jsonObject
													.getString("invite_weburl"));
										if (!jsonObject.isNull("invite_sms"))
											message.setInvite_sms(jsonObject
													.getString("invite_sms"));
									}										
									// The message is added before the notification step, so an
									// entry whose notification throws is still stored.
									messageList.add(message);
									
									// Any setting other than "1" shows one notification per entry.
									// This step reads subtitle and sound straight from the JSON,
									// so if either is absent it throws after the entry was already
									// collected.
									if(!userData.getReceiveMsg().equals("1"))
									{
									    // show notification
										NotificationHelper notificationHelper = new NotificationHelper(
											this.context);
										notificationHelper.showNotification(
											jsonObject.getString("title"), jsonObject
											.getString("subtitle"), jsonObject
											.getString("sound"));
									}


								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// Storage runs once after the loop with every entry that parsed, even
							// when that list is empty.
							storeData(messageList, context);
						}

					} else {

						AppHelper.log("no result");

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("MyReceiver", "接收到推送下来的通知");
			Log.d("MyReceiver", "接收到推送下来的通知的ID: "
					+ bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("MyReceiver", "用户点击打开了通知");
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("MyReceiver", "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else {
			Log.d("MyReceiver", "Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}  else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
    /**
     * Inserts each message into alvera_message unless MessageDao already has its id, so a
     * repeated push of the same id is stored once.
     */
    private void storeData(List<Message> list,Context context) {
    	AppHelper.log("storeData 1");
		DatabaseHelper db = new DatabaseHelper(context, ApiUrls.databaseName,
				null, ApiUrls.apiVersion);
		// One writable handle is opened for the whole list and closed after the loop.
		SQLiteDatabase database = db.getWritableDatabase();

		// A single ContentValues is reused; clear() on each pass keeps the previous message's
		// fields out of the next row.
		ContentValues values = new ContentValues();
		Iterator<Message> it = list.iterator();
		AppHelper.log("storeData 2");
		MessageDao dao=new MessageDao(context);
		while (it.hasNext()) {
			Message message = it.next();

			values.clear();
			values.put("id", message.getId());
			values.put("icon", message.getIcon());
			values.put("title", message.getTitle());
			values.put("sub_title", message.getSubTitle());
			values.put("content", message.getContent());
			values.put("type", message.getType());
			values.put("url", message.getUrl());
			values.put("adId", message.getAdId());
			values.put("sound", message.getSound());
			values.put("url", message.getUrl());
			values.put("notice", message.getNotice());
			values.put("pkg_name", message.getPkgName());
			values.put("pkg_path", message.getPkgPath());
			values.put("time", message.getTime());
			values.put("status", message.getStatus());
			values.put("invite_apkurl", message.getInvite_apkurl());
			values.put("invite_content", message.getInvite_content());
			values.put("invite_sms", message.getInvite_sms());
			values.put("invite_subtitle", message.getInvite_subtitle());
			values.put("invite_title", message.getInvite_title());
			values.put("invite_weburl", message.getInvite_weburl());
            AppHelper.log("storeData 3");
			if(!dao.hasMessageById(message.getId()))
			{
				// SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing.
				database.insert("alvera_message", null, values);
				AppHelper.log("storeData:"+message.getTitle());
				AppHelper.log("storeData 4");
			}
			
		}
		db.close();
		database.close();
	}
}
