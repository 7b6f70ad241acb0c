/*
 * Opens the web page of a Category passed in the launching intent, in a layout built entirely in
 * code. A centred progress row with a "loading" label sits above a WebView that starts hidden. The
 * WebView gets JavaScript, an OfferJsBridge built from the intent extras, a WebDownloadListener
 * bound to the same category, and a cache-first mode. Analytics sessions follow onResume and
 * onPause.
 */
package com.alvera.partner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.Category;
import com.alvera.partner.utils.ActivityWebViewClient;
import com.alvera.partner.utils.WebDownloadListener;

public class OfferView extends WebViewActivity {
	private Context context = null;
	public TextView loadingText = null;
	private Category category = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);

		// Must come before setContentView at the end of onCreate, because window features cannot
		// be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The activity needs extras holding a Serializable "category"; without them these lines
		// fail with a null dereference.
		category = (Category) bundle.getSerializable("category");
		url = category.getCateUrl();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		LinearLayout.LayoutParams centeredParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		centeredParams.gravity = Gravity.CENTER;

		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setLayoutParams(layoutParams);
		mainLayout.setBackgroundColor(Color.WHITE);

		// 设置一个进度条
		progressLayout = new LinearLayout(this);
		progressLayout.setLayoutParams(centeredParams);
		progressLayout.setGravity(Gravity.CENTER);// 居中对齐
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		loadingText = new TextView(this);
		loadingText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		loadingText.setText(" 加载中...");

		progressLayout.addView(progressBar);
		progressLayout.addView(loadingText);

		mainLayout.addView(progressLayout);

		webView = new WebView(context);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		webView.setWebViewClient(new ActivityWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new OfferJsBridge(this, bundle), "zqer");
		webView.loadUrl(category.getCateUrl());
		// The page loads while hidden, so only the progress row is visible at first.
		webView.setVisibility(View.GONE);
		WebDownloadListener downloadListener = new WebDownloadListener();
		downloadListener.init(this, category);
		webView.setDownloadListener(downloadListener);

		WebSettings settings = webView.getSettings();
		// Cached copies are used even when they are stale, and the network is used only when no
		// cache exists.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存，没有缓存时从网络获取
		mainLayout.addView(webView);
		setContentView(mainLayout);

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
