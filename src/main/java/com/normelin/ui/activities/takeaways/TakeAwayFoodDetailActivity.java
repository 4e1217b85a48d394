/*
 * Shows one takeaway dish: the launching intent supplies the goods id and a store-closed flag, the
 * dish detail is fetched, and the banner, head view, top fragment and cart view are filled from
 * it. When the summed stock of all specifications is positive, a second request fetches promotion
 * data. One promotion is then picked and shown with a countdown to its start or to its end, or a
 * rule text is shown instead. Both countdowns run as self-rescheduling messages on mHandler and
 * call initData again when they reach zero, so the page refetches itself. A separate request loads
 * the store's delivery configuration for the cart view, and a web video can take over the screen
 * through the head view's custom-view callbacks.
 */
package com.normelin.ui.activities.takeaways;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.models.storages.caches.TakeAwayShopConfigCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.TakeAwayFoodDetailTopFragment;
import com.normelin.ui.widgets.GoodsReleaseBannerLayout;
import com.normelin.ui.widgets.takeaways.TakeAwayFoodDetailHeadView;
import com.normelin.ui.widgets.takeaways.TakeAwayShopCartView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GoodsPromotionInfoBean;
import com.alrevex.bean.goods.GoodsPromotionInfoResponse;
import com.alrevex.bean.goods.TakeAwayGoodsDetailBean;
import com.alrevex.bean.goods.TakeAwayGoodsDetailResponse;
import com.alrevex.bean.goods.TakeAwayGoodsSpecification;
import com.alrevex.bean.takeaway.GetTakeawayStoreConfigResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.dialog.common.MBaseWaitDialog;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.StringUtil;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.elsabex.view.stick.HeaderViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 *
 *
 * 外卖美食详情
 */


public class TakeAwayFoodDetailActivity extends BaseActivity implements HeaderScrollHelper.ScrollableContainer, TakeAwayFoodDetailHeadView.Callback {
    /**
     * Intent extra holding the goods id; initData sends no request when it is missing or empty.
     */
    public static final String KEY_GOODS_ID = "key_goods_id";
    /**
     * Read once in onCreate with false as the default, then passed to the head view on every
     * successful load.
     */
    public static final String IS_STORE_CLOSED = "isStoreClosed";//商铺是否关闭
    private ScrollView mContentScrollView;
    private TakeAwayFoodDetailHeadView mHeadView;
    private TakeAwayFoodDetailTopFragment mTopFragment;
    private HeaderViewPager mHeaderViewPager;
    private GoodsReleaseBannerLayout mBannerLayout;
    private TextView tvGoodInventoryEmptyFlag;
    /**
     * Sum of inventory over every specification of the loaded dish, reset to 0 before each sum;
     * only a positive total triggers the promotion request.
     */
    private int isGoodInventoryAll = 0;
    private TakeAwayShopCartView mTakeAwayShopCartView;
    private MBaseWaitDialog mBaseWaitDialog;
    private String mGoodId;
    /**
     * Last successfully loaded detail; it stays null until the first load succeeds, which is why
     * onResume checks it before reading the store id.
     */
    private TakeAwayGoodsDetailBean mTakeAwayGoodsDetailBean;
    /**
     * Container that hosts the full-screen web video view while it is shown.
     */
    private FrameLayout videoView;

    /**
     * The web view currently shown full screen, or null; a non-null value blocks a second one from
     * being shown.
     */
    private View xCustomView;
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
    private TextView mTvLimitDesc, mTvOriginalPrice, mTvDiscountPrice, mTvDiscountPriceZero, mTvTimeLimitDay, mTvTimeLimitHour, mTvTimeLimitMinute, mTvTimeLimitSecond, mTvPromotionDesc, mTvPricePrepare, mTvPriceZeroPrepare, mTvDiscountPricePrepare, mTvTimeLimitDayPrepare, mTvTimeLimitHourPrepare, mTvTimeLimitMinutePrepare, mTvTimeLimitSecondPrepare;
    private RelativeLayout mRlTimeLimitLeft, mRlTimeLimitRight, mRlTimeLimitBelowPrepare;
    /**
     * Seconds left until the selected promotion ends; decremented once per MSG_TIMER tick.
     */
    private long leftTimeStampSec;//以秒为单位
    /**
     * Seconds left until the selected promotion starts; decremented once per MSG_TIMER_PREPARE
     * tick.
     */
    private long prepareLeftTimeStampSec;//以秒为单位
    private boolean isStoreClosed;

