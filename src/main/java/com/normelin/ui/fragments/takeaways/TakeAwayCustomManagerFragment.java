/*
 * Builds the takeaway store management screen: a header with the store name and logo, today and
 * yesterday sales and balance figures, an open/closed switch, and a grid of function shortcuts
 * (padded to a multiple of three) that open other screens. Creation wires the views, builds and
 * filters the grid list, then sends separate requests for order figures, business status, old
 * goods and store details. Each callback writes into views only while the fragment is still
 * attached. mCurrentServiceStatus is the shared record of the store's open state: the switch
 * listener compares against it, the status read and update callbacks overwrite it, and the
 * distribution screen receives it. Event-bus subscribers refresh the unread count, the status and
 * the old-goods entry, and the registration made at creation is removed in onDestroy.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.home.Home;
import com.normelin.royal.home.expresspayagent.ExpressPayAgentManager;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayAgentCenterActivity;
import com.normelin.ui.activities.takeaways.TakeAwayEvaluateActivity;
import com.normelin.ui.activities.takeaways.TakeAwayGoodsManageActivity;
import com.normelin.ui.activities.takeaways.TakeAwayOldGoodsManageActivity;
import com.normelin.ui.activities.takeaways.TakeawayDistributionManagementActivity;
import com.normelin.ui.activities.takeaways.home.DispatchingBillActivity;
import com.normelin.ui.activities.takeaways.shopinfo.TakeawayShopInfoActivity;
import com.elsabex.MBaseFragment;
import com.elsabex.cityexpress.CityExpressListOfStoreActivity;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.scancodepay.ScanCodeStoreReceiveActivity;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.takeaway.TakeAwayOldGoodsListResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreBusinessStatusResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreManageOrderDataResponse;
import com.alrevex.bean.takeaway.beans.TakeawayFunctionBean;
import com.alrevex.bean.takeaway.shopinfo.TakeawayStoreDetailInfoResponse;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.switchbutton.TakeAwaySwitchButton;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import static com.alrevex.bean.takeaway.beans.TakeawayFunctionBean.Function.*;

public class TakeAwayCustomManagerFragment extends MBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * 服务状态
     * 1:营业中
     * 2:拉闸
     */
    private static final int SERVICE_STATUS_OPENING = 1;
    /**
     * Only CLOSE turns the switch off; a status value other than 1 or 2 from the server still
     * shows as open.
     */
    private static final int SERVICE_STATUS_CLOSE = 2;

    private LinearLayout mLlDataLayout;
    private ScrollGridView mGvFunction;
    private ImageView mIvBack, mIvMessage, mStoreIcon;
    private TextView mTvTitle, mTvStoreName, mTvStoreInfo;
    private TextView mTvTodayTurnover, mTvYesterdayTurnover;
    private TextView mTvTodayOrder, mTvYesterdayOrder;
    private TextView mTvAvailableBalance, mTvEmbodiedBalance;
    /**
     * Backs both the adapter and onItemClick, so a click position maps straight to an entry; it is
     * edited in place and each edit is followed by notifyDataSetChanged.
     */
    private List<TakeawayFunctionBean> mFunctionBeanList;//功能列表
    private QuickAdapter<TakeawayFunctionBean> mQuickAdapter;
    private TakeAwaySwitchButton mSwitchBtn;
    /**
     * Created on the first close attempt and reused afterwards.
     */
    private MBaseBottomDialog mcloseStoreDialog;

    private int distributorApplyResult = -1;
    private String storeId;
    private TextView tvMessageNumber;
    /**
     * Holds the latest tip dialog so that its button listeners can dismiss it.
     */
    private Dialog dialog;
    private CustomBean customBean;
    /**
     * Assumed open until requestStoreBusinessStatus answers; overwritten on every successful
     * status read or update.
     */
    private int mCurrentServiceStatus = SERVICE_STATUS_OPENING;
    /**
     * Remembers which close option was last chosen, so a confirmed retry in showTipDialog resends
     * the same delay choice.
     */
    private boolean isDelay5Min;

    @Override
    public void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.takeaway_management_fragment_layout);
        // Sticky registration lets events posted before this fragment existed still reach the
        // subscriber methods; it is removed in onDestroy.
        EventBus.getDefault().registerSticky(this);
        // storeId must be set before initView, because initView calls requestStoreData, which
        // sends storeId; without a custom bean or store bean it stays null.
        customBean = RoyalApplication.getInstance().getCustomBean();
        if (customBean != null && customBean.getUserStoreBean() != null) {
            storeId = customBean.getUserStoreBean().getStoreid();
        }
        initView();
        // The list and adapter must exist before requestOldGoodsData, whose callback appends to
        // the list and notifies the adapter.
        initAdapter();
        requestOrderData();
        requestStoreBusinessStatus();
        requestOldGoodsData();
        // Fills the unread badge at startup; later counts arrive through updateUnreadMsgNum.
        changeMsg(-1);
    }

    /**
     * 未读消息变化时，修改界面上的值
     *
     * @param messageNumber
     */
    private void changeMsg(int messageNumber) {
        ChatUnReadNumManager.setMessageNum(tvMessageNumber, messageNumber);
    }

    /**
     * Receives the new unread count from the event bus and forwards it to the badge.
     */
    @Subscriber(tag = "tag_index_change_msg_number")
    public void updateUnreadMsgNum(int num) {
        Logger.d("--------updateUnreadMsgNum-------" + num);
        changeMsg(num);
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        mIvMessage = (ImageView) findViewById(R.id.iv_message);
        mStoreIcon = (ImageView) findViewById(R.id.store_icon);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mTvStoreInfo = (TextView) findViewById(R.id.tv_store_info);
        mLlDataLayout = (LinearLayout) findViewById(R.id.ll_data_layout);
        mGvFunction = (ScrollGridView) findViewById(R.id.gv_function);
        mSwitchBtn = (TakeAwaySwitchButton) findViewById(R.id.switch_btn);
        mTvTodayTurnover = (TextView) findViewById(R.id.tv_today_turnover);
        mTvYesterdayTurnover = (TextView) findViewById(R.id.tv_yesterday_turnover);
        mTvTodayOrder = (TextView) findViewById(R.id.tv_today_order);
        mTvYesterdayOrder = (TextView) findViewById(R.id.tv_yesterday_order);
        mTvAvailableBalance = (TextView) findViewById(R.id.tv_available_balance);
        mTvEmbodiedBalance = (TextView) findViewById(R.id.tv_embodied_balance);
        tvMessageNumber = (TextView) findViewById(R.id.tv_message_number);

        mTvStoreInfo.setFocusable(true);
        mTvStoreInfo.setFocusableInTouchMode(true);
        mTvStoreInfo.requestFocus();
        mGvFunction.setOnItemClickListener(this);
        mIvMessage.setOnClickListener(this);
        mTvStoreName.setOnClickListener(this);
        mTvStoreInfo.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mSwitchBtn.setOnCheckedChangeListener(this);

        // The back button is hidden here, and onClick has no case for it either.
        mIvBack.setVisibility(View.GONE);
        // Store name and logo are fetched here at build time and again on every resume.
        requestStoreData();
    }

    private void initAdapter() {
        mFunctionBeanList = new ArrayList<>();
        // Thirteen fixed entries in display order; each pairs a label, a drawable and the Function
        // constant that onItemClick switches on.
        mFunctionBeanList.add(new TakeawayFunctionBean("商品管理", R.drawable.icon_takeaway_manage, MERCHANDISE));
        mFunctionBeanList.add(new TakeawayFunctionBean("信誉评价", R.drawable.icon_takeaway_evaluate, EVALUATE));
        mFunctionBeanList.add(new TakeawayFunctionBean("营业分析", R.drawable.icon_takeaway_analyze, ANALYSIS));
        mFunctionBeanList.add(new TakeawayFunctionBean("配送管理", R.drawable.icon_takeaway_distribution, DISTRIBUTION));
        mFunctionBeanList.add(new TakeawayFunctionBean("门店信息", R.drawable.icon_takeaway_massage, MASSAGE));
        mFunctionBeanList.add(new TakeawayFunctionBean("营销中心", R.drawable.icon_takeaway_matking, MARKETING));
        mFunctionBeanList.add(new TakeawayFunctionBean("配送账单", R.drawable.icon_takeaway_bill, DELIVERY));
        mFunctionBeanList.add(new TakeawayFunctionBean("店铺掌柜", R.drawable.icon_takeaway_steward, SHOPKEEPER));
        mFunctionBeanList.add(new TakeawayFunctionBean("会员管理", R.drawable.icon_takeaway_vip, MEMBER));
        mFunctionBeanList.add(new TakeawayFunctionBean("物流管理", R.drawable.icon_takeaway_logistics, LOGISTICS));
        mFunctionBeanList.add(new TakeawayFunctionBean("同城快递", R.drawable.icon_takeaway_city_express, CITY_EXPRESS));
        mFunctionBeanList.add(new TakeawayFunctionBean("查看店铺", R.drawable.store_check, LOOK_STORE));
        mFunctionBeanList.add(new TakeawayFunctionBean("扫码核销", R.drawable.icon_code_verification, CODE_VERIFICATION));

        // Filtering must come before padding so the placeholder count is based on the final number
        // of real entries. Example: 13 entries get 2 placeholders and become 15; after the
        // permission filter removes 4, the 9 left need none.
        filterFunctionOfCustom();
        fillEmptyFunction();
        mQuickAdapter = new QuickAdapter<TakeawayFunctionBean>(getActivity(), R.layout.takeaway_management_function_item, mFunctionBeanList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TakeawayFunctionBean item, int position) {
                // Each icon is scaled to 27dp square and set as the top drawable of the text cell.
                Drawable topDrawable = context.getResources().getDrawable(item.imageId);
                topDrawable.setBounds(0, 0, DensityUtil.dp2px(context, 27), DensityUtil.dp2px(context, 27));
                ((TextView) helper.getView(com.alrevex.R.id.text)).setCompoundDrawables(null, topDrawable, null, null);
                // Placeholder cells keep their grid slot but hide their text and icon, so the last
                // row looks partly empty.
                if (item.function == EMPTY) {
                    helper.getView(com.alrevex.R.id.text).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(com.alrevex.R.id.text).setVisibility(View.VISIBLE);
                    helper.setText(com.alrevex.R.id.text, item.name);
                }
                // The final flag is true only when the entry is not EMPTY, CAPITAL, DELIVERY or
                // CITY_EXPRESS and ExpressPayAgentManager reports getIsAdvanced() equal to 1. Such
                // cells get a translucent white background and all others opaque white.
                // onItemClick computes the same flag to decide whether to show the debt dialog
                // instead of navigating.
                boolean canUsed = item.function == EMPTY
                        || item.function == CAPITAL
                        || item.function == DELIVERY
                        || item.function == CITY_EXPRESS;
                canUsed = !canUsed && ExpressPayAgentManager.getInstance().getIsAdvanced() == 1;
                helper.setBackgroundColor(R.id.item_view, Color.parseColor(canUsed ? "#77FFFFFF" : "#FFFFFF"));
            }
        };
        mGvFunction.setAdapter(mQuickAdapter);
    }

    private void filterFunctionOfCustom() {
        // Filtering applies only when the application is in takeaway mode and a custom bean
        // exists; otherwise every entry stays.
        if(!RoyalApplication.getInstance().isTakeaway() || RoyalApplication.getInstance().getCustomBean() == null){
            return;
        }
        Iterator<TakeawayFunctionBean> it = mFunctionBeanList.iterator();
        // With permission "1", the entries labelled for ANALYSIS, DISTRIBUTION, SHOPKEEPER and
        // MEMBER are removed by label match. Removal goes through the iterator, so the list can
        // shrink while it is being walked.
        if("1".equals(RoyalApplication.getInstance().getCustomBean().getPermission())) {
            while (it.hasNext()) {
                TakeawayFunctionBean functionBean = it.next();
                if ("营业分析".equals(functionBean.name)) {
                    it.remove();
                }
                if ("配送管理".equals(functionBean.name)) {
                    it.remove();
                }
                if ("店铺掌柜".equals(functionBean.name)) {
                    it.remove();
                }
                if ("会员管理".equals(functionBean.name)) {
                    it.remove();
                }
            }
        }
    }

    private void fillEmptyFunction(){
        // Pads the list up to the next multiple of three with EMPTY entries. Example: 14 entries
        // give 14 % 3 = 2, so offset is 1 and the list grows to 15; 15 entries add nothing.
        if(mFunctionBeanList.size() % 3 > 0){
            int offset = 3 - mFunctionBeanList.size() % 3;
            for(int i = 0; i < offset; ++i){
                mFunctionBeanList.add(new TakeawayFunctionBean("空", R.drawable.icon_takeaway_oldgoods, EMPTY));
            }
        }
    }

    //由于占位用，需先将其去除，避免移除时误操作，清除其他条目
    public void filterFunction(){
        Iterator<TakeawayFunctionBean> it = mFunctionBeanList.iterator();
        while (it.hasNext()){
            TakeawayFunctionBean functionBean = it.next();
            // Removes the old-goods entry by its label and every EMPTY placeholder, leaving only
            // real functions so that a following fillEmptyFunction recomputes the padding from
            // scratch.
            if ("旧商品管理".equalsIgnoreCase(functionBean.name) || functionBean.function == EMPTY) {
                it.remove();
            }
        }
        mQuickAdapter.notifyDataSetChanged();
    }

    private void addOldGoodsManage() {
        // Stripping first keeps the old-goods entry from appearing twice and places it after all
        // real entries, ahead of the fresh placeholders.
        filterFunction();
        mFunctionBeanList.add(new TakeawayFunctionBean("旧商品管理", R.drawable.icon_takeaway_oldgoods, OLD_MERCHANDISE));
        fillEmptyFunction();
        mQuickAdapter.notifyDataSetChanged();
    }

    /**
     * 请求今日数据
     */
    private void requestOrderData() {
        // Home.storid is used here and in the status calls, whereas requestStoreData sends storeId
        // taken from the custom bean.
        int ret = TakeAwayGoodsManageApi.getStoreManageOrderData(Home.storid, "", new BaseMetaCallBack<TakeAwayStoreManageOrderDataResponse>() {

            @Override
            public void onSuccess(TakeAwayStoreManageOrderDataResponse response, int id) {
                // Callbacks can arrive after the user has left; views are touched only while the
                // fragment is attached and its activity is not finishing.
                if (isDetached() || getActivity() == null || getActivity().isFinishing() || response.getBody() == null) {
                    return;
                }
                mTvTodayTurnover.setText(response.getBody().getSalesAmount());
                mTvYesterdayTurnover.setText(String.format("昨日%s", response.getBody().getSalesAmountYesterday()));
                mTvTodayOrder.setText(response.getBody().getOrderCount());
                mTvYesterdayOrder.setText(String.format("昨日%s单", response.getBody().getOrderCountYesterday()));
                mTvAvailableBalance.setText(response.getBody().getTotalremain());
                mTvEmbodiedBalance.setText(response.getBody().getRemain());
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showToast(message);
            }
        }, this);

        // A return code other than APP_CODE_VERIFY_SUCCESS is turned into a message by
        // ParamVerifyCodeContainer and shown as a toast.
        if (ret != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(ret));
        }
    }

    /**
     * The update type is ignored; any such event simply refetches the status.
     */
    @Subscriber(tag = "tag_refresh_take_away_store_status")
    public void refreshStoreStatus(int updateType) {
        requestStoreBusinessStatus();
    }

    /**
     * 请求店铺服务中的状态
     */
    private void requestStoreBusinessStatus() {
        int ret = TakeAwayGoodsManageApi.getStoreBusinessStatus(Home.storid, new BaseMetaCallBack<TakeAwayStoreBusinessStatusResponse>() {

            @Override
            public void onSuccess(TakeAwayStoreBusinessStatusResponse response, int id) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing() || response.getBody() == null) {
                    return;
                }
                // The server value replaces the local status before the switch is updated, so the
                // listener's guard sees the new value if setChecked calls back.
                mCurrentServiceStatus = response.getBody().getValue();
                if (mSwitchBtn != null) {
                    mSwitchBtn.setChecked(mCurrentServiceStatus != SERVICE_STATUS_CLOSE); // 除拉闸之外，全为开张状态
                }
            }

            // Failures are silent, and the switch keeps its previous position.
            @Override
            public void onError(int code, @Nullable String message, int id) {
            }
        }, this);

        if (ret != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(ret));
        }
    }

    private void requestStoreData() {
        // Device identifiers are gathered on each call and sent with the store detail request,
        // along with the string "getStoreDetailInfo" and type "a".
        String a_android_id = DeviceUtils.getAndroidId(getActivity());
        String a_serial_number = DeviceUtils.getSerialNumber(getActivity());
        String imei = DeviceUtils.getIMEI(getActivity());
        String mac = DeviceUtils.getLocalMac(getActivity());
        String type = "a";
        String a_device_id = DeviceUtils.getDeviceId(getActivity());
        String wlwid = DeviceUtils.getInstallionId(getActivity());
        int ret = TakeawayShopInfoApi.getStoreDetailInfo(storeId, "getStoreDetailInfo", a_android_id, a_device_id, a_serial_number, imei, mac, type, wlwid, new BaseMetaCallBack<TakeawayStoreDetailInfoResponse>() {
            @Override
            public void onSuccess(TakeawayStoreDetailInfoResponse response, int id) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing() || response.body == null)
                    return;
                // The store name is rendered through HtmlUtil. The logo loads only when its URL is
                // non-empty, with default_store passed in the image options.
                HtmlUtil.setTextWithHtml(mTvStoreName, response.body.storename);
                if (!StringUtil.isEmpty(response.body.logo)) {
                    ImageLoader.getInstance().displayImage(response.body.logo, mStoreIcon, ImageLoaderConfigFactory.getImageOptions(R.drawable.default_store));
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showToast(message);
            }
        });
        if (ret != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(ret));
        }
    }


    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();
        // Refetched on every resume so the header reflects changes made while another screen was
        // in front.
        requestStoreData();
        Logger.d("---onMBaseResume--");
    }

    /**
     * 获取旧商品列表
     */
    private void requestOldGoodsData() {
        // Only whether the returned list is non-empty matters; a non-empty list adds the old-goods
        // entry to the grid.
        TakeAwayGoodsManageApi.getTakeAwayOldGoodsList(1, 1, new BaseMetaCallBack<TakeAwayOldGoodsListResponse>() {

            @Override
            public void onSuccess(TakeAwayOldGoodsListResponse response, int id) {
                if (isDetached() || getActivity() == null || response.getBody() == null) {
                    return;
                }
                if (response.getBody().size() > 0) {
                    addOldGoodsManage();
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
            }
        }, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the same list the adapter shows, so placeholders and the old-goods
        // entry are reachable here; an EMPTY entry falls through to the default case and does
        // nothing.
        TakeawayFunctionBean functionBean = mFunctionBeanList.get(position);
        boolean canUsed = functionBean.function == EMPTY
                || functionBean.function == CAPITAL
                || functionBean.function == DELIVERY
                || functionBean.function == CITY_EXPRESS;
        canUsed = !canUsed && ExpressPayAgentManager.getInstance().getIsAdvanced() == 1;
        // When the flag holds, the debt dialog replaces navigation for every function except the
        // four exempt ones.
        if (canUsed) {
            ExpressPayAgentManager.getInstance().showExpressPayAgentDebtDialog(getActivity());
            return;
        }

        switch (functionBean.function) {
            case MERCHANDISE:// 商品管理
                intentInto(TakeAwayGoodsManageActivity.class);
                break;
            case EVALUATE:// 信誉评价
                TakeAwayEvaluateActivity.goToTakeAwayEvaluateActivity(getActivity(), Home.storid);
                break;
            case ANALYSIS:// 营业分析
                ActivityJumpManager.toStoreDataActiviy(getActivity(), Home.storid);
                break;
            case DISTRIBUTION:// 配送管理
                Intent intent1 = new Intent(getActivity(), TakeawayDistributionManagementActivity.class);
                // The distribution screen receives the last known service status under
                // key_bundle_data_1.
                intent1.putExtra("key_bundle_data_1", mCurrentServiceStatus);
                startActivity(intent1);
                break;
            case MASSAGE:// 门店信息
                TakeawayShopInfoActivity.gotoTakeawayShopInfoActivity(getActivity());
                break;
            case MARKETING:// 营销中心
                ActivityJumpManager.toMinePromotionsManager(getActivity(), Home.storid);
                break;
            case CAPITAL:// 资金
                ActivityJumpManager.toStoreMoneyActivity(getActivity());
                break;
            case DELIVERY:// 配送账单
                DispatchingBillActivity.gotoDispatchingBillActivity(getActivity());
                break;
            case SHOPKEEPER:// 店铺掌柜
                ActivityJumpManager.toShopkeeperActivity(getActivity());
                break;
            case MEMBER:// 会员管理
                ActivityJumpManager.toMine_activity_MyMemberActivity(getActivity());
                break;
            case SHOP_ASSISTANT:// 店员账号
                ActivityJumpManager.toMine_activity_StoreManageActivity(getActivity());
                break;
            case SWEEP_COLLECTION:// 扫码收款
                Intent intent = new Intent(getActivity(), ScanCodeStoreReceiveActivity.class);
                startActivity(intent);
                break;
            case AGENT_CENTER://外卖代理中心
                intentInto(TakeAwayAgentCenterActivity.class);
                break;
            case LOGISTICS:// 外卖物流
                ActivityJumpManager.toMine_activity_LogisticsManagementActivity(getActivity(), Home.storid);
                break;
            case CITY_EXPRESS://同城快递
                intentInto(CityExpressListOfStoreActivity.class);
                break;
            case LOOK_STORE:
                // Without a stored user, viewing the store sends the user to the login screen
                // instead.
                if (customBean != null && customBean.getUserStoreBean() != null) {
                    ActivityJumpManager.toNewStoreInfoActivity(getActivity(), customBean.getUserStoreBean().getUserid());
                } else {
                    ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
                }
                break;
            case OLD_MERCHANDISE://旧商品管理
                intentInto(TakeAwayOldGoodsManageActivity.class);
                break;
            case CODE_VERIFICATION: //扫码核销
                CaptureActivity.goToCaptureActivity(getActivity(), 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store_name:
            case R.id.tv_store_info: {
                TakeawayShopInfoActivity.gotoTakeawayShopInfoActivity(getActivity());
                break;
            }
            case R.id.iv_message: {
                ActivityJumpManager.toMine_fragment_chat_main(getActivity());// 消息
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The guards compare with mCurrentServiceStatus. When a callback calls setChecked to
        // mirror a status of 1 or 2, any call that results here sends no request.
        if (isChecked) {
            if (mCurrentServiceStatus != SERVICE_STATUS_OPENING) {
                // Reopening clears the delay flag and sends status 1 at once, with no choice
                // dialog.
                isDelay5Min = false;
                updateStoreServiceStatus(SERVICE_STATUS_OPENING, false, 0);
            }
        } else {
            if (mCurrentServiceStatus != SERVICE_STATUS_CLOSE) {
                // 恢复初始状态
                mSwitchBtn.toggleNoEvent();
                // The switch is put back to open while the user picks a close option; it only
                // turns off once an update succeeds.
                showCloseStoreDialog();
            }
        }
    }

    /**
     * 关店弹框
     */
    private void showCloseStoreDialog() {
        // Built once and reused; position 0 is the delayed close and position 1 the immediate
        // close.
        if (mcloseStoreDialog == null) {
            mcloseStoreDialog = new MBaseBottomDialog(getActivity());
            mcloseStoreDialog.addItemView("延时关店(5分钟后生效)");
            mcloseStoreDialog.addItemView("紧急关店(不推荐)");
            mcloseStoreDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {

                @Override
                public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                    switch (position) {
                        case 0:// 延时关店
                            // Both options send status 2 and differ only in the delay flag, which
                            // is also stored in the field for a possible confirmed retry.
                            isDelay5Min = true;
                            updateStoreServiceStatus(SERVICE_STATUS_CLOSE, true, 0);
                            break;
                        case 1:// 紧急关店
                            isDelay5Min = false;
                            updateStoreServiceStatus(SERVICE_STATUS_CLOSE, false, 0);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Dismissing first means a repeated call re-shows the dialog instead of showing it again
        // while it is already visible.
        if (mcloseStoreDialog.isShowing()) {
            mcloseStoreDialog.dismiss();
        }
        mcloseStoreDialog.show();
    }

    /**
     * 更改店铺营业状态
     *
     * @param serviceStatus 1：开张状态 2：拉闸
     * @param isDelay5Min
     */
    private void updateStoreServiceStatus(final int serviceStatus, boolean isDelay5Min, int confirmOperate) {
        // The wait dialog is closed on success, on error, or straight away if verification rejects
        // the call.
        showMBaseWaitDialog();
        int ret = TakeAwayGoodsManageApi.updateStoreServiceStatus(Home.storid, "", serviceStatus, isDelay5Min, confirmOperate, new BaseMetaCallBack<BaseMetaResponse>() {

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // The local status changes only after the server accepts, and the switch shows
                // open only when the new status is 1.
                mCurrentServiceStatus = serviceStatus;
                mSwitchBtn.setChecked(mCurrentServiceStatus == 1);
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                closeMBaseWaitDialog();
                // Code 1030010 leads to a confirmation dialog carrying the server message instead
                // of a toast; confirming resends the same status with confirmOperate 1.
                if (code == 1030010) {
                    showTipDialog(serviceStatus, message);
                } else {
                    if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                        showToast(message);
                        // On other errors the switch is reset to the unchanged local status,
                        // undoing any visual flip.
                        mSwitchBtn.setChecked(mCurrentServiceStatus == 1);
                    }
                }
            }
        }, this);
        if (ret != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(ret));
            closeMBaseWaitDialog();
        }

    }

    private void showTipDialog(final int serviceStatus, String message) {
        dialog = DialogUtil.getOkCancelTipDialog(getActivity(), "温馨提示", message, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the isDelay5Min field, not the argument of the failed call, so the delay
                // choice comes from the last close option picked; confirmOperate is 1 here instead
                // of 0.
                updateStoreServiceStatus(serviceStatus, isDelay5Min, 1);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves the server status untouched and syncs the switch back to it.
                mSwitchBtn.setChecked(mCurrentServiceStatus == 1);
                dialog.dismiss();
            }
        }, true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 商家端销售状态改变时，刷新数据
     */
    public void notifyDataStatusChange() {
        // The adapter is null until initAdapter runs, hence the check.
        if (mQuickAdapter != null) {
            mQuickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消请求
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Passes this fragment, the same object given as the last argument of the
        // TakeAwayGoodsManageApi calls above, so requests tied to it are cancelled.
        TakeAwayGoodsManageApi.cancel(this);
    }

    /**
     * Received when the old-goods list is reported empty; it removes the old-goods entry and
     * re-pads the grid.
     */
    @Subscriber(tag = "tag_take_away_old_goods_empty")
    public void clearOldGoodsManage(){
        if(isDetached() || getActivity() == null){
            return;
        }
        filterFunction();
        fillEmptyFunction();
        mQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the sticky registration in onMBaseCreateView, so no more events reach this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
