/*
 * Shows three ranking lists in a swipeable pager, one page per tab, with a cursor image under the
 * tab titles. onCreate runs bindViews, initData, bindAdapters and bindListeners in that order: the
 * tab TextViews found first set how many item lists, adapters and pages initData builds, and
 * initData also inflates each page, adds its bold header row, positions the cursor and starts
 * loading the first tab. The parallel per-tab lists are all indexed by tab position, matching
 * richIndex, promoteIndex and expertIndex. Tapping a tab title calls selectTab, and loadRank swaps
 * a page's list for its progress view and hands the request to a RankListLoadCallback.
 */
package com.alvera.partner.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.adapter.ImagePagerAdapter;
import com.alvera.partner.adapter.RankAdapter;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.Rank;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.http.HttpClient2;
import com.alvera.partner.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class RankListActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Final fields with constant initializers are constant variables, which is why they can be
	 * case labels in addHeader and loadRank; their values 0, 1 and 2 are positions in tabViews and
	 * in every per-tab list.
	 */
	private final int richIndex = 0;
	private final int promoteIndex = richIndex +1 ;
	private final int expertIndex = promoteIndex +1;
	
	private List<TextView> tabViews;//tab标题控件列表
	// 页码切换监听
	private ViewPager.OnPageChangeListener pageChangeListener = new RankPageChangeListener(this);
	/**
	 * cursorOffset and pageWidth are filled in by initCursor; rowWidth is not assigned in this
	 * class.
	 */
	int cursorOffset;
	int pageWidth;
	int rowWidth;
	
	private LayoutInflater inflater;
	private List<View> listViews;
	private Button backButton;
	private List<View> pageViews;
	ImageView cursor;
	private UserDataStore userSession;
	private CrashApplication app;
	private HttpClient2 requestSender;
	private AppHelper deviceInfo;
	private ViewPager viewPager;
	/**
	 * itemLists.get(i) is the list passed to the constructor of listAdapters.get(i), both built in
	 * tab order by initData.
	 */
	List<List<Rank>> itemLists;
	List<View> emptyViews;
	List<TextView> myRankViews;
	/**
	 * Raw list of the per-page progress views; loadRank casts its elements back to View.
	 */
	private List progressViews;
	List<LinearLayout> contentLayouts;
	List<RankAdapter> listAdapters;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_list);
		

		bindViews();
		initData();
		bindAdapters();
		bindListeners();
	}


	private void bindViews() {
		TextView titleView;
		
		// The order of adding fixes the tab indices: rich is 0, promote 1, expert 2.
		tabViews = new ArrayList<TextView>();
		titleView = (TextView) findViewById(R.id.tv_rich);
		tabViews.add(titleView);
		titleView = (TextView) findViewById(R.id.tv_promote);
		tabViews.add(titleView);
		titleView = (TextView) findViewById(R.id.tv_expert);
		tabViews.add(titleView);
		cursor = (ImageView) findViewById(R.id.iv_cursor);
		viewPager = (ViewPager)findViewById(R.id.vp_content);
		backButton  = (Button)findViewById(R.id.btn_back);
	
	}

	private void initData() {
		pageViews = new ArrayList<View>();
		inflater  = LayoutInflater.from(RankListActivity.this);
		itemLists = new ArrayList<List<Rank>>();
		listAdapters = new ArrayList<RankAdapter>();
		// The loop is sized from tabViews, so bindViews must have run first; each tab gets its own
		// empty list and its own adapter over it.
		for(int i = 0;i<tabViews.size();i++){
			List<Rank> tabList = new ArrayList<Rank>();
			itemLists.add(tabList);
			listAdapters.add(new RankAdapter(this, tabList));
		}
		userSession = new UserDataStore(this);
		app = CrashApplication.getInstance();
		deviceInfo = AppHelper.getInstance(RankListActivity.this);
		progressViews = new ArrayList();
		requestSender = new HttpClient2();
		emptyViews = new ArrayList<View>();
		listViews = new ArrayList<View>();
		myRankViews = new ArrayList<TextView>();
		contentLayouts = new ArrayList<LinearLayout>();
		// initPages must come before initCursor, which divides the screen width by
		// pageViews.size(); only the rich tab is requested at start.
		initPages();
		initCursor();
		loadRank(richIndex);//加载土豪榜
		
	}

	private void initPages() {
		for(int i = 0;i < tabViews.size();i++){
			// Each tab inflates its own copy of vp_rank, and the views found in it are appended to
			// the per-tab lists in the same order, so index i in every list refers to page i.
			View pageLayout = inflater.inflate(R.layout.vp_rank, null);
			pageViews.add(pageLayout);
			progressViews.add(pageLayout.findViewById(R.id.ll_progress));
			emptyViews.add(pageLayout.findViewById(R.id.tv_empty));
			listViews.add(( ListView )pageLayout.findViewById(R.id.lv_content));
			contentLayouts.add(( LinearLayout )pageLayout.findViewById(R.id.ll_content));
			myRankViews.add((TextView) pageLayout.findViewById(R.id.tv_my_rank));
			// contentLayouts must already hold this page's layout, since addHeader looks it up by
			// the same index.
			addHeader(i);
			
			
		}
		
	}


	private void addHeader(int index) {
		// Ranking and nickname titles are shared; the third column title depends on the tab, and
		// an index outside the three returns before any header is inflated.
		String text [] = {getString(R.string.ranking),getString(R.string.nickname),""};
		switch (index) {
		case richIndex:
			text[2] = getString(R.string.user_leave_money);
			break;
		case promoteIndex:
			text[2] = getString(R.string.user_promote_number);
			break;
		case expertIndex:
			text[2] = getString(R.string.user_get_money);
			break;
		default:
			return;
		}
		View header = inflater.inflate(R.layout.item_rank, null);
		LinearLayout containerView = (LinearLayout) header.findViewById(R.id.ll_content);
		// Children beyond the three titles are hidden: a row with four children shows ranking,
		// nickname and the tab's value, and hides the fourth.
		for(int i = 0;i<containerView.getChildCount();i++){
			View childView = containerView.getChildAt(i);
			if(i >= text.length){
				childView.setVisibility(View.GONE);
			}else{
				TextView textView = (TextView) childView;
				textView.setTextSize(16);
				TextPaint tp = textView.getPaint();
				tp.setFakeBoldText(true);
				textView.setText(text[i]);
			}
		}
		// The header goes at position 0, above anything added later, and the whole content layout
		// starts hidden.
		contentLayouts.get(index).addView(header, 0);
		contentLayouts.get(index).setVisibility(View.GONE);
	}


	private void bindAdapters() {
		ImagePagerAdapter adapter = new ImagePagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		// Page i's ListView gets adapter i; both lists were filled in tab order.
		for(int i = 0;i<listViews.size(); i++)
			((ListView)listViews.get(i)).setAdapter(listAdapters.get(i));
		
	}


	private void bindListeners() {
		viewPager.setOnPageChangeListener(pageChangeListener);
		backButton.setOnClickListener(this);
		for(TextView tv : tabViews){
			tv.setOnClickListener(this);
		}
	}

	/**
	 * 初始化tab光标
	 */
	private void initCursor() {
		int paddingLeft = 0;
		int bitmapLen =BitmapFactory.decodeResource(getResources(), R.drawable.a).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		pageWidth = dm.widthPixels/pageViews.size();
		// Centers the image inside one tab's width using integer division: on a 1080 px screen
		// with 3 pages pageWidth is 360, and a 60 px wide image gives cursorOffset (360 - 60) / 2
		// = 150.
		cursorOffset = (pageWidth-bitmapLen)/2;
		Matrix matrix = new Matrix();
		// setImageMatrix shifts the drawable inside the ImageView without moving the view itself.
		matrix.postTranslate(cursorOffset, paddingLeft);
		cursor.setImageMatrix(matrix);
		
	}
	/**
	 * select a tab and the matching viewpager page
	 * @param index tab index
	 */
	final void selectTab(int index){
		int selectedColor = getResources().getColor(R.color.blue);
		int defaultColor = getResources().getColor(R.color.black);
		// Only the title at index turns blue; every other title is reset to black.
		for(int i = 0;i<tabViews.size();i++){
			TextView tvTab = tabViews.get(i);
			if(index == i){
				tvTab.setTextColor(selectedColor);
			}else{
				tvTab.setTextColor(defaultColor);
			}
		}
		// The guard leaves the pager alone when it already shows index, so the same page is not
		// requested again.
		if(viewPager.getCurrentItem()!=index)
			viewPager.setCurrentItem(index, true);
		
	};

	@Override
	public void onClick(View v) {
		if(v == backButton){
			finish();
		}else{
			// Any view other than the back button is treated as a tab title, and its position in
			// tabViews becomes the tab index.
			int index = tabViews.indexOf(v);
			selectTab(index);
		}
		
		
	}
	/**
	 * load the rank list of the given tab
	 * @param index tab index
	 */
	final void loadRank(int index){
		String rankType;
		switch (index) {
		case richIndex:
			rankType = "rich";
			break;
		case promoteIndex:
			rankType = "promote";
			break;
		case expertIndex:
			rankType = "expert";
			break;
		default:
			return;
		}
		// The URL combines the rank type with the user id, session id, channel and version code.
		String url = Rank.getRequestUrl(rankType,
				userSession.getUserId(),
				userSession.getSessionId(), 
				app.getChannel(), deviceInfo.getVersionCode());
		View progressView = (View) progressViews.get(index);
		View listView = listViews.get(index);
		// The list is hidden and the spinner shown before sending; the callback receives the index
		// and both views.
		listView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		requestSender.sendRequest(url, new RankListLoadCallback(this,index,progressView,listView));
	}
	@Override
	public void onResume() {
		// Analytics session tracking uses the app key and the application's channel.
		MobclickAgent.onResume(RankListActivity.this, ApiUrls.umengAppKey, CrashApplication.getInstance().getChannel());		
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(RankListActivity.this);
		super.onPause();
		
	}

}
