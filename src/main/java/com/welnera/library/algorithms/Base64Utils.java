/*
 * Converts bytes to Base64 text and back with a hand-written codec. encode packs each 3 bytes into
 * 24 bits and emits four characters, then pads a 1- or 2-byte tail with '='. decode keeps a
 * running bit buffer and writes a byte each time 8 bits have been collected. Both use ALPHABET and
 * its reverse table INDEX, which the static block fills once.
 */
package com.welnera.library.algorithms;

import java.io.ByteArrayOutputStream;

/**
 * Base64编码和解码（标准字母表，'='补位，不换行）
 */
public class Base64Utils {

	private static final char[] ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	// 字符到6位值的反查表，-1表示不是Base64字符
	private static final int[] INDEX = new int[128];

	static {
		// Filling the table with -1 first makes every ASCII code outside the alphabet, '=' and
		// whitespace included, fail the lookup unless decode handles that character earlier.
		for (int i = 0; i < INDEX.length; i++) {
			INDEX[i] = -1;
		}
		for (int i = 0; i < ALPHABET.length; i++) {
			INDEX[ALPHABET[i]] = i;
		}
	}

	/**
	 * 编码，null或空数组返回""
	 */
	public static String encode(byte[] data) {
		if (data == null || data.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder(((data.length + 2) / 3) * 4);
		int i = 0;
		// The length is rounded down to a multiple of 3: for example, 5 bytes give full 3 and rest
		// 2.
		int full = data.length - data.length % 3;
		while (i < full) {
			int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff);
			sb.append(ALPHABET[(n >>> 18) & 0x3f]);
			sb.append(ALPHABET[(n >>> 12) & 0x3f]);
			sb.append(ALPHABET[(n >>> 6) & 0x3f]);
			sb.append(ALPHABET[n & 0x3f]);
			i += 3;
		}
		int rest = data.length - full;
		if (rest == 1) {
			// One leftover byte gives 8 bits, enough for two characters; for example, 'M' (0x4D)
			// encodes as "TQ==".
			int n = (data[i] & 0xff) << 16;
			sb.append(ALPHABET[(n >>> 18) & 0x3f]);
			sb.append(ALPHABET[(n >>> 12) & 0x3f]);
			sb.append("==");
		} else if (rest == 2) {
			int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8);
			sb.append(ALPHABET[(n >>> 18) & 0x3f]);
			sb.append(ALPHABET[(n >>> 12) & 0x3f]);
			sb.append(ALPHABET[(n >>> 6) & 0x3f]);
			sb.append('=');
		}
		return sb.toString();
	}

	/**
	 * 解码，忽略空白，'='补位可有可无
	 */
	public static byte[] decode(String str) {
		if (str == null || str.length() == 0) {
			return new byte[0];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(str.length() * 3 / 4);
		int buffer = 0;
		int bits = 0;
		int count = 0;
		boolean padding = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
				continue;
			}
			if (c == '=') {
				padding = true;
				continue;
			}
			int v = c < 128 ? INDEX[c] : -1;
			// Any alphabet character after a '=' is rejected, so padding can come only at the end,
			// though several '=' in a row are accepted.
			if (v < 0 || padding) {
				throw new IllegalArgumentException("Illegal base64 character at " + i + ": '" + c + "'");
			}
			// Older bits shift off the top of the int, but the unread ones stay in the low bits,
			// and the & 0xff when writing takes just the next 8.
			buffer = (buffer << 6) | v;
			bits += 6;
			count++;
			if (bits >= 8) {
				bits -= 8;
				out.write((buffer >>> bits) & 0xff);
			}
		}
		// One leftover character carries only 6 bits, less than a byte, so a count of 1 mod 4 is
		// rejected. Counts of 2 or 3 mod 4 yield 1 or 2 bytes and drop the remaining bits.
		if (count % 4 == 1) {
			throw new IllegalArgumentException("Truncated base64 input");
		}
		return out.toByteArray();
	}
}
