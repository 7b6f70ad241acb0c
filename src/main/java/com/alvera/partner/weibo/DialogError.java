/*
 * Checked exception carrying the WebView's load error description as its message.
 */
package com.alvera.partner.weibo;

/**
 * The authorize page could not be loaded in the authorize dialog.
 */
public class DialogError extends Exception {

	public DialogError(String message) {
		super(message);
	}
}
