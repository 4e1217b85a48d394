/*
 * Byte-array helpers for slicing, joining and decoding buffers and for locating a header pattern
 * in them. Each helper answers null input with an empty value, false or -1 instead of throwing.
 */
package com.normelin.royal.util;

import java.io.UnsupportedEncodingException;

/**
 * 字节数组工具(聊天协议的拆包/拼包)
 */
public class BytesUtil {

	/** 截取 src 从 begin 开始的 count 个字节 */
	public static byte[] subByte(byte[] src, int begin, int count) {
		// Any out-of-range request returns an empty array rather than a partial slice. For
		// example, src length 5 with begin 3 and count 3 gives 6 > 5, so the result is empty.
		if (src == null || begin < 0 || count < 0 || begin + count > src.length) {
			return new byte[0];
		}
		byte[] bs = new byte[count];
		System.arraycopy(src, begin, bs, 0, count);
		return bs;
	}

	public static String getString(byte[] bytes, String charsetName) {
		if (bytes == null) {
			return "";
		}
		try {
			return new String(bytes, charsetName);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to the platform default charset.
			return new String(bytes);
		}
	}

	public static byte[] mergeBytes(byte[] first, byte[] second) {
		byte[] a = first == null ? new byte[0] : first;
		byte[] b = second == null ? new byte[0] : second;
		byte[] all = new byte[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	/** src 是否以 head 开头 */
	public static boolean isIndexOfSubBytes(byte[] src, byte[] head) {
		if (src == null || head == null || src.length < head.length) {
			return false;
		}
		for (int i = 0; i < head.length; i++) {
			if (src[i] != head[i]) {
				return false;
			}
		}
		return true;
	}

	/** head 在 src 中第一次出现的位置, 没有时返回 -1 */
	public static int headStarIndex(byte[] src, byte[] head) {
		if (src == null || head == null || head.length == 0) {
			return -1;
		}
		// The bound i + head.length <= src.length stops the scan before a match could run past the
		// end. A head longer than src returns -1 without comparing anything.
		for (int i = 0; i + head.length <= src.length; i++) {
			boolean same = true;
			for (int j = 0; j < head.length; j++) {
				if (src[i + j] != head[j]) {
					same = false;
					break;
				}
			}
			if (same) {
				return i;
			}
		}
		return -1;
	}

	/** 数据不足一个头部长度时, 判断已有的字节是否与头部的前缀一致 */
	public static boolean isHeadSame(byte[] head, byte[] part) {
		if (head == null || part == null || part.length == 0) {
			return false;
		}
		// Only the overlapping length is compared. A part shorter than head matches if it is a
		// prefix of head, and a longer part matches if it starts with head. For example, head
		// {0xAB, 0xCD} and part {0xAB} gives true.
		int len = Math.min(head.length, part.length);
		for (int i = 0; i < len; i++) {
			if (head[i] != part[i]) {
				return false;
			}
		}
		return true;
	}
}
