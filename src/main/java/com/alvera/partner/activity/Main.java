/*
 * Hosts the app's five-tab main screen and runs an update check once at startup. onCreate builds
 * each tab from an inflated indicator view and an Intent, collects the user id tags, creates a
 * home-screen shortcut on first run, and then starts UpdateCheckTask. That task asks UpdateChecker
 * off the main thread and, when an update exists, posts the details to UpdateHandler.
 * UpdateHandler stores them in fields and calls showDialog(1). onCreateDialog builds the dialog
 * from those fields, and its two button handlers either start the APK download or dismiss the
 * dialog or end the process.
 */
package com.alvera.partner.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.alvera.partner.R;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.downloads.DownloadManager;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.PreferenceStore;
import com.alvera.partner.utils.StringChecker;
import com.alvera.partner.utils.UpdateChecker;
import com.alvera.partner.viewpager.ViewPagerActivity;

import java.util.LinkedHashSet;
import java.util.Set;

public class Main extends TabActivity {

	private View dialogView;
	private UserDataStore settings;
	private LayoutInflater inflater;
	private TextView exitContentView;
	private Button confirmButton, cancelButton;
	private TabHost tabHost;
	// 有新版本时置为 0
	public int updateState = 1;
	ProgressBar progressBar;
	private DownloadManager downloadManager;
	private DownloadManager.DownloadCallback downloadListener;
	PreferenceStore prefs;
	public UpdateHandler updateHandler;

	public ImageView morePoint, makeMoneyPoint;
	private Dialog dialog = null;
	/**
	 * These four fields are filled by UpdateHandler.handleMessage before showDialog(1), and
	 * onCreateDialog and the two exit handlers read them, so they stay null until an update has
	 * been reported.
	 */
	private String updateTitle = null;
	private String updateIntro = null;
	private String updateUrl = null;
	private String updateNeeded = null;

	public Main() {
		super();
		// The listener is created once per activity instance and reused for every download that
		// exitbutton3 starts.
		this.downloadListener = new ApkDownloadListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.tabhost);

		this.downloadManager = DownloadManager.getInstance(this);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		settings = new UserDataStore(this);

		// 推送
		String userid = settings.getUserId();
		// The stored user id may hold several comma-separated ids. Each part that passes
		// StringChecker.isValid becomes a tag, and the LinkedHashSet drops repeats while keeping
		// their order, so "12,34,12" yields [12, 34] when every part is valid.
		String[] userids = userid.split(",");
		Set<String> tags = new LinkedHashSet<String>();
		for (String id : userids) {
			if (!StringChecker.isValid(id)) {
				continue;
			}
			tags.add(id);
		}
		cn.jpush.android.api.d.a(this.getApplicationContext(), null, tags);

		settings.setMsg("");

		// 检查升级
		this.updateHandler = new UpdateHandler();

		prefs = new PreferenceStore(this, "icon");
		// 创建快捷方式
		AppHelper appHelper = AppHelper.getInstance(this);
		// The "icon" preference records that the shortcut was already made. A missing value or any
		// value other than "1" creates the shortcut and then stores "1", so later launches skip
		// it.
		if (prefs.getString("icon") == null
				|| !prefs.getString("icon").equals("1")) {
			appHelper.createShortcut(this.getPackageName());
			prefs.putString("icon", "1");
		}

		tabHost = this.getTabHost();
		View homeTabView = LayoutInflater.from(this).inflate(R.layout.tabpoint, null);
		ImageView homeTabIcon = (ImageView) homeTabView
				.findViewById(R.id.img_indicator);
		homeTabIcon.setImageResource(R.drawable.n_home_iv);
		TextView homeTabIconTxt = (TextView) homeTabView
				.findViewById(R.id.txt_indicator);
		homeTabIconTxt.setText(getString(R.string.tab_makemoney));
		this.makeMoneyPoint = (ImageView) homeTabView.findViewById(R.id.img_point);
		this.makeMoneyPoint.setImageResource(R.drawable.point);
		// The dot starts hidden, and nothing in onCreate makes it visible.
		this.makeMoneyPoint.setVisibility(View.GONE);

