/*
 * Click listener that closes the RetrievePassWordBy activity by calling finish, whatever view was
 * clicked.
 */
package com.alvera.partner.activity;

import android.view.View;

class RetrievePassWordByFinishListener implements View.OnClickListener {
    final RetrievePassWordBy activity;

    RetrievePassWordByFinishListener(RetrievePassWordBy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
