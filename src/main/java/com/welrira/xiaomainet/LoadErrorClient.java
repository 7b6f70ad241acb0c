/*
 * WebViewClient installed by WebLoader. It keeps all navigation inside the same WebView. When a
 * load fails, it runs the bridge's init, shows the local asset page and opens a dialog whose
 * button closes the activity.
 */
package com.welrira.xiaomainet;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoadErrorClient extends WebViewClient {
	final WebLoader loader;

	LoadErrorClient(WebLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description,
								final String failingUrl) {
		// onHtmlLoaded runs even though the remote page never called init.
		loader.jsInterface.init();

		loader.webView.loadUrl("file:///android_asset/a.html");
		AlertDialog.Builder dialog = new AlertDialog.Builder(loader.context);
		dialog.setTitle("").setMessage("我们已尽力尝试，但还是无法成功获取到你要的内容。请检查你的网络状况是否正常并重试。")
				.setPositiveButton("", new FinishClickListener(this))
				.show();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		loader.webView.loadUrl(url);
		// Returning true marks the URL as handled here; it is loaded explicitly in this same view.
		return true;
	}
}
