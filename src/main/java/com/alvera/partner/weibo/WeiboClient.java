/*
 * Process-wide Weibo settings: static URLs and consumer key, plus one lazily made instance that
 * holds the redirect URL and the current AccessToken, which AsyncRequestRunner adds to requests.
 * authorize builds an implicit-flow URL from these and hands it to AuthorizeDialog.
 */
package com.alvera.partner.weibo;

import android.app.Activity;
import android.net.Uri;

/**
 * The app's Weibo client: the app key, the token the authorize dialog gives and the API address.
 * Weibo's server comes from the system property "alvera.weibo" (default: this machine's loopback).
 */
public class WeiboClient {
	public static final String server = System.getProperty("alvera.weibo", "http://127.0.0.1:8581");
	/** The API base; paths such as "statuses/upload.json" follow it. */
	public static String serverUrl = server + "/";
	public static String authorizeUrl = server + "/authorize";

	public static final String APP_KEY = "alvera-weibo-key";
	public static final String APP_SECRET = "alvera-weibo-secret";

	public static String consumerKey = "";

	private static WeiboClient instance;

	private String redirectUrl;
	private AccessToken accessToken;

	public static synchronized WeiboClient getInstance() {
		if (instance == null) {
			instance = new WeiboClient();
		}
		return instance;
	}

	public static String getAppKey() {
		return consumerKey;
	}

	/**
	 * The key goes into the static consumerKey, which getAppKey returns and authorize sends as
	 * client_id.
	 */
	public void setConsumerConfig(String key, String secret) {
		consumerKey = key;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	/**
	 * Opens the authorize page in a dialog; its redirect to redirectUrl ends it with
	 * access_token and expires_in, or with the error it names.
	 */
	public void authorize(Activity activity, WeiboAuthListener listener) {
		// response_type=token asks for the token directly in the redirect, which AuthorizeDialog
		// parses; set the redirect URL and the consumer key first, since both are sent here.
		String url = Uri.parse(authorizeUrl).buildUpon()
				.appendQueryParameter("client_id", consumerKey)
				.appendQueryParameter("response_type", "token")
				.appendQueryParameter("redirect_uri", redirectUrl).build().toString();
		new AuthorizeDialog(activity, url, redirectUrl, listener).show();
	}
}
