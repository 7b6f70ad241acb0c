/*
 * Classifies contact strings with regular expressions; a contact is valid if it is a phone number,
 * an email address or a numeric ID.
 */
package com.alvera.partner.utils;

import java.util.regex.Pattern;

public class Validator {
	public static boolean isEmail(String email) {
		// Dot-separated runs of word characters or hyphens on each side of the @, where the domain
		// needs at least one dot; for example, "a.b@c-d.org" matches but "a@b" does not.
		String regex = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
		Pattern p = Pattern.compile(regex);
		return p.matcher(email).matches();

	}

	public static boolean isValidContact(String contact) {
		System.out.println("是电话？"+isPhone(contact));
		System.out.println("是E？"+isEmail(contact));
		// Four or more digits with no leading zero; for example, "1234" matches and "0123" does
		// not.
		String regex = "[1-9][0-9]{3,}";
		System.out.println("是Q？"+Pattern.compile(regex).matcher(contact).matches());
		return isPhone(contact) ||isEmail(contact)||Pattern.compile(regex).matcher(contact).matches();
	}
	public static boolean isPhone(String phone) {
		// Eleven digits starting with 1, such as "13812345678".
		String regex = "1\\d{10}";
		return Pattern.compile(regex).matcher(phone).matches();
	}
}
