/*
 * Lists items fetched by FreeTypeLoader in a ListView, with an explanatory text block added as a
 * footer. LoadItemsTask loads a BannerInfo off the main thread, swaps its image list into items
 * and notifies ItemAdapter, which builds every row from that shared list. Each row shows a title,
 * an icon fetched by AsyncImageLoader with the app logo as placeholder, and a button handled by
 * FreeDownloadClickListener. That button is given a file named after the item under the external
 * storage root. Dialog id 1 builds a custom notice dialog from the exit dialog layout.
 */
package com.alvera.partner.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.BannerInfo;
import com.alvera.partner.data.FreeItem;
import com.alvera.partner.data.FreeTypeLoader;
import com.alvera.partner.utils.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//自由才类的列表
public class FreeActivity extends BaseActivity {

	com.alvera.partner.data.UserDataStore dataStore = null;
	//帮助、退出按钮
	Button helpButton,exitButton;

	// 加载进度
	View loadingView;
	View loadingLayout;
	String currentPath = null;
	ListView typeList;
	private LayoutInflater inflater;
	LinearLayout infoLayout;
	ItemAdapter adapter;
	
	private boolean busy = false;
	
	private File cacheFile = null;
	
	//外部存储地址
	File externalDir ;
    /**
     * Hidden .alvera folder under the external storage root, built in onCreate.
     */
    String dataDir ;
	

	/**
	 * Set to an empty list in onCreate before the adapter is attached, then replaced as a whole by
	 * LoadItemsTask; ItemAdapter reads this field directly for its count and rows.
	 */
	List<FreeItem> items;
	AlertDialog infoDialog;

	public Handler handler = new FreeHandler(this);
	
