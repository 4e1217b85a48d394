/*
 * Supplies scan frames from bitmaps instead of a camera: feed converts each bitmap and queues it,
 * and requestFrame hands out one queued frame on the main thread per call.
 */
package com.elsabex.scan.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.elsabex.scan.android.common.DecodeUtils;
import com.google.zxing.LuminanceSource;

import java.util.LinkedList;

/**
 * 图片画面来源（没有相机时代替相机）：把交给它的图片依次作为画面送出
 */
public class BitmapFrameSource extends FrameSource {

	private final LinkedList<LuminanceSource> frames = new LinkedList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private FrameCallback callback;
	private boolean waiting;

	/** 送入一张画面 */
	public synchronized void feed(Bitmap bitmap) {
		frames.add(DecodeUtils.toLuminanceSource(bitmap));
		// A request that found the queue empty set waiting, so this bitmap is delivered at once to
		// satisfy it.
		if (waiting) {
			waiting = false;
			deliver();
		}
	}

	@Override
	public synchronized boolean open(Context context, FrameCallback callback) {
		this.callback = callback;
		return true;
	}

	@Override
	public synchronized void requestFrame() {
		if (frames.isEmpty()) {
			waiting = true;
		} else {
			deliver();
		}
	}

	private void deliver() {
		final LuminanceSource frame = frames.poll();
		final FrameCallback cb = callback;
		// With no callback the frame is still removed from the queue and dropped.
		if (frame == null || cb == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				cb.onFrame(frame);
			}
		});
	}

	@Override
	public synchronized void close() {
		callback = null;
		waiting = false;
	}
}
