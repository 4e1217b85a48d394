/*
 * Builds an image carousel from two stacked children: a looping pager and a dot indicator bound to
 * it. Both are styled from XML attributes at construction, and most setters then pass values
 * straight through to one of the two children. Data enters through setBannerDataList, which copies
 * the list into a BannerAdapter, attaches the adapter, refreshes the indicator and jumps to a page
 * near the middle of a huge virtual count so the user can swipe either way. Each page is an
 * ImageView filled by the caller's OnSetBannerItemViewListener. On the first layout after new
 * data, the pager's height is set from the measured width and the width:height ratio.
 */
package com.solveren.views.viewpager;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solveren.views.R;
import com.solveren.views.viewpager.indicator.animation.AnimationType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 类: 图片轮播ViewPager 支持无限循环滚动,支持页面指示器,支持宽高比自由调节,
 * 支持条目点击事件,支持滑动边界处理
 */
public class BannerViewPager<T> extends FrameLayout {
    /**
     * Holds the pages and also receives the autoplay and scrolling settings read in initAttr.
     */
    private MBaseViewPager mMBaseViewPager;
    private PageIndicatorView mPageIndicatorView;
    /**
     * indicatorParams is shared by initAttr and the indicator setters, so each setter changes one
     * field and keeps the rest; mbaseViewPagerParams is rebuilt on every call to
     * setViewPagerLayoutParams.
     */
    private FrameLayout.LayoutParams mbaseViewPagerParams, indicatorParams;

    /**
     * Created once in initView and reused for every data set; only the contents of its list are
     * replaced.
     */
    private LooperPagerAdapter<T> adapter;
    /**
     * Read when a page is bound in getView, so it reaches only pages bound after it is set.
     */
    private OnBannerItemViewClickListener onBannerItemViewClickListener;
    /**
     * Stored by setBannerDataList and read by BannerAdapter.getView each time a page is bound.
     */
    private OnSetBannerItemViewListener<T> onSetBannerItemViewListener;
    /**
     * Cached copy of the last value passed to setIndicatorIsShow; the getter returns this instead
     * of asking the view.
     */
    private boolean indicatorIsShow;

    //宽
    private int scaleWidth;
    //高
    private int scaleHeight;

