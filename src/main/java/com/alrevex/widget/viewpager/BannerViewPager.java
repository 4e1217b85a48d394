/*
 * Shows a list of data items as an endlessly swipeable, auto-scrolling image carousel with a page
 * indicator laid over it, sized to a fixed width-to-height ratio. The constructor creates an
 * MBaseViewPager and a PageIndicatorView as stacked children, then reads XML attributes and pushes
 * them through the public setters, most of which just forward to one of those two children.
 * setBannerDataList copies items into a looping BannerAdapter, attaches it and jumps the pager to
 * a middle index so swiping works in both directions. BannerAdapter.getView maps each pager
 * position back to an item and hands its ImageView to the caller's listener. The pager's height is
 * recomputed from the measured width on the first layout after each data change.
 */
package com.alrevex.widget.viewpager;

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

import com.alrevex.views.R;
import com.alrevex.widget.viewpager.indicator.animation.AnimationType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 无限轮播图控件
 */
public class BannerViewPager<T> extends FrameLayout {

    /**
     * Called from BannerAdapter.getView each time a page view is built or reused, with the data
     * item, the page's ImageView and the item's index in the data list rather than the pager
     * position; the adapter puts nothing into the ImageView itself.
     */
    public interface OnSetBannerItemViewListener<T>{
        void setBannerItemView(T t,ImageView iv,int pos);
    }
    /**
     * Receives the data index captured when the page was bound, the clicked ImageView and the
     * pager container that built the page.
     */
    public interface OnBannerItemViewClickListener{
        void bannerItemViewClick(int position, View view, ViewGroup parent);
    }

    private static final int DEFAULT_SCALE_WIDTH = 2; // 比例宽
    private static final int DEFAULT_SCALE_HEIGHT = 1;// 比例高

    private int scaleWidth; // 比例宽
    private int scaleHeight;// 比例高

    private MBaseViewPager mMBaseViewPager;
    private PageIndicatorView mPageIndicatorView;
    /**
     * Mirrors the last value given to setIndicatorIsShow, so the getter does not read the
     * indicator's visibility.
     */
    private boolean indicatorIsShow;
    /**
     * Built in initView with looping on, so it is non-null after construction; it becomes the
     * pager's adapter only in setBannerDataList.
     */
    private LooperPagerAdapter<T> adapter;
    private OnBannerItemViewClickListener onBannerItemViewClickListener;
    private OnSetBannerItemViewListener<T> onSetBannerItemViewListener;

    /**
     * One LayoutParams object shared by initAttr and the setIndicatorLayout setters; each setter
     * changes one field and reapplies the whole object, so gravity and margins set earlier are
     * kept.
     */
    private FrameLayout.LayoutParams indicatorParams;

