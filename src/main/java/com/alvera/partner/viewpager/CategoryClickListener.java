/*
 * Maps a tapped sign-page row to its category and starts GameActivity with that category as the
 * "cate" extra.
 */
package com.alvera.partner.viewpager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvera.partner.activity.GameActivity;
import com.alvera.partner.data.Category;

/**
 * Sign page row: opens the task detail, where the sign-in is done.
 */
class CategoryClickListener implements AdapterView.OnItemClickListener {

	final ViewPagerActivity activity;

	CategoryClickListener(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the (hidden) header image; SignCategoryAdapter.getItem returns null, so the
		// category comes from the activity's list.
		int index = position - 1;
		// Example: position 3 gives index 2, the third sign category; the header (position 0) and
		// any position past the list are ignored.
		if (index < 0 || index >= activity.signCategories.size()) {
			return;
		}
		Intent intent = new Intent(activity, GameActivity.class);
		intent.putExtra("cate", (Category) activity.signCategories.get(index));
		activity.startActivity(intent);
	}
}
