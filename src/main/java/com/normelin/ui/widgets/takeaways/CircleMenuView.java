/*
 * Draws a round menu button with three dots in a row, using the same progress-driven color blend
 * as the back button. setProcess stores the value and posts a redraw, and onDraw recomputes both
 * paints from it, fills the background circle and then draws the dots across its middle.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleMenuView extends View {
	private Paint mBackPaint, mWhitePaint;
	
	private float mProcess = 0f;
	
	public CircleMenuView(Context context) {
		super(context);
		
		init();
	}

	public CircleMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	public CircleMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		init();
	}
	
	public void setProcess(float progress) {
		this.mProcess = progress;
		
		postInvalidate();
	}

	private void init() {
		mBackPaint = new Paint();
		mWhitePaint = new Paint();
		
		// Both paints keep the default fill style, so the dots are solid discs and the stroke
		// width set in onDraw does not change their size.
		mBackPaint.setAntiAlias(true);
		
		mWhitePaint.setAntiAlias(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// A 120 by 120 canvas gives radius 60 and dots of radius 6 centered at x 30, 60 and 90.
		int perfHorLen = Math.min(width, height) / 2;
		
		int backPaintColor = (int) (0xFF * mProcess);
		// The background goes from black at alpha 0x33 at progress 0 to opaque white at 1, while
		// the dots go from white to grey 0x66.
		mBackPaint.setColor(Color.argb((int) ((0xFF * mProcess) + ((1 - mProcess) * 0x33)), backPaintColor, backPaintColor, backPaintColor));
		canvas.drawCircle(width / 2, height / 2, perfHorLen, mBackPaint);
		
		mWhitePaint.setStrokeWidth(perfHorLen / 10);
		int wColor = (int) ((0x66 * mProcess) + ((1 - mProcess) * 0xFF));
		mWhitePaint.setColor(Color.argb(0xFF, wColor, wColor, wColor));
		canvas.drawCircle(width / 2 - perfHorLen / 2, height / 2, perfHorLen / 10, mWhitePaint);
		canvas.drawCircle(width / 2 + perfHorLen / 2, height / 2, perfHorLen / 10, mWhitePaint);
		canvas.drawCircle(width / 2, height / 2, perfHorLen / 10, mWhitePaint);
	}
}