    /**
     * initView must run first, because initAttr pushes every attribute into the pager and
     * indicator that initView creates.
     */
    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化视图
        initView(context, attrs);
        // 初始化属性
        initAttr(context, attrs);
    }

    public BannerViewPager(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        mMBaseViewPager = new MBaseViewPager(context);
        addView(mMBaseViewPager );

        mPageIndicatorView = new PageIndicatorView(context);
        // Added after the pager, so FrameLayout draws the indicator on top of the pages.
        addView(mPageIndicatorView);
        // 设置ViewPager，监听滑动位置
        mPageIndicatorView.setViewPager(mMBaseViewPager);

        // Looping mode makes getCount report Integer.MAX_VALUE, which setCenterItem relies on to
        // start far from both ends.
        adapter = new BannerAdapter(context, true);

    }

    private void initAttr(Context context, AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used, and then the defaults given
        // below apply.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.BannerViewPager);
        int scaleWidth = a.getInt(R.styleable.BannerViewPager_BannerViewPager_scale_width, DEFAULT_SCALE_WIDTH);
        int scaleHeight = a.getInt(R.styleable.BannerViewPager_BannerViewPager_scale_height, DEFAULT_SCALE_HEIGHT);
        int interval = a.getInteger(R.styleable.BannerViewPager_BannerViewPager_interval, 1500);
        int direction = a.getInt(R.styleable.BannerViewPager_BannerViewPager_direction, 1);
        boolean isCycle = a.getBoolean(R.styleable.BannerViewPager_BannerViewPager_isCycle, true);
        boolean stopScrollWhenTouch = a.getBoolean(R.styleable.BannerViewPager_BannerViewPager_stopScrollWhenTouch, true);
        int slideBorderMode = a.getInt(R.styleable.BannerViewPager_BannerViewPager_slideBorderMode, 0);
        // -1 means no duration was given in XML.
        int scrollDuration = a.getInt(R.styleable.BannerViewPager_BannerViewPager_scrollDuration, -1);
        boolean borderAnimation = a.getBoolean(R.styleable.BannerViewPager_BannerViewPager_isBorderAnimation, true);
        boolean canScroll = a.getBoolean(R.styleable.BannerViewPager_BannerViewPager_canScroll, true);
        boolean indicatorIsShow = a.getBoolean(R.styleable.BannerViewPager_BannerViewPager_indicator_isShow, true);
        // -1 matches FrameLayout.LayoutParams' unspecified gravity, which FrameLayout places at
        // top-start.
        int indicatorLayoutGravity = a.getInt(R.styleable.BannerViewPager_BannerViewPager_indicator_layout_gravity,-1);
        int indicatorLayoutMarginLeft = a.getDimensionPixelOffset(R.styleable.BannerViewPager_BannerViewPager_indicator_layout_marginLeft,-1);
        int indicatorLayoutMarginTop = a.getDimensionPixelOffset(R.styleable.BannerViewPager_BannerViewPager_indicator_layout_marginTop,-1);
        int indicatorLayoutMarginRight = a.getDimensionPixelOffset(R.styleable.BannerViewPager_BannerViewPager_indicator_layout_marginRight,-1);
        int indicatorLayoutMarginBottom = a.getDimensionPixelOffset(R.styleable.BannerViewPager_BannerViewPager_indicator_layout_marginBottom,-1);
        // These defaults use system display metrics through dpToPx; for example 3dp on a density-3
        // screen is 9px.
        float indicatorLineHeight = a.getDimension(R.styleable.BannerViewPager_BannerViewPager_indicator_lineHeight,dpToPx(3));
        int indicatorRadius = (int)a.getDimension(R.styleable.BannerViewPager_BannerViewPager_indicator_radius,dpToPx(6));
        int indicatorPadding = (int)a.getDimension(R.styleable.BannerViewPager_BannerViewPager_indicator_padding,dpToPx(8));
        float indicatorScaleFactor = a.getFloat(R.styleable.BannerViewPager_BannerViewPager_indicator_scaleFactor,0.7f);
        int indicatorUnselectedColor = a.getColor(R.styleable.BannerViewPager_BannerViewPager_indicator_unselectedColor, Color.parseColor("#33ffffff"));
        int indicatorSelectedColor = a.getColor(R.styleable.BannerViewPager_BannerViewPager_indicator_selectedColor,Color.parseColor("#ffffff"));
        int indicatorAnimationType = a.getInt(R.styleable.BannerViewPager_BannerViewPager_indicator_animationType, AnimationType.NONE.ordinal());
        // Turns the stored ordinal back into an AnimationType through the indicator, so
        // mPageIndicatorView must already exist here.
        AnimationType animationType = mPageIndicatorView.getAnimationType(indicatorAnimationType);
        a.recycle();

        // 设置参数


        setScaleWH(scaleWidth,scaleHeight);
        setInterval(interval);
        setDirection(direction);
        setCycle(isCycle);
        setStopScrollWhenTouch(stopScrollWhenTouch);
        setSlideBorderMode(slideBorderMode);
        // Only a duration present in XML is pushed; otherwise the pager keeps its own scroll
        // duration.
        if (scrollDuration!=-1) setScrollDuration(scrollDuration);
        setBorderAnimation(borderAnimation);
        setCanScroll(canScroll);
        setIndicatorIsShow(indicatorIsShow);
        setIndicatorLineHeight(indicatorLineHeight);
        setIndicatorRadius(indicatorRadius);
        setIndicatorPadding(indicatorPadding);
        setIndicatorScaleFactor(indicatorScaleFactor);
        setIndicatorUnselectedColor(indicatorUnselectedColor);
        setIndicatorSelectedColor(indicatorSelectedColor);
        setIndicatorAnimationType(animationType);
        // The XML gravity and margins are gathered into one object and applied with a single
        // setLayoutParams call.
        indicatorParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = indicatorLayoutGravity;
        indicatorParams.leftMargin = indicatorLayoutMarginLeft;
        indicatorParams.topMargin= indicatorLayoutMarginTop;
        indicatorParams.rightMargin= indicatorLayoutMarginRight;
        indicatorParams.bottomMargin = indicatorLayoutMarginBottom;
        mPageIndicatorView.setLayoutParams(indicatorParams);
    }

    public void setIndicatorLayoutGravity(int gravity){
        if (indicatorParams == null) {
            indicatorParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        indicatorParams.gravity = gravity;
        // Reapplying the params makes the indicator request a new layout with the changed gravity.
        mPageIndicatorView.setLayoutParams(indicatorParams);
    }
    public void setIndicatorLayoutMarginLeft(int margin){

        if (indicatorParams == null) {
            indicatorParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        indicatorParams.leftMargin = margin;
        mPageIndicatorView.setLayoutParams(indicatorParams);
    }
    public void setIndicatorLayoutMarginTop(int margin){
        if (indicatorParams == null) {
            indicatorParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        indicatorParams.topMargin= margin;
        mPageIndicatorView.setLayoutParams(indicatorParams);
    }
    public void setIndicatorLayoutMarginRight(int margin){
        if (indicatorParams == null) {
            indicatorParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        indicatorParams.rightMargin = margin;
        mPageIndicatorView.setLayoutParams(indicatorParams);
    }
    public void setIndicatorLayoutMarginBottom(int margin){
        if (indicatorParams == null) {
            indicatorParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        indicatorParams.bottomMargin = margin;
        mPageIndicatorView.setLayoutParams(indicatorParams);
    }

    /**
     * 设置比例
     * @param scaleWidth
     * @param scaleHeight
     */
    public void setScaleWH(int scaleWidth,int scaleHeight){
        // Only stored; setViewPagerLayoutParams derives the pager height from this ratio at the
        // first layout and after each setBannerDataList. scaleWidth is a divisor there, so it must
        // not be zero.
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
    }

    public int getInterval() {
        return mMBaseViewPager.getInterval();
    }

    public void setInterval(int interval) {
        mMBaseViewPager.setInterval(interval);
    }

    public int getDirection() {
        return mMBaseViewPager.getDirection();
    }

    public void setDirection(int direction) {
        mMBaseViewPager.setDirection(direction);
    }

    public boolean isCycle() {
        return mMBaseViewPager.isCycle();
    }

    public void setCycle(boolean cycle) {
        mMBaseViewPager.setCycle(cycle);
    }

    public boolean isStopScrollWhenTouch() {
        return mMBaseViewPager.isStopScrollWhenTouch();
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        mMBaseViewPager.setStopScrollWhenTouch(stopScrollWhenTouch);
    }

    public int getSlideBorderMode() {
        return mMBaseViewPager.getSlideBorderMode();
    }

    public void setSlideBorderMode(int slideBorderMode) {
        mMBaseViewPager.setSlideBorderMode(slideBorderMode);
    }

    public boolean isBorderAnimation() {
        return mMBaseViewPager.isBorderAnimation();
    }

    public void setBorderAnimation(boolean borderAnimation) {
        mMBaseViewPager.setBorderAnimation(borderAnimation);
    }

    public int getScrollDuration() {
        return mMBaseViewPager.getScrollDuration();
    }

    public void setScrollDuration(int scrollDuration) {
        mMBaseViewPager.setScrollDuration(scrollDuration);
    }

    public void setCanScroll(boolean canScroll) {
        mMBaseViewPager.setCanScroll(canScroll);
    }

    public boolean isCanScroll() {
        return mMBaseViewPager.isCanScroll();
    }

    public void setIndicatorIsShow(boolean indicatorIsShow) {
        this.indicatorIsShow = indicatorIsShow;
        // GONE rather than INVISIBLE, so a hidden indicator takes no space in layout.
        if (indicatorIsShow) {
            mPageIndicatorView.setVisibility(VISIBLE);
        }else{
            mPageIndicatorView.setVisibility(GONE);
        }
    }

    public boolean getIndicatorIsShow() {
        return indicatorIsShow;
    }

    public void setIndicatorLineHeight(float mLineHeight) {
        mPageIndicatorView.setLineHeight(mLineHeight);
    }

    public float getIndicatorLineHeight() {
        return mPageIndicatorView.getLineHeight();
    }

    public void setIndicatorRadius(float radius){
        mPageIndicatorView.setRadius(radius);
    }

    public int getIndicatorRadius() {
        return mPageIndicatorView.getRadius();
    }

    public void setIndicatorPadding(float padding){
        mPageIndicatorView.setPadding(padding);
    }
    public int getIndicatorPadding() {
        return mPageIndicatorView.getPadding();
    }

    public void setIndicatorScaleFactor(float scaleFactor){
        mPageIndicatorView.setScaleFactor(scaleFactor);
    }

    public float getIndicatorScaleFactor() {
        return mPageIndicatorView.getScaleFactor();
    }

    public void setIndicatorUnselectedColor(int unselectedColor) {
        mPageIndicatorView.setUnselectedColor(unselectedColor);
    }

    public int getIndicatorUnselectedColor(){
        return mPageIndicatorView.getUnselectedColor();
    }
    public void setIndicatorSelectedColor(int selectedColor){
        mPageIndicatorView.setSelectedColor(selectedColor);
    }
    public int getIndicatorSelectedColor(){
        return mPageIndicatorView.getSelectedColor();
    }

    public void setIndicatorAnimationType(AnimationType animationType) {
        mPageIndicatorView.setAnimationType(animationType);
    }
    public AnimationType getIndicatorAnimationType(){
        return mPageIndicatorView.getAnimationType();
    }

    /**
     * Available before any data is set, but it is not yet the pager's adapter until
     * setBannerDataList runs.
     */
    public LooperPagerAdapter<T> getAdapter() {
        return adapter;
    }

    public ViewPager getViewPager(){
        return mMBaseViewPager;
    }

    public PageIndicatorView getIndicator(){
        return mPageIndicatorView;
    }

    public void startAutoScroll(){
        mMBaseViewPager.startAutoScroll();
    }
    public void stopAutoScroll(){
        mMBaseViewPager.stopAutoScroll();
    }

    public void setBannerDataList(List<T> dataList, OnSetBannerItemViewListener<T> onSetBannerItemViewListener) {
        if (adapter == null) return;
        this.onSetBannerItemViewListener = onSetBannerItemViewListener;
        // An empty list hides the whole banner and leaves the adapter's previous items in place; a
        // non-empty one replaces the adapter's contents with the elements of dataList, so later
        // edits to the caller's list are not seen.
        if (dataList.size() > 0) {
            setVisibility(VISIBLE);
            adapter.getAdapterList().clear();
            adapter.getAdapterList().addAll(dataList);
            // Setting the adapter again, not just notifying it, makes the pager drop its old
            // pages; the indicator is then refreshed for the new count.
            mMBaseViewPager.setAdapter(adapter);
            mPageIndicatorView.notifyDataSetChanged();
            // Clearing the flag makes the next onLayout recompute the pager height.
            isChildLayoutParamsSet = false;
            // Must follow setAdapter, since it moves the pager that now holds the new data.
            setCenterItem();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Returns the adapter's live list; editing it without notifying the adapter leaves the shown
     * pages stale.
     */
    public List<T> getBannerDataList() {
        return adapter.getAdapterList();
    }

    // 从中间位置开始，使左右都能无限滑动
    private void setCenterItem() {
        int realCount = adapter.getRealCount();
        // Picks the multiple of realCount just below the middle of the range, so getRealPosition
        // maps it to item 0 and about a billion pages lie on either side. Example:
        // Integer.MAX_VALUE / 2 is 1073741823; with 5 items the remainder is 3, giving 1073741820,
        // and 1073741820 % 5 = 0.
        int currentIndex = realCount > 0 ? Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % realCount : Integer.MAX_VALUE / 2;
        try {
            // Setting ViewPager's private mFirstLayout flag makes it treat the jump as initial
            // positioning, so setCurrentItem places the page at the next layout instead of
            // scrolling across the gap from the old index.
            Field sField = ViewPager.class.getDeclaredField("mFirstLayout");
            sField.setAccessible(true);
            sField.set(mMBaseViewPager, true);
            adapter.notifyDataSetChanged();
            mMBaseViewPager.setCurrentItem(currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OnBannerItemViewClickListener getOnBannerItemViewClickListener() {
        return onBannerItemViewClickListener;
    }

    public void setOnBannerItemViewClickListener(OnBannerItemViewClickListener onBannerItemViewClickListener) {
        this.onBannerItemViewClickListener = onBannerItemViewClickListener;
    }

    /**
     * The listener is attached to the inner pager, so it reports raw pager indices, around
     * 1073741820 after new data; adapter.getRealPosition turns them into data indices.
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener){
        mMBaseViewPager.addOnPageChangeListener(listener);
    }

    /**
     * True once the pager height has been computed for the current data; setBannerDataList clears
     * it.
     */
    private boolean isChildLayoutParamsSet = false;
    private FrameLayout.LayoutParams mbaseViewPagerParams;
    /**
     * Height follows the ratio: with a 1080px content width and the default 2:1, it is 1080 * 1 /
     * 2 = 540. Multiplying before dividing keeps small ratios from truncating to zero.
     */
    private void setViewPagerLayoutParams() {
        int measuredWidth = getMeasuredWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        measuredWidth -= paddingLeft + paddingRight;
        // Before the first measure, or when padding fills the width, the result is zero or
        // negative, so the screen width is used instead.
        measuredWidth = measuredWidth > 0 ? measuredWidth : getScreenWidth(getContext());
        mbaseViewPagerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mbaseViewPagerParams.height = measuredWidth * scaleHeight / scaleWidth;
        // Any space left below the pager inside this FrameLayout stays empty.
        mbaseViewPagerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mMBaseViewPager.setLayoutParams(mbaseViewPagerParams);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout, so the measured width is valid; new LayoutParams request
        // another layout pass, and the flag stops that from repeating.
        if (!isChildLayoutParamsSet) {
            setViewPagerLayoutParams();
            isChildLayoutParamsSet = true;
        }
    }

    /**
     * Each page is a plain ImageView whose content comes only from onSetBannerItemViewListener.
     */
    class BannerAdapter extends LooperPagerAdapter<T>{

        public BannerAdapter(Context context) {
            super(context);
        }

        public BannerAdapter(Context context, boolean isLooper) {
            super(context, isLooper);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup container) {
            ViewHolder viewHolder = null;
            // A new ImageView is made only when no recycled view is offered; its holder is stored
            // under a resource-id tag so the view can be rebound for another position.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = new ImageView(mContext);
                viewHolder.imageView = (ImageView)convertView;
                convertView.setTag(R.id.bannerviewpager_imager_id,viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag(R.id.bannerviewpager_imager_id);
            }
            // Maps the pager position to a data index; the range check skips binding when the list
            // is empty, where getRealPosition returns -1, or the index is out of range.
            final int realPosition = getRealPosition(position);
            if (realPosition >= 0 && realPosition < getAdapterList().size()) {
                T t = getAdapterList().get(realPosition);
                if (onSetBannerItemViewListener !=null)
                    onSetBannerItemViewListener.setBannerItemView(t,viewHolder.imageView,realPosition);
                // The listener field is read at bind time, so a click listener set later reaches
                // only pages bound afterwards.
                if (onBannerItemViewClickListener!=null){
                    viewHolder.imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBannerItemViewClickListener.bannerItemViewClick(realPosition,v,container);
                        }
                    });
                }
            }
            return convertView;
        }

        class ViewHolder{
            ImageView imageView;
        }
    }

    /**
     * Uses system display metrics, not this view's context, and truncates: 6dp at density 2.625 is
     * 15.75, returned as 15.
     */
    public static int dpToPx(int dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Inverse of dpToPx, also truncating toward zero.
     */
    public static int pxToDp(float pxs) {
        return (int) (pxs / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Full width of the default display in pixels; here it is the fallback when the view's own
     * width is unusable.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

}
