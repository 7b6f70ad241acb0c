/*
 * Shows the activity package's download progress as a percentage on both the download and sign
 * buttons, and switches both to the install label when the download finishes.
 */
package com.alvera.partner.activity;

import com.alvera.partner.downloads.DownloadManager;
import com.alvera.partner.downloads.DownloadTask;

class GameDownloadCallback implements DownloadManager.DownloadCallback {

	final GameActivity activity;
	/**
	 * -1 means not yet estimated and -2 means the size text could not be parsed; a positive value
	 * is the byte estimate, computed only once.
	 */
	private long totalBytes;
	private int progress;

	GameDownloadCallback(GameActivity activity) {
		this.activity = activity;
		totalBytes = -1;
	}

	@Override
	public void onProgress(DownloadTask task) {
		progress = (int) (((double) task.downloadedSize / (double) task.totalSize) * 100);
		// A negative ratio, e.g. totalSize -1 with 500 bytes done giving -50000, triggers the
		// estimate below.
		if (progress < 0) {
			// Total size unknown: estimate it from the package size text, e.g. "12.5M"
			if(totalBytes == -1) {
				try {
					String pgsize = activity.category.getCatePkgSize();
					char unit = pgsize.charAt(pgsize.length() - 1);
					double value = Double.valueOf(pgsize.substring(0, pgsize.length() - 1));
					 
					if(unit == 'M' || unit == 'm') {
						// e.g. "12.5M" gives 12.5*1024*1024 = 13107200 bytes; any other final
						// letter is taken as kilobytes.
						totalBytes = (long)(value * 1024 * 1024);
					}else {
						totalBytes = (long)(value * 1024);
					}
				}catch (Exception ex) {
					totalBytes = -2;
				}
			}
			
			if(totalBytes > 0) {
				progress = (int) (((double)task.downloadedSize / (double)(totalBytes)) * 100);
			}else {
				// With no usable estimate, a fixed 80 is shown.
				progress = 80;
			}
		}
		
		activity.downButton.setText(progress + "%");
		activity.signButton.setText(progress + "%");
	}

	@Override
	public void onDownloadFinished(DownloadTask task) {
		activity.downButton.setText("安装赚钱");
		activity.signButton.setText("安装赚钱");
	}

}
