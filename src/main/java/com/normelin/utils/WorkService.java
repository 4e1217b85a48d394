/*
 * Service that owns one WorkThread in a static field, creating and starting it in onCreate and
 * disconnecting and quitting it in onDestroy. The thread reports to a main-looper handler, which
 * turns heartbeat failures and connection results into EventBus posts. Binding is not supported,
 * and the system does not restart the service after killing it.
 */
package com.normelin.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.orhanobut.logger.Logger;

import org.simple.eventbus.EventBus;

/**
 * 蓝牙打印后台服务：创建并启动 WorkThread，打印界面通过 workThread 连接打印机、写数据。
 */
public class WorkService extends Service {

	public static WorkThread workThread = null;

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == BTHeartBeatThread.MSG_HEARTBEAT_FAILED) {
				Logger.d("打印机心跳失败，连接已断开");
				EventBus.getDefault().post(BluetoothService.BLUETOOTH_NOT_CONNCET_PRINTER, "tag_update_bluetooth_state");
			} else {
				// 连接结果：arg1 为 -1 表示连接失败
				EventBus.getDefault().post(msg.arg1 != -1, BluetoothService.BLUETOOTH_CONNECT_STATE_SUCCESS);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The null check stops a second onCreate from starting another thread while one is still
		// held.
		if (workThread == null) {
			workThread = new WorkThread(mHandler);
			workThread.start();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (workThread != null) {
			workThread.disconnectBt();
			workThread.quit();
			workThread = null;
		}
	}
}
