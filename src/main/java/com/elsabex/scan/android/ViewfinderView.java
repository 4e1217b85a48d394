/*
 * Draws the scan overlay: a translucent mask around a centred square frame, a white frame border
 * and a blue scan line that steps downward. The scan line moves because every scan-mode draw posts
 * a delayed redraw of the frame area. Once drawResultBitmap supplies a bitmap, the mask turns
 * darker and the bitmap fills the frame. No further redraw is posted after that, so the animation
 * stops. drawViewfinder recycles that bitmap and goes back to scanning.
 */
package com.elsabex.scan.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫描框：半透明遮罩、取景框和扫描线；识别成功后显示识别到的画面
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 30L;
	private static final int MASK_COLOR = 0x60000000;
	private static final int RESULT_COLOR = 0xb0000000;
	private static final int FRAME_COLOR = Color.WHITE;
	private static final int LASER_COLOR = 0xff2ea3fe;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();
	private Bitmap resultBitmap;
	private int laserTop = -1;

	public ViewfinderView(Context context) {
		super(context);
	}

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 取景框：居中的正方形，边长为宽度的 5/8 */
	public Rect getFramingRect() {
		int width = getWidth();
		int height = getHeight();
		// The side is 5/8 of the shorter edge. For a 1080x1920 view: size 675, left (1080-675)/2 =
		// 202, top (1920-675)/2 = 622.
		int size = Math.min(width, height) * 5 / 8;
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		// The same Rect instance is refilled and returned on every call, so callers share it and
		// it changes on the next call.
		frame.set(left, top, left + size, top + size);
		return frame;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect rect = getFramingRect();
		// Before layout the width and height are 0, which gives an empty rect, so nothing is
		// drawn.
		if (rect.isEmpty()) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(resultBitmap != null ? RESULT_COLOR : MASK_COLOR);
		// The four strips cover everything outside the frame. The side strips run to rect.bottom +
		// 1 and the bottom strip starts there, so the strips do not overlap.
		canvas.drawRect(0, 0, width, rect.top, paint);
		canvas.drawRect(0, rect.top, rect.left, rect.bottom + 1, paint);
		canvas.drawRect(rect.right + 1, rect.top, width, rect.bottom + 1, paint);
		canvas.drawRect(0, rect.bottom + 1, width, height, paint);

		// Result mode returns before the postInvalidateDelayed call at the end, which is what
		// stops the scan-line animation.
		if (resultBitmap != null) {
			canvas.drawBitmap(resultBitmap, null, rect, paint);
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2f);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(rect, paint);

		// 扫描线从上往下移动
		if (laserTop < rect.top || laserTop > rect.bottom - 4) {
			// laserTop starts at -1, so the first scan-mode draw snaps it to the frame top. When
			// it gets within 4 px of the bottom it wraps to the top again. Otherwise it moves 5 px
			// per frame, for example 622, 627, 632 and so on.
			laserTop = rect.top;
		} else {
			laserTop += 5;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(LASER_COLOR);
		canvas.drawRect(rect.left + 4, laserTop, rect.right - 4, laserTop + 3, paint);
		// Redraws only the frame region after 30 ms, which drives the next scan-line step.
		postInvalidateDelayed(ANIMATION_DELAY, rect.left, rect.top, rect.right, rect.bottom);
	}

	/** 重新开始扫描时清除识别结果的画面 */
	public void drawViewfinder() {
		Bitmap old = resultBitmap;
		// The field is cleared before recycling so that a draw can never reach a recycled bitmap.
		resultBitmap = null;
		if (old != null && !old.isRecycled()) {
			old.recycle();
		}
		invalidate();
	}

	/** 在取景框中显示识别到的画面 */
	public void drawResultBitmap(Bitmap barcode) {
		// The view keeps this bitmap until drawViewfinder recycles it, so the caller should not
		// use it after scanning restarts.
		resultBitmap = barcode;
		invalidate();
	}
}
