/*
 * On each enabled press, this layout grows a translucent white circle from the touch point to the
 * length of the view's diagonal over 300 ms, then clears it. Every touch is still passed on to the
 * normal layout handling.
 */
package com.normelin.royal.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 点击时从触点扩散水波纹的布局
 */
public class RippleView extends RelativeLayout {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float x;
	private float y;
	private float radius;

	public RippleView(Context context) {
		this(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layouts skip onDraw by default; this turns it on so the circle is painted.
		setWillNotDraw(false);
		paint.setColor(Color.WHITE);
		paint.setAlpha(90);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && isEnabled()) {
			x = event.getX();
			y = event.getY();
			ValueAnimator animator = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
			animator.setDuration(300);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					radius = (Float) animation.getAnimatedValue();
					// Resets the radius on the last frame so the circle vanishes instead of
					// staying at full size.
					if (animation.getAnimatedFraction() >= 1f) {
						radius = 0;
					}
					invalidate();
				}
			});
			animator.start();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (radius > 0) {
			canvas.drawCircle(x, y, radius, paint);
		}
	}
}
