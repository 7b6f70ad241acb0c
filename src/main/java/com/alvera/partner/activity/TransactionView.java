/*
 * Shows the details of one Transaction, read from the starting Intent's extras under "tranc", and
 * reports the screen to MobclickAgent in onResume and onPause.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.Transaction;

public class TransactionView extends BaseActivity {

	private Transaction transaction = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_view);
		Button backButton = (Button) findViewById(R.id.btn_title_back);
		backButton.setOnClickListener(new TransactionViewFinishClickListener(this));
		Intent intent = getIntent();
		// The extras must exist and hold a Transaction under "tranc". Otherwise the reads below
		// throw before anything is shown.
		Bundle bundle = intent.getExtras();
		this.transaction = (Transaction)bundle.getSerializable("tranc");
		// Each detail view is filled straight from the matching getter, with no formatting and no
		// defaults.
		TextView transactionId = (TextView) findViewById(R.id.transaction_id);
		transactionId.setText(this.transaction.getTransactionId());
		TextView transactionType = (TextView) findViewById(R.id.transaction_type);
		transactionType.setText(this.transaction.getTransactionType());
		TextView amount = (TextView) findViewById(R.id.amount);
		amount.setText(this.transaction.getAmount());
		TextView actionType = (TextView) findViewById(R.id.action_type);
		actionType.setText(this.transaction.getActionType());
		TextView cateType = (TextView) findViewById(R.id.cate_type);
		cateType.setText(this.transaction.getCateType());
		TextView logInfo = (TextView) findViewById(R.id.log_info);
		logInfo.setText(this.transaction.getLogInfo());
		TextView createTime = (TextView) findViewById(R.id.create_time);
		createTime.setText(this.transaction.getCreateTime());
		TextView status = (TextView) findViewById(R.id.status);
		status.setText(this.transaction.getStatus());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passes the app key and the application's channel. onPause closes the same session.
		MobclickAgent.onResume(this, ApiUrls.umengAppKey, CrashApplication.getInstance().getChannel());		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}	
}
