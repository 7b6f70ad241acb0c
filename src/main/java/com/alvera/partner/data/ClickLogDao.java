/*
 * Stores one row per offer link in the alvera_log table and moves that row through click, download
 * and install stages. Each method takes a link, reads its appname, pgname and adid query
 * parameters, and opens its own DatabaseHelper for a single query, insert or update before closing
 * it. The status column carries the state: click methods write "0" or "-2", markLogComplete writes
 * "1", and markInstalled writes "6". A row with status "2" for a package blocks any new click row
 * for it. writeActionLog sends one encrypted log line straight to the log server and does not
 * touch the database.
 */
package com.alvera.partner.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.CryptoUtils;
import com.alvera.partner.utils.NotificationHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ClickLogDao {
	private Context context;

	public ClickLogDao(Context context) {
		this.context = context;
	}

	/**
	 * Inserts or replaces a click row with only stage1 set, unless hasLogWithStatus finds a
	 * status-"2" row for the same package; in that case nothing is written and the skip is only
	 * logged.
	 */
	public void logClick(String targetUrl) {
		Uri uri = Uri.parse(targetUrl);
		String appName = uri.getQueryParameter("appname");
		String pkgName = uri.getQueryParameter("pgname");
		String firstExtra = uri.getQueryParameter("");
		String secondExtra = uri.getQueryParameter("");
		String adid = uri.getQueryParameter("adid");
		// A null or empty pgname never matches here, because hasLogWithStatus returns false
		// without querying, so such a link is always written.
		if (hasLogWithStatus(pkgName,"2")){
			AppHelper.log("always has:" + pkgName);
		}
		else{
			//记录点击
			AppHelper.log("log click:" + pkgName);

			DatabaseHelper dbHelper = new DatabaseHelper(context, ApiUrls.databaseName,
					null, ApiUrls.apiVersion);
			SQLiteDatabase dbWriter = dbHelper
					.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.clear();
			values.put("adid", adid);
			values.put("", secondExtra);
			values.put("appname", appName);
			values.put("pkgname", pkgName);
			values.put("", firstExtra);
			values.put("url", targetUrl);
			values.put("stage1", 1);// 点击记录
			values.put("stage2", 0);// 下载完成
			values.put("stage3", 0); // 安装完成
			values.put("status", "0");
			values.put("date", formatNow());
			values.put("createtime", System.currentTimeMillis());
			// replace runs SQLite INSERT OR REPLACE, so a row that clashes with this one on a
			// unique constraint is swapped out instead of making the insert fail.
			dbWriter.replace("alvera_log", null, values);
			dbHelper.close();
			dbWriter.close();
		}
	}
	
	/**
	 * Works like logClick but also sets stage2 to 1, and it reports the outcome: false when a
	 * status-"2" row for the package blocked the write, true when the row was written.
	 */
	public boolean recordClick(String targetUrl) {
		Uri uri = Uri.parse(targetUrl);
		String appName = uri.getQueryParameter("appname");
		String pkgName = uri.getQueryParameter("pgname");
		String firstExtra = uri.getQueryParameter("");
		String secondExtra = uri.getQueryParameter("");
		String adid = uri.getQueryParameter("adid");
		boolean success = true;
		//记录点击
		AppHelper.log("log click:" + pkgName);
		if (hasLogWithStatus(pkgName,"2")){
			AppHelper.log("lixian:" + pkgName);
			success = false;
		}
		else{
			DatabaseHelper dbHelper = new DatabaseHelper(context, ApiUrls.databaseName,
					null, ApiUrls.apiVersion);
			SQLiteDatabase dbWriter = dbHelper
					.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.clear();
			values.put("adid", adid);
			values.put("", secondExtra);
			values.put("appname", appName);
			values.put("pkgname", pkgName);
			values.put("", firstExtra);
			values.put("url", targetUrl);
			values.put("stage1", 1);// 点击记录
			// Unlike logClick, the row starts with the download stage already marked.
			values.put("stage2", 1);// 下载完成
			values.put("stage3", 0); // 安装完成
			values.put("status", "0");
			values.put("date", formatNow());
			values.put("createtime", System.currentTimeMillis());
			dbWriter.replace("alvera_log", null, values);
			dbHelper.close();
			dbWriter.close();
		}
		return success;
	}
	
	//非法点击记录
	public void recordInvalidClick(String targetUrl){
		// Writes the click with every stage at 1 and status "-2", so it will not match the
		// status-"0" or status-"2" lookups used elsewhere in this class; the same status-"2" guard
		// as logClick applies.
		Uri uri = Uri.parse(targetUrl);
		String appName = uri.getQueryParameter("appname");
		String pkgName = uri.getQueryParameter("pgname");
		String firstExtra = uri.getQueryParameter("");
		String secondExtra = uri.getQueryParameter("");
		String adid = uri.getQueryParameter("adid");
		//记录点击
		if (hasLogWithStatus(pkgName,"2")){
			AppHelper.log("always has:" + pkgName);
		}
		else{
			//记录点击
			AppHelper.log("log click:" + pkgName);

			DatabaseHelper dbHelper = new DatabaseHelper(context, ApiUrls.databaseName,
					null, ApiUrls.apiVersion);
			SQLiteDatabase dbWriter = dbHelper
					.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.clear();
			values.put("adid", adid);
			values.put("", secondExtra);
			values.put("appname", appName);
			values.put("pkgname", pkgName);
			values.put("", firstExtra);
			values.put("url", targetUrl);
			values.put("stage1", 1);// 点击记录
			values.put("stage2", 1);// 下载记录
			values.put("stage3", 1); // 安装记录
			values.put("status", "-2");
			values.put("date", formatNow());
			values.put("createtime", System.currentTimeMillis());
			dbWriter.replace("alvera_log", null, values);
			dbHelper.close();
			dbWriter.close();
		}
		
	}

	/**
	 * Marks the download stage on every row that carries this link's adid; a link without adid
	 * changes nothing.
	 */
	public void markDownloadComplete(String targetUrl) {
		Uri uri = Uri.parse(targetUrl);
		String pkgName = uri.getQueryParameter("pgname");
		String adid = uri.getQueryParameter("adid");
		if(adid != null){
			AppHelper.log("log download complete:" + pkgName);
			DatabaseHelper dbHelper = new DatabaseHelper(context,
					ApiUrls.databaseName, null, ApiUrls.apiVersion);
			SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.clear();
			values.put("stage2", 1);// 下载完成
			// The match is on adid alone, so several rows sharing one adid are all updated.
			dbWriter.update("alvera_log", values, "adid=? ", new String[] { adid });
			dbHelper.close();
			dbWriter.close();
		}

	}

	// 标记安装完成，若应用已安装则启动并通知
	public boolean markInstalled(String pkgName, String action) {
		// Sets stage3 and status "6" on every row for the package, then launches the app if it is
		// installed. It returns true only when the app is installed and a stored url exists for
		// the package, and it shows the install notification only in that case. Otherwise it
		// returns false, though the app is still launched whenever it is installed.
		boolean ret = true;
		// 记录安装
		DatabaseHelper dbHelper = new DatabaseHelper(context,
				ApiUrls.databaseName, null, ApiUrls.apiVersion);
		SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.clear();
		values.put("stage3", 1); // 安装记录
		values.put("status", "6");
		// Runs before the installed check, so the rows are marked even if the package turns out to
		// be absent.
		dbWriter.update("alvera_log", values, "pkgname=?",
				new String[] { pkgName });
		dbHelper.close();
		dbWriter.close();
		//打开app
		AppHelper instance = AppHelper.getInstance(context);
		if(instance.isPackageInstalled(pkgName)){
			LinkedHashMap<String,String> queryConditions = new  LinkedHashMap<String,String>();
			queryConditions.put("pkgname", pkgName);
			// Gets the url of the first matching row; with no order in the query, which row comes
			// first among several is not fixed.
			String targetUrl = findUrl(queryConditions);
			// 没有对应的点击记录
			if (targetUrl == null) {
				// An empty string keeps Uri.parse and the length check below from receiving null;
				// appName and urlPkgName then come out null.
				targetUrl = "";
			}
			Uri uri = Uri.parse(targetUrl);
			String appName = uri.getQueryParameter("appname");
			String urlPkgName = uri.getQueryParameter("pgname");
			
			// The app is launched before the url check, so a package with no stored click still
			// opens.
			instance.launchApp(pkgName);
			
			if (targetUrl.length() > 0) {
				NotificationHelper helper = new NotificationHelper(context);
				helper.showInstallComplete(appName, urlPkgName);
				return ret;
			}

		}

		// Also reached when the package is installed but has no stored url.
		return false;
	}

	/**
	 * True when at least one row matches both pkgname and status; for example, ("com.a", "2") is
	 * true only if some com.a row has status exactly "2".
	 */
	public boolean hasLogWithStatus(String pkgname, String status) {
		boolean hasLog = false;
		// Null or empty package names skip the database and give false.
		if (pkgname != null && !pkgname.equals("")) {
			DatabaseHelper dbHelper = new DatabaseHelper(context,
					ApiUrls.databaseName, null, ApiUrls.apiVersion);
			SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
			Cursor cursor = dbReader.query("alvera_log", null,
					"pkgname =? and status =? ", new String[] { pkgname, status },
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				hasLog = true;
			}
			cursor.close();
			dbHelper.close();
			dbReader.close();
		}
		return hasLog;
	}
	
	/**
	 * True when alvera_log holds any row at all, whatever its status; it reads the count of a
	 * query over the whole table.
	 */
	public boolean hasLogs() {
		boolean hasLogs = false;
		DatabaseHelper dbHelper = new DatabaseHelper(context,
				ApiUrls.databaseName, null, ApiUrls.apiVersion);
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
		Cursor cursor = dbReader.query("alvera_log", null,
				null, null,
				null, null, null);
		if (cursor != null && cursor.getCount()>0) {
			hasLogs = true;
		}
		cursor.close();
		dbHelper.close();
		dbReader.close();
		return hasLogs;
	}

	/**
	 * Sets status "1" on rows with the link's adid; any exception, including one from parsing or
	 * the database, is swallowed and the call returns quietly.
	 */
	public void markLogComplete(String taskUrl) {
		try {
			Uri uri = Uri.parse(taskUrl);
			String pkgName = uri.getQueryParameter("pgname");
			String adid = uri.getQueryParameter("adid");
			AppHelper.log("<logComplete>:" + pkgName);
			DatabaseHelper dbHelper = new DatabaseHelper(context,
					ApiUrls.databaseName, null, ApiUrls.apiVersion);
			SQLiteDatabase dbWriter = dbHelper
					.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.clear();
			values.put("status", "1");
			dbWriter.update("alvera_log", values, "adid=?", new String[] { adid });
			dbHelper.close();
			dbWriter.close();
		} catch (Exception e) {
		}

	}

	/**
	 * Builds an AND clause from the map's keys and returns the url column of the first matching
	 * row, or null when nothing matches. The map needs at least one entry, because with none the
	 * trim below gets a negative end index and throws. Keys go into the SQL text as they are, and
	 * only the values are bound as arguments.
	 */
	public String findUrl(Map<String, String> conditions) {
		String url = null;
		Iterator<String> iter = conditions.keySet().iterator();
		ArrayList<String> whereArgs = new ArrayList<String>();
		String whereClauseParams = "";
		while (iter.hasNext()) {
			String key = iter.next();
			whereArgs.add(conditions.get(key));
			// Example: {pkgname=com.a, adid=7} gives " pkgname=? AND adid=? AND", with args
			// [com.a, 7] in the same order as the keys.
			whereClauseParams += " " + key + "=? AND";
		}
		// Cuts the trailing "AND", leaving " pkgname=? AND adid=? " for the example above.
		whereClauseParams = whereClauseParams.substring(0,
				whereClauseParams.length() - 3);
		String[] queryParamsArray = new String[whereArgs.size()];
		queryParamsArray = whereArgs.toArray(queryParamsArray);
		DatabaseHelper dbHelper = new DatabaseHelper(context,
				ApiUrls.databaseName, null, ApiUrls.apiVersion);
		SQLiteDatabase dbWriter = dbHelper.getWritableDatabase();
		Cursor cursor = dbWriter.query("alvera_log", null,
				whereClauseParams, queryParamsArray, null, null, null);
		// An empty result leaves url null.
		if (cursor.moveToFirst())
			url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
		cursor.close();
		dbHelper.close();
		dbWriter.close();
		return url;
	}

	/**
	 * Sends one action line for the link with a fixed stage "3" and an empty cateType; time is
	 * taken from the link's own time parameter. Whether the post succeeds is not returned.
	 */
	public void writeActionLog(String action, Uri uri) {

		String pkgName = uri.getQueryParameter("pgname");
		String extraParam = uri.getQueryParameter("");
		String adid = uri.getQueryParameter("adid");
		String time = uri.getQueryParameter("time");

		// 拼接logs
		LinkedHashMap<String, String> logMap = new LinkedHashMap<String, String>();
		logMap.put("", extraParam);
		logMap.put("adid", adid);
		logMap.put("action", action);
		logMap.put("cateType", "");
		logMap.put("pkgName", pkgName);
		logMap.put("stage", "3");
		logMap.put("time", time);
		String logs =  "";
		// appendParams formats the map in insertion order, and the line ends with CRLF, the same
		// separator PartnerLogDao uses between batched lines.
		logs += AppHelper.appendParams(logs, logMap)+"\r\n";

		postLogs(logs);

	}

	/**
	 * Encrypts the text with the user's key, posts it as form fields with the user id, session id
	 * and version code, and returns true only on HTTP 200.
	 */
	private boolean postLogs(String logs) {
		boolean ret = false;
		AppHelper helper = AppHelper.getInstance(context);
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
			// If encryption fails, nothing is sent and false is returned.
			return ret;
		}
		// The ciphertext is turned into a String with the platform default charset before it is
		// form-encoded as UTF-8.
		String encryptedLogs = new String(encrypted);
		
		params.add(new BasicNameValuePair("logs", encryptedLogs));
		params.add(new BasicNameValuePair("userid", userData.getUserId()));
		params.add(new BasicNameValuePair("", userData.getSessionId()));
		params.add(new BasicNameValuePair("", helper.getVersionCode()));
		
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Any other status code, or a protocol or I/O error, leaves ret false; those errors
			// are printed and not rethrown.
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

	/**
	 * Gives the value for the date column in the three click methods; a new formatter is made on
	 * each call, so none is shared between threads.
	 */
	public String formatNow() {
		SimpleDateFormat sdf = new SimpleDateFormat("");
		return sdf.format(new Date());
	}
}