    /**
     * Message codes for the two countdowns; each one is removed before a new chain starts and
     * again in onDestroy.
     */
    private final int MSG_TIMER = 100;
    private final int MSG_TIMER_PREPARE = 101;
    /**
     * Built without a Looper, so it binds to the thread that constructs the activity, which is
     * what lets the callback write to views directly.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMER:
                    // Splits the remaining seconds into days, hours, minutes and seconds. For
                    // example, 90061 gives 1 day (90061/86400), 1 hour (3661/3600), 1 minute
                    // (61/60) and 1 second (90061%60), shown as 01 01 01 01.
                    long endDays = leftTimeStampSec / (60 * 60 * 24);//转换天数
                    long endHours = (leftTimeStampSec - endDays * (60 * 60 * 24)) / (60 * 60);//转换小时数
                    long endMinutes = (leftTimeStampSec - endDays * (60 * 60 * 24) - endHours * (60 * 60)) / (60);//转换分钟
                    long endSeconds = leftTimeStampSec % 60;//转换秒

                    mTvTimeLimitDay.setText(String.format("%02d", endDays));
                    mTvTimeLimitHour.setText(String.format("%02d", endHours));
                    mTvTimeLimitMinute.setText(String.format("%02d", endMinutes));
                    mTvTimeLimitSecond.setText(String.format("%02d", endSeconds));
                    //更新时间
                    if ((leftTimeStampSec - 1L) >= 0L) {
                        leftTimeStampSec--;
                        mHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                    } else {
                        //倒计时结束，刷新页面状态
                        initData();
                    }
                    break;
                case MSG_TIMER_PREPARE:
                    // Same split as the end countdown, applied to the seconds until the promotion
                    // starts.
                    long prepareEndDays = prepareLeftTimeStampSec / (60 * 60 * 24);//转换天数
                    long prepareEndHours = (prepareLeftTimeStampSec - prepareEndDays * (60 * 60 * 24)) / (60 * 60);//转换小时数
                    long prepareEndMinutes = (prepareLeftTimeStampSec - prepareEndDays * (60 * 60 * 24) - prepareEndHours * (60 * 60)) / (60);//转换分钟
                    long prepareEndSeconds = prepareLeftTimeStampSec % 60;//转换秒

                    mTvTimeLimitDayPrepare.setText(String.format("%02d", prepareEndDays));
                    mTvTimeLimitHourPrepare.setText(String.format("%02d", prepareEndHours));
                    mTvTimeLimitMinutePrepare.setText(String.format("%02d", prepareEndMinutes));
                    mTvTimeLimitSecondPrepare.setText(String.format("%02d", prepareEndSeconds));
                    //更新时间
                    if ((prepareLeftTimeStampSec - 1L) >= 0L) {
                        prepareLeftTimeStampSec--;
                        mHandler.sendEmptyMessageDelayed(MSG_TIMER_PREPARE, 1000);
                    } else {
                        //开始时间结束，刷新页面状态
                        initData();
                    }
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well; the base Handler
            // does nothing more with these messages.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy. The two @Subscriber methods
        // below receive tagged events only while the activity lives.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_take_away_food_detail);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mGoodId = getIntent().getStringExtra(KEY_GOODS_ID);
        isStoreClosed = getIntent().getBooleanExtra(IS_STORE_CLOSED, false);
        // Order matters here. getViews binds every view and installs callbacks, and setViews wires
        // scrolling and the head view callback. Only after both does initData start the request
        // whose callbacks write into those views.
        getViews();
        setViews();
        initData();
    }

    @Subscriber(tag = "tags_takeaway_complete_buy_good")
    public void complatePromotionOrder(boolean tag) {
        initData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    @Override
    public View getScrollableView() {
        return mContentScrollView;
    }

    private void getViews() {
        // The top bar is a fragment declared in the layout, so it is looked up through the
        // fragment manager rather than with findViewById.
        mTopFragment = ((TakeAwayFoodDetailTopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top));
        mHeaderViewPager = ((HeaderViewPager) findViewById(R.id.headerViewPager));
        mContentScrollView = ((ScrollView) findViewById(R.id.sv_content));
        mBannerLayout = ((GoodsReleaseBannerLayout) findViewById(R.id.goods_banner_img));
        tvGoodInventoryEmptyFlag = ((TextView) findViewById(R.id.tv_good_inventory_empty_flag));
        mRlTimeLimitLeft = ((RelativeLayout) findViewById(R.id.rl_time_limit_below));
        mRlTimeLimitRight = ((RelativeLayout) findViewById(R.id.rl_time_limit_up));
        mTvLimitDesc = ((TextView) findViewById(R.id.tv_limit_desc));
        mTvOriginalPrice = ((TextView) findViewById(R.id.tv_original_price));
        mTvDiscountPrice = ((TextView) findViewById(R.id.tv_discount_price));
        mTvDiscountPriceZero = ((TextView) findViewById(R.id.tv_discount_price_zero));
        mTvTimeLimitDay = ((TextView) findViewById(R.id.tv_time_limit_day));
        mTvTimeLimitHour = ((TextView) findViewById(R.id.tv_time_limit_hour));
        mTvTimeLimitMinute = ((TextView) findViewById(R.id.tv_time_limit_minute));
        mTvTimeLimitSecond = ((TextView) findViewById(R.id.tv_time_limit_second));
        mTvPromotionDesc = ((TextView) findViewById(R.id.tv_promotion_desc));
        // Binds the second group of price and countdown views, the ones used when the selected
        // promotion has status 1.
        initPrepareView();
        videoView = ((FrameLayout) findViewById(R.id.video_view));
        // The stock flag, both countdown rows and the rule text start hidden; the promotion
        // response decides which of them become visible.
        tvGoodInventoryEmptyFlag.setVisibility(View.GONE);
        mRlTimeLimitLeft.setVisibility(View.GONE);
        mRlTimeLimitRight.setVisibility(View.GONE);
        mTvPromotionDesc.setVisibility(View.GONE);
        mTakeAwayShopCartView = (TakeAwayShopCartView) findViewById(R.id.takeAwayShopCartView);
        mTakeAwayShopCartView.setCallback(new TakeAwayShopCartView.Callback() {
            @Override
            public void onCartChange() {
                // The cart count for this dish is read from the cache, keyed by the loaded
                // detail's store id as a string plus the goods id, and is then pushed into the
                // head view.
                int count = TakeAwayShopCartCache.getCount("" + mTakeAwayGoodsDetailBean.getStoreId(), mGoodId);
                mHeadView.refreshCartView(count);
            }
        });
        mHeadView = (TakeAwayFoodDetailHeadView) findViewById(R.id.takeAwayFoodDetailHeadView);

        // Runs on every layout pass of the whole window. It searches the visible text for the
        // given label and hides only the first view that matches.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {//布局变化时隐藏QQ浏览器标识
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ArrayList<View> outViews = new ArrayList<>();
                getWindow().getDecorView().findViewsWithText(outViews, "QQ浏览器",
                        View.FIND_VIEWS_WITH_TEXT);
                outViews.size();
                if (outViews.size() > 0) {
                    outViews.get(0).setVisibility(View.GONE);
                }
            }
        });


        mHeadView.setWebCallback(new TakeAwayFoodDetailHeadView.WebViewCallback() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // Only one full-screen view is allowed at a time. A second request is answered at
                // once by reporting it hidden, and the current view stays in place.
                if (xCustomView != null) {
                    customViewCallback.onCustomViewHidden();
                    return;
                }
                // The video view is placed in the dedicated container, and the pager, top bar and
                // cart are hidden so that it fills the screen.
                videoView.addView(view);
                xCustomView = view;
                xCustomViewCallback = customViewCallback;
                videoView.setVisibility(View.VISIBLE);
                mHeaderViewPager.setVisibility(View.GONE);
                mTopFragment.getView().setVisibility(View.GONE);
                mTakeAwayShopCartView.setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                // Nothing to undo when no custom view is shown.
                if (xCustomView == null)
                    return;

                // Forces portrait, then removes the view and clears the field before calling the
                // stored callback. Finally it brings back the pager, top bar and cart, reversing
                // onShowCustomView.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                xCustomView.setVisibility(View.GONE);
                videoView.removeView(xCustomView);
                xCustomView = null;
                videoView.setVisibility(View.GONE);
                xCustomViewCallback.onCustomViewHidden();
                mHeaderViewPager.setVisibility(View.VISIBLE);
                mTopFragment.getView().setVisibility(View.VISIBLE);
                mTakeAwayShopCartView.setVisibility(View.VISIBLE);
            }
        });

        mBaseWaitDialog = new MBaseWaitDialog(this);
    }

    private void initPrepareView() {
        mTvPricePrepare = ((TextView) findViewById(R.id.tv_price_prepare));
        mTvPriceZeroPrepare = ((TextView) findViewById(R.id.tv_price_zero_prepare));
        mTvDiscountPricePrepare = ((TextView) findViewById(R.id.tv_discount_price_prepare));
        mRlTimeLimitBelowPrepare = ((RelativeLayout) findViewById(R.id.rl_time_limit_below_prepare));
        // Starts hidden. Only the branch for a status 1 promotion makes it visible, and the status
        // 2 branch hides it again.
        mRlTimeLimitBelowPrepare.setVisibility(View.GONE);
        mTvTimeLimitDayPrepare = ((TextView) findViewById(R.id.tv_time_limit_day_prepare));
        mTvTimeLimitHourPrepare = ((TextView) findViewById(R.id.tv_time_limit_hour_prepare));
        mTvTimeLimitMinutePrepare = ((TextView) findViewById(R.id.tv_time_limit_minute_prepare));
        mTvTimeLimitSecondPrepare = ((TextView) findViewById(R.id.tv_time_limit_second_prepare));
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Each resume copies the two amounts held by the head view into the cart view and redraws
        // it, so changes made on other screens show up.
        mTakeAwayShopCartView.setCharityFundMoney(mHeadView.getCharityFundMoney());
        mTakeAwayShopCartView.setPovertyAlleviationMoney(mHeadView.getPovertyAlleviationMoney());
        mTakeAwayShopCartView.refreshView();
        // Skipped before the first successful load, because the store id comes from the detail.
        if (mTakeAwayGoodsDetailBean != null) {
            int count = TakeAwayShopCartCache.getCount("" + mTakeAwayGoodsDetailBean.getStoreId(), mGoodId);
            mHeadView.refreshCartView(count);
        }
    }


    private void setViews() {
        // Registers this activity as the scrollable container, so getScrollableView and
        // getStickyHeight answer the pager's queries.
        mHeaderViewPager.setCurrentScrollableContainer(this);
        mHeaderViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Fades the top bar in as the header scrolls. At currentY 150 and maxY 300 the
                // alpha is 0.5, and it reaches 1 when currentY equals maxY.
                float f = currentY * 1.0f / maxY;
                mTopFragment.setAlpha(f);
            }
        });
        mHeadView.setCallback(this);
    }


    private void initData() {
        // Without a goods id no request is sent and only a toast appears. This also applies to
        // refetches triggered by the countdowns and by purchase events.
        if (StringUtil.isEmpty(mGoodId)) {
            showToast("商品ID为空");
            return;
        }
        // The user and device identifiers are gathered on every call and sent with both the detail
        // request and the promotion request.
        String userid = ConsumerApplication.getUserId_2();
        String deviceIdWithoutPermission = DeviceUtils.getAndroidId(this);
        String deviceId = DeviceUtils.getSerialNumber(this);
        String imei = DeviceUtils.getIMEI(this);
        String wifiNetAddress = DeviceUtils.getLocalMac(this);
        String gpsDeviceId = DeviceUtils.getDeviceId(this);
        String fid = DeviceUtils.getInstallionId(this);

        // The detail request drives everything else. Its success handler fills the views and fires
        // the delivery-config request, and for goods in stock it also fires the promotion request.
        ApiManager.getTakeAwayGoodsDetail(
                userid,
                mGoodId,
                deviceIdWithoutPermission,
                gpsDeviceId,
                deviceId,
                imei,
                wifiNetAddress,
                "a",
                fid,
                new BaseMetaCallBack<TakeAwayGoodsDetailResponse>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The wait dialog is shown before the request and dismissed after it, each
                        // only while the activity is not finishing.
                        if (!isFinishing())
                            mBaseWaitDialog.show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if (!isFinishing())
                            mBaseWaitDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(TakeAwayGoodsDetailResponse response, int id) {
                        if (isFinishing())
                            return;
                        // A response counts as usable only when it has a body with at least one
                        // specification. Anything else shows an error toast and leaves the
                        // previous state on screen.
                        if (response != null && response.body != null && response.body.getSpecList() != null && response.body.getSpecList().size() > 0) {


                            // Stored before any view is updated, so later callbacks such as
                            // onResume and the cart change listener can read the store id from it.
                            mTakeAwayGoodsDetailBean = response.body;
                            // The goods id from the intent is written into the bean before it is
                            // passed on to the top fragment and the head view.
                            mTakeAwayGoodsDetailBean.setGoodsId(mGoodId);
                            mTopFragment.setGoodsDetailBean(mTakeAwayGoodsDetailBean);
                            List<UploadImage> bannerList = new ArrayList<>();
                            // The main picture leads the banner list; any extra images from
                            // moreImgList follow in their given order.
                            if (!TextUtils.isEmpty(mTakeAwayGoodsDetailBean.getGoodsMainPic())) {

                                String goodsMainPic = mTakeAwayGoodsDetailBean.getGoodsMainPic();
                                StringBuffer buffer = new StringBuffer(goodsMainPic);
                                // Thumbnail URLs are rewritten in place so they request an image
                                // sized to the banner.
                                if (buffer.indexOf("thumb") != -1) {
                                    dealThumbImage(buffer);

                                }

                                UploadImage image = new UploadImage();
                                image.setFilePath(buffer.toString());
                                image.setStatus(3);
                                bannerList.add(image);
                            }
                            if(mTakeAwayGoodsDetailBean.moreImgList != null && mTakeAwayGoodsDetailBean.moreImgList.size() > 0) {
                                for(String path:  mTakeAwayGoodsDetailBean.moreImgList) {
                                    UploadImage image = new UploadImage();
                                    image.setFilePath(path);
                                    image.setStatus(3);
                                    bannerList.add(image);
                                }
                            }



                            // The banner is replaced only when at least one image exists, so a
                            // detail without pictures leaves the current banner unchanged.
                            if (bannerList.size() > 0) {
                                mBannerLayout.setUploadImageList(bannerList);
                                mBannerLayout.setCurrentItem(0);
                            }

                            // Reset before summing so that a refetch does not add to the previous
                            // total. With specs holding stock 0 and 3 the total is 3, and the
                            // promotion request is sent.
                            isGoodInventoryAll = 0;
                            if (mTakeAwayGoodsDetailBean != null
                                    && mTakeAwayGoodsDetailBean.getSpecList() != null) {
                                for (TakeAwayGoodsSpecification specification : mTakeAwayGoodsDetailBean.getSpecList()) {
                                    isGoodInventoryAll += specification.getInventory();
                                }
                            }


                            // The store id is turned into a string with an empty-string prefix and
                            // shared by the cart view, the top fragment, the config request and
                            // the cart cache lookups.
                            mTakeAwayShopCartView.setStoreId("" + mTakeAwayGoodsDetailBean.getStoreId());
                            mTopFragment.setStoreId("" + mTakeAwayGoodsDetailBean.getStoreId());
                            refreshConfig("" + mTakeAwayGoodsDetailBean.getStoreId());
                            mHeadView.setData(mTakeAwayGoodsDetailBean, isStoreClosed);
                            // Promotion rows are hidden before the promotion request, so rows from
                            // an earlier load do not remain if the new response shows nothing.
                            mRlTimeLimitLeft.setVisibility(View.GONE);
                            mRlTimeLimitRight.setVisibility(View.GONE);
                            mTvPromotionDesc.setVisibility(View.GONE);
                            final String goodId = mGoodId;
                            final String storeId = "" + mTakeAwayGoodsDetailBean.getStoreId();
                            // Goods with no stock skip the promotion request entirely, so no
                            // countdown or rule text appears for them.
                            if (isGoodInventoryAll > 0) {
                                ApiManager.getGoodsPromotionInfo(goodId, storeId, "1", deviceIdWithoutPermission, gpsDeviceId, deviceId, imei, wifiNetAddress, "a", fid,
                                        new BaseMetaCallBack<GoodsPromotionInfoResponse>() {
                                            @Override
                                            public void onBefore(Request request, int id) {
                                                super.onBefore(request, id);
                                            }

                                            @Override
                                            public void onAfter(int id) {
                                                super.onAfter(id);
                                            }

                                            @Override
                                            public void onError(int responseCode, String message, int id) {
                                                // The two listed codes are dropped without a toast;
                                                // any other error shows the server message.
                                                switch (responseCode) {
                                                    case 10520010:
                                                    case 10520011:
                                                        break;
                                                    default: {
                                                        showToast(message);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onSuccess(GoodsPromotionInfoResponse response, int id) {
                                                if (response != null) {
                                                    ArrayList<GoodsPromotionInfoBean> data = response.body;
                                                    // The head view gets the full list; the loop below
                                                    // only picks what this activity's own rows display.
                                                    mHeadView.setPromotionInfo(data);
                                                    GoodsPromotionInfoBean selectBean = null;
                                                    GoodsPromotionInfoBean selectDescBean = null;
                                                    if (data != null && data.size() > 0) {
                                                        // Beans of promotion type 3: the first with status 2
                                                        // wins over any status 1 bean; failing that, the
                                                        // first status 1 bean is kept. Other types: the
                                                        // first with status 2 becomes selectDescBean. For
                                                        // example, [type 3 status 1, type 3 status 2]
                                                        // selects the second bean.
                                                        for (GoodsPromotionInfoBean bean : data) {
                                                            if (bean == null) {
                                                                continue;
                                                            }
                                                            if (bean.getPromotionType() == 3) {
                                                                if (bean.getStatus() == 2) {
                                                                    if (selectBean == null || selectBean.getStatus() != 2) {
                                                                        selectBean = bean;
                                                                    }
                                                                } else if (bean.getStatus() == 1) {
                                                                    if (selectBean == null) {
                                                                        selectBean = bean;
                                                                    }
                                                                }
                                                            } else {
                                                                if (bean.getStatus() == 2) {
                                                                    if (selectDescBean == null) {
                                                                        selectDescBean = bean;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Because && binds tighter than ||, this reads as
                                                    // status 1 and either a logged-out user or a
                                                    // logged-in user with residueNum above 0, or with
                                                    // limitnum and residueNum both equal to 0.
                                                    if (selectBean != null && selectBean.getStatus() == 1 &&
                                                            (AppTools.isLogin() &&
                                                            (selectBean.getResidueNum() > 0 ||
                                                                    selectBean.getLimitnum() == 0 && selectBean.getResidueNum() == 0) ||
                                                            !AppTools.isLogin())) {
                                                        // Start-countdown layout. The prepare row and the
                                                        // right tag are shown with this branch's background
                                                        // colour, and the left block becomes invisible but
                                                        // keeps its space.
                                                        mRlTimeLimitBelowPrepare.setVisibility(View.VISIBLE);
                                                        mRlTimeLimitRight.setVisibility(View.VISIBLE);
                                                        mRlTimeLimitRight.setBackgroundColor(Color.parseColor("#37ba6e"));
                                                        mRlTimeLimitLeft.setVisibility(View.INVISIBLE);
                                                        mTvLimitDesc.setText(selectBean.getPromotionTagDesc());
                                                        double discount = 0;
                                                        double price = 0;
                                                        // Picks the spec with the lowest effective price,
                                                        // which is discountPrice when positive and price
                                                        // otherwise; the first spec is always taken because
                                                        // discount starts at 0. With specs (price 10,
                                                        // discount 8) and (price 12, discount 0), the result
                                                        // is discount 8 and price 10.
                                                        if (selectBean.getPriceRuleList() != null && selectBean.getPriceRuleList().size() > 0) {
                                                            for (GoodsPromotionInfoBean.PromotionSpec spec : selectBean.getPriceRuleList()) {
                                                                double specDiscount = spec.getDiscountPrice() > 0 ? spec.getDiscountPrice() : spec.getPrice();
                                                                if (discount == 0 || specDiscount < discount) {
                                                                    discount = specDiscount;
                                                                    price = spec.getPrice();
                                                                }
                                                            }
                                                        }

                                                        // The price is split at the decimal point into an
                                                        // integer part and a suffix. For example, 12.5
                                                        // becomes "12" and ".5", and 12.0 becomes "12" and
                                                        // ".0".
                                                        String strPrice = String.valueOf(price);
                                                        if (strPrice.contains(".")) {
                                                            String[] s = strPrice.split("\\.");
                                                            if (s.length > 1) {
                                                                mTvPricePrepare.setText(s[0]);
                                                                mTvPriceZeroPrepare.setVisibility(View.VISIBLE);
                                                                mTvPriceZeroPrepare.setText("." + s[1]);
                                                            }
                                                        } else {
                                                            mTvPricePrepare.setText(price + "");
                                                            mTvPriceZeroPrepare.setVisibility(View.GONE);
                                                        }
                                                        // The discount label is hidden when the chosen spec
                                                        // has no lower effective price.
                                                        if (discount == price) {
                                                            mTvDiscountPricePrepare.setVisibility(View.GONE);
                                                        } else {
                                                            mTvDiscountPricePrepare.setText("「折扣价¥" + discount + "」");
                                                        }
                                                        // Server time from the response meta is preferred
                                                        // over the device clock, so the countdown follows
                                                        // the server. The device clock is used only when
                                                        // meta is absent or its timestamp is not positive.
                                                        long currentTime = System.currentTimeMillis();
                                                        if (response.meta != null && response.meta.timestamp > 0) {
                                                            currentTime = response.meta.timestamp;
                                                        }
                                                        // Any running start countdown is cancelled before a
                                                        // new one begins; otherwise two chains would each
                                                        // decrement the same field. Milliseconds are turned
                                                        // into whole seconds, so 90061500 ms gives 90061.
                                                        // The chain starts only when more than one second
                                                        // remains. When the start time has already passed,
                                                        // the four fields are set to 0.
                                                        if (selectBean.getPromotionStartTime() > currentTime) {
                                                            mHandler.removeMessages(MSG_TIMER_PREPARE);
                                                            prepareLeftTimeStampSec = (selectBean.getPromotionStartTime() - currentTime) / 1000L;
                                                            if (prepareLeftTimeStampSec > 1) {
                                                                mHandler.sendEmptyMessage(MSG_TIMER_PREPARE);
                                                            }
                                                        } else {
                                                            mTvTimeLimitDayPrepare.setText("0");
                                                            mTvTimeLimitHourPrepare.setText("0");
                                                            mTvTimeLimitMinutePrepare.setText("0");
                                                            mTvTimeLimitSecondPrepare.setText("0");
                                                        }
                                                    } else {//此处展示 正在秒杀
                                                        // Same test as the status 1 branch, applied to
                                                        // status 2; this is the branch that uses the end
                                                        // countdown.
                                                        if (selectBean != null && selectBean.getStatus() == 2 &&
                                                                (AppTools.isLogin() &&
                                                                (selectBean.getResidueNum() > 0 ||
                                                                        selectBean.getLimitnum() == 0 && selectBean.getResidueNum() == 0) ||
                                                                !AppTools.isLogin())) {
                                                            // End-countdown layout. The left and right blocks
                                                            // are both shown, with this branch's background
                                                            // colour, and the prepare row is hidden.
                                                            mRlTimeLimitLeft.setVisibility(View.VISIBLE);
                                                            mRlTimeLimitRight.setVisibility(View.VISIBLE);
                                                            mRlTimeLimitRight.setBackgroundColor(Color.parseColor("#ff353e"));
                                                            mRlTimeLimitBelowPrepare.setVisibility(View.GONE);
                                                            mTvLimitDesc.setText(selectBean.getPromotionTagDesc());
                                                            double discount = 0;
                                                            double price = 0;
                                                            if (selectBean.getPriceRuleList() != null && selectBean.getPriceRuleList().size() > 0) {
                                                                for (GoodsPromotionInfoBean.PromotionSpec spec : selectBean.getPriceRuleList()) {
                                                                    double specDiscount = spec.getDiscountPrice() > 0 ? spec.getDiscountPrice() : spec.getPrice();
                                                                    if (discount == 0 || specDiscount < discount) {
                                                                        discount = specDiscount;
                                                                        price = spec.getPrice();
                                                                    }
                                                                }
                                                            }
                                                            // The original price is shown struck through only
                                                            // when it differs from the chosen effective price.
                                                            // The flag is ORed in so that the existing paint
                                                            // flags stay.
                                                            if (price == discount) {
                                                                mTvOriginalPrice.setVisibility(View.GONE);
                                                            } else {
                                                                mTvOriginalPrice.setText("￥" + price);
                                                                mTvOriginalPrice.getPaint().setFlags(mTvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                                            }
                                                            // Here the split is applied to the discounted price,
                                                            // which is the main figure shown.
                                                            String strPrice = String.valueOf(discount);
                                                            if (strPrice.contains(".")) {
                                                                String[] s = strPrice.split("\\.");
                                                                if (s.length > 1) {
                                                                    mTvDiscountPrice.setText(s[0]);
                                                                    mTvDiscountPriceZero.setVisibility(View.VISIBLE);
                                                                    mTvDiscountPriceZero.setText("." + s[1]);
                                                                }
                                                            } else {
                                                                mTvDiscountPrice.setText(discount + "");
                                                                mTvDiscountPriceZero.setVisibility(View.GONE);
                                                            }
                                                            long currentTime = System.currentTimeMillis();
                                                            if (response.meta != null && response.meta.timestamp > 0) {
                                                                currentTime = response.meta.timestamp;
                                                            }
                                                            // Same pattern as the start countdown, but measured
                                                            // to the promotion end time and driven by MSG_TIMER.
                                                            if (selectBean.getPromotionEndTime() > currentTime) {
                                                                mHandler.removeMessages(MSG_TIMER);
                                                                leftTimeStampSec = (selectBean.getPromotionEndTime() - currentTime) / 1000L;
                                                                if (leftTimeStampSec > 1) {
                                                                    mHandler.sendEmptyMessage(MSG_TIMER);
                                                                }
                                                            } else {
                                                                mTvTimeLimitDay.setText("0");
                                                                mTvTimeLimitHour.setText("0");
                                                                mTvTimeLimitMinute.setText("0");
                                                                mTvTimeLimitSecond.setText("0");
                                                            }
                                                        } else if (selectDescBean != null && !StringUtil.isEmpty(selectDescBean.getRule())) {
                                                            mTvPromotionDesc.setVisibility(View.VISIBLE);
                                                            mTvPromotionDesc.setText(selectDescBean.getRule());
                                                        }
                                                    }
                                                }
                                            }
                                        }, null);
                            }
                        } else {
                            showToast("商品信息异常，请重试！");
                        }
                    }

                    @Override
                    public void onError(int responseCode, String message, int id) {
                        // Errors that arrive after the activity starts finishing are ignored.
                        // Otherwise the loading dialog is closed, two codes get fixed messages,
                        // and all other codes show the server text.
                        if (isFinishing())
                            return;
                        showLoadingDialog(false);
                        switch (responseCode) {
                            case 1020015:
                                showToast("找不到该商品，可能已停止销售");
                                break;
                            case 1020000:
                                showToast("找不到该商品，可能已被删除或下架");
                                break;
                            default:
                                showToast(message);
                                break;
                        }
                    }
                }, null);
    }

    private void dealThumbImage(StringBuffer buffer) {
        // Tries the size tokens in the listed order and stops at the first match. The match,
        // everything after it and the one character before it are cut and replaced with a height
        // and width suffix taken from the banner's current size. For example, "x_300x300.jpg" with
        // a 400 by 750 banner becomes "x@400h_750w". Without any token the buffer is left
        // unchanged.
        String tops[] = {"300x300", "450x450", "800x800"};
        for (String top : tops) {
            if (buffer.indexOf(top) != -1) {
                buffer.delete(buffer.indexOf(top) - 1, buffer.length());
                buffer.append(String.format("@%sh_%sw", mBannerLayout.getHeight(), mBannerLayout.getWidth()));
                return;
            }
        }
    }

    /**
     * 根据主店铺id刷新配送配置
     *
     * @param storeid
     */
    private void refreshConfig(final String storeid) {
        // On success with a non-null config list, the delivery fee text is updated, the list is
        // cached under the store id and the cart view is redrawn. The error callback does nothing.
        ApiManager.getTakeawayStoreConfig(storeid, new BaseMetaCallBack<GetTakeawayStoreConfigResponse>() {
            @Override
            public void onSuccess(GetTakeawayStoreConfigResponse response, int id) {
                if (response.takeawayStoreConfig != null) {
                    setDistrubutionCost(response.takeawayStoreConfig);
                    TakeAwayShopConfigCache.putConfig(storeid, response.takeawayStoreConfig);
                    mTakeAwayShopCartView.refreshView();
                }
            }

            @Override
            public void onError(int responseCode, String message, int id) {

            }
        }, null);
    }

