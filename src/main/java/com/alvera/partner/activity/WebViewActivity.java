/*
 * Base for WebView screens. Subclasses set webView, url and the progress views and load the first
 * page themselves. This class reloads url on every resume after the first, sends back to the
 * WebView's history, and reports analytics sessions on resume and pause.
 */
package com.alvera.partner.activity;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.data.ApiUrls;

public class WebViewActivity extends BaseActivity {

	public ProgressBar progressBar = null;
	public WebView webView = null;
	public LinearLayout progressLayout = null;
	public String url = null;
	/**
	 * False until the first onResume, which comes after onCreate, so the subclass's first load is
	 * not done twice.
	 */
	private boolean loaded = false;

	@Override
	protected void onResume() {
		super.onResume();
		// the subclass loads url in onCreate; a later resume reloads it
		if (loaded) {
			webView.loadUrl(url);
		}
		loaded = true;
		MobclickAgent.onResume(this,ApiUrls.umengAppKey,CrashApplication.getInstance().getChannel());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean webBack =false;
		try{
			webBack = webView.canGoBack();
		}catch (Exception e){
		// As in the other WebView screens, a failing canGoBack is treated as no history, so back
		// closes the screen.
		webBack=false;
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webBack) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
