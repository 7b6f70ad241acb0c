/*
 * Lists tasks for the APK files found in a folder passed as the "path" extra. onCreate scans that
 * folder and joins the APK names into a quoted list, finishing with a toast when there are none.
 * Otherwise it starts CategoryLoadTask, which fetches categories for those names off the main
 * thread, sorts them with categoryComparator and refreshes CategoryAdapter. The adapter reads the
 * shared categories list and checks ClickLogDao to pick each row's button label.
 * InstallStatusReceiver is registered for two AppHelper actions at the end of onCreate and
 * unregistered in onDestroy.
 */
package com.alvera.partner.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.backend.InstallReceiver;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.CategoryFetcher;
import com.alvera.partner.data.Category;
import com.alvera.partner.data.ClickLogDao;
import com.alvera.partner.data.DownloadInfo;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.AsyncImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MakeMoney extends BaseActivity {

	public View progressLayout, toolbarProgress, listProgressBar;
	public Button refreshButton;
	private ListView categoryList;
	CategoryAdapter adapter;
	/**
	 * This list is shared by the load task and the adapter. It starts as an empty list, so
	 * getCount returns 0 until loadCategories replaces it.
	 */
	List categories;
	private List apkFiles;
	ClickLogDao packageStore;
	InstallReceiver installReceiver;
	/**
	 * The comparator is built at field initialisation with this activity, and the load task uses
	 * it to sort the fetched list in place.
	 */
	public final Comparator categoryComparator = new InstalledLastComparator(
			this);
	private String packageNames;
	String apkPath;
	AppHelper appHelper;

	public MakeMoney(){
		super();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this, ApiUrls.umengAppKey, CrashApplication.getInstance().getChannel());
		// adapter is null when onCreate returned early. Otherwise rebinding makes getItemViewType
		// query ClickLogDao again, so the button labels follow changes made while the activity was
		// paused.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.category);

		this.packageStore = new ClickLogDao(this);
		appHelper = AppHelper.getInstance(this);

		listProgressBar = findViewById(R.id.list_progressBar);
		progressLayout = findViewById(R.id.progressbar_layout);

		// 刷新
		refreshButton = (Button) findViewById(R.id.button_refresh);
		refreshButton.setOnClickListener(new StartTaskClickListener(this));

		Button btnExit = ((Button) this.findViewById(R.id.btn_exit));
		btnExit.setOnClickListener(new FinishClickListener(this));

		// 读取指定目录中的安装包
		if (this.getIntent().hasExtra("path")) {
			apkPath = this.getIntent().getStringExtra("path");
			apkFiles = this.scanApkFiles(new File(apkPath));
			packageNames = this.joinApkFileNames();
		}

		// The name list is null when the intent has no "path" extra and empty when the folder
		// holds no .apk files. The size check runs only for a non-empty name list, so apkFiles is
		// never null there. Returning here leaves installReceiver null.
		if (packageNames == null || packageNames.equals("")
				|| apkFiles.size() == 0) {
			Toast.makeText(this, "您下载的包有问题，请重新下载！", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}

		toolbarProgress = findViewById(R.id.toolbar_progressBar);
		categoryList = (ListView) findViewById(R.id.cate_list);

		adapter = new CategoryAdapter(this);
		categories = new ArrayList();
		categoryList.setAdapter(adapter);

		// 加载任务列表
		new CategoryLoadTask().execute(new Integer[0]);

		// 注册安装状态监听器
		this.registerInstallReceiver();
	}

	private List scanApkFiles(File folder) {

		List<DownloadInfo> files = new ArrayList<DownloadInfo>();

		File children[] = folder.listFiles();

		// listFiles returns null when the path is not a directory or cannot be read, and the loop
		// condition turns that into an empty result.
		for (int i = 0; children != null && i < children.length; i++) {

			File child = children[i];
			DownloadInfo info = new DownloadInfo();
			if (child.isFile() && child.getName().endsWith(".apk")) {
				info.setStatus(1000);
				info.setFile(child);
				files.add(info);
			}

		}
		return files;
	}

	// 拼接安装包文件名，形如 'a.apk','b.apk'
	private String joinApkFileNames() {
		// For a.apk and b.apk the loop builds "'a.apk','b.apk'," and the trailing comma is then
		// cut off. A null or empty list gives "", which makes onCreate finish.
		String names = "";
		if (apkFiles != null) {
			for (int i = 0; i < apkFiles.size(); i++) {
				names += "'"
						+ ((DownloadInfo) apkFiles.get(i)).getFile().getName()
						+ "',";
			}
			if (names.length() > 0) {
				names = names.substring(0, names.length() - 1);
			}
		}
		return names;
	}

	private void registerInstallReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppHelper.checkAction);
		intentFilter.addAction(AppHelper.tackAction);
		this.installReceiver = new InstallStatusReceiver(this);
		this.registerReceiver(installReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// installReceiver is null when onCreate returned before registering it, and unregistering
		// is then skipped.
		if (installReceiver != null) {
			unregisterReceiver(installReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class CategoryLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {

			return this.loadCategories((Integer[]) params);
		}

		protected void onPreExecute() {
			listProgressBar.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.VISIBLE);
			categoryList.setVisibility(View.GONE);
			toolbarProgress.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
		}

		protected void onPostExecute(Object result) {
			showCategories((List) result);
		}

		protected void showCategories(List result) {
			if (result.size() > 0) {
				// The result is the same list the adapter reads, so sorting it in place reorders
				// the rows. An empty result skips sorting and notification, but the list view is
				// still revealed.
				Collections.sort(result, categoryComparator);
				adapter.notifyDataSetChanged();
			}

			listProgressBar.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
			categoryList.setVisibility(View.VISIBLE);
			toolbarProgress.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
		}

		/**
		 * This runs on the background thread and assigns the shared categories field there, then
		 * returns that same list to onPostExecute.
		 */
		protected List loadCategories(Integer... params) {
			CategoryFetcher fetcher = new CategoryFetcher(MakeMoney.this);
			categories = fetcher.fetchCategories(2, packageNames);
			return categories;
		}
	}

	public final class CategoryViewHolder {
		public ImageView iconView;
		public TextView nameView;
		public TextView introView;
		public Button actionButton;
		public ImageView clickMeView;
	}

	public class CategoryAdapter extends BaseAdapter {
		Context context;
		final MakeMoney makeMoney = MakeMoney.this;
		private Handler handler = new ImageLoadHandler(this);
		private AsyncImageLoader iconLoader;

		ListView listView;

		public CategoryAdapter(Context context) {
			super();
			this.context = context;
			this.iconLoader = new AsyncImageLoader(handler, context);
		}

		public int getCount() {
			return categories.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public int getViewTypeCount() {
			return 3;
		}

		/**
		 * A package with a click log of status "6" yields type 1 whatever its sort value.
		 * Otherwise a cateSort equal to 100 yields 0 and anything else yields 2, which stays
		 * within the three types declared above. For example, sort 100 with no such log gives type
		 * 0: the intro is cleared and the button shows "打开".
		 */
		public int getItemViewType(int position) {
			if (packageStore.hasLogWithStatus(
					((Category) categories.get(position)).getCatePkgName(),
					"6")) {
				return 1;
			}
			return Integer.valueOf(
					((Category) categories.get(position)).getCateSort())
					.intValue() == 100 ? 0 : 2;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			listView = (ListView) parent;

			CategoryViewHolder holder;
			if (convertView == null) {
				holder = new CategoryViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.category_item, null);
				holder.nameView = ((TextView) convertView
						.findViewById(R.id.cateName));
				holder.introView = ((TextView) convertView
						.findViewById(R.id.cateIntro));
				holder.iconView = ((ImageView) convertView
						.findViewById(R.id.cateIcon));
				holder.actionButton = ((Button) convertView
						.findViewById(R.id.btn));
				holder.clickMeView = ((ImageView) convertView
						.findViewById(R.id.click_me));

				convertView.setTag(holder);
			} else {
				holder = (CategoryViewHolder) convertView.getTag();
			}
			holder.clickMeView.setVisibility(View.GONE);

			Category category = (Category) categories.get(position);
			holder.nameView.setText(category.getCateName());
			holder.introView.setText(Html.fromHtml(category.getCateIntro()));

			Bitmap defaultIcon = BitmapFactory.decodeResource(
					this.context.getResources(), R.drawable.logo);
			Bitmap icon = this.iconLoader.loadBitmap(category.getCateIcon(), position,
					true);
			// The tag records the row position, the same one passed to loadBitmap. The logo bitmap
			// is shown whenever loadBitmap returns null.
			holder.iconView.setTag(Integer.valueOf(position));
			if (icon == null) {
				holder.iconView.setImageBitmap(defaultIcon);
			} else {
				holder.iconView.setImageBitmap(icon);
			}
			if (getItemViewType(position) == 0) {
				holder.introView.setText("");
				holder.actionButton.setText("打开");
			} else if (getItemViewType(position) == 1) {
				holder.actionButton.setText("体验不够");
			} else {
				holder.actionButton.setText("安装");
			}

			// Each bind creates a new listener holding this row's category, so a recycled view
			// never keeps the previous item's action.
			holder.actionButton
					.setOnClickListener(new CategoryButtonClickListener(this,
							category));

			return convertView;
		}

	}
}
