/*
 * Same click behaviour as the parent, with the tab fixed to 1.
 */
package com.alvera.partner.viewpager;

/**
 * Notification bar: opens task management on tab 1.
 */
class TaskManageTab1ClickListener extends TaskManageAllClickListener {

	TaskManageTab1ClickListener(ViewPagerActivity activity) {
		super(activity, 1);
	}
}
