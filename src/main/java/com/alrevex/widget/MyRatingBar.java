/*
 * Draws a row of square star bitmaps whose filled share is the current score over the maximum
 * score. Star images, star count and both scores come from XML attributes, and setRating and
 * setMaxRating change the scores later and trigger a redraw. Each star takes the view's height as
 * its side, and the stars are spaced evenly across the width. A partly reached star is drawn full,
 * then the empty bitmap is drawn over its right part through a clip, so the reached fraction shows
 * on the left.
 */
package com.alrevex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.alrevex.views.R;

public class MyRatingBar extends View {
	private Paint mPaint = new Paint();
	private Bitmap mFullStarBitmap; // 满星
	private Bitmap mEmptyStarBitmap; // 空星
	private int mStarNum; // 星星的数量
	private float mMaxScore; // 最大分数
	private float mCurrentScore; // 当前分数

	public MyRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获取自定义的属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MyRatingBar);
		int fullStarId = typedArray
				.getResourceId(R.styleable.MyRatingBar_fullImageId, 0);
		int emptyStarId = typedArray
				.getResourceId(R.styleable.MyRatingBar_emptyImageId, 0);
		// Defaults are 5 stars, a maximum of 10 and a current score of 3; the image ids default to
		// 0.
		mStarNum = typedArray.getInt(R.styleable.MyRatingBar_starNum, 5);
		mMaxScore = typedArray.getFloat(R.styleable.MyRatingBar_maxScore, 10);
		mCurrentScore = typedArray.getFloat(
				R.styleable.MyRatingBar_currentScore, 3);
		typedArray.recycle();
		mFullStarBitmap = BitmapFactory.decodeResource(getResources(),
				fullStarId);
		mEmptyStarBitmap = BitmapFactory.decodeResource(getResources(),
				emptyStarId);
	}
	public MyRatingBar(Context context) {
		this(context,null);
	}

	public MyRatingBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * @param currentScore  当前分数
	 */
	public void setRating(float currentScore){
		this.mCurrentScore = currentScore;
		invalidate();
	}
	/**
	 * @param maxScore  最大分数
	 */
	public void setMaxRating(float maxScore){
		this.mMaxScore = maxScore;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 获得View的宽度和高度
		int viewWidth = canvas.getWidth();
		int viewHeight = canvas.getHeight();
		// With no stars, a maximum below 1 or either bitmap missing, nothing is drawn.
		if (mMaxScore < 1 || mStarNum < 1 || mFullStarBitmap == null
				|| mEmptyStarBitmap == null) {
			return;
		}
		int gap;
		if (mStarNum > 1) {
			// Width left after the square stars is shared among the spaces between them: width
			// 500, height 80 and 5 stars give (500 - 400) / 4 = 25 px.
			gap = (viewWidth - viewHeight * mStarNum) / (mStarNum - 1);
		} else {
			gap = 0;
		}
		// Score 3 of 10 over 5 stars maps to 1.5, so star 0 is full, star 1 is half filled and
		// stars 2 to 4 are empty.
		float realStarCount = mCurrentScore * mStarNum / mMaxScore;
		for (int i = 0; i < mStarNum; i++) {
			// Star i is full when i + 1 <= realStarCount, empty when i >= realStarCount, and
			// partial otherwise.
			if (i + 1 <= realStarCount) {
				// 画满星
				canvas.drawBitmap(mFullStarBitmap, new Rect(0, 0,
						mFullStarBitmap.getWidth(), mFullStarBitmap.getHeight()),
						new Rect(((viewHeight + gap) * i), 0,
						 ((viewHeight + gap) * i + viewHeight),
								viewHeight), mPaint);
			} else if (i + 1 - realStarCount >= 1) {
				// 画空星
				canvas.drawBitmap(mEmptyStarBitmap, new Rect(0, 0,
						mEmptyStarBitmap.getWidth(), mEmptyStarBitmap.getHeight()),
						new Rect(((viewHeight + gap) * i), 0,
						 ((viewHeight + gap) * i + viewHeight),
								viewHeight), mPaint);
			} else {
				// 画部分星
				canvas.drawBitmap(mFullStarBitmap, new Rect(0, 0,
						mFullStarBitmap.getWidth(), mFullStarBitmap.getHeight()),
						new Rect(((viewHeight + gap) * i), 0,
						 ((viewHeight + gap) * i + viewHeight),
								viewHeight), mPaint);
				canvas.save();//保存成最开始的素材
				// The clip starts at the reached fraction within the star: for star 1 at 1.5 with
				// height 80 and gap 25, it spans 105 + 40 = 145 to 185, so the empty bitmap covers
				// only the right half; save and restore keep the clip from reaching later stars.
				canvas.clipRect(new Rect((int) ((viewHeight + gap) * i
						+ viewHeight * (realStarCount - i)), 0,
						 ((viewHeight + gap) * i + viewHeight),
								viewHeight));
				canvas.drawBitmap(mEmptyStarBitmap, new Rect(0, 0,
						mEmptyStarBitmap.getWidth(), mEmptyStarBitmap.getHeight()),
						new Rect(((viewHeight + gap) * i), 0,
						 ((viewHeight + gap) * i + viewHeight),
								viewHeight), mPaint);
				//返回到最原始的素材去画图层外面的图
				canvas.restore();
			
			}
		}
	}
}