    //默认缩放宽
    private static final int DEFAULT_SCALE_WIDTH = 2;
    //默认缩放高
    private static final int DEFAULT_SCALE_HEIGHT = 1;
    /**
     * False until the first layout after construction or after new data; onLayout then sizes the
     * pager once and sets it to true.
     */
    private boolean isChildLayoutParamsSet = false;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run first, because initAttr pushes every attribute into the pager and
        // indicator that initView creates.
        initView(context, attrs);
        initAttr(context, attrs);
    }

    public BannerViewPager(Context context) {
        // With no XML attributes, initAttr's default values apply unless the theme supplies them.
        this(context, null);
    }

    /**
     * 初始化view
     */
    private void initView(Context context, AttributeSet attrs) {

        mMBaseViewPager = new MBaseViewPager(context);
        // Added first, so it sits below the indicator in the FrameLayout's drawing order.
        addView(mMBaseViewPager);

        mPageIndicatorView = new PageIndicatorView(context);
        // Added after the pager so it draws over it; it is bound to the pager next, while the
        // looping adapter created after that is not attached until setBannerDataList.
        addView(mPageIndicatorView);

        //页面指示器跟随viewpager动画
        mPageIndicatorView.setViewPager(mMBaseViewPager);
        //设置适配器
        adapter = new BannerAdapter(context, true);

    }

    /**
     * 初始化属性
     */
    private void initAttr(Context context, AttributeSet attrs) {
        //获取属性集合
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerViewPager);
        // The defaults give a 2:1 ratio; these locals shadow the fields, which are filled only
        // through setScaleWH below.
        int scaleWidth = typedArray.getInt(R.styleable.BannerViewPager_BannerViewPager_scale_width, DEFAULT_SCALE_WIDTH);
        int scaleHeight = typedArray.getInt(R.styleable.BannerViewPager_BannerViewPager_scale_height, DEFAULT_SCALE_HEIGHT);
        // The interval defaults to 5000 and is passed unchanged to the pager's setInterval.
        int interval = typedArray.getInteger(R.styleable.BannerViewPager_BannerViewPager_interval, 5000);
        int direction = typedArray.getInt(R.styleable.BannerViewPager_BannerViewPager_direction, MBaseViewPager.RIGHT);
        boolean isCycle = typedArray.getBoolean(R.styleable.BannerViewPager_BannerViewPager_isCycle, true);
        boolean stopScrollWhenTouch = typedArray.getBoolean(R.styleable.BannerViewPager_BannerViewPager_stopScrollWhenTouch, true);
        int slideBorderMode = typedArray.getInt(R.styleable.BannerViewPager_BannerViewPager_slideBorderMode, MBaseViewPager.SLIDE_BORDER_MODE_NONE);
        // -1 marks the attribute as not given, and the pager's own switch duration is then left
        // untouched.
        int scrollDuration = typedArray.getInt(R.styleable.BannerViewPager_BannerViewPager_scrollDuration, -1);
        boolean isBorderAnimation = typedArray.getBoolean(R.styleable.BannerViewPager_BannerViewPager_isBorderAnimation, true);
        boolean canScroll = typedArray.getBoolean(R.styleable.BannerViewPager_BannerViewPager_canScroll, true);

        boolean indicator_isShow = typedArray.getBoolean(R.styleable.BannerViewPager_BannerViewPager_indicator_isShow, true);
        // Gravity and the four margins default to -1 and are copied into indicatorParams as they
        // stand.
        int indicator_layout_gravity = typedArray.getInt(R.styleable.BannerViewPager_BannerViewPager_indicator_layout_gravity, -1);
        int indicator_layout_marginleft = typedArray.getDimensionPixelOffset(R.styleable.BannerViewPager_BannerViewPager_indicator_layout_marginLeft, -1);
        int indicator_layout_margintop = typedArray.getDimensionPixelOffset(R.styleable.BannerViewPager_BannerViewPager_indicator_layout_marginTop, -1);
        int indicator_layout_marginright = typedArray.getDimensionPixelOffset(R.styleable.BannerViewPager_BannerViewPager_indicator_layout_marginRight, -1);
        int indicator_layout_marginbottom = typedArray.getDimensionPixelOffset(R.styleable.BannerViewPager_BannerViewPager_indicator_layout_marginBottom, -1);
        // Dimension defaults are dp values converted with the system display metrics; at density
        // 3, the 6 dp radius becomes 18 px.
        float indicator_lineHeight = typedArray.getDimension(R.styleable.BannerViewPager_BannerViewPager_indicator_lineHeight, dpToPx(3));
        // The radius and padding are truncated to whole pixels here, though their setters take
        // floats.
        int indicator_radius = (int) typedArray.getDimension(R.styleable.BannerViewPager_BannerViewPager_indicator_radius, dpToPx(6));
        int indicator_padding = (int) typedArray.getDimension(R.styleable.BannerViewPager_BannerViewPager_indicator_padding, dpToPx(8));
        float indicator_scaleFactor = typedArray.getFloat(R.styleable.BannerViewPager_BannerViewPager_indicator_scaleFactor, 0.7f);
        int indicator_unselectedColor = typedArray.getColor(R.styleable.BannerViewPager_BannerViewPager_indicator_unselectedColor, Color.parseColor("#33ffffff"));
        int indicator_selectedColor = typedArray.getColor(R.styleable.BannerViewPager_BannerViewPager_indicator_selectedColor, Color.parseColor("#ffffff"));
        // Read as an integer that defaults to the ordinal of AnimationType.NONE, then turned back
        // into an AnimationType by the indicator view.
        int indicator_animationType = typedArray.getInt(R.styleable.BannerViewPager_BannerViewPager_indicator_animationType, AnimationType.NONE.ordinal());
        AnimationType animationType = mPageIndicatorView.getAnimationType(indicator_animationType);
        // Recycled after the last read; every value needed later is already held in a local.
        typedArray.recycle();

        //设置宽高
        setScaleWH(scaleWidth, scaleHeight);
        //设置轮播间隔
        setInterval(interval);
        //设置轮播方向
        setDirection(direction);
        //设置是否轮播
        setCycle(isCycle);
        //设置是否触摸停止滚动
        setStopScrollWhenTouch(stopScrollWhenTouch);
        //设置滑动边界模式
        setSlideBorderMode(slideBorderMode);
        //设置页面切换时长
        if (scrollDuration != -1) {
            setScrollDuration(scrollDuration);
        }
        //设置边界动画
        setBorderAnimation(isBorderAnimation);
        //设置是否可以滚动
        setCanScroll(canScroll);
        //是否显示页面指示view
        setIndicatorIsShow(indicator_isShow);
        //页面指示view 线的高度
        setIndicatorLineHeight(indicator_lineHeight);
        //页面指示view 点的半径
        setIndicatorRadius(indicator_radius);
        //页面指示view 点之间的间距
        setIndicatorPadding(indicator_padding);
        //页面指示view 点的缩放比例
        setIndicatorScaleFactor(indicator_scaleFactor);
        //页面指示view 非选中点的颜色
        setIndicatorUnselectedColor(indicator_unselectedColor);
        //页面指示view 选中点的颜色
        setIndicatorSelectedColor(indicator_selectedColor);
        //页面指示view 点的动画效果
        setIndicatorAnimationType(animationType);

        //页面指示view
        indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Gravity and margins go into one shared params object, so the single-value setters below
        // can later change one of them without losing the others.
        indicatorParams.gravity = indicator_layout_gravity;

        indicatorParams.leftMargin = indicator_layout_marginleft;
        indicatorParams.topMargin = indicator_layout_margintop;
        indicatorParams.rightMargin = indicator_layout_marginright;
        indicatorParams.bottomMargin = indicator_layout_marginbottom;

        mPageIndicatorView.setLayoutParams(indicatorParams);


    }

    /**
     * 设置页面指示器所在的位置
     */
    public void setIndicatorLayoutGravity(int Indicator_LayoutGravity) {
        // Creates wrap-content params lazily if none exist yet.
        if (indicatorParams == null) {
            indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        indicatorParams.gravity = Indicator_LayoutGravity;
        // The params are set again, not only mutated, so the indicator requests a new layout and
        // the change appears.
        mPageIndicatorView.setLayoutParams(indicatorParams);
    }

    /**
     * 设置页面指示器左边距
     */
    public void setIndicatorLayoutMarginLeft(int Indicator_LayoutMarginLeft) {
        if (indicatorParams == null) {
            indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        indicatorParams.leftMargin = Indicator_LayoutMarginLeft;
        // Same pattern as the gravity setter: one field changes and the rest of indicatorParams is
        // kept.
        mPageIndicatorView.setLayoutParams(indicatorParams);
    }

    /**
     * 设置页面指示器顶边距
     */
    public void setIndicatorLayoutMarginTop(int Indicator_LayoutMarginTop) {
        if (indicatorParams == null) {
            indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        indicatorParams.topMargin = Indicator_LayoutMarginTop;
        mPageIndicatorView.setLayoutParams(indicatorParams);
    }

    /**
     * 设置页面指示器右边距
     */
    public void setIndicatorLayoutMarginRight(int Indicator_LayoutMarginRight) {
        if (indicatorParams == null) {
            indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        indicatorParams.rightMargin = Indicator_LayoutMarginRight;
        mPageIndicatorView.setLayoutParams(indicatorParams);
    }

    /**
     * 设置页面指示器底边距
     */
    public void setIndicatorLayoutMarginBottom(int Indicator_LayoutMarginBottom) {
        if (indicatorParams == null) {
            indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        indicatorParams.bottomMargin = Indicator_LayoutMarginBottom;
        mPageIndicatorView.setLayoutParams(indicatorParams);
    }

    /**
     * 设置宽高比
     */
    public void setScaleWH(int scaleWidth, int scaleHeight) {
        // Only stored here; the ratio is applied when onLayout calls setViewPagerLayoutParams,
        // which happens again only after new data resets isChildLayoutParamsSet.
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
    }

    /**
     * 获取轮播间隔时间
     */
    public int getInterval() {
        // These pager getters and setters keep no state in this class; the pager holds each value.
        return mMBaseViewPager.getInterval();
    }

    /**
     * 设置轮播间隔时间
     */
    public void setInterval(int interval) {
        mMBaseViewPager.setInterval(interval);
    }

    /**
     * 获取轮播方向
     */
    public int getDirection() {
        return mMBaseViewPager.getDirection();
    }

    /**
     * 设置轮播方向
     */
    public void setDirection(int direction) {
        mMBaseViewPager.setDirection(direction);
    }

    /**
     * 是否循环轮播
     */
    public boolean isCycle() {
        return mMBaseViewPager.isCycle();
    }

    /**
     * 设置是否循环轮播
     */
    public void setCycle(boolean isCycle) {
        mMBaseViewPager.setCycle(isCycle);
    }

    /**
     * 当用户主动触摸viewpager的时候是否停止轮播
     */
    public boolean isStopScrollWhenTouch() {
        return mMBaseViewPager.isStopScrollWhenTouch();
    }

    /**
     * 设置当用户主动触摸viewpager的时候是否停止轮播
     */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        mMBaseViewPager.setStopScrollWhenTouch(stopScrollWhenTouch);
    }

    /**
     * 获取viewpager边界滑动模式
     */
    public int getSlideBorderMode() {
        return mMBaseViewPager.getSlideBorderMode();
    }

    /**
     * 设置viewpager边界滑动模式
     */
    public void setSlideBorderMode(int slideBorderMode) {
        mMBaseViewPager.setSlideBorderMode(slideBorderMode);
    }

    /**
     * viewpager滑动到边界时是否开启动画
     */
    public boolean isBorderAnimation() {
        return mMBaseViewPager.isBorderAnimation();
    }

    /**
     * 设置viewpager滑动到边界时是否开启动画
     */
    public void setBorderAnimation(boolean isBorderAnimation) {
        mMBaseViewPager.setBorderAnimation(isBorderAnimation);
    }


    /**
     * 获取viewpager切换播放时间
     */
    public int getScrollDuration() {
        return mMBaseViewPager.getScrollDuration();
    }

    /**
     * 设置viewpager切换播放时间
     */
    public void setScrollDuration(int duration) {
        mMBaseViewPager.setScrollDuration(duration);
    }

    /**
     * 设置viewpager是否可以滑动
     */
    public void setCanScroll(boolean canScroll) {
        mMBaseViewPager.setCanScroll(canScroll);
    }

    /**
     * viewpager是否可以滑动
     */
    public boolean isCanScroll() {
        return mMBaseViewPager.isCanScroll();
    }

    /**
     * 设置页面指示View是否显示
     */
    public void setIndicatorIsShow(boolean isShow) {
        // The flag is cached first so getIndicatorIsShow matches the last call.
        indicatorIsShow = isShow;
        if (isShow) {
            mPageIndicatorView.setVisibility(VISIBLE);
        } else {
            // GONE, not INVISIBLE, so the hidden indicator takes no layout space.
            mPageIndicatorView.setVisibility(GONE);
        }
    }

    /**
     * 获取页面指示View是否显示
     */
    public boolean getIndicatorIsShow() {
        return indicatorIsShow;
    }

    /**
     * 设置线的高度
     */
    public void setIndicatorLineHeight(float lineHeight) {
        mPageIndicatorView.setLineHeight(lineHeight);
    }

    /**
     * 获取线的高度
     */
    public float getIndicatorLineHeight() {
        return mPageIndicatorView.getLineHeight();
    }

    /**
     * 设置圆点半径
     */
    public void setIndicatorRadius(float radius) {
        mPageIndicatorView.setRadius(radius);
    }

    /**
     * 获取圆点半径
     */
    public int getIndicatorRadius() {
        // The radius is set as a float but read back from the indicator as an int.
        return mPageIndicatorView.getRadius();
    }

    /**
     * 设置每个指示点之间的间距
     */
    public void setIndicatorPadding(float padding) {
        mPageIndicatorView.setPadding(padding);
    }

    /**
     * 获取每个指示点之间的间距
     */
    public int getIndicatorPadding() {
        return mPageIndicatorView.getPadding();
    }

    /**
     * 设置选中点缩放率
     */
    public void setIndicatorScaleFactor(float ScaleFactor) {
        mPageIndicatorView.setScaleFactor(ScaleFactor);
    }

    /**
     * 获取选中点缩放率
     */
    public float getIndicatorScaleFactor() {
        return mPageIndicatorView.getScaleFactor();
    }

    /**
     * 设置未选中点颜色
     */
    public void setIndicatorUnselectedColor(int UnselectedColor) {
        mPageIndicatorView.setUnselectedColor(UnselectedColor);
    }

    /**
     * 获取未选中点颜色
     */
    public int getIndicatorUnselectedColor() {
        return mPageIndicatorView.getUnselectedColor();
    }

    /**
     * 设置选中点颜色
     */
    public void setIndicatorSelectedColor(int SelectedColor) {
        mPageIndicatorView.setSelectedColor(SelectedColor);
    }

    /**
     * 获取选中点颜色
     */
    public int getIndicatorSelectedColor() {
        return mPageIndicatorView.getSelectedColor();
    }

    /**
     * 设置指示器的动画类型
     */
    public void setIndicatorAnimationType(AnimationType animationType) {
        mPageIndicatorView.setAnimationType(animationType);
    }

    /**
     * 获取指示器的动画类型
     */
    public AnimationType getIndicatorAnimationType() {
        return mPageIndicatorView.getAnimationType();
    }

    /**
     * 获取适配器
     */
    public LooperPagerAdapter<T> getAdapter() {
        // Returns the live adapter; its list is the same one that getBannerDataList returns.
        return adapter;
    }

    /**
     * 获取viewpager
     */
    public ViewPager getViewPager() {
        return mMBaseViewPager;
    }

    /**
     * 获取点指示器
     */
    public PageIndicatorView getIndicator() {
        return mPageIndicatorView;
    }


    /**
     * 开始轮播
     */
    public void startAutoScroll() {
        mMBaseViewPager.startAutoScroll();
    }

    /**
     * 停止轮播
     */
    public void stopAutoScroll() {
        mMBaseViewPager.stopAutoScroll();
    }


    /**
     * 设置图片轮播数据列表
     */
    public void setBannerDataList(List<T> bannerDataList, OnSetBannerItemViewListener<T> onSetBannerItemViewListener) {
        if (adapter == null) {
            return;
        }

        //设置事件回调
        this.onSetBannerItemViewListener = onSetBannerItemViewListener;

        //当数据为空时则隐藏组件
        if (bannerDataList.size() <= 0) {
            // An empty list hides the whole carousel and returns before the adapter's list is
            // cleared, so the previous items stay in the adapter.
            setVisibility(GONE);
            return;
        } else {
            // A later non-empty list makes the carousel visible again.
            setVisibility(VISIBLE);
        }

        //添加数据
        adapter.getAdapterList().clear();
        // The contents are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the pages.
        adapter.getAdapterList().addAll(bannerDataList);
        // The item listener was stored above, before this call, because attaching the adapter lets
        // the pager bind pages through getView, which reads it.
        mMBaseViewPager.setAdapter(adapter);
        // Called only after setAdapter, so the indicator is refreshed against the pager's new
        // adapter.
        mPageIndicatorView.notifyDataSetChanged();

        //更新子view布局参数
        isChildLayoutParamsSet = false;
        // Clearing the flag makes the next onLayout resize the pager; the pager then jumps to the
        // center page.
        setCenterItem();
    }

    /**
     * 获取图片轮播数据列表
     */
    public List<T> getBannerDataList() {
        // Returns the adapter's live list, not a copy.
        return adapter.getAdapterList();
    }

    /**
     * 设置正中心
     */
    private void setCenterItem() {
        //计算中间位置
        int size = adapter.getRealCount();
        // Picks the largest multiple of size not above Integer.MAX_VALUE / 2, so the start page
        // maps to real item 0 with about a billion pages on each side; with 5 items, 1073741823 %
        // 5 = 3 gives 1073741820, and 1073741820 % 5 = 0.
        int centerItem = size > 0 ? Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % size : Integer.MAX_VALUE / 2;

        // mFirstLayout is private in ViewPager; forcing it to true makes setCurrentItem take the
        // first-layout path, which sets the item and lays out again without a smooth scroll
        // through the pages in between.
        try {
            //看看源码可知只有mFirstLayout为true的时候设置居中才会生效
            Field field = ViewPager.class.getDeclaredField("mFirstLayout");
            field.setAccessible(true);
            field.set(mMBaseViewPager, true);
            // Notifying first lets the pager drop pages bound for the old data, since
            // getItemPosition returns POSITION_NONE, before it moves.
            adapter.notifyDataSetChanged();
            mMBaseViewPager.setCurrentItem(centerItem);
        } catch (Exception e) {
            // If the field lookup or assignment fails, the trace is printed and setCurrentItem is
            // skipped, leaving the pager where setAdapter put it.
            e.printStackTrace();
        }
    }


    /**
     * 点击条目的接口
     */
    public interface OnBannerItemViewClickListener {
        /**
         * position is the real list index, not the virtual pager position.
         */
        void bannerItemViewClick(int position, View imageView, ViewGroup container);
    }

    /**
     * 设置图片轮播条目的接口
     */
    public interface OnSetBannerItemViewListener<T> {
        /**
         * Called for each bound page with the real list index; the callback fills an ImageView
         * that may be reused from an earlier page.
         */
        void setBannerItemView(T itemData, ImageView imageView, int position);
    }

    /**
     * 图片轮播条目的点击监听
     */
    public OnBannerItemViewClickListener getOnBannerItemViewClickListener() {
        return onBannerItemViewClickListener;
    }

    /**
     * 设置图片轮播条目的点击监听
     */
    public void setOnBannerItemViewClickListener(OnBannerItemViewClickListener onBannerItemViewClickListener) {
        // Only pages bound after this call get the click handler, so set it before
        // setBannerDataList.
        this.onBannerItemViewClickListener = onBannerItemViewClickListener;
    }

    /**
     * 添加页面滚动监听
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        // Reported positions are virtual pager positions; getAdapter().getRealPosition maps them
        // to list indices.
        mMBaseViewPager.addOnPageChangeListener(onPageChangeListener);
    }


    /**
     * Sizes the pager from the content width and the ratio: with a 1080 px width, no padding and
     * the default 2:1, height = 1080 * 1 / 2 = 540. The pager spans the full width and is pinned
     * to the top center.
     */
    private void setViewPagerLayoutParams() {
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Before measurement the width can be 0 or less, so the screen width is used instead.
        if (w <= 0) {
            w = getScreenWidth(getContext());
        }
        mbaseViewPagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        // Integer math: the multiplication happens first, and then the division truncates.
        mbaseViewPagerParams.height = w * scaleHeight / scaleWidth;
        mbaseViewPagerParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        mMBaseViewPager.setLayoutParams(mbaseViewPagerParams);
    }


    /**
     * 首次布局时按宽高比设置viewpager的布局参数
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only once per data set: setLayoutParams requests another layout, and without the
        // flag every layout pass would set the params again.
        if (!isChildLayoutParamsSet) {
            setViewPagerLayoutParams();
            isChildLayoutParamsSet = true;
        }
    }

    /**
     * 将dp转为px
     */
    public static int dpToPx(int dp) {
        // Uses the system display metrics, not this view's context, and truncates: 3 dp at density
        // 2.625 gives 7.875, returned as 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 将px转为dp
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public static int pxToDp(float px) {
        // Truncates toward zero: 20 px at density 3 gives 6.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * 获取设备的宽度
     */
    public static int getScreenWidth(Context context) {
        // Size of the default display, used when the view has no measured width yet.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }


    /**
     * 图片轮播适配器
     */
    class BannerAdapter extends LooperPagerAdapter<T> {

        /**
         * The single-argument form loops by default, through LooperPagerAdapter.
         */
        public BannerAdapter(Context context) {
            super(context);
        }

        public BannerAdapter(Context context, boolean looper) {
            super(context, looper);
        }

        /**
         * Binds one virtual position: it reuses convertView when given, maps the position to a
         * list index and lets the caller fill the ImageView.
         */
        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, final ViewGroup container) {
            ViewHolder holder;
            // A new ImageView stores its holder under a resource-id tag, and a recycled view
            // returns the same holder from that tag.
            if (convertView == null) {
                //创建条目的缓存对象
                holder = new ViewHolder();
                convertView = new ImageView(mContext);
                holder.imageView = (ImageView) convertView;
                convertView.setTag(R.id.bannerviewpager_imager_id, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.bannerviewpager_imager_id);
            }

            //获取真实的位置
            final int realPosition = getRealPosition(position);
            // Guards the -1 that getRealPosition returns for an empty list; such a page is
            // returned unfilled.
            if (realPosition >= 0 && realPosition < getAdapterList().size()) {
                //获取当前数据
                final Object itemData = getAdapterList().get(realPosition);
                if (onSetBannerItemViewListener != null) {
                    //回调方法填充条目数据
                    onSetBannerItemViewListener.setBannerItemView((T) itemData, holder.imageView, realPosition);
                }
                //设置条目的点击事件监听
                if (onBannerItemViewClickListener != null) {
                    // realPosition is captured as final, so a click reports the list index this
                    // view was bound to; a view bound while no click listener is set keeps
                    // whatever click handler it had before.
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBannerItemViewClickListener.bannerItemViewClick(realPosition, v, container);
                        }
                    });
                }
            }

            return convertView;
        }

        /**
         * Holds the page's ImageView so a recycled view does not need to be cast again.
         */
        class ViewHolder {
            private ImageView imageView;
        }
    }


}
