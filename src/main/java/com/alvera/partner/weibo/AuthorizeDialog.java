/*
 * Shows the Weibo authorize page in a WebView and turns its outcome into a listener call:
 * onComplete with the redirect's parameters, onCancel, onWeiboError or onDialogError. The done
 * flag, set by finish before dismissing, stops load errors, page starts and a later cancel from
 * reporting once an outcome has been given.
 */
package com.alvera.partner.weibo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvera.partner.R;

/**
 * The authorize page in a WebView. The page's redirect to the redirect URL is caught here and
 * not loaded: its fragment or query holds the token, or the error.
 */
class AuthorizeDialog extends Dialog {
	private final String url;
	private final String redirectUrl;
	private final WeiboAuthListener listener;
	private boolean done;

	AuthorizeDialog(Context context, String url, String redirectUrl, WeiboAuthListener listener) {
		super(context);
		this.url = url;
		this.redirectUrl = redirectUrl;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(getContext());
		webView.setBackgroundResource(R.drawable.weibo_dialog_bg);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the redirect URL.
				return handleRedirect(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				// a redirect that reaches the page load (a form's POST) ends here as well
				if (!done && handleRedirect(url)) {
					view.stopLoading();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// A load error before any outcome closes the dialog and reports onDialogError with
				// the error's description.
				if (!done) {
					finish();
					listener.onDialogError(new DialogError(description));
				}
			}
		});
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (!done) {
					done = true;
					listener.onCancel();
				}
			}
		});
		webView.loadUrl(url);
	}

	boolean handleRedirect(String url) {
		// Only URLs that start with redirectUrl count; without a redirectUrl nothing is caught and
		// the page loads on.
		if (redirectUrl == null || !url.startsWith(redirectUrl)) {
			return false;
		}
		// The fragment becomes a query so Uri can parse it: ".../cb#access_token=t&expires_in=60"
		// turns into ".../cb?access_token=t&expires_in=60", and when a "?" is already present the
		// "#" becomes "&".
		Uri uri = Uri.parse(url.replace('#', url.indexOf('?') < 0 ? '?' : '&'));
		Bundle values = new Bundle();
		for (String name : uri.getQueryParameterNames()) {
			values.putString(name, uri.getQueryParameter(name));
		}
		// Closed, with done set, before reporting, so no later WebView callback reports a second
		// time.
		finish();
		String error = values.getString("error");
		if (error == null) {
			listener.onComplete(values);
		} else if ("access_denied".equals(error)) {
			listener.onCancel();
		} else {
			// error_description is used as the message when present; otherwise the error code
			// itself is.
			listener.onWeiboError(new WeiboException(values.getString("error_description") == null ? error
					: values.getString("error_description")));
		}
		return true;
	}

	private void finish() {
		done = true;
		dismiss();
	}
}
