/*
 * Click listener that closes the transaction list activity by calling finish, whatever view was
 * clicked.
 */
package com.alvera.partner.activity;

import android.view.View;

class TransactionFinishClickListener implements View.OnClickListener {
    final TransactionList activity;

    TransactionFinishClickListener(TransactionList activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
