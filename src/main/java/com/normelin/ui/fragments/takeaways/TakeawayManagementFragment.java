/*
 * Runs the takeaway store management screen: a header with the store name and logo, today's and
 * yesterday's sales and order figures, balances, an open/closed switch and a grid of function
 * tiles. On creation it registers with EventBus and starts four server requests whose callbacks
 * fill the views; later EventBus events re-run some of those requests. The tile list is padded
 * with EMPTY entries to a multiple of three, and one OLD_MERCHANDISE tile is added only when the
 * old-goods query returns items. The open/closed switch and mCurrentServiceStatus are kept in
 * step: the switch shows the server's value, and a close request changes it only after the server
 * accepts it.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.home.expresspayagent.ExpressPayAgentManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayAgentCenterActivity;
import com.normelin.ui.activities.takeaways.TakeAwayEvaluateActivity;
import com.normelin.ui.activities.takeaways.TakeAwayGoodsManageActivity;
import com.normelin.ui.activities.takeaways.TakeAwayOldGoodsManageActivity;
import com.normelin.ui.activities.takeaways.TakeawayDistributionManagementActivity;
import com.normelin.ui.activities.takeaways.TakeawayMerchantCenterActivity;
import com.normelin.ui.activities.takeaways.home.DispatchingBillActivity;
import com.normelin.ui.activities.takeaways.shopinfo.TakeawayShopInfoActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseFragment;
import com.elsabex.cityexpress.CityExpressListOfStoreActivity;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.scancodepay.ScanCodeStoreReceiveActivity;
import com.elsabex.shoppingmall.MallMarketIdentityHelper;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayOldGoodsListResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreBusinessStatusResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreManageOrderDataResponse;
import com.alrevex.bean.takeaway.beans.TakeawayFunctionBean;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.switchbutton.TakeAwaySwitchButton;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 外卖-管理中心
 */
