/*
 * Finds packet markers in a byte array, and splits a buffer using the same 28-byte header and
 * six-digit length field as CIMPkitMixData. Here the length cap is 10240. Complete bodies are
 * decoded, and a trailing partial packet or short tail is stored in the static data field.
 */
package com.normelin.royal.chat.utils;

import com.normelin.royal.util.BytesUtil;

/**
 * 对采集的字节数据进行解析
 * 
 */
public class ChatAnalysisUtil {
	private static byte[] data;

	/**
	 * Returns the index of the first full marker at or after start, or -1 if there is none. A '#'
	 * within the last seven bytes ends the search, because no marker can fit after it.
	 */
	public static int byteFindPktFeature(byte d[], int start) {
		int end = d.length;
		for (int i = start; i < end; i++) {
			if (d[i] == (byte) '#') {
				if (i + 7 >= end) {
					return -1;
				}
				// 包头标识 #WLWRPC#
				if (d[i + 1] == (byte) 'W' && d[i + 2] == (byte) 'L'
						&& d[i + 3] == (byte) 'W' && d[i + 4] == (byte) 'R'
						&& d[i + 5] == (byte) 'P' && d[i + 6] == (byte) 'C' && d[i
						+ 7] == (byte) '#') {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 解析 并分包
	 * 
	 * @param bytes
	 */
	public static void unpages(byte[] bytes) {
		int start = 0;
		int pos = 0;
		int limit = bytes.length;
		int orgLen = bytes.length;

		// 从bytes中寻找包头，如果找包头失败 则返回-1
		start = byteFindPktFeature(bytes, 0);

		// 逐个位置向后寻找包头，直到剩余字节不够一个头的大小
		while (true) {
			if (start >= 0) {
				// 判断是否大于自定义头的长度 如果为小于 则保存 并返回
				if (limit - start < 28) {
					data = BytesUtil.subByte(bytes, start,
							(limit - start));
					return;
				}
				// 从head获取包体长度
				String len = BytesUtil.getString(BytesUtil.subByte(bytes, start + 4 + 8, 6),
						"UTF-8");
				int ilen = Integer.parseInt(len);
				// 包体长度在限制内才解析，否则从此处继续寻找包头
				if (ilen <= 10240 && ilen > 28) {
					// 如果包不完整，则继续找完整包头，或者没有找到并保存
					if (ilen > (limit - start)) {
						if (byteFindPktFeature(bytes, start + 1) < 0) {
							data = BytesUtil.subByte(bytes, start,
									(limit - start));
							return;
						}
					} else {
						// 完整包,提取包体
						ilen = ilen - 28;
						byte[] test = BytesUtil.subByte(bytes, start + 28, ilen);
						BytesUtil.getString(test, "UTF-8");
					}
				}
				// Scanning resumes at start + 1, so the bytes inside a complete packet are
				// searched again for markers.
				pos = start;
			}

			// 是否继续寻找包头
			pos += 1;
			int lastLen = limit - pos;
			// 是否已经寻找到bytes的尾部，
			// 是：保存包头到该字段返回 。否：继续寻找下一个包头
			if (lastLen <= 28) {
				data = BytesUtil.subByte(bytes, pos, lastLen);
				return;
			} else {
				start = byteFindPktFeature(bytes, pos);
			}
		}
	}

	private NewOnChatAnalysis newOnChatAnalysis;

	public NewOnChatAnalysis getNewOnChatAnalysis() {
		return newOnChatAnalysis;
	}

	public void setNewOnChatAnalysis(NewOnChatAnalysis newOnChatAnalysis) {
		this.newOnChatAnalysis = newOnChatAnalysis;
	}
	public interface NewOnChatAnalysis {
		public void onAnaylisisCallBack(String jsonStr);
	}

}
