package com.alvera.partner.viewpager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvera.partner.activity.AuthorizeActivity;
import com.alvera.partner.activity.GameListActivity;
import com.alvera.partner.activity.NewUserTaskActivity;
import com.alvera.partner.activity.RecommendActivity;
import com.alvera.partner.activity.SDKActivity;
import com.alvera.partner.activity.WebActivity;
import com.alvera.partner.activity.WebViewTypeActivity;
import com.alvera.partner.data.Category;
import com.alvera.partner.utils.CategoryNavigator;

/**
 * Download page row: each kind of task opens its screen with the category as "cate" (offer wall,
 * task group, new-user tasks, invite, Weibo, web task, web page); an offer goes to
 * CategoryNavigator, which opens its page.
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
		String type = category.getCateType();
		Class target = null;
		if (CategoryNavigator.TYPE_SDK.equals(type)) {
			target = SDKActivity.class;
		} else if (CategoryNavigator.TYPE_GROUP.equals(type)) {
			target = GameListActivity.class;
		} else if (CategoryNavigator.TYPE_NEW_TASK.equals(type)) {
			target = NewUserTaskActivity.class;
		} else if (CategoryNavigator.TYPE_INVITE.equals(type)) {
			target = RecommendActivity.class;
		} else if (CategoryNavigator.TYPE_SINA.equals(type)) {
			target = AuthorizeActivity.class;
		} else if (CategoryNavigator.TYPE_WEB.equals(type)) {
			target = WebActivity.class;
		} else if (CategoryNavigator.TYPE_URL.equals(type)) {
			target = WebViewTypeActivity.class;
		}
		if (target == null) {
			new CategoryNavigator(activity).navigate(category);
		} else {
			Intent intent = new Intent(activity, target);
			intent.putExtra("cate", category);
			activity.startActivity(intent);
		}
	}
}
