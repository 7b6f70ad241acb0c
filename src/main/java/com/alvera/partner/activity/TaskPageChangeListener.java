package com.alvera.partner.activity;

import android.support.v4.view.ViewPager;

class TaskPageChangeListener implements ViewPager.OnPageChangeListener {
    final TaskManageActivity activity;

    TaskPageChangeListener(TaskManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        for (int i = 0; i < activity.tabTitles.size(); i++) {
            if (arg0 == i) {
                activity.highlightTab(i);
            } else {
                activity.resetTab(i);
            }
        }
        activity.currentPage = arg0;
    }
}
