/*
 * Lets the user view and edit their stored profile and, when no password is stored yet, choose
 * one. onCreate fills the fields from UserDataStore. PasswordCheckTask checks the new password
 * locally, then asks PasswordRepository to change it, and on "200" starts ProfileSaveTask.
 * ProfileSaveTask checks the payment and phone fields, posts the form to the user page URL and
 * passes the server's answer to ResultHandler through a Message. ResultHandler runs on the UI
 * thread; on success it may upload an encrypted log and record the new-user task, then finishes.
 * The two tasks and the handler all share progressDialog.
 */
package com.alvera.partner.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.PasswordRepository;
import com.alvera.partner.data.NewUserTask;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.http.HttpClient2;
import com.alvera.partner.http.RequestParams;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.CryptoUtils;
import com.alvera.partner.utils.CustomDialog;
import com.alvera.partner.utils.Validator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 更新个人信息
 *
 */
public class Profile extends BaseActivity {
	/**
	 * Created in onCreate on the main thread, so messages sent from ProfileSaveTask's background
	 * thread are handled on the UI thread.
	 */
	public ResultHandler handler;
	/**
	 * Both tasks and ResultHandler call cancel() on it, so it must be assigned before either task
	 * completes or those calls throw NullPointerException.
	 */
	ProgressDialog progressDialog;
	private Dialog dialog = null;
	private EditText phoneField;
	private EditText alipayField;
	private EditText qqField;
	EditText emailField;
	/**
	 * Assigned only inside the empty-password branch of onCreate; it stays null when a password is
	 * already stored.
	 */
	EditText passwordField;
	private EditText nickNameField;
	private EditText tenpayField;
	private TextView passwordHintView;
	private CheckBox messageCheckBox;
	private View dialogView;

	/**
	 * Value checked by PasswordCheckTask; it is written to userData only after the server answers
	 * "200".
	 */
	String password = "";
	private LayoutInflater inflater;
	UserDataStore userData = null;

