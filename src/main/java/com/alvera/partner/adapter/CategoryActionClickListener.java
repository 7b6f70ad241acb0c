/*
 * Picks the action in the same order CategoryAdapter picks the button label, so the label and the
 * action agree: installed package first, then the downloaded file, then a new download.
 */
package com.alvera.partner.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.alvera.partner.data.Category;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.WebDownloadListener;

/**
 * A CategoryAdapter row's button: opens the installed app, installs the downloaded APK, or starts
 * the download with the adapter's handler.
 */
class CategoryActionClickListener implements View.OnClickListener {
	final CategoryAdapter adapter;
	private final Category category;

	CategoryActionClickListener(CategoryAdapter adapter, Category category) {
		this.adapter = adapter;
		this.category = category;
	}

	@Override
	public void onClick(View v) {
		AppHelper helper = AppHelper.getInstance(adapter.context);
		String url = category.getCatedownurl();
		if (helper.isPackageInstalled(category.getCatePkgName())) {
			helper.launchApp(category.getCatePkgName());
		} else if (AppHelper.isPackageDownloaded(url)) {
			// The downloaded file is named by the URL's pgmd5 query value plus .apk, e.g.
			// ...?pgmd5=abc gives abc.apk.
			helper.installDownloadedApk(Uri.parse(url).getQueryParameter("pgmd5") + ".apk");
		} else {
			((Button) v).setText("等待下载");
			WebDownloadListener listener = new WebDownloadListener();
			listener.initWithHandler(adapter.context, category, adapter.handler);
			// Passing the adapter's handler makes progress arrive as messages that update this
			// button through its URL tag.
			listener.onDownloadStart(url, "", "", "1", 0);
		}
	}
}
