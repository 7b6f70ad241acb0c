/*
 * Stores the user's profile, session and app flags as strings in one private SharedPreferences
 * file, and calls the server to register the device, log in and read the account balance. register
 * and login build a query map of device and app details and send the password in the form body,
 * plain for register and encrypted for login. They then decrypt the reply and copy each listed
 * JSON field that is present and not null into storage through the setters. fetchBalance does the
 * same for the balance alone, without decryption. register must succeed before login, because
 * login encrypts and decrypts with the user key that registration stores.
 */
package com.alvera.partner.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alvera.partner.net.RemoteContent;
import com.alvera.partner.activity.CrashApplication;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.CryptoUtils;
import com.alvera.partner.utils.NetworkChecker;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No values are cached in fields: each getter reads prefs again, so instances built from different
 * Contexts see the same data.
 */
public class UserDataStore {

	private Context context;
	private SharedPreferences prefs;
	private NetworkChecker networkHelper;// 检查网络
	
	// 存储键值
	private String userIdKey = "user_id";
	/**
	 * These strings are the key names on disk. Renaming one leaves values saved under the old name
	 * unreadable.
	 */
	private String sessionIdKey = "session_id";
	private String balanceKey = "user_account_balance";
	private String nicknameKey = "user_nickname";
	private String phoneKey = "user_phone";
	private String emailKey = "user_email";
	private String qqKey = "user_qq";
	private String alipayKey = "user_alipay";
	private String tenpayKey = "user_tenpay";
	private String userKeyName = "user_key";
	private String exchangeOneKey = "userisexchengeone";
	private String signedKey = "usersigned";
	private String signDaysKey= "usersigndays";
	private String firstRunKey= "isfrist";
	private String newUserKey = "newuser";
	private String receiveMsgKey = "receivemsg";
	private String firstDownKey = "fristdown";
	private String downCountKey = "downcount";
	
	private String passwordKey = "password";
	private String statusKey = "status";
	private String serverDomainKey = "OnTheServerDomainName";
	private String md5Key2 = "decompressionMD5_2";
	private String md5Key5 = "decompressionMD5_5";
	private String md5Key10 = "decompressionMD5_10";
	
	/**
	 * Most getters return this when a key was never written, so a caller cannot tell an unset
	 * value from a stored empty one.
	 */
	private String emptyValue = "";
	private String msgKey = "msg";
	
	public UserDataStore(Context ctx) {
		context = ctx;
		// Every instance opens the same named file, so a value written through one instance is
		// visible to all.
		prefs = context.getSharedPreferences(ApiUrls.settingsName,Context.MODE_PRIVATE);
		networkHelper = NetworkChecker.getInstance();
		
	}
	
	/**
	 * Each digest getter and setter pair reads and writes only its own key, independent of the
	 * other two.
	 */
	public String getMd5Key2() {
		return prefs.getString(md5Key2, emptyValue);
	}
	
	public void setMd5Key2(String settingValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(md5Key2, settingValue);
		// commit() writes synchronously before returning, so the next getter sees the value. Its
		// boolean result is ignored here and in every other setter.
		editor.commit();
	}
	
	public String getMd5Key5() {
		return prefs.getString(md5Key5, emptyValue);
	}
	
	public void setMd5Key5(String settingValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(md5Key5, settingValue);
		editor.commit();
	}
	
	public String getMd5Key10() {
		return prefs.getString(md5Key10, emptyValue);
	}
	
	public void setMd5Key10(String settingValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(md5Key10, settingValue);
		editor.commit();
	}
	
	public String getEmail() {
		return prefs.getString(emailKey, emptyValue);
	}
	
	public void setEmail(String settingValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(emailKey, settingValue);
		editor.commit();
	}
	
	public String getMsg() {
		return prefs.getString(msgKey, emptyValue);
	}
	
	public void setMsg(String settingValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(msgKey, settingValue);
		editor.commit();
	}
	
	public String getPassword() {
		return prefs.getString(passwordKey, emptyValue);
	}
	
