/*
 * Runs a password-recovery screen where the user enters a mailbox, QQ number or phone value, then
 * sends two requests in sequence off the UI thread. Submitting starts step 1, which checks the
 * entered value against the account's binding. When that check reports "success", showResult moves
 * step to 2 and starts a second task that asks for the password to be sent. The step field is
 * shared by the activity and its tasks, and it decides both which request is sent and how the
 * reply is shown. One progress dialog stays open across both steps.
 */
package com.alvera.partner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvera.partner.R;
import com.alvera.partner.data.PasswordRequester;

public class RetrievePassWordBy extends Activity implements OnClickListener {

	private TextView tipView;
	private EditText contentEdit;
	private Button submitButton;
	private LayoutInflater inflater;
	private Dialog dialog = null;
	private ProgressDialog progressDialog;
	private String contentText;
	private String type;
	private String boundKey = null;
	private String extraText = null;
	private int step = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_password_byqq);
		Bundle bundle = getIntent().getExtras();
		// initViews calls equals on type, so the launching intent must carry this extra; without
		// it type is null and setup throws.
		type = bundle.getString("RetrievePassWordBy");
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		initViews();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(submitButton)) {
			contentText = contentEdit.getText().toString().trim();
			// Resetting step means every submit starts again with verification, even after an
			// earlier round reached step 2.
			step = 1;
			showDialog(1);
			new VerifyTask().execute(new String[] { "1" });
		}
	}

	public void initViews() {
		tipView = (TextView) findViewById(R.id.boundBy);
		contentEdit = (EditText) findViewById(R.id.boundByContent);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(this);
		// For any type other than "Mailbox" or "QQ", boundKey stays null; that null is passed to
		// the requester and also printed in the mismatch toast.
		if (type.equals("Mailbox")) {
			tipView.setText(getResources().getString(R.string.input_mailbox));
			boundKey = "email";
		} else if (type.equals("QQ")) {
			tipView.setText(getResources().getString(R.string.input_qq));
			boundKey = "qq";
		} else {
			tipView.setText(getResources().getString(R.string.input_phone));
		}
		Button backButton = (Button) findViewById(R.id.btn_title_back);
		backButton.setOnClickListener(new RetrievePassWordByFinishListener(this));
	}

	class VerifyTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return sendRequest((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			// Only step 1 opens the progress dialog, and the step-2 task leaves it open, so
			// showResult dismisses it exactly once, whichever step ends the flow.
			if (step == 1)
				progressDialog = ProgressDialog.show(
						RetrievePassWordBy.this, null, "", true, false);

		}

		protected String sendRequest(String... params) {
			PasswordRequester requester = new PasswordRequester(
					RetrievePassWordBy.this);
			// The requester gets the shared step field; the string handed to execute is not used.
			return requester.requestPassword(step, contentText,
					boundKey);
		}

		protected void showResult(String result) {
			// The step-2 check runs before the step-1 block. When step 1 succeeds it raises step
			// to 2 later in this same call, so with the reverse order this call would also run the
			// step-2 branch and dismiss the dialog too early.
			if (step == 2) {
				progressDialog.dismiss();
				if (result.equals("success"))
					Toast.makeText(RetrievePassWordBy.this, "发送成功，请注意查收邮件",
							1000).show();
				else
					Toast.makeText(RetrievePassWordBy.this, "发送失败，请检查网络和邮箱地址!",
							1000).show();
			}
			if (step == 1) {
				if (result.equals("success")) {
					// step must be 2 before the follow-up task runs, because its sendRequest reads
					// the field to pick the second request.
					step = step + 1;
					new VerifyTask().execute(new String[] { "2" });
				} else {
					progressDialog.dismiss();
					Toast.makeText(RetrievePassWordBy.this,
							"" + boundKey + "和绑定的邮箱不吻合!", 1000).show();
				}

			}

		}
	}
}
