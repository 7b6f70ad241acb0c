/*
 * Accumulates seconds for one package, keyed by its pgname query parameter, and keeps the running
 * total in the shared SharedPreferences file named checkTime. parseUrlToThis builds an instance
 * from a task URL. addSecond then adds elapsed seconds, merges any stored total on its first call
 * only, and writes the result back under the package name. Both constructors call initSP, so the
 * static prefs handle is set before any instance method reads it.
 */
package com.alvera.partner.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alvera.partner.utils.AppHelper;

import java.io.Serializable;

public class CheckTime implements Serializable {

  private String pgName;
  private String processName;
  private int signTimes;
  private String url;
  private int currentTimes;
  /**
   * True until the first addSecond call; only that call merges a stored total, so the total each
   * call writes back is not added again.
   */
  private Boolean firstAdd = true;

  public CheckTime(Context context) {
    initSP(context);
  }

  public CheckTime(String pgName, String processName, int signTimes, String url,
          int currentTimes, Context context) {
    this.pgName = pgName;
    this.processName = processName;
    this.signTimes = signTimes;
    this.url = url;
    this.currentTimes = currentTimes;
    initSP(context);
  }

  public String getPgName() {
    return pgName;
  }

  public void setPgName(String pgName) {
    this.pgName = pgName;
  }

  public String getProcessName() {
    return processName;
  }

  public void setProcessName(String processName) {
    this.processName = processName;
  }

  public int getSignTimes() {
    return signTimes;
  }

  public void setSignTimes(int signTimes) {
    this.signTimes = signTimes;
  }

  public int getCurrentTimes() {
    return currentTimes;
  }

  public void setCurrentTimes(int currentTimes) {
    this.currentTimes = currentTimes;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Static and shared by all instances: initSP sets it from the first Context it sees, and later
   * calls leave it unchanged. Because it is static, it is not serialized with the object.
   */
  private static SharedPreferences prefs;

  public static void initSP(Context context) {
    if (prefs == null) {
      prefs = context.getSharedPreferences("checkTime", Context.MODE_PRIVATE);
    }
  }

  /**
   * Returns the empty string when the key is absent, which addSecond treats as having no stored
   * total.
   */
  public String getValueFromSp(String key) {
    return prefs.getString(key, "");
  }

  public void clearSp(String key) {
    // commit writes synchronously, and its boolean result is ignored here.
    prefs.edit().remove(key).commit();
  }

  public void setValueToSp(String key, String value) {
    prefs.edit().putString(key, value).commit();
  }

  /**
   * The count is read from "signtimes" when AppHelper.installTask is true, otherwise (false or null) from
   * "review_time". If that parameter is missing or not numeric, Integer.valueOf throws
   * NumberFormatException. currentTimes always starts at 0.
   */
  public static CheckTime parseUrlToThis(String url, Context context) {
    Uri uri = Uri.parse(url);
    if (Boolean.TRUE.equals(AppHelper.installTask)) {
      return new CheckTime(uri.getQueryParameter("pgname"), uri.getQueryParameter("process_name"),
              Integer.valueOf(uri.getQueryParameter("signtimes")), url, 0, context);
    }
    return new CheckTime(uri.getQueryParameter("pgname"), uri.getQueryParameter("process_name"),
            Integer.valueOf(uri.getQueryParameter("review_time")), url, 0, context);
  }

  /**
   * Example: with a stored value of "30", currentTimes at 0 and second at 5, the first call gives
   * 35 and stores "35". A second call with 5 gives 40 without adding the stored value again. A
   * non-numeric stored value makes Integer.parseInt throw NumberFormatException.
   */
  public void addSecond(int second, Uri uri) {
    String pgName = uri.getQueryParameter("pgname");
    if (!TextUtils.isEmpty(getValueFromSp(pgName)) && firstAdd) {
      int storedTotal = Integer.parseInt(getValueFromSp(pgName));
      currentTimes += second + storedTotal;
    } else {
      currentTimes += second;
    }
    firstAdd = false;
    setValueToSp(pgName, currentTimes + "");
  }

}
