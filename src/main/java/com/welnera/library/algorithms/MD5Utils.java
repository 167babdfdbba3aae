/*
 * Computes an MD5 digest and writes each digest byte as two characters from a lowercase hex table,
 * high nibble first.
 */
package com.welnera.library.algorithms;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5Utils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * UTF-8字节的MD5，32位小写十六进制，null按空串处理
	 */
	public static String encode(String str) {
		byte[] input = (str == null ? "" : str).getBytes(Charset.forName("UTF-8"));
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// 每个Java/Android平台都有MD5
			throw new IllegalStateException("MD5 not available", e);
		}
		byte[] digest = md5.digest(input);
		char[] out = new char[digest.length * 2];
		for (int i = 0; i < digest.length; i++) {
			// The mask drops the sign extension of the shifted byte, so 0xA5 gives 'a' then '5'
			// instead of a negative index.
			out[i * 2] = HEX[(digest[i] >>> 4) & 0x0f];
			out[i * 2 + 1] = HEX[digest[i] & 0x0f];
		}
		return new String(out);
	}
}
