/*
 * Draws a round share button, an arrow leaving an open box, colored by the same progress blend as
 * the other circle buttons. setProcess stores the value and posts a redraw; onDraw fills the
 * circle, then strokes three paths whose points are multiples of small fractions of the radius.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CircleShareView extends View {

	private Paint mBackPaint, mWhitePaint;

	private float mProcess = 0f;

	public CircleShareView(Context context) {
		super(context);

		init();
	}

	public CircleShareView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public CircleShareView(Context context, AttributeSet attrs, int defStyleAttr) {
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

		mBackPaint.setAntiAlias(true);

		mWhitePaint.setAntiAlias(true);
		mWhitePaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// The halving is integer division done before the conversion to float, so a 101 pixel side
		// gives 50.
		float perfHorLen = Math.min(width, height) / 2;

		int backPaintColor = (int) (0xFF * mProcess);
		mBackPaint.setColor(Color.argb((int) ((0xFF * mProcess) + ((1 - mProcess) * 0x33)), backPaintColor,
				backPaintColor, backPaintColor));
		canvas.drawCircle(width / 2, height / 2, perfHorLen, mBackPaint);

		mWhitePaint.setStrokeWidth(perfHorLen / 10);
		int wColor = (int) ((0x66 * mProcess) + ((1 - mProcess) * 0xFF));
		mWhitePaint.setColor(Color.argb(0xFF, wColor, wColor, wColor));

		// For radius 60 these are 10, 6 and 4; the paths below are placed around (perfHorLen,
		// perfHorLen), which is the canvas center only when width equals height.
		float mXl = 5f * perfHorLen / 30;
		float mSh = 3f * perfHorLen / 30;
		float mXz = 2f * perfHorLen / 30;

		// Arrow shaft; for radius 60 it runs through (50,70), (56,60), (62,56), (74,52) and
		// (86,48).
		Path path5 = new Path();
		path5.moveTo(perfHorLen - mXl, perfHorLen + mXl);
		path5.lineTo((perfHorLen - mXl) + mSh, perfHorLen);
		path5.lineTo((perfHorLen - mXl) + (mSh * 2), perfHorLen - (mXz));
		path5.lineTo((perfHorLen - mXl) + (mSh * 4), perfHorLen - (mXz * 2));
		path5.lineTo((perfHorLen - mXl) + (mSh * 6), perfHorLen - (mXz * 3));
		canvas.drawPath(path5, mWhitePaint);

		// Arrowhead whose tip is the shaft's end; for radius 60 it runs (68,44), (86,48), (68,68).
		Path path3 = new Path();
		path3.moveTo((perfHorLen - mXl) + mSh * 3, perfHorLen - (mXz * 4));
		path3.lineTo(perfHorLen - mXl + (mSh * 6), perfHorLen - (mXz * 3));
		path3.lineTo((perfHorLen - mXl) + (mSh * 3), perfHorLen + (mXz * 2));
		canvas.drawPath(path3, mWhitePaint);

		// Open box the arrow leaves from; for radius 60 it runs (62,24), (38,24), (38,96),
		// (80,96), (80,68), leaving the top right side open.
		Path path2 = new Path();
		path2.moveTo(perfHorLen - mXl + mSh * 2, perfHorLen - (mXz * 6));
		path2.lineTo((perfHorLen - mXl) - (mSh * 2), perfHorLen - (mXz * 6));
		path2.lineTo((perfHorLen - mXl) - (mSh * 2), perfHorLen + (mXz * 6));
		path2.lineTo((perfHorLen - mXl) + (mSh * 5), perfHorLen + (mXz * 6));
		path2.lineTo((perfHorLen - mXl) + (mSh * 5), perfHorLen + (mXz * 2));
		canvas.drawPath(path2, mWhitePaint);
	}
}