		TabSpec home = tabHost.newTabSpec(getString(R.string.tab_home))
				.setIndicator(homeTabView)
				.setContent(new Intent(this, ViewPagerActivity.class));
		tabHost.addTab(home);

		View transactionTabView = LayoutInflater.from(this).inflate(R.layout.tab, null);
		ImageView transactionTabIcon = (ImageView) transactionTabView
				.findViewById(R.id.img_indicator);
		transactionTabIcon.setImageResource(R.drawable.n_search_iv);
		TextView transactionTabIconTxt = (TextView) transactionTabView
				.findViewById(R.id.txt_indicator);
		transactionTabIconTxt.setText(getString(R.string.tab_transaction));

		TabSpec transaction = tabHost
				.newTabSpec(getString(R.string.tab_transaction))
				.setIndicator(transactionTabView)
				.setContent(new Intent(this, UserInfoActivity.class));
		tabHost.addTab(transaction);

		View exchangeTabView = LayoutInflater.from(this).inflate(R.layout.tab, null);
		ImageView exchangeTabIcon = (ImageView) exchangeTabView
				.findViewById(R.id.img_indicator);
		exchangeTabIcon.setImageResource(R.drawable.n_top_iv);
		TextView exchangeTabIconTxt = (TextView) exchangeTabView
				.findViewById(R.id.txt_indicator);
		exchangeTabIconTxt.setText(getString(R.string.tab_exchange));

		TabSpec exchange = tabHost.newTabSpec(getString(R.string.tab_exchange))
				.setIndicator(exchangeTabView)
				.setContent(new Intent(this, ExchangeList.class));
		tabHost.addTab(exchange);

		View msgTabView = LayoutInflater.from(this).inflate(R.layout.tab, null);
		ImageView msgTabIcon = (ImageView) msgTabView
				.findViewById(R.id.img_indicator);
		msgTabIcon.setImageResource(R.drawable.n_category_iv);
		TextView msgTabIconTxt = (TextView) msgTabView
				.findViewById(R.id.txt_indicator);
		msgTabIconTxt.setText(getString(R.string.tab_msg));

		TabSpec category = tabHost
				.newTabSpec(getString(R.string.tab_makemoney))
				.setIndicator(msgTabView)
				.setContent(new Intent(this, Home.class));
		tabHost.addTab(category);

		View manageTabView = LayoutInflater.from(this).inflate(R.layout.tab, null);
		this.morePoint = (ImageView) manageTabView.findViewById(R.id.img_point);
		// The dot image on the last tab's indicator is set only when getPassword() returns an
		// empty string; otherwise the ImageView keeps whatever its layout gives it.
		if (settings.getPassword().equals("")) {
			this.morePoint.setImageResource(R.drawable.point);
		}
		ImageView manageTabIcon = (ImageView) manageTabView
				.findViewById(R.id.img_indicator);
		manageTabIcon.setImageResource(R.drawable.n_manage_iv);
		TextView manageTabIconTxt = (TextView) manageTabView
				.findViewById(R.id.txt_indicator);
		manageTabIconTxt.setText(getString(R.string.tab_more));

		TabSpec manage = tabHost
				.newTabSpec(getString(R.string.tab_more))
				.setIndicator(manageTabView)
				.setContent(new Intent(this, More.class));
		tabHost.addTab(manage);

		// 带消息启动时切换到消息页
		if (this.getIntent().hasExtra("msg")) {
			// Tab indices are zero-based in the order the tabs were added. Index 3 is the fourth
			// tab: it is labelled tab_msg, tagged tab_makemoney, and shows Home.
			tabHost.setCurrentTab(3);
		}

