package com.alvera.partner.activity;

import android.content.Intent;
import android.os.Message;

import com.alvera.partner.data.FreeItem;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipException;

/**
 * Same flow as FreeUnzipThread for the row's button, but the MD5 slot is chosen from the item's
 * name instead of currentPath.
 */
class FreeInstallThread extends Thread {
	final FreeDownloadClickListener parent;
	private final FreeItem item;
	private final File file;

	FreeInstallThread(FreeDownloadClickListener parent, FreeItem item,
			File file) {
		this.parent = parent;
		this.item = item;
		this.file = file;
	}

	@Override
	public void run() {
		String path = item.getFreename();
		String md5 = AppHelper.getFileMd5(file);
		// A match in any of the three MD5 slots sends what 2 and skips extraction entirely.
		if (parent.adapter.activity.dataStore.getMd5Key5()
				.equals(md5)
				|| parent.adapter.activity.dataStore.getMd5Key10()
						.equals(md5)
				|| parent.adapter.activity.dataStore.getMd5Key2()
						.equals(md5)) {
			Message message = new Message();
			message.what = 2;
			parent.adapter.activity.handler.sendMessage(message);
		} else {	
			try {
				// Only a true result from unzip records the MD5 and triggers the broadcast and
				// the what 1 message.
				if (ZipUtils.unzip(file.getAbsolutePath(),
						parent.adapter.activity.dataDir)) {
					// "5.alvera" and "10.alvera" have dedicated slots; any other name overwrites
					// the shared slot.
					if(path.equals("5.alvera")){
						parent.adapter.activity.dataStore.setMd5Key5(md5);
					}else if(path.equals("10.alvera")){
						parent.adapter.activity.dataStore.setMd5Key10(md5);
					}else{
						parent.adapter.activity.dataStore.setMd5Key2(md5);
					}
					Intent intent = new Intent();
					intent.setAction(AppHelper.decompressionAction);
					parent.adapter.activity.sendBroadcast(intent);
					Message message = new Message();
					message.what = 1;
					parent.adapter.activity.handler.sendMessage(message);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				parent.adapter.activity.handler.sendEmptyMessage(3);
			} catch (ZipException e) {
				e.printStackTrace();
				parent.adapter.activity.handler.sendEmptyMessage(3);
			} catch (IOException e) {
				e.printStackTrace();
				parent.adapter.activity.handler.sendEmptyMessage(3);
			}
		}
	}
}
