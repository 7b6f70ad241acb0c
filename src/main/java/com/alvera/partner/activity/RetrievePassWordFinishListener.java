/*
 * Click listener that closes the RetrievePassWord activity by calling finish, whatever view was
 * clicked.
 */
package com.alvera.partner.activity;

import android.view.View;

class RetrievePassWordFinishListener implements View.OnClickListener {
    final RetrievePassWord activity;

    RetrievePassWordFinishListener(RetrievePassWord activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();

    }

}
