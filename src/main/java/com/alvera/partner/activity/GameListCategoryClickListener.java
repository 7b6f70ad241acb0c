package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;

import com.alvera.partner.data.Category;

/**
 * Opens GameActivity for the category bound at construction, passed under the same "cate" extra as
 * a list item click.
 */
class GameListCategoryClickListener implements View.OnClickListener {
	
	private final Category category;
	final GameListActivity.CategoryAdapter holder;

	GameListCategoryClickListener(GameListActivity.CategoryAdapter holder,Category category) {
		this.holder = holder;
		this.category=category;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.activity, GameActivity.class);
		intent.putExtra("cate", category);
		holder.activity.startActivity(intent);
	}
}
