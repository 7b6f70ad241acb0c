/*
 * Opens one of two help pages, chosen by the int extra "type", in the WebView set up from
 * WebViewActivity. Type 0 shows the invite page and is also the default when the extra is missing;
 * type 1 shows the screenshot page. Both pages get the same query string, made from the stored
 * user and session ids, the app version code, the package name and the install channel.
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
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.utils.ActivityWebViewClient;
import com.alvera.partner.utils.AppContextHolder;
import com.alvera.partner.utils.AppHelper;

public class Help extends WebViewActivity {
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume( this, ApiUrls.umengAppKey,
                CrashApplication.getInstance().getChannel());
	}
	
	@Override
	public void onCreate( Bundle bundle ) {
		super.onCreate( bundle );
		setContentView( R.layout.settings_webview );
		
		Intent intent = getIntent();
		int type = intent.getIntExtra("type", 0);
		
		Button cancelButton = (Button) findViewById( R.id.btn_title_back );
		cancelButton.setOnClickListener( new HelpCloseClickListener(this));

		TextView titleTextView = (TextView) findViewById( R.id.textview_top_title );
		// Any type other than 0 or 1 leaves the layout's title and, further down, loads no page.
		if(type == 0){
			titleTextView.setText(getResources().getString(R.string.haoyoutuijian) );
		} 
		if(type == 1){
			titleTextView.setText(getResources().getString(R.string.jieturenwu) );
		}	
		
		progressBar = ( ProgressBar )findViewById( R.id.webview_progressBar1 );
		progressLayout = ( LinearLayout )findViewById( R.id.webview_progressbar_layout );
		webView = ( WebView )findViewById( R.id.webview_content );
		webView.getSettings().setJavaScriptEnabled( true );
		webView.setWebViewClient( new ActivityWebViewClient( this ) );
		AppContextHolder appContextHolder = new AppContextHolder(this);
	    webView.addJavascriptInterface(appContextHolder, "zqer");
	    	    
	    UserDataStore userData = new UserDataStore(this);	    
	    AppHelper appHelper = AppHelper.getInstance(this);
	    
		// Values are joined as they are, e.g. user id 42 and version 7 give
		// "?user_id=42&sid=<session>&v=7&pg=<package>&mk=<channel>".
		String query = "?user_id="+userData.getUserId()+"&sid="+userData.getSessionId()+
		"&v="+appHelper.getVersionCode()+"&pg="+this.getPackageName()+"&mk="+CrashApplication.getInstance().getChannel();
	    if(type == 0){
	    	webView.loadUrl(ApiUrls.helpInviteUrl+query);
	    	// Stores the exact address loaded, so url matches what the WebView shows.
	    	url = ApiUrls.helpInviteUrl+query;
	    }
	    
	    if(type == 1){
	    	webView.loadUrl(ApiUrls.helpScreenshotUrl+query);
	    	url = ApiUrls.helpScreenshotUrl+query;
	    }    
	}

        @Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause( this );
	}
}
