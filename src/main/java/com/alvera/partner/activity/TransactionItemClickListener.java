package com.alvera.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alvera.partner.data.Transaction;

class TransactionItemClickListener implements AdapterView.OnItemClickListener {
    final TransactionList.LoadTransactionsTask adapter;

    TransactionItemClickListener(TransactionList.LoadTransactionsTask adapter) {
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {

        Transaction tranc = adapter.transactionList.transactions.get(position);
        Intent i = new Intent(adapter.transactionList,
                TransactionView.class);
        Bundle b = new Bundle();
        b.putSerializable("tranc", tranc);
        i.putExtras(b);
        adapter.transactionList.startActivity(i);
    }
}
