/*
 * Shows four full-screen help images in a ViewPager while a background preload task runs, then
 * opens Main once the user touches the last page and canFinish is also true. initPages starts the
 * task and builds the pages, including lastPage, which initAdapter and bindTouch depend on, so
 * onCreate keeps that order. Before finishing, the installed versionCode is saved in the "appInfo"
 * preferences.
 */
package com.alvera.partner.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alvera.partner.R;
import com.alvera.partner.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次使用帮助信息页面。
 */
public class FirstUseHelpActivity extends Activity
        implements View.OnTouchListener
{
	private ViewPager viewPager;
	private List pages;
	private View lastPage;
	private boolean lastPageReached = false;
	private AsyncTask preloadTask;
	// 与lastPageReached同时为true时才跳转到主界面
	boolean canFinish = false;

	public FirstUseHelpActivity() {
		// Created once per activity instance because an AsyncTask can be executed only once;
		// initPages is what executes it.
		preloadTask = new FirstUseLoadTask(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_use_help);
		findViews();
		initPages();
		initAdapter();
		bindTouch();
	}

	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.first_use_help_viewPager);
	}

	private void initPages()
	{
		// 启动后台任务。
		preloadTask.execute(new Void[0]);
		// 准备显示的内容。
		pages = new ArrayList(4);
		pages.add(createPageImage(R.drawable.update1));
		pages.add(createPageImage(R.drawable.update2));
		pages.add(createPageImage(R.drawable.update3));
		lastPage = createPageImage(R.drawable.update4);
		// Kept separately because it is the only page given the touch listener.
		pages.add(lastPage);
	}
	
	/** 初始化Adapter */
	private void initAdapter() {
		viewPager.setAdapter(new ImagePagerAdapter(pages));
	}
	
	/** 绑定Touch动作 */
	private void bindTouch() {
		lastPage.setOnTouchListener(this);
	}
	
	private ImageView createPageImage(int resId)
	{
		ImageView img = new ImageView(this);
		img.setBackgroundResource(resId);
		// Oversized minimum dimensions make each image stretch to fill its pager page.
		img.setMinimumHeight(10000);
		img.setMinimumWidth(10000);
		img.setAdjustViewBounds(true);

		return img;
	}

	// 跳转到主界面
	final void finishIfReady()
	{
		// Does nothing until both flags are true, so it can be called each time either one
		// changes.
		if (lastPageReached && canFinish) {
			startActivity(new Intent(this, Main.class));
			//保存versionCode
			try {
					int versionCode = getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionCode;
					
					// Stores the current versionCode under "appInfo".
					SharedPreferences.Editor editor = getSharedPreferences("appInfo", MODE_PRIVATE).edit();
					editor.putInt("versionCode", versionCode);
					// commit writes synchronously and returns a success flag, which is ignored
					// here.
					editor.commit();
					
			} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			}
			finish();
		}
	}
	
	/** 重写Touch监听动作 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a touch while the pager shows the final index (3 for 4 pages) counts; the listener
		// is then removed so later touches cannot repeat the navigation.
		if (viewPager.getCurrentItem() == pages.size() - 1) {
			// 最后一页，去除监听事件，设置标志位
			lastPage.setOnTouchListener(null);
			lastPageReached = true;
			finishIfReady();
		}
		// Every touch on the last page is consumed, whether or not it triggered navigation.
		return true;
	}
}
