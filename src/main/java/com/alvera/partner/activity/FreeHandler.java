package com.alvera.partner.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Main-thread receiver for unzip results: what 1 follows a successful extraction, what 2 a package
 * whose MD5 is already recorded, what 3 a package that could not be extracted.
 */
class FreeHandler extends Handler {

	final FreeActivity activity;

	FreeHandler(FreeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.progressDialog.dismiss();
			activity.showDialog(1);
			break;
		case 2:
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "你已经解压过这个包，请更新压缩包",
					3000).show();
			break;
		case 3:
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "解压失败，请重新下载压缩包",
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
