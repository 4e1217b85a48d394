/*
 * Shows a list of UploadImage items as a paged, auto-advancing image banner with a row of
 * indicator dots. Styling is read once at construction from BannerLayoutStyle attributes into
 * fields and two prebuilt dot drawables. setUploadImageList then rebuilds the whole child tree: a
 * ContentViewPager fed by LoopPagerAdapter, plus the dot container. A Handler message advances one
 * page every autoPlayDuration and wraps from the last page to the first. Touches, window
 * visibility and the public start and stop methods cancel or reschedule that message, and each
 * page's image view is tagged with its file path so refreshProgress can find it again.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.scrollers.DurationScroller;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Indicator style, sizes and position are fixed after construction, since only init reads them;
 * data arrives afterwards through setUploadImageList.
 */
public class GoodsReleaseBannerLayout extends RelativeLayout  {

    /**
     * 页面数据
     */
    private List<UploadImage> mUploadImageList;
    /**
     * 图片ViewPager
     */
    private ContentViewPager pager;

    /**
     * 传入ViewPager的adapter
     */
    private LoopPagerAdapter pagerAdapter;
    /**
     * Returns 0 before setUploadImageList has created the pager.
     */
    public int getCurrentPosition(){
        return pager == null ? 0 : pager.getCurrentItem();
    }

    /**
     * 自动播放
     */
    private int WHAT_AUTO_PLAY;
    /**
     * When false, startAutoPlay never schedules a message, so pages change only by swipe or
     * setCurrentItem.
     */
    private boolean isAutoPlay;
    /**
     * When true, init replaces the banner height with Constants.scrrenWidth, overriding any
     * contentHeight attribute.
     */
    private boolean isSquare;                   // 是否是正方形，默认否
    /**
     * 自动播放消息
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick moves one page forward and jumps from the last page to index 0, e.g. with
            // 3 items the pages go 0,1,2,0. The pending message is removed before the next is
            // posted, so only one tick stays queued.
            if(msg.what == WHAT_AUTO_PLAY && pager != null){
                int next = pager.getCurrentItem() + 1;
                pager.setCurrentItem(next < getItemCount() ? next : 0, true);
                handler.removeMessages(WHAT_AUTO_PLAY);
                handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration);
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });

    /**
     * 设置指示器相关属性
     */
    private LinearLayout indicatorContainer;
    private int selectedIndicatorColor;
    private int unSelectedIndicatorColor;
    /**
     * Built once in init and shared by every dot view; switchIndicator swaps between these two
     * instances.
     */
    private Drawable selectedDrawable;
    private Drawable unSelectedDrawable;
    private Shape indicatorShape;                       // 形状
    /**
     * Sizes, spacing and margin are pixels: attribute values come from getDimension, and fallbacks
     * such as 6 are used as raw pixel counts when the attribute is absent.
     */
    private int selectedIndicatorHeight;
    private int selectedIndicatorWidth;
    private int unSelectedIndicatorHeight;
    private int unSelectedIndicatorWidth;
    private Position indicatorPosition;                 // 位置
    private ImgType imgScaleType;                       // 背景图片填充类型
    /**
     * Used by the Handler as the delay in milliseconds between ticks.
     */
    private int autoPlayDuration;                       // 自动播放间隔
    /**
     * Handed to DurationScroller by setSliderTransformDuration when the pager is built.
     */
    private int scrollDuration;                         // 滑动间隔
    private int indicatorSpace;                         // 指示器间隔
    private int indicatorMargin;                        // 指示器外边距

    /**
     * 设置 banner 的高，宽不用设置，宽是 match_parent ;
     */
    private float contentHeight;
    /**
     * Both heights start from the dp_16 and dp_145 dimension resources in init and are cast to int
     * when used as layout heights.
     */
    private float indicatorHeight;                      //指示器高
    private int defaultImage;                           // 默认图片

    /**
     * 设置监听器
     */
    private OnBannerItemClickListener onBannerItemClickListener;
    /**
     * Both listeners may stay null; each call site checks before invoking.
     */
    private OnPageChangedListener onPageChangedListener;

    /**
     * 形状
     */
    private enum Shape {
        /**
         * Order matters: init maps the integer XML value to a constant by comparing ordinals, so
         * reordering constants changes which value selects which shape.
         */
        rect, oval
    }