	// Progress Dialog
	ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free);

		loadingView = this.findViewById(R.id.list_progressBar);
		loadingLayout = this.findViewById(R.id.progressbar_layout);
		
		helpButton = (Button) findViewById(R.id.button_help);
		exitButton = (Button) findViewById(R.id.btn_exit);
		
		inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		dataStore = new com.alvera.partner.data.UserDataStore(this);
		// Footer block holding a title and a description, built in code instead of inflated.
		LinearLayout info = new LinearLayout(this);
		info.setLayoutParams(new ListView.LayoutParams(
				ListView.LayoutParams.FILL_PARENT,
				ListView.LayoutParams.WRAP_CONTENT));
		info.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		name.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		name.setText(getString(R.string.freetypeinfotitle));
		name.setTextColor(Color.BLACK);
		name.setTextSize(18);
		TextView description = new TextView(this);
		description.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		description.setText(getString(R.string.freetypeinfo));
		description.setTextColor(Color.BLACK);
		info.addView(name);
		info.addView(description);
		typeList = ((ListView) this.findViewById(R.id.free_typelist));
		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView once an adapter is set.
		typeList.addFooterView(info);
		items = new ArrayList();
		adapter = new ItemAdapter(this);
		typeList.setAdapter(adapter);
		infoLayout = (LinearLayout) findViewById(R.id.freeinfolin);
		
		 //获得外部存储卡的根目录    
        externalDir = Environment.getExternalStorageDirectory();    
        // For example, a root of /storage/emulated/0 gives /storage/emulated/0/.alvera/.
        dataDir =   externalDir + "/.alvera/";
        
        // 定义进度条
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("\u7531\u4e8e\u5305\u6bd4\u8f83\u5927\uff0c\u89e3\u538b\u9700\u8017\u65f61-2\u5206\u949f\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85......");
		// Not cancelable with the back key, so it stays up until code dismisses it.
		progressDialog.setCancelable(false);
		
		//helpButton  帮助
 
		helpButton.setOnClickListener(new FreeHelpClickListener(this));
		exitButton.setOnClickListener(new FreeCloseClickListener(this));
		
		typeList.setOnItemClickListener(new FreeItemClickListener(this));//列表点击事件

		(new LoadItemsTask()).execute(new String[0]);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this, ApiUrls.umengAppKey, CrashApplication.getInstance().getChannel());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		CustomDialog dialog = null;
		switch (id) {
		// Only id 1 is handled; any other id returns null and no dialog is shown.
		case 1:
			final View exitDialogView = inflater.inflate(R.layout.exit_dialog_app, null);
			TextView exitText = (TextView)exitDialogView.findViewById(R.id.exitcontent);
			exitText.setText(getResources().getString(R.string.decompression_accomplish));
			Button btnCancel = (Button)exitDialogView.findViewById(R.id.btnCancel);
			// The layout's own cancel button is hidden; the builder's positive and negative
			// buttons carry the actions.
			btnCancel.setVisibility(View.GONE);
			// Forces the dialog background fully opaque (alpha 255 of 255).
			exitDialogView.getBackground().setAlpha(255);
			CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
			builder.setTitle("\u6e29\u99a8\u63d0\u793a").setMessage("").setPositiveButton("\u767b\u5f55", new FreeDismissClickListener(this)).setNegativeButton("\u5426", new FreeDialogDismissListener(this));
			
			dialog = builder.create(exitDialogView);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public void exitbutton3(View view){
		finish();
	}
	
	class LoadItemsTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return loadItems((String[]) params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Shows the loading indicators and hides the info panel until the load finishes.
			loadingView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(Object result) {
			showItems((BannerInfo) result);
		}

		protected void showItems(BannerInfo result) {

			// A null image list keeps the previous items and leaves the info panel hidden, while
			// the loading indicators below are hidden in both cases.
			if (result.getImages() != null) {
				infoLayout.setVisibility(View.VISIBLE);
				items = result.getImages();
				adapter.notifyDataSetChanged();
			}

			loadingView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
		}

		protected BannerInfo loadItems(String... params) {
			// Runs on the background thread; the BannerInfo it returns is handed to showItems on
			// the UI thread.
			return new FreeTypeLoader(FreeActivity.this).loadFreeTypes();
		}
	}

	/**
	 * 列表适配器.
	 */
	public class ItemAdapter extends BaseAdapter {

		private Context context;

		final FreeActivity activity = FreeActivity.this;
		
		private com.alvera.partner.utils.AsyncImageLoader imageLoader;

		/**
		 * Field initializers run before the constructor body, so this handler already exists when
		 * the image loader is built with it.
		 */
		private Handler progressHandler = new FreeImageHandler(this);

		ListView listView;

		public ItemAdapter(Context context) {
			super();
			this.context = context;
			this.imageLoader = new com.alvera.partner.utils.AsyncImageLoader(this.progressHandler, context);
		}

		public int getCount() {
			// Counts only data rows; ListView adds the footer on top of this count.
			return items.size();
		}

		public Object getItem(int position) {
			// No item objects or ids are exposed; rows are identified only by position.
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final FreeItem item = items.get(position);
			// Holds the parent from the most recent getView call.
			listView = (ListView) parent;

			// 创建视图
			if (convertView == null) {
				// A recycled row is reused when given, so every field below is reset on each call,
				// not only when the row is first created.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.free_item, null);
			}

			// 设置分类图标及标题
			ImageView iv = (ImageView) convertView.findViewById(R.id.cateIcon);
			TextView textView = (TextView) convertView
					.findViewById(R.id.title);
			Button btn = (Button) convertView.findViewById(R.id.btn);
			// The item's URL goes on the button tag and the row position on the icon tag, the same
			// position passed to loadBitmap below.
			btn.setTag(item.getFreeurl());
			// 设置标题
			textView.setText(item.getFreetitle()); 

			iv.setTag(position);

			// Sits directly under the external storage root, so a freename of abc gives
			// <root>/abc; the file and the item are passed to the click listener.
			final File packageFile = new File(externalDir.getAbsoluteFile()+"/"+item.getFreename());
			
			btn.setText("\u6253\u5f00\u8d5a\u94b1\u5305");

			//点击事件
			btn.setOnClickListener(new FreeDownloadClickListener(this, packageFile, item));
			
			// The logo is decoded on every getView call and serves as the placeholder icon.
			final Bitmap logoBitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.logo);
			// 载入分类图标
			Bitmap cachedBitmap = imageLoader.loadBitmap(item.getFreeicon(), position, true);
			// A null result from loadBitmap shows the logo instead of the item's icon.
			if (cachedBitmap == null) {
				iv.setImageBitmap(logoBitmap);
			} else {
				iv.setImageBitmap(cachedBitmap);
			}

			return convertView;
		}
	}
}
