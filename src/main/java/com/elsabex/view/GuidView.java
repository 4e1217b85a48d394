/*
 * Draws a guide image from a drawable resource over a half-transparent black background, either at
 * the stored left/top offset or, in full-screen mode, from the view's top-left corner over its
 * whole area. The image id and position come from the constructors or from setDrawbleId, which
 * requests a redraw. The bitmap is decoded again on every onDraw.
 */
package com.elsabex.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.normelin.royal_home.R;

public class GuidView extends View {
	private int mDrawableId = 0;
	private float mLeft;
	private float mTop;
	private boolean mIsFullScreen;
	
	/**
	 * This constructor and the five-argument one apply the dark background through initView. The
	 * XML constructors do not, so an inflated view keeps whatever background its attributes give.
	 */
	public GuidView(Context context, float L, float T) {
		super(context);
		this.mLeft = L;
		this.mTop = T;
		initView();
	}

	public GuidView(Context context, int DrawableId,float L,float T,boolean isfullScreen) {
		super(context);
		this.mDrawableId = DrawableId;
		this.mLeft = L;
		this.mTop = T;
		this.mIsFullScreen = isfullScreen;
		initView();
	}

	public GuidView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GuidView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setFullScreen(boolean isfullScreen){
		mIsFullScreen = isfullScreen;
	}

	/**
	 * 设置背景颜色
	 */
	private void initView() {
		setBackgroundColor(Color.parseColor("#7f000000"));
	}

	public void setDrawbleId(int DrawableId,float L, float T) {
		this.mDrawableId = DrawableId;
		this.mLeft = L;
		this.mTop = T;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setAntiAlias(true);
		
		Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
		Resources r = this.getResources();  
		Bitmap bitmap = null;
		// An id of 0, the default when none was set, selects the built-in tips drawable.
		if (mDrawableId == 0) {
			bitmap = BitmapFactory.decodeResource(r, R.drawable.wo_tips_text01); 
		}else {
			bitmap = BitmapFactory.decodeResource(r, mDrawableId);
		}
        
        // The source and destination rectangles are both the canvas size, so the bitmap is copied
        // unscaled from its top-left corner and mLeft/mTop are ignored.
        if (mIsFullScreen) {
			canvas.drawBitmap(bitmap, new Rect(0, 0 , canvas.getWidth(),
					canvas.getHeight()), new Rect(0, 0, canvas.getWidth(),
							canvas.getHeight()), bitmapPaint);
		} else {
			//记得设置相对应的坐标
			canvas.drawBitmap(bitmap, mLeft, mTop, bitmapPaint); 
		}
	}
}
