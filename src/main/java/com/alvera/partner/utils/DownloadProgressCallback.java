/*
 * Reports one download's state to a Handler as messages with the URL in obj and a code in arg1.
 * Progress is sent as 0 to 100. A finished file that matches the expected MD5 and is renamed to
 * md5 plus ".apk" in the target folder sends -2. An MD5 mismatch or a failed rename sends -1.
 */
package com.alvera.partner.utils;

import android.os.Handler;
import android.os.Message;

import com.alvera.partner.downloads.DownloadManager;
import com.alvera.partner.downloads.DownloadTask;

import java.io.File;

class DownloadProgressCallback implements DownloadManager.DownloadCallback {
	final WebDownloadListener owner;
	private final Handler handler;
	private final String url;
	private final String md5;
	private final File targetDir;
	private long lastProgress;

	DownloadProgressCallback(WebDownloadListener owner, Handler handler,
			String url, String md5, File targetDir) {
		this.owner = owner;
		this.handler = handler;
		this.url = url;
		this.md5 = md5;
		this.targetDir = targetDir;

		lastProgress = -1L;
	}

	@Override
	public void onProgress(DownloadTask task) {
		// The cast to double avoids integer division: 300 of 1200 bytes gives 0.25, so 25. A
		// negative total such as -1 makes progress negative, and it is shown as 80.
		double percentOfDone = (double) task.downloadedSize / task.totalSize;
		int progress = (int) (percentOfDone * 100.0D);
		if (progress < 0) {
			progress = 80;
		}
		if (handler != null) {
			Message msg = new Message();
			msg.arg1 = progress;
			msg.obj = url;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onDownloadFinished(DownloadTask task) {
		File downloadFile = new File(task.savePath);
		if (AppHelper.getFileMd5(downloadFile).equals(md5)) {
			String apkName = md5 + ".apk";
			File apkFile = new File(targetDir, apkName);
			boolean moved = downloadFile.renameTo(apkFile);
			if (handler != null) {
				Message msg = new Message();
				// -1 when the file could not be moved to its target: it is not where it is looked for
				msg.arg1 = moved ? -2 : -1;
				msg.obj = url;
				handler.sendMessage(msg);
			}
		} else if (handler != null) {
			Message msg = new Message();
			msg.arg1 = -1;
			msg.obj = url;
			handler.sendMessage(msg);
		}
	}
}