		// 检查升级
		new UpdateCheckTask(this).execute();
	}

	// 显示对话框
	@Override
	public Dialog onCreateDialog(int id) {
		// Only id 1 builds anything. It inflates the update layout, keeps its views in fields so
		// that exitbutton3 can switch them later, and fills them from updateTitle (rendered as
		// HTML) and updateIntro. The view is then set as the content of the shown dialog's window.
		switch (id) {
		case 1:
			dialogView = inflater.inflate(R.layout.exit_dialog_experience,
					null);
			exitContentView = ((TextView) dialogView
					.findViewById(R.id.exitcontent));
			TextView content = (TextView) dialogView.findViewById(R.id.content);
			confirmButton = (Button) dialogView.findViewById(R.id.confirm);
			cancelButton = (Button) dialogView.findViewById(R.id.cancel);
			progressBar = (ProgressBar) dialogView
					.findViewById(R.id.progressBar);
			content.setText(Html.fromHtml(this.updateTitle));
			exitContentView.setText(this.updateIntro);
			confirmButton.setText(getResources().getString(
					R.string.btn_upgrade_now));
			// 255 is the maximum alpha, so the layout background is drawn fully opaque.
			dialogView.getBackground().setAlpha(255);
			dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			dialog.getWindow().setContentView(dialogView);
			break;
		}
		return dialog;
	}

	/**
	 * This handler takes the clicked view and starts downloading updateUrl with the shared
	 * listener. It then hides both buttons and the intro in favour of the progress bar, so it
	 * depends on onCreateDialog having filled those view fields first.
	 */
	public void exitbutton3(View v) {
		this.downloadManager.start(new DownloadManager.DownloadRequest(Uri.parse(this.updateUrl)),
				this.downloadListener);
		cancelButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		exitContentView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void exitbutton4(View v) {
		// An updateNeeded of "1" only removes dialog 1, so the next showDialog(1) builds it again
		// from the current fields. Any other value finishes the activity and kills the whole
		// process.
		if (this.updateNeeded.equals("1")) {
			removeDialog(1);
		} else {
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	class UpdateHandler extends Handler {

		public UpdateHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 解析消息
			Bundle data = msg.getData();
			// 更新提示的处理
			updateUrl = data.getString("updateUrl");
			updateIntro = data.getString("updateIntro");
			updateTitle = data.getString("updateTitle");
			updateNeeded = data.getString("updateneed"); // 是否强制升级
			showDialog(1);
		}
	}

	/**
	 * The task's result is always an empty string, and onPostExecute does nothing with it. Update
	 * details reach the UI only through updateHandler.
	 */
	private class UpdateCheckTask extends AsyncTask<String, Void, String> {

		private Context context;

		public UpdateCheckTask(Context ctx) {
			super();
			this.context = ctx;
		}

		@Override
		protected String doInBackground(String... params) {
			return this.checkForUpdate(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onUpdateChecked(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String checkForUpdate(String... params) {

			Message message = new Message();
			Bundle data = new Bundle();
			// 检查是否升级
			UpdateChecker updateChecker = new UpdateChecker(this.context);
			// A message is built and sent only when checkUpdate returns true. Otherwise nothing is
			// posted and no dialog appears.
			if (updateChecker.checkUpdate()) {
				updateState = 0;
				// 准备消息
				data.putString("updateVersion",
						String.valueOf(updateChecker.updateVersionCode));
				data.putString("updateUrl", updateChecker.updateUrl);
				data.putString("updateIntro", updateChecker.updateIntro);
				data.putString("updateTitle", updateChecker.updateTitle); // 检测更新提示框和内容
				data.putString("updateneed", updateChecker.updateNeeded);
				message.setData(data);

				// sendMessage hands the bundle to the main-thread handler, so the dialog is
				// created on the UI thread rather than inside doInBackground.
				updateHandler.sendMessage(message);
			}

			return "";
		}

		protected void onUpdateChecked(String result) {
			super.onPostExecute(result);

		}

	}
}
