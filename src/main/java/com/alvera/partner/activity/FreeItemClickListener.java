/*
 * Handles taps on the free package list. A tap on a row records the item's file name as the
 * activity's currentPath. If that file exists in externalDir, it shows progress and starts a
 * FreeUnzipThread; a missing file brings up a download prompt instead.
 */
package com.alvera.partner.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.alvera.partner.data.FreeItem;

import java.io.File;

class FreeItemClickListener implements AdapterView.OnItemClickListener {

	final FreeActivity activity;

	FreeItemClickListener(FreeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position one past the last item, e.g. 5 with 5 items, has no FreeItem and is ignored.
		if (position == activity.items.size()) {
			return;
		} else {
			FreeItem item = activity.items.get(position);
			File file = new File(activity.externalDir.getAbsoluteFile() + "/"
					+ item.getFreename());
			// Set before the thread starts, because FreeUnzipThread reads currentPath to choose
			// the MD5 slot.
			activity.currentPath = item.getFreename();
			if (file.exists()) {
					activity.progressDialog.show();
					new FreeUnzipThread(this,file).start();
			} else {
				new AlertDialog.Builder(activity).setTitle("提示")
						.setMessage("您还未下载这个包，请到官网下载，谢谢！")
						.setPositiveButton("确定", null).show();
			}
		}
	}

}
