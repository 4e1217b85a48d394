/*
 * This fragment is the "mine" page for a factory account. It has a header with the avatar and
 * name, four order-status entries with badges, a wallet entry and several feature entries.
 * Creating the view inflates the layout, registers for a sticky EventBus tag and a login-success
 * broadcast, then binds views, click listeners and badges. The header is filled from FactoryCache
 * by checkLogin on every start and on each login broadcast, and by updateData on the
 * "tag_change_user_update" event. One onClick method sends each click either to a navigation call
 * or to a notice dialog, chosen by which view was tapped.
 */
package com.normelin.royal.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.custom.CustomerHelpActivity;
import com.normelin.royal.activity.factory.FactoryGoodsManagerActivity;
import com.normelin.royal.shopdetail.personal.ShopDetailBaseInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.widget.badgeview.QBadgeView;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as its own click listener, so every clickable view set up in initListener ends up in
 * onClick below.
 */
public class HomeMineFactoryFragment extends MBaseFragment implements View.OnClickListener {
    // 头部
    private ImageView                            mSetIv;                  // 设置
    private RoundedImageView                     mHeadIcon;               // 头像
    /**
     * These options are built once per fragment instance with the default company icon. Both
     * avatar loads in checkLogin and the one in updateData pass them.
     */
    private DisplayImageOptions                  avatarImageOptions = ImageLoaderConfigFactory.getImageOptions(R.drawable.default_icon_company01);
    private TextView                             mNameTv;                 //昵称
    // 订单
    private RelativeLayout                       mAllOrderRl;             // 全部订单
    private LinearLayout                         mOrderUnpaidLL;          //待付款
    private ImageView                            mOrderUnpaidIv;
    private LinearLayout                         mOrderUnsentLL;          //待发货
    private ImageView                            mOrderUnsentIv;
    private LinearLayout                         mOrderUnreceivedLL;      //待收货
    private ImageView                            mOrderUnreceivedIv;
    private LinearLayout                         mOrderServiceLL;         //售后
    private ImageView                            mOrderServiceIv;
    // 钱包

    private RelativeLayout                       mMineWalletRl;           // 商家币

    // 订单角标
    private QBadgeView                           orderServiceIvBadge;
    /**
     * The four badges are assigned only in initBadge, so they stay null until initView has run.
     */
    private QBadgeView                           orderUnreceivedIvBadge;
    private QBadgeView                           orderUnsentIvBadge;
    private QBadgeView                           orderUnpaidIvBadge;


    /**
     * Attaches one badge to each order-status container, each starting at 0 with the same offset
     * and padding. It must run after initView, because bindTarget receives the looked-up
     * containers.
     */
    private void initBadge() {
        orderUnpaidIvBadge = new QBadgeView(getActivity()).bindTarget(mOrderUnpaidLL).setBadgeNumber(0)
                                                                        .setGravityOffset(25, 10, true)
                                                                        .setBadgePadding(3, true);

        orderUnsentIvBadge = new QBadgeView(getActivity()).bindTarget(mOrderUnsentLL).setBadgeNumber(
                0).setGravityOffset(25, 10, true).setBadgePadding(3, true);

        orderUnreceivedIvBadge = new QBadgeView(getActivity()).bindTarget(mOrderUnreceivedLL)
                                                                           .setBadgeNumber(0)
                                                                           .setGravityOffset(25, 10, true)
                                                                           .setBadgePadding(3, true);

        orderServiceIvBadge = new QBadgeView(getActivity()).bindTarget(mOrderServiceLL).setBadgeNumber(
                0).setGravityOffset(25, 10, true).setBadgePadding(3, true);


    }

    /**
     * Returns a new fragment on each call, with no arguments bundle set.
     */
    public static HomeMineFactoryFragment getInstance() {
        HomeMineFactoryFragment fragment = new HomeMineFactoryFragment();
        return fragment;
    }

    /**
     * Sticky registration lets EventBus deliver an event posted earlier under a subscribed tag.
     * The receiver is registered on the host activity, so an attached activity is required here.
     */
    private void initRegister() {
        EventBus.getDefault().registerSticky(this);
        IntentFilter intentFilter = new IntentFilter();
        // This action string must stay identical to the one checked in loginReceiver.onReceive, or
        // the receiver would be registered yet never refresh the header.
        intentFilter.addAction("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS");
        getActivity().registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * Undoes both registrations made in initRegister. Android's unregisterReceiver throws if the
     * receiver is not currently registered, so each call here must follow exactly one
     * initRegister.
     */
    private void initUnRegister() {
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.homeminefactory_fragment_layout);
        initRegister();
        initView();
    }

