/*
 * Picks what a settings-style WebView shows from the intent. A "cate" extra opens that category's
 * URL, a "type" extra alone opens a user list for that type, and neither extra opens the rank
 * list. Both list URLs are built on the server domain from UserDataStore, with the user id,
 * session id, version code, package name and channel as query parameters. The chosen URL is also
 * stored in url so that WebViewActivity reloads it on later resumes.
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

public class WebViewTypeActivity extends WebViewActivity {
	private Category category;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_webview);

		Button backButton = (Button)findViewById(R.id.btn_title_back);
		// The back button gets its own listener built with this activity.
		backButton.setOnClickListener(new WebViewTypeFinishClickListener(this));
		TextView topTitleView = (TextView)findViewById(R.id.textview_top_title);

		progressBar = (ProgressBar) findViewById(R.id.webview_progressBar1);
		progressLayout = (LinearLayout) findViewById(R.id.webview_progressbar_layout);
		webView = (WebView)findViewById(R.id.webview_content);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new ActivityWebViewClient(this));
		AppContextHolder jsInterface = new AppContextHolder(this);
		// Before Android 4.2 a page could reach every public method of the bridge, getClass() too
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Pages see the bridge as a global object named zqer, and only on 4.2 or later; older
			// devices get no bridge at all.
			webView.addJavascriptInterface(jsInterface, "zqer");
		}
		UserDataStore userData = new UserDataStore(this);
		// When both extras are present, "cate" wins.
		if(getIntent().hasExtra("type")||getIntent().hasExtra("cate")){
			if(!getIntent().hasExtra("cate")){
				AppHelper helper = AppHelper.getInstance(this);
				topTitleView.setText(getResources().getString(R.string.tab_transaction));
				// The type value is appended as given; getStringExtra yields null for a non-string
				// extra, which would be appended as "null".
				String url = "http://"+userData.getServerDomainName() + ApiUrls.userListUrl +"?user_id=" + userData.getUserId() + "&&type="+ getIntent().getStringExtra("type") +"&sid=" + userData.getSessionId() + "&v=" + helper.getVersionCode() + "&pg=" + getPackageName()+"&mk="+CrashApplication.getInstance().getChannel();
				webView.loadUrl(url);
				// Storing the URL is what lets the base onResume reload this same page later.
				this.url=url;
			}else{
				category = (Category)getIntent().getSerializableExtra("cate");
				topTitleView.setText(category.getCateName());
				String url = category.getCateUrl();
				webView.loadUrl(url);
				this.url = url;
			}
		}else{
			topTitleView.setText(getResources().getString(R.string.more_ranklist));
			// The rank list path comes from ApiUrls.rankListUrl, and the same identity and version
			// parameters are appended to it.
			String url="http://"+userData.getServerDomainName()+ApiUrls.rankListUrl;
			AppHelper helper = AppHelper.getInstance(this);
			url+="?user_id=" + userData.getUserId() + "&sid=" + userData.getSessionId() + "&v=" + helper.getVersionCode() + "&pg=" + getPackageName()+"&mk="+CrashApplication.getInstance().getChannel();
			webView.loadUrl(url);
			this.url=url;
		}
	}
	/**
	 * These overrides only call super, so the reload and analytics in WebViewActivity still run.
	 */
	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
