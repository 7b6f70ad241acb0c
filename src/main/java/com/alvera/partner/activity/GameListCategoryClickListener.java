/*
 * Opens GameActivity for the one Category bound to this listener, passing it as the "cate" intent
 * extra and starting it from the adapter's activity.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;

import com.alvera.partner.data.Category;

class GameListCategoryClickListener implements View.OnClickListener {
	
	private final Category category;
	final GameListActivity.CategoryAdapter adapter;

	GameListCategoryClickListener(GameListActivity.CategoryAdapter adapter,Category category) {
		this.adapter = adapter;
		this.category=category;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, GameActivity.class);
		intent.putExtra("cate", category);
		adapter.activity.startActivity(intent);
	}
}
