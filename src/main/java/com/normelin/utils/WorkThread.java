/*
 * Runs a looper thread that drives the Bluetooth printer session. The constructor obtains the
 * read/write and heartbeat threads, run() starts them and then serves WorkHandler messages until
 * quit(). A connect goes either through connectBtPrinter on a new thread or through message 100004
 * on workHandler. Both paths set the shared isConnecting flag, post the result on EventBus under
 * bluetooth_connect_state_success, show a toast and begin the heartbeat on success. All fields are
 * static, so every instance shares one session, and run() must have started before connectBt can
 * proceed.
 */
package com.normelin.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.normelin.royal.RoyalApplication;
import com.orhanobut.logger.Logger;
import com.alrevex.utils.StringUtil;

import java.io.UnsupportedEncodingException;

import org.simple.eventbus.EventBus;

/**
 * 类描述： 名称：WorkThread 作用：启动蓝牙相关线程，分发任务
 */
public class WorkThread extends Thread {

	private final static String TAG = "WorkThread";

	/**
	 * Receives the connect replies from WorkHandler and is replaced by each constructor call.
	 */
	public static Handler targetHandler = null;
	public static BTRWThread btRW = null;
	public static BTHeartBeatThread btHeartBeat = null;
	private static Looper mLooper = null;
	public static Handler workHandler = null;

	private static boolean isConnecting=false;

	/**
	 * A second instance overwrites the shared handler and calls InitInstant again for both helper
	 * threads.
	 */
	public WorkThread(Handler handle) {
		targetHandler = handle;
		btRW = BTRWThread.InitInstant();
		btHeartBeat = BTHeartBeatThread.InitInstant(targetHandler);
	}

	@Override
	public void start() {
		super.start();
	}

	/**
	 * Looper.prepare must come before the WorkHandler is created so the handler binds to this
	 * thread's looper. Looper.loop then blocks until quit() stops it.
	 */
	public void run() {
		Looper.prepare();
		mLooper = Looper.myLooper();
		if (mLooper == null) {
			Log.v(TAG, "mLooper is null pointer");
		} else {
			Log.v(TAG, "mLooper is valid");
		}

		workHandler = new WorkHandler();
		EventBus.getDefault().register(WorkThread.this);
		// 启动蓝牙接收发送处理线程
		btRW.start();
		// 启动心跳保持线程
		btHeartBeat.start();
		Looper.loop();
	}

	/**
	 * Quits the heartbeat before the read/write thread and stops the looper last, which lets run()
	 * return. The static references are cleared afterwards.
	 */
	public void quit() {
		try {
			BTHeartBeatThread.Quit();
			btHeartBeat = null;
			BTRWThread.Quit();
			btRW = null;			
			if (mLooper != null) {
				mLooper.quit();
				mLooper = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void disconnectBt() {
		try {
			BTRWThread.Close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * description:连接蓝牙
	 * 
	 * @param address
	 * @param connectType
	 */
	public void connectBt(String address, final int connectType) {
		// Returns with only a log line until run() has created both the handler and the looper.
		if (workHandler == null || mLooper == null) {
			if (workHandler == null) {
				Log.v(TAG, "workHandler is null pointer");
			}
			if (mLooper == null) {
				Log.v(TAG, "mLooper is null pointer");
			}
			return;
		}
		Logger.d("收到要连接的打印机"+address);
		connectBtPrinter(address);
		
	}

	
	public void connectBtPrinter(final String BTAddress) {
		// Each call starts a separate thread, so concurrent connects are not serialized with each
		// other or with WorkHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				isConnecting = true;
				IO.SetCurPort(IO.PORT_BT);
				Logger.d("连接的打印机地址："+BTAddress);
				final boolean result = BTRWThread.OpenOfficial(BTAddress);
				EventBus.getDefault().post(result,"bluetooth_connect_state_success");
				// The toast is posted to the main looper, so it is shown on the UI thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						ToastUtil.show(RoyalApplication.getInstance(),result ? "打印机连接成功" : "打印机连接失败，请重试或重启打印机");
					}
				});
				if (result) {
					BTHeartBeatThread.BeginHeartBeat();
				}
				isConnecting = false;
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}
	
	public boolean isConnecting(){
		return isConnecting;
	}
	/**
	 * 
	 * description:是否已经连接上了默认蓝牙
	 * @return
	 */
	public static boolean isConnected() {
		if (BTRWThread.IsOpened()) {
			return true;
		} 
		return false;
	}

	public void writeBluetooth(String data) {
		if (StringUtil.isEmpty(data)) {
			Logger.d("数据为空！");
			return;
		}
		byte[] ba = null;
		try {
			// The text is encoded with BluetoothService.Encoding before writing. An unsupported
			// encoding is printed and nothing is written.
			ba = data.getBytes(BluetoothService.Encoding);
			BTRWThread.Write(ba, 0, ba.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void writeBluetooth(byte[] data) {
		// A null array is ignored; otherwise the whole array is written.
		if (data == null)
			return;
		BTRWThread.Write(data, 0, data.length);
	}

	private static class WorkHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// The heartbeat is paused before the listed codes are handled and resumed after them.
			// The two lists differ only in 100301, which is pause-only, and 100302, which is
			// resume-only.
			if (needPauseHeartBeat(msg.what)) {
				BTHeartBeatThread.PauseHeartBeat();
			}
			// 连接蓝牙打印机的指令
			if (msg.what == 100004) {
				boolean result;

				// set current thread with Bluetooth port after connect
				// success, be used to write and read data from Bluetooth;
				isConnecting = true;
				IO.SetCurPort(IO.PORT_BT);
				String BTAddress = (String) msg.obj;
				int printType = msg.arg1;
				int msgID = msg.arg2;

				Logger.d("连接的打印机地址："+BTAddress);
				result = BTRWThread.OpenOfficial(BTAddress);
				// connect result return;
				Message ret = targetHandler.obtainMessage(msgID);
				if(msg.getData()!=null){
					ret.setData(msg.getData());
				}
				if (result) {
					ret.arg1 = printType;
				} else {
					ret.arg1 = -1;
				}
				EventBus.getDefault().post(result,"bluetooth_connect_state_success");
				ToastUtil.show(RoyalApplication.getInstance(),result ? "打印机连接成功" : "打印机连接失败，请重试或重启打印机");
				// The reply reaches targetHandler before the heartbeat begins.
				targetHandler.sendMessage(ret);
				if (result) {
					BTHeartBeatThread.BeginHeartBeat();
				}
				isConnecting = false;
			} 
			if (needResumeHeartBeat(msg.what)) {
				BTHeartBeatThread.ResumeHeartBeat();
			}
		}

		boolean needPauseHeartBeat(int what) {
			switch (what) {
			case 100100:
			case 100102:
			case 100104:
			case 100106:
			case 100108:
			case 100110:
			case 100112:
			case 100114:
			case 100116:
			case 100118:
			case 100120:
			case 100122:
			case 100123:
			case 100301:
			case 100306:
			case 100309:
			case 100314:
				return true;
			default:
				return false;
			}
		}

		boolean needResumeHeartBeat(int what) {
			switch (what) {
			case 100100:
			case 100102:
			case 100104:
			case 100106:
			case 100108:
			case 100110:
			case 100112:
			case 100114:
			case 100116:
			case 100118:
			case 100120:
			case 100122:
			case 100123:
			case 100302:
			case 100306:
			case 100309:
			case 100314:
				return true;
			default:
				return false;
			}
		}
	
	}
	
}
