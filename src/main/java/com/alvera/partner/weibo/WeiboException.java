package com.alvera.partner.weibo;

/**
 * A failed call to Weibo: the server's error text and, when it gave one, its HTTP status code.
 */
public class WeiboException extends Exception {
	private int statusCode = -1;

	public WeiboException(String msg) {
		super(msg);
	}

	public WeiboException(String msg, int statusCode) {
		super(msg);
		this.statusCode = statusCode;
	}

	public WeiboException(Exception cause) {
		super(cause.getMessage(), cause);
	}

	public int getStatusCode() {
		return statusCode;
	}
}
