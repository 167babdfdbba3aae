package com.welnera.library.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字文本与十六进制文本的小工具（蓝牙帧以小写十六进制文本处理）。
 */
public final class StringMath {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private StringMath() {
    }

    /**
     * 四舍五入：把数字文本（通常是 float + ""，可能是 "172.5"、"-3.5"、"1.0E7"）按 HALF_UP
     * （.5 远离零进位）取整。null、空串和 "NaN" 返回 0；超出 int 范围（含 Infinity）取 int 的边界值。
     */
    public static int fourRemoveFiveAdd(String number) {
        return toInt(number, RoundingMode.HALF_UP);
    }

    /**
     * 有余即进：小数部分不为 0 时向上（远离零）进到下一个整数，例如 4.0 -> 4，4.1 -> 5。
     * 按 float 的十进制文本计算，所以 4.0f 不会因二进制误差变成 5。NaN 返回 0。
     */
    public static int hasAdd(float number) {
        return toInt(Float.toString(number), RoundingMode.UP);
    }

    /**
     * 字节数组转十六进制文本：每字节两位小写，无分隔符。null 或空数组返回 ""。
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
     * 十六进制文本转字节数组，大小写均可，空白被忽略。null 或空串返回空数组。
     *
     * @throws IllegalArgumentException 含非十六进制字符，或位数为奇数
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
     * 十六进制文本所有字节的异或校验，返回两位小写十六进制（与 bytesToHexString 同为小写，
     * 便于逐字比较校验字节）。空串返回 "00"。
     *
     * @throws IllegalArgumentException 同 hexStringToBytes
     */
    public static String xorHexString(String hexString) {
        byte[] bytes = hexStringToBytes(hexString);
        int xor = 0;
        for (byte b : bytes) {
            xor ^= b;
        }
        return bytesToHexString(new byte[]{(byte) xor});
    }

    /**
     * 小端模式转换：按字节（两位一组）倒序，例如 "00008342" <-> "42830000"。字母大小写保持不变。
     * 两个方向用同一个方法。null 返回 ""。
     *
     * @throws IllegalArgumentException 位数为奇数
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
        for (int i = hex.length() - 2; i >= 0; i -= 2) {
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    /**
     * 把大端的 32 位十六进制文本（最多 8 位，如 "42830000"）按 IEEE-754 单精度位模式转成 float，
     * 例如 "42830000" -> 65.5。符号位为 1 的值（0x80000000 以上）同样可用。
     *
     * @throws NumberFormatException 不是十六进制，或超过 32 位
     */
    public static float hexStrToFloat(String hexString) {
        String hex = stripWhitespace(hexString == null ? "" : hexString);
        long bits = Long.parseLong(hex, 16);
        if (bits < 0 || bits > 0xffffffffL) {
            throw new NumberFormatException("More than 32 bits: " + hexString);
        }
        return Float.intBitsToFloat((int) bits);
    }

    private static int toInt(String number, RoundingMode mode) {
        if (number == null) {
            return 0;
        }
        String text = number.trim();
        if (text.length() == 0) {
            return 0;
        }
        BigDecimal value;
        try {
            value = new BigDecimal(text);
        } catch (NumberFormatException e) {
            double d;
            try {
                d = Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return 0;
            }
            if (Double.isNaN(d)) {
                return 0;
            }
            if (Double.isInfinite(d)) {
                return d > 0 ? Integer.MAX_VALUE : Integer.MIN_VALUE;
            }
            value = BigDecimal.valueOf(d);
        }
        BigDecimal rounded = value.setScale(0, mode);
        if (rounded.compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) > 0) {
            return Integer.MAX_VALUE;
        }
        if (rounded.compareTo(BigDecimal.valueOf(Integer.MIN_VALUE)) < 0) {
            return Integer.MIN_VALUE;
        }
        return rounded.intValue();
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
