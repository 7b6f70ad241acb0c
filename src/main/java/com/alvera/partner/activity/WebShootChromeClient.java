/*
 * Chrome client that shows page-load progress in the activity's progress bar. Below 100 it
 * advances the bar and keeps it visible, at 100 it hides the bar, and then the base client handles
 * the event.
 */
package com.alvera.partner.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebShootChromeClient extends WebChromeClient {
    final WebShootActivity activity;

    WebShootChromeClient(WebShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.setProgress(activity.progressBar.getProgress() * 100);

        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setProgress(newProgress);
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
