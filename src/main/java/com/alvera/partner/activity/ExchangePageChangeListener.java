package com.alvera.partner.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;

class ExchangePageChangeListener implements ViewPager.OnPageChangeListener {
	final ExchangeList list;

	ExchangePageChangeListener(ExchangeList list) {
		this.list = list;
	}

	@Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    	list.selectTab(position);

		// slide the tab cursor from the previous tab to the selected one
		int fromX = list.cursorOffset + list.currentTab * list.tabWidth;
		int toX = position * list.tabWidth;
		TranslateAnimation animation = new TranslateAnimation(fromX,
				toX, 0.0F, 0.0F);
		// This is stored only after fromX is computed, because fromX needs the previous tab index. With
		// cursorOffset 0 and tabWidth 120, moving from tab 0 to 1 slides from 0 to 120.
		list.currentTab = position;
		animation.setFillAfter(true);
		animation.setDuration(300L);
		list.iv_cursor.startAnimation(animation);

        // The second tab loads only while completedTasks is empty. The first tab's back button
        // mirrors the detail list's visibility.
        if (position == 1) {
        	list.backButton.setVisibility(View.GONE);
            if (list.completedTasks.size() == 0) {
            	list.loadHallData();
            }
        } else if (position == 0) {
        	list.backButton.setVisibility(list.exchangeItemList.getVisibility());
        }
    }
}