    private void setDistrubutionCost(List<TakeAwayStoreDistributionConfigBean> config) {
        // Each bean can overwrite the fee text, so the last applicable bean wins. Type 1003 is
        // skipped, 1004 sets a fixed notice, and any other type sets a formatted fee only when the
        // fare is above 0. For [1004, another type with fare 5], the text ends as the fee of 5.
        for (TakeAwayStoreDistributionConfigBean bean : config) {
            if (bean.sendtypeid == 1003) {
                continue;
            } else if (bean.sendtypeid == 1004) {
                mTakeAwayShopCartView.setDistributionCost("配送费以订单为准");
                continue;
            }
            if (bean.getSendFare() > 0) {
                mTakeAwayShopCartView.setDistributionCost("另需配送费：¥" + StringUtil.moneyFormat(bean.getSendFare()));
            }
        }
    }

    @Override
    public void onFoodAdd(int[] startLocation) {
        //调用动画加购物车
        mTakeAwayShopCartView.showAddAnim(startLocation);
        mTakeAwayShopCartView.refreshView();
    }

    @Subscriber(tag = "tag_takeaway_cart_change")
    private void refreshCount(boolean tag) {
        mHeadView.setCount();
    }

    @Override
    protected void onDestroy() {
        // Pending countdown ticks are removed before destroy so they no longer update views.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_TIMER);
            mHandler.removeMessages(MSG_TIMER_PREPARE);
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getStickyHeight() {
        return 0;
    }
}
