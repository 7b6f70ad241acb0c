/*
 * The handler passed to the constructor decides which thread onChange runs on, so a main-thread
 * handler lets it change the list directly.
 */
package com.alvera.partner.activity;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Told on content://NewTaskActivity.refresh when a new-user task was recorded as done: takes the
 * done tasks off the list.
 */
class TaskRefreshObserver extends ContentObserver {
	final NewUserTaskActivity activity;

	TaskRefreshObserver(NewUserTaskActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		activity.removeCompletedTasks();
	}
}
