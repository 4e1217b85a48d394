/*
 * Drives the takeaway home screen. It locates the device once with the AMap client, then resolves
 * the coordinates to area, city and province ids. With those ids it fires one request per section,
 * filling a stack of list header views and a paged list of nearby shops. The coordinates and ids
 * live in fields shared by every request, click handler and outgoing intent, so they must be set
 * before getData runs. When location fails, the screen falls back to a remembered address or an
 * address-picker dialog. A picked or broadcast address re-enters the same path through
 * homedisplaytype, and pull-to-refresh, the retry view, load-more and the bottom tab group all
 * reuse these methods.
 */
package com.normelin.ui.activities.takeaways.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MyLocationUtils;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.normelin.ui.widgets.FixFrameLayout;
import com.normelin.ui.widgets.TakeAwayHomeNoticeView;
import com.normelin.ui.widgets.TakeOutRefreshHeader;
import com.normelin.ui.widgets.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.normelin.ui.widgets.horizontalrefreshlayout.RefreshCallBack;
import com.normelin.ui.widgets.horizontalrefreshlayout.refreshhead.NiceRefreshHeader;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.shake.ShakeActivity;
import com.elsabex.view.refresh.MBaseLoadMoreListView;
import com.elsabex.view.refresh.MBaseLoadMoreViewImpl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.person.ShipAddressApi;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.areas.ShippingAddressResponse;
import com.alrevex.bean.takeaway.home.CarousellistResponse;
import com.alrevex.bean.takeaway.home.GetTkotChannelHomeClassResponse;
import com.alrevex.bean.takeaway.home.HomedisplaytypeResponse;
import com.alrevex.bean.takeaway.home.HotSearchRecordResponse;
import com.alrevex.bean.takeaway.home.LessskusResponse;
import com.alrevex.bean.takeaway.home.LocationItemBean;
import com.alrevex.bean.takeaway.home.NearbylistResponse;
import com.alrevex.bean.takeaway.home.PromotionFysNewResponse;
import com.alrevex.bean.takeaway.home.QualityeslistResponse;
import com.alrevex.bean.takeaway.home.RecommendlistResponse;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.LinearListView;
import com.alrevex.widget.viewpager.BannerViewPager;
import com.alrevex.widget.viewpager.MBaseViewPager;
import com.alrevex.widget.viewpager.PageIndicatorView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Acts as its own listener for location fixes, retry clicks on the state container, shop-row
 * clicks, snapup-item clicks, load-more and tab changes, so each of those callbacks below is wired
 * with this instead of a separate object.
 */
