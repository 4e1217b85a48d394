/*
 * Shows one takeaway store's detail screen: a header, a four-tab menu (goods, info, comments,
 * promotions), a cart bar and pull-to-refresh, all driven by one store id. After the view is
 * inflated, setViews wires the child widgets and calls initData, which fetches the store detail.
 * loadStoreInfoAfterInit then pushes that detail into every child fragment and widget and starts
 * the follow-up requests for market data, business status, distribution config and the shake
 * activity. The goods tab uses one of two list fragments, chosen by the server's displayType and
 * kept in takeAwayDisplayType, so cart, refresh and status updates must go to whichever list
 * matches that value. EventBus subscribers registered in onCreateView let other screens trigger
 * refreshes and tab switches until onDestroy unregisters them.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.models.storages.caches.TakeAwayShopConfigCache;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.interfaces.ITakeawayRefreshShopCartView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeawayShopGoodsListHelper;
import com.normelin.ui.dialogs.AddToMemberDialog;
import com.normelin.ui.dialogs.takeaway.TakeAwayShopClosedDialog;
import com.normelin.ui.widgets.TakeOutRefreshHeader;
import com.normelin.ui.widgets.takeaways.TakeAwayShopCartView;
import com.normelin.ui.widgets.takeaways.TakeAwayShopDetailMenuView;
import com.normelin.ui.widgets.takeaways.TakeAwayShopTopView;
import com.normelin.ui.widgets.takeaways.TakeSwayShopDetailHeaderView;
import com.normelin.utils.ToastUtil;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.elsabex.shareredpacket.RedPacketActivityDialogUtis;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.api.shareredpacket.RedPacketType;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.areas.SelectCityInfo;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.bean.takeaway.StoreDetailInfoResponse;
import com.alrevex.bean.takeaway.StoreMarketInfoResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreBusinessStatusResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigResponse;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse;
import com.alrevex.bean.takeaway.verification.GetTakeawayActivityResponse;
import com.alrevex.bean.vipmanager.AddMemberCollection;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.FragmentUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.DragTextView;
import com.elsabex.view.stick.HeaderViewPager;
import com.zhy.http.okhttp.OkHttpUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TakeAwayShopDetailFragment extends BaseFragment implements View.OnClickListener, TakeAwayShopDetailMenuView.Callback,
        TakeAwayShopTopView.Callback {

    private MBaseLayoutContainer mMBaseLayoutContainer;

    /**
     * Store whose data every request here uses; most loaders return early or do nothing while it
     * is empty.
     */
    private String mStoreId;

    private TakeAwayShopTopView mTakeAwayShopTopView;
    private HeaderViewPager mHeaderViewPager;
    private TakeSwayShopDetailHeaderView mHeaderView;
    private TakeAwayShopDetailMenuView mMenuView;
    private TakeAwayShopCartView mTakeAwayShopCartView;

    private PtrFrameLayout mRefreshView;

    private DragTextView mAddMemberImageView;

    private TakeAwayShopGoodsListFragment mGoodsListFragment;//普通展示类型
    private TakeAwayShopGoodsListNoScrolFragment mGoodsListNoScrolTypeFragment;// 商品列表不滑动展示风格界面

    private TakeAwayShopDetailInfoFragment mShopInfoFragment;

    private TakeAwayShopCommentFragment mCommentFragment;

    private TakeAwayShopPromotionFragment mPromotionFragment;

    /**
     * Latest store detail from the server; stays null until the first successful detail response,
     * and initData uses that null to detect the first load.
     */
    private StoreDetailInfoBean mStoreDetailInfoBean;

    /**
     * When true, a membership status of 3 from addStoreMember also opens the join-member dialog
     * automatically.
     */
    private boolean mFromQrcode = false;

    /**
     * Root view kept across onCreateView calls so the whole view tree and its child fragments are
     * built only once per fragment instance.
     */
    private View containerView;

    //显示活动数据
    private GetTakeawayActivityResponse.ActivtyInfo storeShakeActivty = null;
    /**
     * Goods id forwarded to the goods lists on every refreshSetData call; onCreateView replaces
     * this default with whatever the arguments hold, which is null when the key is absent.
     */
    private String goodId = "";
    /**
     * Set from arguments; when true, onCreateView shows the prize notice dialog each time it runs.
     */
    private boolean shakeIsShow = false;
    //拉取分页
    private int page = 1;
    /**
     * Together with page, this only sets the paging values sent with the same-type store search.
     */
    private int pageSize = 5;
    /**
     * Reset to 0 and written to the config cache under a fixed key on every successful
     * business-status response.
     */
    private int isShopClosedTip = 0;
    /**
     * Read from arguments; Bundle.getInt returns 0 when the key is missing, which selects the
     * first menu tab in setViews.
     */
    private int showType;
    private TakeAwayShopClosedDialog takeAwayShopClosedDialog;
    private PopupWindow popupWindow;
    private FragmentTransaction fragmentTransaction = null;
    private MBaseSimpleDialog shopClosedTipDialog;
    // 外卖页面的展示类型,默认为普通展示类型,1,普通类型展示(有分类列表) 2, 没有分类列表展示
    private int takeAwayDisplayType = 1;
    private Dialog tipDialog;
    /**
     * Goods from a previous order; when present, setViews rebuilds the cart from them and
     * loadStoreInfoAfterInit attaches a cart-refresh callback to the active goods list.
     */
    private ArrayList<StoreGoodsBean> orderAgainList;

    /**
     * Only the store id is put into the arguments, so fragments built here fall back to the
     * defaults for goods id, showType, the shake flag and the reorder list.
     */
    public static TakeAwayShopDetailFragment getIntance(String storeId) {
        TakeAwayShopDetailFragment fragment = new TakeAwayShopDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_store_id", storeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mStoreId = getArguments().getString("key_store_id");
            goodId = getArguments().getString("key_good_id");
            showType = getArguments().getInt("showType");
            shakeIsShow = getArguments().getBoolean("key_shake_winning_goods", false);
            orderAgainList = getArguments().getParcelableArrayList("key_order_again");
        }
        // A cached root view may still be attached to the previous container, and Android refuses
        // to add a view that already has a parent, so it is detached first; initViews and setViews
        // are skipped on this path.
        if (null != containerView) {
            ViewGroup parent = (ViewGroup) containerView.getParent();
            if (null != parent) {
                parent.removeView(containerView);
            }
        } else {
            containerView = inflater.inflate(R.layout.activity_take_away_shop_detail, container, false);
            initViews(containerView);
            setViews();
        }

        // Checked on every onCreateView, so the prize dialog reappears whenever the view is
        // recreated with the same arguments.
        if (shakeIsShow) {

            shakePrizeTips();
        }
        return containerView;
    }

    /**
     * 请求同类店铺
     */
    private void loadSameTypeStoreData() {
        // All location fields come from the latest cached location; the page and pageSize fields
        // are sent as strings.
        ApiManager.searchstorelist(ConsumerApplication.getLatelyLocationInfoBean().mAreaId, null, ConsumerApplication.getLatelyLocationInfoBean()
                .mCityId, null, "", ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "", ConsumerApplication.getLatelyLocationInfoBean()
                .mLongitude + "", ConsumerApplication.getLatelyLocationInfoBean().mProvinceId, null, "1", page + "", pageSize + "",
                new BaseMetaCallBack<SearchstorelistResponse>() {

                    @Override
                    public void onSuccess(SearchstorelistResponse result, int flag) {
                        // The closed-store dialog is only built when the search returns at least
                        // one store and the fragment still has an activity.
                        if (null != result && result.isSuccess()) {
                            ArrayList<SearchstorelistResponse.SearchstorelistResponseBody> body = result.body;
                            if (null != body && body.size() > 0) {
                                // The response can arrive after the user has left, and building a
                                // dialog without an activity would fail, so the callback stops
                                // here.
                                if (getActivity() == null || isDetached()) {
                                    return;
                                }
                                takeAwayShopClosedDialog = new TakeAwayShopClosedDialog(getActivity(), R.style.info_dialog, body);
                                if (!takeAwayShopClosedDialog.isShowing()) {
                                    takeAwayShopClosedDialog.show();
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, int flag) {
                        AppTools.showToast(errorMsg);
                    }

                });
    }

    /**
     * Builds a popup showing the given text above the cart area, replacing any popup already
     * showing.
     */
    private void showShopClosedPopWindow(String date) {
        if (getContext() == null) {
            return;
        }
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_closed_pop, null);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_store_closed_tips);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_tips_close);
        textView.setText(date);
        // Dismissing the old popup before reassigning the field keeps a reference to it; otherwise
        // it could never be dismissed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight((int) getActivity().getResources().getDimension(R.dimen.dp_30));
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(false);

        // Measuring with UNSPECIFIED lets the content report its natural height, which is needed
        // before the popup is placed.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(width, height);
        final int measuredH = contentView.getMeasuredHeight();
        // Placement waits for the cart view's next global layout, so its height is known; the
        // popup does not appear until such a pass happens.
        mTakeAwayShopCartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener at once makes this a one-shot, so later layout passes do
                // not show the popup again.
                mTakeAwayShopCartView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // With Gravity.TOP the y value is an offset from the top of the window; for
                // example, a cart height of 150px and content height of 40px gives y = 110 when
                // the cart is gone and y = 150 - 120 = 30 otherwise.
                if (mTakeAwayShopCartView.getVisibility() == View.GONE) {
                    popupWindow.showAtLocation(mTakeAwayShopCartView, Gravity.TOP, 0, mTakeAwayShopCartView.getHeight() - measuredH);
                } else {
                    popupWindow.showAtLocation(mTakeAwayShopCartView, Gravity.TOP, 0, mTakeAwayShopCartView.getHeight() - measuredH * 3);
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Covers the content area with an animated loading view until the first detail response calls
     * showContentView.
     */
    private void initLayoutContainer(View view) {
        mMBaseLayoutContainer = new MBaseLayoutContainer(view);
        mMBaseLayoutContainer.setFullOnClick(false);
        mMBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
    }

    /**
     * Must be called before the first detail response arrives to affect the automatic join-member
     * dialog, since addStoreMember runs only on the first load.
     */
    public void setFromQrcode(boolean fromQrcode) {
        this.mFromQrcode = fromQrcode;
    }

    /**
     * Posted to a Handler so the location is hidden after the current message finishes, when the
     * top view may not yet be ready.
     */
    public void hideSelectArea() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mTakeAwayShopTopView != null) {
                    mTakeAwayShopTopView.hideLocation();
                }
            }
        });
    }

    /**
     * 促销商品购买成功后刷新商品列表数据
     */
    @Subscriber(tag = "tags_takeaway_complete_buy_good")
    public void complatePromotionOrder(boolean type) {
        // Only one list is refreshed: the one matching the display type.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The regular list is called without a null check because initViews always creates
                // it; the no-scroll list is only touched when the store's display type is 2.
                if (takeAwayDisplayType != 2) {
                    mGoodsListFragment.refreshSetData(mStoreId, goodId);
                } else if (mGoodsListNoScrolTypeFragment != null) {
                    mGoodsListNoScrolTypeFragment.refreshSetData(mStoreId, goodId);
                }
            }
        });

    }

    /**
     * Runs once, right after the first inflation; does nothing when no store id has arrived yet.
     */
    private void setViews() {
        if (StringUtil.isEmpty(mStoreId)) {
            return;
        }
        /**
         * 再来一单
         */
        if (orderAgainList != null && orderAgainList.size() > 0) {
            // The store's cached cart is emptied before the previous order's items are added back
            // one by one, so the cart matches that order instead of merging with old contents.
            TakeAwayShopCartCache.clear(mStoreId);
            for (StoreGoodsBean storeGoodsBean : orderAgainList) {

                TakeawayShopGoodsListHelper.addFood(mStoreId, storeGoodsBean);
            }
        }
        // The cart and top views need the store id before initData so their own cache reads and
        // requests use the right store.
        mTakeAwayShopCartView.setStoreId(mStoreId);
        mTakeAwayShopTopView.setStoreId(mStoreId);
        // The top bar fades in as the header scrolls away; for example, currentY 150 of maxY 300
        // gives alpha 0.5, and the 1.0f factor forces float division so the value is not truncated
        // to 0.
        mHeaderViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                mTakeAwayShopTopView.setAlpha(1.0f * currentY / maxY);
            }
        });
        // This fragment handles the four tab clicks, each of which swaps the visible child
        // fragment.
        mMenuView.setCallback(this);
        // Whenever the cart changes, the active goods list redraws, so the quantities shown on
        // goods stay in step with the cart.
        mTakeAwayShopCartView.setCallback(new TakeAwayShopCartView.Callback() {
            @Override
            public void onCartChange() {
                // 刷新商品列表
                if (takeAwayDisplayType != 2) {
                    mGoodsListFragment.refreshGoodsList();
                } else if (mGoodsListNoScrolTypeFragment != null) {
                    mGoodsListNoScrolTypeFragment.refreshGoodsList();
                }
            }
        });
        // A showType of 100400 opens the second tab (index 1); any other value, including the
        // default 0, opens the goods tab.
        if (showType == 100400) {
            mMenuView.switchItem(1);
        } else {
            mMenuView.switchItem(0);
        }
        // Started last, after every callback is set, so the response can update views that are
        // already wired.
        initData();

    }

    /**
     * Blocking notice for the specific store-detail error codes; it returns early when
     * FragmentUtil reports the fragment unusable.
     */
    private void showTipDialog(String text) {
        if (!FragmentUtil.isUsable(this)) {
            return;
        }

        // The button closes the dialog and, only when the top view reports another store, also
        // finishes the hosting activity.
        tipDialog = DialogUtil.centerNoCannelDialog(getActivity(), text, "知道了", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                if (mTakeAwayShopTopView.isOtherStore()) {
                    getActivity().finish();
                }
            }
        });
        // The cancel listener is empty; with setCancelable(false) below, only the button can close
        // the dialog.
        tipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
        tipDialog.setCancelable(false);
    }

    /**
     * Posted by showAddDialog after a successful join, so the store detail is fetched again and
     * reflects the new membership.
     */
    @Subscriber(tag = "tag_create_red_package_refresh")
    public void updateData(boolean updated) {
        initData();
    }

    /**
     * Entry point for all store reloads: first setup, pull-to-refresh, setStoreId and the
     * membership event all come through here.
     */
    private void initData() {
        if (!StringUtil.isEmpty(mStoreId)) {
            // These device identifiers are sent with the detail request alongside the login id.
            String androidId = DeviceUtils.getAndroidId(getActivity());
            String serialNum = DeviceUtils.getSerialNumber(getActivity());
            String imei = DeviceUtils.getIMEI(getActivity());
            String mac = DeviceUtils.getLocalMac(getActivity());
            String uuid = DeviceUtils.getDeviceId(getActivity());
            String installId = DeviceUtils.getInstallionId(getActivity());
            // The last argument of this call is null rather than this fragment, unlike the other
            // requests here.
            TakeawayApi.getStoreDetailInfo(mStoreId, AppTools.getLoginId(), androidId, uuid, serialNum, imei, mac, "a", installId,
                    new BaseMetaCallBack<StoreDetailInfoResponse>() {
                        @Override
                        public void onSuccess(StoreDetailInfoResponse result, int flag) {
                            mMBaseLayoutContainer.showContentView();
                            if (result.getBody() != null) {
                                // Computed before the field is overwritten; addStoreMember
                                // therefore runs only on the first successful load, not on each
                                // refresh.
                                boolean firstLoad = mStoreDetailInfoBean == null;
                                mStoreDetailInfoBean = result.getBody();
                                if (firstLoad) {
                                    addStoreMember();
                                }
                                loadStoreInfoAfterInit(mStoreDetailInfoBean);
                            }
                            // Both callbacks call refreshComplete, so the pull-to-refresh header
                            // always closes whether the request succeeds or fails.
                            mRefreshView.refreshComplete();
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, int flag) {
                            mMBaseLayoutContainer.showContentView();
                            // These four error codes get a dialog that may close the screen; every
                            // other error is only a toast.
                            if (errorCode == 1030310 || errorCode == 1030311 || errorCode == 1030312 || errorCode == 1030313) {
                                showTipDialog(errorMsg);
                            } else {
                                ToastUtil.show(errorMsg);
                            }
                            mRefreshView.refreshComplete();
                        }
                    }, null);
            // Runs right after the detail request is sent, without waiting for its response.
            mTakeAwayShopTopView.initData();
        }
    }

    /**
     * Spreads the store detail to every child and then starts the follow-up requests; the market,
     * business-status and config requests run even when result is null.
     */
    private void loadStoreInfoAfterInit(StoreDetailInfoBean result) {
        if (result != null) {
            // If the display type changed while the goods tab is selected, the field is updated
            // first and the goods tab is re-shown so the matching list becomes visible; for
            // example, type 1 to 2 switches to the no-scroll list.
            if (takeAwayDisplayType != result.displayType && mMenuView.getmCurrentItem() == 0) {
                takeAwayDisplayType = result.displayType;
                onGoodsMenuClick();
            }
            // Assigned again so the field is current even when another tab is selected and the
            // visible list is not swapped.
            takeAwayDisplayType = result.displayType;
            if (takeAwayDisplayType == 2) {
                mGoodsListNoScrolTypeFragment.refreshSetData(mStoreId, goodId);
            } else {
                mGoodsListFragment.refreshSetData(mStoreId, goodId);
            }
            mShopInfoFragment.refreshSetData(mStoreId, result);
            mCommentFragment.refreshSetStoreId(mStoreId);
            mPromotionFragment.refreshSetData(mStoreId, result);
            // For a reorder, the list matching the server's display type gets a callback so it can
            // refresh the cart bar.
            if (orderAgainList != null && orderAgainList.size() > 0) {
                TakeAwayRefreshShopCartView takeAwayRefreshShopCartView = new TakeAwayRefreshShopCartView();
                if (result.displayType == 2) {
                    mGoodsListNoScrolTypeFragment.setRefreshShopCartViewCallBack(takeAwayRefreshShopCartView);
                } else {
                    mGoodsListFragment.setRefreshShopCartViewCallBack(takeAwayRefreshShopCartView);
                }
            }
            // Called before mTakeAwayShopCartView.setStoreInfo, so the cart view already holds the
            // fee text when it receives the store.
            setDistrubutionCost(result);
            mHeaderView.setData(mStoreId, result);
            mTakeAwayShopTopView.setStoreInfo(result);
            mTakeAwayShopCartView.setStoreInfo(result);

            //获取店铺摇一摇活动
            loadStoreActivtys();

            // Closes any wait dialog left open, such as one from a previous action.
            closeMBaseWaitDialog();
        }

        // Tagged with this fragment so cancellation by tag can drop it; the result is applied only
        // while the activity is alive and the fragment attached.
        TakeawayApi.getStoreMarketByOtherStoreid(mStoreId, new BaseMetaCallBack<StoreMarketInfoResponse>() {
            @Override
            public void onSuccess(StoreMarketInfoResponse result, int flag) {
                // The body check sits in the same condition, so a response without data leaves the
                // info tab unchanged.
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached()
                        && result.body != null) {
                    mShopInfoFragment.setStoreMarketData(result.body);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, int flag) {
            }
        }, this);

        //获取店铺营业状态
        requestStoreBusinessStatus();
        // Runs after the business-status request is sent; the two responses may return in either
        // order.
        requestConfigData();
    }

    /**
     * Fetches the store's distribution config into the shared cache, then redraws the views that
     * read it.
     */
    private void requestConfigData() {
        // The returned id is a parameter-check code, not a response; any value other than the
        // success code means the request failed validation and is reported by toast.
        int taskId = TakeAwayGoodsManageApi.getStoreDistributionConfig(mStoreId,
                new BaseMetaCallBack<TakeAwayStoreDistributionConfigResponse>() {
                    @Override
                    public void onSuccess(TakeAwayStoreDistributionConfigResponse result, int flag) {
                        // The cache is written before the redraws, so the cart and delivery-time
                        // views read the new config.
                        if (result != null && result.body != null) {
                            TakeAwayShopConfigCache.putConfig(mStoreId, result.body);
                            mTakeAwayShopCartView.refreshView();
                            mShopInfoFragment.setDistributeTime();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, int flag) {

                    }
                }, this);
        // Reported with ParamVerifyCodeContainer.getErrorMsg for the returned code.
        if (taskId != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            ToastUtil.show(ParamVerifyCodeContainer.getErrorMsg(taskId));
        }
    }

    /**
     * Gets the store's open/closed value, caches it per store, and tells the cart and the active
     * goods list.
     */
    private void requestStoreBusinessStatus() {
        int TaskId = TakeAwayGoodsManageApi.getStoreBusinessStatus(mStoreId,
                new BaseMetaCallBack<TakeAwayStoreBusinessStatusResponse>() {
                    @Override
                    public void onSuccess(TakeAwayStoreBusinessStatusResponse result, int flag) {
                        if (result.getBody() != null) {
                            // The raw value is cached as is; the lists only learn whether it
                            // equals 2.
                            int isStoreStatusOpen = result.getBody().getValue();
                            // The closed-tip flag is reset to 0 and stored under a fixed key, not
                            // per store.
                            isShopClosedTip = 0;
                            TakeAwayShopConfigCache.putIsShopClosed("isShopClosedTip", isShopClosedTip);
                            TakeAwayShopConfigCache.putServiceStatus(mStoreId, isStoreStatusOpen);
                            mTakeAwayShopCartView.refreshView();
                            // Chooses between the two lists with the same display-type rule used
                            // elsewhere in this fragment.
                            if (takeAwayDisplayType != 2) {
                                mGoodsListFragment.setStoreStatus(isStoreStatusOpen == 2);
                            } else {
                                mGoodsListNoScrolTypeFragment.setStoreStatus(isStoreStatusOpen == 2);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, int flag) {

                    }
                }, this);
        if (TaskId != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            ToastUtil.show(ParamVerifyCodeContainer.getErrorMsg(TaskId));
        }

    }

    /**
     * Builds a two-button dialog whose message includes the given opening time.
     */
    private void showShopClosedTipDialog(String Data) {

        shopClosedTipDialog = new MBaseSimpleDialog(getActivity(), "", "客官，店铺打烊了，如您下单，商家需要" + Data + "开始营业才能给您送货哦！",
                "我明天再来", "继续选购");
        shopClosedTipDialog.getLeftBtn().setTextColor(getActivity().getResources().getColor(R.color.color_666666));
        if (!shopClosedTipDialog.isShowing()) {
            shopClosedTipDialog.show();
        }
        // The left button finishes the hosting activity; the right button's handler is empty.
        shopClosedTipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                getActivity().finish();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
            }
        });
    }

    /**
     * Sets the cart's delivery fee text from the store's send configs.
     */
    private void setDistrubutionCost(StoreDetailInfoBean result) {
        List<TakeAwayStoreDistributionConfigBean> distributionConfigs = result.getSendConfigList();
        if (distributionConfigs != null && distributionConfigs.size() > 0) {
            // Every config whose sendtypeid is not 1003 overwrites the text, so the last one wins;
            // for example, [1004, then another type with fare 5] ends as "另需配送费：¥5".
            for (TakeAwayStoreDistributionConfigBean distributionConfig : distributionConfigs) {
                // Configs with sendtypeid 1003 never change the text; an empty or null list leaves
                // whatever text the cart already has.
                if (distributionConfig.sendtypeid != 1003) {
                    if (distributionConfig.sendtypeid == 1004) {// 以订单为准
                        mTakeAwayShopCartView.setDistributionCost("配送费以订单为准");
                    } else {
                        mTakeAwayShopCartView.setDistributionCost("另需配送费：¥" + distributionConfig.sendFare);
                    }
                }
            }
        }
    }

    /**
     * Looks up the child widgets, sets up pull-to-refresh and the loading cover, and adds all
     * child fragments hidden.
     */
    private void initViews(View view) {
        mTakeAwayShopTopView = (TakeAwayShopTopView) view.findViewById(R.id.takeAwayShopTopView);
        mTakeAwayShopTopView.setCallback(this);
        mHeaderViewPager = (HeaderViewPager) view.findViewById(R.id.headerViewPager);
        mHeaderView = (TakeSwayShopDetailHeaderView) view.findViewById(R.id.takeSwayShopDetailHeaderView);
        mMenuView = (TakeAwayShopDetailMenuView) view.findViewById(R.id.takeAwayShopDetailMenuView);
        mTakeAwayShopCartView = (TakeAwayShopCartView) view.findViewById(R.id.takeAwayShopCartView);
        mRefreshView = (PtrFrameLayout) view.findViewById(R.id.refreshView);
        mAddMemberImageView = (DragTextView) view.findViewById(R.id.iv_addmember);
        mAddMemberImageView.setOnClickListener(this);

        // header
        TakeOutRefreshHeader header = new TakeOutRefreshHeader(getActivity());
        // The header is both the visual header and a UI handler, so it follows pull progress and
        // refresh state.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        mRefreshView.setHeaderView(header);
        mRefreshView.addPtrUIHandler(header);
        //设置加载最少时间
        mRefreshView.setLoadingMinTime(1000);
        // Must run before any request, because both detail callbacks call showContentView on this
        // container.
        initLayoutContainer(view.findViewById(R.id.ll_container));
        // A pull only starts when the header pager allows it; the reload is posted 100 ms later,
        // not run inside the start callback.
        mRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mHeaderViewPager.canPtr();
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 100);
            }
        });

        // All five tab fragments are created up front; later code calls them without null checks.
        mGoodsListNoScrolTypeFragment = new TakeAwayShopGoodsListNoScrolFragment();
        mGoodsListFragment = new TakeAwayShopGoodsListFragment();
        mShopInfoFragment = new TakeAwayShopDetailInfoFragment();
        mCommentFragment = new TakeAwayShopCommentFragment();
        mPromotionFragment = new TakeAwayShopPromotionFragment();
        // They are added and hidden in a single transaction, and the tab handlers later switch
        // visibility with hide and show instead of replacing fragments.
        getChildFragmentManager().beginTransaction().add(R.id.container, mGoodsListNoScrolTypeFragment).hide(mGoodsListNoScrolTypeFragment)
                .add(R.id.container, mGoodsListFragment).hide(mGoodsListFragment).add(R.id.container, mShopInfoFragment).hide(mShopInfoFragment)
                .add(R.id.container, mCommentFragment).hide(mCommentFragment).add(R.id.container, mPromotionFragment).hide(mPromotionFragment)
                .commitAllowingStateLoss();
        // The cart view reports what to show, and the header pager's bottom margin is resized so
        // it ends above the cart bar.
        mTakeAwayShopCartView.setShowCallback(new TakeAwayShopCartView.ShowCallback() {
            @Override
            public void initShow(final boolean isShowCart, final boolean isShowTakeAwayBalls, final boolean isShowShopClose) {
                // Posted to a Handler so the layout change runs after the current message, not
                // during the cart view's own callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The extra 34 dp only applies when that strip is shown; for example, at
                        // density 2 with both bars shown, the margin is 68 + 96 = 164 px.
                        int storeTipsShowHeight = isShowTakeAwayBalls ? AppTools.dip2px(getActivity(), 34) : 0;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (mHeaderViewPager.getLayoutParams());
                        // With no cart, the cart view is removed from layout and the pager reaches
                        // the bottom edge.
                        if (!isShowCart) {
                            params.bottomMargin = 0;
                            mTakeAwayShopCartView.setVisibility(View.GONE);
                        } else {
                            params.bottomMargin = storeTipsShowHeight + AppTools.dip2px(getActivity(), 48);
                            mTakeAwayShopCartView.setVisibility(View.VISIBLE);
                        }
                        // When closed, only the closed notice is visible, and the cart's list,
                        // background and content are hidden; otherwise the reverse.
                        if (isShowShopClose) {
                            mTakeAwayShopCartView.findViewById(R.id.tv_store_close).setVisibility(View.VISIBLE);
                            mTakeAwayShopCartView.findViewById(R.id.rl_food_list).setVisibility(View.GONE);
                            mTakeAwayShopCartView.findViewById(R.id.rl_shop_cart_background).setVisibility(View.GONE);
                            mTakeAwayShopCartView.findViewById(R.id.rl_content).setVisibility(View.GONE);
                        } else {
                            mTakeAwayShopCartView.findViewById(R.id.tv_store_close).setVisibility(View.GONE);
                            mTakeAwayShopCartView.findViewById(R.id.rl_food_list).setVisibility(View.VISIBLE);
                            mTakeAwayShopCartView.findViewById(R.id.rl_shop_cart_background).setVisibility(View.VISIBLE);
                            mTakeAwayShopCartView.findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
                        }
                        // The modified params are set back so the new bottom margin takes effect.
                        mHeaderViewPager.setLayoutParams(params);
                    }
                });
            }
        });

    }

    /**
     * Only the join-member button is handled; other clicks are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_addmember) {
            //加入会员
            showAddDialog();
        }
    }

    /**
     * Lets another component switch tabs by index through EventBus.
     */
    @Subscriber(tag = "tag_click_marquee_jump")
    public void switchTab(int tab) {
        mMenuView.switchItem(tab);
    }

    /**
     * The guard avoids using the child fragment manager before the fragment is attached.
     */
    @Override
    public void onGoodsMenuClick() {
        if (!isAdded()) {
            return;
        }

        // Both goods lists are hidden first, then only the one matching the display type is shown
        // in the same transaction, so exactly one list ends up visible.
        getChildFragmentManager().beginTransaction().hide(mShopInfoFragment).hide(mPromotionFragment).hide(mCommentFragment)
                .hide(mGoodsListNoScrolTypeFragment).hide(mGoodsListFragment)
                .show(takeAwayDisplayType == 2 ? mGoodsListNoScrolTypeFragment : mGoodsListFragment).commitAllowingStateLoss();
        // The pager then scrolls with the visible list and its inner scrollable, using a 95 dp
        // offset.
        if (takeAwayDisplayType == 2) {
            mHeaderViewPager.setCurrentScrollableContainer(mGoodsListNoScrolTypeFragment, DensityUtil.dp2px(getActivity(), 95),
                    mGoodsListNoScrolTypeFragment.getSubScrollable());
        } else {
            mHeaderViewPager.setCurrentScrollableContainer(mGoodsListFragment, DensityUtil.dp2px(getActivity(), 95),
                    mGoodsListFragment.getSubScrollable());
        }
    }

    /**
     * Same hide-all-then-show pattern as the goods tab, and the pager then scrolls with the info
     * fragment.
     */
    @Override
    public void onInfoMenuClick() {
        if (!isAdded()) {
            return;
        }

        getChildFragmentManager().beginTransaction().hide(mGoodsListNoScrolTypeFragment).hide(mGoodsListFragment)
                .hide(mPromotionFragment).hide(mCommentFragment).show(mShopInfoFragment).commitAllowingStateLoss();
        mHeaderViewPager.setCurrentScrollableContainer(mShopInfoFragment);
    }

    /**
     * Shows only the comments fragment and lets the pager scroll with it.
     */
    @Override
    public void onCommentMenuClick() {
        if (!isAdded()) {
            return;
        }

        getChildFragmentManager().beginTransaction().hide(mGoodsListNoScrolTypeFragment).hide(mGoodsListFragment)
                .hide(mPromotionFragment).hide(mShopInfoFragment).show(mCommentFragment).commitAllowingStateLoss();
        mHeaderViewPager.setCurrentScrollableContainer(mCommentFragment);
    }

    /**
     * Shows only the promotions fragment and lets the pager scroll with it.
     */
    @Override
    public void onPromotionMenuClick() {
        if (!isAdded()) {
            return;
        }

        getChildFragmentManager().beginTransaction().hide(mGoodsListNoScrolTypeFragment).hide(mGoodsListFragment)
                .hide(mCommentFragment).hide(mShopInfoFragment).show(mPromotionFragment).commitAllowingStateLoss();
        mHeaderViewPager.setCurrentScrollableContainer(mPromotionFragment);
    }

    /**
     * Called with the screen position where a goods item was tapped, so the cart can animate the
     * add from there.
     */
    public void onFoodAdd(int[] startLocation) {
        mTakeAwayShopCartView.showAddAnim(startLocation);
    }

    /**
     * Cart contents changed outside the cart view, so it redraws its totals.
     */
    public void onFoodSelectChange() {
        mTakeAwayShopCartView.refreshView();
    }

    /**
     * Empty ids are ignored; the fragment reloads at once only while added, and onCreateView
     * overwrites this value from arguments when arguments exist.
     */
    public void setStoreId(String storeId) {
        if (StringUtil.isEmpty(storeId)) {
            return;
        }
        mStoreId = storeId;
        if (isAdded()) {
            initData();
        }
    }

    /**
     * Starts the pull-to-refresh animation, which in turn calls initData through onRefreshBegin.
     */
    @Override
    public void refreshShopInfo() {
        mRefreshView.autoRefresh();
    }

    /**
     * Delegates to isOnActivity, so the top view only acts while this fragment is on an activity.
     */
    @Override
    public boolean isTopViewFragmentAdded() {
        return isOnActivity();
    }

    /**
     * Back from the top bar closes the whole hosting activity, not just this fragment.
     */
    @Override
    public void onBackClick() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Runs once after the first detail load to check membership and show or hide the join button.
     */
    private void addStoreMember() {
        // Returns early for an empty id, a missing detail or a user who is not logged in, so no
        // request is sent.
        if (StringUtil.equals("", this.mStoreId)) {
            return;
        }
        if (mStoreDetailInfoBean == null) {
            return;
        }

        if (StringUtil.isEmpty(AppTools.getLoginId())) {
            return;
        }

        // Mode 1 here checks membership; showAddDialog uses 2 for the actual join. Errors are
        // ignored.
        ApiManager.addMemberCollection(this.mStoreDetailInfoBean.getStoreid(), this.mStoreDetailInfoBean.getUserid(), AppTools.getLoginId(), 1,
                new BaseMetaCallBack<AddMemberCollection>() {
                    @Override
                    public void onError(int errorCode, String errorMsg, int flag) {
                    }

                    @Override
                    public void onSuccess(AddMemberCollection result, int flag) {
                        if (getActivity() == null || isDetached()) {
                            return;
                        }

                        if (result != null && result.body != null) {
                            // Status 2 hides the plus button; status 3 shows it after a 300 ms
                            // delay and, when opened from a QR code, also opens the join dialog.
                            // Other statuses change nothing.
                            if (result.body.status == 2) {
                                //已经是会员 +号不显示
                                mAddMemberImageView.setVisibility(View.INVISIBLE);
                            } else if (result.body.status == 3) {
                                if (mFromQrcode) {
                                    //自动弹出加入会员的弹框
                                    showAddDialog();
                                }
                                // Shows the floating join button after 300 ms.
                                UIUtil.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        mAddMemberImageView.setVisibility(View.VISIBLE);
                                    }
                                }, 300);

                            }
                        }
                    }
                });

    }

    /**
     * Needs a living activity and a loaded store detail; without either it does nothing.
     */
    private void showAddDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mStoreDetailInfoBean == null) {
            return;
        }

        // Logged-out users are sent to login instead of seeing the dialog.
        if (StringUtil.isEmpty(AppTools.getLoginId())) {
            goLoginActivity();
            return;
        }

        // The join request is only sent when the user taps add in the dialog.
        AddToMemberDialog dialog = new AddToMemberDialog(getActivity(), new AddToMemberDialog.Callback() {

            @Override
            public void onAddClick() {
                // Mode 2 is sent for the join; the wait dialog below depends on the returned
                // parameter-check code.
                int taskId = ApiManager.addMemberCollection(mStoreDetailInfoBean.getStoreid(), mStoreDetailInfoBean.getUserid(), AppTools
                        .getLoginId(), 2, new BaseMetaCallBack<AddMemberCollection>() {
                    @Override
                    public void onError(int errorCode, String errorMsg, int flag) {
                        closeMBaseWaitDialog();
                        AppTools.showToast(getActivity(), errorMsg);
                    }

                    @Override
                    public void onSuccess(AddMemberCollection result, int flag) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        closeMBaseWaitDialog();

                        // The plus button is hidden on every successful response, before the
                        // status is examined.
                        mAddMemberImageView.setVisibility(View.INVISIBLE);
                        if (result != null && result.body != null) {
                            // Status 1 means joined: a cached display flag is cleared, a
                            // red-packet task is reported and a refresh event is posted, which
                            // this fragment also receives and answers with initData.
                            if (result.body.status == 1) {
                                Constants_Register.clearIndexStarDisplayType();
                                requestOrderRedPacketInfo();
                                // The membership refresh event is posted from here.
                                EventBus.getDefault().post(true, "tag_create_red_package_refresh");
                                ToastUtil.show("添加会员成功");
                            } else if (result.body.status == 2) {
                                ToastUtil.show("已经是店铺会员");
                            } else if (result.body.status == 0) {
                                ToastUtil.show("不能添加自己成为会员");
                            }
                        } else {
                            ToastUtil.show("添加会员失败");
                        }
                    }
                });
                // The wait dialog only opens when the request actually went out; both callbacks
                // close it.
                if (taskId == ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
                    showMBaseWaitDialog("正在加入会员..");
                }
            }
        });
        dialog.show();
    }

    /**
     * Forwards the city picked on another screen to the top bar.
     */
    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    private void selectCityResult(SelectCityInfo selectCityInfo) {
        mTakeAwayShopTopView.selectCityResult(selectCityInfo);
    }

    /**
     * Forwards location updates to the top bar.
     */
    @Subscriber(tag = "tag_location_update_provid_cityid_areaid")
    private void refresh(String text) {
        mTakeAwayShopTopView.refresh(text);
    }

    /**
     * 用户消息条数
     */
    @Subscriber(tag = "tag_index_change_msg_number")
    public void changeMsg(int number) {
        // Passes the unread message count to the top bar.
        mTakeAwayShopTopView.changeMsg(number);
    }

    /**
     * The cart may have changed on another screen, so it redraws on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTakeAwayShopCartView.refreshView();
    }

    /**
     * Requests tagged with this fragment are cancelled, and any showing dialogs or popup are
     * dismissed, because Android reports a leaked window when an activity goes away with them
     * still showing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the business-status and config requests tagged with this fragment.
        TakeAwayGoodsManageApi.cancel(this);
        // Each dialog is checked for null and showing state before dismissal, since any may never
        // have been built.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (takeAwayShopClosedDialog != null && takeAwayShopClosedDialog.isShowing()) {
            takeAwayShopClosedDialog.dismiss();
        }

        if (shopClosedTipDialog != null && shopClosedTipDialog.isShowing()) {
            shopClosedTipDialog.dismiss();
        }
    }

    /**
     * Reports the become-member red-packet task for this store and the current province and city.
     */
    private void requestOrderRedPacketInfo() {
        if (!StringUtil.isEmpty(mStoreId)) {
            // Parameter-check failures are only logged, with no toast shown.
            int taskId = ConsumerRedPacketApi.completeRedPacketTask(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId,
                    ConsumerApplication.getLatelyLocationInfoBean().mCityId, mStoreId, RedPacketType.BECOME_TO_MEMBER,
                    new BaseMetaCallBack<RedPacketTaskComplateResponse>() {

                        @Override
                        public void onSuccess(RedPacketTaskComplateResponse result, int flag) {
                            // The activity is only launched while the fragment still has a living
                            // activity.
                            if (result.body != null) {
                                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }

                                String mRedPacketId = result.body.getHbreceiveinfoid();
                                String trdeno = result.body.getTrdeno();

                                Intent redPackageIntent = new Intent(getActivity(), OpenRedPacketDialogActivity.class);

                                // The id and the trade number are added only when non-empty, so
                                // the receiving activity sees absent keys instead of empty
                                // strings.
                                if (!AppTools.isEmptyString(mRedPacketId)) {
                                    redPackageIntent.putExtra("open_red_packet_id", mRedPacketId);
                                }
                                if (!AppTools.isEmptyString(trdeno)) {
                                    redPackageIntent.putExtra("open_red_packet_trdneo", trdeno);
                                }
                                // The flag is sent as false, so the packet activity receives an
                                // explicit value for this key.
                                redPackageIntent.putExtra("open_red_packet_opening", false);
                                startActivity(redPackageIntent);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, int flag) {
                            // Error 203 shows the no-red-packet dialog only while attached, 201
                            // shows a toast, and every error is logged.
                            if (errorCode == 203 && !isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                                Dialog dialog = RedPacketActivityDialogUtis.createNoRedPacketDialog(getActivity());
                                if (dialog != null) {
                                    dialog.show();
                                }
                            } else if (errorCode == 201) {
                                AppTools.showToast(errorMsg);
                            }
                            Logger.d(errorMsg);

                        }
                    }, this);
            if (taskId != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
                Logger.d(ParamVerifyCodeContainer.getErrorMsg(taskId));
            }
        }
    }

    /**
     * Cancels the remaining HTTP calls tagged with this fragment and unregisters from EventBus
     * before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        // OkHttpUtils.cancelTag drops pending calls tagged with this fragment.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取摇奖活动
     */
    private void loadStoreActivtys() {
        // A fixed tag is used, so each reload cancels the previous activity request before sending
        // a new one and only the latest response is applied.
        String tag = "getTakwawayStoreActivity";
        // The previous request is cancelled even when the store id is empty and no new request
        // follows.
        ApiManager.cancel(tag);
        if (!StringUtil.isEmpty(mStoreId)) {
            TakeawayApi.getTakwawayStoreActivity(mStoreId, AppTools.getLoginId(), new BaseMetaCallBack<GetTakeawayActivityResponse>() {

                @Override
                public void onSuccess(GetTakeawayActivityResponse result, int flag) {
                    // Only a successful shake response that includes activity info updates
                    // anything; all others leave the previous activity in place.
                    if (result.isSuccess()) {
                        if (result.body != null && result.body.isShake()) {
                            if (result.body.activityInfo != null) {
                                storeShakeActivty = result.body.activityInfo;
                                // Builds a promotion entry of type 4 labelled "摇一摇" so the header
                                // marquee can list the shake activity next to the store's real
                                // promotions.
                                StoreDetailInfoBean.PromotionTypeList list = new StoreDetailInfoBean.PromotionTypeList();
                                list.promotionId = result.body.activityInfo.activityId;
                                list.promotionType = 4;
                                list.showPromtionMsg = "摇一摇";

                                mHeaderView.setMarqueeViewData(list);
                                mPromotionFragment.refreshShakeView();
                            }
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg, int flag) {
                }
            }, tag);
        }

    }

    /**
     * Returns the last shake activity loaded, or null if none has been found for this fragment.
     */
    public GetTakeawayActivityResponse.ActivtyInfo getStoreShakeActivty() {
        return storeShakeActivty;
    }

    /**
     * 中奖提示
     */
    private void shakePrizeTips() {
        // Simple confirmation dialog with a centered message and one button.
        MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(getActivity(), null, "你的奖品将在1-5个工作日审核后发出敬请期待", "确定", null);
        mBaseSimpleDialog.setMessageGravity(Gravity.CENTER);
        mBaseSimpleDialog.show();
    }

    /**
     * Inner class adapter that lets a goods list ask this fragment to redraw the cart bar for a
     * reordered cart.
     */
    class TakeAwayRefreshShopCartView implements ITakeawayRefreshShopCartView {
        @Override
        public void refreshShopCartView() {
            mTakeAwayShopCartView.refreshView();
        }
    }
}
