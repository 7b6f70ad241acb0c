/*
 * Task manager with three swipeable pages: waiting to download, waiting to install and waiting to
 * experience. Each page lists categories taken from the intent. onCreate finds the views, reads
 * the category list and start page, wires listeners, builds the three pages and sets the pager
 * adapter, in that order. buildPages sorts each category into the page lists using download state,
 * install state and whether ClickLogDao holds a log with status "6". Tab clicks move the pager,
 * and page changes go to TaskPageChangeListener. Tapping a list row opens GameActivity with that
 * category.
 */
package com.alvera.partner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvera.partner.R;
import com.alvera.partner.adapter.CategoryAdapter;
import com.alvera.partner.adapter.ImagePagerAdapter;
import com.alvera.partner.data.Category;
import com.alvera.partner.data.ClickLogDao;
import com.alvera.partner.data.UserDataStore;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.CategoryNavigator;

import java.util.ArrayList;
import java.util.List;

public class TaskManageActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private Button backButton;
    private LinearLayout notificationLayout;
    /**
     * Set from the "title" extra; onResume scrolls the pager to this index on every resume.
     */
    int currentPage;

    // 从 0 到 2 分别是 等待下载 等待安装 等待体验
    private ViewPager viewPager;

    /**
     * Tab views in page order, indices 0 to 2, so a tab's index in this list is its page index.
     */
    List tabTitles;

    // 页面对象	
    private List pageViews;
	private boolean isReturningFromGame = false;

    // 所有分类数据
    private List categories;

    // 三个页面的数据集
    private List downloadTasks;
    private List installTasks;
    private List experienceTasks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_manage);
        initViews();
        loadIntentData();
        bindListeners();
        buildPages();
        setupPager();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.back);
        tabTitles = new ArrayList(3);
        tabTitles.add((TextView) findViewById(R.id.wait_download));
        tabTitles.add((TextView) findViewById(R.id.wait_install));
        tabTitles.add((TextView) findViewById(R.id.wait_experience));
        notificationLayout = (LinearLayout) findViewById(R.id.notification);

        // 新用户显示通知
        UserDataStore store = new UserDataStore(this);
        // Only the value "1" shows the notification; any other value keeps the layout's default
        // visibility.
        if (store.getNewUser().equals("1")) {
            notificationLayout.setVisibility(View.VISIBLE);
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void loadIntentData() {
    	
        // 初始化View池
        pageViews = new ArrayList(3);
        // The intent must carry extras holding a serializable Category list under "categories". A
        // missing "title" int reads as 0, and a value outside 0 to 2 makes highlightTab throw
        // IndexOutOfBoundsException.
        categories = (List) getIntent().getExtras().getSerializable(
                "categories");
        
        currentPage = getIntent().getExtras().getInt("title");
        highlightTab(currentPage);
    }

    private void buildPages() {

    	// 首先清空一下之前的页面View数据集对象
        pageViews.clear();

        ClickLogDao dao = new ClickLogDao(this);
        
        // 构建第一页的主View,并且设置
        downloadTasks = new ArrayList();
        for (Category c : (List<Category>) categories) {
        	//条件，cate_sort>=0并且没有在手机下载,并且是第一个页面支持的业务:下载
            if ((Integer.valueOf(c.getCateSort()).intValue()>=0) && !AppHelper.isPackageDownloaded(c.getCatedownurl()) && c.getCateType().equals(CategoryNavigator.DOWNLOAD_CATE_TYPE)) {
            	downloadTasks.add(c);
            }
        }
        View page1 = LayoutInflater.from(this).inflate(
                R.layout.task_manage_item, null);
        ListView listView1 = (ListView) page1.findViewById(R.id.listView);

        //设置页面1的业务类型适配器
        listView1.setAdapter(new CategoryAdapter(this, downloadTasks));
        
        listView1.setOnItemClickListener(this);
        pageViews.add(page1);

        // 构建第二页的主View
        installTasks = new ArrayList();
        for (Category c : (List<Category>) categories) {
            // A downloaded category with no status "6" log goes here, so the downloaded test keeps
            // this page apart from page 1, and the status "6" test keeps it apart from page 3.
            if (AppHelper.isPackageDownloaded(c.getCatedownurl())
                    && !dao.hasLogWithStatus(c.getCatePkgName(), "6")) {
                installTasks.add(c);
            }
        }

        View page2 = LayoutInflater.from(this).inflate(
                R.layout.task_manage_item, null);
        ListView listView2 = (ListView) page2.findViewById(R.id.listView);
        listView2.setAdapter(new CategoryAdapter(this, installTasks));
        listView2.setOnItemClickListener(this);
        pageViews.add(page2);

        // 构建第3页的主View
        experienceTasks = new ArrayList();
        for (Category c : (List<Category>) categories) {
            // Page 3 needs both an installed package and a status "6" log, and ignores the cate
            // type and sort used on page 1.
            if (AppHelper.getInstance(this).isPackageInstalled(
                    c.getCatePkgName())
                    && dao.hasLogWithStatus(c.getCatePkgName(), "6")) {
                experienceTasks.add(c);
            }
        }
        View page3 = LayoutInflater.from(this).inflate(
                R.layout.task_manage_item, null);
        ListView listView3 = (ListView) page3.findViewById(R.id.listView);
        listView3.setAdapter(new CategoryAdapter(this, experienceTasks));
        listView3.setOnItemClickListener(this);
        pageViews.add(page3);
    }

    private void setupPager() {
        // Page positions follow pageViews order, matching the tab indices.
        ImagePagerAdapter adapter = new ImagePagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
    }

    /**
     * Built during construction with this activity, before onCreate runs.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new TaskPageChangeListener(this);

    private void bindListeners() {
        viewPager.setOnPageChangeListener(pageChangeListener);
        backButton.setOnClickListener(this);

        for (TextView tabTitle : (List<TextView>) tabTitles) {
            tabTitle.setOnClickListener(this);
        }
    }
    
    

	@Override
	protected void onResume() {
		if(!isReturningFromGame){
			isReturningFromGame = true;
		}
		// Each resume, including the first, animates to currentPage.
		viewPager.setCurrentItem(currentPage, true);
		super.onResume();
	}

	// 设置TextView为选中状态，背景色高亮
    final void highlightTab(int index) {
        // index must be 0, 1 or 2, or the list lookup throws.
        TextView tabTitle = (TextView) tabTitles.get(index);
        tabTitle.setBackgroundColor(getResources().getColor(
                R.color.task_manage_title_choosed));
        tabTitle.setTextColor(getResources().getColor(R.color.white));
    }

    // 设置TextView为非选中状态，背景色普通色
    final void resetTab(int index) {
        TextView tabTitle = (TextView) tabTitles.get(index);
        tabTitle.setBackgroundColor(getResources().getColor(
                R.color.white));
        tabTitle.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * 点任意界面设置那个页面的viewpager的当前页面项
     */
    @Override
    public void onClick(View v) {

        if (v == backButton) {
            finish();
        } else {
            // Only the back button and the three tabs are registered, so index is 0 to 2 here.
            int index = tabTitles.indexOf(v);
            viewPager.setCurrentItem(index, true);
        }
    }

    // 点击ListView其中的某一个item对象的回调
    // 跳转到对应分类的详情界面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        Intent intent = new Intent(TaskManageActivity.this,
                GameActivity.class);
        // Relies on the ListView being a direct child of the page root. If no page matches,
        // GameActivity starts without a "cate" extra.
        View page = (View) parent.getParent();

        if (page == pageViews.get(0)) {
            // The lists have no header, so position indexes the page's task list directly.
            Category category = (Category) downloadTasks.get(position);

            intent.putExtra("cate", category);
        } else if (page == pageViews.get(1)) {
            Category category = (Category) installTasks.get(position);
            intent.putExtra("cate", category);
        } else if (page == pageViews.get(2)) {
            Category category = (Category) experienceTasks.get(position);
            intent.putExtra("cate", category);
        }
        startActivity(intent);
        isReturningFromGame = false;
    }
}
