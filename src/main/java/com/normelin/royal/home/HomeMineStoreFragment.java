/*
 * Merchant "mine" page: store logo and name, store orders with count badges, and links to funds,
 * product release and management, clerks, store data, promotions, reviews, settings and help.
 * refreshStore draws the header and badges from the UserStoreBean cached in RoyalApplication on
 * each start, on the login-success broadcast and on a "tag_change_user_update" event. Settings and
 * help work for anyone. Other entries require login and then route to the matching screen, several
 * of them with the store id from getStoreId. The receiver and event-bus registrations made at view
 * creation are undone when the view is destroyed.
 */
package com.normelin.royal.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.widget.badgeview.QBadgeView;
import com.alrevex.widget.roundedimageview.RoundedImageView;
import com.elsabex.MBaseFragment;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.custom.CustomerHelpActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商家的"我的"页: 店铺头像名称(进入店铺资料)、店铺订单(角标为各状态数量)、店铺资金、发布商品、商品管理、
 * 店员管理、店铺数据、促销管理、评价管理、设置、帮助与客服。
 */
public class HomeMineStoreFragment extends MBaseFragment implements View.OnClickListener {

    /** 订单状态: 全部 / 待付款 / 待发货 / 待收货 / 售后 (MyOrdersActivity) */
    private static final int ORDER_ALL = 0;
    private static final int ORDER_UNPAID = 1;
    private static final int ORDER_UNSENT = 2;
    private static final int ORDER_UNRECEIVED = 4;
    /**
     * Store-side status codes for toMyOrdersActivity with ORDER_TYPE_STORE; they differ from the
     * personal page for the same tabs (to-receive is 4 and after-sale is 3 here), so each page
     * keeps its own set.
     */
    private static final int ORDER_SERVICE = 3;
    /** 店铺订单 */
    private static final int ORDER_TYPE_STORE = 2;

    private ImageView mSetIv;
    private RoundedImageView mHeadIcon;
    private TextView mNameTv;
    private RelativeLayout mAllOrderRl;
    private LinearLayout mOrderUnpaidLL;
    private LinearLayout mOrderUnsentLL;
    private LinearLayout mOrderUnreceivedLL;
    private LinearLayout mOrderServiceLL;
    private RelativeLayout mStoreMoneyRl;
    private LinearLayout mReleaseLL;
    private LinearLayout mMerchandiseControlLL;
    private LinearLayout mClerkLL;
    private LinearLayout mStoreDataLL;
    private LinearLayout mPromotionLL;
    private LinearLayout mCommentLL;
    private LinearLayout mHelpLL;

    private QBadgeView orderUnpaidBadge;
    private QBadgeView orderUnsentBadge;
    private QBadgeView orderUnreceivedBadge;
    private QBadgeView orderServiceBadge;

    /**
     * Built once per fragment and reused by each logo load in refreshStore.
     */
    private final DisplayImageOptions logoImageOptions = ImageLoaderConfigFactory.getImageOptions(R.drawable.default_icon_company01);

    public static HomeMineStoreFragment getInstance() {
        return new HomeMineStoreFragment();
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.homeminestore_fragment_layout);
        initView();
        // Sticky registration also delivers an update already posted before this page subscribed.
        EventBus.getDefault().registerSticky(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS");
        // Lives on the activity; it must be unregistered in onMBaseDestroyView, which pairs with
        // this call.
        getActivity().registerReceiver(loginReceiver, intentFilter);
    }

    private void initView() {
        mSetIv = (ImageView) findViewById(R.id.setIv);
        mHeadIcon = (RoundedImageView) findViewById(R.id.headIcon);
        mNameTv = (TextView) findViewById(R.id.nameTv);
        mAllOrderRl = (RelativeLayout) findViewById(R.id.allOrderRl);
        mOrderUnpaidLL = (LinearLayout) findViewById(R.id.orderUnpaidLL);
        mOrderUnsentLL = (LinearLayout) findViewById(R.id.orderUnsentLL);
        mOrderUnreceivedLL = (LinearLayout) findViewById(R.id.orderUnreceivedLL);
        mOrderServiceLL = (LinearLayout) findViewById(R.id.orderServiceLL);
        mStoreMoneyRl = (RelativeLayout) findViewById(R.id.storeMoneyRl);
        mReleaseLL = (LinearLayout) findViewById(R.id.releaseLL);
        mMerchandiseControlLL = (LinearLayout) findViewById(R.id.merchandiseControlLL);
        mClerkLL = (LinearLayout) findViewById(R.id.clerkLL);
        mStoreDataLL = (LinearLayout) findViewById(R.id.storeDataLL);
        mPromotionLL = (LinearLayout) findViewById(R.id.promotionLL);
        mCommentLL = (LinearLayout) findViewById(R.id.commentLL);
        mHelpLL = (LinearLayout) findViewById(R.id.helpLL);

        // Every view in this array routes to onClick, which tells them apart by object identity.
        View[] clickable = {mSetIv, mHeadIcon, mNameTv, mAllOrderRl, mOrderUnpaidLL, mOrderUnsentLL, mOrderUnreceivedLL,
                mOrderServiceLL, mStoreMoneyRl, mReleaseLL, mMerchandiseControlLL, mClerkLL, mStoreDataLL, mPromotionLL,
                mCommentLL, mHelpLL};
        for (View v : clickable) {
            v.setOnClickListener(this);
        }
        orderUnpaidBadge = newBadge(mOrderUnpaidLL);
        orderUnsentBadge = newBadge(mOrderUnsentLL);
        orderUnreceivedBadge = newBadge(mOrderUnreceivedLL);
        orderServiceBadge = newBadge(mOrderServiceLL);
    }

