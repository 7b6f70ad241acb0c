/*
 * Main-thread end of category loading: it applies sorted pages to the download or sign list, shows
 * the reward dialog once, and sorts again after sort changes. It reads and writes the activity's
 * fields, so the activity's lists and flags change here in step with the adapters'
 * notifyDataSetChanged calls.
 */
package com.alvera.partner.viewpager;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.BaseAdapter;

import com.alvera.partner.R;
import com.alvera.partner.activity.ImageGalleryAdapter;
import com.alvera.partner.data.CategoryFetcher;

import java.util.Collections;
import java.util.List;

/**
 * The activity's main-thread handler. what 100: a sorted page from CategorySortThread (arg1 1 =
 * sign page, else download page). 600: markInstallable started; the first time an "experience
 * now" offer can be built, it is shown in dialog 1. 400: sorts changed; the lists are sorted
 * again and the notification bar counts the apps to install.
 */
class ViewPagerHandler extends Handler {

	final ViewPagerActivity activity;

	ViewPagerHandler(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			// Banners are checked on every page, whichever list the page is for.
			showBanners();
			if (msg.arg1 == 1) {
				showSignPage((List) msg.obj);
			} else {
				showDownloadPage((List) msg.obj);
			}
			break;
		case 600:
			// rewardHtml serves as a once flag: after collectRewardInfo has set it, later 600
			// messages do nothing.
			if (activity.rewardHtml == null) {
				activity.collectRewardInfo();
				if (activity.rewardHtml != null) {
					// The dialog is shown first, and its text and button label are then replaced
					// with the offer.
					activity.showDialog(1);
					activity.exitContent.setText(Html.fromHtml(activity.rewardHtml));
					activity.confirmButton.setText(R.string.btn_experience_now);
				}
			}
			break;
		case 400:
			// Sorting again with defaultComparator moves entries whose cateSort became "100" after
			// the others.
			Collections.sort(ViewPagerActivity.categoryList, ViewPagerActivity.defaultComparator);
			activity.downloadAdapter.notifyDataSetChanged();
			// The boolean that updateNotification returns is kept in hasTasks.
			activity.hasTasks = activity.updateNotification(0);
			break;
		}
	}

	/** Hands the banners of the last category reply to the gallery once. */
	private void showBanners() {
		// Compared by reference: the gallery is updated only when CategoryFetcher holds a
		// different list object from the one shown, so repeated pages skip it.
		if (CategoryFetcher.bannerImages != null
				&& CategoryFetcher.bannerImages != ImageGalleryAdapter.images) {
			ViewPagerActivity.setBanners(CategoryFetcher.banners);
			ImageGalleryAdapter.setImages(CategoryFetcher.bannerImages);
			((BaseAdapter) activity.bannerGallery.getAdapter()).notifyDataSetChanged();
		}
	}

	private void showDownloadPage(List objs) {
		// A refresh replaces the list; a load-more page is added to its end.
		if (activity.needReload) {
			// needReload marks a refresh: with 10 rows shown and a new page of 10, a refresh
			// leaves 10 rows and a load-more leaves 20.
			ViewPagerActivity.categoryList.clear();
		}
		ViewPagerActivity.categoryList.addAll(objs);
		// An empty page sets hasCategories false, which stops LoadMoreScrollListener from asking
		// for more after the first page.
		activity.hasCategories = objs.size() > 0;
		// Only a load-more adds the footer and sets refreshing, so only then is the footer
		// removed.
		if (activity.refreshing) {
			activity.refreshing = false;
			activity.downloadListView.removeFooterView(activity.footerView);
		}
		activity.downloadAdapter.notifyDataSetChanged();
		activity.downloadProgress.setVisibility(View.GONE);
		activity.downloadListView.setVisibility(View.VISIBLE);
		// The list is on screen now, so later loads keep it visible behind the title progress.
		activity.firstLoad = true;
		activity.markInstallable(ViewPagerActivity.categoryList);
		// The first load fetches only the download page; the sign page follows it.
		if (activity.needReload && activity.signCategories.size() == 0) {
			activity.new CategoryLoadTask().execute(new Integer[] { Integer.valueOf(1) });
		}
	}

	private void showSignPage(List objs) {
		// The sign list is replaced whole, never appended.
		activity.signCategories.clear();
		activity.signCategories.addAll(objs);
		activity.signAdapter.notifyDataSetChanged();
		activity.signProgress.setVisibility(View.GONE);
		// The count label shows the size of the page, 0 included.
		activity.signNumText.setText(String.valueOf(objs.size()));
		if (objs.size() > 0) {
			activity.signListView.setVisibility(View.VISIBLE);
			activity.signEmptyText.setVisibility(View.GONE);
		} else {
			activity.signListView.setVisibility(View.GONE);
			activity.signEmptyText.setVisibility(View.VISIBLE);
		}
	}
}
