/*
 * Builds a SpannableString that highlights the text around a keyword, using absolute span sizes of
 * 18 and 40 and the color #FF0033.
 */
package com.alvera.partner.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Pattern;

public class TextHighlighter {
	/**
	 * Regular expression to validate an e-mail address.
	 */
	private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	private static final ThreadLocal dateFormat = new DateFormatLocal();
	private static final ThreadLocal timeFormat = new TimeFormatLocal();
	

	public static SpannableString highlightKeyword(String text, String keyword) {
		int position = text.indexOf(keyword);
		SpannableString spannString = new SpannableString(text);
		// The keyword must occur in text; its first character alone gets size 18.
		spannString.setSpan(new AbsoluteSizeSpan(18), position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// With the keyword at index 1 or 2, red covers index 0 through the keyword's first
		// character, and size 40 covers the characters before it. For "12x" with keyword "x",
		// position is 2, so "12" is size 40 and "12x" is red.
		if (position == 1 || position == 2) {
			spannString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0033")), 0, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannString.setSpan(new AbsoluteSizeSpan(40), 0, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// Otherwise both spans start just after the first full-width colon "：" and end before
			// the keyword; with no colon, indexOf gives -1, so they start at 0.
			spannString.setSpan(new AbsoluteSizeSpan(40), text.indexOf("：") + 1, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0033")), text.indexOf("：") + 1, position,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannString;
	}
}
