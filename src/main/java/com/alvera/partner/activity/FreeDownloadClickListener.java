/*
 * Handles a row's button for one free package file. If the file exists, it shows the activity's
 * progress dialog and starts a FreeInstallThread to check and extract it. Otherwise it shows an
 * alert asking the user to download the package from the official site first.
 */
package com.alvera.partner.activity;

import android.app.AlertDialog;
import android.view.View;

import com.alvera.partner.data.FreeItem;

import java.io.File;

class FreeDownloadClickListener implements View.OnClickListener {

	final FreeActivity.ItemAdapter adapter;
	private final File file;
	private final FreeItem item;

	FreeDownloadClickListener(FreeActivity.ItemAdapter adapter, File file,
			FreeItem item) {
		this.adapter = adapter;
		this.file = file;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (file.exists()) {
			adapter.activity.progressDialog.show();
			new FreeInstallThread(this, item, file).start();
		} else {
			new AlertDialog.Builder(adapter.activity).setTitle("提示")
					.setMessage("您还未下载这个包，请到官网下载，谢谢！")
					.setPositiveButton("确定", null).show();
		}
	}
}
