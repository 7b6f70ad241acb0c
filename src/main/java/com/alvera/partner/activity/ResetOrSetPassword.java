/*
 * Lets the user enter a new password twice, checks it locally and submits it through
 * PasswordRepository on a background task. onClick runs the checks in a fixed order: empty fields,
 * length from 6 to 8 characters, equality of the two inputs, then a scan for CJK and punctuation
 * blocks; the first failed check shows its message in errorLayout. When all pass, a spinner dialog
 * is shown and SetPasswordTask sends confirmText. onSetResult closes the dialog and, on a "200"
 * result, stores the password in UserDataStore and sets RESULT_OK.
 */
package com.alvera.partner.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvera.partner.R;
import com.alvera.partner.data.PasswordRepository;
import com.alvera.partner.data.UserDataStore;

import java.net.HttpURLConnection;

public class ResetOrSetPassword extends Activity implements View.OnClickListener{

	private Button submitButton;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button exitButton;
	ProgressDialog dialog;
	/**
	 * Set in onClick and read by SetPasswordTask, on the background thread for submission and
	 * afterwards for storing.
	 */
	private String passwordText,confirmText;
	private LinearLayout errorLayout,rootLayout;
	private TextView errorText;
	private UserDataStore userDataStore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword);
		bindViews();

	}

	protected void bindViews() {
		submitButton=(Button)findViewById(R.id.btnSubmit);
		newPasswordInput=(EditText)findViewById(R.id.epassword);
		confirmPasswordInput=(EditText)findViewById(R.id.affirmepassword);
		errorLayout=(LinearLayout)findViewById(R.id.progressbar_layout);
		errorText=(TextView)findViewById(R.id.erroText);
		rootLayout=(LinearLayout)findViewById(R.id.LinearLayout_1);
		submitButton.setOnClickListener(ResetOrSetPassword.this);
		exitButton=(Button)findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
		userDataStore = new UserDataStore(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		if(v.equals(submitButton)){
			passwordText=newPasswordInput.getText().toString().trim();
			confirmText=confirmPasswordInput.getText().toString().trim();
			// Both inputs are trimmed, so whitespace-only input counts as empty.
			if(passwordText.equals("")||confirmText.equals("")){
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText(getResources().getString(R.string.nullpassword));
			}
			else if(passwordText.length()<6||passwordText.length()>8||confirmText.length()>8||confirmText.length()<6){
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText(getResources().getString(R.string.lengtherro));
			}
			else if(!passwordText.equals(confirmText)){
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText(getResources().getString(R.string.erropassword));
				newPasswordInput.setText("");
				confirmPasswordInput.setText("");
			}
			else if(passwordText.equals(confirmText)){
				// Only confirmText is scanned, since it equals passwordText here: "密码abcd" has 6
				// characters and matches in both fields, but fails at this step.
				if(containsChinese(confirmText)){
					errorLayout.setVisibility(View.VISIBLE);
					errorText.setText(getResources().getString(R.string.chineseerro));
					newPasswordInput.setText("");
					confirmPasswordInput.setText("");
				}
				else {
					errorLayout.setVisibility(View.GONE);
					// A new dialog is made on each submit and held in the field so onSetResult can
					// cancel it.
					dialog=new ProgressDialog(ResetOrSetPassword.this);
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					dialog.setTitle("更新检查");
					dialog.setMessage("更新检查中...");
					dialog.setIndeterminate(false);
					dialog.setCancelable(true);
					dialog.show();
					new SetPasswordTask().execute();
				}
			}
		}
		else if(v==rootLayout){
			hideKeyboard();
		}
		// A separate if rather than an else branch; the submit and root layout cases never match
		// the exit button, so only one action runs.
		if(v.equals(exitButton)){
			finish();
		}
	}
	private void hideKeyboard() {
		InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state; HIDE_NOT_ALWAYS lets it hide unless it was
		// forced open.
		if(imm.isActive()){
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	public   boolean   containsChinese(String   s)   {     
		boolean isInChinese = false;
		// An empty string gives false. The scan stops at the first match and works on UTF-16
		// chars, so a character outside the BMP is seen as two surrogate halves, neither in the
		// listed blocks.
		char[] c=s.toCharArray();
		for(int i=0;i<c.length;i++){
			if(isChineseChar(c[i])){
				isInChinese = true;
				break;
			}
		}
		return   isInChinese;     
	}
	private boolean isChineseChar(char c)   {     
		// Because the general punctuation block is included, a non-CJK character such as the en
		// dash U+2013 also counts.
		Character.UnicodeBlock   ub   =   Character.UnicodeBlock.of(c);       
		if   (ub   ==   Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS   //4E00-9FBF：常用汉字 
				||   ub   ==   Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS       //F900-FAFF：兼容象形文字 
				||   ub   ==   Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A       //3400-4DBF：不常用字 
				||   ub   ==   Character.UnicodeBlock.GENERAL_PUNCTUATION       //2000-206F：常用标点 
				||   ub   ==   Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION       //3000-303F：中文标点 
				||   ub   ==   Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)   {   //FF00-FFEF：全角ASCII、全角中英文标点、半宽片假名、半宽韩文字母 
			return   true;       
		}       
		return   false;       
	}     

	class SetPasswordTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			return	submitPassword(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onSetResult(result);

		}


		protected void onSetResult(String result) {
			dialog.cancel();
			Intent intent=new Intent();
			// The result is compared as a string: "200" means success, "0" a refused change, and
			// any other string is reported as a network problem.
			if(result.equals(HttpURLConnection.HTTP_OK+"")){
				Toast.makeText(getApplicationContext(),"恭喜您密码设置成功！", Toast.LENGTH_LONG)
				.show();
				// The password is stored locally only after the server accepted it.
				userDataStore.setPassword(confirmText);
				newPasswordInput.setText("");
				confirmPasswordInput.setText("");
				// The activity stays open; the caller receives RESULT_OK only once it finishes.
				setResult(RESULT_OK, intent);
			}else if(result.equals("0")){
				Toast.makeText(getApplicationContext(),"您密码设置失败！", Toast.LENGTH_LONG)
				.show();
			}else{
				Toast.makeText(getApplicationContext(),"您密码设置失败请检查网络状态！", Toast.LENGTH_LONG)
				.show();
			}
		}


		protected String submitPassword(String... params) {
			// The varargs are ignored; the value sent is the confirmText field set before the task
			// started.
			return new PasswordRepository(ResetOrSetPassword.this).changePassword(confirmText);
		}

	}
}
