/*
 * Opens GameActivity for the tapped row, passing it the Category at the clicked position in the
 * activity's categories list as the "cate" extra.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvera.partner.data.Category;

class GameListItemClickListener implements AdapterView.OnItemClickListener {
	
	final GameListActivity activity;

	GameListItemClickListener(GameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes categories directly, so the rows must match that list one to one.
		Category category = (Category) activity.categories.get(position);
		Intent intent = new Intent(activity, GameActivity.class);
		intent.putExtra("cate", category);
		activity.startActivity(intent);
	}
}
