/*
 * Lists starter tasks and carries out each one when its row is tapped. onCreate runs bindViews,
 * initData, setupAdapter and bindListeners in that order; initData creates taskList before
 * setupAdapter hands it to the adapter. Taps are dispatched by task type: the profile screen for
 * "newuser", a sign-in GET with a progress dialog for "sign", or a ShareSDK share to a mapped
 * platform. removeCompletedTasks prunes the shared list against ids stored in the "newTask"
 * preferences and refreshes or empties the view. A content observer registered in initData is
 * unregistered in onDestroy, together with stopping ShareSDK.
 */
package com.alvera.partner.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OneKeyShareCallback;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alvera.partner.R;
import com.alvera.partner.adapter.NewUserTaskAdapter;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.Category;
import com.alvera.partner.data.NewUserTask;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.http.HttpClient2;
import com.alvera.partner.http.RequestParams;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.NetworkChecker;
import com.alvera.partner.utils.SplashImageCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NewUserTaskActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button backButton;
	ProgressBar contentProgress;
	ListView taskListView;
	List taskList;
	Handler handler;
	ProgressDialog sendingDialog;
	String shareImageUrl, shareTitle, shareText;
	UserDataStore userPrefs;
	SharedPreferences taskPrefs;
	NetworkChecker networkChecker;
	AppHelper appHelper;
	private Category category;
	private HttpClient2 httpClient;
	private TextView emptyView;
	private SplashImageCache shareImageHelper;//新手推广任务的分享图片
	/**
	 * A single task instance, which can be executed only once per activity.
	 */
	private AsyncTask taskLoadTask = new NetworkCheckTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_task);
		bindViews();
		initData();
		setupAdapter();
		bindListeners();
	}

	private void bindViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		contentProgress = (ProgressBar) findViewById(R.id.pb_content);
		taskListView = (ListView) findViewById(R.id.lv_content);
		emptyView = (TextView) findViewById(R.id.tv_empty);
	}

	private void initData() {

		ShareSDK.initSDK(this);
		shareImageHelper = SplashImageCache.getInstance();
		networkChecker = NetworkChecker.getInstance();
		appHelper = AppHelper.getInstance(this);
		handler = new Handler();
		taskPrefs = getSharedPreferences("newTask", 0);
		category = (Category) getIntent().getSerializableExtra("cate");
		httpClient = new HttpClient2();
		userPrefs = new UserDataStore(this);
		taskList = new ArrayList();

		// Without a network, the load is skipped, and the list stays empty apart from a toast.
		if (networkChecker.isNetworkAvailable(this)) {
			taskLoadTask.execute(new Void[0]);
		} else {
			Toast.makeText(this, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
		}

		// refreshObserver is a field initialiser, so it already exists here even though it is
		// declared further down.
		getContentResolver().registerContentObserver(Uri.parse("content://NewTaskActivity.refresh"), false, refreshObserver);
	}

	private void setupAdapter() {
		taskListView.setAdapter(new NewUserTaskAdapter(this, taskList));
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		taskListView.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(refreshObserver);
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	final void removeCompletedTasks() {
		String completedTaskIds = taskPrefs.getString("tasks", "");

		// Walks backwards so that removing an item never shifts an index not yet visited.
		for (int i = taskList.size() - 1; i >= 0; i--) {
			// This is a substring test on the stored string. If "tasks" holds "newuser,sign", both
			// the "newuser" and "sign" items are removed.
			if (completedTaskIds.indexOf(((NewUserTask) taskList.get(i)).getType()) != -1) {
				taskList.remove(i);
			}
		}

		// An empty list swaps the ListView for the empty view instead of refreshing the adapter.
		if (taskList.size() == 0) {
			taskListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			((BaseAdapter) taskListView.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		String taskType = ((NewUserTask) taskList.get(position)).getType();
		if ("newuser".equals(taskType)) {
			Intent intent = new Intent(this, Profile.class);
			intent.putExtra("from", getClass().getName());
			startActivity(intent);
		} else if ("sign".equals(taskType)) {
			// The dialog is not cancelable, so it stays up until the sign-in callback closes it.
			sendingDialog = ProgressDialog.show(this, null, "正在发送...", true, false);
			postSignIn(ApiUrls.signUrl);
		} else {
			String platform = null;
			if ("share_qzone".equals(taskType)) {
				platform = QZone.NAME;
			} else if ("share_qq_weibo".equals(taskType)) {
				platform = TencentWeibo.NAME;
			} else if ("share_renren".equals(taskType)) {
				platform = Renren.NAME;
			} else if ("share_sina_weibo".equals(taskType)) {
				platform = SinaWeibo.NAME;
			} else if ("share_weixin".equals(taskType)) {
				platform = WechatMoments.NAME;
			}
			// Any share type not listed above reaches here with platform still null.
			shareToPlatform(platform);
		}
	}


	/** 任务列表刷新观察者 */
	private ContentObserver refreshObserver = new TaskRefreshObserver(this, new Handler());
	
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}

	/**
	 * 处理分享到平台的过程
	 *
	 */
	private OneKeyShareCallback shareCallback = new ShareResultCallback(this);

	/**
	 * 分享到某平台
	 * @param platform
	 */
	private void shareToPlatform(String platform) {
		//initialize the SDK
		ShareSDK.initSDK(this);
		//创建shareparam 实例 并设置分享参数
		OnekeyShare oks = new OnekeyShare(this);
		// shareText serves as both the post text and the comment. The image is given both as a
		// local splash path and as a remote URL.
		oks.setText(shareText);
		oks.setComment(shareText);
		oks.setTitle(shareTitle);
		oks.setImagePath(shareImageHelper.getSplashPath(this));
		oks.setImageUrl(shareImageUrl);
		oks.setCallback(shareCallback);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		oks.setPlatform(platform);
		// 启动分享GUI
		oks.setSilent(true);
		oks.show();
	}

	/**
	 * 向服务器发送log
	 * @param logs log的消息
	 */
	final void postLog(final String logs, final String taskType) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("userid", userPrefs.getUserId());
		requestParams.put("logs", logs);
		String url = AppHelper.getServerPath(ApiUrls.logUrl);
		// taskType goes to the callback and not to the server; the request carries only userid and
		// logs.
		httpClient.post(url, requestParams, new PostLogCallback(this, taskType));
	}



	/**
	 *
	 * 发送签到请求
	 */
	private void postSignIn(final String url) {
		// LinkedHashMap keeps insertion order, so the query lists sid before user_id.
		LinkedHashMap params = new LinkedHashMap();
		UserDataStore userPrefs = new UserDataStore(this);
		params.put("sid", userPrefs.getSessionId());
		params.put("user_id", userPrefs.getUserId());
		httpClient.get(AppHelper.buildUrl(url, params), new SignInCallback(this, url));
	}

}
