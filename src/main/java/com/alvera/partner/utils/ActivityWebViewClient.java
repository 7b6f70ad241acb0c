/*
 * Drives a WebViewActivity's loading screen from WebView callbacks. Each page start hides the web
 * view and shows the progress bar and its layout, and each page finish reverses that. Link clicks
 * load in the same view, and a load error swaps in a fixed local HTML notice. It reads the
 * activity's progressBar, progressLayout and webView fields directly, so those must be set before
 * the first page loads.
 */
package com.alvera.partner.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvera.partner.activity.WebViewActivity;

public class ActivityWebViewClient extends WebViewClient{
	WebViewActivity activity;
	public ActivityWebViewClient(WebViewActivity activity){
		this.activity=activity;
	}
	
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	try {
    		  String defaultContent = "<html><body bgcolor=\"#FFFFFF\" align=\"center\">" +
    		  "<br/><font color=\"#000000\">抱歉！当前无法联网，请检查网络设置</font><br/></body></html>";
    		  view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    		  // The empty base URL and history URL load the notice as plain data; any exception
    		  // while swapping it in is ignored so super.onReceivedError still runs.
    		  view.loadDataWithBaseURL("", defaultContent, "text/html",
    		  "utf-8", "");
    	} catch (Exception e){
    	}
    	super.onReceivedError(view, errorCode, description, failingUrl);
    }
    
    @Override
     public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	activity.progressBar.setVisibility(View.VISIBLE);
    	activity.progressLayout.setVisibility(View.VISIBLE);
    	// The web view stays GONE until onPageFinished, so a page that never finishes leaves only
    	// the progress views on screen.
    	activity.webView.setVisibility(View.GONE);
      	super.onPageStarted(view, url, favicon);
     }
    
    @Override
    public void onPageFinished(WebView view, String url) {
    	activity.progressBar.setVisibility(View.GONE);
    	activity.progressLayout.setVisibility(View.GONE);
    	activity.webView.setVisibility(View.VISIBLE);
      	super.onPageFinished(view, url);
     }
    
  @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
	  
	 AppHelper.log("shouldOverrideUrlLoading:"+url);
     // Loading the URL here and returning true keeps every link inside this WebView instead of
     // handing it on.
     view.loadUrl(url);
     return true;
   }
  
}
