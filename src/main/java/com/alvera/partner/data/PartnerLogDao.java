/*
 * Keeps install logs in alvera_partner_log and sends them to the log server in batches. Rows are
 * written with status "0" by logInstalled, become "1" in scanPendingLogs once the package is found
 * installed, and become "2" after uploadLogs posts them successfully. deleteStaleLogs drops
 * status-"0" rows older than ten minutes, so the usual order is logInstalled, then
 * scanPendingLogs, then uploadLogs. Every method opens and closes its own DatabaseHelper.
 */
package com.alvera.partner.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.CryptoUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PartnerLogDao {
	private Context context;

	public PartnerLogDao(Context context) {
		this.context = context;
	}


	// 已安装
	public void logInstalled(String cateType, String pkgName) {
		// log_id and createtime are two separate currentTimeMillis reads, so they can differ by a
		// millisecond.
		DatabaseHelper dbHelper = new DatabaseHelper(context, ApiUrls.databaseName,
				null, ApiUrls.apiVersion);
		SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		AppHelper.log("logInstalled:" + pkgName);
		values.clear();
		values.put("log_id", System.currentTimeMillis());
		values.put("cate_type", cateType);
		values.put("pkgname", pkgName);
		values.put("status", "0");
		values.put("createtime", System.currentTimeMillis());
		dbWriter.replace("alvera_partner_log", null, values);
		dbHelper.close();
		dbWriter.close();
	}
	
	// 打印全部日志
	public void printLogs() {
		// Logs every row of alvera_partner_log, whatever its status, one line per row, with
		// createtime shown as a yyyy-MM-dd HH:mm:ss date.
		DatabaseHelper dbHelper = new DatabaseHelper(context, ApiUrls.databaseName,
				null, ApiUrls.apiVersion);
		SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
		Cursor cursor = dbWriter.query("alvera_partner_log", null, null, null, null,
				null, null);

		// getColumnIndexOrThrow fails right away if the table lacks any of these columns.
		int cateTypeIndex = cursor.getColumnIndexOrThrow("cate_type");
		int pkgnameIndex = cursor.getColumnIndexOrThrow("pkgname");
		int statusIndex = cursor.getColumnIndexOrThrow("status");
		int timeIndex = cursor.getColumnIndexOrThrow("createtime");
		int pointsIndex = cursor.getColumnIndexOrThrow("points");

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// On an empty table isAfterLast is already true, so the loop body never runs.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			LinkedHashMap<String, String> logMap = new LinkedHashMap<String, String>();
			logMap.put("cateType", cursor.getString(cateTypeIndex));
			logMap.put("points", cursor.getString(pointsIndex));
			logMap.put("status", cursor.getString(statusIndex));
			logMap.put("pkgName", cursor.getString(pkgnameIndex));
			// createtime is read as a string and parsed as epoch milliseconds; a non-numeric value
			// makes parseLong throw.
			logMap.put("time",
					format.format(new Timestamp(Long.parseLong(cursor
							.getString(timeIndex)))));
			AppHelper.log(AppHelper.appendParams("",logMap));
			cursor.moveToNext();
		}

		cursor.close();
		dbHelper.close();
		dbWriter.close();
	}
	
	// 扫描待发送日志
	public void scanPendingLogs() {
		DatabaseHelper dbHelper = new DatabaseHelper(context, ApiUrls.databaseName,
				null, ApiUrls.apiVersion);
		SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
		// Only status-"0" rows are checked, newest first.
		Cursor cursor = dbWriter.query("alvera_partner_log", null, "status=?", new String[]{"0"}, null,
				null, "createtime DESC");

		int logIdIndex = cursor.getColumnIndexOrThrow("log_id");
		cursor.getColumnIndexOrThrow("cate_type");
		int pkgnameIndex = cursor.getColumnIndexOrThrow("pkgname");

		// A log becomes ready to send ("1") once its package is found installed; the others stay
		// pending until deleteStaleLogs drops them.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Each installed package has its row marked using that row's own log_id, so repeated
			// rows for one package are each updated.
			if (AppHelper.getInstance(context).isPackageInstalled(cursor.getString(pkgnameIndex))) {
				ContentValues values = new ContentValues();
				values.put("status", "1");
				dbWriter.update("alvera_partner_log", values, "log_id=?",
						new String[] { cursor.getString(logIdIndex) });
			}
			cursor.moveToNext();
		}

		cursor.close();
		dbHelper.close();
		dbWriter.close();
	}

	// 上传日志
	public void uploadLogs() {
		// Posts all status-"1" rows as one CRLF-separated batch and marks every sent row "2" only
		// if the whole post succeeds. After a failure, every row stays "1" and is sent again on
		// the next call. For example, two ready rows give two lines in one request.
		DatabaseHelper dbHelper = new DatabaseHelper(context, ApiUrls.databaseName,
				null, ApiUrls.apiVersion);
		SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
		Cursor cursor = dbWriter.query("alvera_partner_log", null, "status=?",
				new String[] { "1" }, null, null, null);

		int logIdIndex = cursor.getColumnIndexOrThrow("log_id");
		int cateTypeIndex = cursor.getColumnIndexOrThrow("cate_type");
		int pkgnameIndex = cursor.getColumnIndexOrThrow("pkgname");
		int pointsIndex = cursor.getColumnIndexOrThrow("points");
		int timeIndex = cursor.getColumnIndexOrThrow("createtime");
		String logs = "";
		ArrayList<String> ids = new ArrayList<String>();
		String action = "install";
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			LinkedHashMap<String, String> logMap = new LinkedHashMap<String, String>();
			// Install lines carry an empty adid; ClickLogDao.writeActionLog fills adid from the
			// link instead.
			logMap.put("adid", "");
			logMap.put("action", action);
			logMap.put("cateType", cursor.getString(cateTypeIndex));
			logMap.put("pkgName", cursor.getString(pkgnameIndex));
			logMap.put("points", cursor.getString(pointsIndex));
			logMap.put("time", cursor.getString(timeIndex));
			logs  += AppHelper.appendParams("", logMap)+"\r\n";
			ids.add(cursor.getString(logIdIndex));
			cursor.moveToNext();
		}

		// Nothing is posted when no row is ready.
		if (logs.length() > 0) {
			boolean success = postLogs(logs);
			if (success) {
				for (String id : ids) {
					ContentValues values = new ContentValues();
					values.clear();
					values.put("status", "2");
					dbWriter.update("alvera_partner_log", values, "log_id=?",
							new String[] { id });
				}
			}
		} else {
			AppHelper.log("no logs to send");
		}

		cursor.close();
		dbHelper.close();
		dbWriter.close();

	}

	
	
	/**
	 * Same steps as ClickLogDao.postLogs: encrypt with the user key, post form fields, and succeed
	 * only on HTTP 200. It also logs the raw log URL first and orders the form fields differently.
	 */
	private boolean postLogs(String logs) {
		boolean ret = false;
		AppHelper helper = AppHelper.getInstance(context);
		AppHelper.log(ApiUrls.logUrl);
		UserDataStore userData = new UserDataStore(context);
		String logUrl = AppHelper.getServerPath(ApiUrls.logUrl);
		HttpPost httpPost = new HttpPost(logUrl);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		byte[] encrypted = null;
		try {
			//log
			encrypted = CryptoUtils.encrypt(userData.getUserKey(), "", logs.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			// An encryption failure sends nothing, so uploadLogs leaves the rows at "1".
			return ret;
		}
		String encryptedLogs = new String(encrypted);
		
		params.add(new BasicNameValuePair("logs", encryptedLogs));
		params.add(new BasicNameValuePair("", userData.getSessionId()));
		params.add(new BasicNameValuePair("userid", userData.getUserId()));
		params.add(new BasicNameValuePair("", helper.getVersionCode()));
		
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				AppHelper.log("post logs success:"+ApiUrls.logUrl+"  -  " +encryptedLogs);
				ret = true;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (! ret){
			AppHelper.log("post logs failed:"+encryptedLogs);
		}

		return ret;
	}

	
	// 删除过期数据
	public void deleteStaleLogs() {
		// 删除10分钟以前的记录
		DatabaseHelper dbHelper = new DatabaseHelper(context, ApiUrls.databaseName,
				null, ApiUrls.apiVersion);
		SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();

		// The cutoff is now minus 600000 ms; for example, at 1,000,000 ms, status-"0" rows created
		// before 400,000 are removed.
		long millis = System.currentTimeMillis();

		// Rows already at "1" or "2" are never deleted here, however old.
		int deleted = dbWriter.delete("alvera_partner_log",
				"createtime < ? AND status=?", new String[] {
						String.valueOf(millis - 10 * 60 * 1000), "0" });

		dbHelper.close();
		dbWriter.close();
		AppHelper.log("clear log:" + deleted);
	}

		
}