    /**
     * Looks up every view field from the inflated layout. The image views inside the entries are
     * looked up but get no listeners; only the surrounding containers are clickable.
     */
    private void initView() {
        mSetIv = (ImageView) findViewById(R.id.setIv);
        mHeadIcon = (RoundedImageView) findViewById(R.id.headIcon);
        mNameTv = (TextView) findViewById(R.id.nameTv);

        mAllOrderRl = (RelativeLayout) findViewById(R.id.allOrderRl);
        mOrderUnpaidLL = (LinearLayout) findViewById(R.id.orderUnpaidLL);
        mOrderUnpaidIv = (ImageView) findViewById(R.id.orderUnpaidIv);
        mOrderUnsentLL = (LinearLayout) findViewById(R.id.orderUnsentLL);
        mOrderUnsentIv = (ImageView) findViewById(R.id.orderUnsentIv);
        mOrderUnreceivedLL = (LinearLayout) findViewById(R.id.orderUnreceivedLL);
        mOrderUnreceivedIv = (ImageView) findViewById(R.id.orderUnreceivedIv);
        mOrderServiceLL = (LinearLayout) findViewById(R.id.orderServiceLL);
        mOrderServiceIv = (ImageView) findViewById(R.id.orderServiceIv);
        mMineWalletRl = (RelativeLayout) findViewById(R.id.mineWalletRl);
        mReleaseLL = (LinearLayout) findViewById(R.id.releaseLL);
        mReleaseIv = (ImageView) findViewById(R.id.releaseIv);
        mMerchandiseControlLL = (LinearLayout) findViewById(R.id.merchandiseControlLL);
        mMerchandiseControlIv = (ImageView) findViewById(R.id.merchandiseControlIv);
        mPrizeLL = (LinearLayout) findViewById(R.id.prizeLL);
        mPrizeIv = (ImageView) findViewById(R.id.prizeIv);
        mHelpLL = (LinearLayout) findViewById(R.id.helpLL);

        // Listeners and badges both use the fields assigned above, so these two calls must stay
        // after the lookups.
        initListener();
        initBadge();
    }

    private void initListener() {
        mHeadIcon.setOnClickListener(this);
        mNameTv.setOnClickListener(this);
        mSetIv.setOnClickListener(this);
        mAllOrderRl.setOnClickListener(this);
        mOrderUnpaidLL.setOnClickListener(this);
        mOrderUnsentLL.setOnClickListener(this);
        mOrderUnreceivedLL.setOnClickListener(this);
        mOrderServiceLL.setOnClickListener(this);
        mMineWalletRl.setOnClickListener(this);
        mPrizeLL.setOnClickListener(this);
        mMerchandiseControlLL.setOnClickListener(this);
        mReleaseLL.setOnClickListener(this);
        mHelpLL.setOnClickListener(this);
    }

