/*
 * Each present image gets its own listener holding its index; a tap starts ViewPagerImgActivity
 * with the activity's category and that index.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the tapped present image of GameActivity full screen, starting the pager at its index.
 */
class GameImageClickListener implements View.OnClickListener {

	final GameActivity activity;
	private final int position;

	GameImageClickListener(GameActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ViewPagerImgActivity.class);
		intent.putExtra("cate", activity.category);
		// The index goes under the key "size", and the receiving screen must read that same key.
		intent.putExtra("size", position);
		activity.startActivity(intent);
	}
}
