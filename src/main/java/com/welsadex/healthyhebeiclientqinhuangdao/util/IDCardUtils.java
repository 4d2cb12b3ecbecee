package com.welsadex.healthyhebeiclientqinhuangdao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks of the phone number and the resident ID number (GB 11643) that patients type.
 */
public class IDCardUtils {

	/**
	 * These weigh the first 17 digits in order. The sum mod 11 picks the expected check character
	 * from CHECK_CHARS.
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CHARS = "10X98765432";

	/**
	 * 手机号码: 11 digits starting with 1
	 */
	public static boolean isPhone(String phone) {
		// Null gives false. Java's \d matches only ASCII digits.
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * 身份证号码: 15 digits, or 17 digits and the check character, with a real birth date
	 */
	public static boolean isIDCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		if (idCard.matches("\\d{15}")) {
			// The 15-digit form has no check character; its birth date sits at 6..11 as yyMMdd.
			return isDate(idCard.substring(6, 12), "yyMMdd");
		}
		if (!idCard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		if (!isDate(idCard.substring(6, 14), "yyyyMMdd")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The regex has already made positions 0..16 digits, so char minus '0' is 0..9.
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// Lowercase x is accepted through toUpperCase.
		return CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}

	private static boolean isDate(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Strict parsing rejects dates that do not exist, such as month 13 or Feb 30.
		format.setLenient(false);
		try {
			format.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