    /**
     * 位置
     */
    private enum Position {
        /**
         * Matched by ordinal in init, like Shape.
         */
        centerBottom, rightBottom, leftBottom, centerTop, rightTop, leftTop, belowBottom
    }

    /**
     * 图片填充类型
     */
    private enum ImgType {
        /**
         * Matched by ordinal in init and mapped to an ImageView.ScaleType in getImageView.
         */
        centerInside, centerCrop, fitCenter
    }

    /**
     * Defaults are set here rather than in field initializers and are the same in all three
     * constructors; init then overrides them. The handler field already exists by now, since field
     * initializers run right after super.
     */
    public GoodsReleaseBannerLayout(Context context) {
        super(context);
        WHAT_AUTO_PLAY = 1000;
        isAutoPlay = true;
        isSquare = false;
        selectedIndicatorColor = 0xFFFF0000;
        unSelectedIndicatorColor = 0x88888888;
        indicatorShape = Shape.oval;
        selectedIndicatorHeight = 6;
        selectedIndicatorWidth = 6;
        unSelectedIndicatorHeight = 6;
        unSelectedIndicatorWidth = 6;
        indicatorPosition = Position.centerBottom;
        imgScaleType = ImgType.centerCrop;
        autoPlayDuration = 4000;
        scrollDuration = 900;
        indicatorSpace = 3;
        indicatorMargin = 10;
        contentHeight = 0;
        indicatorHeight = 0;
        init(null, 0);
    }

