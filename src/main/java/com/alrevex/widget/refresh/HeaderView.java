/*
 * Draws the pull-to-refresh header, whose height the parent keeps changing. It paints a grey
 * background and a cart image that slides in from the left as the header grows. Once the height
 * reaches mMaxHeight, it adds two text images beside the centred cart and, while animating, six
 * icons falling into the cart. init reads every size from dimension resources and decodes every
 * bitmap once. onDraw only reads that state plus the two flags set by the parent, and at full
 * height it requests another frame, so the header redraws continuously.
 */
package com.alrevex.widget.refresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.alrevex.views.R;

public class HeaderView extends View {

    private Paint mBgPaint;
    private Paint mPaint;

    /**
     * Height of the band kept clear under the cart. It is also the unit for the icon offsets, the
     * gap beside the texts and the icon fall distance. While the header is no taller than this,
     * only the background is drawn.
     */
    private int mBottomHeight;
    //购物车图标的宽高
    private int mShopCartWidth;
    private int mShopCartHeight;
    //试用拿的文字图标的宽高
    private int mText1Width;
    private int mText1Height;
    private int mText2Width;
    private int mText2Height;
    //最大的高度
    private int mMaxHeight;

    private Bitmap mShopCartBitmap;
    private Bitmap mText1Bitmap;
    private Bitmap mText2Bitmap;

