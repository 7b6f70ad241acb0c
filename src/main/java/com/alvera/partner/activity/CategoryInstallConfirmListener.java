/*
 * Positive-button handler for the reinstall prompt. It installs the category's APK from the
 * MakeMoney apk directory, reaching MakeMoney through the owning button listener's adapter.
 */
package com.alvera.partner.activity;

import android.content.DialogInterface;

import com.alvera.partner.data.Category;

import java.io.File;

class CategoryInstallConfirmListener implements DialogInterface.OnClickListener {
	private final Category category;
	final CategoryButtonClickListener owner;

	CategoryInstallConfirmListener(CategoryButtonClickListener owner,
			Category category) {
		this.owner = owner;
		this.category = category;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The path follows the same apkPath + "/" + APK name rule as the install branch in
		// CategoryButtonClickListener, but no click is recorded here.
		File apkFile = new File(owner.adapter.makeMoney.apkPath
				+ "/" + category.getCateapkname());
		owner.adapter.makeMoney.appHelper.installApk(apkFile);
	}
}
