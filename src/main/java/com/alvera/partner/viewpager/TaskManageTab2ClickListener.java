/*
 * Same click behaviour as the parent, with the tab fixed to 2.
 */
package com.alvera.partner.viewpager;

/**
 * Notification bar: opens task management on tab 2.
 */
class TaskManageTab2ClickListener extends TaskManageAllClickListener {

	TaskManageTab2ClickListener(ViewPagerActivity activity) {
		super(activity, 2);
	}
}
