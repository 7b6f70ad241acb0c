/*
 * Applies download progress messages for a ViewPagerActivity on the thread the handler was created
 * for. An arg1 of -2 means finished, -1 means failed, and any other value is a progress amount set
 * on the activity's dialogProgress.
 */
package com.alvera.partner.viewpager;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.alvera.partner.R;

class DownloadHandler extends Handler {

	final ViewPagerActivity activity;


	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// On completion the progress bar gives way to the confirm button, whose label becomes the
		// install string.
		if (msg.arg1 == -2) {
			activity.dialogProgress.setVisibility(View.GONE);
			activity.confirmButton.setVisibility(View.VISIBLE);
			// Uses the first package name when present, else appNamesJoined.
			String appName =activity.packageNames == null
			||activity.packageNames.length == 0?activity.appNamesJoined
				:activity.packageNames[0];
			activity.exitContent.setText(Html
					.fromHtml("恭喜！["+appName+"]下载完毕。"+"\n"+"请务必<font color='red'>安装并体验" + activity.signTimes + "秒</font>,获得奖励!"));
			activity.confirmButton.setText(activity.getResources().getString(
					R.string.txt_install));
		} else if (msg.arg1 == -1) {
			Toast.makeText(activity,
					"下载失败，请重新下载", Toast.LENGTH_LONG).show();
		} else {
			activity.dialogProgress.setProgress(msg.arg1);
		}

	}

	DownloadHandler(ViewPagerActivity activity) {
		this.activity = activity;
	}
	
}
