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
		more.updateProgressBar.setMax((int) task.totalSize);
		more.updateProgressBar.setProgress((int) task.downloadedSize);
	}

	public void onDownloadFinished(DownloadTask task) {
		AppHelper.getInstance(more).installApk(new File(task.savePath));
		more.removeDialog(0);
	}

}
