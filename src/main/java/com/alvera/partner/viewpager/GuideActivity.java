package com.alvera.partner.viewpager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.alvera.partner.R;
import com.alvera.partner.activity.CrashApplication;
import com.alvera.partner.adapter.ImagePagerAdapter;
import com.alvera.partner.data.ApiUrls;
import com.alvera.partner.data.UserDataStore;

import java.util.ArrayList;

public class GuideActivity extends Activity {

	private ViewPager viewPager;

	private Button btn;

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.guide);
		// 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN; passing it as both flags and mask
		// changes only that bit.
		getWindow().setFlags(1024, 1024);
		this.viewPager = ((ViewPager) findViewById(R.id.viewpager));
		ArrayList localArrayList = new ArrayList();
		LayoutInflater localLayoutInflater = LayoutInflater.from(this);

		View localView1 = localLayoutInflater.inflate(R.layout.main1, null);
		View localView2 = localLayoutInflater.inflate(R.layout.main2, null);
		View localView3 = localLayoutInflater.inflate(R.layout.main3, null);
		this.btn = ((Button) localView3.findViewById(R.id.btnstar));
		// Only the third page has the start button, and it just finishes this activity.
		btn.setOnClickListener(new FinishClickListener(this));
		localArrayList.add(localView1);
		localArrayList.add(localView2);
		localArrayList.add(localView3);
		// First run is recorded as soon as the guide opens, so leaving it early still counts.
		UserDataStore store = new UserDataStore(this);
		store.setFirstRun("1");

		this.viewPager.setAdapter(new ImagePagerAdapter(localArrayList));
		this.viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	public void onResume() {
		super.onResume();
		com.umeng.analytics.a.a(this, ApiUrls.umengAppKey,
				CrashApplication.getInstance().getChannel());
	}

	public void onPause() {
		super.onPause();
		com.umeng.analytics.a.a(this);
	}
}
