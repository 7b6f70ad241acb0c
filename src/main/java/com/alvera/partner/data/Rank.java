/*
 * Models one leaderboard row as a nickname and a rank data string. It also collects the request
 * parameter names, leaderboard type values and JSON keys used for rankings. getRequestUrl builds
 * the query from an ordered map, and fromJSONToThis reads one row object into a Rank.
 */
package com.alvera.partner.data;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.alvera.partner.utils.AppHelper;

public class Rank implements Serializable{
	// 排行榜请求参数顺序
	public static final String REQUEST_PARAMS_TYPE = "o"; // type		 : 排行榜类别 
	public static final String REQUEST_PARAMS_USERID = "user_id";
	public static final String REQUEST_PARAMS_SESSIONID = "sid";
	public static final String REQUEST_PARAMS_MK = "mk";
	public static final String REQUEST_PARAMS_VERSION = "v";

	/**
	 * Values for the o parameter, passed as type to getRequestUrl.
	 */
	public static final String TYPE_RICH = "rich";    // 土豪
	public static final String TYPE_LEVEL= "level";   // 等级
	public static final String TYPE_EXPERT = "expert";// 达人
	public static final String TYPE_PROMOTE="promote";// 普及
	
	public static final String JSON_KEY_STATUS = "status";
	public static final String JSON_KEY_MYRANK = "myrank";
	
	public static final String JSON_KEY_DATA = "data";
	
	public static final String JSON_KEY_NICKNAME = "nickname";
	public static final String JSON_KEY_RANKDATA = "rankdata";
	
	private String nickname;
	private String rankdata;
	
	public Rank(String nickname, String rankdata) {
		this.nickname = nickname;
		this.rankdata = rankdata;
	}
	
	public Rank() {}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRankdata() {
		return rankdata;
	}

	public void setRankdata(String rankdata) {
		this.rankdata = rankdata;
	}
	
	/**
	 * The map's insertion order fixes the parameter order o, user_id, sid, mk, v handed to
	 * AppHelper.buildUrl. channel goes under "mk" and versionCode under "v".
	 */
	public static String getRequestUrl(String type, String userId, String sid, 
			String channel, String versionCode) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put(REQUEST_PARAMS_TYPE, type);
		params.put(REQUEST_PARAMS_USERID, userId);
		params.put(REQUEST_PARAMS_SESSIONID, sid);
		params.put(REQUEST_PARAMS_MK, channel);
		params.put(REQUEST_PARAMS_VERSION, versionCode);
		return AppHelper.buildUrl(ApiUrls.rankUrl, params);
	}
	
	/**
	 * optString gives an empty string for a missing key, so a row without nickname or rankdata
	 * yields empty fields instead of an exception.
	 */
	public static Rank fromJSONToThis(JSONObject jsonObject) {
		return new Rank(jsonObject.optString(JSON_KEY_NICKNAME),
						jsonObject.optString(JSON_KEY_RANKDATA));
	}
	
	
}
