/*
 * Keeps RankListActivity's tab row, sliding cursor and lazily loaded pages in step with the pager;
 * the scroll callbacks are not needed.
 */
package com.alvera.partner.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

class RankPageChangeListener implements ViewPager.OnPageChangeListener {
	final RankListActivity activity;
	private int currentPage = 0;

	RankPageChangeListener(RankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);

		// slide the tab cursor from the previous tab to the selected one
		TranslateAnimation animation = new TranslateAnimation(currentPage * activity.pageWidth,
				position * activity.pageWidth, 0.0F, 0.0F);
		// Saved so the next change slides from here; e.g. going from page 0 to 2 with pageWidth
		// 120 moves the cursor from 0 to 240.
		currentPage = position;
		// Keeps the cursor at the end position instead of snapping back.
		animation.setFillAfter(true);
		animation.setDuration(300L);
		activity.cursor.startAnimation(animation);

		// Only tab 0 is loaded at creation; the others load when first shown.
		if (activity.itemLists.get(position).size() == 0) {
			activity.loadRank(position);
		}
	}
}
