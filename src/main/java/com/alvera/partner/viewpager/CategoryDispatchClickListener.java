package com.alvera.partner.viewpager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alvera.partner.activity.GameActivity;
import com.alvera.partner.activity.SDKActivity;
import com.alvera.partner.data.Category;
import com.alvera.partner.utils.CategoryNavigator;

/**
 * Download page row: an offer-wall task opens its SDK screen, an app to download opens the task
 * detail, and any other task goes to CategoryNavigator (its web page).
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
		if (index < 0 || index >= ViewPagerActivity.categoryList.size()) {
			return;
		}
		Category category = (Category) ViewPagerActivity.categoryList.get(index);
		if (CategoryNavigator.TYPE_SDK.equals(category.getCateType())) {
			Intent intent = new Intent(activity, SDKActivity.class);
			intent.putExtra("cate", category);
			activity.startActivity(intent);
		} else if (CategoryNavigator.TYPE_ALVERA.equals(category.getCateType())
				&& !TextUtils.isEmpty(category.getCatedownurl())) {
			Intent intent = new Intent(activity, GameActivity.class);
			intent.putExtra("cate", category);
			activity.startActivity(intent);
		} else {
			new CategoryNavigator(activity).navigate(category);
		}
	}
}