    public GoodsReleaseBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        WHAT_AUTO_PLAY = 1000;
        isAutoPlay = true;
        isSquare = false;
        selectedIndicatorColor = 0xFFFF0000;
        unSelectedIndicatorColor = 0x88888888;
        indicatorShape = Shape.oval;
        selectedIndicatorHeight = 6;
        selectedIndicatorWidth = 6;
        unSelectedIndicatorHeight = 6;
        unSelectedIndicatorWidth = 6;
        indicatorPosition = Position.centerBottom;
        imgScaleType = ImgType.centerCrop;
        autoPlayDuration = 4000;
        scrollDuration = 900;
        indicatorSpace = 3;
        indicatorMargin = 10;
        contentHeight = 0;
        indicatorHeight = 0;
        init(attrs, 0);
    }

    /**
     * defStyle is passed on to obtainStyledAttributes as the default style attribute.
     */
    public GoodsReleaseBannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WHAT_AUTO_PLAY = 1000;
        isAutoPlay = true;
        isSquare = false;
        selectedIndicatorColor = 0xFFFF0000;
        unSelectedIndicatorColor = 0x88888888;
        indicatorShape = Shape.oval;
        selectedIndicatorHeight = 6;
        selectedIndicatorWidth = 6;
        unSelectedIndicatorHeight = 6;
        unSelectedIndicatorWidth = 6;
        indicatorPosition = Position.centerBottom;
        imgScaleType = ImgType.centerCrop;
        autoPlayDuration = 4000;
        scrollDuration = 900;
        indicatorSpace = 3;
        indicatorMargin = 10;
        contentHeight = 0;
        indicatorHeight = 0;
        init(attrs, defStyle);
    }

    /**
     * 获取attrs中的所有属性
     * @param attrs
     * @param defStyle
     */
    private void init(AttributeSet attrs, int defStyle) {

        // These resource dimensions replace the constructor's zero heights and become the
        // fallbacks for the contentHeight and indicatorHeight attributes.
        indicatorHeight = this.getResources().getDimension(R.dimen.dp_16);
        contentHeight = this.getResources().getDimension(R.dimen.dp_145);

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BannerLayoutStyle, defStyle, 0);

        // Each lookup falls back to the current field value, so an unset attribute keeps the
        // constructor or resource default.
        selectedIndicatorColor = a.getColor(R.styleable.BannerLayoutStyle_selectedIndicatorColor, selectedIndicatorColor);
        unSelectedIndicatorColor = a.getColor(R.styleable.BannerLayoutStyle_unSelectedIndicatorColor, unSelectedIndicatorColor);

        // A value with no matching ordinal leaves the oval default in place.
        int indicatorShapePos = a.getInt(R.styleable.BannerLayoutStyle_indicatorShape, Shape.oval.ordinal());
        for (Shape shape : Shape.values()) {
            if (shape.ordinal() == indicatorShapePos) {
                indicatorShape = shape;
                break;
            }
        }
        // The int cast drops any fraction, e.g. 145.5 px becomes 145.
        contentHeight = (int)a.getDimension(R.styleable.BannerLayoutStyle_contentHeight, contentHeight);
        indicatorHeight = (int)a.getDimension(R.styleable.BannerLayoutStyle_indicatorHeight, indicatorHeight);
        selectedIndicatorHeight = (int)a.getDimension(R.styleable.BannerLayoutStyle_selectedIndicatorHeight, selectedIndicatorHeight);
        selectedIndicatorWidth = (int)a.getDimension(R.styleable.BannerLayoutStyle_selectedIndicatorWidth, selectedIndicatorWidth);
        unSelectedIndicatorHeight = (int)a.getDimension(R.styleable.BannerLayoutStyle_unSelectedIndicatorHeight, unSelectedIndicatorHeight);
        unSelectedIndicatorWidth = (int)a.getDimension(R.styleable.BannerLayoutStyle_unSelectedIndicatorWidth, unSelectedIndicatorWidth);

        // There is no break here, but ordinals are unique, so at most one constant matches.
        int indicatorPositionPos = a.getInt(R.styleable.BannerLayoutStyle_indicatorPosition, Position.centerBottom.ordinal());
        for (Position position : Position.values()) {
            if (indicatorPositionPos == position.ordinal()) {
                indicatorPosition = position;
            }
        }

        int imgTypePos = a.getInt(R.styleable.BannerLayoutStyle_imgScaleType, ImgType.centerCrop.ordinal());
        for (ImgType imgType : ImgType.values()) {
            if (imgTypePos == imgType.ordinal()) {
                imgScaleType = imgType;
            }
        }

        indicatorSpace = (int)a.getDimension(R.styleable.BannerLayoutStyle_indicatorSpace, indicatorSpace);
        indicatorMargin = (int)a.getDimension(R.styleable.BannerLayoutStyle_indicatorMargin, indicatorMargin);
        autoPlayDuration = a.getInt(R.styleable.BannerLayoutStyle_autoPlayDuration, autoPlayDuration);
        scrollDuration = a.getInt(R.styleable.BannerLayoutStyle_scrollDuration, scrollDuration);
        isAutoPlay = a.getBoolean(R.styleable.BannerLayoutStyle_isAutoPlay, isAutoPlay);
        isSquare = a.getBoolean(R.styleable.BannerLayoutStyle_isSquare, isSquare);
        defaultImage = a.getResourceId(R.styleable.BannerLayoutStyle_defaultImage, defaultImage);
        // Recycling must come after the last read; the TypedArray can't be used afterward.
        a.recycle();

        // Runs after the attribute reads, so square mode wins over a contentHeight set in XML.
        if (isSquare) {
            this.contentHeight = Constants.scrrenWidth;
        }

        // These locals shadow the Drawable fields; the fields are assigned only through this.,
        // each wrapping one GradientDrawable in a one-layer LayerDrawable.
        GradientDrawable unSelectedDrawable = new GradientDrawable();
        GradientDrawable selectedDrawable = new GradientDrawable();

        switch (indicatorShape) {
            case rect:
                unSelectedDrawable.setShape(GradientDrawable.RECTANGLE);
                selectedDrawable.setShape(GradientDrawable.RECTANGLE);
                break;
            case oval:
                unSelectedDrawable.setShape(GradientDrawable.OVAL);
                selectedDrawable.setShape(GradientDrawable.OVAL);
                break;

        }

        unSelectedDrawable.setColor(unSelectedIndicatorColor);
        // setSize gives the dot an intrinsic size that the wrap_content dot views size to, e.g.
        // 6x6 plus padding 3 on each side gives a 12x12 view.
        unSelectedDrawable.setSize(unSelectedIndicatorWidth, unSelectedIndicatorHeight);

        this.unSelectedDrawable = new LayerDrawable(new Drawable[]{unSelectedDrawable});

        selectedDrawable.setColor(selectedIndicatorColor);
        selectedDrawable.setSize(selectedIndicatorWidth, selectedIndicatorHeight);

        this.selectedDrawable = new LayerDrawable(new Drawable[]{selectedDrawable});
    }

    /**
     * 设置 banner 的显示listDate
     * @param uploadList
     */
    public void setUploadImageList(List<UploadImage> uploadList) {
        // The list is kept by reference and read later by the adapter; setViews discards all
        // previous pages and dots.
        this.mUploadImageList = uploadList;
        //得到 banner 显示块views
        setViews();
    }

    /**
     * 返回Banner个数
     * @return
     */
    private int getItemCount() {
        // A null list counts as zero items, which hides the dots, disables auto-play and leaves
        // the pager empty.
        if (this.mUploadImageList == null) {
            return 0;
        } else {
            return this.mUploadImageList.size();
        }

    }

    /**
     * 返回Banner
     * @param uploadImage
     * @return
     */
    private LinearLayout getImageView(final UploadImage uploadImage) {
        // Each page is a full-size LinearLayout with centered gravity that wraps the image view.
        LinearLayout container = new LinearLayout(getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setGravity(Gravity.CENTER);
        ProcessImageView imageView = new ProcessImageView(this.getContext());
        // refreshProgress finds this view again through this tag; pages with equal paths share a
        // tag, and findViewWithTag returns the first match.
        imageView.setTag(uploadImage.getFilePath());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        switch (imgScaleType) {
            case centerCrop:
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case centerInside:
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            case fitCenter:
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            default:
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;

        }

        // The click reports the file path, not the page index.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    onBannerItemClickListener.onItemClick(uploadImage.getFilePath());
                }
            }
        });

        imageView.setLayoutParams(params);
        container.addView(imageView);

        String url = uploadImage.getFilePath();
        if(null != url && !url.startsWith("http") && !url.startsWith("file://")){
            url = "file://"+url;
        }
        //ImageLoader显示图像的路径
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));

        // refreshProgress later calls the same method on the view it finds by tag.
        uploadImage.drawProgressImageView(imageView);

        return container;
    }

    /**
     * Looks up a resource id by name and type in this app's package; getIdentifier returns 0 when
     * none exists.
     */
    public int getResourcesId(Context context, String name, String type) {

        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 初始化Banner图片
     */
    private void setViews() {
        // The previous pager and indicator row are removed too, so repeated calls don't stack
        // views.
        removeAllViews();

        pager = new ContentViewPager(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) contentHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // A fixed id is needed because the belowBottom position anchors the indicators with a
        // BELOW rule on it.
        pager.setId(R.id.banner_view_pager);
        addView(pager, params);
        // The scroll duration can only be installed once the new pager exists, since it is set on
        // that instance.
        setSliderTransformDuration(scrollDuration);

        indicatorContainer = new LinearLayout(getContext());
        indicatorContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) indicatorHeight);

        switch (indicatorPosition) {
            case centerBottom:
                containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case centerTop:
                containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case leftBottom:
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case leftTop:
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case rightBottom:
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case rightTop:
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case belowBottom:
                containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                containerParams.addRule(RelativeLayout.BELOW, R.id.banner_view_pager);
                break;
        }

        // The margin applies on all four sides, e.g. 10 px above the bottom edge for centerBottom.
        containerParams.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
        addView(indicatorContainer, containerParams);

        // One dot per item. Padding indicatorSpace on each side makes the gap between neighbours
        // twice that, e.g. 3 gives 6 px.
        for (int i = 0; i < getItemCount(); i++) {

            ImageView pointView = new ImageView(getContext());
            pointView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pointView.setPadding(indicatorSpace, indicatorSpace, indicatorSpace, indicatorSpace);
            pointView.setImageDrawable(unSelectedDrawable);
            indicatorContainer.addView(pointView);
        }
        // INVISIBLE, not GONE, keeps the row's space reserved even with zero or one item.
        if(this.getItemCount()>1){
            indicatorContainer.setVisibility(VISIBLE);
        }else{
            indicatorContainer.setVisibility(INVISIBLE);
        }

        // A new adapter on each rebuild; it reads mUploadImageList directly rather than a copy.
        pagerAdapter = new LoopPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);

        // The first dot is marked here because the listener below is attached only after the pager
        // is already on page 0.
        switchIndicator(0);
        // Each selection updates the dots before the external listener is told.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchIndicator(position);

                if (onPageChangedListener != null) {
                    onPageChangedListener.onPageChanged(position);
                }

            }
        });
        startAutoPlay();
    }

    /**
     * 传入ViewPager的adapter
     */
    public class LoopPagerAdapter extends PagerAdapter {

        /**
         * The count equals the list size, with no extra wrap-around pages; returning to the first
         * page is done by the auto-play handler.
         */
        @Override
        public int getCount() {
            return mUploadImageList == null ? 0 : mUploadImageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh view is built on each instantiation, so pages that leave the ViewPager's
            // retained range are rebuilt and reloaded when they return.
            View view = getImageView(mUploadImageList.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // The identity check works because instantiateItem returns the page view itself as the
            // key object.
            return view == object;
        }
    }

    /**
     * 设置页面改变监听器
     *
     * @param onPageChangedListener
     */
    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
        this.onPageChangedListener = onPageChangedListener;
    }

    /**
     * 设置当前页面
     *
     * @param position
     */
    public void setCurrentItem(int position) {
        // Ignored before the pager exists, or when position is at or past the item count.
        if (pager != null && position < pagerAdapter.getCount()) {
            pager.setCurrentItem(position);
        }
    }

    /**
     * 设置滑动间隔
     * @param duration
     */
    public void setSliderTransformDuration(int duration) {
        try {
            // Replaces ViewPager's private mScroller field with a DurationScroller so page
            // animations use the given duration. Any failure, including a missing field or a null
            // pager, is printed and leaves the current scroller in place.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(getContext(), null, duration);
            mScroller.set(pager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始自动播放
     */
    public void startAutoPlay() {
        // Clearing first keeps at most one tick pending, so repeated calls restart the countdown
        // instead of speeding up playback.
        stopAutoPlay();
        // With zero or one item the banner never auto-plays.
        if (isAutoPlay && this.getItemCount() > 1) {
            handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration);
        }
    }

    /**
     * 监听当前view是否可见
     * @param visibility
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE or GONE stops the timer; becoming visible again restarts the full delay.
        if(visibility == VISIBLE){
            startAutoPlay();
        }else{
            stopAutoPlay();
        }
    }

    /**
     * 结束自动播放
     */
    public void stopAutoPlay() {
        // When isAutoPlay is false, startAutoPlay never posts, so there is nothing to remove.
        if (isAutoPlay) {
            handler.removeMessages(WHAT_AUTO_PLAY);
        }
    }

    /**
     * 按下时暂停自动播放，抬起或取消时恢复
     * @param event
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The raw action is compared, so only down, up and cancel change playback; lifting the
        // finger restarts a full autoPlayDuration delay.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
            default:
                break;
        }
        // The event is always passed on; pausing doesn't consume touches.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 切换指示器
     * @param newPosition
     */
    private void switchIndicator(int newPosition) {
            // An index with no dot leaves every dot unselected. Children are cast to ImageView, so
            // the container must hold only the dots added in setViews.
            for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
                ((ImageView) indicatorContainer.getChildAt(i)).setImageDrawable(i == newPosition ? selectedDrawable : unSelectedDrawable);
            }
    }

    /**
     * 页面改变监听器
     */
    public static interface OnPageChangedListener {

        /**
         * Receives the ViewPager's selected index, counted from 0.
         */
        public abstract void onPageChanged(int position);
    }

    /**
     * 图片点击监听器
     */
    public static interface OnBannerItemClickListener {
        public abstract void onItemClick(String url);
    }



    /**
     * 设置图片点击监听器
     */
    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.onBannerItemClickListener = listener;
    }

    // 只有一张图片时禁用手势
    public class ContentViewPager extends ViewPager{
        public ContentViewPager(Context context){
            super(context);
        }
        public ContentViewPager(Context context, AttributeSet attrs){
            super(context, attrs);
        }

        /**
         * As an inner class it reads the banner's item count. With exactly one item it neither
         * intercepts nor handles touches, so swipes do nothing while taps still reach the image's
         * click listener; zero or several items use normal ViewPager handling.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (getItemCount() == 1) {
                return false;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (getItemCount() == 1) {
                return false;
            } else {
                return super.onTouchEvent(ev);
            }
        }
    }

    /**
     * Finds the page view by its file-path tag. Only pages the ViewPager currently holds can be
     * found; otherwise null is passed to drawProgressImageView as is.
     */
    public void refreshProgress(UploadImage image){
        if(pager != null){
            ProcessImageView view = (ProcessImageView)pager.findViewWithTag(image.getFilePath());
            image.drawProgressImageView(view);
        }
    }

}
