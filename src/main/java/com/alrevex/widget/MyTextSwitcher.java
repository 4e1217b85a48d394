/*
 * Compound view that rotates a list of strings through a TextSwitcher inflated from a layout, with
 * colour, pixel text size and switch interval read from XML attributes. The constructor inflates
 * the content, gives two text views the same colour and size, and sets the enter and exit
 * animations. setTextList cancels any pending rotation and starts a new NoticeRunnable. While the
 * list has two or more items, the runnable sets the next string and reposts itself on the switcher
 * every mSwitchTimeGap ms.
 */
package com.alrevex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.alrevex.views.R;

import java.util.List;

/**
 * 文字轮换
 */
public class MyTextSwitcher extends RelativeLayout {

    private TextSwitcher mTextSwitcher;
    /**
     * Kept so setTextList can remove the pending rotation before starting another.
     */
    private Runnable mNoticeRunnable;
    private int mTextColor = Color.WHITE;
    private int mTextSize = 30;
    private int mSwitchTimeGap = 3000;

    public MyTextSwitcher(Context context) {
        this(context, null);
    }

    public MyTextSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTextSwitcher);
        mTextColor = a.getColor(R.styleable.MyTextSwitcher_switchTextColor, Color.WHITE);
        // Size is read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a second
        // time; the defaults are 30 px and 3000 ms.
        mTextSize = a.getDimensionPixelOffset(R.styleable.MyTextSwitcher_switchTextSize, 30);
        mSwitchTimeGap = a.getInt(R.styleable.MyTextSwitcher_switchTimeGap, 3000);
        a.recycle();
        initViews();
    }

    private void initViews() {
        View contentView = View.inflate(this.getContext(), R.layout.layout_my_text_switcher, null);
        mTextSwitcher = (TextSwitcher) contentView.findViewById(R.id.textSwitcher);
        TextView tv1 = (TextView) contentView.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) contentView.findViewById(R.id.tv_2);
        mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.switch_in));
        mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.switch_out));
        tv1.setTextColor(mTextColor);
        tv2.setTextColor(mTextColor);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        // The inflated content fills this layout.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 设置需要轮播的文字内容
     *
     * @param noticeList
     */
    public void setTextList(List<String> noticeList) {
        if (mNoticeRunnable != null) {
            // Removing the old callback first keeps two rotations from running on the same
            // switcher.
            mTextSwitcher.removeCallbacks(mNoticeRunnable);
        }
        // A null or empty list clears the text and leaves no rotation scheduled.
        if (noticeList == null || noticeList.size() == 0) {
            mTextSwitcher.setText("");
        } else {
            mNoticeRunnable = new NoticeRunnable(noticeList);
            // post runs the first step on the UI thread after the current message, not during this
            // call.
            mTextSwitcher.post(mNoticeRunnable);
        }
    }

    class NoticeRunnable implements Runnable {
        private List<String> mTextList;
        /**
         * count is incremented before use, so the first string shown is at index 1: three items
         * show in the order 1, 2, 0, 1 and so on.
         */
        private int count = 0;

        public NoticeRunnable(List<String> noticeList) {
            mTextList = noticeList;
        }

        @Override
        public void run() {
            // A single item is shown once; with none nothing is set. In both cases the chain stops here.
            if (mTextList != null && mTextList.size() == 1) {
                mTextSwitcher.setText(mTextList.get(0) + "");
            } else if (mTextList != null && mTextList.size() >= 2) {
                count++;
                mTextSwitcher.setText(mTextList.get(count % mTextList.size()) + "");
                // Reposts the field rather than this; because setTextList replaces the field after
                // removing the old callback, the chain always follows the latest runnable.
                mTextSwitcher.postDelayed(mNoticeRunnable, mSwitchTimeGap);
            }
        }
    }
}
