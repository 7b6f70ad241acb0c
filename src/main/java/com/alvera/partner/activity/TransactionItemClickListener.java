/*
 * Item listener that opens TransactionView for the clicked row and passes the transaction at that
 * position as a serializable extra under the key "tranc".
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alvera.partner.data.Transaction;

class TransactionItemClickListener implements AdapterView.OnItemClickListener {
    final TransactionList.LoadTransactionsTask task;

    TransactionItemClickListener(TransactionList.LoadTransactionsTask task) {
        this.task = task;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {

        // The row position indexes transactions directly, so that list must match the adapter rows
        // in order and count.
        Transaction transaction = task.transactionList.transactions.get(position);
        Intent i = new Intent(task.transactionList,
                TransactionView.class);
        Bundle b = new Bundle();
        b.putSerializable("tranc", transaction);
        i.putExtras(b);
        task.transactionList.startActivity(i);
    }
}
