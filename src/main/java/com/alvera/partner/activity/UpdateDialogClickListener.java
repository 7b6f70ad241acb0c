package com.alvera.partner.activity;

import android.net.Uri;
import android.view.View;

import com.alvera.partner.downloads.DownloadManager;

class UpdateDialogClickListener implements View.OnClickListener {
	final More more;

	UpdateDialogClickListener(More more) {
		this.more = more;
	}

	public void onClick(View paramView) {
		if (paramView == this.more.cancelButton) {
			this.more.removeDialog(0);
		} else {
			if ((paramView == this.more.confirmButton)
					&& (this.more.updateBundle != null)) {
				String updateUrl = this.more.updateBundle
						.getString("updateUrl");
				DownloadManager
						.getInstance(this.more)
						.start(new DownloadManager.DownloadRequest(Uri
								.parse(updateUrl)),this.more.downloadCallback);
				this.more.cancelButton.setVisibility(8);
				this.more.confirmButton.setVisibility(8);
				this.more.updateIntroText.setVisibility(8);
				this.more.updateProgressBar.setVisibility(0);
			}
		}
	}
}
