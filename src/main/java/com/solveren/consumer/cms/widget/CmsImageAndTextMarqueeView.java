/*
 * Rotates headline items in a ViewFlipper, with one child view per item, built either as
 * plain-text views or as image-and-text views. init reads the styled attributes once to set the
 * flip interval, an optional animation duration, the text size, the colour and the gravity. The
 * display flags come from setters and only take effect when start() rebuilds the children. Callers
 * either pass a list through startWithList, or pass one string through startWithText, which waits
 * for layout to learn the width, shortens the text and wraps it in a bean. start() then builds the
 * children with index-reporting click listeners and flips only when there is more than one item.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.normelin.royal_home.R;
import com.solveren.bean.cms.CmsTopLineResponse;
import com.alrevex.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文新闻轮播
 */
public class CmsImageAndTextMarqueeView extends ViewFlipper {

    /**
     * Values of the mvGravity attribute, mapped to Gravity flags in init; any other value falls
     * back to left.
     */
    private static final int TEXT_GRAVITY_LEFT = 0;
    private static final int TEXT_GRAVITY_CENTER = 1;
    private static final int TEXT_GRAVITY_RIGHT = 2;

    /**
     * Shared by start(), clear() and startWithFixedWidth. setNotices stores the caller's list
     * reference, so clear() and startWithFixedWidth then empty the caller's own list.
     */
    private List<CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean> notices;
    private OnItemClickListener onItemClickListener;
    private OnTitleClickListener onTitleClickListener;
    /**
     * Set only when the XML gives mvAnimDuration; otherwise resetAnimation keeps the durations in
     * the animation resources.
     */
    private boolean isSetAnimDuration = false;
    private int interval = 2000;
    private int animDuration = 500;
    /**
     * Kept in sp. startWithFixedWidth divides the width in dp by it to estimate how many
     * characters fit on a line.
     */
    private int textSize = 14;
    private int textColor = Color.WHITE;
    private boolean singleLine = false;
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;//默认居左
    private Context mContext;
    private boolean mIsShowTextType = false;
    private boolean mIsShowTitle = true;
    /**
     * Maximum number of lines for the content text, passed to each image-and-text child in
     * createView.
     */
    private int mContentLines = 3;
    /**
     * When true, the title and the content each get their own listener that reports to
     * OnTitleClickListener, in place of a whole-item click.
     */
    private boolean mIsShowViewTwoLines = false;//是否显示两条标题

    public CmsImageAndTextMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        if (notices == null) {
            notices = new ArrayList<>();
        }
        // Reads from the MarqueeViewStyle styleable; the array is recycled once every value has
        // been read.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);

