/*
 * Orders Category objects by their numeric sort value, first overwriting that value for any app
 * already installed or downloaded.
 */
package com.alvera.partner.activity;

import com.alvera.partner.data.Category;

import java.util.Comparator;

class InstalledLastComparator implements Comparator {

	final MakeMoney makeMoney;

	InstalledLastComparator(MakeMoney makeMoney) {
		this.makeMoney = makeMoney;
	}

	public int compare(Object obj1, Object obj2) {
		return compareCategories((Category) obj1, (Category) obj2);
	}

	public int compareCategories(Category c1, Category c2) {
		if (makeMoney.appHelper.isPackageInstalled(c1.getCatePkgName())
				|| makeMoney.appHelper.isPackageFileExists(c1
						.getCatePkgPath())) {
			// Installed or downloaded entries get 100, or 99 when the package store has a log with
			// status "6", so they sort after smaller values; the change stays on the Category
			// after sorting.
			c1.setCateSort("100");
			if (makeMoney.packageStore.hasLogWithStatus(c1.getCatePkgName(), "6")) {
				c1.setCateSort("99");
			}
		}
		if (makeMoney.appHelper.isPackageInstalled(c2.getCatePkgName())
				|| makeMoney.appHelper.isPackageFileExists(c2
						.getCatePkgPath())) {
			c2.setCateSort("100");
			if (makeMoney.packageStore.hasLogWithStatus(c2.getCatePkgName(), "6")) {
				c2.setCateSort("99");
			}
		}
		// Both sort strings must parse as ints, or Integer.valueOf throws; e.g. 5 and 100 give
		// -95, so the first sorts first.
		return Integer.valueOf(c1.getCateSort()).intValue()
				- Integer.valueOf(c2.getCateSort()).intValue();
	}

}
