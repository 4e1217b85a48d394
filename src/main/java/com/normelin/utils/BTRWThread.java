/*
 * Static Bluetooth serial link to a printer. OpenOfficial connects an RFCOMM socket, Write sends
 * bytes on the caller's thread, and the run loop copies incoming bytes into a shared 1024-byte
 * buffer that Read drains. The socket, streams and buffer are static and guarded by one lock, so
 * every caller sees the same connection. InitInstant only creates the thread, which must be
 * started before Read can see any data; Close drops both the connection and any buffered bytes.
 */
package com.normelin.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙打印机（SPP 串口）读写线程：连接、写数据、接收打印机回传的数据。
 */
public class BTRWThread extends Thread {

	private static final String TAG = "BTRWThread";
	/**
	 * This is the standard Serial Port Profile UUID, used to reach the printer's serial service.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private static BTRWThread btRWThread = null;
	private static BluetoothSocket socket = null;
	private static InputStream is = null;
	private static OutputStream os = null;
	private static volatile boolean isOpened = false;
	private static volatile boolean quit = false;

	private static final Object lock = new Object();
	private static final byte[] readBuffer = new byte[1024];
	private static int readLength = 0;

	private BTRWThread() {
	}

	public static BTRWThread InitInstant() {
		if (btRWThread == null || !btRWThread.isAlive()) {
			btRWThread = new BTRWThread();
		}
		quit = false;
		return btRWThread;
	}

	@Override
	public void run() {
		byte[] buffer = new byte[256];
		while (!quit) {
			// Copied into a local so that a concurrent Close, which nulls the field, cannot be
			// seen halfway through this pass.
			InputStream in = is;
			if (!isOpened || in == null) {
				// While disconnected, the loop polls every 100 ms instead of blocking.
				sleepMs(100);
				continue;
			}
			try {
				int len = in.read(buffer);
				// A negative count means end of stream: the remote side has closed, so the link is
				// torn down.
				if (len < 0) {
					Close();
					continue;
				}
				synchronized (lock) {
					for (int i = 0; i < len; i++) {
						readBuffer[readLength % readBuffer.length] = buffer[i];
						readLength++;
					}
					// Caps the count at the buffer size, so 1100 bytes received without any Read
					// leaves readLength at 1024.
					if (readLength > readBuffer.length) {
						readLength = readBuffer.length;
					}
					// Wakes any Read that is blocked waiting for data.
					lock.notifyAll();
				}
			} catch (IOException e) {
				Log.v(TAG, "read failed: " + e.getMessage());
				Close();
			}
		}
	}

	public static void Quit() {
		quit = true;
		Close();
		if (btRWThread != null) {
			btRWThread.interrupt();
			btRWThread = null;
		}
	}

	/**
	 * 用设备地址通过 SPP 连接打印机，成功返回 true。
	 */
	public static boolean OpenOfficial(String address) {
		// Any previous connection is closed first, so at most one socket is held.
		Close();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			return false;
		}
		BluetoothSocket s = null;
		try {
			// Discovery is cancelled because a running scan slows RFCOMM connects.
			adapter.cancelDiscovery();
			BluetoothDevice device = adapter.getRemoteDevice(address);
			s = device.createRfcommSocketToServiceRecord(SPP_UUID);
			// connect blocks until the link is up or fails, so this call must run off the main
			// thread.
			s.connect();
			synchronized (lock) {
				socket = s;
				is = s.getInputStream();
				os = s.getOutputStream();
				readLength = 0;
				isOpened = true;
			}
			return true;
		} catch (Exception e) {
			Log.v(TAG, "connect " + address + " failed: " + e.getMessage());
			Close();
			if (s != null) {
				try {
					s.close();
				} catch (IOException ignored) {
				}
			}
			return false;
		}
	}

	public static boolean IsOpened() {
		return isOpened;
	}

	public static void Close() {
		synchronized (lock) {
			// isOpened is cleared first, so Write and Read stop using the streams before they are
			// closed.
			isOpened = false;
			try {
				if (is != null) is.close();
			} catch (IOException ignored) {
			}
			try {
				if (os != null) os.close();
			} catch (IOException ignored) {
			}
			try {
				if (socket != null) socket.close();
			} catch (IOException ignored) {
			}
			is = null;
			os = null;
			socket = null;
			readLength = 0;
		}
	}

	/**
	 * 写数据到打印机，返回写出的字节数，失败返回 -1 并断开连接。
	 */
	public static int Write(byte[] buffer, int offset, int count) {
		OutputStream out = os;
		if (!isOpened || out == null || buffer == null) {
			return -1;
		}
		try {
			out.write(buffer, offset, count);
			out.flush();
			// The stream reports no partial writes, so the result is either the full count or -1.
			return count;
		} catch (IOException e) {
			Log.v(TAG, "write failed: " + e.getMessage());
			Close();
			return -1;
		}
	}

	/**
	 * 读取打印机回传的数据，最多等待 timeout 毫秒，返回读到的字节数。
	 */
	public static int Read(byte[] buffer, int offset, int count, int timeout) {
		long end = System.currentTimeMillis() + timeout;
		synchronized (lock) {
			// Waits only while nothing is buffered and the link is open; a Close during the wait
			// ends it with an empty buffer.
			while (readLength == 0 && isOpened) {
				long wait = end - System.currentTimeMillis();
				if (wait <= 0) break;
				try {
					lock.wait(wait);
				} catch (InterruptedException e) {
					break;
				}
			}
			// Takes at most count bytes from the front and shifts the rest down, so 5 buffered
			// bytes with count 1 return 1 and leave 4.
			int n = Math.min(count, readLength);
			System.arraycopy(readBuffer, 0, buffer, offset, n);
			System.arraycopy(readBuffer, n, readBuffer, 0, readLength - n);
			readLength -= n;
			return n;
		}
	}

	public static void ClearRecBuf() {
		synchronized (lock) {
			readLength = 0;
		}
	}

	/**
	 * Interrupts are swallowed, and the run loop rechecks quit on its next pass.
	 */
	private static void sleepMs(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException ignored) {
		}
	}
}
