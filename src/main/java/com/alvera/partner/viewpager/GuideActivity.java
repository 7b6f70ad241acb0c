/*
 * Shows a full-screen, three-page intro in a ViewPager and records through UserDataStore that the
 * first run has happened. The last page's start button finishes the activity, and page changes go
 * to a GuidePageChangeListener. onResume and onPause open and close the analytics session with the
 * app key and the application's channel.
 */
package com.alvera.partner.viewpager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.alvera.partner.R;
import com.alvera.partner.activity.CrashApplication;
import com.alvera.partner.adapter.ImagePagerAdapter;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.UserDataStore;

import java.util.ArrayList;

public class GuideActivity extends Activity {

	private ViewPager viewPager;

	private Button startButton;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		// Passing the flag as both flags and mask changes only that bit.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.viewPager = ((ViewPager) findViewById(R.id.viewpager));
		// Page order in this list is the swipe order: main1, main2, then main3 with the start
		// button.
		ArrayList pages = new ArrayList();
		LayoutInflater inflater = LayoutInflater.from(this);

		View page1 = inflater.inflate(R.layout.main1, null);
		View page2 = inflater.inflate(R.layout.main2, null);
		View page3 = inflater.inflate(R.layout.main3, null);
		this.startButton = ((Button) page3.findViewById(R.id.btnstar));
		startButton.setOnClickListener(new FinishClickListener(this));
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		// Written on every creation, before the user has seen any page.
		new UserDataStore(this).setFirstRun("1");

		this.viewPager.setAdapter(new ImagePagerAdapter(pages));
		this.viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this, ApiUrls.umengAppKey,
				CrashApplication.getInstance().getChannel());
	}

	public void onPause() {
		super.onPause();
		// Paired with the onResume call so each visible period is reported as one session.
		MobclickAgent.onPause(this);
	}
}
