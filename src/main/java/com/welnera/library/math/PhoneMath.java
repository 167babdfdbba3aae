/*
 * isPhoneNumber rejects any input with characters outside the allowed set, then strips it to
 * digits with clearPhoneNumber and matches those. Spaces and dashes between digits are therefore
 * ignored, but a letter anywhere fails.
 */
package com.welnera.library.math;

import java.util.regex.Pattern;

/**
 * 手机号工具（中国大陆手机号）
 */
public class PhoneMath {
	/** 11 位，以 1 开头，第二位 3 到 9 */
	private static final Pattern MAINLAND_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 输入中允许的字符：数字、空白、'-'、'+'、括号 */
	private static final Pattern ALLOWED_INPUT = Pattern.compile("^[\\d\\s\\-+()\\u00a0\\u3000]*$");

	/**
	 * 去掉手机号中的空格、'-' 等非数字字符
	 */
	public static String clearPhoneNumber(String phoneNumber) {
		if (phoneNumber == null) {
			return "";
		}
		StringBuilder digits = new StringBuilder(phoneNumber.length());
		for (int i = 0; i < phoneNumber.length(); i++) {
			char c = phoneNumber.charAt(i);
			if (c >= '0' && c <= '9') {
				digits.append(c);
			}
		}
		return digits.toString();
	}

	/**
	 * 是否为大陆手机号；含字母等其他字符的输入不算
	 */
	public static boolean isPhoneNumber(String phoneNumber) {
		if (phoneNumber == null || !ALLOWED_INPUT.matcher(phoneNumber).matches()) {
			return false;
		}
		// A leading "+86" leaves 13 digits and so fails the 11-digit pattern.
		return MAINLAND_MOBILE.matcher(clearPhoneNumber(phoneNumber)).matches();
	}
}
