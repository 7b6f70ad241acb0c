/*
 * Sorts categories by downsort, smallest first; e.g. downsorts 3 and 1 compare as 2, so the 1
 * comes first.
 */
package com.alvera.partner.viewpager;

import com.alvera.partner.data.Category;

import java.util.Comparator;

/**
 * Orders categories by downsort, ascending like cateSort, for the "experience now" offer, which
 * takes the first entries with a positive downsort.
 */
class CategoryDownSortComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return Integer.valueOf(((Category) lhs).getDownsort())
				- Integer.valueOf(((Category) rhs).getDownsort());
	}
}
