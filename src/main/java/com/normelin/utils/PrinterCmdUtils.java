package com.normelin.utils;

/**
 * ESC/POS 打印指令，以字符串形式返回，由 WorkThread.writeBluetooth 编码后写出。
 */
public class PrinterCmdUtils {

	public static final char ESC = 0x1B;
	public static final char GS = 0x1D;
	public static final char LF = 0x0A;

	/** 换 n 行 */
	public static String nextLine(int lineNum) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lineNum; i++) {
			sb.append(LF);
		}
		return sb.toString();
	}

	/** 居中 ESC a 1 */
	public static String alignCenter() {
		return new String(new char[]{ESC, 'a', 1});
	}

	/** 左对齐 ESC a 0 */
	public static String alignLeft() {
		return new String(new char[]{ESC, 'a', 0});
	}

	/** 加粗 ESC E 1 */
	public static String boldOn() {
		return new String(new char[]{ESC, 'E', 1});
	}

	/** 取消加粗 ESC E 0 */
	public static String boldOff() {
		return new String(new char[]{ESC, 'E', 0});
	}

	/** 宽高加倍 GS ! 0x11 */
	public static String bothDouble() {
		return new String(new char[]{GS, '!', 0x11});
	}

	/** 取消放大 GS ! 0 */
	public static String ZoomCancel() {
		return new String(new char[]{GS, '!', 0});
	}
}