	/**
	 * True only when the stored password was empty; passwordField and passwordHintView are
	 * non-null only in that case.
	 */
	boolean needPassword = false;
	private HttpClient2 apiClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_profile);

		userData = new UserDataStore(getBaseContext());
		apiClient = new HttpClient2();
		handler = new ResultHandler();
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		TextView tvTitle = (TextView) findViewById(R.id.textview_top_title);
		tvTitle.setText(getResources().getString(R.string.more_profile));

		((TextView) findViewById(R.id.textview_zqer_id)).setText(userData
				.getUserId());

		nickNameField = (EditText) findViewById(R.id.EditText_Profile_NickName);
		nickNameField.setText(userData.getNickname());

		phoneField = (EditText) findViewById(R.id.EditText_Profile_Phone);
		// Each field is filled only when its stored value is non-empty; otherwise the field keeps
		// what the layout gives it.
		if (!userData.getPhone().equals("")) {
			phoneField.setText(userData.getPhone());
		}

		alipayField = (EditText) findViewById(R.id.EditText_Profile_Alipay);
		if (!userData.getAlipay().equals("")) {
			alipayField.setText(userData.getAlipay());
		}

		tenpayField = (EditText) findViewById(R.id.et_tenpay);
		if (!userData.getTenpay().equals("")) {
			tenpayField.setText(userData.getTenpay());
		}

		qqField = (EditText) findViewById(R.id.EditText_Profile_QQ);
		if (!userData.getQq().equals("")) {
			qqField.setText(userData.getQq());
		}

		emailField = (EditText) findViewById(R.id.EditText_Profile_Email);
		if (!userData.getEmail().equals("")) {
			emailField.setText(userData.getEmail());
		}

		// With no stored password, the hidden password input, its hint and the marker image are
		// revealed so a password can be set together with the profile.
		if (userData.getPassword().equals("")
				|| userData.getPassword().equals(null)) {
			needPassword = true;
			passwordField = (EditText) findViewById(R.id.EditText_Profile_password);
			passwordHintView = (TextView) findViewById(R.id.TextView_11);

			ImageView imgPoint = (ImageView) findViewById(R.id.img_point);

			passwordField.setVisibility(View.VISIBLE);
			passwordHintView.setVisibility(View.VISIBLE);
			imgPoint.setVisibility(View.VISIBLE);

		}
		Button backButton = (Button) findViewById(R.id.btn_title_back);
		backButton.setOnClickListener(new BackClickListener(this));

		messageCheckBox = (CheckBox) findViewById(R.id.cbmsg);
		String receiveMsg = userData.getReceiveMsg();

		// The box is checked only for exactly "1"; any other value keeps the layout's unchecked
		// state.
		if (receiveMsg.equals("1")) {
			messageCheckBox.setChecked(true);
		}

		messageCheckBox
				.setOnCheckedChangeListener(new CheckedChangeListener(this));

		Button okBtn = (Button) findViewById(R.id.Button_OK);
		okBtn.setOnClickListener(new OkClickListener(this));

		Button cancelBtn = (Button) findViewById(R.id.Button_Cancel);
		cancelBtn.setOnClickListener(new BackClickListener(this));

		Intent intent = this.getIntent();
		String focusItem = intent.getStringExtra("focus");
		// "phone" or "other" focuses the phone field, "qq" the QQ field and "tenpay" the tenpay
		// field; any other value keeps the default focus.
		if (focusItem != null) {
			if ("phone".equals(focusItem) || "other".equals(focusItem)) {
				phoneField.requestFocus();
			} else if ("qq".equals(focusItem) || "".equals(focusItem)) {
				qqField.requestFocus();
			} else if ("".equals(focusItem)) {
				alipayField.requestFocus();
			} else if ("tenpay".equals(focusItem)) {
				tenpayField.requestFocus();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opens the analytics session for this screen with the app key and channel; onPause closes
		// it.
		MobclickAgent.onResume(this, ApiUrls.umengAppKey, CrashApplication.getInstance()
				.getChannel());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Only id 1 builds a dialog; any other id returns the dialog field as it is, which is null
		// until id 1 has been built once.
		switch (id) {
		case 1:

			dialogView = inflater.inflate(R.layout.exit_dialog_experience,
					null);

			TextView tvContent = (TextView) dialogView
					.findViewById(R.id.exitcontent);

			Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);

			Button confirm = (Button) dialogView.findViewById(R.id.confirm);

			tvContent.setText("");

			cancelButton.setText(getResources().getString(R.string.btn_cancel));

			// The cancel button is hidden, so the dialog offers only the confirm button.
			cancelButton.setVisibility(View.GONE);

			confirm.setText(getResources().getString(R.string.btn_confirm));

			dialogView.getBackground().setAlpha(255);
			CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
			builder
					.setTitle(getResources().getString(R.string.txt_prompt))
					.setMessage("")
					.setPositiveButton("",
							new BaseDismissDialogListener(this))
					.setNegativeButton("",
							new DialogDismissListener(this));

			dialog = builder.create(dialogView);
			break;
		}
		return dialog;
	}

	@Override
	public void exitbutton3(View view) {
		// removeDialog drops the cached instance, so the next request for id 1 runs onCreateDialog
		// again and inflates a fresh view.
		removeDialog(1);
	}

	/**
	 * Stops at the first matching character: "abc中" returns true at index 3. An empty string
	 * returns false.
	 */
	public boolean containsChinese(String input) {
		boolean flag = false;
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (isChineseChar(c[i])) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	private boolean isChineseChar(char c) {
		UnicodeBlock ub = UnicodeBlock.of(c);
		// Punctuation blocks count as well as ideographs: '中' (U+4E2D) matches CJK unified
		// ideographs, the fullwidth comma '，' (U+FF0C) matches halfwidth/fullwidth forms, and the
		// em dash '—' (U+2014) matches general punctuation.
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	/**
	 * 结果处理
	 *
	 */
	class ResultHandler extends Handler {
		public ResultHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// An empty "result" means the save succeeded. Otherwise it holds a server status such
			// as "-2", or "fail" when no usable answer came back.
			Bundle b = msg.getData();

			String result = b.getString("result");

			// Cancelled before branching, so the progress indicator closes on both success and
			// failure.
			progressDialog.cancel();

			if (result.equals("")) {

				Toast toast = Toast.makeText(Profile.this, "",
						Toast.LENGTH_SHORT);

				String from = null;
				if (Profile.this.getIntent() != null) {
					from = Profile.this.getIntent().getStringExtra("from");
				}

				// Only when the screen was opened from NewUserTaskActivity does a successful save
				// report the profile task.
				if (from != null
						&& from.equals(NewUserTaskActivity.class.getName())) {

					LinkedHashMap<String, String> extraParams = new LinkedHashMap<String, String>();
					extraParams.put("", userData.getSessionId());
					extraParams.put("action", "profile");
					extraParams.put("time", System.currentTimeMillis() + "");
					extraParams.put("cateType", "");

					String queryString = "";

					String params = queryString
							+ AppHelper.appendParams("", extraParams);
					byte[] encodeBytes = null;

					try {
						// The query is encrypted with the user's key. If encryption throws,
						// encodeBytes stays null and the upload is skipped, but the task is still
						// recorded below.
						encodeBytes = CryptoUtils.encrypt(
								userData.getUserKey(), "",
								params.getBytes());
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (encodeBytes != null) {
						String encodeMsg = new String(encodeBytes);

						uploadLog(encodeMsg);
					}
					// the new-user task list takes the profile task off
					PostLogCallback.recordDone(Profile.this, NewUserTask.TYPE_PROFILE);

				}

				toast.show();

				finish();
			} else {
				String toastText = Profile.this.getResources().getString(
						R.string.toast_network_error);

				String message = b.getString("message");

				// Only server statuses -1 to -4 show the server's own "message". "fail" and any
				// other status show the generic network error text.
				if (result.equals("-1") || result.equals("-2")
						|| result.equals("-3") || result.equals("-4")) {
					toastText = message;
				}

				new AlertDialog.Builder(Profile.this) // activity上下文

						.setTitle("").setMessage(toastText)
						.setNegativeButton("", null).show();
			}
		}
	}

	/**
	 * 验证用户填写的密码是否可用
	 *
	 */
	class PasswordCheckTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			// Casts the varargs to String[], so callers must execute the task with a String array.
			return validatePassword((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult(((String) result));
		}

		protected void showResult(String result) {
			progressDialog.cancel();

			Intent i = new Intent();

			// Only "200" from changePassword stores the password locally, sets RESULT_OK and
			// chains ProfileSaveTask, so the profile is saved only after the password is accepted.
			if (result.equals("200")) {
				userData.setPassword(password);

				setResult(RESULT_OK, i);

				new ProfileSaveTask(Profile.this)
						.execute(new String[] {});

			} else if (result.equals("0")) {
				Toast.makeText(getApplicationContext(), "",
						Toast.LENGTH_LONG).show();
				progressDialog.cancel();
			} else if (result.equals("2")) {
				Toast.makeText(Profile.this, "", Toast.LENGTH_LONG)
						.show();
				progressDialog.cancel();
			} else if (result.equals("3")) {

				Toast.makeText(Profile.this, "您的密码有中文字符！",
						Toast.LENGTH_LONG).show();
				progressDialog.cancel();
			} else {
				Toast.makeText(getApplicationContext(), "",
						Toast.LENGTH_LONG).show();
				progressDialog.cancel();
			}
		}

		protected String validatePassword(String... params) {
			// 验证密码
			if (!password.equals("")) {
				if (password.length() < 6 || password.length() > 8) {
					return "2";
				}

				if (containsChinese(password)) {
					return "3";
				}

				PasswordRepository pr = new PasswordRepository(Profile.this);

				return pr.changePassword(password);

			}

			return "";

		}
	}

	/**
	 * Reports its outcome in two ways. Local check failures come back as the return value and are
	 * shown by showSaveError. Once the request is attempted, the server outcome goes to
	 * ResultHandler as a Message.
	 */
	class ProfileSaveTask extends AsyncTask {
		private BufferedReader reader;
		private Context context;

		@Override
		protected Object doInBackground(Object... params) {
			return saveProfile((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showSaveError((String) result);
		}

		public ProfileSaveTask(Context context) {
			super();
			this.context = context;
		}

		protected String saveProfile(String... params) {
			// "9" is returned only after the request path has run; showSaveError ignores it
			// because the handler reports that outcome.
			String result = "9";

			Message msg = new Message();
			Bundle b = new Bundle();
			// "fail" stays in place when the HTTP status isn't 200 or when sending, reading or
			// parsing throws.
			b.putString("result", "fail");

			// 验证支付宝
			String alipay = alipayField.getText().toString().trim();
			// The checks run in order: alipay (email or phone), tenpay, phone. The first failure
			// returns before any Message is sent, so ResultHandler isn't called and showSaveError
			// must cancel the dialog itself.
			if (!alipay.equals(null) && !alipay.equals("")) {
				if (!Validator.isEmail(alipay) && !Validator.isPhone(alipay)) {
					result = "7";

					return result;
				}
			}

			// 验证财付通
			String tenpay = tenpayField.getText().toString().trim();
			if (!tenpay.equals(null) && !tenpay.equals("")) {
				if (!Validator.isValidContact(tenpay)) {
					result = "tenpay";

					return result;
				}
			}

			String phone = phoneField.getText().toString().trim();
			if (!phone.equals(null) && !phone.equals("")) {
				if (!Validator.isPhone(phone)) {
					result = "10";
					return result;
				}
			}

			AppHelper appHelper = AppHelper
					.getInstance(Profile.this);
			// This local store shadows the activity's userData field; login() below is called on
			// this instance.
			UserDataStore userData = new UserDataStore(Profile.this);
			String updateUrl = AppHelper
					.getServerPath(ApiUrls.userPageUrl);

			HttpPost updateRequest = new HttpPost(updateUrl);

			List<BasicNameValuePair> urlparams = new ArrayList<BasicNameValuePair>();

			urlparams.add(new BasicNameValuePair("", "update"));
			urlparams.add(new BasicNameValuePair("user_id", userData
					.getUserId()));
			urlparams.add(new BasicNameValuePair("", userData
					.getSessionId()));
			urlparams.add(new BasicNameValuePair("imsi", appHelper
					.getSubscriberId()));
			urlparams.add(new BasicNameValuePair("", appHelper
					.getVersionCode()));
			urlparams.add(new BasicNameValuePair("user_nickname",
					nickNameField.getText().toString().trim()));
			urlparams.add(new BasicNameValuePair("user_phone", phoneField
					.getText().toString().trim()));
			urlparams.add(new BasicNameValuePair("user_alipay", alipayField
					.getText().toString().trim()));
			urlparams.add(new BasicNameValuePair("user_tenpay", tenpayField
					.getText().toString().trim()));
			urlparams.add(new BasicNameValuePair("user_qq", qqField.getText()
					.toString().trim()));

			String email = emailField.getText().toString().trim();
			urlparams.add(new BasicNameValuePair("user_email", email));

			try {
				// Every field is sent as a UTF-8 form-encoded body, and empty fields are included.
				updateRequest.setEntity(new UrlEncodedFormEntity(urlparams,
						"UTF-8"));

				HttpResponse response = new DefaultHttpClient()
						.execute(updateRequest);

				StringBuilder strBuff = new StringBuilder();

				int responseCode = response.getStatusLine().getStatusCode();
				// Any status other than 200 only logs, leaving "result" as "fail".
				if (responseCode == 200) {
					try {
						reader = new BufferedReader(new InputStreamReader(
								response.getEntity().getContent()));

						String line = reader.readLine();
						while (line != null) {
							strBuff.append(line);
							line = reader.readLine();
						}

						reader.close();

						// The body is read line by line and joined without newlines, then parsed
						// as JSON. It needs an int "status", and a "msg" string when the status
						// isn't 200.
						JSONObject jObj = new JSONObject(strBuff
								.toString());

						int status = jObj.getInt("status");

						AppHelper.log("update user success");
						// Status 200 sets "result" to "" and calls login() on the store. Any other
						// status becomes the result text, e.g. -3 becomes "-3".
						if (status == 200) {
							b.putString("result", "");

							userData.login();

						} else {
							b.putString("result", String.valueOf(status));

							b.putString("message", jObj.getString("msg"));
						}

					} catch (Exception e) {
						// A read or JSON failure leaves "result" as "fail" and closes the reader
						// if it was opened.
						if (reader != null) {
							try {
								reader.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}

				} else {

					AppHelper.log("update user failed");

				}

			} catch (ClientProtocolException e2) {
				e2.printStackTrace();
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}

			// The message is sent on every path past the local checks, including network and parse
			// failures, so the handler always closes the progress dialog.
			msg.setData(b);

			Profile.this.handler.sendMessage(msg);

			return result;
		}

		protected void showSaveError(String result) {
			// Handles only the three local check codes; "9" falls through with no action.
			if (result.equals("7")) {
				progressDialog.cancel();
				Toast.makeText(context,
						"您的支付宝号格式不正确！请核对！",
						Toast.LENGTH_LONG).show();
			} else if (result.equals("10")) {
				progressDialog.cancel();
				Toast.makeText(context, "您的手机号不正确！请核对！", Toast.LENGTH_LONG)
						.show();
			} else if (result.equals("tenpay")) {
				progressDialog.cancel();
				Toast.makeText(context, "您的财付通账号不正确！请核对！", Toast.LENGTH_LONG)
						.show();
			}

			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Posts the user id and the encrypted payload to the log URL; ExchangeCallback handles the
	 * response.
	 */
	private void uploadLog(String msg) {
		RequestParams params = new RequestParams();

		params.put("userid", userData.getUserId());
		params.put("logs", msg);

		String url = AppHelper.getServerPath(ApiUrls.logUrl);

		apiClient.post(url, params, new ExchangeCallback(this));
	}
}
