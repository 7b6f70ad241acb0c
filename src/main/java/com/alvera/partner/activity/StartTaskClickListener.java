/*
 * Starts MakeMoney's CategoryLoadTask with no arguments each time the attached view is clicked.
 */
package com.alvera.partner.activity;

import android.view.View;

class StartTaskClickListener implements View.OnClickListener {

	final MakeMoney makeMoney;

	StartTaskClickListener(MakeMoney makeMoney) {
		this.makeMoney = makeMoney;
	}

	/**
	 * A fresh task instance is created on every click because an AsyncTask can be executed only
	 * once.
	 */
	public void onClick(View v) {
		// 启动数据抓取任务
		makeMoney.new CategoryLoadTask().execute(new Integer[] {});
	}
}
