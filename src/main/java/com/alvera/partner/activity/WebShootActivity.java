/*
 * Loads the URL of the Category passed as "cate" into an embedded WebView with JavaScript and zoom
 * turned on, and uses the category name as the title. Page progress and navigation go to
 * WebShootChromeClient and WebShootViewClient, each built with this activity. Back steps through
 * the WebView's history before it leaves the screen, and resume and pause report analytics
 * sessions.
 */
package com.alvera.partner.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.Category;

public class WebShootActivity extends Activity {

    ProgressBar progressBar;
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview);
        Button backButton = (Button) findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(new WebShootFinishClickListener(this));
        TextView topTitleView = (TextView) findViewById(R.id.textview_top_title);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Scrollbars are drawn over the content at the view's edge and take no layout width.
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebChromeClient(new WebShootChromeClient(this));
        webView.setWebViewClient(new WebShootViewClient(this));

        // Title and URL both come from this extra; without it category is null and the next line
        // throws.
        Category category = (Category) getIntent().getSerializableExtra("cate");

        topTitleView.setText(category.getCateName());
        webView.loadUrl(category.getCateUrl());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this, ApiUrls.umengAppKey, CrashApplication.getInstance().getChannel());
       
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An exception from canGoBack counts as no history, so back then falls through to the
        // Activity's own key handling.
        boolean webBack = false;
        try {
            webBack = webView.canGoBack();
        } catch (Exception e) {

        }
        // Only back is intercepted, and only while the page has history; every other key goes to
        // the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webBack) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


}
