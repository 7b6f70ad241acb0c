/*
 * Holds a Weibo token and secret, and turns the redirect's relative expires_in into an absolute
 * expiry in epoch milliseconds.
 */
package com.alvera.partner.weibo;

/**
 * The token the authorize page gave, with the time it runs out.
 */
public class AccessToken {
	private String token;
	private String secret;
	private long expiresTime;

	public AccessToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	/** expiresIn: seconds from now, as the redirect gives it. */
	public void setExpiresIn(String expiresIn) {
		// A null or "0" value leaves expiresTime at 0; e.g. "3600" sets now plus 3 600 000 ms.
		if (expiresIn != null && !expiresIn.equals("0")) {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}
}
