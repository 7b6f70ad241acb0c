/*
 * Web view client that loads every requested URL in the same view and returns true, marking the
 * URL as handled here.
 */
package com.alvera.partner.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebShootViewClient extends WebViewClient {
    final WebShootActivity activity;

    WebShootViewClient(WebShootActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
