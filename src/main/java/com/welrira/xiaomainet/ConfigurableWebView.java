/*
 * WebView preset for the loaded page: it scales the page so a 720-pixel-wide layout fills the
 * screen width, hides scrollbars, and enables JavaScript and DOM storage. Console and progress
 * events go to ConsoleChromeClient. The context must be an Activity, because the progress callback
 * drives its progress bar.
 */
package com.welrira.xiaomainet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrira.xiaomainet.manager.PointStorage;
import com.welrira.xiaomainet.util.JfqLog;

public final class ConfigurableWebView extends WebView {
	private Context context;
	Activity activity;

	public ConfigurableWebView(Context context) {
		super(context);
		this.context = context;
		// The cast throws ClassCastException if the context is not an Activity.
		this.activity = (Activity) context;

		int width;

		WindowManager wm = PointStorage.getWindowManager(this.context);
		Display display = wm.getDefaultDisplay();

		// Display.getWidth is used below API 13, where getSize does not exist.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			width = display.getWidth();
		} else {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		}

		// 按屏幕宽度相对720像素的比例缩放网页。
		double zoom = (double) width / 720 * 100;

		// The value is a percentage: a 1080-pixel-wide screen gives 1080/720*100 = 150, and a
		// 480-pixel screen gives 66.67, truncated to 66.
		setInitialScale((int) zoom);

		// 隐藏横向滚动条
		this.setHorizontalScrollBarEnabled(false);

		// 隐藏竖向滚动条
		this.setVerticalScrollBarEnabled(false);

		WebSettings webSettings = this.getSettings();

		// js必须为true，否则不能运行js代码
		webSettings.setJavaScriptEnabled(true);

		// 使用html5的localstorage技术
		webSettings.setDomStorageEnabled(true);

		// 在当前WebView中打开链接
		setWebViewClient(new WebViewClient());

		setWebChromeClient(new ConsoleChromeClient(this));

	}

	final void log(String msg) {
		JfqLog.info(getClass().getSimpleName(), msg);
	}
}