    public HeaderView(Context context) {
        super(context);
        init();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 动画效果对应的时间
     */
    private final long CycleTime = 1000;

    /**
     * Per-icon size, bitmap and horizontal offset from the view centre, indexed 0 to 5 in the same
     * order as percents.
     */
    private int[] mIconWidth = new int[6];
    private int[] mIconHeight = new int[6];
    private Bitmap[] mIconBitmap = new Bitmap[6];
    private int[] mIconLeft = new int[6];

    /**
     * Phase of each icon within the animation cycle, roughly a sixth apart, so no two icons are at
     * the same height at the same moment.
     */
    private float[] percents = {0.83f, 0.16f, 0f, 0.66f, 0.33f, 0.5f};
    private boolean mAnimating = false;
    private boolean mHorizonReverse = false;


    /**
     * Turns the falling icons on or off and requests a redraw; the icons appear only when this is
     * true and the header is at least mMaxHeight tall.
     */
    public void setAnimating(boolean animating) {
        mAnimating = animating;
        postInvalidate();
    }

    /**
     * Only stores the flag without invalidating, so the mirrored cart shows on the next draw.
     */
    public void setHorizonReverse(boolean horizonReverse) {
        mHorizonReverse = horizonReverse;
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setAntiAlias(true);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(0xffe4e4e4);

        // mMaxHeight reads the same dimension RefreshView uses as its minimum header height, so
        // the full scene appears exactly at the height a refresh settles at.
        mMaxHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_view_min_header_height);
        mBottomHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_bottom);
        mShopCartWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_shop_cart_width);
        mShopCartHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_shop_cart_height);
        mText1Width = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_text_1_width);
        mText1Height = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_text_1_height);
        mText2Width = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_text_2_width);
        mText2Height = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_text_2_height);

        mShopCartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_head_shop_cart);
        mText1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_head_text_1);
        mText2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_head_text_2);

        mIconWidth[0] = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_icon_1_width);
        mIconWidth[1] = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_icon_2_width);
        mIconWidth[2] = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_icon_3_width);
        mIconWidth[3] = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_icon_4_width);
        mIconWidth[4] = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_icon_5_width);
        mIconWidth[5] = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_icon_6_width);

        mIconHeight[0] = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_icon_1_height);
        mIconHeight[1] = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_icon_2_height);
        mIconHeight[2] = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_icon_3_height);
        mIconHeight[3] = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_icon_4_height);
        mIconHeight[4] = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_icon_5_height);
        mIconHeight[5] = getContext().getResources().getDimensionPixelOffset(R.dimen.refresh_header_view_icon_6_height);

        mIconBitmap[0] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_head_icon_1);
        mIconBitmap[1] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_head_icon_2);
        mIconBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_head_icon_3);
        mIconBitmap[3] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_head_icon_4);
        mIconBitmap[4] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_head_icon_5);
        mIconBitmap[5] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_refresh_head_icon_6);

        // Icon offsets from the centre line in twentieths of mBottomHeight; with mBottomHeight 20
        // they are 25, 8, -18, -24, -15 and 2 pixels.
        mIconLeft[0] = mBottomHeight * 25 / 20;
        mIconLeft[1] = mBottomHeight * 8 / 20;
        mIconLeft[2] = -mBottomHeight * 18 / 20;
        mIconLeft[3] = -mBottomHeight * 24 / 20;
        mIconLeft[4] = -mBottomHeight * 15 / 20;
        mIconLeft[5] = mBottomHeight * 2 / 20;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes come from the canvas; a zero or negative height, as for the collapsed header,
        // draws nothing, not even the background.
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        if (height <= 0) {
            return;
        }
        boolean flag = false;
        canvas.drawRect(0, 0, width, height, mBgPaint);
        // Up to mBottomHeight only the background shows; between it and mMaxHeight only the cart;
        // from mMaxHeight on, the texts too and, if animating, the icons.
        if (height > mBottomHeight) {
            if (height >= mMaxHeight) {
                flag = true;
                //画两侧的文字
                int top = height - mShopCartHeight - mBottomHeight / 2;
                // Text 1 sits right of the cart and text 2 left of it, each mBottomHeight away
                // from the centred cart's edge, with their tops mBottomHeight/2 below the cart's
                // top; each bitmap is scaled from its full size into the dimension-sized
                // rectangle.
                canvas.drawBitmap(mText1Bitmap, new Rect(0, 0, mText1Bitmap.getWidth(), mText1Bitmap.getHeight()), new Rect((width + mShopCartWidth) / 2 + mBottomHeight, top, (width + mShopCartWidth) / 2 + mBottomHeight + mText1Width, top + mText1Height), null);
                canvas.drawBitmap(mText2Bitmap, new Rect(0, 0, mText2Bitmap.getWidth(), mText2Bitmap.getHeight()), new Rect((width - mShopCartWidth) / 2 - mBottomHeight - mText2Width, top, (width - mShopCartWidth) / 2 - mBottomHeight, top + mText2Height), null);

                //画运动的图标

                if (mAnimating) {
                    //画裁剪图标，超出的区域不显示
                    canvas.save();
                    // The clip ends at the cart's top edge, so an icon vanishes as it falls into
                    // the cart; save and restore keep the clip from cutting off the cart drawn
                    // afterwards.
                    canvas.clipRect(0, 0, width, height - mBottomHeight - mShopCartHeight);
                    //计算图标的位置
                    float fraction = (System.currentTimeMillis() % CycleTime) / (float) CycleTime;
                    // Position depends only on wall-clock time modulo CycleTime, not on frame
                    // rate; icons travel 10 * mBottomHeight per cycle, e.g. 200 pixels per 1000 ms
                    // when mBottomHeight is 20.
                    int speedY = mBottomHeight * 10;
                    for (int i = 0; i < 6; i++) {
                        // Adding the phase and wrapping above 1 keeps percent in 0 to 1; phase
                        // 0.83 at fraction 0.5 gives 1.33, wrapped to 0.33.
                        float percent = percents[i] + fraction;
                        if (percent > 1f) {
                            percent -= 1f;
                        }
                        float alphaPercent = 1f;
                        // Fully opaque for the first half of the cycle, then fading quadratically:
                        // percent 0.75 gives 1 - 4 * 0.0625 = 0.75 and percent 1 gives 0.
                        if (percent > 0.5f) {
                            alphaPercent = 1f - 4 * (percent - 0.5f) * (percent - 0.5f);
                        }
                        //计算绘制图标透明度
                        mPaint.setAlpha((int) (255 * alphaPercent));

                        // At percent 0 an icon's top is speedY above the cart's top, and at
                        // percent 1 it reaches the cart's top, where the clip hides it, so icons
                        // move downward.
                        int top2 = height - mShopCartHeight - mBottomHeight - (int) (speedY * (1f - percent));
                        int left2 = width / 2 + mIconLeft[i];
                        canvas.drawBitmap(mIconBitmap[i], new Rect(0, 0, mIconBitmap[i].getWidth(), mIconBitmap[i].getHeight()), new Rect(left2, top2, left2 + mIconWidth[i], top2 + mIconHeight[i]), mPaint);
                    }
                    canvas.restore();
                }

            }

            //画中间的那个购物车
            int shopTopLeft = (width - mShopCartWidth) / 2;

            // percent is 0 at or above mMaxHeight and 1 at height 0, moving the cart's left edge
            // from -mShopCartWidth, just off screen, to centred; e.g. mMaxHeight 200, height 100,
            // width 1000 and cart width 100 give 450 * 0.5 - 100 * 0.5 = 175.
            float percent = Math.min(mMaxHeight, height);
            percent = (mMaxHeight - percent) / mMaxHeight;
            int shopLeft = (int) (shopTopLeft * (1f - percent) + (-mShopCartWidth) * percent);
            // Mirroring across the view turns 175 into 1000 - 175 - 100 = 725 while a centred cart
            // stays put, so a shrinking header moves the cart out to the right.
            if (mHorizonReverse) {
                shopLeft = width - shopLeft - mShopCartWidth;
            }
            //在底部
            canvas.drawBitmap(mShopCartBitmap, new Rect(0, 0, mShopCartBitmap.getWidth(), mShopCartBitmap.getHeight()), new Rect(shopLeft, height - mBottomHeight - mShopCartHeight, shopLeft + mShopCartWidth, height - mBottomHeight), null);

            //完全展开时持续重绘
            if (flag) {
                // At full height a new frame is requested even when the icons are off, so this
                // loop stops only when the height drops below mMaxHeight.
                postInvalidate();
            }
        }
    }
}
