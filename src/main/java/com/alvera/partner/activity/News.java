/*
 * Shows the news web page inside the shared WebViewActivity frame. JavaScript is enabled and an
 * AppContextHolder is exposed to the page as "zqer". The page URL is the server news path with the
 * user id, session id, version code, package name and channel appended as query parameters.
 * Analytics sessions are started in onResume and ended in onPause.
 */
package com.alvera.partner.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.utils.ActivityWebViewClient;
import com.alvera.partner.utils.AppContextHolder;
import com.alvera.partner.utils.AppHelper;

public class News extends WebViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_webview);

		Button backButton = (Button) this.findViewById(R.id.btn_title_back);
		backButton.setOnClickListener(new NewsBackListener(this));
		TextView titleView = (TextView) this.findViewById(R.id.textview_top_title);

		titleView.setText(getResources().getString(R.string.more_news));

		progressBar = (ProgressBar) this.findViewById(R.id.webview_progressBar1);
		progressLayout = (LinearLayout) this.findViewById(R.id.webview_progressbar_layout);

		webView = (WebView) this.findViewById(R.id.webview_content);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ActivityWebViewClient(this));
		webView.addJavascriptInterface(new AppContextHolder(this), "zqer");
		String pageUrl = AppHelper.getServerPath(ApiUrls.newsUrl);
		UserDataStore userPrefs = new UserDataStore(this);
		AppHelper appHelper = AppHelper.getInstance(this);
		// Values are appended as-is, giving for example
		// "...?user_id=42&sid=abc&v=7&pg=<package>&mk=<channel>", with user_id always first after
		// "?".
		pageUrl += "?user_id=" + userPrefs.getUserId();
		pageUrl += "&sid=" + userPrefs.getSessionId();
		pageUrl += "&v=" + appHelper.getVersionCode();
		pageUrl += "&pg=" + getPackageName();
		pageUrl += "&mk=" +CrashApplication.getInstance().getChannel();

		webView.loadUrl(pageUrl);
		// The built address is also kept in the inherited url field, besides being loaded.
		url = pageUrl;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this,
				ApiUrls.umengAppKey,
				CrashApplication.getInstance().getChannel());
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}
}
