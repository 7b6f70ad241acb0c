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
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);

		// arg1 is a code: -2 means finished, -1 means failed, and any other value is passed
		// straight to the progress bar.
		if (paramMessage.arg1 == -2) {
			activity.dialogProgress.setVisibility(View.GONE);
			activity.confirmButton.setVisibility(View.VISIBLE);
			// Uses the first package name when present, else appNamesJoined.
			String str =activity.packageNames == null
			||activity.packageNames.length == 0?activity.appNamesJoined
				:activity.packageNames[0];
			activity.exitContent.setText(Html
					.fromHtml("恭喜！["+str+"]下载完毕。"+"\n"+"请务必<font color='red'>安装并体验" + activity.signTimes + "秒</font>,获得奖励!"));
			activity.confirmButton.setText(activity.getResources().getString(
					R.string.txt_install));
		} else if (paramMessage.arg1 == -1) {
			// Duration 1 is Toast.LENGTH_LONG.
			Toast.makeText(activity,
					"下载失败，请重新下载", 1).show();
		} else {
			activity.dialogProgress.setProgress(paramMessage.arg1);
		}

	}

	DownloadHandler(ViewPagerActivity activity) {
		this.activity = activity;
	}
	
}
