/*
 * Receives the results of an app detail request and updates GameActivity. onStart hides the
 * content and the download button behind a progress layout, and onFinish reverses that. onSuccess
 * stores the AppDetail, fills the text views and picks the sign and download button labels from
 * the downloaded state, the installed state and the install status codes. It then shows the sign
 * task list and may start a ReviewStatusTask.
 */
package com.alvera.partner.activity;

import android.view.View;

import com.alvera.partner.R;
import com.alvera.partner.data.AppDetail;
import com.alvera.partner.utils.AppHelper;

class GameDetailCallback implements AppDetail.DetailCallback {

	final GameActivity activity;

	GameDetailCallback(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.progressLayout.setVisibility(View.VISIBLE);
		activity.contentLayout.setVisibility(View.GONE);
		activity.downButton.setVisibility(View.GONE);
	}

	/**
	 * Errors change no views here; the layout visibility is restored only by onFinish.
	 */
	@Override
	public void onError(String reason) {
	}

	@Override
	public void onFinish() {
		activity.progressLayout.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.VISIBLE);
		activity.downButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(AppDetail appDetail) {
		// Stored before the branches below, because the status2 checks read activity.appDetail.
		activity.appDetail = appDetail;
		activity.sizeView.setText(activity.getString(R.string.app_detail_size,
				appDetail.getPgsize()));
		activity.editionView
				.setText(activity.getString(R.string.app_detail_edition,
						appDetail.getPgversion()));
		activity.priceSumView.setText(appDetail.getTotal_point());
		activity.todoTitleView.setText(appDetail.getTodo_title());
		activity.todoView.setText(appDetail.getTodo());
		activity.infoView.setText(appDetail.getInfo());
		activity.appInfoView.setText(appDetail.getIntro());
		// Downloaded and installed: status 1 and 2 put the server's status message on the sign
		// button, and 2 also greys and disables it; 0 puts a fixed label on both buttons; any
		// other status leaves the labels unchanged.
		if(AppHelper.isPackageDownloaded(activity.category.getCatedownurl())) {
			if(activity.installHelper.isInstalled(activity.category.getCatePkgName())) {
				if(appDetail.getInstall().getStatus().equals("1")) {	
					activity.signButton.setBackgroundColor(activity.getResources().getColor(R.color.text_color));
					activity.downButton.setText(R.string.activity_depth_experience_upload);
					activity.signButton.setText(appDetail.getInstall().getStatus_message());
				}else if(appDetail.getInstall().getStatus().equals("2")){
					activity.signButton.setBackgroundColor(activity.getResources().getColor(R.color.app_detail_gray));
					activity.signButton.setText(appDetail.getInstall().getStatus_message());
					activity.downButton.setText(R.string.activity_depth_experience_upload);
					activity.signButton.setEnabled(false);
				}else if(appDetail.getInstall().getStatus().equals("0")){
					activity.signButton.setBackgroundColor(activity.getResources().getColor(R.color.text_color));
					activity.signButton.setText("体验不够");
					activity.downButton.setText("体验不够");
				}
			}else {
				// Downloaded but not installed: status2 sets the shared AppHelper.installTask to true
				// for 0, false for 1, null for 2; other values leave it unchanged.
				activity.downButton.setText("安装赚钱");
				activity.signButton.setText("安装赚钱");
				if(activity.appDetail.getInstall().getStatus2().equals("0")){
					AppHelper.installTask = true;
				}else if(activity.appDetail.getInstall().getStatus2().equals("1")){
					AppHelper.installTask = false;
				}else if(activity.appDetail.getInstall().getStatus2().equals("2")){
					AppHelper.installTask = null;
				}
			}
		}else {
			// Installed but not downloaded: a cached log with status "6" for the package takes
			// precedence over the server status. Otherwise 0 puts the status message on both
			// buttons, 1 only on the sign button, and 2 also greys and disables it.
			if(activity.installHelper.isInstalled(activity.category.getCatePkgName())) {
				if(activity.cacheStore.hasLogWithStatus(
						activity.category.getCatePkgName(), "6")) {					
					activity.signButton.setText("体验不够");
					activity.downButton.setText("体验不够");
				}else if(appDetail.getInstall().getStatus().equals("0")){
					activity.signButton.setBackgroundColor(activity.getResources().getColor(R.color.text_color));
					activity.signButton.setText(appDetail.getInstall().getStatus_message());
					activity.downButton.setText(appDetail.getInstall().getStatus_message());
				}else if(appDetail.getInstall().getStatus().equals("1")){
					activity.signButton.setBackgroundColor(activity.getResources().getColor(R.color.text_color));
					activity.signButton.setText(appDetail.getInstall().getStatus_message());
				}else if(appDetail.getInstall().getStatus().equals("2")){
					activity.signButton.setBackgroundColor(activity.getResources().getColor(R.color.app_detail_gray));
					activity.signButton.setText(appDetail.getInstall().getStatus_message());
					activity.signButton.setEnabled(false);
				}

			}else {
				// Neither downloaded nor installed: both buttons offer a download.
				activity.downButton.setText("下载");
				activity.signButton.setText("下载");
			}
		}
		// Runs after every branch above, once the labels are set.
		activity.showTaskList(appDetail.getSign());
		// fetch the review status in the background; its label replaces the ones set above
		if (activity.isReviewType()) {
			activity.new ReviewStatusTask().execute();
		}
	}

}
