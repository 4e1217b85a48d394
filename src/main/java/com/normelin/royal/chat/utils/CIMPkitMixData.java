/*
 * Splits a received byte stream into packets that begin with an eight-byte marker and a 28-byte
 * header, and passes each complete body as a UTF-8 string to one shared callback. anaylsis joins
 * any bytes held over from the previous call with the new chunk and hands them to unpages. unpages
 * emits full packet bodies and keeps a trailing partial packet or short tail in lastByte for the
 * next call. lastByte and the callback are static, so all instances share one stream position and
 * one receiver, and setOnChatAnalysis must run before data arrives.
 */
package com.normelin.royal.chat.utils;

import com.normelin.royal.util.BytesUtil;

import java.io.UnsupportedEncodingException;

public class CIMPkitMixData {
	private static OnChatAnalysis onChatAnalysis;
	private final byte[] headByte = "#WLWRPC#".getBytes();
	private byte[] needToAnasly = null;
	private String resultStr = "";
	private final int MAXBODYLEN = 100000;
	public static byte[] lastByte;
	private static String ss;

	public CIMPkitMixData() {

	}

	/**
	 * Uses the same framing as unpages, but after a complete packet it jumps past that packet
	 * instead of rescanning from the next byte. It also stops when no bytes remain.
	 */
	public static void unpages2(byte[] bytes) {
		int start = 0;
		int pos = 0;
		int limit = bytes.length;
		int orgLen = bytes.length;
		int headLen = 8;
		int lenLen = 6;

		// 从bytes中寻找包头，如果找包头失败 则返回-1
		start = ChatAnalysisUtil.byteFindPktFeature(bytes, 0);

		// 逐个位置向后寻找包头，直到剩余字节不够一个头的大小
		while (true) {
			if (start >= 0) {
				// 判断是否大于自定义头的长度 如果为小于 则保存 并返回
				if (limit - start < 28) {
					lastByte = BytesUtil.subByte(bytes, start,
							(limit - start));
					return;
				}
				// 从head获取包体长度
				String len = BytesUtil.getString(BytesUtil.subByte(bytes, start + 4 + headLen, lenLen),
						"UTF-8");
				int ilen = Integer.parseInt(len);
				// 包体长度在限制内才解析，否则从此处继续寻找包头
				if (ilen <= 40240 && ilen > 28) {
					// 如果包不完整，则继续找完整包头，或者没有找到并保存
					if (ilen > (limit - start)) {
						if (ChatAnalysisUtil.byteFindPktFeature(bytes, start + 1) < 0) {
							lastByte = BytesUtil.subByte(bytes, start, (limit - start));
							return;
						}
					} else {
						// 完整包,提取包体并解析，为start 赋值下一个包的地址
						byte[] test = BytesUtil.subByte(bytes, start + 28,
								(ilen - 28));
						String gettest = BytesUtil.getString(test, "UTF-8");
						onChatAnalysis.onAnalysisCallBack(gettest);

						// Combined with pos = start and pos += 1 below, scanning resumes at start
						// + ilen; a packet at 0 with length 100 resumes at 100.
						start += ilen - 1;
					}
				}
				pos = start;
			}

			// 是否继续寻找包头
			pos += 1;
			int lastLen = limit - pos;
			if (lastLen <= 0) {
				return;
			}
			// 是否已经寻找到bytes的尾部，
			// 是：保存包头到该字段返回 。否：继续寻找下一个包头
			if (lastLen <= 28) {
				lastByte = BytesUtil.subByte(bytes, pos, lastLen);
				return;
			} else {
				start = ChatAnalysisUtil.byteFindPktFeature(bytes, pos);
			}
		}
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
		start = ChatAnalysisUtil.byteFindPktFeature(bytes, 0);

		// 逐个位置向后寻找包头，直到剩余字节不够一个头的大小
		while (true) {
			if (start >= 0) {
				// 判断是否大于自定义头的长度 如果为小于 则保存 并返回
				if (limit - start < 28) {
					lastByte = BytesUtil.subByte(bytes, start,
							(limit - start));
					return;
				}
						
				// 从head获取包体长度
				String len = BytesUtil.getString(BytesUtil.subByte(bytes, start + 4 + 8, 6),
						"UTF-8");
				// The length includes the header: a value of 100 gives a body made of bytes 28 to
				// 99, 72 bytes in all.
				int ilen = Integer.parseInt(len);

				// 包体长度在限制内才解析，否则从此处继续寻找包头
				if (ilen <= 40240 && ilen > 28) {
					// 如果包不完整，则继续找完整包头，或者没有找到并保存
					if (ilen > (limit - start)) {
						// An incomplete packet is kept only when no later marker exists; otherwise
						// it is passed over and the scan continues.
						if (ChatAnalysisUtil.byteFindPktFeature(bytes, start + 1) < 0) {
							lastByte = BytesUtil.subByte(bytes, start, (limit - start));
							return;
						}
					} else {
						// 完整包,提取包体并解析
						ilen = ilen - 28;
						byte[] test = BytesUtil.subByte(bytes, start + 28, ilen);
						String gettest = BytesUtil.getString(test, "UTF-8");
						onChatAnalysis.onAnalysisCallBack(gettest);
					}
				}
				pos = start;
			}

			// 是否继续寻找包头
			pos += 1;
			int lastLen = limit - pos;
			// 是否已经寻找到bytes的尾部，
			// 是：保存包头到该字段返回 。否：继续寻找下一个包头
			if (lastLen <= 28) {
				lastByte = BytesUtil.subByte(bytes, pos, lastLen);
				return;
			} else {
				start = ChatAnalysisUtil.byteFindPktFeature(bytes, pos);

			}
		}
	}

	public void anaylsis(byte[] bs) throws NumberFormatException,
			UnsupportedEncodingException {
		if (lastByte != null) {

			byte[] all = BytesUtil.mergeBytes(lastByte, bs);
			// Cleared before unpages runs, so only leftover bytes from this merged buffer survive.
			lastByte = null;
			unpages(all);
		} else {
			unpages(bs);
		}

	}
	public OnChatAnalysis getOnChatAnalysis() {
		return onChatAnalysis;
	}
	public static String getSs() {
		return ss;
	}
	public static void setSs(String ss) {
		CIMPkitMixData.ss = ss;
	}
	public void setOnChatAnalysis(OnChatAnalysis onChatAnalysis) {
		CIMPkitMixData.onChatAnalysis = onChatAnalysis;
	}
	public interface OnChatAnalysis {
		public void onAnalysisCallBack(String jsonStr);
	}

}
