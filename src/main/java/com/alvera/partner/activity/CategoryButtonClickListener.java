package com.alvera.partner.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.alvera.partner.data.Category;

import java.io.File;

class CategoryButtonClickListener implements View.OnClickListener {
	final MakeMoney.CategoryAdapter owner;
	private final Category category;

	CategoryButtonClickListener(MakeMoney.CategoryAdapter categoryView, Category category) {
		this.owner = categoryView;
		this.category = category;
	}

	public void onClick(View paramView) {
		if (((Button) paramView).getText().equals("体验不够")) {
			owner.makeMoney.appHelper.launchApp(this.category
					.getCatePkgName());
			owner.makeMoney.appHelper.recordLaunch(category
					.getCatedownurl(), owner.context);
		}else {
			if(((Button) paramView).getText().equals("打开")){
				if(owner.makeMoney.appHelper.isPackageInstalled(this.category.getCatePkgName())){
					owner.makeMoney.appHelper.launchApp(this.category.getCatePkgName());
				}else{
					AlertDialog.Builder ab=new AlertDialog.Builder(owner.context);
					ab.setTitle("提示").setMessage("您手机以前安装过此软件，重复安装将不再给予奖励，是否继续？")
					.setPositiveButton("确定", new CategoryInstallConfirmListener(this,category))
					.setNegativeButton("取消", new CategoryCancelListener(this));
					ab.create();
					ab.show();
				}
			}else{
				owner.makeMoney.packageStore.recordClick(this.category.getCatedownurl());
				File apkFile = new File(owner.makeMoney.apkPath + "/"
						+ this.category.getCateapkname());
				owner.makeMoney.appHelper.installApk(apkFile);
			}
			
		}

	}
}
