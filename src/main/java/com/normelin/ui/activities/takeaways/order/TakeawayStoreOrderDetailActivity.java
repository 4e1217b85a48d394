/*
 * Shows one takeaway order to the merchant, in a two-page pager that holds an order-status
 * fragment and an order-detail fragment, both built from the "order_id" intent extra. Each
 * OrderStateBundle posted under "tag_takeaway_order_data_change" is stored and used to rebuild the
 * bottom row of action buttons and the notice, delivery-time and reminder strip. Each button
 * routes its click through TakeawayOnClickListener to iTakeAwayCallbck, which often asks for
 * confirmation first and then calls an order API. After a successful call, it posts
 * "key_takeaway_order_status_refresh" on the EventBus. The activity registers with the shared
 * CountdownServer on create and unregisters on destroy, so countdown ticks can update the notice
 * timer.
 */
package com.normelin.ui.activities.takeaways.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.home.expresspayagent.ExpressPayAgentManager;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.OrderViewUtil;
import com.normelin.ui.activities.takeaways.TakeAwayEvaluateReplyActivity;
import com.normelin.ui.activities.takeaways.TakeawayOnClickListener;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting;
import com.normelin.ui.fragments.takeaways.CountdownServer;
import com.normelin.ui.fragments.takeaways.order.TakeawayStoreOrderDetailFragment;
import com.normelin.ui.fragments.takeaways.order.TakeawayStoreOrderStatusFragment;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.PrintService;
import com.elsabex.MBaseActivity;
import com.elsabex.scan.android.CaptureActivity;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.bean.takeaway.beans.TakeawayNoticeInfoBean;
import com.alrevex.bean.takeaway.neworder.merchantTakeOrderResponse;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;
import com.alrevex.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity is its own click listener for the three header icons and its own countdown
 * observer, so both roles share the order id and the latest bundle held in its fields.
 */
public class TakeawayStoreOrderDetailActivity extends MBaseActivity implements View.OnClickListener, CountdownServer.CountdownObserver {
    private static final int CLICK_BUTTON_SEARCH_DEVICE = -2;
    private static final int OPEN_ACTIVITY_SEARCH_DEVICE = -1;
    private BluetoothService blueService;

    private PagerSlidingTabStrip mIndicator;
    private ViewPager mViewpager;
    private TextView mTvTitle;
    private ViewPageAdapter mViewPageAdapter;
    private String mSellerPayFare = "0.0";
    /**
     * Starts empty and is replaced by the "order_id" extra before the pager pages are built. If
     * the extra is absent it becomes null, which is why the countdown and tip code test it with
     * StringUtil.isEmpty before using it.
     */
    private String mOrderId = "";
    private LinearLayout mBtnLayout;//操作按钮布局

    TextView tvNoticeTitle;
    TextView tvNoticeContent;
    View stateDivider;
    private TextView tvExpectedTime;
    private TextView tvReminderTime;
    private TextView tvNoticeTipTime;
    private View viewDivider1;
    private View viewDivider2;
    /**
     * Stays null until the first data-change event arrives, and is replaced on every later one.
     * Every read of it in this class checks for null first, so buttons that need it do nothing
     * until data has loaded.
     */
    private OrderStateBundle mOrderStatusBundle;
    /**
     * Assigned by the adapter whenever it creates page 1, so it points at the most recently
     * created detail fragment and is null before that page exists.
     */
    TakeawayStoreOrderDetailFragment takeawayStoreOrderDetailFragment;