        interval = ta.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
        isSetAnimDuration = ta.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        singleLine = ta.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);
        animDuration = ta.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
        if (ta.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // The dimension is read in pixels and then converted back through DensityUtil.px2sp so
            // that textSize stays in sp.
            textSize = (int) ta.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = DensityUtil.px2sp(mContext, textSize);
        }
        textColor = ta.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);

        // gravity类型
        int gravityType = ta.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0);
        switch (gravityType) {
            case TEXT_GRAVITY_CENTER:
                this.gravity = Gravity.CENTER;
                break;
            case TEXT_GRAVITY_LEFT:
                this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case TEXT_GRAVITY_RIGHT:
                this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            default:
                this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
        }

        ta.recycle();

        // The interval from XML, or 2000 ms by default, becomes the flip interval.
        setFlipInterval(interval);

    }

    /**
     * 此方法可以在任意位置调用
     */
    public void startWithText(final String notice) {
        if (TextUtils.isEmpty(notice)) return;
        // The width is zero before the first layout pass, so the work waits for a global layout
        // callback. The listener removes itself so that it runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        startWithFixedWidth(notice, getWidth());
                    }
                });
    }

    /**
     * 使用列表滚动
     */
    public void startWithList(List<CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean> notices) {
        setNotices(notices);
        start();
    }

    /**
     * 启动
     *
     * @param width
     */
    private void startWithFixedWidth(String notice, int width) {
        // This local holds the notice length in characters and hides the interval field.
        int interval = notice.length();
        int w = DensityUtil.px2dp(mContext, width);
        // For example, a view 360 dp wide with 14 sp text gives maxCount 25, so a 30-character
        // notice becomes its first 23 characters plus "...".
        int maxCount = w / textSize;
        // A zero width means the view was laid out with no width. The division above cannot fail
        // here because it divides by textSize.
        if (w == 0) {
            throw new RuntimeException("Please set MarqueeView width !");
        }
        // The list is cleared so that this single notice replaces any earlier items.
        notices.clear();
        if (interval > maxCount) {
            notice = notice.substring(0, maxCount - 2) + "...";
        }
        CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean bean = new CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean();
        // The bean gets a fixed share title and uses the notice text as its title; the intro and
        // the image stay unset.
        bean.setShareTitle("默认标题");
        bean.setTitle(notice);
        notices.add(bean);
        start();
    }

    /**
     * 启动
     */
    public boolean start() {
        // With nothing to show it returns false and leaves the existing children as they are.
        if (notices == null || notices.size() == 0)
            return false;

        // Children and animations are rebuilt on every call, so setter changes made since the last
        // start are applied here.
        removeAllViews();
        resetAnimation();

        for (int i = 0; i < notices.size(); i++) {
            if (mIsShowTextType) {
                // The index is captured on each pass so that each listener reports its own
                // position.
                final int index = i;
                CmsTextNewsView cmsTextNewsView = createTextView(notices.get(i), i);
                cmsTextNewsView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(index, v);
                        }
                    }
                });

                addView(cmsTextNewsView);

            } else {
                CmsImageAndTextNewsView newsView = createView(notices.get(i), i);
                // In two-line mode no whole-item listener is set; the title and the content report
                // separately.
                if (mIsShowViewTwoLines) {
                    final int index = i;
                    newsView.findViewById(com.solveren.consumer.R.id.tv_title).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onTitleClickListener != null) {
                                onTitleClickListener.onTitleClick(index, v);
                            }
                        }
                    });
                    newsView.findViewById(com.solveren.consumer.R.id.tv_content).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onTitleClickListener != null) {
                                onTitleClickListener.onTitle2Click(index, v);
                            }
                        }
                    });

                } else {
                    final int index = i;
                    newsView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(index, v);
                            }
                        }
                    });
                }
                addView(newsView);
            }

        }
        // With one item the flipper stays still; with more items it cycles at the flip interval.
        if (notices.size() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
        return true;
    }

    /**
     * 清空
     */
    public void clear() {
        // Removes the views and empties the list, so a later start() returns false until new
        // notices are set.
        removeAllViews();
        resetAnimation();
        notices.clear();
    }

    /**
     * Loads fresh in and out animations on each call; the XML duration replaces theirs only when
     * isSetAnimDuration is true.
     */
    private void resetAnimation() {
        clearAnimation();

        Animation animIn = AnimationUtils.loadAnimation(mContext, com.solveren.consumer.R.anim.anim_marquee_in);
        if (isSetAnimDuration) {
            animIn.setDuration(animDuration);
        }
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(mContext, com.solveren.consumer.R.anim.anim_marquee_out);
        if (isSetAnimDuration) {
            animOut.setDuration(animDuration);
        }
        setOutAnimation(animOut);
    }

    /**
     * 创建文字通知view，适用纯文字轮播
     */
    private CmsTextNewsView createTextView(CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean notice, int position) {
        CmsTextNewsView newsView = new CmsTextNewsView(mContext);
        newsView.setGravity(gravity);
        // Text children show the title and the intro; the image is not passed.
        newsView.setContent(notice.getTitle(), notice.getIntro());
        newsView.setTag(position);//位置
        return newsView;
    }

    /**
     * 创建图文通知view
     */
    private CmsImageAndTextNewsView createView(CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean notice, int position) {
        CmsImageAndTextNewsView newsView = new CmsImageAndTextNewsView(mContext);
        newsView.setGravity(gravity);//布局位置
        newsView.setViewInfo(mIsShowTitle, mContentLines);
        // This value comes from setIshowOneContent.
        newsView.setIsShowNoTitleOneContent(mIsShowNoTitleOneContent);
        newsView.setIsShowTwoLine(mIsShowViewTwoLines);
        // Both branches pass the same title, intro and image.
        if (mIsShowViewTwoLines) {
            newsView.setContent(notice.getTitle(), notice.getIntro(), notice.getImg());
        } else {
            newsView.setContent(notice.getTitle(), notice.getIntro(), notice.getImg());
        }
        // The tag holds the list index, and getPosition reads it back.
        newsView.setTag(position);//位置
        return newsView;
    }

    /**
     * 获取当前轮播下标
     */
    public int getPosition() {
        // Call this only after start() has added children, because the tag it casts is set in
        // createView or createTextView.
        return (int) getCurrentView().getTag();
    }

    public List<CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean> getNotices() {
        return notices;
    }

    /**
     * The list is stored as given and takes effect on the next start().
     */
    public void setNotices(List<CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean> notices) {
        this.notices = notices;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position, View view);

    }

    /**
     * Used only in two-line mode: onTitleClick fires for the title view and onTitle2Click for the
     * content view.
     */
    public interface OnTitleClickListener {

        void onTitleClick(int position, View view);

        void onTitle2Click(int position, View view);

    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    /**
     * When true, start() builds CmsTextNewsView children; the change applies on the next start().
     */
    public void setshowType(boolean isShowTextType) {
        mIsShowTextType = isShowTextType;
    }


    /**
     * Both values are handed to each image-and-text child through setViewInfo on the next start().
     */
    public void setImageAndTextViewInfo(boolean isShowTitle, int contentLines) {
        mIsShowTitle = isShowTitle;
        mContentLines = contentLines;
    }

    private boolean mIsShowNoTitleOneContent = false;

    public void setIshowOneContent(boolean isShowNoTitleOneContent) {
        mIsShowNoTitleOneContent = isShowNoTitleOneContent;
    }


    /**
     * 是否显示两个控件
     * @param isShowViewTwoLines
     */
    public void setIsShowViewTwoLines(boolean isShowViewTwoLines) {
        // This flag is read by start() and createView, so call it before start().
        mIsShowViewTwoLines = isShowViewTwoLines;
    }
}
