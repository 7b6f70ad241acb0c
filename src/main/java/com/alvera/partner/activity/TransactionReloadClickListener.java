/*
 * Click listener that builds a new LoadTransactionsTask with the list's base context and executes
 * it; each click creates and runs a separate task object.
 */
package com.alvera.partner.activity;

import android.view.View;

class TransactionReloadClickListener implements View.OnClickListener {
    final TransactionList activity;

    TransactionReloadClickListener(TransactionList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new LoadTransactionsTask(activity.getBaseContext())
                .execute();
    }
}