    @Override
    protected void onMBaseFragmentStart() {
        super.onMBaseFragmentStart();
        checkLogin();
    }

    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        initUnRegister();
    }

    /**
     * Created as a field initializer, so it already exists when initRegister hands it to
     * registerReceiver.
     */
    private BroadcastReceiver loginReceiver        = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only adds this one action, so the check mostly guards against another
            // action being added to the filter later.
            if (intent.getAction().equals("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS")) {
                Logger.d("执行登录成功广播onReceive==========================");
                checkLogin();
            }
        }
    };
    /**
     * Assigned in initView like the fields declared above; they are declared after the receiver
     * only by position.
     */
    private LinearLayout                         mReleaseLL;
    private ImageView                            mReleaseIv;
    private LinearLayout                         mMerchandiseControlLL;
    private ImageView                            mMerchandiseControlIv;
    private LinearLayout                         mPrizeLL;
    private ImageView                            mPrizeIv;
    private LinearLayout                         mHelpLL;

    /**
     * A non-empty cached factory id counts as logged in. In that case the avatar loads the cached
     * logo and the name shows the cached factory name, or a fixed placeholder if the name is
     * empty. When logged out, the name shows a login prompt and the avatar gets an empty URI with
     * the same options. In both cases the QR-code URL configuration is loaded again afterwards.
     */
    private void checkLogin() {
        if (!AppTools.isEmptyString(FactoryCache.getFactoryid())) {
            // 登录
            // 头像
            ImageLoader.getInstance().displayImage(FactoryCache.getLogo(), mHeadIcon, avatarImageOptions);
            // 昵称
            if (!AppTools.isEmptyString(FactoryCache.getFactory_name())) {
                mNameTv.setText(FactoryCache.getFactory_name());
            } else {
                mNameTv.setText("未填写");
            }
        } else {
            // 未登录
            // 昵称
            mNameTv.setText("登录/注册");
            // 头像
            ImageLoader.getInstance().displayImage("", mHeadIcon, avatarImageOptions);
        }
        // 更新二维码图片链接
        QRCodeUrlConfigManager.load();
    }

    /*************
     * EventBus
     ******************************/
    // 刷新商户信息后的用户信息更新
    @Subscriber(tag = "tag_change_user_update")
    public void updateData(boolean hasChange) {
        if (hasChange) {
            mNameTv.setText(FactoryCache.getFactory_name());
            ImageLoader.getInstance().displayImage(FactoryCache.getLogo(), mHeadIcon, avatarImageOptions);
        }
    }

    @Override
    public void onClick(View v) {
        // The avatar and name branches behave the same. With no factory id they go to the login
        // screen, otherwise to the shop base-info screen.
        if (v == mHeadIcon) {
            // 头像
            // 判断是否登录
            if (TextUtils.isEmpty(FactoryCache.getFactoryid())) {
                // 没有登录
                ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
            } else {
                // 已经登录
                Intent intent = new Intent(getActivity(), ShopDetailBaseInfoActivity.class);
                startActivity(intent);
            }

        } else if (v == mNameTv) {
            // 名字
            // 判断是否登录
            if (TextUtils.isEmpty(FactoryCache.getFactoryid())) {
                // 没有登录
                ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
            } else {
                // 已经登录
                Intent intent = new Intent(getActivity(), ShopDetailBaseInfoActivity.class);
                startActivity(intent);
            }
        } else if (v == mSetIv) {
            // 设置
            ActivityJumpManager.toMine_activity_SystemSetActivity(getActivity());

        } else if (v == mAllOrderRl) {
            // 全部订单
            if (getActivity() != null) {
                // Shows a notice dialog with a single right-hand button and left-aligned message
                // instead of opening an order screen. The next four order and wallet branches
                // build the same dialog.
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity());
                dialog.setTitle("温馨提示");
                dialog.setMessage("该功能尚未对企业用户开放");
                dialog.setRightBtnText("确定");
                dialog.setMessageGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                dialog.show();
            }

        } else if (v == mOrderUnpaidLL) {
            // 待付款
            if (getActivity() != null) {
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity());
                dialog.setTitle("温馨提示");
                dialog.setMessage("该功能尚未对企业用户开放");
                dialog.setRightBtnText("确定");
                dialog.setMessageGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                dialog.show();
            }

        } else if (v == mOrderUnsentLL) {
            // 待发货
            if (getActivity() != null) {
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity());
                dialog.setTitle("温馨提示");
                dialog.setMessage("该功能尚未对企业用户开放");
                dialog.setRightBtnText("确定");
                dialog.setMessageGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                dialog.show();
            }

        } else if (v == mOrderUnreceivedLL) {
            // 待收货
            if (getActivity() != null) {
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity());
                dialog.setTitle("温馨提示");
                dialog.setMessage("该功能尚未对企业用户开放");
                dialog.setRightBtnText("确定");
                dialog.setMessageGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                dialog.show();
            }

        } else if (v == mOrderServiceLL) {
            // 售后
            if (getActivity() != null) {
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity());
                dialog.setTitle("温馨提示");
                dialog.setMessage("该功能尚未对企业用户开放");
                dialog.setRightBtnText("确定");
                dialog.setMessageGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                dialog.show();
            }

        } else if (v == mMineWalletRl) {
            // 我的钱包
            if (getActivity() != null) {
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity());
                dialog.setTitle("温馨提示");
                dialog.setMessage("该功能尚未对企业用户开放");
                dialog.setRightBtnText("确定");
                dialog.setMessageGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                dialog.show();
            }

        } else if (v == mPrizeLL) {
            // 奖率推广
            ActivityJumpManager.toFactoryRecommend(getActivity());
        } else if (v == mMerchandiseControlLL) {
            // 商品管理
            Intent intent = new Intent(getActivity(), FactoryGoodsManagerActivity.class);
            getActivity().startActivity(intent);
        } else if (v == mReleaseLL) {
            // 发布信息
            if (getActivity() != null) {
                // Uses the same dialog layout as the order entries but shows a different message
                // about publishing goods.
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity());
                dialog.setTitle("温馨提示");
                dialog.setMessage("示例网所有战略联盟工厂需要在统购统销平台发布，请在电脑上登陆portal.example发布商品");
                dialog.setRightBtnText("确定");
                dialog.setMessageGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                dialog.show();
            }

        } else if (v == mHelpLL) {
            // 帮助与客服
            Bundle bundle = new Bundle();
            bundle.putString("web_url", UrlContainer.getCustomerHelpUrl());
            bundle.putString("title", "帮助与客服");
            intentInto(CustomerHelpActivity.class, bundle);
        }
    }
}
