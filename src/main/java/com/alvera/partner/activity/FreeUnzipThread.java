/*
 * Extracts a downloaded package on a background thread into the activity's dataDir, unless its MD5
 * is already stored. It hashes the file and compares the hash with the three stored keys. A known
 * hash sends what 2 to the activity's handler. A successful unzip saves the MD5, broadcasts the
 * decompression action and sends what 1. An exception from unzip sends what 3.
 */
package com.alvera.partner.activity;

import android.content.Intent;
import android.os.Message;

import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipException;

class FreeUnzipThread extends Thread {
	/**
	 * The listener that started this thread; its activity supplies dataStore, dataDir, currentPath
	 * and handler.
	 */
	final FreeItemClickListener parent;
	private final File file;

	FreeUnzipThread(FreeItemClickListener parent,File file) {
		this.parent = parent;
		this.file=file;
	}

	@Override
	public void run() {
		// The file is hashed on this worker thread rather than the UI thread.
		String md5 = AppHelper.getFileMd5(file);
		// A match in any of the three slots counts as already extracted, whatever name the file
		// has now.
		if (parent.activity.dataStore.getMd5Key5().equals(md5) ||parent.activity.dataStore.getMd5Key10().equals(md5) || parent.activity.dataStore.getMd5Key2().equals(md5)) {
			Message message = new Message();
			message.what = 2;
			parent.activity.handler.sendMessage(message);
		} else {
			try {
				// The MD5, the broadcast and the what 1 message are recorded and sent only when
				// unzip returns true.
				if (ZipUtils.unzip(file.getAbsolutePath(),
						parent.activity.dataDir)) {
					// The names "5.alvera" and "10.alvera" have their own slots; every other
					// name shares the general slot.
					if(parent.activity.currentPath.equals("5.alvera")){
						parent.activity.dataStore.setMd5Key5(md5);
					}else if(parent.activity.currentPath.equals("10.alvera")){
						parent.activity.dataStore.setMd5Key10(md5);
					}else{
						parent.activity.dataStore.setMd5Key2(md5);
					}
					Intent intent = new Intent();
					intent.setAction(AppHelper.decompressionAction);
					parent.activity.sendBroadcast(intent);
					Message message = new Message();
					message.what = 1;
					parent.activity.handler.sendMessage(message);
				}
			} catch (FileNotFoundException e) {
				// Each of the three failures is treated alike: FreeHandler dismisses progress and
				// asks for a new download.
				e.printStackTrace();
				parent.activity.handler.sendEmptyMessage(3);
			} catch (ZipException e) {
				e.printStackTrace();
				parent.activity.handler.sendEmptyMessage(3);
			} catch (IOException e) {
				e.printStackTrace();
				parent.activity.handler.sendEmptyMessage(3);
			}
		}
	}
}
