/*
 * Pages the download list: reaching its end starts one CategoryLoadTask at a time, guarded by
 * refreshing, which ViewPagerHandler clears when the page arrives.
 */
package com.alvera.partner.viewpager;

import android.widget.AbsListView;

/**
 * Download page: when the list is scrolled to its last row, the next page of categories is
 * requested and the footer shows until CategorySortThread has added it.
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	final ViewPagerActivity activity;

	LoadMoreScrollListener(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// After the first page (loaded here or before the screen opened) the next is asked for;
		// after that only while pages come back with items (hasCategories).
		if (scrollState == SCROLL_STATE_IDLE && (activity.hasCategories || activity.loadType == 1)
				&& !activity.refreshing
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			// refreshing blocks further loads until showDownloadPage clears it; needReload false
			// makes the new page append instead of replacing the list.
			activity.refreshing = true;
			activity.needReload = false;
			activity.firstLoad = true;
			// loadType goes up before the task starts, e.g. from 1 to 2 for the second page.
			activity.loadType++;
			activity.downloadListView.addFooterView(activity.footerView);
			// Argument 0 requests the download page; 1 would request the sign page.
			activity.new CategoryLoadTask().execute(new Integer[] { Integer.valueOf(0) });
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
