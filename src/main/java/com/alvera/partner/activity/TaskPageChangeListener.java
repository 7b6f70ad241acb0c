/*
 * Page listener that, on each page selection, highlights the selected tab, resets every other tab
 * and stores the position as the activity's current page; scroll events do nothing.
 */
package com.alvera.partner.activity;

import android.support.v4.view.ViewPager;

class TaskPageChangeListener implements ViewPager.OnPageChangeListener {
    final TaskManageActivity activity;

    TaskPageChangeListener(TaskManageActivity activity) {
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
        // The loop runs over tabTitles, so a position at or beyond its size highlights no tab and
        // resets them all.
        for (int i = 0; i < activity.tabTitles.size(); i++) {
            if (position == i) {
                activity.highlightTab(i);
            } else {
                activity.resetTab(i);
            }
        }
        activity.currentPage = position;
    }
}
