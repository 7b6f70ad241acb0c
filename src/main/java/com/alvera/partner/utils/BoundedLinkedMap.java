/*
 * An access-ordered LinkedHashMap capped at 15 entries, serving as BitmapCache's soft tier.
 */
package com.alvera.partner.utils;

import java.util.LinkedHashMap;

class BoundedLinkedMap extends LinkedHashMap{
	
	final BitmapCache owner;
	BoundedLinkedMap(BitmapCache owner, int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity,loadFactor,accessOrder);
		this.owner = owner;
	}
	
	@Override
	protected boolean removeEldestEntry(java.util.Map.Entry eldest) {
		// Once an insert brings the size to 16, the least recently accessed entry is removed.
		return size()>15;
	}

}
