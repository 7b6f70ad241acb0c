/*
 * Click listener that closes the WebViewType activity by calling finish, whatever view was
 * clicked.
 */
package com.alvera.partner.activity;

import android.view.View;

class WebViewTypeFinishClickListener implements View.OnClickListener {
    final WebViewTypeActivity activity;

    WebViewTypeFinishClickListener(WebViewTypeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
