/*
 * Draws a single-colour icon on an Android View: either a bitmap recoloured through its alpha
 * mask, or, when there is no usable bitmap, one of eight vector shapes chosen by an integer type.
 * The constructor reads styled attributes for a drawable resource, icon type, colour and stroke
 * width. The setters swap the bitmap or colour and request a redraw. onDraw prefers the bitmap and
 * falls back to a draw method picked by mImageType. Every draw method sizes its geometry from the
 * canvas and resets the shared Paint's style and colour before drawing, so the order of draws does
 * not matter.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.normelin.royal_home.R;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;

public class ColorTransferImageView extends View {

	private Paint mPaint;
	private Bitmap mBitmap;
	/**
	 * Chooses the fallback shape in onDraw, from 1 to 8. It is 0 when no attributes were given and
	 * -1 when the attribute is absent, and in both cases nothing is drawn.
	 */
	private int mImageType;
	private int mColor = Color.WHITE;
	/**
	 * Stroke width in pixels. Any value of 0 or less, such as the -1 default, makes each shape
	 * derive its own width from the canvas size instead.
	 */
	private int mLineWidth;

	public ColorTransferImageView(Context context) {
		this(context, null);
	}

	public ColorTransferImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorTransferImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorTransfer);
			int id = array.getResourceId(R.styleable.ColorTransfer_transferImageId, -1);
			// getResourceId falls back to -1, so a missing attribute leaves mBitmap null and the
			// vector path is used.
			if (id > 0) {
				mBitmap = BitmapFactory.decodeResource(getResources(), id);
			}
			mImageType = array.getInteger(R.styleable.ColorTransfer_transferImageType, -1);
			mColor = array.getColor(R.styleable.ColorTransfer_transferImageColor, Color.WHITE);
			mLineWidth = array.getDimensionPixelOffset(R.styleable.ColorTransfer_transferImageLineWidth, -1);
			array.recycle();
		}

		initPaint();
	}

	private void initPaint() {

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

	public void setImageId(int id) {
		mBitmap = BitmapFactory.decodeResource(getResources(), id);
		// postInvalidate queues a redraw and may be called off the UI thread.
		postInvalidate();
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		postInvalidate();
	}

	public void setColor(int color) {
		mColor = color;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (BitmapUtil.isUsable(mBitmap)) {
			// extractAlpha keeps only the alpha channel, so painting it with mPaint tints every
			// visible pixel in mColor. A new mask is allocated on every draw.
			Bitmap alphaBitmap = mBitmap.extractAlpha();
			Rect src = new Rect(0, 0, alphaBitmap.getWidth(), alphaBitmap.getHeight());
			// The destination is the whole canvas, so the image is stretched without keeping its
			// aspect ratio.
			Rect dest = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
			mPaint.setColor(mColor);
			canvas.drawBitmap(alphaBitmap, src, dest, mPaint);
		} else {
			switch (mImageType) {
			case 1:
				drawShare(canvas);
				break;
			case 2:
				drawMore(canvas);
				break;
			case 3:
				drawQrScan(canvas);
				break;
			
			case 4:
				drawLeftArrow(canvas);
				break;
			case 5:
				drawRightArrow(canvas);
				break;
			case 6:
				drawUpArrow(canvas);
				break;
			case 7:
				drawDownArrow(canvas);
				break;
			
			case 8:
				drawSearch(canvas);
				break;
			default:
				break;
			}
			
		}
	}

	/**
	 * 二维码
	 */
	private void drawQrScan(Canvas canvas) {
		
		int width =  canvas.getWidth();
		int height = canvas.getHeight();
		
		// This is ceiling division: a width of 100 gives 100/18 = 5, remainder 10, so 6 px.
		int lineWidth = mLineWidth > 0 ? mLineWidth : width/18 + (width % 18 > 0 ? 1 : 0);
		int cornerRadius = width / 12 + (width % 12 > 0 ? 1 : 0);;
		int len = width / 3;
		
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(lineWidth);
		
		
		// The same rounded rectangle is drawn four times, each pass clipped to one len-by-len
		// corner square, so only the four corner brackets appear. save and restore keep each clip
		// to its own pass.
		for (int i = 0; i < 4; i++) {
			canvas.save();
			switch (i) {
			case 0:
				canvas.clipRect(new RectF(0, 0, len, len));
				break;
			case 1:
				canvas.clipRect(new RectF(width - len, 0, width, len));
				break;
			case 2:
				canvas.clipRect(new RectF(0, height - len, len, height));
				break;
			case 3:
				canvas.clipRect(new RectF(width -  len, height - len, width, height));
				break;

			default:
				break;
			}
			
			// The rectangle is inset by half the stroke so the stroke stays inside the canvas.
			RectF oval3 = new RectF(lineWidth/2, lineWidth/2, width - lineWidth / 2, height - lineWidth / 2);// 设置个新的长方形
			canvas.drawRoundRect(oval3, cornerRadius, cornerRadius, mPaint);// 第二个参数是x半径，第三个参数是y半径
			canvas.restore();
		}
		
		// The middle scan line is drawn after the loop, unclipped, across the full width.
		canvas.drawLine(0, height / 2, width, height / 2, mPaint);
		

	}
	/**
	 * 更多(三个点)
	 */
	private void drawMore(Canvas canvas) {
		
		int  width =  canvas.getWidth();
		int height = canvas.getHeight();
		
		// Dot radius is ceil(width/20); a width of 60 gives 3.
		int raduis = width / 20 + (width % 20 > 0 ? 1 : 0);
		int offset = width / 4;
		mPaint.setStyle(Style.FILL);
		mPaint.setColor(mColor);
		canvas.drawCircle(width / 2, height / 2, raduis, mPaint);
		canvas.drawCircle(width / 2 + offset, height / 2, raduis, mPaint);
		canvas.drawCircle(width / 2 - offset, height / 2, raduis, mPaint);
	}
	/**
	 * 分享
	 */
	private void drawShare(Canvas canvas) {
		int  width =  canvas.getWidth();
		int height = canvas.getHeight();
		
		int lineWidth = mLineWidth > 0 ? mLineWidth : width / 30 + (width % 30 > 0 ? 1 : 0);
		
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(lineWidth);
		
		canvas.save();
		RectF oval3 = new RectF(width / 2,0,width,height * 34 / 60);// 设置个新的长方形
		// The DIFFERENCE clip cuts away the top-right area (right half, top 34/60 of the height),
		// leaving the box open where the arrow leaves it.
		canvas.clipRect(oval3, Region.Op.DIFFERENCE);
		// Vertical insets are also scaled by width, so the box is placed as intended only on a
		// square canvas.
		RectF oval2 = new RectF(12 * width /60,16 * width / 60, width - 15 * width / 60, height - 14 * width / 60);// 设置个新的长方形
		canvas.drawRoundRect(oval2, lineWidth, lineWidth, mPaint);// 第二个参数是x半径，第三个参数是y半径
		canvas.restore();
		
		Path arcPath = new Path();
		arcPath.moveTo(27 * width / 60, 37 * height / 60);
		// The curve rises from the lower middle of the box to the arrow tip at (47/60, 22/60).
		arcPath.quadTo(29 * width / 60,  height * 20 / 60, 47 * width / 60, 22 * height / 60);
		canvas.drawPath(arcPath, mPaint);
		
		Path linePath = new Path();
		// The chevron's middle point is the same tip where the curve ends, so the two paths join.
		linePath.moveTo(41 * width / 60, 14 * height / 60);
		linePath.lineTo(47 * width / 60, 22 * height / 60);
		linePath.lineTo(41 * width / 60, 29 * height / 60);
		canvas.drawPath(linePath, mPaint);
	}
	
	
	/**
	 * 向左
	 */
	private void drawLeftArrow(Canvas canvas) {
		
		int  width =  canvas.getWidth();
		int height = canvas.getHeight();
		
		int lineWidth = mLineWidth > 0 ? mLineWidth : width / 18 + (width % 18 > 0 ? 1 : 0);
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(lineWidth);
		
		Path linePath = new Path();
		// The chevron spans the full height, with its point at a quarter of the width.
		linePath.moveTo(width * 3 / 4, 0);
		linePath.lineTo(width / 4, height / 2);
		linePath.lineTo(width * 3 / 4, height);
		canvas.drawPath(linePath, mPaint);
	}
	
	/**
	 * 向右
	 */
	private void drawRightArrow(Canvas canvas) {
		
		int  width =  canvas.getWidth();
		int height = canvas.getHeight();
		
		// Unlike the other shapes, the default stroke here is derived from height, not width.
		int lineWidth = mLineWidth > 0 ? mLineWidth : height / 30 + (height % 30 > 0 ? 1 : 0);
		
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(lineWidth);
		
		Path linePath = new Path();
		linePath.moveTo(0, 0);
		// The tip is pulled in by lineWidth so the stroke is not cut off at the right edge.
		linePath.lineTo(width - lineWidth, height / 2);
		linePath.lineTo(0, height);
		canvas.drawPath(linePath, mPaint);
	}
	
	/**
	 * 向上
	 */
	private void drawUpArrow(Canvas canvas) {
		
		int  width =  canvas.getWidth();
		int height = canvas.getHeight();
		
		int lineWidth = mLineWidth > 0 ? mLineWidth : width / 30 + (width % 30 > 0 ? 1 : 0);
		
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(lineWidth);
		
		Path linePath = new Path();
		linePath.moveTo(0, height);
		// The tip is lowered by lineWidth for the same reason, at the top edge.
		linePath.lineTo(width / 2, lineWidth);
		linePath.lineTo(width, height);
		canvas.drawPath(linePath, mPaint);
	}
	
	/**
	 * 向下
	 */
	private void drawDownArrow(Canvas canvas) {
		
		int  width =  canvas.getWidth();
		int height = canvas.getHeight();
		
		int lineWidth = mLineWidth > 0 ? mLineWidth : width / 30 + (width % 30 > 0 ? 1 : 0);
		
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(lineWidth);
		
		Path linePath = new Path();
		linePath.moveTo(0, 0);
		// The tip is raised by lineWidth so it is not clipped at the bottom.
		linePath.lineTo(width / 2, height - lineWidth);
		linePath.lineTo(width, 0);
		canvas.drawPath(linePath, mPaint);
	}
	
	/**
	 * search
	 */
	private void drawSearch(Canvas canvas) {
		
		int  width =  canvas.getWidth();
		int height = canvas.getHeight();
		
		int lineWidth = mLineWidth > 0 ? mLineWidth : width / 20 + (width % 20 > 0 ? 1 : 0);;
		
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(lineWidth);
		
		int circleRadius = 22 * width / 50;
		// The lens centre is at 22/50 of the width and its radius shrinks by the stroke. A width
		// of 50 gives a centre of 22, a lineWidth of 3 and a radius of 19.
		canvas.drawCircle(circleRadius, circleRadius, circleRadius - lineWidth, mPaint);
		int delta = 35 * width / 50;
		// The handle runs from 35/50 of the width on the diagonal to the bottom-right corner.
		canvas.drawLine(delta, delta, width, height, mPaint);
	}
}
