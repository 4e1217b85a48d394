/*
 * Personal "mine" page: avatar and name header, order entries with count badges, and links to
 * wallet, favourites, addresses, settings and help. checkLogin redraws the header and badges from
 * the user info cached in RoyalApplication on every start, on the login-success broadcast and on a
 * "tag_change_user_update" event. onClick lets settings and help through for anyone, sends
 * signed-out users to login for everything else, and otherwise routes each entry to its screen.
 * The receiver and event-bus registrations made when the view is created are undone when it is
 * destroyed, so the two steps must stay paired.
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

import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.widget.badgeview.QBadgeView;
import com.alrevex.widget.roundedimageview.RoundedImageView;
import com.elsabex.MBaseFragment;
import com.elsabex.llpay.LLPayWalletActivity;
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
 * 个人用户的"我的"页: 头像昵称、订单(全部/待付款/待发货/待收货/售后, 角标为各状态数量)、钱包、收藏、设置、帮助与客服。
 * 未登录时点击任一入口先去登录。
 */
public class HomeMinePersonalFragment extends MBaseFragment implements View.OnClickListener {

    /** 订单状态: 全部 / 待付款 / 待发货 / 待收货 / 售后 (MyOrdersActivity) */
    private static final int ORDER_ALL = 0;
    private static final int ORDER_UNPAID = 1;
    private static final int ORDER_UNSENT = 2;
    private static final int ORDER_UNRECEIVED = 3;
    /**
     * Status codes passed to toMyOrdersActivity together with ORDER_TYPE_PERSONAL; the store page
     * uses different values for the same tabs, so the two sets are not interchangeable.
     */
    private static final int ORDER_SERVICE = 7;
    /** 个人订单 */
    private static final int ORDER_TYPE_PERSONAL = 1;

    private ImageView mSetIv;
    private RoundedImageView mHeadIcon;
    private TextView mNameTv;
    private RelativeLayout mAllOrderRl;
    private LinearLayout mOrderUnpaidLL;
    private LinearLayout mOrderUnsentLL;
    private LinearLayout mOrderUnreceivedLL;
    private LinearLayout mOrderServiceLL;
    private RelativeLayout mMineWalletRl;
    private LinearLayout mCollectLL;
    private LinearLayout mAddressLL;
    private LinearLayout mHelpLL;

    private QBadgeView orderUnpaidBadge;
    private QBadgeView orderUnsentBadge;
    private QBadgeView orderUnreceivedBadge;
    private QBadgeView orderServiceBadge;

    /**
     * Built once per fragment and reused by each avatar load in checkLogin.
     */
    private final DisplayImageOptions avatarImageOptions = ImageLoaderConfigFactory.getImageOptions(R.drawable.default_icon_company01);

    public static HomeMinePersonalFragment getInstance() {
        return new HomeMinePersonalFragment();
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.homeminepersonal_fragment_layout);
        initView();
        // Sticky registration also delivers the last event already posted for a subscribed tag, so
        // a user update posted before this page existed still reaches updateData.
        EventBus.getDefault().registerSticky(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS");
        // Registered on the activity rather than the fragment, so it stays active until
        // onMBaseDestroyView unregisters it.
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
        mMineWalletRl = (RelativeLayout) findViewById(R.id.mineWalletRl);
        mCollectLL = (LinearLayout) findViewById(R.id.collectLL);
        mAddressLL = (LinearLayout) findViewById(R.id.addressLL);
        mHelpLL = (LinearLayout) findViewById(R.id.helpLL);

        // Every view in this array routes to onClick, which tells them apart by object identity.
        View[] clickable = {mSetIv, mHeadIcon, mNameTv, mAllOrderRl, mOrderUnpaidLL, mOrderUnsentLL, mOrderUnreceivedLL,
                mOrderServiceLL, mMineWalletRl, mCollectLL, mAddressLL, mHelpLL};
        for (View v : clickable) {
            v.setOnClickListener(this);
        }
        orderUnpaidBadge = newBadge(mOrderUnpaidLL);
        orderUnsentBadge = newBadge(mOrderUnsentLL);
        orderUnreceivedBadge = newBadge(mOrderUnreceivedLL);
        orderServiceBadge = newBadge(mOrderServiceLL);
    }

    /**
     * Each badge starts at 0 and is anchored to its order entry view; checkLogin sets the real
     * count afterwards.
     */
    private QBadgeView newBadge(View target) {
        return new QBadgeView(getActivity()).bindTarget(target).setBadgeNumber(0)
                .setGravityOffset(25, 10, true).setBadgePadding(3, true);
    }

