/*
 * Reports the update download on More's progress bar; when it ends, renames the file, opens the
 * installer for it and removes the update dialog.
 */
package com.alvera.partner.activity;

import java.io.File;

import com.alvera.partner.downloads.DownloadTask;
import com.alvera.partner.downloads.callback.DownloadCallback;
import com.alvera.partner.utils.AppHelper;

class UpdateDownloadCallback implements DownloadCallback {

	final More more;

	UpdateDownloadCallback(More more) {
		this.more = more;
	}

	public void onProgress(DownloadTask task) {
		// Sizes are narrowed to int for the bar, so totals above Integer.MAX_VALUE bytes don't
		// fit.
		more.updateProgressBar.setMax((int) task.totalSize);
		more.updateProgressBar.setProgress((int) task.downloadedSize);
	}

	public void onDownloadFinished(DownloadTask task) {
		// As Main's ApkDownloadListener: the package is kept as <millis>.apk beside the download.
		File apkFile = new File(task.savePath);
		File newFile = new File(apkFile.getParent(),
				System.currentTimeMillis() + ".apk");
		apkFile.renameTo(newFile);
		AppHelper.getInstance(more).installApk(newFile);
		// The dialog is removed only after the install has been started.
		more.removeDialog(0);
	}

}
