/*
 * Click listener that closes the BaskInSingle activity by calling finish on it, whatever view was
 * clicked.
 */
package com.alvera.partner.activity;

import android.view.View;

class BaskInSingleFinishClickListener implements View.OnClickListener {
    final BaskInSingle activity;

    BaskInSingleFinishClickListener(BaskInSingle activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
