/*
 * No-op page-change listener for GuideActivity's pager; all three callbacks return at once, so
 * paging has no side effects.
 */
package com.alvera.partner.viewpager;

import android.support.v4.view.ViewPager;

/**
 * The guide's pages carry no indicator, so a page change has nothing to update.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
	}
}
