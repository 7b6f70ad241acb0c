/*
 * Acts on a category row's button according to the button's current label. "体验不够" launches the app
 * and records the launch. "打开" launches the app if it is installed and otherwise asks before
 * reinstalling. Any other label records a click and installs the APK from the MakeMoney apk
 * directory.
 */
package com.alvera.partner.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.alvera.partner.data.Category;

import java.io.File;

class CategoryButtonClickListener implements View.OnClickListener {
	final MakeMoney.CategoryAdapter adapter;
	private final Category category;

	CategoryButtonClickListener(MakeMoney.CategoryAdapter adapter, Category category) {
		this.adapter = adapter;
		this.category = category;
	}

	public void onClick(View v) {
		// The branch is chosen by comparing the displayed text, so the labels set on these buttons
		// must match these strings exactly.
		if (((Button) v).getText().equals("体验不够")) {
			adapter.makeMoney.appHelper.launchApp(this.category
					.getCatePkgName());
			// The launch is recorded against the category's download URL and the adapter's
			// context.
			adapter.makeMoney.appHelper.recordLaunch(category
					.getCatedownurl(), adapter.context);
		}else {
			if(((Button) v).getText().equals("打开")){
				// If the package is missing, confirming the dialog installs the same APK path that
				// the last branch builds, through CategoryInstallConfirmListener; cancelling does
				// nothing.
				if(adapter.makeMoney.appHelper.isPackageInstalled(this.category.getCatePkgName())){
					adapter.makeMoney.appHelper.launchApp(this.category.getCatePkgName());
				}else{
					AlertDialog.Builder builder=new AlertDialog.Builder(adapter.context);
					builder.setTitle("提示").setMessage("您手机以前安装过此软件，重复安装将不再给予奖励，是否继续？")
					.setPositiveButton("确定", new CategoryInstallConfirmListener(this,category))
					.setNegativeButton("取消", new CategoryCancelListener(this));
					builder.create();
					builder.show();
				}
			}else{
				// The click is recorded against the download URL before the install starts.
				adapter.makeMoney.packageStore.recordClick(this.category.getCatedownurl());
				// The path is apkPath + "/" + the APK name; for example, apkPath "/sdcard/apk" and
				// name "a.apk" give "/sdcard/apk/a.apk".
				File apkFile = new File(adapter.makeMoney.apkPath + "/"
						+ this.category.getCateapkname());
				adapter.makeMoney.appHelper.installApk(apkFile);
			}
			
		}

	}
}