	public void setPassword(String settingValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(passwordKey, settingValue);
		editor.commit();
	}
	/**
	 * Holds the status from the last failed register or login reply, not from a successful one.
	 */
	public String getStatus() {
		return prefs.getString(statusKey, emptyValue);
	}
	public void setStatus(String settingValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(statusKey, settingValue);
		editor.commit();
	}
	
	public String getServerDomainName() {
		return prefs.getString(serverDomainKey, emptyValue);
	}
	public void setServerDomainName(String settingValue) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(serverDomainKey, settingValue);
		editor.commit();
	}

	public String getUserId() {
		return prefs.getString(userIdKey, emptyValue);
	}
	
	/**
	 * @parameter userId
	 */
	public void setUserId(String userId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(userIdKey, userId);
		editor.commit();
		AppHelper.log("setUserId:" + userId);
	}
	public String getFirstDown() {
		// Defaults to "1" when never written, unlike most keys, which default to empty or "0".
		return prefs.getString(firstDownKey, "1");
	}
	public void setFirstDown(String firstDown) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(firstDownKey, firstDown);
		editor.commit();
	}
	public String getReceiveMsg() {
		// Defaults to "0" until a value is stored.
		return prefs.getString(receiveMsgKey, "0");
	}
	public void setReceiveMsg(String receiveMsg) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(receiveMsgKey, receiveMsg);
		editor.commit();
	}
	
	public String getNickname() {
		return prefs.getString(nicknameKey, emptyValue);
	}
	
	/**
	 * @parameter nickName
	 */
	public void setNickname(String nickName) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(nicknameKey, nickName);
		editor.commit();
		AppHelper.log("setUserNickName:" + nickName);
	}
	
	public String getPhone() {
		return prefs.getString(phoneKey, emptyValue);
	}
	
	/**
	 * @parameter phone
	 */
	public void setPhone(String phone) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(phoneKey, phone);
		editor.commit();
		AppHelper.log("setUserPhone:" + phone);
	}
	
	public String getAlipay() {
		return prefs.getString(alipayKey, emptyValue);
	}
	public String getTenpay() {
		return prefs.getString(tenpayKey, emptyValue);
	}
	
	/**
	 * @parameter alipay
	 */
	public void setAlipay(String alipay) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(alipayKey, alipay);
		editor.commit();
		AppHelper.log("setUserAlipay:" + alipay);
	}
	
	/**
	 * @parameter tenpay
	 */
	public void setTenpay(String tenpay) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(tenpayKey, tenpay);
		editor.commit();
		AppHelper.log("setUserTenpay:" + tenpay);
	}
	
	public String getQq() {
		return prefs.getString(qqKey, emptyValue);
	}
	
	/**
	 * @parameter qq
	 */
	public void setQq(String qq) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(qqKey, qq);
		editor.commit();
		AppHelper.log("setUserQQ:" + qq);
	}
	
	/**
	 * @section session
	 */
	public String getSessionId() {
		return prefs.getString(sessionIdKey, emptyValue);
	}
	
	/**
	 * @parameter session_id
	 */
	public void setSessionId(String sessionId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(sessionIdKey, sessionId);
		editor.commit();
		// Unlike most setters, this logs only that it ran, not the value.
		AppHelper.log("setSessionId");
	}

	public String getUserKey() {
		return prefs.getString(userKeyName, emptyValue);
	}
	
	public void setUserKey(String userKey) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(userKeyName, userKey);
		editor.commit();
		// The stored key is what login later passes to CryptoUtils for both the request and the
		// reply.
		AppHelper.log("setUserKey");
	}
	
	/*
	 * @section Register and Login
	 */

	public boolean register(Context context) {
		AppHelper app = AppHelper.getInstance(context);
		AppHelper.log("register:" + app.getImei());
		String httpUrl = ApiUrls.regUrl;
		// Get Params
		Map<String, String> params = new LinkedHashMap<String, String>();
		String imei = app.getImei();
		String imsi = app.getSubscriberId();
		
		CrashApplication crashApp = CrashApplication.getInstance();
		// Runs before the reassignments below, so the crash reporter gets the plain imei and imsi
		// rather than the encrypted ones.
		crashApp.setUserName(imei);
		crashApp.setUserToken(imsi);

		try {
			imei = new String(CryptoUtils.encrypt("", "", imei.getBytes()));
			imsi = new String(CryptoUtils.encrypt("", "", imsi.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// the password goes in the body of a POST, out of the URL
		String form = AppHelper.appendParams("", Collections.singletonMap("password", this.getPassword()));
		params.put("", "reg");
		params.put("imei", imei);
		params.put("imsi", imsi);
		params.put("brand", android.os.Build.BRAND);
		params.put("model", android.os.Build.MODEL);
		params.put("", android.os.Build.VERSION.RELEASE);
		params.put("sdk", android.os.Build.VERSION.SDK);
		params.put("", app.getVersionCode());

		params.put("", context.getPackageName());
		params.put("", CrashApplication.getInstance().getChannel());
		PackageManager pkgManager = context.getPackageManager();
		// read the fromid tag from the installed apk
		String appPackageName = context.getPackageName();
		String fromId = "";
		try {
			ApplicationInfo ai = pkgManager.getApplicationInfo(appPackageName, 0);
			// If the package lookup fails, fromId stays "" and is still sent.
			fromId = AppHelper.readZqTag(ai.sourceDir);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		params.put("fromid", fromId);
		
		// Params are appended in insertion order, because the map is a LinkedHashMap.
		httpUrl = AppHelper.appendParams(httpUrl, params);
		if (networkHelper.isNetworkAvailable(context)) {
			String result = RemoteContent.fetchRemoteContent(httpUrl, form);
			
			if (result != null && result.length() > 0) {

				// The reply is decrypted before parsing; a non-JSON result ends in the catch block
				// below.
				result = CryptoUtils.decrypt("", "", result);
				try {
					JSONObject info = new JSONObject(result);
					// A missing or non-"200" status is treated as failure. Example: status "403"
					// stores "403", and optString writes "" for any absent user_id, msg or host,
					// overwriting earlier values.
					if (info.isNull("status") || !info.getString("status").equals("200")) {
						this.setStatus(info.optString("status"));
						this.setUserId(info.optString("user_id"));
						this.setMsg(info.optString("msg"));
						this.setServerDomainName(info.optString("host"));
						return false;
					} else {
						// The user object comes in as a string field that is parsed a second time.
						// Each field below is stored only when present, so absent fields keep
						// their old values.
						JSONObject user = new JSONObject(info.getString("user"));
						if (!info.isNull("host"))
							this.setServerDomainName(info.getString("host"));
						if (!info.isNull(""))
							this.setSessionId(info.getString(""));
						if (!user.isNull("user_id")) {
							this.setUserId(user.getString("user_id"));
							// Stores first, then passes getUserId(), so the crash reporter
							// receives exactly what was persisted.
							crashApp.setUserId(getUserId());
						}
						if (!user.isNull("account_balance"))
							this.setLocalBalance(user.getString("account_balance"));
						if (!user.isNull("user_key"))
							this.setUserKey(user.getString("user_key"));
						if (!user.isNull("user_isexchangeone"))
							this.setUserIsExchangeOne(user.getString("user_isexchangeone"));
						if (!user.isNull("user_signed"))
							this.setSigned(user.getString("user_signed"));
						if (!user.isNull("user_signdays"))
							this.setSignDays(user.getString("user_signdays"));
						if (!user.isNull("user_nickname"))
							this.setNickname(user.getString("user_nickname"));
						if (!user.isNull("user_phone"))
							this.setPhone(user.getString("user_phone"));
						if (!user.isNull("user_alipay"))
							this.setAlipay(user.getString("user_alipay"));
						if (!user.isNull("user_tenpay"))
							this.setTenpay(user.optString("user_tenpay"));
						if (!user.isNull("user_qq"))
							this.setQq(user.getString("user_qq"));
						if (!user.isNull("user_email"))
							this.setEmail(user.getString("user_email"));
						if (!user.isNull("user_isexchangeone"))
							this.setUserIsExchangeOne(user.getString("user_isexchangeone"));
						if (!user.isNull("newuser"))
							this.setNewUser(user.getString("newuser"));
						// Only this path returns true. The caller can then rely on the user key
						// and session being stored.
						return true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			AppHelper.log("Network not Available.");
		}
		// Reached when the network is down, the reply is null or empty, or JSON parsing failed.
		return false;
	}
	
	/*
	 * 登录
	 */
	public String login() {
		AppHelper app = AppHelper.getInstance(context);
		AppHelper.log("login： " + getUserId());
		String httpUrl = ApiUrls.userPageUrl;
		Map<String, String> params = new LinkedHashMap<String, String>();
		String imei = app.getImei();
		String imsi = app.getSubscriberId();
		CrashApplication crashApp = CrashApplication.getInstance();
		crashApp.setUserName(imei);
		crashApp.setUserToken(imsi);
		crashApp.setUserId(getUserId());
		// Stays null if encryption throws before this assignment, and is then put into the form as
		// is.
		String encryptPassword = null;
		try {
			imei = new String(CryptoUtils.encrypt(this.getUserKey(), "", imei.getBytes()));
			imsi = new String(CryptoUtils.encrypt(this.getUserKey(), "", imsi.getBytes()));
			// All three values use the stored user key, so it must have been set by a prior
			// successful register.
			encryptPassword = new String(CryptoUtils.encrypt(this.getUserKey(), "", this.getPassword().getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String form = AppHelper.appendParams("", Collections.singletonMap("password", encryptPassword));
		params.put("", "login");
		params.put("user_id", this.getUserId());
		params.put("imei", imei);
		params.put("imsi", imsi);

		params.put("", app.getVersionCode());

		params.put("", context.getPackageName());
		params.put("", CrashApplication.getInstance().getChannel());
		httpUrl = AppHelper.buildUrl(httpUrl, params);
		
		if (networkHelper.isNetworkAvailable(context)) {
			String result = RemoteContent.fetchRemoteContent(httpUrl, form);
			if (result != null && result.length() > 0) {
				// Uses the same user key that encrypted the request; an empty or changed key gives
				// a reply that fails to parse.
				result = CryptoUtils.decrypt(this.getUserKey(), "", result);
				// Preset to "-1" so that a parse failure before the status is read still returns
				// "-1" from the catch.
				String status = "-1";
				try {
					JSONObject info = new JSONObject(result);
					// getString throws when the key is missing, which jumps to the catch with
					// status still "-1".
					status = info.getString("status");
					if (info.isNull("status") || !info.getString("status").equals("200")) {
						this.setStatus(info.optString("status"));
						// getString here throws if msg is absent. The catch then returns the
						// status already read, for example "500", but msg stays unchanged.
						this.setMsg(info.getString("msg"));
						return status;
					} else {
						JSONObject user = new JSONObject(info.getString("user"));
						if (!info.isNull(""))
							this.setSessionId(info.getString(""));
						if (!user.isNull("account_balance"))
							this.setLocalBalance(user.getString("account_balance"));
						if (!user.isNull("user_nickname"))
							this.setNickname(user.getString("user_nickname"));
						if (!user.isNull("user_phone"))
							this.setPhone(user.getString("user_phone"));
						if (!user.isNull("user_alipay"))
							this.setAlipay(user.getString("user_alipay"));
						if (!user.isNull("user_tenpay"))
							this.setTenpay(user.optString("user_tenpay"));
						if (!user.isNull("user_qq"))
							this.setQq(user.getString("user_qq"));
						if (!user.isNull("user_email"))
							this.setEmail(user.getString("user_email"));
						if (!user.isNull("user_isexchangeone"))
							this.setUserIsExchangeOne(user.getString("user_isexchangeone"));
						if (!user.isNull("user_signed"))
							this.setSigned(user.getString("user_signed"));
						if (!user.isNull("user_signdays"))
							this.setSignDays(user.getString("user_signdays"));
						if (!user.isNull("newuser"))
							this.setNewUser(user.getString("newuser"));
						// Returns "200"; unlike register, this path does not update host, user id
						// or user key.
						return status;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return status;
				}
			}
		} else {
			AppHelper.log("Network not Available.");
			return "-1";
		}
		// Reached when the network is up but the reply is null or empty.
		return "-1";
	}
	
	/**
	 * Returns the server balance when status is "200" and stores it too. In every other case it
	 * returns "0" and leaves the stored balance unchanged, so "0" can mean a zero balance or a
	 * failure.
	 */
	public String fetchBalance() {
		AppHelper app = AppHelper.getInstance(context);
		String httpUrl = ApiUrls.userPageUrl;
		// Get Params
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("", "getBalance");
		params.put("user_id", this.getUserId());
		params.put("", this.getSessionId());
		params.put("", app.getVersionCode());
		params.put("", context.getPackageName());
		params.put("", CrashApplication.getInstance().getChannel());
		httpUrl = AppHelper.buildUrl(httpUrl, params);
		
		if (networkHelper.isNetworkAvailable(context)) {
			// A GET with no form body, and the reply is parsed without decryption, unlike register
			// and login.
			String result = RemoteContent.fetchRemoteContent(httpUrl);
			
			if (result != null && result.length() > 0) {
				try {
					JSONObject info = new JSONObject(result);
					if (!info.isNull("status") && info.getString("status").equals("200")) {
						// If account_balance is missing, getString throws before the store, and
						// the method falls through to return "0".
						this.setLocalBalance(info.getString("account_balance"));
						AppHelper.log("getBalance:" + info.getString("account_balance"));
						return info.getString("account_balance");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} else {
			AppHelper.log("Network not Available.");
		}
		return "0";
	}
	
	/**
	 * Fetches the balance on a worker thread and waits for it (at most 10 s), so that the stored
	 * balance is the server's when this returns.
	 */
	public void refresh() {
		Thread t = new Thread() {
			public void run() {
				fetchBalance();
			}
		};
		t.start();
		try {
			// If the request takes longer than 10000 ms, this returns while the thread keeps
			// running, and the stored balance may change later. An interrupt also ends the wait
			// early.
			t.join(10000);
		} catch (InterruptedException e) {
		}
	}

	/** On unlock: fetches the balance in the background. */
	public void onUserPresent() {
		new Thread() {
			public void run() {
				fetchBalance();
			}
		}.start();
	}

	public String getLocalBalance() {
		// Defaults to "0" before any balance has been stored.
		return prefs.getString(balanceKey, "0");
	}
	
	public void setLocalBalance(String localBalance) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(balanceKey, localBalance);
		editor.commit();
		AppHelper.log("setLocalBalance:" + localBalance);
	}
	
	public void setUserIsExchangeOne(String isOne) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(exchangeOneKey, isOne);
		editor.commit();
		AppHelper.log("setuserisexchengeone:" + isOne);
	}
	
	public void setSigned(String isSigned) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(signedKey, isSigned);
		editor.commit();
	}
	public String getSigned() {
		return prefs.getString(signedKey, "0");
	}
	
	public void setSignDays(String signDays) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(signDaysKey, signDays);
		editor.commit();
	}
	
	public void setFirstRun(String isFirst) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(firstRunKey, isFirst);
		editor.commit();
	}
	/**
	 * Written by both register and login when the reply carries newuser.
	 */
	public void setNewUser(String isNew) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(newUserKey, isNew);
		editor.commit();
		AppHelper.log("newuser:" + isNew);
	}
	public String getNewUser() {
		return prefs.getString(newUserKey, "0");
	}
	
	/**
	 * Stored as an int, unlike the other keys, and defaults to 1 when never written.
	 */
	public int getDownCount(){
		return prefs.getInt(downCountKey, 1);
	}
	public void setDownCount(int count){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(downCountKey, count);
		editor.commit();
	}
}
