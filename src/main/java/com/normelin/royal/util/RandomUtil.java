/*
 * Formats a number as a digit string of fixed width.
 */
package com.normelin.royal.util;

/**
 * 数字补齐到固定长度的字符串
 */
public class RandomUtil {

	/** 不足 length 位时左侧补 0, 超出时取低 length 位 */
	public static String toFixdLengthString(long num, int length) {
		// The sign is dropped first. For example, (-42, 5) gives "00042" and (123456, 4) gives
		// "3456".
		String str = String.valueOf(Math.abs(num));
		if (str.length() > length) {
			return str.substring(str.length() - length);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = str.length(); i < length; i++) {
			sb.append('0');
		}
		return sb.append(str).toString();
	}
}