public class TakeawayManagementFragment extends MBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout mLlDataLayout;
    private ScrollGridView mGvFunction;
    private TakeAwaySwitchButton mSwitchBtn;
    private TextView mTvTodayTurnover;
    private TextView mTvYesterdayTurnover;
    private TextView mTvTodayOrder;
    private TextView mTvYesterdayOrder;
    private List<TakeawayFunctionBean> mFunctionBeanList;
    private QuickAdapter<TakeawayFunctionBean> mQuickAdapter;
    private ImageView mIvMessage;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView tvMessageNumber;
    private ImageView mStoreIcon;
    private TextView mTvStoreName;
    private TextView mTvStoreInfo;
    private TextView mTvAvailableBalance;
    private TextView mTvEmbodiedBalance;
    /**
     * Close-store bottom sheet, built once on first use and shown again on later close attempts.
     */
    private MBaseBottomDialog mcloseStoreDialog;

    /**
     * Service status values sent to and read from the server; any value other than
     * SERVICE_STATUS_CLOSE shows the switch as on.
     */
    private final int SERVICE_STATUS_OPENING = 1;
    private final int SERVICE_STATUS_CLOSE = 2;
    /**
     * Remembers whether the last close choice was the delayed one, so that a resend from the
     * marketing tip dialog keeps the same choice.
     */
    private boolean isDelay5Min = false;
    private Dialog dialog;
    private int distributorApplyResult = -1;
    /**
     * Last status known from the server or from a successful update; onCheckedChanged compares
     * against it so that a programmatic setChecked does not send a request again.
     */
    private int mCurrentServiceStatus = SERVICE_STATUS_OPENING;
    private MallMarketIdentityHelper mMallMarketIdentityHelper;

    @Override
    public void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.takeaway_management_fragment_layout);
        // Registered as sticky, so sticky events posted before this fragment existed are delivered
        // as well; unregistered in onDestroy.
        EventBus.getDefault().registerSticky(this);
        initView();
        // The requests run at the same time and each callback fills only its own views, so their
        // order does not matter, except that initAdapter must run before the old-goods reply can
        // call addOldGoodsManage.
        requestStoreData();
        initAdapter();
        requestOrderData();
        requestStoreBusinessStatus();
        requestOldGoodsData();
        // Sets the unread badge before any count event arrives; how -1 is shown is decided by
        // ChatUnReadNumManager.
        changeMsg(-1);
    }

    private void changeMsg(int number) {
        ChatUnReadNumManager.setMessageNum(tvMessageNumber, number);
    }

    @Subscriber(tag = "tag_index_change_msg_number")
    public void updateUnreadMsgNum(int number) {
        changeMsg(number);
    }

    /**
     * The String payload is ignored; any event with this tag reloads the store name, logo and
     * phone tips.
     */
    @Subscriber(tag = "tag_takeaway_manager_refresh")
    public void refreshManagerIcon(String str) {
        requestStoreData();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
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

        // Lets tv_store_info take focus when the view is built; it stays clickable and opens the
        // shop info screen.
        mTvStoreInfo.setFocusable(true);
        mTvStoreInfo.setFocusableInTouchMode(true);
        mTvStoreInfo.requestFocus();

        mGvFunction.setOnItemClickListener(this);
        mTvStoreName.setOnClickListener(this);
        mTvStoreInfo.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mSwitchBtn.setOnCheckedChangeListener(this);

        // Only this balance row gets a listener here; the today turnover and order rows handled in
        // onClick get none in this method.
        findViewById(R.id.ll_available_balance).setOnClickListener(this);
    }

    /**
     * Builds the fixed list of 17 tiles, pads it and binds it to the grid; the adapter wraps
     * mFunctionBeanList itself, so later in-place edits plus notifyDataSetChanged change the grid.
     */
    private void initAdapter() {
        mFunctionBeanList = new ArrayList<>();
        mFunctionBeanList.add(new TakeawayFunctionBean("商品管理", R.drawable.icon_takeaway_manage, TakeawayFunctionBean.Function.MERCHANDISE));
        mFunctionBeanList.add(new TakeawayFunctionBean("信誉评价", R.drawable.icon_takeaway_evaluate, TakeawayFunctionBean.Function.EVALUATE));
        mFunctionBeanList.add(new TakeawayFunctionBean("营业分析", R.drawable.icon_takeaway_analyze, TakeawayFunctionBean.Function.ANALYSIS));
        mFunctionBeanList.add(new TakeawayFunctionBean("配送管理", R.drawable.icon_takeaway_distribution, TakeawayFunctionBean.Function.DISTRIBUTION));
        mFunctionBeanList.add(new TakeawayFunctionBean("门店信息", R.drawable.icon_takeaway_massage, TakeawayFunctionBean.Function.MASSAGE));
        mFunctionBeanList.add(new TakeawayFunctionBean("营销中心", R.drawable.icon_takeaway_matking, TakeawayFunctionBean.Function.MARKETING));
        mFunctionBeanList.add(new TakeawayFunctionBean("资金账户", R.drawable.icon_takeaway_account, TakeawayFunctionBean.Function.CAPITAL));
        mFunctionBeanList.add(new TakeawayFunctionBean("配送账单", R.drawable.icon_takeaway_bill, TakeawayFunctionBean.Function.DELIVERY));
        mFunctionBeanList.add(new TakeawayFunctionBean("店铺掌柜", R.drawable.icon_takeaway_steward, TakeawayFunctionBean.Function.SHOPKEEPER));
        mFunctionBeanList.add(new TakeawayFunctionBean("会员管理", R.drawable.icon_takeaway_vip, TakeawayFunctionBean.Function.MEMBER));
        mFunctionBeanList.add(new TakeawayFunctionBean("店员管理", R.drawable.icon_takeaway_shop_assistant, TakeawayFunctionBean.Function.SHOP_ASSISTANT));
        mFunctionBeanList.add(new TakeawayFunctionBean("扫码收款", R.drawable.icon_takeaway_gathering, TakeawayFunctionBean.Function.SWEEP_COLLECTION));
        mFunctionBeanList.add(new TakeawayFunctionBean("商场管理", R.drawable.icon_takeaway_departmentstore, TakeawayFunctionBean.Function.MARKET_MANAGE));
        mFunctionBeanList.add(new TakeawayFunctionBean("行业代理", R.drawable.icon_takeaway_personage, TakeawayFunctionBean.Function.AGENT_CENTER));
        mFunctionBeanList.add(new TakeawayFunctionBean("物流管理", R.drawable.icon_takeaway_logistics, TakeawayFunctionBean.Function.LOGISTICS));
        mFunctionBeanList.add(new TakeawayFunctionBean("同城快递", R.drawable.icon_takeaway_city_express, TakeawayFunctionBean.Function.CITY_EXPRESS));
        mFunctionBeanList.add(new TakeawayFunctionBean("扫码核销", R.drawable.icon_code_verification, TakeawayFunctionBean.Function.CODE_VERIFICATION));
        // With 17 tiles, 17 % 3 = 2, so one EMPTY tile is appended and the grid holds 18 cells in
        // 6 full rows.
        fillEmptyFunction();
        mQuickAdapter = new QuickAdapter<TakeawayFunctionBean>(getActivity(), R.layout.takeaway_management_function_item, mFunctionBeanList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TakeawayFunctionBean item, int position) {
                // Each cell shows its icon as the top compound drawable of the text view;
                // setBounds uses the drawable's own minimum size, since setCompoundDrawables draws
                // nothing without bounds.
                Drawable drawable = context.getResources().getDrawable(item.imageId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((TextView) helper.getView(R.id.text)).setCompoundDrawables(null, drawable, null, null);
                // EMPTY cells are INVISIBLE rather than GONE, so they keep their size and the last
                // grid row stays aligned.
                if (item.function == TakeawayFunctionBean.Function.EMPTY) {
                    helper.getView(R.id.text).setVisibility(View.INVISIBLE);
                } else {
                    helper.setText(R.id.text, item.name);
                    helper.getView(R.id.text).setVisibility(View.VISIBLE);
                }
                // The same enable rule is repeated in onItemClick; both must change together or a
                // tile could look enabled but refuse clicks, or the other way round.
                boolean isEnabled = item.function == TakeawayFunctionBean.Function.EMPTY || item.function == TakeawayFunctionBean.Function.CAPITAL
                        || item.function == TakeawayFunctionBean.Function.DELIVERY || item.function == TakeawayFunctionBean.Function.CITY_EXPRESS;

                // When getIsAdvanced() returns 1, only EMPTY, CAPITAL, DELIVERY and CITY_EXPRESS
                // stay enabled; otherwise every tile is enabled.
                isEnabled = isEnabled || ExpressPayAgentManager.getInstance().getIsAdvanced() != 1;
                // Disabled tiles get a translucent white background (alpha 0x77) instead of opaque
                // white.
                helper.setBackgroundColor(R.id.item_view, Color.parseColor(isEnabled ? "#FFFFFF" : "#77FFFFFF"));
            }
        };
        mGvFunction.setAdapter(mQuickAdapter);
    }

    /**
     * Removes the OLD_MERCHANDISE and EMPTY tiles in place through Iterator.remove, which avoids
     * ConcurrentModificationException; it does not refresh the grid, so callers pad and notify
     * afterwards.
     */
    public void filterFunction() {
        Iterator<TakeawayFunctionBean> it = mFunctionBeanList.iterator();
        while (it.hasNext()) {
            TakeawayFunctionBean takeawayFunctionBean = it.next();
            if (takeawayFunctionBean.function == TakeawayFunctionBean.Function.OLD_MERCHANDISE || takeawayFunctionBean.function == TakeawayFunctionBean.Function.EMPTY) {
                it.remove();
            }
        }
    }

    /**
     * Appends EMPTY tiles until the list size is a multiple of three, for example 17 gives 3 - 2 =
     * 1 filler and 16 gives 3 - 1 = 2 fillers; a size already divisible by three is left
     * unchanged.
     */
    private void fillEmptyFunction() {
        if (mFunctionBeanList.size() % 3 > 0) {
            int size = 3 - mFunctionBeanList.size() % 3;
            for (int i = 0; i < size; i++) {
                mFunctionBeanList.add(new TakeawayFunctionBean("空", R.drawable.icon_takeaway_oldgoods, TakeawayFunctionBean.Function.EMPTY));
            }
        }
    }

    /**
     * Fillers are stripped first so that the old-goods tile follows the real tiles: 18 items
     * become 17, the tile makes 18, 18 % 3 = 0, and no new filler is needed.
     */
    private void addOldGoodsManage() {
        // Also removes an OLD_MERCHANDISE tile that is already there, so calling this twice still
        // leaves just one.
        filterFunction();
        mFunctionBeanList.add(new TakeawayFunctionBean("旧商品管理", R.drawable.icon_takeaway_oldgoods, TakeawayFunctionBean.Function.OLD_MERCHANDISE));
        fillEmptyFunction();
        mQuickAdapter.notifyDataSetChanged();
    }

    private void requestOrderData() {
        // AppTools.getStoreid() and AppTools.getLoginId() identify the store and user; passing
        // this as the last argument lets onDetach cancel the request.
        int reqId = TakeAwayGoodsManageApi.getStoreManageOrderData(AppTools.getStoreid(), AppTools.getLoginId(), new BaseMetaCallBack<TakeAwayStoreManageOrderDataResponse>() {
            @Override
            public void onSuccess(TakeAwayStoreManageOrderDataResponse response, int reqId) {
                // Leaves the views untouched if the fragment is detached, the activity is gone or
                // finishing, or the reply has no body.
                if (isDetached() || getActivity() == null || getActivity().isFinishing() || response.getBody() == null) {
                    return;
                }
                mTvTodayTurnover.setText(response.getBody().getSalesAmount());
                // Yesterday's figures and the withdrawable balance are shown with a fixed prefix
                // through String.format, while today's values and the total balance are shown as
                // returned.
                mTvYesterdayTurnover.setText(String.format("昨日%s", response.getBody().getSalesAmountYesterday()));
                mTvTodayOrder.setText(response.getBody().getOrderCount());
                mTvYesterdayOrder.setText(String.format("昨日%s", response.getBody().getOrderCountYesterday()));
                mTvAvailableBalance.setText(response.getBody().getTotalremain());
                mTvEmbodiedBalance.setText(String.format("可提现%s", response.getBody().getRemain()));
            }

            @Override
            public void onError(int errorVo, String errorMsg, int reqId) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showToast(errorMsg);
            }

        }, this);
        // The API call returns a verification code at once; any value other than
        // APP_CODE_VERIFY_SUCCESS means the request was not sent, and its message is shown.
        if (reqId != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(reqId));
        }
    }

    /**
     * The delay argument is ignored; the event only triggers a fresh status query.
     */
    @Subscriber(tag = "tag_refresh_take_away_store_status")
    public void refreshStoreStatus(int delay) {
        requestStoreBusinessStatus();
    }

    private void requestStoreBusinessStatus() {
        int reqId = TakeAwayGoodsManageApi.getStoreBusinessStatus(AppTools.getStoreid(), new BaseMetaCallBack<TakeAwayStoreBusinessStatusResponse>() {
            @Override
            public void onSuccess(TakeAwayStoreBusinessStatusResponse response, int reqId) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing() || response.getBody() == null) {
                    return;
                }
                // The status is stored before setChecked, so when the switch fires
                // onCheckedChanged it already matches mCurrentServiceStatus and no update request
                // is sent.
                mCurrentServiceStatus = response.getBody().getValue();
                if (mSwitchBtn != null) {
                    mSwitchBtn.setChecked(mCurrentServiceStatus != SERVICE_STATUS_CLOSE);
                }
            }

            // Errors are ignored, and the switch keeps its last state.
            @Override
            public void onError(int errorVo, String errorMsg, int reqId) {
            }

        }, this);
        if (reqId != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(reqId));
        }
    }

    private void requestStoreData() {
        // Unlike the other requests, this one is keyed by AppTools.getReleaseFunctionUserId()
        // rather than by store id.
        int reqId = TakeAwayGoodsManageApi.getTakeAwayStoreData(AppTools.getReleaseFunctionUserId(), new BaseMetaCallBack<TakeAwayStoreDataResponse>() {
            @Override
            public void onSuccess(TakeAwayStoreDataResponse response, int reqId) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (response.body != null) {
                    // The store name is set through HtmlUtil, so markup in the name is rendered
                    // rather than shown as text.
                    HtmlUtil.setTextWithHtml(mTvStoreName, response.body.storename);
                    // The logo is loaded only when the URL is not empty; R.drawable.default_store
                    // is passed to the image options for the placeholder or failure image.
                    if (!StringUtil.isEmpty(response.body.logo)) {
                        ImageLoader.getInstance().displayImage(response.body.logo, mStoreIcon, ImageLoaderConfigFactory.getImageOptions(R.drawable.default_store));
                    }
                    String phoneNums = response.body.getPlatformVoiceNotifyNum();
                    // Phone tips are shown only when the host is TakeawayMerchantCenterActivity;
                    // under any other host the numbers are ignored.
                    if (!TextUtils.isEmpty(phoneNums) && getActivity() instanceof TakeawayMerchantCenterActivity) {
                        ((TakeawayMerchantCenterActivity) getActivity()).showPhoneTips(phoneNums);
                    }
                }

            }

            @Override
            public void onError(int errorVo, String errorMsg, int reqId) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showToast(errorMsg);
            }

        }, this);
        if (reqId != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(reqId));
        }
    }

    private void requestOldGoodsData() {
        // Asks for a single old-goods item (arguments 1 and 1) only to learn whether any exist;
        // the verification code it returns is not checked.
        TakeAwayGoodsManageApi.getTakeAwayOldGoodsList(1, 1, new BaseMetaCallBack<TakeAwayOldGoodsListResponse>() {
            @Override
            public void onSuccess(TakeAwayOldGoodsListResponse response, int reqId) {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                // At least one item adds the old-goods tile; an empty or missing body leaves the
                // grid as it is.
                if (response.getBody() != null && response.getBody().size() > 0) {
                    addOldGoodsManage();
                }
            }

            @Override
            public void onError(int errorVo, String errorMsg, int reqId) {
            }

        }, this);
    }

    /**
     * position indexes mFunctionBeanList directly, because the adapter is built over the same list
     * object.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TakeawayFunctionBean takeawayFunctionBean = mFunctionBeanList.get(position);
        boolean isEnabled = takeawayFunctionBean.function == TakeawayFunctionBean.Function.EMPTY || takeawayFunctionBean.function == TakeawayFunctionBean.Function.CAPITAL
                || takeawayFunctionBean.function == TakeawayFunctionBean.Function.DELIVERY || takeawayFunctionBean.function == TakeawayFunctionBean.Function.CITY_EXPRESS;
        isEnabled = isEnabled || ExpressPayAgentManager.getInstance().getIsAdvanced() != 1;
        // A disabled tile opens the ExpressPayAgentManager debt dialog instead of its screen.
        if (!isEnabled) {
            ExpressPayAgentManager.getInstance().showExpressPayAgentDebtDialog(getActivity());
            return;
        }
        // EMPTY tiles pass the enable check but match no case, so tapping a filler does nothing.
        switch (takeawayFunctionBean.function) {
            case MERCHANDISE:
                intentInto(TakeAwayGoodsManageActivity.class);
                break;
            case EVALUATE:
                TakeAwayEvaluateActivity.goToTakeAwayEvaluateActivity(getActivity(), AppTools.getStoreid());
                break;
            case ANALYSIS:
                ActivityJumpManager.toStoreDataActiviy(getActivity(), AppTools.getStoreid());
                break;
            case DISTRIBUTION:
                // 配送设置
                Intent distributorSetting = new Intent(getActivity(), TakeawayDistributionManagementActivity.class);
                // Passes the last known service status under key_bundle_data_1 to the distribution
                // screen.
                distributorSetting.putExtra("key_bundle_data_1", mCurrentServiceStatus);
                startActivity(distributorSetting);
                break;
            case MASSAGE:
                TakeawayShopInfoActivity.gotoTakeawayShopInfoActivity(getActivity());
                break;
            case MARKETING:
                ActivityJumpManager.toMinePromotionsManager(getActivity(), AppTools.getStoreid());
                break;
            case CAPITAL:
                ActivityJumpManager.toStoreMoneyActivity(getActivity());
                break;
            case DELIVERY:
                DispatchingBillActivity.gotoDispatchingBillActivity(getActivity());
                break;
            case SHOPKEEPER:
                //店铺管家
                ActivityJumpManager.toShopkeeperActivity(getActivity());
                break;
            case MEMBER:
                //会员管理
                ActivityJumpManager.toMine_activity_MyMemberActivity(getActivity());
                break;

            case SHOP_ASSISTANT:
                //店员管理
                ActivityJumpManager.toMine_activity_StoreManageActivity(getActivity());
                break;
            case SWEEP_COLLECTION:
                // 扫码收款
                startActivity(new Intent(getActivity(), ScanCodeStoreReceiveActivity.class));
                // Redraws the grid after starting the scan-to-receive screen.
                mQuickAdapter.notifyDataSetChanged();
                break;
            case AGENT_CENTER:
                intentInto(TakeAwayAgentCenterActivity.class);
                break;
            case LOGISTICS:
                ActivityJumpManager.toMine_activity_LogisticsManagementActivity(getActivity(), AppTools.getStoreid());
                break;
            case CITY_EXPRESS:
                intentInto(CityExpressListOfStoreActivity.class);
                break;
            case OLD_MERCHANDISE:
                intentInto(TakeAwayOldGoodsManageActivity.class);
                break;
            case CODE_VERIFICATION:
                // Opens the scanner for code verification with mode argument 1.
                CaptureActivity.goToCaptureActivity(getActivity(), 1);
                break;
            case MARKET_MANAGE:
                // The helper is created on first use and kept until onDestroy.
                if (mMallMarketIdentityHelper == null) {
                    mMallMarketIdentityHelper = new MallMarketIdentityHelper(getActivity());
                }
                // The wait dialog stays open until the tag_mall_iddentity_finish event reaches
                // finishMallIdentity.
                showMBaseWaitDialog();
                mMallMarketIdentityHelper.requestStoreType(AppTools.getStoreid());
                break;
        }
    }

    /**
     * Store name and store info both open the shop info screen; the message icon starts the chat
     * service before opening the chat list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store_name:
            case R.id.tv_store_info:
                // 店铺资料
                TakeawayShopInfoActivity.gotoTakeawayShopInfoActivity(getActivity());
                break;
            case R.id.iv_message:
                IntentUtil.startChatService(getActivity());
                ActivityJumpManager.toMine_fragment_chat_main(getActivity());
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_today_turnover:
            case R.id.ll_today_order:
                ActivityJumpManager.toStoreDataActiviy(getActivity(), AppTools.getStoreid());
                break;
            case R.id.ll_available_balance:
                ActivityJumpManager.toStoreMoneyActivity(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Only a change away from the stored status acts: turning on sends an immediate open request,
     * and turning off shows the close sheet, so setChecked calls that match mCurrentServiceStatus
     * are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (mCurrentServiceStatus != SERVICE_STATUS_OPENING) {
                isDelay5Min = false;
                // Opening is sent with delay false and confrmMarket 0.
                updateStoreServiceStatus(SERVICE_STATUS_OPENING, isDelay5Min, 0);
            }
        } else {
            if (mCurrentServiceStatus != SERVICE_STATUS_CLOSE) {
                // Before the sheet appears, toggleNoEvent is called on the switch without firing
                // this listener; the switch is later set from mCurrentServiceStatus once a close
                // request succeeds or fails.
                mSwitchBtn.toggleNoEvent();
                showCloseStoreDialog();
            }
        }
    }

    private void showCloseStoreDialog() {
        if (mcloseStoreDialog == null) {
            mcloseStoreDialog = new MBaseBottomDialog(getActivity());
            // Not cancelable, so the user must pick one of the two close options.
            mcloseStoreDialog.setCancelable(false);
            mcloseStoreDialog.addItemView("延时关店(5分钟后生效)");
            mcloseStoreDialog.addItemView("紧急关店(不推荐)");
            mcloseStoreDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                @Override
                public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                    switch (position) {
                        case 0:
                            // 0延时关店，1立即关店
                            isDelay5Min = true;
                            // Both options send SERVICE_STATUS_CLOSE and differ only in the delay
                            // flag; isDelay5Min is stored first so that showTipDialog can resend
                            // the same choice.
                            updateStoreServiceStatus(SERVICE_STATUS_CLOSE, isDelay5Min, 0);
                            break;
                        case 1:
                            isDelay5Min = false;
                            updateStoreServiceStatus(SERVICE_STATUS_CLOSE, isDelay5Min, 0);
                            break;
                    }
                }
            });
        }
        // A dialog that is already showing is dismissed and shown again, so repeated calls leave
        // one visible instance.
        if (mcloseStoreDialog.isShowing()) {
            mcloseStoreDialog.dismiss();
        }
        mcloseStoreDialog.show();
    }


    /**
     * Sends a status change and moves the switch only from the result: success stores
     * serviceStatus and checks the switch when it is SERVICE_STATUS_OPENING, error code 1030010
     * asks for confirmation, and other errors toast and set the switch back to the stored status.
     */
    private void updateStoreServiceStatus(final int serviceStatus, final boolean delay, int confrmMarket) {
        //0 普通，1 确定参加营销活动
        showMBaseWaitDialog();
        int reqId = TakeAwayGoodsManageApi.updateStoreServiceStatus(AppTools.getStoreid(), AppTools.getLoginId(),
                serviceStatus, delay, confrmMarket, new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse response, int reqId) {
                        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // The wait dialog is closed only after the fragment check, so a reply that
                        // arrives after detach leaves it open.
                        closeMBaseWaitDialog();
                        // Status is stored before setChecked, so the change event it fires matches
                        // mCurrentServiceStatus and triggers no new request.
                        mCurrentServiceStatus = serviceStatus;
                        mSwitchBtn.setChecked(mCurrentServiceStatus == SERVICE_STATUS_OPENING);
                    }

                    @Override
                    public void onError(int errorVo, String errorMsg, int reqId) {
                        closeMBaseWaitDialog();
                        // For error code 1030010 the server message is shown in a confirm dialog;
                        // this branch runs without the detached or finishing check that guards the
                        // other branch.
                        if (errorVo == 1030010) {
                            showTipDialog(serviceStatus, errorMsg);
                        } else {
                            if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            showToast(errorMsg);
                            mSwitchBtn.setChecked(mCurrentServiceStatus == SERVICE_STATUS_OPENING);
                        }
                    }

                }, this);
        // If the request fails local verification, the wait dialog opened above is not closed in
        // this method.
        if (reqId != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(reqId));
        }
    }

    /**
     * Confirming resends the same status with the stored isDelay5Min and confrmMarket set to 1;
     * cancelling sets the switch back to mCurrentServiceStatus without a request.
     */
    private void showTipDialog(final int serviceStatus, String msg) {
        // The dialog field is replaced on each call, and both listeners dismiss whatever dialog
        // the field holds when they run.
        dialog = DialogUtil.getOkCancelTipDialog(getActivity(), "温馨提示", msg, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStoreServiceStatus(serviceStatus, isDelay5Min, 1);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitchBtn.setChecked(mCurrentServiceStatus == SERVICE_STATUS_OPENING);
                dialog.dismiss();
            }
        }, true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Adapter is null until onMBaseCreateView has run initAdapter, so the check keeps early
     * callers from a NullPointerException.
     */
    public void notifyDataStatusChange() {
        if (mQuickAdapter != null) {
            mQuickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the old-goods tile once no old goods remain, then pads again: 18 tiles with old
     * goods become 17 after filtering and 18 after one filler.
     */
    @Subscriber(tag = "tag_take_away_old_goods_empty")
    public void clearOldGoodsManage() {
        if (isDetached() || getActivity() == null) {
            return;
        }
        filterFunction();
        fillEmptyFunction();
        mQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Cancels every TakeAwayGoodsManageApi request tagged with this fragment, so callbacks stop
     * once it is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        TakeAwayGoodsManageApi.cancel(this);
    }

    /**
     * 刷新营业数据
     *
     * @param event
     */
    @Subscriber(tag = "tag_take_away_order_business_refresh")
    public void refreshOrderStatus(MBaseEvent event) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        requestOrderData();
    }

    /**
     * A dispatching payment changes the balances, so the order and balance data are requested
     * again.
     */
    @Subscriber(tag = "tag_dispatching_pay")
    public void onDispatchingPaySuccess(String msg) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        requestOrderData();
    }

    /**
     * A store money event reloads the balance figures shown in the header.
     */
    @Subscriber(tag = "tag_store_money_business_success")
    public void onStoreMoneyRechargeSuccess(MBaseEvent event) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        requestOrderData();
    }

    /**
     * Closes the wait dialog opened when the market management tile was tapped.
     */
    @Subscriber(tag = "tag_mall_iddentity_finish")
    public void finishMallIdentity(MBaseEvent event) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        closeMBaseWaitDialog();
    }

    @Override
    public void onDestroy() {
        // Destroys the mall identity helper and clears the reference before the fragment itself is
        // destroyed.
        if (mMallMarketIdentityHelper != null) {
            mMallMarketIdentityHelper.destroy();
            mMallMarketIdentityHelper = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
