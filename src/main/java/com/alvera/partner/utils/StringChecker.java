/*
 * Validates tags with one regex; null is refused before matching, and empty or 41-character tags
 * fail.
 */
package com.alvera.partner.utils;

/**
 * Checks a push tag: 1 to 40 letters, digits, Chinese characters or _@!#$&*+=.|
 */
public class StringChecker {

	public static boolean isValid(String tag) {
		return tag != null && tag.matches("[\\w\\u4e00-\\u9fa5@!#$&*+=.|]{1,40}");
	}
}