public class TakeawayHomeActivity extends MBaseActivity implements AMapLocationListener,
        IMBaseLayout.OnMBaseLayoutClick, AdapterView.OnItemClickListener,
        LinearListView.OnItemClickListener, MBaseLoadMoreViewImpl.LoadMoreListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup rg_home_tab;
    private RadioButton btn_takeaway_home, btn_takeaway_more;
    /**
     * Shown in locationTv when a fix fails while GPS is on; LOCATION_STATE_ING is what
     * startLocation shows while a fix is pending.
     */
    public static final String LOCATION_STATE_ERROR = "定位失败";
    public static final String LOCATION_STATE_ING = "正在定位";
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;
    /**
     * Display text for the current location: the POI name from a successful fix, or the address
     * text of a picked or broadcast address. saveLocationMsg persists it only when it is
     * non-empty.
     */
    private String locationAddress;
    private MBaseLoadMoreListView mListView;
    private MBaseLayoutContainer mMBaseLayoutContainer;
    private TextView locationTv;
    private LinearLayout locationLay;

    //head view Search=========================================================================================
    private View headViewSearch;
    //head view Search=========================================================================================

    //head view Recommend Search=========================================================================================
    private LinearListView mLinearListView;
    /**
     * Holds the hot-search keywords. getRecommendSearchInfo replaces its contents only when a
     * non-empty list arrives, so the previous keywords stay on an empty reply or an error.
     */
    private RecommendSearchAdapter mRecommendSearchAdapter;
    //head view Recommend Search=========================================================================================

    //head view Category=========================================================================================
    private View headViewCategory;
    /**
     * Category pager. It is also handed to mainFrameLay in initHeadview, and
     * getTkotChannelHomeClass re-sets its adapter each time categories arrive.
     */
    private MBaseViewPager mMBaseViewPager;
    private PageIndicatorView mPageIndicatorView;
    /**
     * Created empty in initHeadViewCategory. getTkotChannelHomeClass refills its list and passes
     * it the current ids and coordinates, so category pages carry the location that was current
     * when they loaded.
     */
    private TakeawayHomeCategoryAdapter mTakeawayHomeCategoryAdapter;
    private LinearLayout categoryFrame;
    //head view Category=========================================================================================

    //head view Banner=========================================================================================
    private View headViewBanner;
    private BannerViewPager mBannerViewPager;
    /**
     * Binds one banner page by loading bannerurl into the page's ImageView. It reads
     * viewpagerOption when a page is bound, not when this object is built, so the field only has
     * to be set by initImageDefOption before any banner data arrives.
     */
    BannerViewPager.OnSetBannerItemViewListener<CarousellistResponse.CarousellistResponseBody> listener = new BannerViewPager.OnSetBannerItemViewListener<CarousellistResponse.CarousellistResponseBody>() {
        public void setBannerItemView(
                CarousellistResponse.CarousellistResponseBody obj,
                ImageView mImageView, int position) {
            ImageLoader.getInstance().displayImage(obj.bannerurl, mImageView,
                    viewpagerOption);
        }
    };
    /**
     * Banner-specific placeholder set (poster image for loading, empty URI and failure). It is
     * separate from option, which the product and store thumbnails use.
     */
    private DisplayImageOptions viewpagerOption;
    //head view Banner=========================================================================================

    //head view Snapup=========================================================================================
    private View headViewSnapup;
    private LinearListView snapupListView;
    private LinearLayout snapupFrame;
    private TakeawayHomeSnapupAdapter mTakeawayHomeSnapupAdapter;
    /**
     * Starts empty, so the "more" text and the right pull open nothing until lessskus returns a
     * body. It keeps the last returned url even when that reply carries no goods.
     */
    private String lessskusUrl = "";//最近关联的更多的url
    private TextView moreSnapupTv;
    //head view Snapup=========================================================================================

    //head view HOT TAKEAWAY=========================================================================================
    private View headViewRecommend;
    /**
     * Three fixed hot-pick slots. recommendlist puts response item 0 in slot 1, item 1 in slot 2
     * and item 2 in slot 3, and ignores any further items.
     */
    private ImageView recommendIcon1, recommendIcon2, recommendIcon3;
    private TextView recommendTitle1, recommendTitle2, recommendTitle3;
    private TextView recommendPrice1, recommendPrice2, recommendPrice3;
    /**
     * Each slot layout carries the store id under tag1_view and the goods id under tag2_view,
     * which recommendLayOnClick reads back.
     */
    private LinearLayout recommendLay1, recommendLay2, recommendLay3;
    private LinearLayout recommendFrame;
    private TextView reasonsTag1;
    private TextView reasonsTag2;
    private TextView reasonsTag3;
    //head view HOT TAKEAWAY=========================================================================================
    //head view Quality Recommend=========================================================================================
    private View headViewQuality;
    /**
     * Eight fixed quality-store slots filled from response items 0 to 7 in qualityeslist.
     * qualityBottomLay is shown only once a fifth store is present.
     */
    private LinearLayout qualityLay1, qualityLay2, qualityLay3, qualityLay4, qualityLay5, qualityLay6, qualityLay7, qualityLay8, qualityBottomLay;
    private LinearLayout qualityFrame;
    private ImageView qualityIcon1, qualityIcon2, qualityIcon3, qualityIcon4, qualityIcon5, qualityIcon6,
            qualityIcon7, qualityIcon8;
    private TextView qualityTitle1, qualityTitle2, qualityTitle3, qualityTitle4, qualityTitle5, qualityTitle6,
            qualityTitle7, qualityTitle8;
    /**
     * Reason labels for the quality slots. They are restyled per item, because a fixed reason text
     * gets blue styling and every other text gets red.
     */
    private TextView recommendReason1, recommendReason2, recommendReason3, recommendReason4, recommendReason5, recommendReason6,
            recommendReason7, recommendReason8;
    //head view  Quality Recommend=========================================================================================

    //head view  Title=========================================================================================
    private View headViewTitle;
    //head view  Title=========================================================================================


    //head view  Promotion=========================================================================================
    private View headViewPromotion;//head view  Promotion
    /**
     * Wrapper of the promotion notice; it is hidden whenever the promotion reply is missing, empty
     * or failed.
     */
    private LinearLayout linearNoticeView;//head view  Promotion
    //head view  Promotion=========================================================================================

    private DisplayImageOptions option;

    /**
     * Set only by a successful homedisplaytype. Every section request and the search and category
     * intents pass them on, so they stay null until that first reply.
     */
    private String areaid;
    private String cityid;
    private String provid;

    /**
     * Adapter of the nearby-shop rows below the headers. nearbylist appends pages to its list, and
     * the cart-change subscriber redraws it.
     */
    private TakeawayHomeShopListAdapter mTakeawayHomeShopListAdapter;

    /**
     * Pull-to-refresh frame around the list. initLayoutContainer also uses it as the host for the
     * loading, empty and error views.
     */
    private FixFrameLayout mainFrameLay;
    /**
     * 1-based page of the nearby-shop list. getData resets it to 1 and loadMore increments it. A
     * failed later page steps it back, so the next load-more asks for the same page again.
     */
    private int page = 1;

    private View popupView;
    private PopupWindow mPopupWindow;
    /**
     * Screen x and y where the "more" popup is drawn, recomputed on every open in
     * onCheckedChanged.
     */
    private int[] popupLocation;

    /**
     * Coordinates are kept as text and are null until a fix or a chosen address. A null or empty
     * value makes pull-to-refresh and the retry view locate again instead of reloading.
     */
    private String mLatitude = null;
    private String mLongitude = null;

    /**
     * Builds the header views in a fixed order. initHeadViewRecommendSearch looks up its list
     * inside headViewSearch, so it must run after initHeadViewSearch, and this whole method must
     * run before addHeadView uses the views.
     */
    private void initHeadview() {
        initHeadViewSearch();
        initHeadViewRecommendSearch();
        initHeadViewCategory();
        initHeadViewBanner();
        initHeadViewSnapup();
        initHeadViewRecommend();
        initHeadViewQuality();
        initHeadViewTitle();
        initHeadViewPromotion();
        if(null != mMBaseViewPager) {
            // The pager exists here because initHeadViewCategory ran above. It is given to the
            // refresh frame as its inner view.
            mainFrameLay.setInnerView(mMBaseViewPager);
        }
    }

    /**
     * Header order on screen is the order of these addHeaderView calls: search, categories,
     * banner, snapup, hot picks, quality picks, promotions, then the shop-list title. Shop rows
     * follow all eight headers, which is why onItemClick identifies rows by view tags and not by
     * position.
     */
    private void addHeadView() {
        mListView.addHeaderView(headViewSearch);//搜索  -热门类别
        mListView.addHeaderView(headViewCategory);//分类
        mListView.addHeaderView(headViewBanner);//banner
        mListView.addHeaderView(headViewSnapup);//限时抢
        mListView.addHeaderView(headViewRecommend);//热卖推荐
        mListView.addHeaderView(headViewQuality);//品质推荐
        //==========优惠公告==========
        mListView.addHeaderView(headViewPromotion);//优惠公告
        //==========优惠公告==========
        mListView.addHeaderView(headViewTitle);//店内搜 -优质商家
        // The adapter is set only after every header is added, and it starts empty; nearbylist
        // fills it once getData runs.
        mTakeawayHomeShopListAdapter = new TakeawayHomeShopListAdapter(TakeawayHomeActivity.this);
        mListView.setAdapter(mTakeawayHomeShopListAdapter);
        mListView.setOnItemClickListener(this);
        // Scrolling to the end calls loadMore on this activity, which requests the next page
        // through nearbylist.
        mListView.setLoadMoreListener(this);
    }

    private void initHeadViewSearch() {
        headViewSearch = LayoutInflater.from(this).inflate(
                R.layout.takeaway_home_top_search_layout, null);
    }

    /**
     * The keyword list lives inside the search header, so headViewSearch must already be inflated.
     */
    private void initHeadViewRecommendSearch() {
        mLinearListView = (LinearListView) headViewSearch
                .findViewById(R.id.llv_recommend);
        mRecommendSearchAdapter = new RecommendSearchAdapter(this);
        mLinearListView.setAdapter(mRecommendSearchAdapter);
        mLinearListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view,
                                    int position, long id) {
                // Each keyword tap opens the shop search with the tapped keyword plus the same ids
                // and coordinates that searchLlOnClick sends. A null item does nothing.
                HotSearchRecordResponse.HotSearchRecordResponseBody mHotSearchKeyWorkBean = mRecommendSearchAdapter
                        .getItem(position);
                if (null != mHotSearchKeyWorkBean) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(TakeawayHomeActivity.this,
                            SearchShopListActivity.class);
                    mIntent.putExtra("areaid", areaid);
                    mIntent.putExtra("cityid", cityid);
                    // The string concatenation turns a missing coordinate into the text "null"
                    // instead of a null extra, for example before any fix has succeeded.
                    mIntent.putExtra("latitude", "" + mLatitude);
                    mIntent.putExtra("longitude", "" + mLongitude);
                    mIntent.putExtra("keyWorkStr", mHotSearchKeyWorkBean.keyword);
                    mIntent.putExtra("provid", provid);
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * Binds the page indicator to the pager and installs an empty category adapter.
     * getTkotChannelHomeClass later fills it, sets it again and tells the indicator to redraw.
     */
    private void initHeadViewCategory() {
        headViewCategory = LayoutInflater.from(this).inflate(
                R.layout.takeaway_home_top_category_layout, null);
        mMBaseViewPager = (MBaseViewPager) headViewCategory
                .findViewById(R.id.mMBaseViewPager);
        mPageIndicatorView = (PageIndicatorView) headViewCategory
                .findViewById(R.id.mPageIndicatorView);
        categoryFrame = (LinearLayout) headViewCategory.findViewById(R.id.categoryFrame);
        mPageIndicatorView.setViewPager(mMBaseViewPager);
        mTakeawayHomeCategoryAdapter = new TakeawayHomeCategoryAdapter(this, false);
        mMBaseViewPager.setAdapter(mTakeawayHomeCategoryAdapter);

    }

    /**
     * Banner auto-scroll runs only while the screen is visible; onStop stops it again. The null
     * check covers a resume before the banner header exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mBannerViewPager != null)
            mBannerViewPager.startAutoScroll();
    }

    //购物车变化后刷新list
    @Subscriber(tag = "tag_takeaway_cart_change")
    private void refreshShopList(boolean isRefresh) {
        // Runs when an event is posted on the cart-change tag. It only redraws rows from data the
        // adapter already holds and sends no request.
        if (null != mTakeawayHomeShopListAdapter) mTakeawayHomeShopListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onResume so the banner does not keep flipping pages while the screen is
        // hidden.
        if (mBannerViewPager != null)
            mBannerViewPager.stopAutoScroll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the location client so no fix reaches onLocationChanged after the
        // views are gone. The null check covers a destroy before initLoacation ran.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    private void initHeadViewBanner() {
        headViewBanner = LayoutInflater.from(this).inflate(
                R.layout.takeaway_home_top_banner_layout, null);
        // The banner's click handler reads from the banner's own data list, which carousellist
        // replaces on every load.
        mBannerViewPager = (BannerViewPager) headViewBanner
                .findViewById(R.id.mBannerViewPager);
        mBannerViewPager.setOnBannerItemViewClickListener(new BannerViewPager.OnBannerItemViewClickListener() {
            @Override
            public void bannerItemViewClick(int currentItenPosition, View view, ViewGroup container) {
                // The page position indexes the list last passed to setBannerDataList, and the
                // cast matches the element type carousellist supplies.
                CarousellistResponse.CarousellistResponseBody mCarousellistResponseBody =
                        (CarousellistResponse.CarousellistResponseBody) mBannerViewPager.getBannerDataList().get(currentItenPosition);
                if (null == mCarousellistResponseBody) {
                    return;
                }
                String carouselUrl = mCarousellistResponseBody.carousel_url;
                // Only a banner with a non-empty carousel_url opens ShakeActivity; a banner
                // without one ignores taps.
                if (!TextUtils.isEmpty(carouselUrl)) {
                    ShakeActivity.gotoShakeActivity(TakeawayHomeActivity.this, carouselUrl);
                }
            }
        });
    }

    private void initHeadViewSnapup() {
        headViewSnapup = LayoutInflater.from(this).inflate(
                R.layout.takeaway_home_top_snapup_layout, null);
        moreSnapupTv = (TextView) headViewSnapup.findViewById(R.id.moreSnapupTv);
        moreSnapupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the snapup "more" page with promotion type 1, the same page and extras as
                // the right pull below. Nothing happens until lessskus has stored a url.
                if (!TextUtils.isEmpty(lessskusUrl)) {
                    Intent intent = new Intent(TakeawayHomeActivity.this, MorePromotionWebActivity.class);
                    intent.putExtra("lat", mLatitude);
                    intent.putExtra("lon", mLongitude);
                    intent.putExtra("key_takeaway_home_promotion_more_url", lessskusUrl);
                    intent.putExtra("key_takeaway_home_promotion_type", 1);
                    startActivity(intent);
                }
            }
        });
        // The snapup strip is a horizontal LinearListView, styled by setListViewLine and wrapped
        // in a HorizontalRefreshLayout.
        snapupListView = (LinearListView) headViewSnapup.findViewById(R.id.snapupListView);
        setListViewLine();
        snapupFrame=(LinearLayout)headViewSnapup.findViewById(R.id.snapupFrame);
        // Captured as final so the delayed runnable in onRightRefreshing can end its own refresh.
        final HorizontalRefreshLayout refreshLayout=(HorizontalRefreshLayout)headViewSnapup.findViewById(R.id.horizontalScrollView);
        refreshLayout.setRefreshHeader(new NiceRefreshHeader(this), 1);
        //重要方法，如果需要实现右拉查看更多重写此方法
        refreshLayout.setRefreshCallback(new RefreshCallBack() {
            // A pull from the left edge is accepted but starts no action.
            @Override
            public void onLeftRefreshing() {

            }
            // A right pull at the end of the strip acts as "see more". After 300 ms the pull is
            // ended first, so the strip springs back in every case, then the page opens if
            // lessskusUrl is set.
            @Override
            public void onRightRefreshing() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.onRefreshComplete();
                        //打开查看更多界面
                        if (!TextUtils.isEmpty(lessskusUrl)) {
                            Intent intent = new Intent(TakeawayHomeActivity.this, MorePromotionWebActivity.class);
                            intent.putExtra("lat", mLatitude);
                            intent.putExtra("lon", mLongitude);
                            intent.putExtra("key_takeaway_home_promotion_more_url", lessskusUrl);
                            intent.putExtra("key_takeaway_home_promotion_type", 1);
                            startActivity(intent);
                        }
                    }
                }, 300);
            }
        });

        // Snapup item taps go to this activity's LinearListView onItemClick, which reads the goods
        // id from the item's snapupIcon tag.
        mTakeawayHomeSnapupAdapter = new TakeawayHomeSnapupAdapter(this);
        snapupListView.setAdapter(mTakeawayHomeSnapupAdapter);
        snapupListView.setOnItemClickListener(this);

    }

    /**
     * Looks up the three hot-pick slots with their image, title, price, reason tag and layout.
     * recommendlist fills them, and the slot layouts' tags feed recommendLayOnClick.
     */
    private void initHeadViewRecommend() {
        headViewRecommend = LayoutInflater.from(this).inflate(
                R.layout.takeaway_home_top_recommend_layout, null);
        recommendIcon1 = (ImageView) headViewRecommend
                .findViewById(R.id.recommendIcon1);
        recommendIcon2 = (ImageView) headViewRecommend
                .findViewById(R.id.recommendIcon2);
        recommendIcon3 = (ImageView) headViewRecommend
                .findViewById(R.id.recommendIcon3);
        recommendTitle1 = (TextView) headViewRecommend
                .findViewById(R.id.recommendTitle1);
        recommendTitle2 = (TextView) headViewRecommend
                .findViewById(R.id.recommendTitle2);
        recommendTitle3 = (TextView) headViewRecommend
                .findViewById(R.id.recommendTitle3);
        recommendPrice1 = (TextView) headViewRecommend
                .findViewById(R.id.recommendPrice1);
        recommendPrice2 = (TextView) headViewRecommend
                .findViewById(R.id.recommendPrice2);
        recommendPrice3 = (TextView) headViewRecommend
                .findViewById(R.id.recommendPrice3);
        recommendLay1 = (LinearLayout) headViewRecommend
                .findViewById(R.id.recommendLay1);
        recommendLay2 = (LinearLayout) headViewRecommend
                .findViewById(R.id.recommendLay2);
        recommendLay3 = (LinearLayout) headViewRecommend
                .findViewById(R.id.recommendLay3);
        recommendFrame = (LinearLayout) headViewRecommend
                .findViewById(R.id.recommendFrame);
        // Reason tags are hidden per slot in recommendlist when that item has no
        // hotrecommend_reasons.
        reasonsTag1 = (TextView) headViewRecommend.findViewById(R.id.reasonsTag1);
        reasonsTag2 = (TextView) headViewRecommend.findViewById(R.id.reasonsTag2);
        reasonsTag3 = (TextView) headViewRecommend.findViewById(R.id.reasonsTag3);
    }

    /**
     * Looks up the eight quality-store slots with their logo, name, layout and reason label, plus
     * the bottom row and the outer frame that qualityeslist shows or hides.
     */
    private void initHeadViewQuality() {
        headViewQuality = LayoutInflater.from(this).inflate(
                R.layout.takeaway_home_top_quality_layout, null);
        qualityIcon1 = (ImageView) headViewQuality
                .findViewById(R.id.qualityIcon1);
        qualityIcon2 = (ImageView) headViewQuality
                .findViewById(R.id.qualityIcon2);
        qualityIcon3 = (ImageView) headViewQuality
                .findViewById(R.id.qualityIcon3);
        qualityIcon4 = (ImageView) headViewQuality
                .findViewById(R.id.qualityIcon4);
        qualityIcon5 = (ImageView) headViewQuality
                .findViewById(R.id.qualityIcon5);
        qualityIcon6 = (ImageView) headViewQuality
                .findViewById(R.id.qualityIcon6);
        qualityIcon7 = (ImageView) headViewQuality
                .findViewById(R.id.qualityIcon7);
        qualityIcon8 = (ImageView) headViewQuality
                .findViewById(R.id.qualityIcon8);
        qualityTitle1 = (TextView) headViewQuality
                .findViewById(R.id.qualityTitle1);
        qualityTitle2 = (TextView) headViewQuality
                .findViewById(R.id.qualityTitle2);
        qualityTitle3 = (TextView) headViewQuality
                .findViewById(R.id.qualityTitle3);
        qualityTitle4 = (TextView) headViewQuality
                .findViewById(R.id.qualityTitle4);
        qualityTitle5 = (TextView) headViewQuality
                .findViewById(R.id.qualityTitle5);
        qualityTitle6 = (TextView) headViewQuality
                .findViewById(R.id.qualityTitle6);
        qualityTitle7 = (TextView) headViewQuality
                .findViewById(R.id.qualityTitle7);
        qualityTitle8 = (TextView) headViewQuality
                .findViewById(R.id.qualityTitle8);
        qualityLay1 = (LinearLayout) headViewQuality
                .findViewById(R.id.qualityLay1);
        qualityLay2 = (LinearLayout) headViewQuality
                .findViewById(R.id.qualityLay2);
        qualityLay3 = (LinearLayout) headViewQuality
                .findViewById(R.id.qualityLay3);
        qualityLay4 = (LinearLayout) headViewQuality
                .findViewById(R.id.qualityLay4);
        qualityLay5 = (LinearLayout) headViewQuality
                .findViewById(R.id.qualityLay5);
        qualityLay6 = (LinearLayout) headViewQuality
                .findViewById(R.id.qualityLay6);
        qualityLay7 = (LinearLayout) headViewQuality
                .findViewById(R.id.qualityLay7);
        qualityLay8 = (LinearLayout) headViewQuality
                .findViewById(R.id.qualityLay8);
        qualityBottomLay = (LinearLayout) headViewQuality
                .findViewById(R.id.qualityBottomLay);
        qualityFrame = (LinearLayout) headViewQuality
                .findViewById(R.id.qualityFrame);
        // Reason labels for the quality slots; qualityeslist sets their text, colour and
        // background per store.
        recommendReason1 = (TextView) headViewQuality.findViewById(R.id.recommendReason1);
        recommendReason2 = (TextView) headViewQuality.findViewById(R.id.recommendReason2);
        recommendReason3 = (TextView) headViewQuality.findViewById(R.id.recommendReason3);
        recommendReason4 = (TextView) headViewQuality.findViewById(R.id.recommendReason4);
        recommendReason5 = (TextView) headViewQuality.findViewById(R.id.recommendReason5);
        recommendReason6 = (TextView) headViewQuality.findViewById(R.id.recommendReason6);
        recommendReason7 = (TextView) headViewQuality.findViewById(R.id.recommendReason7);
        recommendReason8 = (TextView) headViewQuality.findViewById(R.id.recommendReason8);
    }

    /**
     * Plain header with no data binding; it separates the section headers from the shop rows.
     */
    private void initHeadViewTitle() {
        headViewTitle = LayoutInflater.from(this).inflate(
                R.layout.takeaway_home_top_title_layout, null);
    }

    //==========优惠公告==========
    private void initHeadViewPromotion() {
        // showCashCouponNews finds the notice view by id again later, and both lookups return the
        // view inflated here.
        headViewPromotion = LayoutInflater.from(this).inflate(R.layout.takeaway_home_promotion_notice, null);
        TakeAwayHomeNoticeView takeAwayHomeNoticeView = (TakeAwayHomeNoticeView) headViewPromotion.findViewById(R.id.takeAwayHomeNoticeView);
        linearNoticeView = (LinearLayout) headViewPromotion.findViewById(R.id.linearNoticeView);
        takeAwayHomeNoticeView.setCallback(new TakeAwayHomeNoticeView.Callback() {
            // "More" on the notice opens the web page with promotion type 0 and the url the notice
            // view was given through setMoreUrl.
            @Override
            public void clickMore(String url) {
                Intent intent = new Intent(TakeawayHomeActivity.this, MorePromotionWebActivity.class);
                intent.putExtra("lat", mLatitude);
                intent.putExtra("lon", mLongitude);
                intent.putExtra("key_takeaway_home_promotion_more_url", url);
                intent.putExtra("key_takeaway_home_promotion_type", 0);
                startActivity(intent);
            }

            // A single notice opens the same page with type -1 and the whole item as an extra.
            // putExtra takes the item directly, so its type is Serializable or Parcelable.
            @Override
            public void clickNotice(PromotionFysNewResponse.DatasBean itme) {
                Intent intent = new Intent(TakeawayHomeActivity.this, MorePromotionWebActivity.class);
                intent.putExtra("lat", mLatitude);
                intent.putExtra("lon", mLongitude);
                intent.putExtra("key_takeaway_home_promotion_cell", itme);
                intent.putExtra("key_takeaway_home_promotion_type", -1);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the "more" menu once and reuses it. The true flag makes the window focusable, and a
     * background drawable is set together with outside touch, so a tap outside closes it.
     */
    private void initPopupWindow() {
        popupView = LayoutInflater.from(this).inflate(R.layout.takeaway_home_popupwindow, null);
        mPopupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Closing the menu re-checks the home tab. A RadioGroup reports only changes, so without
        // this the "more" button would stay checked and a second tap would not reopen the menu.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                btn_takeaway_home.setChecked(true);
            }
        });
    }

    /**
     * Order matters. startLocation touches locationTv, mlocationClient and mMBaseLayoutContainer,
     * so initView, initLayoutContainer and initLoacation must all run before it, and addHeadView
     * needs the views from initHeadview.
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_home_activity_layout);
        initView();
        initHeadview();
        addHeadView();
        initPopupWindow();
        initLayoutContainer();
        initLoacation();
        startLocation();
    }

    /**
     * Finds the main views, sets up pull-to-refresh and the bottom tabs, then builds the image
     * option sets used by every later image load.
     */
    private void initView() {
        mListView = (MBaseLoadMoreListView) findViewById(R.id.mListView);
        locationTv = (TextView) findViewById(R.id.locationTv);
        locationLay = (LinearLayout) findViewById(R.id.locationLay);
        mainFrameLay = (FixFrameLayout) findViewById(R.id.mPullToRefreshView);

        // The custom header is both set as the frame's header and added as a UI handler, so it is
        // drawn and also follows the pull progress.
        final TakeOutRefreshHeader header = new TakeOutRefreshHeader(this);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        mainFrameLay.setHeaderView(header);
        mainFrameLay.addPtrUIHandler(header);

        // Keeps the refresh header visible for at least 1000 ms even when the reload finishes
        // sooner.
        mainFrameLay.setLoadingMinTime(1000);
        mainFrameLay.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Defers to the library default, so a pull starts a refresh only when the list is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(
                        frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without coordinates a pull locates again and lets onLocationChanged reload. With
                // coordinates it calls getData directly and reuses the area ids from the last
                // homedisplaytype.
                if (TextUtils.isEmpty(mLatitude) || TextUtils.isEmpty(mLongitude)) {
                    startLocation();
                } else {
                    getData();
                }
            }
        });

        rg_home_tab = (RadioGroup) findViewById(R.id.rg_home_tab);
        btn_takeaway_home = (RadioButton) findViewById(R.id.btn_takeaway_home);
        btn_takeaway_more = (RadioButton) findViewById(R.id.btn_takeaway_more);

        rg_home_tab.setOnCheckedChangeListener(this);
        // Checking home here already fires onCheckedChanged. That branch returns at once, which
        // matters because the popup it would otherwise use is only created later in
        // initPopupWindow.
        btn_takeaway_home.setChecked(true);

        initImageDefOption();
    }

    private void initLayoutContainer() {
        // Wraps the refresh frame so loading, empty, error and content states can replace each
        // other in place.
        mMBaseLayoutContainer = new MBaseLayoutContainer(mainFrameLay);
        mMBaseLayoutContainer.setFullOnClick(true);
        // Clicks on an error view go to mbaseLayoutClick, which decides between relocating and
        // reloading.
        mMBaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    private void initImageDefOption() {
        // Both option sets cache in memory and on disk. Banners use a poster placeholder, while
        // product and store thumbnails use the generic no-image placeholder.
        viewpagerOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(
                        R.drawable.city_wide_near_activity_default_poster)
                .showImageForEmptyUri(
                        R.drawable.city_wide_near_activity_default_poster)
                .showImageOnFail(
                        R.drawable.city_wide_near_activity_default_poster)
                .cacheInMemory(true).cacheOnDisk(true).build();

        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    /**
     * Public with a single View parameter, the shape android:onClick binding needs, like the other
     * OnClick methods below; renaming them breaks that binding.
     */
    public void backOnClick(View view) {
        finish();
    }

    /**
     * Opens the address picker; locationLay, which presumably carries this handler, is disabled by
     * startLocation while a fix is pending.
     */
    public void locationOnClick(View view) {
        Intent mIntent = new Intent();
        mIntent.setClass(TakeawayHomeActivity.this, TakeawayAddressActivity.class);
        startActivity(mIntent);
    }

    /**
     * Opens the favourites page with the argument "2", then closes the "more" menu if it is still
     * showing.
     */
    public void collectOnClick(View view) {
        ActivityJumpManager.toMine_activity_CollectActivity(this, "2");
        if (null != mPopupWindow && mPopupWindow.isShowing()) mPopupWindow.dismiss();
    }

    /**
     * Opens the delivery-address management page and closes the "more" menu, like collectOnClick.
     */
    public void addressOnClick(View view) {
        ActivityJumpManager.toTakeDeliveryManageAddressActivity(this);
        if (null != mPopupWindow && mPopupWindow.isShowing()) mPopupWindow.dismiss();
    }

    /**
     * Opens shop search without a keyword, passing the same ids and coordinates as a keyword tap.
     */
    public void searchLlOnClick(View view) {
        Intent mIntent = new Intent();
        mIntent.setClass(TakeawayHomeActivity.this,
                SearchShopListActivity.class);
        mIntent.putExtra("areaid", areaid);
        mIntent.putExtra("cityid", cityid);
        mIntent.putExtra("latitude", "" + mLatitude);
        mIntent.putExtra("longitude", "" + mLongitude);
        mIntent.putExtra("provid", provid);
        startActivity(mIntent);
    }

    /**
     * Each call asks for exactly one fix, because initLoacation sets one-shot mode. Until
     * onLocationChanged runs, the location label shows the pending text, its layout ignores taps
     * and the full loading view covers the list.
     */
    private void startLocation() {
        mlocationClient.startLocation();
        locationTv.setText(LOCATION_STATE_ING);
        locationLay.setEnabled(false);
        mMBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
    }

    /**
     * Sets up a high-accuracy, one-shot client that also returns address data, which supplies the
     * POI name used as display text. Results come to onLocationChanged on this activity.
     */
    private void initLoacation() {//初始化定位
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //设置定位监听
        mlocationClient.setLocationListener(this);
    }

    /**
     * Any reply re-enables the location layout disabled in startLocation. Error code 0 counts as
     * success, and anything else, or a null reply, goes to onlocationFail.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        locationLay.setEnabled(true);
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // Coordinates are turned into text because every API call and intent below takes
                // them as strings.
                mLatitude = aMapLocation.getLatitude() + "";
                mLongitude = aMapLocation.getLongitude() + "";
                locationAddress = aMapLocation.getPoiName();
                locationTv.setText(locationAddress);
                // homedisplaytype resolves area ids and then reloads everything; the fix is also
                // cached so the address dialog can offer it after a later failure.
                homedisplaytype();
                //缓存地址信息
                saveLocationMsg();

            } else {
                //定位失败
                Logger.d("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                onlocationFail();
            }
        } else {
            onlocationFail();
        }

    }

    /**
     * Falls back in two steps. An address already held in MyLocationUtils, from the dialog or an
     * address event, is used directly through setLocation. Otherwise the label explains the
     * failure, the error view and an ended refresh replace the loading state, and the address
     * dialog opens.
     */
    private void onlocationFail() {
        if (MyLocationUtils.getInstance().getmAddressBean() == null) {
            // Picks the label text: GPS off gets a "not enabled" text, GPS on gets
            // LOCATION_STATE_ERROR.
            if (!AppTools.isOPenGPS(this)) {
                locationTv.setText("定位未开启");
            } else {
                locationTv.setText(LOCATION_STATE_ERROR);
            }
            showOtherExceptionView(LOCATION_STATE_ERROR);
            mainFrameLay.refreshComplete();
            showAddressSelectDialog();
        } else {
            setLocation(MyLocationUtils.getInstance().getmAddressBean());
        }
    }

    /**
     * 将最后一次定位成功的地址缓存
     */
    private void saveLocationMsg() {
        AddressBean addressBean = new AddressBean();
        addressBean.setLatitude(mLatitude);
        addressBean.setLongitude(mLongitude);
        addressBean.setAddress(locationAddress);
        // Only a fix with address text is persisted as JSON under last_location_msg. A fix without
        // a POI name leaves the earlier cached entry in place.
        if (!TextUtils.isEmpty(locationAddress)) {
            Gson gson = new Gson();
            String addressJson = gson.toJson(addressBean);
            SPUtils.getInstance().setString("last_location_msg", addressJson);
        }
    }

    /**
     * Reads back the JSON saved by saveLocationMsg. It returns null when nothing is stored or the
     * stored text is empty, and callers then leave the cached entry out of the address list.
     */
    private AddressBean getSaveLocationMsg() {
        String lastAddressMsg = SPUtils.getInstance().getString("last_location_msg", null);
        if (!TextUtils.isEmpty(lastAddressMsg)) {
            Gson gson = new Gson();
            return gson.fromJson(lastAddressMsg, AddressBean.class);
        }
        return null;
    }

    /**
     * 一级页面数据初始化接口
     */
    private void homedisplaytype() {
        // Turns the current coordinates into area, city and province ids. getData runs only after
        // those ids are stored, because every section request takes them. A reply without a body
        // shows a data-error view, and a failed call shows the network error view.
        ApiManager.homedisplaytype(mLatitude, mLongitude,new BaseMetaCallBack<HomedisplaytypeResponse>() {
            @Override
            public void onSuccess(HomedisplaytypeResponse response, int id) {
                if (null != response.body) {
                    areaid = response.body.areaid;
                    cityid = response.body.cityid;
                    provid = response.body.provid;
                    getData();
                } else {
                    showOtherExceptionView("数据异常");
                }

            }

            @Override
            public void onError(int statusCode, String errorMsg, int id) {
                showInternetExceptionView();
            }
        });
    }

    /**
     * Restarts the whole screen. page goes back to 1 before nearbylist so its first reply clears
     * the old rows. The eight requests run in parallel and may finish in any order, and
     * nearbylist's onAfter is what ends the refresh state set here.
     */
    private void getData() {
        page = 1;
        getRecommendSearchInfo();
        getTkotChannelHomeClass();
        carousellist();
        lessskus();
        recommendlist();
        qualityeslist();
        nearbylist();
        getCashCouponNews();
        mListView.showFootViewWhenPrepareLoad();
        mListView.setIsRefresh(true);
    }

    private void getRecommendSearchInfo() {

        // Coordinates go longitude first in this call, unlike the other ApiManager calls here. The
        // isFinishing check keeps a late reply from filling an activity that is closing.
        ApiManager.hotSearchRecord(provid, cityid, areaid, mLongitude,
                 mLatitude, 6,new BaseMetaCallBack<HotSearchRecordResponse>() {

                    @Override
                    public void onSuccess(HotSearchRecordResponse response, int id) {
                        if(isFinishing()) {
                            return;
                        }
                        if (response.isSuccess()) {
                            if (null != response.body && response.body.size() > 0) {
                                mRecommendSearchAdapter.clear();
                                mRecommendSearchAdapter.getAdapterList().addAll(response.body);
                                mRecommendSearchAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(int statusCode, String errorMsg, int id) {

                    }
                });
    }

    //一级页面 获取营业中商户分类
    private void getTkotChannelHomeClass() {
        ApiManager.getTkotChannelHomeClass(new BaseMetaCallBack<GetTkotChannelHomeClassResponse>() {

            @Override
            public void onSuccess(GetTkotChannelHomeClassResponse response, int id) {
                // A non-empty category list shows the frame, replaces the adapter's items and
                // passes it the current ids and coordinates. An empty list or an error hides the
                // whole category frame.
                if (null != response.body && response.body.size() > 0) {
                    categoryFrame.setVisibility(View.VISIBLE);
                    mTakeawayHomeCategoryAdapter.getAdapterList().clear();
                    mTakeawayHomeCategoryAdapter.getAdapterList().addAll(
                            response.body);
                    mTakeawayHomeCategoryAdapter.setParamsData(areaid, cityid,
                            provid, "" + mLatitude, "" + mLongitude);
                    // Setting the adapter again makes the pager rebuild its pages from the
                    // refilled list, and the indicator is told to redraw to match.
                    mMBaseViewPager.setAdapter(mTakeawayHomeCategoryAdapter);
                    mPageIndicatorView.notifyDataSetChanged();
                    // The indicator appears only for more than 8 categories. For example, 9 shows
                    // it and 8 hides it; INVISIBLE keeps its space, so the layout height does not
                    // jump.
                    if (mTakeawayHomeCategoryAdapter.getAdapterList().size() > 8) {
                        mPageIndicatorView.setVisibility(View.VISIBLE);
                    } else {
                        mPageIndicatorView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    categoryFrame.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg, int id) {
                categoryFrame.setVisibility(View.GONE);
            }

        });
    }

    //banner 配置
    private void carousellist() {
        ApiManager.carousellist(areaid, cityid, provid,new BaseMetaCallBack<CarousellistResponse>() {

            @Override
            public void onSuccess(CarousellistResponse response, int id) {
                // A missing body or an error passes an empty list, so banners from an earlier load
                // are replaced, not left on screen.
                if (null != response.body) {
                    mBannerViewPager.setBannerDataList(response.body, listener);
                } else {
                    List<CarousellistResponse.CarousellistResponseBody> body = new ArrayList<>();
                    mBannerViewPager.setBannerDataList(body, listener);
                }

            }

            @Override
            public void onError(int statusCode, String errorMsg, int id) {
                List<CarousellistResponse.CarousellistResponseBody> body = new ArrayList<>();
                mBannerViewPager.setBannerDataList(body, listener);
            }
        });
    }

    //限时抢 配置
    private void lessskus() {
        ApiManager.lessskus(ConsumerApplication.getUserId_2(), areaid, cityid,
                 mLatitude, mLongitude, provid,new BaseMetaCallBack<LessskusResponse>() {

                    @Override
                    public void onSuccess(LessskusResponse response, int id) {
                        // The strip shows only when the body has a non-empty goods list. Otherwise
                        // it is hidden and its items cleared, so stale goods are not shown after a
                        // reload.
                        if (null != response.body
                                && null != response.body.getGoodsList()
                                && response.body.getGoodsList().size() > 0) {
                            snapupFrame.setVisibility(View.VISIBLE);
                            mTakeawayHomeSnapupAdapter.getAdapterList().clear();
                            mTakeawayHomeSnapupAdapter.getAdapterList().addAll(response.body.getGoodsList());
                            mTakeawayHomeSnapupAdapter.notifyDataSetChanged();
                        } else {
                            snapupFrame.setVisibility(View.GONE);
                            mTakeawayHomeSnapupAdapter.getAdapterList().clear();
                            mTakeawayHomeSnapupAdapter.notifyDataSetChanged();
                        }

                        // The "more" url is taken from any reply with a body, even one with no
                        // goods, so the "more" text can still work while the strip is hidden.
                        if (null != response.body) lessskusUrl = response.body.url;
                    }

                    @Override
                    public void onError(int statusCode, String errorMsg, int id) {
                        // On failure the items are cleared and the strip is hidden; lessskusUrl
                        // keeps whatever an earlier reply set.
                        mTakeawayHomeSnapupAdapter.getAdapterList().clear();
                        mTakeawayHomeSnapupAdapter.notifyDataSetChanged();
                        snapupFrame.setVisibility(View.GONE);
                    }
                });
    }


    //获取有效易代金券展示
    private void getCashCouponNews() {
        // Fetches the promotion notices and hands the body to showCashCouponNews. On failure the
        // notice block is hidden.
        ApiManager.getPromotionFys(areaid, cityid, mLatitude, mLongitude, provid, new BaseMetaCallBack<PromotionFysNewResponse>() {
            @Override
            public void onSuccess(PromotionFysNewResponse response, int id) {
                showCashCouponNews(response.getBody());
            }

            @Override
            public void onError(int statusCode, String errorMsg, int id) {
                linearNoticeView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Shows the notice block only when the body has a non-empty notice list. A null body or an
     * empty list hides it, and a non-empty more-url is passed on before the rotation starts.
     */
    private void showCashCouponNews(PromotionFysNewResponse.BodyBean body) {
        if (null == body) {
            linearNoticeView.setVisibility(View.GONE);
            return;
        }
        linearNoticeView.setVisibility(View.VISIBLE);
        TakeAwayHomeNoticeView takeAwayHomeNoticeView = (TakeAwayHomeNoticeView) headViewPromotion.findViewById(R.id.takeAwayHomeNoticeView);
        if (!AppTools.isEmpty(body.getUrl())) takeAwayHomeNoticeView.setMoreUrl(body.getUrl());

        List<PromotionFysNewResponse.DatasBean> noticeList = body.getDatas();
        if (null != noticeList && noticeList.size() > 0) {
            takeAwayHomeNoticeView.startNotice(noticeList);
        } else {
            linearNoticeView.setVisibility(View.GONE);
        }
    }


    //热卖推荐 配置
    private void recommendlist() {
        // Fills up to three hot-pick slots. Any extra items are ignored, and an empty, missing or
        // failed reply hides the whole section.
        ApiManager.recommendlist(areaid, cityid,  mLatitude,
                mLongitude, provid,new BaseMetaCallBack<RecommendlistResponse>() {
                    @Override
                    public void onSuccess(RecommendlistResponse response, int id) {

                        if (null != response.body && response.body.size() >= 1) {
                            recommendFrame.setVisibility(View.VISIBLE);
                            // Slots 2 and 3 are first made INVISIBLE and their store-id tag
                            // cleared, so a shorter reply leaves no visible or tappable slot from
                            // an earlier load. For example, with two items slot 3 stays invisible
                            // with a null tag, and recommendLayOnClick ignores it. Slot 1 needs no
                            // reset because size at least 1 always fills it.
                            recommendLay2.setVisibility(View.INVISIBLE);
                            recommendLay2.setTag(R.id.tag1_view, null);
                            recommendLay3.setVisibility(View.INVISIBLE);
                            recommendLay3.setTag(R.id.tag1_view, null);
                            if (response.body.size() > 0) {
                                ImageLoader.getInstance().displayImage(
                                        response.body.get(0).main_pic,
                                        recommendIcon1, option);
                                recommendTitle1
                                        .setText(response.body.get(0).goods_name);
                                // The price is shown as the currency sign followed by unit_price
                                // exactly as the server sends it; no formatting is applied.
                                recommendPrice1
                                        .setText(
                                                "¥"
                                                        + response.body.get(0).unit_price);
                                recommendLay1.setVisibility(View.VISIBLE);
                                // The store id and goods id tags are read back by
                                // recommendLayOnClick to open the product in its shop.
                                recommendLay1.setTag(R.id.tag1_view, response.body.get(0).storeid);//设置商家id
                                recommendLay1.setTag(R.id.tag2_view, response.body.get(0).goodsid);//设置商品id
                                if ( !StringUtil.isEmpty(response.body.get(0).hotrecommend_reasons)) {
                                    reasonsTag1.setVisibility(View.VISIBLE);
                                    reasonsTag1.setText(response.body.get(0).hotrecommend_reasons);
                                } else {
                                    reasonsTag1.setVisibility(View.GONE);
                                }
                            }
                            if (response.body.size() > 1) {
                                ImageLoader.getInstance().displayImage(
                                        response.body.get(1).main_pic,
                                        recommendIcon2, option);
                                recommendTitle2
                                        .setText(response.body.get(1).goods_name);
                                recommendPrice2
                                        .setText(
                                                "¥"
                                                        + response.body.get(1).unit_price);
                                recommendLay2.setVisibility(View.VISIBLE);
                                recommendLay2.setTag(response.body.get(1).storeid);
                                recommendLay2.setTag(R.id.tag1_view, response.body.get(1).storeid);//设置商家id
                                recommendLay2.setTag(R.id.tag2_view, response.body.get(1).goodsid);//设置商品id
                                if ( !StringUtil.isEmpty(response.body.get(1).hotrecommend_reasons)) {
                                    reasonsTag2.setVisibility(View.VISIBLE);
                                    reasonsTag2.setText(response.body.get(1).hotrecommend_reasons);
                                } else {
                                    reasonsTag2.setVisibility(View.GONE);
                                }
                            }
                            if (response.body.size() > 2) {
                                ImageLoader.getInstance().displayImage(
                                        response.body.get(2).main_pic,
                                        recommendIcon3, option);
                                recommendTitle3
                                        .setText(response.body.get(2).goods_name);
                                recommendPrice3
                                        .setText(
                                                "¥"
                                                        + response.body.get(2).unit_price);
                                recommendLay3.setVisibility(View.VISIBLE);
                                recommendLay3.setTag(R.id.tag1_view, response.body.get(2).storeid);//设置商家id
                                recommendLay3.setTag(R.id.tag2_view, response.body.get(2).goodsid);//设置商品id
                                if ( !StringUtil.isEmpty(response.body.get(2).hotrecommend_reasons)) {
                                    reasonsTag3.setVisibility(View.VISIBLE);
                                    reasonsTag3.setText(response.body.get(2).hotrecommend_reasons);
                                } else {
                                    reasonsTag3.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            recommendFrame.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(int statusCode, String errorMsg, int id) {
                        recommendFrame.setVisibility(View.GONE);

                    }
                });
    }

    /*
    热销精品的商品更多按钮
     */
    public void recommendMoreTvOnClick(View view){
        HotSaleRecommendActivity.goToHotSaleRecommendActivity(TakeawayHomeActivity.this, provid, cityid, areaid, mLatitude, mLongitude);
    }
    /*
    热销精品 中的每一项的点击事件
     */
    public void recommendLayOnClick(View view){
        // Acts only when both tags are set, which recommendlist guarantees for filled slots and
        // prevents for cleared ones.
        if ((null != view.getTag(R.id.tag1_view)) && (null != view.getTag(R.id.tag2_view))){
           ActivityJumpManager.toTakeawayShopDetails(TakeawayHomeActivity.this, view.getTag(R.id.tag1_view).toString(), view.getTag(R.id.tag2_view).toString());
        }
    }
    /*
    优质推荐添加更多按钮
     */
    public void qualityMoreTvOnClick(View view){
        // Opens the full quality list with the same ids and coordinates as the home sections;
        // recommendMoreTvOnClick does the same for hot picks.
        QualityRecommendActivity.goToQualityRecommendActivity(TakeawayHomeActivity.this, provid, cityid, areaid, mLatitude, mLongitude);
    }

    //优质推荐 配置
    private void qualityeslist() {
        ApiManager.qualityeslist(areaid, cityid,  mLatitude,
                mLongitude, provid,new BaseMetaCallBack<QualityeslistResponse>() {
                    @Override
                    public void onSuccess(QualityeslistResponse response, int id) {
                        // Fills up to eight store slots, and an empty, missing or failed reply
                        // hides the section. All slots but the first start INVISIBLE, so a shorter
                        // reply leaves no stale store from an earlier load.
                        if (null != response.body && response.body.size() >= 1) {
                            qualityFrame.setVisibility(View.VISIBLE);
                            qualityLay2.setVisibility(View.INVISIBLE);
                            qualityLay3.setVisibility(View.INVISIBLE);
                            qualityLay4.setVisibility(View.INVISIBLE);
                            qualityLay5.setVisibility(View.INVISIBLE);
                            qualityLay6.setVisibility(View.INVISIBLE);
                            qualityLay7.setVisibility(View.INVISIBLE);
                            qualityLay8.setVisibility(View.INVISIBLE);
                            // The bottom row starts GONE and is shown only when a fifth store
                            // arrives. For example, four stores collapse it, while five show slot
                            // 5 in it and keep slots 6 to 8 invisible.
                            qualityBottomLay.setVisibility(View.GONE);
                            if (response.body.size() > 0) {
                                ImageLoader.getInstance().displayImage(
                                        response.body.get(0).logo,
                                        qualityIcon1, option);
                                qualityTitle1
                                        .setText(response.body.get(0).storename);
                                qualityLay1.setVisibility(View.VISIBLE);
                                // The store id goes in the plain tag, which qualityLayOnClick
                                // reads back.
                                qualityLay1.setTag(response.body.get(0).storeid);
                                if ( !StringUtil.isEmpty(response.body.get(0).qualitypreferred_reason)) {
                                    recommendReason1.setVisibility(View.VISIBLE);
                                    recommendReason1.setText(response.body.get(0).qualitypreferred_reason);
                                    // Only the exact fixed reason text gets blue text and a blue
                                    // outline; any other non-empty reason gets red text and the
                                    // red rounded outline. The style is reapplied per item because
                                    // the labels are reused across reloads.
                                    if("口碑商家".equals(response.body.get(0).qualitypreferred_reason)){
                                        recommendReason1.setTextColor(Color.parseColor("#00abff"));
                                        recommendReason1.setBackgroundResource(R.drawable.btn_blue_line_white_bg);
                                    }else {
                                        recommendReason1.setTextColor(Color.parseColor("#ed5a4f"));
                                        recommendReason1.setBackgroundResource(R.drawable.btn_red_line_white_bg_corners2);
                                    }
                                } else {
                                    recommendReason1.setVisibility(View.GONE);
                                }
                            }
                            if (response.body.size() > 1) {
                                ImageLoader.getInstance().displayImage(
                                        response.body.get(1).logo,
                                        qualityIcon2, option);
                                qualityTitle2
                                        .setText(response.body.get(1).storename);
                                qualityLay2.setVisibility(View.VISIBLE);
                                qualityLay2.setTag(response.body.get(1).storeid);
                                if ( !StringUtil.isEmpty(response.body.get(1).qualitypreferred_reason)) {
                                    recommendReason2.setVisibility(View.VISIBLE);
                                    recommendReason2.setText(response.body.get(1).qualitypreferred_reason);
                                    if("口碑商家".equals(response.body.get(1).qualitypreferred_reason)){
                                        recommendReason2.setTextColor(Color.parseColor("#00abff"));
                                        recommendReason2.setBackgroundResource(R.drawable.btn_blue_line_white_bg);
                                    }else {
                                        recommendReason2.setTextColor(Color.parseColor("#ed5a4f"));
                                        recommendReason2.setBackgroundResource(R.drawable.btn_red_line_white_bg_corners2);
                                    }

                                } else {
                                    recommendReason2.setVisibility(View.GONE);
                                }
                            }
                            if (response.body.size() > 2) {
                                ImageLoader.getInstance().displayImage(
                                        response.body.get(2).logo,
                                        qualityIcon3, option);
                                qualityTitle3
                                        .setText(response.body.get(2).storename);
                                qualityLay3.setVisibility(View.VISIBLE);
                                qualityLay3.setTag(response.body.get(2).storeid);
                                if ( !StringUtil.isEmpty(response.body.get(2).qualitypreferred_reason)) {
                                    recommendReason3.setVisibility(View.VISIBLE);
                                    recommendReason3.setText(response.body.get(2).qualitypreferred_reason);
                                    if("口碑商家".equals(response.body.get(2).qualitypreferred_reason)){
                                        recommendReason3.setTextColor(Color.parseColor("#00abff"));
                                        recommendReason3.setBackgroundResource(R.drawable.btn_blue_line_white_bg);
                                    }else {
                                        recommendReason3.setTextColor(Color.parseColor("#ed5a4f"));
                                        recommendReason3.setBackgroundResource(R.drawable.btn_red_line_white_bg_corners2);
                                    }

                                } else {
                                    recommendReason3.setVisibility(View.GONE);
                                }
                            }
                            if (response.body.size() > 3) {
                                ImageLoader.getInstance().displayImage(
                                        response.body.get(3).logo,
                                        qualityIcon4, option);
                                qualityTitle4
                                        .setText(response.body.get(3).storename);
                                qualityLay4.setVisibility(View.VISIBLE);
                                qualityLay4.setTag(response.body.get(3).storeid);
                                if ( !StringUtil.isEmpty(response.body.get(3).qualitypreferred_reason)) {
                                    recommendReason4.setVisibility(View.VISIBLE);
                                    recommendReason4.setText(response.body.get(3).qualitypreferred_reason);
                                    if("口碑商家".equals(response.body.get(3).qualitypreferred_reason)){
                                        recommendReason4.setTextColor(Color.parseColor("#00abff"));
                                        recommendReason4.setBackgroundResource(R.drawable.btn_blue_line_white_bg);
                                    }else {
                                        recommendReason4.setTextColor(Color.parseColor("#ed5a4f"));
                                        recommendReason4.setBackgroundResource(R.drawable.btn_red_line_white_bg_corners2);
                                    }

                                } else {
                                    recommendReason4.setVisibility(View.GONE);
                                }
                            }
                            if (response.body.size() > 4) {
                                ImageLoader.getInstance().displayImage(
                                        response.body.get(4).logo,
                                        qualityIcon5, option);
                                qualityTitle5
                                        .setText(response.body.get(4).storename);
                                qualityLay5.setVisibility(View.VISIBLE);
                                qualityBottomLay.setVisibility(View.VISIBLE);
                                qualityLay5.setTag(response.body.get(4).storeid);
                                if ( !StringUtil.isEmpty(response.body.get(4).qualitypreferred_reason)) {
                                    recommendReason5.setVisibility(View.VISIBLE);
                                    recommendReason5.setText(response.body.get(4).qualitypreferred_reason);
                                    if("口碑商家".equals(response.body.get(4).qualitypreferred_reason)){
                                        recommendReason5.setTextColor(Color.parseColor("#00abff"));
                                        recommendReason5.setBackgroundResource(R.drawable.btn_blue_line_white_bg);
                                    }else {
                                        recommendReason5.setTextColor(Color.parseColor("#ed5a4f"));
                                        recommendReason5.setBackgroundResource(R.drawable.btn_red_line_white_bg_corners2);
                                    }
                                } else {
                                    recommendReason5.setVisibility(View.GONE);
                                }
                            }
                            if (response.body.size() > 5) {
                                ImageLoader.getInstance().displayImage(
                                        response.body.get(5).logo,
                                        qualityIcon6, option);
                                qualityTitle6
                                        .setText(response.body.get(5).storename);
                                qualityLay6.setVisibility(View.VISIBLE);
                                qualityLay6.setTag(response.body.get(5).storeid);
                                if (!StringUtil.isEmpty(response.body.get(5).qualitypreferred_reason)) {
                                    recommendReason6.setVisibility(View.VISIBLE);
                                    recommendReason6.setText(response.body.get(5).qualitypreferred_reason);
                                    if("口碑商家".equals(response.body.get(5).qualitypreferred_reason)){
                                        recommendReason6.setTextColor(Color.parseColor("#00abff"));
                                        recommendReason6.setBackgroundResource(R.drawable.btn_blue_line_white_bg);
                                    }else {
                                        recommendReason6.setTextColor(Color.parseColor("#ed5a4f"));
                                        recommendReason6.setBackgroundResource(R.drawable.btn_red_line_white_bg_corners2);
                                    }
                                } else {
                                    recommendReason6.setVisibility(View.GONE);
                                }
                            }
                            if (response.body.size() > 6) {
                                ImageLoader.getInstance().displayImage(
                                        response.body.get(6).logo,
                                        qualityIcon7, option);
                                qualityTitle7
                                        .setText(response.body.get(6).storename);
                                qualityLay7.setVisibility(View.VISIBLE);
                                qualityLay7.setTag(response.body.get(6).storeid);
                                if ( !StringUtil.isEmpty(response.body.get(6).qualitypreferred_reason)) {
                                    recommendReason7.setVisibility(View.VISIBLE);
                                    recommendReason7.setText(response.body.get(6).qualitypreferred_reason);
                                    if("口碑商家".equals(response.body.get(6).qualitypreferred_reason)){
                                        recommendReason7.setTextColor(Color.parseColor("#00abff"));
                                        recommendReason7.setBackgroundResource(R.drawable.btn_blue_line_white_bg);
                                    }else {
                                        recommendReason7.setTextColor(Color.parseColor("#ed5a4f"));
                                        recommendReason7.setBackgroundResource(R.drawable.btn_red_line_white_bg_corners2);
                                    }

                                } else {
                                    recommendReason7.setVisibility(View.GONE);
                                }
                            }
                            if (response.body.size() > 7) {
                                ImageLoader.getInstance().displayImage(
                                        response.body.get(7).logo,
                                        qualityIcon8, option);
                                qualityTitle8
                                        .setText(response.body.get(7).storename);
                                qualityLay8.setVisibility(View.VISIBLE);
                                qualityLay8.setTag(response.body.get(7).storeid);
                                if ( !StringUtil.isEmpty(response.body.get(7).qualitypreferred_reason)) {
                                    recommendReason8.setVisibility(View.VISIBLE);
                                    recommendReason8.setText(response.body.get(7).qualitypreferred_reason);
                                    if("口碑商家".equals(response.body.get(7).qualitypreferred_reason)){
                                        recommendReason8.setTextColor(Color.parseColor("#00abff"));
                                        recommendReason8.setBackgroundResource(R.drawable.btn_blue_line_white_bg);
                                    }else {
                                        recommendReason8.setTextColor(Color.parseColor("#ed5a4f"));
                                        recommendReason8.setBackgroundResource(R.drawable.btn_red_line_white_bg_corners2);
                                    }
                                } else {
                                    recommendReason8.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            qualityFrame.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(int statusCode, String errorMsg, int id) {
                        qualityFrame.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Reads the store id that qualityeslist put in the slot's plain tag and opens that store's
     * detail page.
     */
    public void qualityLayOnClick(View view) {
        String storeid = view.getTag().toString();
        Intent mIntent = new Intent();
        mIntent.setClass(TakeawayHomeActivity.this,
                TakeAwayShopDetailActivity.class);
        mIntent.putExtra("key_store_id", storeid);
        startActivity(mIntent);
    }

    //附近商户  配置
    private void nearbylist() {
        // Loads the current page of nearby shops. Page 1 replaces the rows and later pages append.
        // Rows already in the list, by the bean's equals, are skipped, so an overlap between pages
        // adds no duplicates.
        ApiManager.nearbylist(areaid, cityid,  mLatitude,
                mLongitude, page, provid,new BaseMetaCallBack<NearbylistResponse>() {
            @Override
            public void onSuccess(NearbylistResponse response, int id) {
                if (null != response && null != response.body) {
                    // Clearing happens inside the reply, not in getData, so the old rows stay
                    // visible until the first new page actually arrives.
                    if (page == 1) mTakeawayHomeShopListAdapter.getAdapterList().clear();

                    List responseBodies = response.body;
                    List currentList = mTakeawayHomeShopListAdapter.getAdapterList();
                    for (int i = 0; i < responseBodies.size(); i++) {
                        if (!currentList.contains(responseBodies.get(i)))
                            currentList.add(responseBodies.get(i));
                    }
                    mTakeawayHomeShopListAdapter.notifyDataSetChanged();

                    // With rows present, the content view replaces any loading or error view. If
                    // the latest page itself was empty, the footer switches to "no more". An empty
                    // adapter shows the no-store view.
                    if (mTakeawayHomeShopListAdapter.getCount() > 0) {
                        mMBaseLayoutContainer.showContentView();
                        // This tests the page just received, not the total. For example, page 3
                        // returning 0 rows after 20 existing rows shows "no more".
                        if (response.body.size() < 1) {
                            mListView.showFootViewWhenNoMore();
                        }
                    } else {
                        mMBaseLayoutContainer.showCustomView(R.drawable.no_store, "", "", "");
                    }

                } else {
                    //只有一页的时候没网
                    if (page == 1) {
                        // A failed first page replaces the screen with the network error view. A
                        // failed later page steps page back, so the next loadMore retries it, and
                        // only the footer and a toast report the failure.
                        showInternetExceptionView();
                    } else {
                        page--;
                        AppTools.showToast(TakeawayHomeActivity.this, "网络加载失败");
                        mListView.showFootViewWhenException();
                    }
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg, int id) {
                //只有一页的时候没网
                if (page == 1) {
                    // Same split as the missing-body case above: page 1 shows the network error
                    // view, and a later page is rolled back and reported in the footer.
                    showInternetExceptionView();
                } else {
                    page--;
                    AppTools.showToast(TakeawayHomeActivity.this, "网络加载失败");
                    mListView.showFootViewWhenException();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Clears the pull-to-refresh state and both list flags after the reply is handled.
                // It is the matching end for getData's setIsRefresh and loadMore's setIsloadMore.
                mainFrameLay.refreshComplete();
                mListView.setIsloadMore(false);
                mListView.setIsRefresh(false);
            }
        });
    }

    @Override
    public void loadMore() {
        // Marks loading before incrementing, so the list does not ask again while this page is in
        // flight. The page number is rolled back on failure.
        mListView.setIsloadMore(true);
        page++;
        nearbylist();
    }

    @Override
    public void mbaseLayoutClick(View reloadView, View goToOpenGpsView, IMBaseLayout mBaseLayout) {
        // Retry from an error view follows the same rule as pull-to-refresh: relocate without
        // coordinates, otherwise show loading and call getData with the stored ids.
        if (TextUtils.isEmpty(mLatitude) || TextUtils.isEmpty(mLongitude)) {
            startLocation();
        } else {
            mMBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
            getData();
        }
    }

    /**
     * 地址选择结果回调：更新地址并重新加载数据
     */
    @Subscriber(tag = "tag_take_away_address_change")
    private void onEventMainThread(MBaseEvent event) {
        // Acts only on events keyed tag_mbase_event on the address-change tag. It takes the chosen
        // point as the current location and reloads through homedisplaytype.
        if (event.getKey().equals("tag_mbase_event")) {
            TakeawayAddressActivity.LBSBean result = (TakeawayAddressActivity.LBSBean) event.getArgs();
            mLatitude = result.lat;
            mLongitude = result.lon;
            locationAddress = result.location;
            mMBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
            locationTv.setText(locationAddress);
            homedisplaytype();

            // 设置地址缓存
            AddressBean addressBean = new AddressBean();
            addressBean.setLatitude(mLatitude);
            addressBean.setLongitude(mLongitude);
            addressBean.setAddress(locationAddress);
            // The choice goes into MyLocationUtils so a later failed fix falls back to it in
            // onlocationFail. It is not written to the last_location_msg cache, which only
            // saveLocationMsg updates.
            MyLocationUtils.getInstance().setmAddressBean(addressBean);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Header rows have no shopName child with a tag, so taps on them return here. Shop rows
        // carry their store id in that tag.
        if (null == view.findViewById(R.id.shopName) || null == view.findViewById(R.id.shopName).getTag())
            return;
        String storeId = view.findViewById(R.id.shopName).getTag().toString();
        Intent mIntent = new Intent();
        mIntent.setClass(TakeawayHomeActivity.this,
                TakeAwayShopDetailActivity.class);
        mIntent.putExtra("key_store_id", storeId);
        startActivity(mIntent);
    }

    @Override
    public void onItemClick(LinearListView parent, View view, int position,
                            long id) {
        // Snapup items carry their goods id in the snapupIcon tag; a view without that child is
        // ignored.
        if (null == view.findViewById(R.id.snapupIcon)) return;
        String goodsId = view.findViewById(R.id.snapupIcon).getTag().toString();
        Intent mIntent = new Intent(this, TakeAwayFoodDetailActivity.class);
        mIntent.putExtra("key_goods_id", goodsId);
        this.startActivity(mIntent);
    }

    private void setListViewLine() {
        //DividerThickness显示分割线的长度    drawable背景色
        snapupListView.setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.white))); // 分割线颜色
        snapupListView.setShowDividers(2);  // 只显示中间的分割线
        snapupListView.setDividerThickness(getResources().getDimensionPixelSize(R.dimen.padding_normal));  // 分隔线厚度
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The home tab is this screen, so selecting it does nothing; this also makes the
        // setChecked calls on it harmless.
        if (checkedId == R.id.btn_takeaway_home) {
            return;
        }
        // The order tab opens the logged-in or logged-out order page, then re-checks home so the
        // order tab never stays selected here.
        if (checkedId == R.id.btn_takeaway_order) {
            if (AppTools.isLogin())
                intentInto(TakeawayPersonOrderActivity.class);
            else
                intentInto(TakeawayNoLoginOrderActivity.class);
            btn_takeaway_home.setChecked(true);
        } else if (checkedId == R.id.btn_takeaway_more) {
            // Measuring with zero specs, which means UNSPECIFIED, gives the menu its natural size
            // before it is shown, so its width and height can place it.
            mPopupWindow.getContentView().measure(0, 0);

            popupLocation = new int[2];
            btn_takeaway_more.getLocationOnScreen(popupLocation);
            // Centres the menu over the button and puts it 10 px above. For example, a button at x
            // 600 and width 200 with a menu 300 wide gives x = 600 + 100 - 150 = 550, and y is the
            // button top minus the menu height minus 10.
            popupLocation[0] = popupLocation[0] + btn_takeaway_more.getWidth() / 2 - mPopupWindow.getContentView().getMeasuredWidth() / 2;
            popupLocation[1] = popupLocation[1] - (mPopupWindow.getContentView().getMeasuredHeight()) - 10;
            mPopupWindow.showAtLocation(btn_takeaway_more, Gravity.NO_GRAVITY, popupLocation[0], popupLocation[1]);
        }
    }

    private void showOtherExceptionView(String str) {
        // Replaces the content with an error view showing str; with full click enabled, a tap on
        // it reaches mbaseLayoutClick.
        mMBaseLayoutContainer.showOtherExceptionView(str);
    }

    // 显示网络异常view
    private void showInternetExceptionView() {
        // Shows the container's network-error view; its retry also goes through mbaseLayoutClick.
        mMBaseLayoutContainer.showInternetExceptionView();
    }

    /**
     * 显示地址选择
     */
    private void showAddressSelectDialog() {
        // Builds the list for the address dialog. An item of type 1 is the entry that opens the
        // address picker, and the other items each hold an address.
        final List<LocationItemBean> locationList = new ArrayList<>();
        // Logged-out users get only the cached last fix plus the picker entry. With no cache the
        // list stays empty, and showLocationSelectDialog opens the picker directly.
        if (!AppTools.isLogin()) {
            AddressBean addressBean = getSaveLocationMsg();
            if (null != addressBean) {
                locationList.add(new LocationItemBean().setAddressBean(addressBean));
                locationList.add(new LocationItemBean().setItemType(1));
            }
            showLocationSelectDialog(locationList);
            return;
        }
        ShipAddressApi.getShippingAddressList("getShippingAddressList",
                "1","","","","", new BaseMetaCallBack<ShippingAddressResponse>(){
                    @Override
                    public void onSuccess(ShippingAddressResponse response, int id) {
                        // With saved addresses, the cached fix comes first, then valid saved
                        // addresses, then the picker entry.
                        if (response.body != null && response.body.size() > 0) {
                            //加入最后一次定位对象
                            addLocalLocation(locationList);
                            for (int i = 0; i < response.body.size(); i++) {
                                AddressBean addressBean = response.body.get(i);
                                // Addresses with getIllegitimate() equal to 1 are skipped.
                                if (addressBean.getIllegitimate() != 1) {
                                    // The limit counts response positions, not added items, so
                                    // only items 0 and 1 can be added. For example, if item 0 is
                                    // skipped, only item 1 can appear and item 2 is never
                                    // considered.
                                    if (i < 2) {
                                        locationList.add(new LocationItemBean().setAddressBean(addressBean));
                                    }
                                }
                            }
                            locationList.add(new LocationItemBean().setItemType(1));
                            // A list holding only the picker entry has no address to offer, so the
                            // picker opens directly instead of a one-choice dialog.
                            if (locationList.size() == 1) {
                                TakeawayAddressActivity.toTakeTakeawayAddressActivity(TakeawayHomeActivity.this, true);
                                return;
                            }
                            showLocationSelectDialog(locationList);
                        } else {
                            // With no saved addresses, or on an error below, only the cached fix
                            // is offered and no picker entry is added. An empty list still falls
                            // through to the picker in showLocationSelectDialog.
                            addLocalLocation(locationList);
                            showLocationSelectDialog(locationList);
                        }
                    }

                    @Override
                    public void onError(int statusCode, String errorMsg, int id) {
                        addLocalLocation(locationList);
                        showLocationSelectDialog(locationList);
                    }
                });
    }

    /**
     * Adds the cached last fix when there is one; it is shared by the logged-in branches.
     */
    private void addLocalLocation(List<LocationItemBean> locationList) {
        AddressBean addressBean = getSaveLocationMsg();
        if (null != addressBean) {
            locationList.add(new LocationItemBean().setAddressBean(addressBean));
        }
    }

    /**
     * 显示地址选择弹框
     * @param locationList 选择地址数据
     */
    private void showLocationSelectDialog(List<LocationItemBean> locationList) {
        // An empty or null list opens the address picker directly. That check comes before
        // isFinishing, so the picker can still open while this activity is closing, but the dialog
        // cannot.
        if (null == locationList || locationList.size() == 0) {
            TakeawayAddressActivity.toTakeTakeawayAddressActivity(this, true);
            return;
        }
        if (isFinishing()) {
            return;
        }
        //显示地址选择
        DialogUtil.showLocationSelectDailog(this, locationList, new DialogUtil.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(LocationItemBean locationBean, Dialog dialog) {
                // The picker entry closes the dialog and opens the address picker. An address
                // entry is remembered in MyLocationUtils for later failures and then used through
                // setLocation.
                if (locationBean.getItemType() == 1) {
                    if (null != dialog) dialog.dismiss();
                    startActivity(new Intent(TakeawayHomeActivity.this, TakeawayAddressActivity.class));
                } else {
                    AddressBean addBean = locationBean.getAddressBean();
                    MyLocationUtils.getInstance().setmAddressBean(addBean);
                    setLocation(addBean);
                    if (null != dialog) dialog.dismiss();
                }
            }
        });
    }

    //设置地址
    private void setLocation(AddressBean addBean) {
        // Applies an address as the current location, shows loading and calls homedisplaytype,
        // which resolves fresh area ids and reloads every section.
        mLatitude = addBean.getLatitude();
        mLongitude = addBean.getLongitude();
        locationAddress = addBean.getAddress();
        mMBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
        locationTv.setText(locationAddress);
        homedisplaytype();
    }
}
