/*
 * Shows one of three server pages in a WebView, chosen by intent extras. With neither "type" nor
 * "cate", it loads the rank list built from the stored server domain and user data. With "cate",
 * it loads the category's own URL. Otherwise it loads the user list filtered by "type". JavaScript
 * is on, and the app bridge is attached only on newer API levels.
 */
package com.alvera.partner.activity;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.Category;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.utils.ActivityWebViewClient;
import com.alvera.partner.utils.AppContextHolder;
import com.alvera.partner.utils.AppHelper;

/**
 * 展示积分榜和任务明细
 *
 */
public class RankList extends WebViewActivity {
	/**
	 * Set only when the intent carries "cate".
	 */
	private Category category;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings_webview);

		Button btnBack = (Button) findViewById(R.id.btn_title_back);
		btnBack.setOnClickListener(new RankBackClickListener(this));

		TextView tvLabel = (TextView) findViewById(R.id.textview_top_title);

		progressBar = (ProgressBar) findViewById(R.id.webview_progressBar1);
		progressLayout = (LinearLayout) findViewById(R.id.webview_progressbar_layout);

		webView = (WebView) findViewById(R.id.webview_content);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new ActivityWebViewClient(this));

		AppContextHolder holder = new AppContextHolder(this);

		// Before Android 4.2 a page could reach every public method of the bridge, getClass() too
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(holder, "");
		}

		final UserDataStore userData = new UserDataStore(this);

		// A "cate" extra wins when both "cate" and "type" are present. The last branch runs only
		// when "type" is present without "cate".
		if (!getIntent().hasExtra("type") && !getIntent().hasExtra("cate")) {
			tvLabel.setText(getResources().getString(R.string.more_ranklist));

			// Built from the domain held in UserDataStore, over plain http.
			String rankListUrl = "http://" + userData.getServerDomainName()
					+ ApiUrls.rankListUrl;

			AppHelper appHelper = AppHelper.getInstance(this);

			// The user id comes first after "?", followed by session id, version code, package
			// name and channel, in that order.
			rankListUrl += ("?user_id=" + userData.getUserId())
					+ ("" + userData.getSessionId())
					+ ("" + appHelper.getVersionCode())
					+ ("" + this.getPackageName())
					+ ("" + CrashApplication.getInstance().getChannel());

			// Stores the address in the inherited url field alongside loading it.
			url = rankListUrl;

			webView.loadUrl(rankListUrl);
		} else if (getIntent().hasExtra("cate")) {
			category = (Category) getIntent().getSerializableExtra("cate");

			tvLabel.setText(category.getCateName());

			String cateUrl = category.getCateUrl();

			url = cateUrl;
			webView.loadUrl(cateUrl);

		} else {
			AppHelper appHelper = AppHelper.getInstance(this);

			tvLabel.setText(this.getResources().getString(
					R.string.tab_transaction));

			// The "type" extra is placed right after user_id, ahead of the session, version,
			// package and channel values.
			String userListUrl = "http://" + userData.getServerDomainName()
					+ ApiUrls.userListUrl + "?user_id="
					+ userData.getUserId() + "&&type="
					+ getIntent().getStringExtra("type") + ""
					+ userData.getSessionId() + ""
					+ appHelper.getVersionCode() + "" + this.getPackageName()
					+ "" + CrashApplication.getInstance().getChannel();

			url = userListUrl;
			webView.loadUrl(userListUrl);
		}
	}

	/**
	 * These lifecycle overrides only delegate to WebViewActivity.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
