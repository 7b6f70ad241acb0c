package com.alvera.partner.activity;

import android.os.Handler;
import android.os.Message;

class GameProgressHandler extends Handler {

	final GameActivity activity;

	GameProgressHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.downButton != null || activity.signButton != null) {
			// arg1 is a percentage: -2 (done) shows the install label, -1 marks failure, any other
			// value is shown as "n%".
			if (msg.arg1 == -2) {
				activity.downButton.setText("安装赚钱");
				activity.signButton.setText("安装赚钱");
			} else if (msg.arg1 == -1) {
				activity.downButton.setText("失败");
				activity.signButton.setText("失败");
			} else {
				activity.downButton.setText(msg.arg1 + "%");
				activity.signButton.setText(msg.arg1 + "%");
			}
		}
	}
}
