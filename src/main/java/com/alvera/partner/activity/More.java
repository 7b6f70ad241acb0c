/*
 * Builds the "more" menu screen and runs two background flows from it: an update check and
 * deletion of downloaded .apk files. onCreate wires each menu row to its own listener and hides
 * rows based on the stored password and the package name. UpdateCheckTask runs UpdateChecker off
 * the main thread and posts message 1 to updateHandler; the handler stores the result in
 * updateBundle, and showDialog(0) builds the upgrade dialog from that bundle. Dialog 1 holds
 * tagButton, whose text decides whether exitbutton3 deletes files or quits the app. deletePath and
 * deleteApkFiles share the deleteSuccess and targetFile fields, so they must not run concurrently.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.downloads.callback.DownloadCallback;
import com.alvera.partner.utils.UpdateChecker;
import com.alvera.partner.utils.CustomDialog.DialogBuilder;

import java.io.File;

@SuppressWarnings("unused")
public class More extends BaseActivity {

	View dialogView;
	Button cancelButton, confirmButton;
	Button tagButton;
	ProgressBar updateProgressBar;
	TextView updateIntroText, appTipText;
	ProgressDialog updateDialog;
	private ProgressDialog deleteDialog;
	Bundle updateBundle;
	/**
	 * Created in onCreate on the main thread, so messages posted from the background task are
	 * handled on the UI thread.
	 */
	public UpdateHandler updateHandler;
	private UserDataStore userPrefs;
	private LayoutInflater inflater;
	private ImageView pointImage;
	/**
	 * Shared result flag for deletePath and deleteApkFiles; each call resets it before use.
	 */
	private boolean deleteSuccess = false;
	private File targetFile = null;
	private final int initialCode=0;
	private View.OnClickListener dialogClickListener = new UpdateDialogClickListener(this);
	DownloadCallback downloadCallback = new UpdateDownloadCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more);

		userPrefs = new UserDataStore(this);
		// Must exist before any UpdateCheckTask runs, since checkUpdate posts to it without a null
		// check.
		updateHandler = new UpdateHandler();

		deleteDialog = new ProgressDialog(this); 
		deleteDialog.setMessage("正在删除，请稍后......");
		deleteDialog.setCancelable(false);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		RelativeLayout layoutProfile = (RelativeLayout) findViewById(R.id.layout_more_profile);
		pointImage = (ImageView) findViewById(R.id.img_point);

		// A non-empty stored password hides the point image, while the check at the reset-password
		// row below hides that row when the password is empty. The two checks use opposite
		// conditions, so a given stored password shows one of the two and not the other.
		if (!userPrefs.getPassword().equals("")) {
			pointImage.setVisibility(View.GONE);
		}

		layoutProfile.setOnClickListener(new MoreProfileListener(this));

		RelativeLayout layoutManager = (RelativeLayout) findViewById(R.id.layout_more_manage);
		layoutManager.setOnClickListener(new MoreManageListener(this));

		RelativeLayout layoutFeedback = (RelativeLayout) findViewById(R.id.layout_more_feedback);
		layoutFeedback.setOnClickListener(new MoreFeedbackListener(this));

		RelativeLayout layoutAbout = (RelativeLayout) findViewById(R.id.layout_more_about);
		layoutAbout.setOnClickListener(new MoreAboutListener(this));

		RelativeLayout layoutHelp = (RelativeLayout) findViewById(R.id.layout_more_help);
		layoutHelp.setOnClickListener(new MoreHelpListener(this));

		RelativeLayout layoutNews = (RelativeLayout) findViewById(R.id.layout_more_news);
		layoutNews.setOnClickListener(new MoreNewsListener(this));

		RelativeLayout layoutRankList = (RelativeLayout) findViewById(R.id.layout_more_ranklist);
		layoutRankList.setOnClickListener(new MoreRankListListener(this));

		RelativeLayout layoutSign = (RelativeLayout) findViewById(R.id.layout_more_sign);
		layoutSign.setOnClickListener(new MoreOpenSignedClickListener(this));

		RelativeLayout layoutSign2 = (RelativeLayout) findViewById(R.id.layout_more_sign);
		layoutSign2.setOnClickListener(new MoreOpenSignedClickListener(this));

		RelativeLayout layoutUpdate = (RelativeLayout) findViewById(R.id.layout_more_update);
		layoutUpdate.setOnClickListener(new MoreUpdateListener(this));

		// 添加晒单功能
		RelativeLayout layoutBaskInSingle = (RelativeLayout) findViewById(R.id.layout_more_bask_in_single);
		// The row is hidden unless the running package name equals this literal. Its listener is
		// still attached, so the row works whenever it is visible.
		if (!"com.alvera.partner".equals(getPackageName())) {
			layoutBaskInSingle.setVisibility(View.GONE);
		}
		layoutBaskInSingle.setOnClickListener(new MoreBaskListener(this));

		// 添加修改密码功能
		RelativeLayout layoutChangePassword = (RelativeLayout) findViewById(R.id.layout_more_setpassword);
		// The view with the ranklist id is reused as the label for the reset-password row.
		TextView passwordText = (TextView) findViewById(R.id.textview_more_ranklist);
		passwordText.setText(getResources().getString(R.string.resetpassword));
		if (userPrefs.getPassword().equals("")) {
			layoutChangePassword.setVisibility(View.GONE);
		}
		layoutChangePassword.setOnClickListener(new MorePasswordListener(this));
		
		RelativeLayout layoutDelete = (RelativeLayout) findViewById(R.id.layout_more_dele);
		layoutDelete.setOnClickListener(new MoreDeleteListener(this));
		RelativeLayout moreFree = (RelativeLayout)findViewById(R.id.layout_more_free);
		if(!"com.alvera.partner".equals(getPackageName())){
			moreFree.setVisibility(View.GONE);
		}
		moreFree.setOnClickListener(new MoreFreeListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The parent must be a Main activity, because its morePoint is hidden along with the local
		// point image on any RESULT_OK.
		if (resultCode == RESULT_OK) {
			((Main) getParent()).morePoint.setVisibility(View.GONE);
			pointImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this,
				ApiUrls.umengAppKey,
				CrashApplication.getInstance().getChannel());
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			// With no update result stored, case 0 builds nothing, and the method returns null.
			if (updateBundle != null) {// 当检查到有版本更新时
				String updateIntro = updateBundle.getString("updateIntro");
				String updateTitle = updateBundle.getString("updateTitle");
				View updateView = inflater.inflate(R.layout.exit_dialog_experience, null);
				updateView.getBackground().setAlpha(255);

				dialog = new AlertDialog.Builder(this).create();
				// The dialog is shown before its window content is replaced, so the custom layout
				// takes the place of the default alert layout rather than being overwritten by it.
				dialog.show();
				dialog.getWindow().setContentView(updateView);

				updateIntroText = (TextView) updateView.findViewById(R.id.exitcontent);
				TextView updateTitleText = (TextView) updateView.findViewById(R.id.content);

				confirmButton = (Button) updateView.findViewById(R.id.confirm);

				cancelButton = (Button) updateView.findViewById(R.id.cancel);
				updateProgressBar = (ProgressBar) updateView.findViewById(R.id.progressBar);

				updateTitleText.setText(Html.fromHtml(updateTitle));
				updateIntroText.setText(updateIntro);

				confirmButton.setText(getResources().getString(R.string.btn_upgrade_now));
				confirmButton.setOnClickListener(dialogClickListener);
				cancelButton.setOnClickListener(dialogClickListener);
			}
			break;
		case 1:
			// Assigns dialogView, appTipText and tagButton; exitbutton3 reads tagButton, so dialog
			// 1 must have been created before that button handler runs.
			dialogView = inflater.inflate(R.layout.exit_dialog_app, null);
			appTipText = (TextView) dialogView.findViewById(R.id.exitcontent);
			tagButton = (Button) dialogView.findViewById(R.id.btnTag);

			dialogView.getBackground().setAlpha(255);
			
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle("温馨提示").setMessage("").setPositiveButton("登录", new BaseDismissDialogListener(this))
					.setNegativeButton("否", new DialogDismissListener(this));
			dialog = builder.create(dialogView);
			break;
		}
		return dialog;
	}

	@Override
	public void exitbutton3(View v) {
		// The button's label chooses the action. If it matches the delete string, the cached
		// dialog 1 is discarded, the progress dialog is shown and deletion runs on a separate
		// thread; any other label finishes the activity and exits the app.
		if (tagButton.getText().equals(getResources().getString(R.string.dele_now))) {
			// removeDialog drops the cached instance, so the next showDialog(1) rebuilds the view
			// and its field references.
			removeDialog(1);
			deleteDialog.show();
			new DeleteFilesThread(this).start();
		} else {
			finish();
			exitApp();
		}

	}

	@Override
	public void exitbutton4(View v) {
		removeDialog(1);
	}

	//类似删除某个文件/目录 
	public boolean deletePath(String path) { 
	    // 初始
		deleteSuccess = false;
	    // 路径不存在
	    targetFile = new File(path);  
	    // A missing path returns false, because deleteSuccess was reset just above. A plain file
	    // returns the result of its own delete, and a directory has only its .apk files removed.
	    if (!targetFile.exists()) {  
	       return deleteSuccess;  
	    } else {  
	    	//是文件
	        if (targetFile.isFile()) {  
	            return targetFile.delete();  
	        } else {  
	            // 目录
	            return deleteApkFiles(path);
	        }  
	    }
	} 
	//删除目录下的apk文件
	public boolean deleteApkFiles(String path){
	    //如果path不以文件分隔符结尾，自动添加文件分隔符
	    if (!path.endsWith(File.separator)) {  
	        // Normalises the path, so "/x/dl" and "/x/dl/" name the same directory.
	        path = path + File.separator;  
	    }  
	    File dirFile = new File(path);
	    if (!dirFile.exists() || !dirFile.isDirectory()) {  
	        return false;  
	    }
	    // Starts as true, so a directory with no .apk files reports success.
	    deleteSuccess = true;
	    //得到path下的所有文件和目录
	    File[] files = dirFile.listFiles();
	    // Only direct children are checked, and the suffix match is case-sensitive. For a folder
	    // holding a.apk, b.txt and C.APK, only a.apk is deleted. The loop stops at the first
	    // failed delete and leaves any later .apk files in place.
	    for (int i = 0; i < files.length; i++) {
	        if (files[i].isFile() && files[i].toString().endsWith(".apk")) {
	            //删除子文件
	        	deleteSuccess = new File(files[i].getAbsolutePath()).delete();
	            if (deleteSuccess == false) break;
	        } 
	    }

	    //如果是空目录，返回true
	    return deleteSuccess;
	}
	
	
	//检查更新
	class UpdateCheckTask extends AsyncTask {
		private Context context;

		@Override
		protected Object doInBackground(Object... params) {
			// The real result travels through updateHandler, not through the AsyncTask return
			// value, which is always an empty string.
			return checkUpdate((String[]) params);
		}

		@Override
		protected void onPostExecute(Object updateResult) {
			onUpdateResult((String) updateResult);
		}

		protected void onUpdateResult(String updateResult) {
			super.onPostExecute(updateResult);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public UpdateCheckTask(Context context) {
			this.context = context;
		}

		protected String checkUpdate(String... params) {
	
			Message msg = new Message();
			Bundle bundleUpdate = new Bundle();
			// Defaults to "failed", so UpdateHandler shows the "already latest" toast unless
			// checkUpdate returns true.
			bundleUpdate.putString("result", "failed");
			UpdateChecker updateChecker = new UpdateChecker(context);
			if (updateChecker.checkUpdate()) {
				bundleUpdate.putString("result", "ok");
				// The version code is stored as a string, since every value in this bundle is read
				// with getString.
				bundleUpdate.putString("updateVersion", String.valueOf(updateChecker.updateVersionCode));
				bundleUpdate.putString("updateUrl", updateChecker.updateUrl);
				bundleUpdate.putString("updateIntro", updateChecker.updateIntro);
				bundleUpdate.putString("updateTitle", updateChecker.updateTitle);
			}
			msg.what = 1;
			msg.setData(bundleUpdate);
			updateHandler.sendMessage(msg);
			return "";
		}
	}
	class UpdateHandler extends Handler {
		public UpdateHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Stored before showDialog(0), because onCreateDialog case 0 reads updateBundle to
				// build the dialog.
				updateBundle = msg.getData();
				// updateDialog is cancelled without a null check, so it must be assigned before an
				// update result arrives.
				updateDialog.cancel();
				if (updateBundle.getString("result").equals("ok")) {
					showDialog(0);
				} else {
					Toast.makeText(More.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				// Message 2 closes the delete progress dialog that exitbutton3 shows.
				deleteDialog.dismiss();
				Toast.makeText(More.this, "恭喜您删除完毕！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
}
