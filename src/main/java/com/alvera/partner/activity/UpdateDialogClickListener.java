/*
 * Serves both buttons of More's update dialog. Cancel removes dialog 0; confirm downloads the URL
 * in updateBundle with More's download callback and turns the dialog into a progress bar.
 */
package com.alvera.partner.activity;

import android.net.Uri;
import android.view.View;

import com.alvera.partner.downloads.DownloadManager;

class UpdateDialogClickListener implements View.OnClickListener {
	final More more;

	UpdateDialogClickListener(More more) {
		this.more = more;
	}

	public void onClick(View view) {
		if (view == this.more.cancelButton) {
			this.more.removeDialog(0);
		} else {
			// Confirm does nothing when no update info has been stored.
			if ((view == this.more.confirmButton)
					&& (this.more.updateBundle != null)) {
				String updateUrl = this.more.updateBundle
						.getString("updateUrl");
				DownloadManager
						.getInstance(this.more)
						.start(new DownloadManager.DownloadRequest(Uri
								.parse(updateUrl)),this.more.downloadCallback);
				// Hiding the buttons keeps a second tap from starting another download.
				this.more.cancelButton.setVisibility(View.GONE);
				this.more.confirmButton.setVisibility(View.GONE);
				this.more.updateIntroText.setVisibility(View.GONE);
				this.more.updateProgressBar.setVisibility(View.VISIBLE);
			}
		}
	}
}
