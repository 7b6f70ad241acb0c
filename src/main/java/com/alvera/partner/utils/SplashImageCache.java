/*
 * Lazily creates one shared instance whose getSplashPath returns the path of a SplashScreen file.
 * The first time, it writes the bundled pic_flash image there as a quality-100 JPEG. The folder is
 * AppHelper.storageDir when external storage is available, otherwise .alvera under the app's files
 * directory. Any failure returns null.
 */
package com.alvera.partner.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alvera.partner.R;

import java.io.File;
import java.io.FileOutputStream;

public class SplashImageCache {
	private static SplashImageCache instance;

	private SplashImageCache() {
	}

	public static SplashImageCache getInstance() {
		if(instance==null) instance = new SplashImageCache();
		return instance;
	}

	public String getSplashPath(Context context) {
		String result = null;
		try {
            String root = StorageChecker.isExternalStorageAvailable() ? AppHelper.storageDir : (context.getFilesDir().getAbsolutePath()+"/.alvera");

			String splashPath = root + "/SplashScreen";
			File splashFile = new File(splashPath);
			if (!splashFile.exists()) {
				splashFile.createNewFile();
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_flash);
				FileOutputStream fileout = new FileOutputStream(splashFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileout);
				fileout.flush();
				fileout.close();
			}
			result = splashPath;
		} catch (Throwable e) {
		}
		return result;
	}
}
