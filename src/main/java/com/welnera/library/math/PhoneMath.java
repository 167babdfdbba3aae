package com.welnera.library.math;

import java.util.regex.Pattern;

/**
 * 手机号工具（中国大陆手机号）。
 */
public final class PhoneMath {

    /** 大陆手机号：11 位，以 1 开头，第二位 3 到 9。 */
    private static final Pattern MAINLAND_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 用户输入中允许出现的字符：数字、空白、'-'、'+'、括号。 */
    private static final Pattern ALLOWED_INPUT = Pattern.compile("^[\\d\\s\\-+()\\u00a0\\u3000]*$");

    private PhoneMath() {
    }

    /**
     * 规范化手机号：去掉空白、'-'、括号等非数字字符，再去掉国家码前缀（"+86"、"0086"、"86"，
     * 仅当其后正好是 11 位手机号时）。例如 "+86 138-1234-5678" -> "13812345678"。null 返回 ""。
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
        String number = digits.toString();
        if (number.length() == 15 && number.startsWith("0086")) {
            number = number.substring(4);
        } else if (number.length() == 13 && number.startsWith("86")) {
            number = number.substring(2);
        }
        return number;
    }

    /**
     * 是否为有效的大陆手机号。接受 clearPhoneNumber 能去掉的写法（空格、'-'、括号、+86 前缀），
     * 但含字母等其他字符的输入不算手机号。
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        if (phoneNumber == null || !ALLOWED_INPUT.matcher(phoneNumber).matches()) {
            return false;
        }
        return MAINLAND_MOBILE.matcher(clearPhoneNumber(phoneNumber)).matches();
    }
}
