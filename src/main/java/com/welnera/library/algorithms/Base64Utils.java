package com.welnera.library.algorithms;

import java.io.ByteArrayOutputStream;

/**
 * Base64（RFC 4648 标准字母表，带 '=' 补位，不换行）。
 * 不依赖 android.util.Base64 / java.util.Base64，因此在任何 API 级别和 JVM 上结果一致。
 */
public final class Base64Utils {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /** 字符到 6 位值的反查表；-1 表示不是 Base64 字符。 */
    private static final int[] INDEX = new int[128];

    static {
        for (int i = 0; i < INDEX.length; i++) {
            INDEX[i] = -1;
        }
        for (int i = 0; i < ALPHABET.length; i++) {
            INDEX[ALPHABET[i]] = i;
        }
    }

    private Base64Utils() {
    }

    /**
     * 编码为一行 Base64 文本。null 或空数组返回 ""（加密失败时调用方仍会走到这里）。
     */
    public static String encode(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(((data.length + 2) / 3) * 4);
        int i = 0;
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
     * 解码标准 Base64 文本。空白（含换行）被忽略，'=' 补位可有可无。null 或空串返回空数组。
     *
     * @throws IllegalArgumentException 含有非 Base64 字符，或有效字符数除以 4 余 1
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
            if (v < 0 || padding) {
                throw new IllegalArgumentException("Illegal base64 character at " + i + ": '" + c + "'");
            }
            buffer = (buffer << 6) | v;
            bits += 6;
            count++;
            if (bits >= 8) {
                bits -= 8;
                out.write((buffer >>> bits) & 0xff);
            }
        }
        if (count % 4 == 1) {
            throw new IllegalArgumentException("Truncated base64 input");
        }
        return out.toByteArray();
    }
}