    /**
     * Each badge starts at 0 on its order entry view; refreshStore sets the real count later.
     */
    private QBadgeView newBadge(View target) {
        return new QBadgeView(getActivity()).bindTarget(target).setBadgeNumber(0)
                .setGravityOffset(25, 10, true).setBadgePadding(3, true);
    }

    @Override
    protected void onMBaseFragmentStart() {
        super.onMBaseFragmentStart();
        // Redrawn on every start from the cached store bean so changes made elsewhere show on
        // return.
        refreshStore();
    }

    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(loginReceiver);
    }

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS".equals(intent.getAction())) {
                Logger.d("HomeMineStoreFragment 登录成功广播");
                refreshStore();
            }
        }
    };

    /** 店铺 id: 优先登录得到的店铺信息, 其次 Home.storid */
    private String getStoreId() {
        // Prefers the store id from the cached store bean; an absent bean or an empty id falls
        // back to Home.storid.
        UserStoreBean storeBean = RoyalApplication.getInstance().getUserStoreBean();
        if (storeBean != null && !AppTools.isEmptyString(storeBean.getStoreid())) {
            return storeBean.getStoreid();
        }
        return Home.storid;
    }

    private void refreshStore() {
        UserStoreBean storeBean = RoyalApplication.getInstance().getUserStoreBean();
        // Only the presence of the store bean decides which state is drawn; the login flag is not
        // consulted here, unlike in onClick.
        if (storeBean != null) {
            ImageLoader.getInstance().displayImage(storeBean.getLogo(), mHeadIcon, logoImageOptions);
            // An empty store name shows the "未填写" placeholder instead.
            mNameTv.setText(AppTools.isEmptyString(storeBean.getStorename()) ? "未填写" : storeBean.getStorename());
            // Count strings go through toInt, so a missing or non-numeric count shows 0.
            orderUnpaidBadge.setBadgeNumber(toInt(storeBean.getNotpaycount()));
            orderUnsentBadge.setBadgeNumber(toInt(storeBean.getNotsendcount()));
            orderUnreceivedBadge.setBadgeNumber(toInt(storeBean.getNotsurecount()));
            orderServiceBadge.setBadgeNumber(toInt(storeBean.getNotrefundcount()));
        } else {
            mNameTv.setText("登录/注册");
            // Loading an empty URI replaces any logo that was shown before.
            ImageLoader.getInstance().displayImage("", mHeadIcon, logoImageOptions);
            orderUnpaidBadge.setBadgeNumber(0);
            orderUnsentBadge.setBadgeNumber(0);
            orderUnreceivedBadge.setBadgeNumber(0);
            orderServiceBadge.setBadgeNumber(0);
        }
    }

    private static int toInt(String count) {
        try {
            // Null or unparsable text yields 0 instead of throwing, and spaces are trimmed: " 5"
            // gives 5.
            return count == null ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Subscriber(tag = "tag_change_user_update")
    public void updateData(boolean hasChange) {
        // A false payload is ignored; only a reported change redraws the header.
        if (hasChange) {
            refreshStore();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mSetIv) {
            ActivityJumpManager.toMine_activity_SystemSetActivity(getActivity());
            return;
        }
        // Help opens a web page in CustomerHelpActivity with the help URL and a title; like
        // settings, it needs no login.
        if (v == mHelpLL) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", UrlContainer.getCustomerHelpUrl());
            bundle.putString("title", "帮助与客服");
            intentInto(CustomerHelpActivity.class, bundle);
            return;
        }
        // From here on every entry requires login; signed-out taps go to the login screen instead.
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
            return;
        }
        // Resolved once per click and used by the detail, store data and promotion entries.
        String storeId = getStoreId();
        if (v == mHeadIcon || v == mNameTv) {
            // Header taps open the store's detail page rather than a personal profile.
            ActivityJumpManager.toShopDetailPersonalActivity(getActivity(), storeId);
        } else if (v == mAllOrderRl) {
            ActivityJumpManager.toMyOrdersActivity(getActivity(), ORDER_TYPE_STORE, ORDER_ALL);
        } else if (v == mOrderUnpaidLL) {
            ActivityJumpManager.toMyOrdersActivity(getActivity(), ORDER_TYPE_STORE, ORDER_UNPAID);
        } else if (v == mOrderUnsentLL) {
            ActivityJumpManager.toMyOrdersActivity(getActivity(), ORDER_TYPE_STORE, ORDER_UNSENT);
        } else if (v == mOrderUnreceivedLL) {
            ActivityJumpManager.toMyOrdersActivity(getActivity(), ORDER_TYPE_STORE, ORDER_UNRECEIVED);
        } else if (v == mOrderServiceLL) {
            ActivityJumpManager.toMyOrdersActivity(getActivity(), ORDER_TYPE_STORE, ORDER_SERVICE);
        } else if (v == mStoreMoneyRl) {
            ActivityJumpManager.toStoreMoneyActivity(getActivity());
        } else if (v == mReleaseLL) {
            ActivityJumpManager.toReleaseGoodsActivity(getActivity());
        } else if (v == mMerchandiseControlLL) {
            ActivityJumpManager.toGoodsManagementActivity(getActivity());
        } else if (v == mClerkLL) {
            ActivityJumpManager.toMine_activity_StoreManageActivity(getActivity());
        } else if (v == mStoreDataLL) {
            ActivityJumpManager.toStoreDataActiviy(getActivity(), storeId);
        } else if (v == mPromotionLL) {
            ActivityJumpManager.toMinePromotionsManager(getActivity(), storeId);
        } else if (v == mCommentLL) {
            ActivityJumpManager.toCommentManagementActivity(getActivity());
        }
    }
}