    private MHandler mHandler;
    private final int mDetailType = 2;// 1=用户订单详情 2=商家
    private boolean isPrint = false;
    /**
     * Receives button clicks from the listeners made in showOrderStateButton. Each method gets the
     * button's index in the row but ignores it and acts on mOrderId or the stored bundle instead.
     */
    ITakeAwayCallbck iTakeAwayCallbck = new ITakeAwayCallbck() {
        @Override
        public void takeAwayRefundOrder(int pos) {//退款
            ActivityJumpManager.toTakeawayStoreOrderRefund(TakeawayStoreOrderDetailActivity.this, mOrderId);
        }

        @Override
        public void takeAwayCheckOrder(int pos) {//核对订单
            CaptureActivity.goToCaptureActivity(TakeawayStoreOrderDetailActivity.this, 1);
        }

        @Override
        public void takeAwayCheckRefund(int pos) {//退单信息
            // The refund-info screen needs the sale order number, which only the bundle carries,
            // so the button does nothing before data arrives.
            if (mOrderStatusBundle == null) return;
            // Passes the sale order number rather than mOrderId, together with the constant 2.
            ActivityJumpManager.toTakeawayRefundInfo(TakeawayStoreOrderDetailActivity.this, mOrderStatusBundle.mTakeoutSaleOrderNo, 2);
        }

        @Override
        public void takeAwayPrinterOrder(int pos) {//订单打印
        }

        @Override
        public void takeAwayRefusedOrder(int pos) {//拒绝接单
            // A merchant setting decides whether rejecting needs confirmation. When it is true,
            // rejectOrder runs only from the dialog's right-hand "确定" button. When it is false,
            // rejectOrder runs at once.
            if (TakeAwayVolumeSetting.getIntance().getRefundOrderConfirmPop()) {
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(TakeawayStoreOrderDetailActivity.this, getString(R.string.wolian_takeaway_refuce_order_tip),
                        getString(R.string.wolian_takeaway_refuce_order_content), "取消", "确定");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                        rejectOrder();
                    }

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                    }
                });
                dialog.show();
            } else {
                rejectOrder();
            }
        }

        @Override
        public void takeAwayComfirmOrder(int pos) {//确认接单
            if (mOrderStatusBundle == null) return;
            // The delivery method code picks the text of the confirmation dialog. 1003 gives the
            // self-pickup text and 1002 gives the merchant-delivery text. Any other value, such as
            // 1001, falls through to the same-city courier text. The dialog is shown in every
            // case, and confirmOrder runs only from its right button.
            int smid = mOrderStatusBundle.mSmid;
            String mHintContent;
            if (1003 == smid) { //自提
                mHintContent = "本产品配送方式为：到店自提顾客将上门自提，可联系买家确认上门时间";
            } else if (1002 == smid) { //商家配送
                mHintContent = "本产品配送方式为：商家配送,请在60分钟内送达";
            } else { // 同城配送
                mHintContent = "本产品配送方式为：同城配送,确认后该单将自动同步至同城快递";
            }

            MBaseSimpleDialog dialog = new MBaseSimpleDialog(TakeawayStoreOrderDetailActivity.this, "", mHintContent, "取消", "确定");
            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    confirmOrder(); //确认接单
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                }
            });
            dialog.show();
        }

        @Override
        public void takeAwayImmediatelyOrder(int pos) {//立即送出
            boolean hasConfirmPop = TakeAwayVolumeSetting.getIntance().getNowOrderConfirmPop();//立即送出是否需要弹窗提示
            // Evaluates to false when no bundle is loaded or when the method code is 1001, and to
            // true for any other code. So with the setting on, a 1001 order gets the dialog, while
            // a 1002 order goes straight to confirmQucikgetOrder without asking.
            boolean isNeedHint = mOrderStatusBundle == null ? false : mOrderStatusBundle.mSmid == 1001 ? false : true;
            // 只有在没有订单数据或配送方式为1001时才弹窗确认
            if (hasConfirmPop && !isNeedHint) {
                MBaseSimpleDialog dialog = new MBaseSimpleDialog(TakeawayStoreOrderDetailActivity.this, getString(R.string.wolian_takeaway_get_order_tip),
                        getString(R.string.wolian_takeaway_get_order_content), "取消", "确定");
                dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                        // The same request is sent whether or not the dialog was shown, always
                        // with the current mOrderId.
                        confirmQucikgetOrder(mOrderId);//立即送出
                    }

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                    }
                });
                dialog.show();
            } else {
                confirmQucikgetOrder(mOrderId);//立即送出
            }


        }

        @Override
        public void takeAwayCancleOrder(int pos) {//取消订单
            // Cancelling is handled on a separate screen, which receives only the order id.
            ActivityJumpManager.toTakeawayStoreCancelOrder(TakeawayStoreOrderDetailActivity.this, mOrderId);
        }

        @Override
        public void takeAwayChangeStoreSend(int pos) {//改为商家配送
            // Switching the delivery method only takes effect when the dialog's right button calls
            // changeStoreShipMethod.
            MBaseSimpleDialog dialog = new MBaseSimpleDialog(TakeawayStoreOrderDetailActivity.this, "", "确认修改为商家配送吗？", "取消", "确定");
            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    changeStoreShipMethod();
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                }
            });
            dialog.show();
        }

        @Override
        public void takeAwayConfirmSent(int pos) {//确认送达
            // Marking the order as delivered needs an explicit confirmation, and confirmDelivery
            // runs only from the dialog's right button.
            MBaseSimpleDialog dialog = new MBaseSimpleDialog(TakeawayStoreOrderDetailActivity.this, "", "确认商品已送达？", "取消", "确定");
            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    confirmDelivery();
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                }
            });
            dialog.show();
        }

        // Replying to a review needs the store id from the bundle, so nothing happens until order
        // data has arrived.
        @Override
        public void takeAwayReplyEvaluation(int pos) {//回复评价
            //顾客评价回复
            if (mOrderStatusBundle != null)
                TakeAwayEvaluateReplyActivity.goToTakeAwayEvaluateReplyActivity(TakeawayStoreOrderDetailActivity.this, mOrderStatusBundle.mStoreId, mOrderId);
        }
    };


    /**
     * May be invoked off the main thread, so all view work is posted with runOnUiThread. Ticks for
     * other orders are ignored because CountdownServer is shared.
     */
    @Override
    public void onCountdownProgress(final CountdownServer.CountdownBean item, final boolean needRefresh) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only non-reminder ticks for this exact order id pass this test, and mOrderId
                // must be non-empty so a missing id can never match.
                if (item != null && !item.isReminder && !StringUtil.isEmpty(mOrderId) && mOrderId.equals(item.orderid)) {
                    // A tick flagged needRefresh asks for fresh order data through the shared
                    // refresh tag, and the same flag hides the timer on the next line.
                    if (needRefresh) EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                    // The timer is shown only while no refresh is requested and at least 1000 is
                    // left. For example, a TimeLeft of 999 hides it, while 1000 keeps it visible.
                    tvNoticeTipTime.setVisibility(!needRefresh && item.TimeLeft >= 1000 ? View.VISIBLE : View.GONE);
                    tvNoticeTipTime.setText(TimeUtil.TimeSec2Day(item.TimeLeft));
                }
            }
        });
    }


    /**
     * The extras are read before initView because the pager adapter created there passes mOrderId
     * to its fragments. The observer is registered last, after the timer view it updates has been
     * found.
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_order_details_activity);

        Intent intent = getIntent();
        mOrderId = intent.getStringExtra("order_id");
        // Becomes null if the extra is missing, replacing the "0.0" default.
        mSellerPayFare = intent.getStringExtra("seller_pay_fare");//您的应收金额
        initView();

        // CountdownServer is a shared instance, so the registration must be undone in onDestroy,
        // or ticks would keep reaching this finished activity.
        CountdownServer.getDownInstance().registerObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onMBaseCreate.
        CountdownServer.getDownInstance().unregisterObserver(this);
    }

    private void initView() {
        mTvTitle = (TextView) this.findViewById(R.id.tv_title);
        mIndicator = (PagerSlidingTabStrip) this.findViewById(R.id.indicator);
        mViewpager = (ViewPager) this.findViewById(R.id.viewpager);
        // 底部的布局
        mBtnLayout = (LinearLayout) this.findViewById(R.id.button_layout);

        tvNoticeTitle = (TextView) findViewById(R.id.tvNoticeTitle);
        tvNoticeTipTime = (TextView) findViewById(R.id.tvNoticeTipTime);
        tvNoticeContent = (TextView) findViewById(R.id.tvNoticeContent);
        stateDivider = findViewById(R.id.stateDivider);
        tvExpectedTime = (TextView) findViewById(R.id.tvExpectedTime);
        tvReminderTime = (TextView) findViewById(R.id.tvReminderTime);
        viewDivider1 = findViewById(R.id.viewDivider1);
        viewDivider2 = findViewById(R.id.viewDivider2);


        // These three header icons are dispatched by id in onClick.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
        findViewById(R.id.iv_message).setOnClickListener(this);

        // The adapter is created only after mOrderId has been set, because getItem reads it when
        // the pager first asks for pages.
        mViewPageAdapter = new ViewPageAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mViewPageAdapter);
        // The tab strip takes its tabs from the pager's adapter, so this call must follow
        // setAdapter.
        mIndicator.setViewPager(mViewpager);
    }

    /**
     * Both the user id and the nickname must be non-empty to open a chat, although only the id is
     * passed on. If either is missing, a toast is shown instead.
     */
    public void onContactByMessage(String userId, String userNickName) {
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(userNickName)) {
            showToast("店铺不存在");
            return;
        }
        ChatToolsNew.outSideToWoXin(TakeawayStoreOrderDetailActivity.this, userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_phone:
                // Before any bundle has arrived, tapping the phone icon does nothing, with no
                // toast.
                if (mOrderStatusBundle != null) {
                    if (!StringUtil.isEmpty(mOrderStatusBundle.userPhone)) {
                        ArrayList<String> phones = new ArrayList<String>();
                        phones.add(mOrderStatusBundle.userPhone);
                        // Avoids showing the call dialog while the activity is finishing, which
                        // could fail because its window is going away.
                        if (!isFinishing())
                            DialogUtil.showCallListDailog(TakeawayStoreOrderDetailActivity.this, phones);
                    } else {
                        showToast("无店铺联系电话");
                    }
                }
                break;
            case R.id.iv_message:
                if (mOrderStatusBundle != null)
                    onContactByMessage(mOrderStatusBundle.userid, mOrderStatusBundle.userNickName);
                break;
        }
    }

    /**
     * Each data-change event both stores the bundle for later button callbacks and redraws the
     * button row and the tip strip from it.
     */
    @Subscriber(tag = "tag_takeaway_order_data_change")
    public void onReceiveData(EventBusBean bean) {
        if ("key_takeaway_order_data_change".equals(bean.getKey())) {
            // The event's payload is cast directly, so any other payload type on this key would
            // throw a ClassCastException here.
            mOrderStatusBundle = (OrderStateBundle) bean.args;
            // With a null bundle the button row is left as it was, while updateStateTip below
            // hides the whole tip area.
            showOrderStateButton(mOrderStatusBundle);
            updateStateTip(mOrderStatusBundle);
        }


    }

    /**
     * 根据订单状态显示不同的操作按钮
     */
    void showOrderStateButton(OrderStateBundle bundle) {
        if (bundle == null) return;//异常情况下返回
        // The button views come from OrderViewUtil, built from the order status, delivery method,
        // sale order number, after-sale state, review flag and ticket state.
        List<View> viewList = OrderViewUtil.getTakeAway2ShopOrderViews(this, bundle.mOrderStatus, bundle.mSmid,
                bundle.mTakeoutSaleOrderNo, bundle.mTakeoutAfterState, bundle.isReview, bundle.ticketState, false, true);
        // The old buttons are cleared first, so repeated events replace the row instead of adding
        // to it.
        mBtnLayout.removeAllViews();
        if (viewList != null && viewList.size() > 0) {
            mBtnLayout.setVisibility(View.VISIBLE);
            int size = viewList.size();
            for (int i = 0; i < viewList.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                View view = viewList.get(i);
                // Each button's listener carries its index i, which is the pos that
                // iTakeAwayCallbck methods receive.
                TakeawayOnClickListener listener = new TakeawayOnClickListener(i, iTakeAwayCallbck);
                view.setOnClickListener(listener);

                // Both branches set the same params: every button gets weight 1, so the buttons
                // share the row's spare width equally, and every button after the first gets a 6dp
                // left margin. For example, three buttons give margins of 0, 6dp and 6dp.
                if (size == 1) {
                    //左侧不显示
                    params.weight = 1;
                    if (i != 0) {
                        params.leftMargin = DensityUtil.dp2px(this, 6);
                    }
                } else {
                    params.weight = 1;
                    if (i != 0) {
                        params.leftMargin = DensityUtil.dp2px(this, 6);
                    }
                }
                mBtnLayout.addView(view, params);
            }
        } else {
            // An empty or null view list hides the row entirely.
            mBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes three independent parts of the strip from one bundle: the notice with its optional
     * countdown, the expected delivery time, and the reminder text. Each part is shown or hidden
     * on its own, and a null bundle hides them all.
     */
    void updateStateTip(OrderStateBundle bundle) {
        if (bundle != null) {

            //倒计时
            TakeawayNoticeInfoBean noticeBean = bundle.noticeInfo;
            // The notice block is shown only when its content is non-empty, and an empty title
            // alone does not hide it.
            if (noticeBean != null && !StringUtil.isEmpty(noticeBean.content)) {
                findViewById(R.id.layoutStateTip).setVisibility(View.VISIBLE);

                tvNoticeTitle.setText(noticeBean.title);
                tvNoticeTitle.setVisibility(!StringUtil.isEmpty(noticeBean.title) ? View.VISIBLE : View.GONE);
                // The divider follows the title, so it never appears without a title above it.
                stateDivider.setVisibility(!StringUtil.isEmpty(noticeBean.title) ? View.VISIBLE : View.GONE);
                tvNoticeContent.setText(noticeBean.content);
                tvNoticeContent.setVisibility(!StringUtil.isEmpty(noticeBean.content) ? View.VISIBLE : View.GONE);
                // Values of 1000 or less count as no countdown. Larger values show the starting
                // time at once and register this order with CountdownServer, whose later ticks
                // arrive through onCountdownProgress.
                if (noticeBean.countdown > 1000) {//倒计时
                    tvNoticeTipTime.setVisibility(View.VISIBLE);
                    tvNoticeTipTime.setText(TimeUtil.TimeSec2Day(noticeBean.countdown));
                    if (!StringUtil.isEmpty(mOrderId)) {
                        // Registration needs a non-empty order id, because ticks are matched back
                        // to this screen by that id.
                        CountdownServer.getDownInstance().addCountdowner(noticeBean.countdown, mOrderId);
                    }
                } else {
                    tvNoticeTipTime.setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.layoutStateTip).setVisibility(View.GONE);
            }

            //预计配送时间
            if (bundle.deliveryTime > 1000) {
                tvExpectedTime.setVisibility(View.VISIBLE);
                viewDivider1.setVisibility(View.VISIBLE);
                // Delivery times of 1000 or less are treated as missing. A valid time is formatted
                // as hours and minutes, followed by the display name of the delivery method taken
                // from mSmid.
                String tip = "预计送达  " + TimeUtil.getDateFromMillisecondHM(bundle.deliveryTime) + "，本单由" + OrderViewUtil.getSendWayName(bundle.mSmid);
                tvExpectedTime.setText(tip);
            } else {
                tvExpectedTime.setVisibility(View.GONE);
                viewDivider1.setVisibility(View.GONE);
            }

            //提醒
            String reminderInfo = bundle.reminderInfo;
            // The reminder line and its divider appear together, and only for non-empty text.
            if (!StringUtil.isEmpty(reminderInfo)) {
                tvReminderTime.setVisibility(View.VISIBLE);
                viewDivider2.setVisibility(View.VISIBLE);
                tvReminderTime.setText(reminderInfo);
            } else {
                tvReminderTime.setVisibility(View.GONE);
                viewDivider2.setVisibility(View.GONE);
            }

        } else {
            // With no bundle, every optional line, both dividers and the whole notice layout are
            // hidden.
            tvExpectedTime.setVisibility(View.GONE);
            tvReminderTime.setVisibility(View.GONE);
            viewDivider1.setVisibility(View.GONE);
            viewDivider2.setVisibility(View.GONE);
            findViewById(R.id.layoutStateTip).setVisibility(View.GONE);
        }
    }

    /**
     * Inner class, so it can read mOrderId and mDetailType and record the detail fragment on the
     * activity.
     */
    class ViewPageAdapter extends FragmentStatePagerAdapter {

        public ViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the detail page, which matches the fixed count of
            // 2.
            if (position == 0) {
                return TakeawayStoreOrderStatusFragment.instanceFragment(mOrderId, mDetailType);
            } else {
                // FragmentStatePagerAdapter can destroy a page's fragment and call getItem again
                // later, which overwrites this field with the new instance.
                takeawayStoreOrderDetailFragment = TakeawayStoreOrderDetailFragment.instanceFragment(mOrderId);
                return takeawayStoreOrderDetailFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "订单状态" : "订单详情";
        }
    }

    private void printData(final GetTakeawayOrderDetailsResponse.GetTakeawayOrderDetailsResponseBody ordersBean) {
        TakeawayOrderApi.sellerWriteTicket(ordersBean.orderid, "sellerWriteTicket", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                TakeawayStoreOrderDetailActivity.this.showToast("订单打印成功");
                PrintService.updatePrintData(ordersBean);
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int code, String msg, int subCode) {
                TakeawayStoreOrderDetailActivity.this.showToast(msg);
            }
        });
    }

    /**
     * 商家拒绝接单
     */
    public void rejectOrder() {
        // The reject request is sent with the constant 2. The loading dialog opens before the
        // request and closes on both success and error.
        ApiManager.cancelOrder(mOrderId, 2, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                TakeawayStoreOrderDetailActivity.this.showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                TakeawayStoreOrderDetailActivity.this.showLoadingDialog(false);
                TakeawayStoreOrderDetailActivity.this.showToast("拒绝接单成功");
                // On success, nothing on this screen is changed directly. It only posts the shared
                // refresh event, the same one the other actions post.
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int code, String msg, int subCode) {
                TakeawayStoreOrderDetailActivity.this.showToast(msg);
                TakeawayStoreOrderDetailActivity.this.showLoadingDialog(false);
            }
        }, this);
    }

    /**
     * 商家接单
     */
    private void confirmOrder() {
        // The same loading-dialog and refresh-event pattern as rejectOrder, used here to accept
        // the order through ApiManager.
        ApiManager.merchantTakeOrder(mOrderId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                showLoadingDialog(false);
                showToast("确认接单成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int code, String msg, int subCode) {
                // Errors here are toasted through ToastUtil with the application context, not
                // through the activity's showToast.
                ToastUtil.showShort(getApplicationContext(), msg);
                showLoadingDialog(false);
            }
        }, this);
    }

    void confirmQucikgetOrder(String orderId) {
        // Uses the base activity's wait dialog instead of the loading dialog, and calls the
        // takeaway order API with the tag "merchantTakeOrder".
        showMBaseWaitDialog();
        TakeawayOrderApi.merchantTakeOrder(orderId, "merchantTakeOrder", new BaseMetaCallBack<merchantTakeOrderResponse>() {

            @Override
            public void onSuccess(merchantTakeOrderResponse response, int id) {
                // The toast, closing the wait dialog and the refresh event all happen only when
                // the response is non-null and reports success.
                if (response != null && response.isSuccess()) {
                    showToast("接单成功");
                    closeMBaseWaitDialog();
                    // A positive debt amount opens an extra dialog through ExpressPayAgentManager,
                    // with "1" and the amount converted by String.valueOf. The refresh event is
                    // still posted afterwards.
                    if (response.body.debtAmount > 0) {
                        ExpressPayAgentManager.getInstance().showTakeAwayReleaseFailDialog(TakeawayStoreOrderDetailActivity.this, "1", String.valueOf(response.body.debtAmount));
                    }
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                }

            }

            @Override
            public void onError(int code, String msg, int subCode) {
                closeMBaseWaitDialog();
                TakeawayStoreOrderDetailActivity.this.showToast(msg);
            }
        });
    }

    /**
     * 商家确认订单已送达
     */
    private void confirmDelivery() {
        // Confirms delivery for mOrderId, with the loading dialog shown for the duration of the
        // request and a refresh event posted on success.
        ApiManager.storeConfirmDelivery(mOrderId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                showLoadingDialog(false);
                showToast("确认送达成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int code, String msg, int subCode) {
                showToast(msg);
                showLoadingDialog(false);
            }
        }, this);
    }

    /**
     * 商家修改配送方式
     */
    public void changeStoreShipMethod() {
        // Switches the order to merchant delivery, following the same loading, toast and refresh
        // sequence as the other order actions.
        ApiManager.storeChangeStoreShipMethod(mOrderId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                showLoadingDialog(false);
                showToast("改为商家配送");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int code, String msg, int subCode) {
                showToast(msg);
                showLoadingDialog(false);
            }
        }, this);
    }

    /**
     * A non-empty title is rendered as HTML in the header, and an empty or null title falls back
     * to "订单详情".
     */
    @Override
    public void setTitle(String title) {
        if (!StringUtil.isEmpty(title)) {
            HtmlUtil.setTextWithHtml(mTvTitle, title);
        } else {
            mTvTitle.setText("订单详情");
        }
    }

    class MHandler extends Handler {
        WeakReference<TakeawayStoreOrderDetailActivity> mActivity;

        MHandler(TakeawayStoreOrderDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
    }
}
