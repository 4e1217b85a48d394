/*
 * Holds the current printer port as one process-wide volatile value that any thread can read or
 * set; it is PORT_NONE until set.
 */
package com.normelin.utils;

/**
 * 当前读写端口：WorkThread 连接打印机前选定端口，BTRWThread 按端口读写。
 */
public class IO {

	public static final int PORT_NONE = 0;
	public static final int PORT_NET = 1;
	public static final int PORT_BT = 2;

	private static volatile int curPort = PORT_NONE;

	public static void SetCurPort(int port) {
		curPort = port;
	}

	public static int GetCurPort() {
		return curPort;
	}

	public static boolean IsBluetoothPort() {
		return curPort == PORT_BT;
	}
}
