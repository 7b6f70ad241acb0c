/*
 * Runs a sign-in check in the background when the activity opens and turns its outcome into a
 * screen change or a dialog. LoginTask decides an "action" string and posts it in a Bundle to
 * MessageHandler, which runs on the main thread. That handler either opens the help screen or Main
 * and closes this activity, or shows one of the numbered dialogs built in onCreateDialog. Dialog
 * buttons such as exitbutton0 can run the check again. userData, dialogView, currentDialog and
 * loginAttempts are shared by these steps.
 */
package com.alvera.partner.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.utils.CustomDialog.DialogBuilder;
import com.alvera.partner.utils.NetworkChecker;

public class InitApp extends BaseActivity {
	/**
	 * checkLogin uses this counter to tell the first 401 status apart from later ones. The first
	 * 401 becomes "errorShow3" and raises the counter to 2. Each later 401 becomes
	 * "errorpassword".
	 */
	private int loginAttempts = 1;
	private AnimationDrawable loginAnimation;
	UserDataStore userData;
	private NetworkChecker networkChecker;
	private TelephonyManager telephony;
	private String pendingLoginId = null;
	public MessageHandler messageHandler;
	private LayoutInflater inflater;
	Dialog currentDialog = null;
	/**
	 * Holds the view inflated by the most recent onCreateDialog call. exitbutton0 reads the login
	 * field from it, so it must belong to the dialog on screen when that button is pressed.
	 */
	private View dialogView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//除去状态栏
      	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.initapp);
		networkChecker = NetworkChecker.getInstance();	
		userData=new UserDataStore(InitApp.this);

		inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The handler is built here on the main thread, so messages sent from LoginTask's
		// background work are handled on the UI thread. It must exist before the task below runs,
		// because checkLogin sends to it.
		messageHandler = new MessageHandler(); 
		//异步线程,验证登录
		new LoginTask().execute(new String[0]);

		LinearLayout configLinearLayout = (LinearLayout) findViewById(R.id.initbg_frame2);
		loginAnimation =(AnimationDrawable) configLinearLayout.getBackground();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		if (!networkChecker.isNetworkAvailable(this)) {
	            // This runs on every start, not only the first. Coming back to the activity while
	            // offline shows dialog 6 again.
	            this.showDialog(6);
		}
	}

	/**
	 * 设置动画
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (loginAnimation!=null)
			loginAnimation.start();		
	}
	
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this, ApiUrls.umengAppKey, null);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    	
	@Override
	public Dialog onCreateDialog(int id){
		// Android calls this only the first time an id is shown and then reuses that dialog. Text
		// set here, such as the message read from userData, stays fixed until removeDialog is
		// called for that id.
		switch(id){
		case 1:
			dialogView=inflater.inflate(R.layout.exit_dialog, null);
			TextView content=((TextView)dialogView.findViewById(R.id.content));
			if(!userData.getMsg().equals(""))
				content.setText(userData.getMsg());
			else
				content.setText(String.format(getResources().getString(R.string.passerror),userData.getUserId()));
			// The id is cleared only after the text has been formatted, so the dialog still shows
			// the id that failed.
			userData.setUserId("");
			currentDialog = new DialogBuilder(this).setTitle("").setMessage("")
					.setPositiveButton("登录", new InitAppRemoveDialog1Listener(this))
					.setNegativeButton("否", new InitAppDismissListener(this))
					.create(dialogView);
			break;
		case 2:
			dialogView=inflater.inflate(R.layout.forgetpassword, null);
			currentDialog = new DialogBuilder(this).setTitle("").setMessage("")
					.setPositiveButton("", new InitAppRemoveDialog2Listener(this))
					.setNegativeButton("否", new InitAppDismissListener(this))
					.create(dialogView);
			break;
		case 3:
			dialogView=inflater.inflate(R.layout.lacksd_dialog, null);
			currentDialog = new DialogBuilder(this).setTitle("").setMessage("")
					.setPositiveButton("", new InitAppRemoveDialog3Listener(this))
					.setNegativeButton("否", new InitAppDismissListener(this))
					.create(dialogView);
			break;
		case 4:
			dialogView=inflater.inflate(R.layout.prohibit_dialog, null);
			((TextView)dialogView.findViewById(R.id.content)).setText(String.format(getResources().getString(R.string.usererror),userData.getUserId()));
			userData.setUserId("");
			currentDialog = new DialogBuilder(this).setTitle("").setMessage(String.format(getResources().getString(R.string.usererror),userData.getUserId()))
					.setPositiveButton("", new InitAppRemoveDialog4Listener(this))
					.setNegativeButton("否", new InitAppDismissListener(this))			
					.create(dialogView);
			break;
		case 5:
			dialogView=inflater.inflate(R.layout.erropassword, null);
			currentDialog = new DialogBuilder(this).setTitle("").setMessage("")
					.setPositiveButton("", new InitAppRemoveDialog5Listener(this))
					.setNegativeButton("否", new InitAppDismissListener(this))
					.create(dialogView);
			break;
		case 6:
			dialogView=inflater.inflate(R.layout.enet_dialog, null);
			TextView netErrorText = (TextView)dialogView.findViewById(R.id.netWorkErro);
			if (!userData.getMsg().equals("")) {
				netErrorText.setText(userData.getMsg());
			}
			currentDialog = new DialogBuilder(this).setTitle("").setMessage("")
					.setPositiveButton("", new InitAppRemoveDialog6Listener(this))
					.setNegativeButton("否", new InitAppDismissListener(this))
					.create(dialogView);
			break;

		}
		return currentDialog;
	}
	
	/** 
	 * 找回密码按钮的点击事件
	 */
	public void exitbutton1(View v) {
		startActivity(new Intent(InitApp.this, RetrievePassWord.class));
	}
	/** 
	 * accept button 点击事件
	 */
	public void exitbutton0(View v) {
		EditText etLoginId = (EditText)dialogView.findViewById(R.id.etLoginId);
		// The trimmed text is stored through setPassword, and a new LoginTask repeats the whole
		// check. A 401 at this point takes the "errorpassword" route, since loginAttempts is
		// already 2.
		String loginId = etLoginId.getText().toString().trim();
		userData.setPassword(loginId);
		currentDialog.dismiss();
		new LoginTask().execute(new String[0]);
	}

	/**
	 * 退出并清空状态
	 */
	@Override
	public void exitbutton3(View v) {
		finish();
		// The stored status is emptied so nothing from this session is left for the next check.
		userData.setStatus("");
	}

	@Override
	public void exitbutton4(View v) {
		dismissDialog(5);
		// Dialog 5 is only dismissed, so it is reused with its old view if shown again. Dialog 1
		// was removed on the "errorpassword" path, so it is built again here with fresh text.
		showDialog(1);
	}

	class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			Bundle data = message.getData();
			// Each action string comes from checkLogin. Any string not listed below, including
			// "errorShow", falls to the last branch and shows dialog 6.
			String action = data.getString("action");
			Intent i;
			if(action.equals("gotoMain")){
				// For the package named here, the task-list reset and the help check are skipped,
				// and Main opens directly.
				if (!getPackageName().equals("com.wkz.zq")) {
					SharedPreferences prefs = getSharedPreferences("newTask", Context.MODE_PRIVATE);
					Editor editor = prefs.edit();
					editor.putString("tasks", "").commit();
					boolean showHelp = false;
					prefs = getSharedPreferences("appInfo", Context.MODE_PRIVATE);
                    int storedVersionCode = prefs.getInt("versionCode", -1);
                    // A result of -1 is the default for a missing key, so no version code has been
                    // stored and help is shown. Otherwise help is shown when the stored code
                    // differs from the installed one; for example, stored 12 and installed 13
                    // shows help. If the package lookup fails, only the missing-key case applies.
                    if(storedVersionCode == -1) showHelp = true;
					try{
						PackageManager pm = getPackageManager();
						PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
						int versionCode = pi.versionCode;
						if(!showHelp && storedVersionCode != versionCode)
								showHelp = true;
					}catch (NameNotFoundException e) {
						e.printStackTrace();
					}

					if (showHelp) {
						i = new Intent(InitApp.this, FirstUseHelpActivity.class);
					} else {
						if (userData.getNewUser().equals("1")) {
							i = new Intent(InitApp.this, Main.class);
						} else {
							i = new Intent(InitApp.this, Main.class);
						}
					}
					startActivity(i);
				} else {
					i = new Intent(InitApp.this, Main.class);
					startActivity(i);
				}
				// Closes this screen once the next one has started, so Back does not return to it.
				finish();
			}else if(action.equals("neterror")){
				showDialog(3);
			}else if(action.equals("error")){
				showDialog(4);
			}else if(action.equals("errorShow3")){
				showDialog(1);
			}else if(action.equals("errorpassword")){
				dialogView = null;
				// Removing dialog 1 makes the next showDialog(1), from exitbutton4, build it again
				// instead of reusing the cached copy.
				removeDialog(1);
				showDialog(5);
			}else if(action.equals("imei")){
				showDialog(4);
			}else if(action.equals("simulator")){
				showDialog(7);
			}else{
				showDialog(6);
			}
		}
	}

	/**
	 * 异部加载登录数据
	 * 
	 */
	private class LoginTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {// 主要方法，用来完成异步处理
			return checkLogin((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {// 异步处理完成后调用，结果传递给result
			onLoginResult((String)result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String checkLogin(String... strings) {
			Message message = new Message();
			Bundle data = new Bundle();
			telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Any SIM state other than absent, including unknown or locked, goes on to
			// registration. Only an absent SIM gives "neterror", which shows dialog 3.
			if (telephony.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
				// The status is emptied before register, so the 401 check below does not see a
				// value stored before this attempt.
				userData.setStatus("");
				if (userData.register(InitApp.this)) {
					data.putString("action", "gotoMain");
				} else {
					if(userData.getStatus().equals("401")){
						if(loginAttempts==1){
							data.putString("action", "errorShow3");
							loginAttempts++;
						}else{
							data.putString("action", "errorpassword");
						}
					} else
						data.putString("action", "errorShow");
				}
			} else {
				data.putString("action", "neterror");
			}
			message.setData(data);
			messageHandler.sendMessage(message);
			// The outcome travels through the handler message, not this return value. The empty
			// string only reaches onLoginResult.
			return "";
		}

		protected void onLoginResult(String result) {
			super.onPostExecute(result);
		}

	}
}
