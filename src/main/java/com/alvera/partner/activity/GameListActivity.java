/*
 * Shows the sub-categories of the Category passed in the launching Intent under "cate". onCreate
 * binds the title, buttons and ListView to a CategoryAdapter that reads the shared categories
 * field, then starts LoadCategoriesTask. That task fetches on a worker thread, replaces
 * categories, sorts it in place and tells the adapter to redraw. While it runs, the progress
 * layout covers the list, and the list comes back when the task ends. Row icons come from an
 * AsyncImageLoader, and the logo drawable is shown until an icon is available.
 */
package com.alvera.partner.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.Category;
import com.alvera.partner.data.CategoryFetcher;
import com.alvera.partner.data.ClickLogDao;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.AsyncImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameListActivity extends BaseActivity {
	public View listProgressBar;

	public View progressLayout;

	public View toolbarProgressBar;

	public Button refreshButton;

	public Button helpButton;

	ClickLogDao clickLog;

	AppHelper appHelper;

	TextView titleText;

	Category category;

	AlertDialog dialog;

	List categories;

	/**
	 * Handed to Collections.sort in updateList, where it orders the fetched list in place; that
	 * list is the same object the adapter reads through categories.
	 */
	public final Comparator categoryComparator = new CategorySortComparator(
			this);

	private CategoryAdapter adapter;

	private ListView categoryList;

	public final class ViewHolder {	 
                public TextView nameText;
                public ImageView icon;
                public TextView introText;
                public Button actionButton;
                public ImageView clickIcon;
    }
	
	@Override
	protected void onResume() {
		super.onResume();
        // Reports the resume to Umeng analytics with the app key and install channel; onPause
        // closes the pair with MobclickAgent.onPause.
        MobclickAgent.onResume( this, ApiUrls.umengAppKey,
                CrashApplication.getInstance().getChannel());
	}

        @Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.category);

		clickLog = new ClickLogDao(this);
		appHelper = AppHelper.getInstance(this);
		Intent intent = getIntent();
		// The Intent must carry a Category under "cate"; if it is missing, category is null and
		// the getCateId call below throws.
		category = (Category) intent.getSerializableExtra("cate");
		listProgressBar = findViewById(R.id.list_progressBar);
		progressLayout = findViewById(R.id.progressbar_layout);
		refreshButton = ((Button) findViewById(R.id.button_refresh));
		refreshButton.setVisibility(View.GONE);
		helpButton = ((Button) findViewById(R.id.button_help));
		
		// The help button is made visible only for category id "1"; for any other id it keeps the
		// visibility set in the layout.
		if (category.getCateId().equals("1"))
			helpButton.setVisibility(View.VISIBLE);

		helpButton.setOnClickListener(new GameListHelpClickListener(this));

		titleText = (TextView) findViewById(R.id.textview_top_title);

		titleText.setText(category.getCateName());

		refreshButton
				.setOnClickListener(new GameListLoadClickListener(this));

		((Button) findViewById(R.id.btn_exit))
				.setOnClickListener(new GameListCloseClickListener(this));

		toolbarProgressBar = findViewById(R.id.toolbar_progressBar);

		categoryList = (ListView) findViewById(R.id.cate_list);
		adapter = new CategoryAdapter(this);
		// Starts empty, so getCount returns 0 and the list can be attached before any data
		// arrives.
		categories = new ArrayList();
		categoryList.setAdapter(adapter);
		categoryList.setOnItemClickListener(new GameListItemClickListener(this));

		// Started only after the adapter is attached, so the redraw in updateList reaches a bound
		// list.
		new LoadCategoriesTask().execute(new Integer[0]);
	}

        @Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPause( this );
	}



        class LoadCategoriesTask extends AsyncTask {
		/* 函数执行 */
		protected Object doInBackground(Object[] params) {
			// Runs off the main thread; loadCategories ignores its Integer arguments.
			return loadCategories((Integer[]) params);
		}

		/* 执行后 */
		protected void onPostExecute(Object obj) {
			updateList((List) obj);
		}

		protected void onPreExecute() {
			progressLayout.setVisibility(View.VISIBLE);
			categoryList.setVisibility(View.GONE);
		}

		/* 更新List */
		protected void updateList(List list) {
			// An empty result skips sorting and the adapter refresh; the progress views below are
			// reset either way.
			if (list.size() > 0) {
				// loadCategories returned the categories field itself, so sorting this list
				// reorders what the adapter shows, and the notify redraws rows in the new order.
				Collections.sort(list, categoryComparator);
				adapter.notifyDataSetChanged();
			}

			progressLayout.setVisibility(View.GONE);
			categoryList.setVisibility(View.VISIBLE);
			toolbarProgressBar.setVisibility(View.GONE);
		}

		protected List loadCategories(final Integer... type) {
			CategoryFetcher fetcher = new CategoryFetcher(GameListActivity.this);
			// Fetches with first argument 3 and the parent category id; the result replaces the
			// list the adapter reads, and the same object is handed to onPostExecute.
			categories = fetcher.fetchCategories(3, category.getCateId());
			return categories;
		}
	}

	public class CategoryAdapter extends BaseAdapter {	
		/**
		 * This Handler is passed to AsyncImageLoader in the constructor, so the loader is tied to
		 * this adapter from creation.
		 */
		private Handler handler = new GameListImageHandler(this);
		private Context context;
		final GameListActivity activity = GameListActivity.this;
		ListView listView;
		private AsyncImageLoader imageLoader;

		public CategoryAdapter(Context context) {
			this.context = context;
			imageLoader = new AsyncImageLoader(handler, context);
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

		public View getView(int position, View view, ViewGroup parent) {
			// The parent ListView is stored again on every call.
			this.listView = (ListView) parent;
			ViewHolder holder = null;
			// Inflates and looks up child views only for a new row; a recycled row reuses the
			// ViewHolder saved in its tag.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.category_item, null);
				holder.nameText = (TextView) view.findViewById(R.id.cateName);
				holder.introText = (TextView) view.findViewById(R.id.cateIntro);
				holder.icon = (ImageView) view.findViewById(R.id.cateIcon);
				holder.actionButton = (Button) view.findViewById(R.id.btn);
				holder.clickIcon = (ImageView) view.findViewById(R.id.click_me);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			// Hidden on every bind so a recycled row never keeps a visible click icon from its
			// previous item.
			holder.clickIcon.setVisibility(View.GONE);
			Category category = (Category) categories.get(position);
			holder.nameText.setText(category.getCateName()); 
			// The intro is parsed as HTML, so markup in it renders as formatting instead of raw
			// tags.
			holder.introText.setText(Html.fromHtml(category.getCateIntro())); 

			Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.logo);
			/* 从异步加载类中查询图片 */
			Bitmap loadedBitmap = imageLoader.loadBitmap(category.getCateIcon(), position,
					true);

			// Tags the icon with its current row position, so the view can be matched to the row
			// it now shows.
			holder.icon.setTag(Integer.valueOf(position));

			holder.actionButton.setText("详情"); 
			// A new listener is built on each bind with this row's Category, so a recycled button
			// always acts on the item it currently displays.
			holder.actionButton.setOnClickListener(new GameListCategoryClickListener(this,category));
			/* 若图片为空 则使用预制图片 */
			if (loadedBitmap == null)
				holder.icon.setImageBitmap(defaultBitmap);
			else
				holder.icon.setImageBitmap(loadedBitmap);
			return view;
		}

		
	}
}
