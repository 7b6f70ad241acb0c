/*
 * Click listener that closes the transaction detail activity by calling finish, whatever view was
 * clicked.
 */
package com.alvera.partner.activity;

import android.view.View;

class TransactionViewFinishClickListener implements View.OnClickListener {
    final TransactionView activity;

    TransactionViewFinishClickListener(TransactionView activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
