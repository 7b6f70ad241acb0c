/*
 * Routes a tapped download-page row to CategoryNavigator, which chooses the screen from the
 * category's type.
 */
package com.alvera.partner.viewpager;

import android.view.View;
import android.widget.AdapterView;

import com.alvera.partner.data.Category;
import com.alvera.partner.utils.CategoryNavigator;

/**
 * Download page row: CategoryNavigator opens the task's screen by its type.
 */
class CategoryDispatchClickListener implements AdapterView.OnItemClickListener {

	final ViewPagerActivity activity;

	CategoryDispatchClickListener(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the banner header; the footer row lies past the list.
		int index = position - 1;
		// Position 1 is categoryList[0]; the banner header (index -1) and the footer (index equal
		// to size) fall outside and are ignored.
		if (index < 0 || index >= ViewPagerActivity.categoryList.size()) {
			return;
		}
		new CategoryNavigator(activity).navigate((Category) ViewPagerActivity.categoryList.get(index));
	}
}
