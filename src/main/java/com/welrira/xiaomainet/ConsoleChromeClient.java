/*
 * Chrome client that mirrors page console output to the Android log under the "console" tag and
 * forwards load progress to the activity's progress bar. Activity.setProgress expects 0 to 10000,
 * so the 0–100 value is multiplied by 100; for example, 42 percent becomes 4200.
 */
package com.welrira.xiaomainet;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 设置Console日志 ，输出js日志
 * 设置进度条。
 *
 */
final class ConsoleChromeClient extends WebChromeClient {
	/**
	 * Gives access to the owning activity and to the WebView's log method.
	 */
	private ConfigurableWebView webView;

	ConsoleChromeClient(ConfigurableWebView webView) {
		this.webView = webView;
	}

	@Override
	@Deprecated
	public final void onConsoleMessage(String message, int lineNumber,
			String sourceID) {
		// This is the older callback; newer platforms call the ConsoleMessage overload instead.
		// The line number and source ID are joined with no separator.
		Log.d("console", message + " -- From line " + lineNumber + ""
				+ sourceID);
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	@Override
	public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		Log.d("console", consoleMessage.message() + " -- From line "
				+ consoleMessage.lineNumber() + "" + consoleMessage.sourceId());
		return super.onConsoleMessage(consoleMessage);
	}

	/**
	 * 将加载进度设置到Activity的进度条并记录日志。
	 * @param view
	 * @param newProgress 范围0-100
	 */
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// 设置加载进度
		webView.activity.setProgress(newProgress * 100);
		webView.log("" + newProgress);
	}
}