    @Override
    protected void onMBaseFragmentStart() {
        super.onMBaseFragmentStart();
        // Redrawn on each start so changes made on other screens, such as logging in or out, show
        // when the user returns here.
        checkLogin();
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
            // The filter admits only this action; the check repeats it before refreshing.
            if ("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS".equals(intent.getAction())) {
                Logger.d("HomeMinePersonalFragment 登录成功广播");
                checkLogin();
            }
        }
    };

    /** 按登录状态刷新头部和订单角标 */
    private void checkLogin() {
        UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
        // Needs both the login flag and a cached user bean; if either is missing the signed-out
        // header and zero badges are shown.
        if (AppTools.isLogin() && userInfoBean != null) {
            ImageLoader.getInstance().displayImage(userInfoBean.getPhoto(), mHeadIcon, avatarImageOptions);
            // Falls back to the phone number when no name is set, and to the "未填写" placeholder
            // when both are empty.
            String name = !AppTools.isEmptyString(userInfoBean.getName()) ? userInfoBean.getName() : userInfoBean.getPhone();
            mNameTv.setText(AppTools.isEmptyString(name) ? "未填写" : name);
            // Counts arrive as strings and go through toInt, so a missing or non-numeric count
            // shows 0.
            orderUnpaidBadge.setBadgeNumber(toInt(userInfoBean.getUnotpaycount()));
            orderUnsentBadge.setBadgeNumber(toInt(userInfoBean.getUnotsendcount()));
            orderUnreceivedBadge.setBadgeNumber(toInt(userInfoBean.getUnotsurecount()));
            orderServiceBadge.setBadgeNumber(toInt(userInfoBean.getUnotrefundcount()));
        } else {
            mNameTv.setText("登录/注册");
            // An empty URI is still loaded rather than skipped so the previous user's avatar does
            // not stay on the view.
            ImageLoader.getInstance().displayImage("", mHeadIcon, avatarImageOptions);
            orderUnpaidBadge.setBadgeNumber(0);
            orderUnsentBadge.setBadgeNumber(0);
            orderUnreceivedBadge.setBadgeNumber(0);
            orderServiceBadge.setBadgeNumber(0);
        }
    }

    /**
     * Parses a count leniently: null or unparsable text gives 0 and surrounding spaces are
     * trimmed, e.g. " 12 " gives 12 and "abc" gives 0.
     */
    private static int toInt(String count) {
        try {
            return count == null ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 刷新用户信息后更新头部 */
    @Subscriber(tag = "tag_change_user_update")
    public void updateData(boolean hasChange) {
        // A false payload is ignored; only a reported change redraws the header.
        if (hasChange) {
            checkLogin();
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
        // Checks only the login flag, not the cached user bean that checkLogin also requires;
        // every entry below this point needs login.
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
            return;
        }
        if (v == mHeadIcon || v == mNameTv) {
            // The profile is opened for the current login id.
            ActivityJumpManager.toMine_activity_PersonalActivity(getActivity(), AppTools.getLoginId());
        } else if (v == mAllOrderRl) {
            ActivityJumpManager.toMyOrdersActivity(getActivity(), ORDER_TYPE_PERSONAL, ORDER_ALL);
        } else if (v == mOrderUnpaidLL) {
            ActivityJumpManager.toMyOrdersActivity(getActivity(), ORDER_TYPE_PERSONAL, ORDER_UNPAID);
        } else if (v == mOrderUnsentLL) {
            ActivityJumpManager.toMyOrdersActivity(getActivity(), ORDER_TYPE_PERSONAL, ORDER_UNSENT);
        } else if (v == mOrderUnreceivedLL) {
            ActivityJumpManager.toMyOrdersActivity(getActivity(), ORDER_TYPE_PERSONAL, ORDER_UNRECEIVED);
        } else if (v == mOrderServiceLL) {
            ActivityJumpManager.toMyOrdersActivity(getActivity(), ORDER_TYPE_PERSONAL, ORDER_SERVICE);
        } else if (v == mMineWalletRl) {
            startActivity(new Intent(getActivity(), LLPayWalletActivity.class));
        } else if (v == mCollectLL) {
            ActivityJumpManager.toMine_activity_CollectActivity(getActivity(), "1");
        } else if (v == mAddressLL) {
            ActivityJumpManager.toTakeDeliveryManageAddressActivity(getActivity());
        }
    }
}
