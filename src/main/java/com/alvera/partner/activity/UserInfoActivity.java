/*
 * Shows the user's account summary: the id, the balance, several counts and amounts, and an entry
 * to the transaction list. onCreate fills in placeholder values and starts UserInfoLoadTask. That
 * task fetches a map of figures through BalanceLoader on a worker thread. Back on the main thread,
 * it writes each figure that is present, swaps the progress views for the content, may prompt for
 * a password, and shows a notice. The refresh button runs the task again, and the other rows open
 * WebViewTypeActivity with a type string or open TransactionList.
 */
package com.alvera.partner.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.BalanceLoader;
import com.alvera.partner.data.Exchange;
import com.alvera.partner.data.Notification;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.http.HttpClient2;
import com.alvera.partner.utils.AppHelper;

import java.util.HashMap;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Used only to fetch the notice text when Notification holds none.
	 */
	private HttpClient2 requestSender;
	UserDataStore userData;
	Notification notification;
	private Button refreshButton;
	private TextView userIdText, balanceText, buyNumText, recommendNumText, recommendBalanceText, transactionListText;
	TextView messageText;
	private LinearLayout progressLayout, contentLayout;
	private ProgressBar progressBar;
	private RelativeLayout buyNumLayout, recommendNumLayout, recommendBalanceLayout, transactionListLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		requestSender = new HttpClient2();
		notification = Notification.getInstance();

		refreshButton = (Button) findViewById(R.id.button_refresh);
		refreshButton.setOnClickListener(this);
		userData = new UserDataStore(this);
		
		userIdText = (TextView) findViewById(R.id.tv_userid);
		userIdText.setText("赚钱号：" + userData.getUserId());
		
		balanceText = (TextView) findViewById(R.id.tv_userbalance);
		// These placeholders stay until a load returns. Any figure missing from the result keeps
		// its placeholder.
		balanceText.setText("0.00");
		
		messageText = (TextView) findViewById(R.id.tv_msg);
		
		buyNumText = (TextView) findViewById(R.id.tv_buynum);
		buyNumText.setText("0");
		
		recommendNumText = (TextView) findViewById(R.id.tv_recommendnum);
		recommendNumText.setText("0");
		
		recommendBalanceText = (TextView) findViewById(R.id.tv_recommendbalance);
		recommendBalanceText.setText("0.00");
		
		transactionListText = (TextView) findViewById(R.id.tv_transactionlist);
		// Once loaded, this row shows the balance as well.
		transactionListText.setText("0.00");
		
		progressLayout = (LinearLayout) findViewById(R.id.progressbar_layout);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		progressBar = (ProgressBar) findViewById(R.id.toolbar_progressBar);
		buyNumLayout = (RelativeLayout) findViewById(R.id.rlbuynum);
		buyNumLayout.setOnClickListener(this);
		recommendBalanceLayout = (RelativeLayout) findViewById(R.id.rlrecommendbalance);
		recommendBalanceLayout.setOnClickListener(this);
		recommendNumLayout = (RelativeLayout) findViewById(R.id.rlrecommendnum);
		recommendNumLayout.setOnClickListener(this);
		transactionListLayout = (RelativeLayout) findViewById(R.id.rltransactionlist);
		transactionListLayout.setOnClickListener(this);
		new UserInfoLoadTask().execute();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this, ApiUrls.umengAppKey, CrashApplication.getInstance().getChannel());
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button_refresh:
			// A new task starts on each tap. The button is hidden while a load is running, so it
			// cannot start a second one.
			new UserInfoLoadTask().execute();
			break;
		case R.id.rlbuynum:
			// The three rows differ only in the type extra they pass.
			Intent webViewIntent1 = new Intent(this, WebViewTypeActivity.class); 
			webViewIntent1.putExtra("type", "buynum"); 
			startActivity(webViewIntent1);
			break;
		case R.id.rlrecommendnum:
			Intent webViewIntent2 = new Intent(this, WebViewTypeActivity.class); 
			webViewIntent2.putExtra("type", "recommendnum"); 
			startActivity(webViewIntent2);
			break;
		case R.id.rlrecommendbalance:
			Intent webViewIntent3 = new Intent(this, WebViewTypeActivity.class); 
			webViewIntent3.putExtra("type", "recommendbalance"); 
			startActivity(webViewIntent3);
			break;
		case R.id.rltransactionlist:
			Intent transactionIntent = new Intent(this, TransactionList.class);
			startActivity(transactionIntent);
			break;
		}
	}

	private void showSetPasswordDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.setpassword)).setMessage(getResources().getString(R.string.setpasswordcontent))
		.setPositiveButton("确定", new GoToResetPasswordListener(this))
		.setNegativeButton("取消", new DialogCancelListener(this))
		.create();
		builder.show();
	}
	
	class UserInfoLoadTask extends AsyncTask<Integer, Integer, HashMap> {
		final UserInfoActivity activity = UserInfoActivity.this;
		
		@Override
		protected void onPreExecute() {
			progressLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
		}

		@Override
		protected HashMap doInBackground(Integer... params) {
			return loadUserInfo(params);
		}

		@Override
		protected void onPostExecute(HashMap result) {
			showUserInfo(result);
		}

		/**
		 * Any exception below ends the method quietly through the empty catch and skips every
		 * later step. For example, when no password is stored and "balance" is absent, the parse
		 * in the password check throws and the notice is never loaded.
		 */
		protected void showUserInfo(HashMap params) {
			try {
				if(params.containsKey("balance")) {
					balanceText.setText((String)params.get("balance") + "元");
					transactionListText.setText((String)params.get("balance") + "元");
				}
				if(params.containsKey("recommendnum")) {
					// usednum is read without a containsKey check and goes through nullToZero like
					// the other values.
					recommendNumText.setText(AppHelper.nullToZero((String)params.get("recommendnum")) + "个 (激活" + AppHelper.nullToZero((String)params.get("usednum")) + ")");
				}
				if(params.containsKey("recommendbalance")) {
					recommendBalanceText.setText(AppHelper.nullToZero((String)params.get("recommendbalance")) + "元");
				}
				if(params.containsKey("exchangenum")) {
					buyNumText.setText(AppHelper.nullToZero((String)params.get("exchangenum")) + "个");
				}
				// The content is shown only after the figures are written; the prompt and the
				// notice follow.
				progressBar.setVisibility(View.GONE);
				progressLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				refreshButton.setVisibility(View.VISIBLE);
				// The prompt appears when no password is stored and the balance is above 9; e.g.
				// "9.50" prompts but "9" does not. The check runs again on every refresh.
				if(userData.getPassword().equals("") && Float.parseFloat((String)params.get("balance")) > 9) {
					showSetPasswordDialog();
				}
				// With no stored notice text, a request is sent and UserInfoRefreshCallback
				// handles the reply. Otherwise the stored text is shown at once.
				if("".equals(notification.getUserInfoMsg())) {
					requestSender.sendRequest(Exchange.getRequestUrl(), new UserInfoRefreshCallback(this));
				} else {
					messageText.setText(notification.getUserInfoMsg());
				}
			} catch (Exception e) {}
		}

		protected HashMap loadUserInfo(Integer... params) {
			// Runs on the worker thread. The keys of the returned map are the ones showUserInfo
			// looks for.
			return new BalanceLoader(UserInfoActivity.this).fetchBalance();
		}
	}
}
