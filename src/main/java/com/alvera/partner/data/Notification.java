/*
 * Keeps two shared message strings in one lazily created instance, together with the JSON key
 * names for those messages.
 */
package com.alvera.partner.data;

import java.io.Serializable;

/** Notice content singleton. */
public class Notification implements Serializable{
	/**
	 * Both start as empty strings, and setExProMsg refuses null, so the getters never return null.
	 */
	private String exchangeMsg = "";
	private String userInfoMsg = "";

	public static final String JSON_KEY_EXCHANGE_MSG = "content";
	public static final String JSON_KEY_USERINFO_MSG = "content2";

	private static Notification instance;

	private Notification() {}
	public String getExchangeMsg() {
		return exchangeMsg;
	}

	public String getUserInfoMsg() {
		return userInfoMsg;
	}

	/** 获取Notification实例 ,单例模式*/
	public static Notification getInstance() {
		if (instance == null) {
			instance = new Notification();
		}
		return instance;
	}
	
	/** Updates the shared messages; null arguments are ignored. */
	public void setExProMsg(String exchangeMsg, String userInfoMsg) {
		// Writes go to the static instance. The constructor is private and only getInstance
		// creates objects, so this is the same object.
		if(exchangeMsg != null) instance.exchangeMsg = exchangeMsg;
		if(userInfoMsg != null) instance.userInfoMsg = userInfoMsg;
	}
}
