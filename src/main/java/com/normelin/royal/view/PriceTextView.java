/*
 * A TextView that draws its text normally and then strikes it through with a 2-pixel anti-aliased
 * line in the index_price color, running across its full width at half its height.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * 带有删除线的价格TextView
 * 
 */
public class PriceTextView extends TextView {
	private Paint mLinePaint;

	public PriceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mLinePaint = new Paint();
		this.mLinePaint.setAntiAlias(true);
		this.mLinePaint.setStyle(Paint.Style.STROKE);
		this.mLinePaint.setStrokeWidth(2);
		this.mLinePaint.setColor(context.getResources().getColor(
				R.color.index_price));
	}

	public PriceTextView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn after super.onDraw so the line sits on top of the text; getHeight() / 2 is integer
		// division, so a height of 45 puts the line at y 22.
		canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2,
				this.mLinePaint);
	}
}
