/*
 * Image carousel built on a ViewPager. setViewUrls copies the URLs and rebuilds the pager, with
 * one page image per URL loaded through ImageLoader, and a row of dot indicators. A page change
 * updates the dots, and a handler message advances the page every autoPlayDuration ms, wrapping to
 * the start. Auto-play pauses while a finger is down, while the window is not visible and after
 * detach, and resumes on touch release and when the window is shown. Sizes, colors, timing and the
 * placeholder image come from BannerLayoutStyle attributes, with dimension resources and fixed
 * values as defaults.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：setViewUrls 传入图片地址，自动播放，下方圆点指示当前页，点击回调位置
 */
public class BannerLayout extends RelativeLayout {

    /** 图片类型：广告图 */
    private static final int IMAGE_TYPE_AD = 1;
    /** 图片类型：商品图 */
    private static final int IMAGE_TYPE_GOODS = 2;

    /**
     * A single message code for the auto-play loop, so removeMessages can cancel every pending
     * advance at once.
     */
    private static final int WHAT_AUTO_PLAY = 1000;

    /**
     * An owned copy of the URLs; its size is the page and dot count.
     */
    private final List<String> mUrls = new ArrayList<String>();
    private ViewPager pager;
    private LinearLayout indicatorContainer;

    /**
     * Read each time a page view is created, to choose its scale type and placeholder.
     */
    private int imageType = IMAGE_TYPE_AD;
    private boolean isAutoPlay = true;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private int autoPlayDuration = 4000;
    private int contentHeight;
    private int indicatorHeight;
    private int indicatorSpace = 3;
    private int indicatorMargin = 10;
    /**
     * Zero means no placeholder attribute was set, so the type-based default is used.
     */
    private int defaultImage;
    private Drawable selectedDrawable;
    private Drawable unSelectedDrawable;

