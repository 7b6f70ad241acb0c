/*
 * Orders Category objects by their cateSort text read as an integer, smallest first; the held
 * GameListActivity plays no part in the comparison.
 */
package com.alvera.partner.activity;

import com.alvera.partner.data.Category;

import java.util.Comparator;

public class CategorySortComparator implements Comparator {
	
	final GameListActivity activity;
	
	CategorySortComparator(GameListActivity activity){
		this.activity=activity;
	}

	public CategorySortComparator() {
		this(null);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareBySort((Category) lhs, (Category) rhs);
	}
	
	public int compareBySort(Category lhs, Category rhs) {
		// Integer.valueOf throws NumberFormatException on non-numeric text; e.g. "3" against "10"
		// returns -7, so 3 sorts first.
		return Integer.valueOf(lhs.getCateSort())
				- Integer.valueOf(rhs.getCateSort());
	}
}
