/*
 * Deletes the stored download directory off the main thread, then tells More's update handler with
 * message 2 that it has finished.
 */
package com.alvera.partner.activity;

import com.alvera.partner.utils.AppHelper;

class DeleteFilesThread extends Thread {
	final More more;

	DeleteFilesThread(More more) {
		this.more = more;
	}

	@Override
	public void run() {
		// Downloaded packages are kept in AppHelper.storageDir.
		this.more.deletePath(AppHelper.storageDir);
		this.more.updateHandler.sendEmptyMessage(2);
	}
}
