/*
 * Shows promotion notices in a ViewFlipper, one TextView per list item, each with an icon picked
 * by promotion type, flipping at the styled interval. init reads the styled attributes once. start
 * rebuilds every child from the notices list and reloads the in/out animations, flipping only when
 * there is more than one item. startWithText waits for the first layout, cuts one message to fit
 * the measured width and shows it as a single item. Item clicks report the item's index to the
 * listener.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:文本滚动View封装 （画廊）
 */

public class ImageTextMarqueeView extends ViewFlipper {

    public ImageTextMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * True only when the layout sets an animation duration; otherwise the animation resources keep
     * their own durations.
     */
    private boolean isSetAnimDuration = false;
    /**
     * Defaults used when the matching attribute is absent: a 2000 ms interval, a 500 ms animation,
     * 14 sp text and opaque white.
     */
    private int interval = 2000;
    private int animDuration = 500;
    private int textSize = 14;
    private int textColor = 0xffffffff;
    private boolean singleLine = false;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private static final int TEXT_GRAVITY_LEFT = 0;
    private static final int TEXT_GRAVITY_CENTER = 1;
    private static final int TEXT_GRAVITY_RIGHT = 2;
    /**
     * A public promotionType value that selects the shake icon in createTextView.
     */
    public static final int SHAKE_TYPE = 4;//摇一摇类型

    /**
     * setNotices stores the caller's list itself, so clear and startWithFixedWidth later empty
     * that same list.
     */
    private List<StoreDetailInfoBean.PromotionTypeList> notices;

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        if (notices == null) {
            notices = new ArrayList<>();
        }

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        interval = ta.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
        isSetAnimDuration = ta.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        singleLine = ta.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);
        animDuration = ta.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
        if (ta.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // The dimension arrives in pixels and is turned into sp, the unit TextView.setTextSize
            // reads by default.
            textSize = (int) ta.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = DensityUtil.px2sp(mContext, textSize);
        }
        textColor = ta.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);
        int gravityType = ta.getInt(R.styleable.MarqueeViewStyle_mvGravity, TEXT_GRAVITY_LEFT);
        // Values other than 1 and 2, including the default 0, keep left-aligned, vertically
        // centred text.
        switch (gravityType) {
            case TEXT_GRAVITY_CENTER:
                gravity = Gravity.CENTER;
                break;

            case TEXT_GRAVITY_RIGHT:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        ta.recycle();

        setFlipInterval(interval);
    }

    /**
     * 等布局完成后按控件宽度截断文本并开始播放
     */
    public void startWithText(final String notice) {
        // Null or empty text leaves the view unchanged.
        if (TextUtils.isEmpty(notice)) {
            return;
        }

        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the text is fitted once using
                // the width from the first layout pass.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                startWithFixedWidth(notice, getWidth());
            }
        });
    }

    public void startWithList(List<StoreDetailInfoBean.PromotionTypeList> notices) {
        setNotices(notices);
        start();
    }

    private void startWithFixedWidth(String showPromtionMsg, int width) {
        int length = showPromtionMsg.length();
        // Width in dp divided by text size in sp estimates characters per line. For example, 300
        // dp at 14 sp allows 21, so a 30-character message becomes its first 19 characters plus
        // "...". Math.max keeps the cut index non-negative when fewer than 2 characters fit.
        width = DensityUtil.px2dp(mContext, width);
        int length_per_line = width / textSize;

        // A zero width throws instead of showing any text.
        if (width == 0) {
            throw new RuntimeException("Please set MarqueeView width !");
        }

        notices.clear();
        if (length > length_per_line) {
            showPromtionMsg = showPromtionMsg.substring(0, Math.max(0, length_per_line - 2)) + "...";
        }
        StoreDetailInfoBean.PromotionTypeList data = new StoreDetailInfoBean.PromotionTypeList();
        // Type 0 matches no icon branch in createTextView, so the fitted text appears without an
        // icon.
        data.promotionType = 0;
        data.showPromtionMsg = showPromtionMsg;
        notices.add(data);
        start();
    }

    public boolean start() {
        boolean hasSetNotices = false;
        // A null or empty list returns false and keeps the current children; otherwise every child
        // is replaced.
        if (notices != null && notices.size() != 0) {
            removeAllViews();
            resetAnimation();
            for (int i = 0; i < notices.size(); i++) {
                final StoreDetailInfoBean.PromotionTypeList item = notices.get(i);
                TextView textView = createTextView(item, i);
                // The index is captured per item so each click reports its own position.
                final int finalI = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(finalI, textView);
                        }
                    }
                });
                addView(textView);
            }
            hasSetNotices = true;
            // With a single item, flipping is stopped so that notice stays in place.
            if (notices.size() > 1) {
                startFlipping();
            } else {
                stopFlipping();
            }
        }
        return hasSetNotices;
    }

    /**
     * Because the list is shared, a list passed to setNotices is emptied as well.
     */
    public void clear() {
        removeAllViews();
        resetAnimation();
        notices.clear();
    }

    private void resetAnimation() {
        clearAnimation();
        Animation inAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        if (isSetAnimDuration) {
            inAnim.setDuration(animDuration);
        }
        setInAnimation(inAnim);
        Animation outAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration) {
            outAnim.setDuration(animDuration);
        }
        setOutAnimation(outAnim);
    }

    private TextView createTextView(StoreDetailInfoBean.PromotionTypeList item, int pos) {
        TextView textView = new TextView(mContext);
        textView.setGravity(gravity);
        textView.setText(item.showPromtionMsg);
        Drawable drawable = null;
        // Types -1, 1, 2, 3 and SHAKE_TYPE each get an icon; any other type gets none.
        if (item.promotionType == -1) {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_dai);
        } else if (item.promotionType == 1) {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_di);
        } else if (item.promotionType == 2) {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_zeng);
        } else if (item.promotionType == 3) {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_zhe);
        } else if (SHAKE_TYPE == item.promotionType) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_shake);
        }
        if (drawable != null) {
            // setCompoundDrawables draws only within the bounds set on the drawable, so they are
            // sized here to the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(AppTools.dip2px(mContext, 10));
        }
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setSingleLine(singleLine);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The tag holds the index that getPosition reads back.
        textView.setTag(pos);
        return textView;
    }

    public int getPosition() {
        // Needs start to have added children; with none, getCurrentView has no view to return.
        int viewId = (int) getCurrentView().getTag();
        return viewId;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public List<StoreDetailInfoBean.PromotionTypeList> getNotices() {
        return notices;
    }

    public void setNotices(List<StoreDetailInfoBean.PromotionTypeList> notices) {
        this.notices = notices;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
