/*
 * Click listener that closes the WebShoot activity by calling finish, whatever view was clicked.
 */
package com.alvera.partner.activity;

import android.view.View;

class WebShootFinishClickListener implements View.OnClickListener {

    final WebShootActivity activity;

    WebShootFinishClickListener(WebShootActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }

}
