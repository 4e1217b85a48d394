/*
 * Singleton background thread that every five seconds, once begun and not paused, sends a status
 * query through BTRWThread and waits up to three seconds for one reply byte. A failed write, a
 * missing reply or a closed link stops the beats, closes the Bluetooth connection and posts
 * MSG_HEARTBEAT_FAILED to the handler passed to InitInstant. InitInstant only creates the thread,
 * so the caller must start it and then call BeginHeartBeat before any query is sent.
 */
package com.normelin.utils;

import android.os.Handler;
import android.util.Log;

/**
 * 心跳线程：连接成功后定时向打印机查询状态，没有应答或写失败即认为连接已断开。
 */
public class BTHeartBeatThread extends Thread {

	private static final String TAG = "BTHeartBeatThread";
	/** 心跳失败时发给 targetHandler 的消息 */
	public static final int MSG_HEARTBEAT_FAILED = 100500;
	private static final long INTERVAL = 5000;
	/** DLE EOT 1：实时查询打印机状态 */
	private static final byte[] STATUS_CMD = {0x10, 0x04, 0x01};

	private static BTHeartBeatThread heartBeatThread = null;
	private static Handler targetHandler = null;
	/**
	 * The flags are static and volatile because the control methods run on other threads while
	 * run() polls them.
	 */
	private static volatile boolean quit = false;
	private static volatile boolean begin = false;
	private static volatile boolean pause = false;

	private BTHeartBeatThread() {
	}

	public static BTHeartBeatThread InitInstant(Handler handler) {
		targetHandler = handler;
		// A finished thread cannot be restarted, so a new instance replaces it; a live one is
		// reused and only the handler changes.
		if (heartBeatThread == null || !heartBeatThread.isAlive()) {
			heartBeatThread = new BTHeartBeatThread();
		}
		quit = false;
		return heartBeatThread;
	}

	@Override
	public void run() {
		while (!quit) {
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				// An interrupt from Quit jumps to the loop test, which exits because quit is
				// already true.
				continue;
			}
			if (!begin || pause || quit) {
				continue;
			}
			if (!beat()) {
				Log.v(TAG, "heartbeat failed");
				// With begin cleared, no more beats are sent until BeginHeartBeat is called again.
				begin = false;
				BTRWThread.Close();
				Handler handler = targetHandler;
				if (handler != null) {
					handler.sendEmptyMessage(MSG_HEARTBEAT_FAILED);
				}
			}
		}
	}

	private static boolean beat() {
		if (!BTRWThread.IsOpened()) {
			return false;
		}
		// Stale bytes are dropped first, so the read below counts only a reply to this query.
		BTRWThread.ClearRecBuf();
		if (BTRWThread.Write(STATUS_CMD, 0, STATUS_CMD.length) != STATUS_CMD.length) {
			return false;
		}
		byte[] status = new byte[1];
		return BTRWThread.Read(status, 0, 1, 3000) == 1;
	}

	public static void BeginHeartBeat() {
		pause = false;
		begin = true;
	}

	public static void PauseHeartBeat() {
		pause = true;
	}

	public static void ResumeHeartBeat() {
		pause = false;
	}

	public static void Quit() {
		quit = true;
		begin = false;
		if (heartBeatThread != null) {
			heartBeatThread.interrupt();
			heartBeatThread = null;
		}
	}
}
