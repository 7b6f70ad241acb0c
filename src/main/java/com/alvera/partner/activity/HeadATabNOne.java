/*
 * Shows a web page whose address comes from the "url" extra. onCreate fills the WebView and
 * progress fields inherited from WebViewActivity, turns JavaScript on, installs
 * ActivityWebViewClient, and exposes an AppContextHolder to page scripts. The loaded address is
 * also stored in url. Resume and pause are reported to Umeng analytics.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.utils.ActivityWebViewClient;
import com.alvera.partner.utils.AppContextHolder;

public class HeadATabNOne extends WebViewActivity {
	
	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onResume( this, ApiUrls.umengAppKey,
                CrashApplication.getInstance().getChannel());
	}

    @Override
    public void onCreate( Bundle bundle ) {
	    super.onCreate( bundle );
	    setContentView( R.layout.head_apply_webview );

	    Intent intent = getIntent();
	    String pageUrl = intent.getStringExtra("url");
	    
	    Button cancelButton = (Button) findViewById( R.id.btn_title_back );
	    cancelButton.setOnClickListener( new HeadATabCloseClickListener(this));
	       
	    TextView titleTextView = (TextView) findViewById( R.id.textview_top_title );
	    progressBar = ( ProgressBar )findViewById( R.id.webview_progressBar1 );
	    progressLayout = ( LinearLayout )findViewById( R.id.webview_progressbar_layout );
	    webView = ( WebView )findViewById( R.id.webview_content );
	    webView.getSettings().setJavaScriptEnabled( true );
	    webView.setWebViewClient( new ActivityWebViewClient( this ) );
	    AppContextHolder appContextHolder = new AppContextHolder(this);
	    // Page scripts reach the AppContextHolder under the name "zqer".
	    webView.addJavascriptInterface(appContextHolder, "zqer");
	    // Both branches load the same address; the mere presence of a "type" extra, with any
	    // value, switches the title from details to tab_transaction.
	    if(!intent.hasExtra("type")){
	    	titleTextView.setText(getResources().getString(R.string.details));
	    	webView.loadUrl( pageUrl);
	    	url = pageUrl;
	    }else{
	    	titleTextView.setText(getResources().getString(R.string.tab_transaction));
	    	webView.loadUrl( pageUrl );
	    	url = pageUrl;
	    }
    }
    
    @Override
    public void onPause(){
        super.onPause();        
        MobclickAgent.onPause( this );
    }
}
