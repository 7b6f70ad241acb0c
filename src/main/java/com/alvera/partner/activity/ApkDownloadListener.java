/*
 * Forwards download callbacks to the Main activity. Progress updates drive Main's progress bar. A
 * finished download is renamed, handed to the installer, and then dialog 1 is removed.
 */
package com.alvera.partner.activity;

import java.io.File;

import com.alvera.partner.downloads.DownloadManager;
import com.alvera.partner.downloads.DownloadTask;
import com.alvera.partner.utils.AppHelper;

class ApkDownloadListener implements DownloadManager.DownloadCallback {

	final Main main;

	ApkDownloadListener(Main main) {
		this.main = main;
	}

	public void onProgress(DownloadTask task) {
		// Max is set again on every update, so the bar follows totalSize even when that size
		// changes between calls. Both byte counts are narrowed from their stored type to int.
		main.progressBar.setMax((int) task.totalSize);
		main.progressBar.setProgress((int) task.downloadedSize);
	}

	public void onDownloadFinished(DownloadTask task) {
		File apkFile = new File(task.savePath);
		// The new name is the current time in milliseconds plus ".apk", placed in the same
		// directory as the downloaded file.
		File newFile = new File(apkFile.getParent(),
				System.currentTimeMillis() + ".apk");
		apkFile.renameTo(newFile);
		// The installer gets the renamed path, so the rename has to happen before this call.
		AppHelper.getInstance(main).installApk(newFile);
		main.removeDialog(1);
	}

}