    private OnBannerItemClickListener onBannerItemClickListener;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Rechecked when the message arrives, since the list may have shrunk to one item or
            // none after it was posted.
            if (msg.what == WHAT_AUTO_PLAY && pager != null && getItemCount() > 1) {
                // 最后一页之后回到第一页
                int next = (pager.getCurrentItem() + 1) % getItemCount();
                pager.setCurrentItem(next, true);
                // Removing before re-posting keeps exactly one pending advance, so the loop never
                // speeds up.
                handler.removeMessages(WHAT_AUTO_PLAY);
                handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration);
            }
            // Returning false lets the Handler run its own handleMessage as well, which is empty
            // here.
            return false;
        }
    });

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Dimension resources supply the pixel defaults before the attributes are read.
        contentHeight = (int) getResources().getDimension(R.dimen.dp_145);
        indicatorHeight = (int) getResources().getDimension(R.dimen.dp_16);
        int selectedColor = 0xFFFF0000;
        int unSelectedColor = 0x88888888;
        // Dot diameter in raw pixels, not scaled by density.
        int dotSize = 6;

        // Each attribute overrides its default only when it is present in the layout or style.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BannerLayoutStyle, defStyle, 0);
        selectedColor = a.getColor(R.styleable.BannerLayoutStyle_selectedIndicatorColor, selectedColor);
        unSelectedColor = a.getColor(R.styleable.BannerLayoutStyle_unSelectedIndicatorColor, unSelectedColor);
        contentHeight = (int) a.getDimension(R.styleable.BannerLayoutStyle_contentHeight, contentHeight);
        indicatorHeight = (int) a.getDimension(R.styleable.BannerLayoutStyle_indicatorHeight, indicatorHeight);
        indicatorSpace = (int) a.getDimension(R.styleable.BannerLayoutStyle_indicatorSpace, indicatorSpace);
        indicatorMargin = (int) a.getDimension(R.styleable.BannerLayoutStyle_indicatorMargin, indicatorMargin);
        autoPlayDuration = a.getInt(R.styleable.BannerLayoutStyle_autoPlayDuration, autoPlayDuration);
        isAutoPlay = a.getBoolean(R.styleable.BannerLayoutStyle_isAutoPlay, isAutoPlay);
        defaultImage = a.getResourceId(R.styleable.BannerLayoutStyle_defaultImage, 0);
        // Recycling returns the TypedArray to the pool; it must not be read after this.
        a.recycle();

        // The two dot drawables are shared by all indicator views; only which one a dot shows
        // changes.
        GradientDrawable selected = new GradientDrawable();
        selected.setShape(GradientDrawable.OVAL);
        selected.setColor(selectedColor);
        selected.setSize(dotSize, dotSize);
        selectedDrawable = selected;

        GradientDrawable unSelected = new GradientDrawable();
        unSelected.setShape(GradientDrawable.OVAL);
        unSelected.setColor(unSelectedColor);
        unSelected.setSize(dotSize, dotSize);
        unSelectedDrawable = unSelected;
    }

    /**
     * 图片类型：1 广告图（默认图 ad_default），2 商品图（默认图 no_image）
     */
    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    /**
     * 设置轮播图片地址，重建页面和指示器
     */
    public void setViewUrls(List<String> urls) {
        // Cleared first, so a null list leaves an empty banner.
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        // A rebuild also restarts from page 0 and reschedules auto-play.
        setViews();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.onBannerItemClickListener = listener;
    }

    private int getItemCount() {
        return mUrls.size();
    }

    private int getDefaultImage() {
        if (defaultImage != 0) {
            return defaultImage;
        }
        // The goods type uses no_image, and every other type uses ad_default.
        return imageType == IMAGE_TYPE_GOODS ? R.drawable.no_image : R.drawable.ad_default;
    }

    private void setViews() {
        // Drops the previous pager and dots so the new adapter starts from scratch.
        removeAllViews();

        pager = new ViewPager(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // 只有一张图片时不拦截，点击交给图片
                return getItemCount() > 1 && super.onInterceptTouchEvent(ev);
            }

            // Touch handling also checks the count, so with zero or one page the pager neither
            // swipes nor consumes touches.
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return getItemCount() > 1 && super.onTouchEvent(ev);
            }
        };
        // The id lets the indicator row align its bottom to the pager.
        pager.setId(R.id.banner_view_pager);
        // Layout params are read at call time; before this view has a parent they are null, and
        // contentHeight is used.
        ViewGroup.LayoutParams own = getLayoutParams();
        // 高度未定（wrap_content）时用 contentHeight，否则铺满本控件
        int height = (own == null || own.height == ViewGroup.LayoutParams.WRAP_CONTENT)
                ? contentHeight : LayoutParams.MATCH_PARENT;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(pager, params);

        indicatorContainer = new LinearLayout(getContext());
        indicatorContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The row is indicatorHeight tall, centered horizontally, and inset by indicatorMargin
        // from the pager's bottom edge.
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, indicatorHeight);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        containerParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.banner_view_pager);
        containerParams.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
        addView(indicatorContainer, containerParams);

        // One dot per URL, each padded by indicatorSpace on every side, so neighbouring dots sit
        // 2*indicatorSpace apart.
        for (int i = 0; i < getItemCount(); i++) {
            ImageView pointView = new ImageView(getContext());
            pointView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pointView.setPadding(indicatorSpace, indicatorSpace, indicatorSpace, indicatorSpace);
            pointView.setImageDrawable(unSelectedDrawable);
            indicatorContainer.addView(pointView);
        }
        // INVISIBLE rather than GONE keeps the row's layout space when there is one image or none.
        indicatorContainer.setVisibility(getItemCount() > 1 ? VISIBLE : INVISIBLE);

        pager.setAdapter(new BannerPagerAdapter());
        pager.setCurrentItem(0);
        // The first dot is marked directly because the page change listener is added afterwards.
        switchIndicator(0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchIndicator(position);
            }
        });
        startAutoPlay();
    }

    private View getImageView(final int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Goods images are fitted whole, while ad images are cropped to fill the page.
        imageView.setScaleType(imageType == IMAGE_TYPE_GOODS ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    // The reported position is the page index, which equals the URL's index in the
                    // list.
                    onBannerItemClickListener.onItemClick(position);
                }
            }
        });
        // The placeholder option uses the image chosen by getDefaultImage.
        ImageLoader.getInstance().displayImage(mUrls.get(position), imageView,
                ImageLoaderConfigFactory.getImageOptions(getDefaultImage()));
        return imageView;
    }

    /**
     * Exactly one dot is selected when newPosition is in range; when it is out of range, every dot
     * shows as unselected.
     */
    private void switchIndicator(int newPosition) {
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            ((ImageView) indicatorContainer.getChildAt(i)).setImageDrawable(i == newPosition ? selectedDrawable : unSelectedDrawable);
        }
    }

    private void startAutoPlay() {
        // Pending advances are cleared before scheduling, so repeated starts from touches,
        // visibility changes and rebuilds leave only one.
        handler.removeMessages(WHAT_AUTO_PLAY);
        if (isAutoPlay && getItemCount() > 1) {
            handler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration);
        }
    }

    private void stopAutoPlay() {
        handler.removeMessages(WHAT_AUTO_PLAY);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Auto-play stops while the window is hidden and resumes when it is shown again.
        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops advances once the view leaves the window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 按下时暂停自动播放，抬起或取消时恢复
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
        // The event always continues to the children, so pausing does not block swipes or clicks.
        return super.dispatchTouchEvent(event);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count is read live from mUrls.
            return getItemCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh image view is created and loaded each time the pager instantiates a page.
            View view = getImageView(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, as returned from instantiateItem.
            return view == object;
        }
    }

    /**
     * 图片点击监听器
     */
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
