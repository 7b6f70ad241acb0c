/*
 * Models one completed record (nickname, intro, point, time) and builds the request URL for
 * fetching such records. getRequestUrl packs the query values into an insertion-ordered map and
 * has AppHelper build a URL on ApiUrls.hallUrl. fromJSONToThis turns one JSON object from the
 * response into an instance.
 */
package com.alvera.partner.data;

import java.io.Serializable;
import java.util.LinkedHashMap;

import com.alvera.partner.utils.AppHelper;

import org.json.JSONObject;

public class CompletedTask implements Serializable {
  private String nickname;
  private String intro;
  private String point;
  private String time;

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public String getIntro() {
    return intro;
  }

  public void setIntro(String intro) {
    this.intro = intro;
  }

  public String getPoint() {
    return point;
  }

  public void setPoint(String point) {
    this.point = point;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public CompletedTask(String nickname, String intro, String point, String time) {
    this.nickname = nickname;
    this.intro = intro;
    this.point = point;
    this.time = time;
  }

  public CompletedTask() {}

  public static final String REQUEST_PARAMS_TYPE = "o";
  public static final String REQUEST_PARAMS_USERID = "user_id";
  public static final String REQUEST_PARAMS_SESSIONID = "sid";
  public static final String REQUEST_PARAMS_MK = "mk";
  public static final String REQUEST_PARAMS_VERSION = "v";

  /**
   * Keys used by fromJSONToThis; the status and data keys are not read anywhere in this class.
   */
  public static final String JSON_KEY_NICKNAME = "nickname";
  public static final String JSON_KEY_INTRO = "intro";
  public static final String JSON_KEY_POINT = "point";
  public static final String JSON_KEY_TIME = "time";
  public static final String JSON_KEY_STATUS = "status";
  public static final String JSON_KEY_DATA = "data";

  public static final String TYPE_COMPLETED_TASKS = "task";
  public static final String TYPE_COMPLETED_EXCHAGE_TASKS = "exchange";

  public static String getRequestUrl(String type, String userid, String sid, String mk,
          String version) {
    // LinkedHashMap keeps insertion order, so buildUrl receives the parameters as o, user_id, sid,
    // mk, v. Null arguments are stored as null values.
    LinkedHashMap<String, String> segmentParam = new LinkedHashMap<String, String>();
    segmentParam.put(REQUEST_PARAMS_TYPE, type);
    segmentParam.put(REQUEST_PARAMS_USERID, userid);
    segmentParam.put(REQUEST_PARAMS_SESSIONID, sid);
    segmentParam.put(REQUEST_PARAMS_MK, mk);
    segmentParam.put(REQUEST_PARAMS_VERSION, version);
    return AppHelper.buildUrl(ApiUrls.hallUrl, segmentParam);
  }

  /**
   * optString yields an empty string for a missing key, so absent fields become "" rather than
   * null. A null jo throws NullPointerException.
   */
  public static CompletedTask fromJSONToThis(JSONObject jo) {
    return new CompletedTask(jo.optString(JSON_KEY_NICKNAME), jo.optString(JSON_KEY_INTRO),
            jo.optString(JSON_KEY_POINT), jo.optString(JSON_KEY_TIME));
  }
}
