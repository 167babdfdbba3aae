/*
 * Rounds numeric text, rounds floats up, and converts between bytes and lowercase hex text to
 * build XOR checksums, reverse byte order and decode IEEE-754 floats. The hex parsers drop
 * whitespace first and refuse odd digit counts, so "01 02" and "0102" read the same.
 */
package com.welnera.library.math;

/**
 * 数字文本与十六进制文本工具（蓝牙帧按小写十六进制文本处理）
 */
public class StringMath {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 四舍五入（.5 远离零进位），参数为数字文本，如 float + ""
	 */
	public static int fourRemoveFiveAdd(String number) {
		double value = Double.parseDouble(number);
		// Rounding the magnitude keeps halves symmetric: "2.5" gives 3 and "-2.5" gives -3, where
		// Math.round would give -2.
		return (int) (value < 0 ? -Math.floor(-value + 0.5) : Math.floor(value + 0.5));
	}

	/**
	 * 有余即进：4.0 得 4，4.1 得 5
	 */
	public static int hasAdd(float number) {
		// Negative values move toward zero: -4.1 gives -4.
		return (int) Math.ceil(number);
	}

	/**
	 * 字节数组转十六进制文本（两位小写一字节）
	 */
	public static String bytesToHexString(byte[] src) {
		if (src == null || src.length == 0) {
			return "";
		}
		char[] out = new char[src.length * 2];
		for (int i = 0; i < src.length; i++) {
			out[i * 2] = HEX[(src[i] >>> 4) & 0x0f];
			out[i * 2 + 1] = HEX[src[i] & 0x0f];
		}
		return new String(out);
	}

	/**
	 * 十六进制文本转字节数组，忽略空白
	 */
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null) {
			return new byte[0];
		}
		String hex = stripWhitespace(hexString);
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("Hex string has an odd number of digits: " + hexString);
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// Character.digit takes either case, so "AB" and "ab" decode alike; a non-hex
			// character gives -1.
			int high = Character.digit(hex.charAt(i * 2), 16);
			int low = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("Not a hex string: " + hexString);
			}
			out[i] = (byte) ((high << 4) | low);
		}
		return out;
	}

	/**
	 * 所有字节的异或校验，两位小写十六进制
	 */
	public static String xorHexString(String hexString) {
		byte[] bytes = hexStringToBytes(hexString);
		int xor = 0;
		for (byte b : bytes) {
			// The final byte cast keeps the low eight bits: "0102" gives "03", and empty input
			// gives "00".
			xor ^= b;
		}
		return bytesToHexString(new byte[]{(byte) xor});
	}

	/**
	 * 小端模式转换：按字节倒序，如 "00008342" 与 "42830000" 互转
	 */
	public static String calcSmallModeData(String hexString) {
		if (hexString == null) {
			return "";
		}
		String hex = stripWhitespace(hexString);
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("Hex string has an odd number of digits: " + hexString);
		}
		StringBuilder sb = new StringBuilder(hex.length());
		// Pairs are read from the end and each keeps its digit order, so "aabbcc" becomes
		// "ccbbaa".
		for (int i = hex.length() - 2; i >= 0; i -= 2) {
			sb.append(hex, i, i + 2);
		}
		return sb.toString();
	}

	/**
	 * 32 位十六进制文本按 IEEE-754 单精度转 float，如 "42830000" 得 65.5
	 */
	public static float hexStrToFloat(String hexString) {
		String hex = stripWhitespace(hexString == null ? "" : hexString);
		// parseLong allows a sign and up to 63 bits, so the check keeps 32-bit values only; empty
		// text throws from parseLong.
		long bits = Long.parseLong(hex, 16);
		if (bits < 0 || bits > 0xffffffffL) {
			throw new NumberFormatException("More than 32 bits: " + hexString);
		}
		return Float.intBitsToFloat((int) bits);
	}

	private static String stripWhitespace(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!Character.isWhitespace(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
