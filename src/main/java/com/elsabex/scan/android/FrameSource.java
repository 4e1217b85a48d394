package com.elsabex.scan.android;

import android.content.Context;

import com.google.zxing.LuminanceSource;

/**
 * 扫码画面的来源：打开后每次 requestFrame 回调一帧画面。
 * 默认是相机（{@link CameraFrameSource}），可用 {@link #setOverride} 换成别的来源（如 {@link BitmapFrameSource}）。
 */
public abstract class FrameSource {

	public interface FrameCallback {
		/** 在来源自己的线程或主线程回调一帧画面 */
		void onFrame(LuminanceSource frame);
	}

	private static FrameSource override;

	/** 替换画面来源；传 null 恢复为相机 */
	public static void setOverride(FrameSource source) {
		override = source;
	}

	static FrameSource create() {
		return override != null ? override : new CameraFrameSource();
	}

	/** 打开来源，失败返回 false */
	public abstract boolean open(Context context, FrameCallback callback);

	/** 请求下一帧画面 */
	public abstract void requestFrame();

	/** 关闭来源 */
	public abstract void close();
}
