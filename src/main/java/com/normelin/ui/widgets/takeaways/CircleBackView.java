/*
 * Draws a round back button whose colors follow a progress value. setProcess stores the value and
 * posts a redraw, and onDraw recomputes both paints from it each time: a filled background circle
 * and a stroked chevron pointing left, both sized from half the canvas's shorter side.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CircleBackView extends View {
	private Paint mBackPaint, mWhitePaint;
	
	/**
	 * Expected between 0 and 1; within that range every color channel computed in onDraw stays
	 * between 0 and 255.
	 */
	private float mProcess = 0f;
	
	public CircleBackView(Context context) {
		super(context);
		
		init();
	}

	public CircleBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	public CircleBackView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		init();
	}
	
	public void setProcess(float progress) {
		this.mProcess = progress;
		// postInvalidate lets this be called off the UI thread.
		postInvalidate();
	}

	private void init() {
		mBackPaint = new Paint();
		mWhitePaint = new Paint();
		
		mBackPaint.setAntiAlias(true);
		mBackPaint.setStyle(Paint.Style.FILL);
		
		mWhitePaint.setAntiAlias(true);
		mWhitePaint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Radius of the background circle, e.g. 100 for a 300 by 200 canvas.
		int perfHorLen = Math.min(width, height) / 2;
		
		int backPaintColor = (int) (0xFF * mProcess);
		// At progress 0 the circle is black with alpha 0x33, and at 1 it is opaque white; 0.5
		// gives alpha 153 and grey 127.
		mBackPaint.setColor(Color.argb((int) ((0xFF * mProcess) + ((1 - mProcess) * 0x33)), backPaintColor, backPaintColor, backPaintColor));
		canvas.drawCircle(width / 2, height / 2, perfHorLen, mBackPaint);
		
		// Chevron offsets as fractions of the radius with integer division; for radius 100 they
		// are 46 left to the tip, 56 up and down, and 23 right for the open ends.
		int mShowXl = 14 * perfHorLen / 30;
		int mShowYl = 17 * perfHorLen / 30;
		int mShowXz = 7 * perfHorLen / 30;
		int mHideXz = 1 * perfHorLen / 30;
		
		mWhitePaint.setStrokeWidth(perfHorLen / 10);
		// The stroke fades from white at progress 0 to grey 0x66 at 1, the reverse of the
		// background.
		int wColor = (int) ((0x66 * mProcess) + ((1 - mProcess) * 0xFF));
		mWhitePaint.setColor(Color.argb(0xFF, wColor, wColor, wColor));
		
		Path path = new Path();
		path.moveTo(width / 2 + mShowXz, height / 2 - mShowYl);
		path.lineTo(width / 2 - mShowXl, height / 2);
		path.lineTo(width / 2 + mShowXz, height / 2 + mShowYl);
		canvas.drawPath(path, mWhitePaint);
	}
}
