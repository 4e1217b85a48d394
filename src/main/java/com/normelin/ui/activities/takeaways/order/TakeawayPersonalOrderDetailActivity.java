/*
 * Shows one takeaway order as a two-page pager (a status fragment and a detail fragment, both
 * built from the "order_id" extra), with a tip banner, an expected-delivery line and a row of
 * action buttons above it. The activity does not load the order itself: it receives a
 * "tag_takeaway_order_data_change" event whose args carry an OrderStateBundle, keeps it in
 * mOrderStatusBundle, and redraws the buttons and tips from it. Button taps go through
 * TakeawayOnClickListener into iTakeAwayCallbck, which opens other screens or calls the cancel,
 * confirm-receipt, reminder and merge-pay APIs. Successful cancel, confirm and reminder calls post
 * "tag_takeaway_order_status_refresh". The activity is a CountdownServer observer from
 * onMBaseCreate to onDestroy; updateStateTip starts the order's countdown, and onCountdownProgress
 * shows its ticks.
 */
package com.normelin.ui.activities.takeaways.order;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.OrderViewUtil;
import com.normelin.ui.activities.takeaways.TakeawayOnClickListener;
import com.normelin.ui.activities.takeaways.TakeawayShopGoodsListHelper;
import com.normelin.ui.fragments.takeaways.CountdownServer;
import com.normelin.ui.fragments.takeaways.order.TakeawayPersonalOrderDetailFragment;
import com.normelin.ui.fragments.takeaways.order.TakeawayStoreOrderStatusFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.OrderApi;
import com.alrevex.bean.order.TakeAwayOrderMergePayResponse;
import com.alrevex.bean.takeaway.beans.CustomListBean;
import com.alrevex.bean.takeaway.beans.TakeawayNoticeInfoBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TakeawayPersonalOrderDetailActivity extends MBaseActivity
        implements View.OnClickListener, CountdownServer.CountdownObserver {

    /**
     * Starts as "" and is then replaced by the intent extra, which can be null; the countdown
     * paths check it with StringUtil.isEmpty before they use it.
     */
    private String mOrderId = "";
    private final int mDetailType = 1;
    private TextView mTvTitle;
    private PagerSlidingTabStrip mIndicator;
    private ViewPager mViewpager;
    private ViewPageAdapter mViewPageAdapter;
    private LinearLayout mBtnLayout;
    private TextView tvNoticeTitle, tvNoticeTipTime, tvNoticeContent;
    private TextView tvExpectedTime, tvReminderTime;
    private View viewDivider1, viewDivider2, stateDivider;
    public String mStoreId;
    /**
     * The last bundle taken from a data-change event. It is null until the first event arrives, so
     * the click handlers and most callback methods check it before reading it.
     */
    private OrderStateBundle mOrderStatusBundle;

    @Override
    public void onCountdownProgress(CountdownServer.CountdownBean item, boolean needRefresh) {
        // CountdownServer reports every countdown it runs, so only ticks whose orderid equals this
        // order's id are handled. A null item or an empty order id is ignored. The work goes
        // through runOnUiThread because it touches views and the tick may arrive off the main
        // thread.
        if (null != item && !StringUtil.isEmpty(mOrderId) && mOrderId.equals(item.orderid)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // A tick flagged needRefresh asks the status subscribers to reload through the
                    // same event tag that the API success handlers use.
                    if (needRefresh) {
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                    }
                    // Reminder ticks only disable the reminder button, and only once a bundle has
                    // arrived. Other ticks update the tip timer instead.
                    if (item.isReminder && mOrderStatusBundle != null) {
                        View tvReminder = findViewById(R.id.takeawayReminder);
                        mOrderStatusBundle.getReminderTime();
                        if (tvReminder != null) {
                            OrderViewUtil.chuidanEnableChange(tvReminder, false);
                        }
                    } else {
                        // The timer is hidden on a refresh tick or when less than 1000 remains.
                        // For example, TimeLeft 900 hides it, while 65000 shows it as formatted by
                        // TimeSec2Day.
                        tvNoticeTipTime.setVisibility(needRefresh || item.TimeLeft < 1000 ? View.GONE : View.VISIBLE);
                        tvNoticeTipTime.setText(TimeUtil.TimeSec2Day(item.TimeLeft));
                    }
                }
            });
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // The layout must be set before initView looks up its views. mOrderId is read before the
        // adapter is created because getItem reads it when it builds each page.
        setContentView(R.layout.takeaway_order_details_activity);

        mOrderId = getIntent().getStringExtra("order_id");
        initView();
        CountdownServer.getDownInstance().registerObserver(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer added in onMBaseCreate.
        CountdownServer.getDownInstance().unregisterObserver(this);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mBtnLayout = (LinearLayout) findViewById(R.id.button_layout);

        tvNoticeTitle = (TextView) findViewById(R.id.tvNoticeTitle);
        tvNoticeTipTime = (TextView) findViewById(R.id.tvNoticeTipTime);
        tvNoticeContent = (TextView) findViewById(R.id.tvNoticeContent);
        tvExpectedTime = (TextView) findViewById(R.id.tvExpectedTime);
        tvReminderTime = (TextView) findViewById(R.id.tvReminderTime);
        viewDivider1 = findViewById(R.id.viewDivider1);
        viewDivider2 = findViewById(R.id.viewDivider2);
        stateDivider = findViewById(R.id.stateDivider);
        mViewPageAdapter = new ViewPageAdapter(getSupportFragmentManager());
        // The adapter is set on the pager before the tab strip is bound, so the strip is bound to
        // a pager that already has its two pages and their titles.
        mViewpager.setAdapter(mViewPageAdapter);
        mIndicator.setViewPager(mViewpager);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
        findViewById(R.id.iv_message).setOnClickListener(this);
    }

    @Subscriber(tag = "tag_takeaway_order_data_change")
    public void onReceiveData(EventBusBean bean) {
        // Only the data-change key is handled. args must be an OrderStateBundle, or the cast
        // fails. A null args passes the cast; showOrderStateButton then does nothing, and
        // updateStateTip hides every tip row.
        if ("key_takeaway_order_data_change".equals(bean.getKey())) {
            mOrderStatusBundle = (OrderStateBundle) bean.args;
            showOrderStateButton(mOrderStatusBundle);
            updateStateTip(mOrderStatusBundle);
        }
    }

    /**
     * Fills three rows from the bundle: the notice banner, the expected-delivery line and the
     * reminder row. Each row's divider follows that row's visibility. A null bundle hides all of
     * them.
     */
    void updateStateTip(OrderStateBundle stateBundle) {
        if (stateBundle != null) {
            TakeawayNoticeInfoBean tip = stateBundle.noticeInfo;
            // A missing notice or a notice with empty content hides the whole banner. The title
            // and its divider are shown only when the title is non-empty.
            if (tip == null || StringUtil.isEmpty(tip.content)) {
                findViewById(R.id.layoutStateTip).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layoutStateTip).setVisibility(View.VISIBLE);
                tvNoticeTitle.setText(tip.title);
                tvNoticeTitle.setVisibility(!StringUtil.isEmpty(tip.title) ? View.VISIBLE : View.GONE);
                stateDivider.setVisibility(!StringUtil.isEmpty(tip.title) ? View.VISIBLE : View.GONE);
                tvNoticeContent.setText(tip.content);
                tvNoticeContent.setVisibility(!StringUtil.isEmpty(tip.content) ? View.VISIBLE : View.GONE);
                // A countdown above 1000 shows the timer and registers the countdown with
                // CountdownServer under this order id. CountdownServer then drives
                // onCountdownProgress. Each bundle carrying such a countdown calls addCountdowner
                // again.
                if (tip.countdown > 1000) {
                    tvNoticeTipTime.setVisibility(View.VISIBLE);
                    tvNoticeTipTime.setText(TimeUtil.TimeSec2Day(tip.countdown));
                    if (!StringUtil.isEmpty(mOrderId)) {
                        CountdownServer.getDownInstance().addCountdowner(tip.countdown, mOrderId);
                    }
                } else {
                    tvNoticeTipTime.setVisibility(View.GONE);
                }
            }

            // A deliveryTime above 1000 is formatted by getDateFromMillisecondHM. The text joins
            // "预计送达" (expected delivery), that time and the delivery-way name looked up from
            // mSmid.
            if (stateBundle.deliveryTime > 1000) {
                tvExpectedTime.setVisibility(View.VISIBLE);
                viewDivider1.setVisibility(View.VISIBLE);
                String StrExerciseTime = "预计送达  " + TimeUtil.getDateFromMillisecondHM(stateBundle.deliveryTime)
                        + "，本单由" + OrderViewUtil.getSendWayName(stateBundle.mSmid);

                tvExpectedTime.setText(StrExerciseTime);
            } else {
                tvExpectedTime.setVisibility(View.GONE);
                viewDivider1.setVisibility(View.GONE);
            }

            // The reminder row and its divider show only when reminderInfo is non-empty.
            if (!StringUtil.isEmpty(stateBundle.reminderInfo)) {
                tvReminderTime.setVisibility(View.VISIBLE);
                viewDivider2.setVisibility(View.VISIBLE);
            } else {
                tvReminderTime.setVisibility(View.GONE);
                viewDivider2.setVisibility(View.GONE);
            }
            // Every update leaves the reminder button, if the layout has one, disabled through
            // chuidanEnableChange.
            View btnReminder = findViewById(R.id.takeawayReminder);
            if (btnReminder != null) {
                OrderViewUtil.chuidanEnableChange(btnReminder, false);
            }
        } else {
            tvExpectedTime.setVisibility(View.GONE);
            tvReminderTime.setVisibility(View.GONE);
            viewDivider1.setVisibility(View.GONE);
            viewDivider2.setVisibility(View.GONE);
            findViewById(R.id.layoutStateTip).setVisibility(View.GONE);
        }

    }

    void showOrderStateButton(OrderStateBundle stateBundle) {
        if (stateBundle != null) {
            // OrderViewUtil builds the buttons from the order status, delivery way, sale order
            // number, after-sale state, review flag, countdown and delivery time. The countdown is
            // 0 when there is no notice.
            List<View> listViews = OrderViewUtil.getTakeAway2PersonOrderViews(this, stateBundle.mOrderStatus, stateBundle.mSmid, stateBundle.mTakeoutSaleOrderNo, stateBundle.mTakeoutAfterState, stateBundle.isReview, true,
                    stateBundle.noticeInfo != null ? stateBundle.noticeInfo.countdown : 0, stateBundle.deliveryTime);
            // Old buttons are removed first, so repeated data-change events replace the row rather
            // than adding to it. A null bundle skips this and leaves the current row in place.
            mBtnLayout.removeAllViews();
            if (null != listViews && listViews.size() > 0) {
                mBtnLayout.setVisibility(View.VISIBLE);
                int len = listViews.size();
                for (int i = 0; i < listViews.size(); ++i) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    View view = listViews.get(i);
                    // Each button gets its list index and the shared iTakeAwayCallbck, so
                    // TakeawayOnClickListener can route the tap to the matching handler.
                    view.setOnClickListener(new TakeawayOnClickListener(i, iTakeAwayCallbck));
                    if (len == 1) {
                        lp.weight = 1;
                        if (i != 0) lp.leftMargin = DensityUtil.dp2px(this, 6);
                    } else {
                        // Every button gets weight 1, so they share the row's width equally. Each
                        // button after the first gets a 6dp left margin.
                        lp.weight = 1;
                        if (i != 0) lp.leftMargin = DensityUtil.dp2px(this, 6);
                    }
                    mBtnLayout.addView(view, lp);
                }
            } else {
                // An empty or null list hides the whole button row.
                mBtnLayout.setVisibility(View.GONE);
            }
        }
    }

    public void onContactByMessage(String storeUserId, String storeName) {
        // Opens a chat with the store only when both the user id and the name are present.
        // Otherwise it shows "店铺不存在" (store does not exist).
        if (!StringUtil.isEmpty(storeUserId) && !StringUtil.isEmpty(storeName)) {
            ChatToolsNew.outSideToWoXin(this, storeUserId);
        } else showToast("店铺不存在");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_phone) {
            // Before any bundle arrives, the phone and message icons do nothing. With a bundle but
            // no contacts, the phone icon shows "无店铺联系电话" (no store phone number).
            if (mOrderStatusBundle != null) {
                if (mOrderStatusBundle.contactList != null && mOrderStatusBundle.contactList.size() > 0) {
                    DialogUtil.showCallListDailog(this, mOrderStatusBundle.contactList);
                } else showToast("无店铺联系电话");
            }
        } else if (id == R.id.iv_message) {
            if (mOrderStatusBundle != null) {
                // The bundle's customList is copied into a new list, so the store entry that
                // showContactByMessageDialogList inserts at index 0 does not change the bundle's
                // list.
                ArrayList<CustomListBean> list = new ArrayList<>();
                if (mOrderStatusBundle.customList != null) {
                    list.addAll(mOrderStatusBundle.customList);
                }
                showContactByMessageDialogList(list);
            }
        }
    }

    private void showContactByMessageDialogList(List<CustomListBean> customList) {
        if (null != customList) {
            // When the store has a user id, a main-account entry is put first. Its nickname is the
            // store name, so that name is the label shown in the dialog.
            if (mOrderStatusBundle != null && !StringUtil.isEmpty(mOrderStatusBundle.storeUserid)) {
                CustomListBean bean = new CustomListBean();
                bean.isMainAccout = true;
                bean.storeUserid = mOrderStatusBundle.storeUserid;
                bean.storeName = mOrderStatusBundle.storeName;
                bean.nickname = mOrderStatusBundle.storeName;
                customList.add(0, bean);
            }
        }

        // The dialog rows are added in list order, so a tapped row's index is the same as its
        // index in customList; this is why the store entry is inserted before the rows are built.
        // An empty list shows no dialog.
        if (null != customList && customList.size() > 0) {
            MBaseBottomDialog dialog = new MBaseBottomDialog(this);
            dialog.setTitle("选择客服");
            for (CustomListBean bean : customList) {
                dialog.addItemView(bean.nickname);
            }
            dialog.show();
            dialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                @Override
                public void mbaseBottomDialogItemOnClick(AdapterView<?> adapterView, View view, int index, long id, Dialog dialog) {
                    CustomListBean bean = customList.get(index);
                    // The main-account entry goes through onContactByMessage and its checks. Staff
                    // entries open a chat using their customId and mixId.
                    if (!bean.isMainAccout) {
                        ChatToolsNew.storeToCustom(TakeawayPersonalOrderDetailActivity.this, bean.customId, bean.mixId);
                    } else {
                        onContactByMessage(bean.storeUserid, bean.storeName);
                    }
                }

            });
        }
    }

    /**
     * Created along with the activity and handed to every button in showOrderStateButton. The
     * position argument is not used by any handler.
     */
    ITakeAwayCallbck iTakeAwayCallbck = new ITakeAwayCallbck() {
        //查看退款
        @Override
        public void takeAwayCheckRefund(int position) {
            if (mOrderStatusBundle == null) return;
            // Opens refund info by sale order number, not by mOrderId.
            ActivityJumpManager.toTakeawayRefundInfo(TakeawayPersonalOrderDetailActivity.this, mOrderStatusBundle.mTakeoutSaleOrderNo, 1);
            TalkingDataManager.onEvent("J0077");
        }

        //查看提货码
        @Override
        public void takeAwayLookCode(int position) {
            ActivityJumpManager.toLookingCouponCodeActivity(TakeawayPersonalOrderDetailActivity.this, mOrderId, true);
            TalkingDataManager.onEvent("J0078");
        }

        //立即支付
        @Override
        public void takeAwayPayNow(int position) {
            // Passes the logged-in user id and the self-pickup flag. The flag decides whether
            // takeAwayMergePayApi sets order code type "2".
            takeAwayMergePayApi(mOrderId, AppTools.getLoginId(), mOrderStatusBundle.isSelfGetOrder());
        }

        //取消订单
        @Override
        public void takeAwayCancleOrder(int position) {
            // Only the right button ("确定", confirm) cancels the order; the left button's handler
            // is empty.
            MBaseSimpleDialog dialog = new MBaseSimpleDialog(TakeawayPersonalOrderDetailActivity.this, "", "确定取消订单？", "取消", "确定");
            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    cancelOrder();
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                }
            });
            dialog.show();
        }

        //再来一单
        @Override
        public void takeAwayApplyRefund(int position) {
            if (mOrderStatusBundle == null) return;
            // The reorder helper gets the store id from the bundle and a new LoadingDialog to show
            // while it works.
            TakeawayShopGoodsListHelper.getPlaceOrderAgainInfo(mOrderStatusBundle.mStoreId, mOrderId, TakeawayPersonalOrderDetailActivity.this, new LoadingDialog(TakeawayPersonalOrderDetailActivity.this, ""));
            TalkingDataManager.onEvent("J0070");
        }

        //催单
        @Override
        public void takeAwayReminderOrder(int position) {
            buyerReminder();
        }

        //确认收货
        @Override
        public void takeAwayConfirmReceipt(int position) {
            // As with cancelling, only the right button triggers confirmReceived.
            MBaseSimpleDialog dialog = new MBaseSimpleDialog(TakeawayPersonalOrderDetailActivity.this, "", "确认商品已送达", "取消", "确定");
            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    confirmReceived();
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                }
            });
            dialog.show();
        }

        //评价
        @Override
        public void takeAwayEvaluation(int position) {
            if (mOrderStatusBundle == null) return;
            ActivityJumpManager.toTakeawayOrderEvaluate(TakeawayPersonalOrderDetailActivity.this, mOrderId, mOrderStatusBundle.logo, mOrderStatusBundle.storeName, mOrderStatusBundle.sendwayType);
            TalkingDataManager.onEvent("J0076");
        }

        //退款
        @Override
        public void takeAwayRequestRefund(int position) {
            ActivityJumpManager.toTakeawayApplyRefund(TakeawayPersonalOrderDetailActivity.this, mOrderId);
            TalkingDataManager.onEvent("J0075");

        }
    };

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // All three order actions share one pattern: onBefore shows the loading dialog, onSuccess
        // hides it, shows a toast and posts the status-refresh event, and onError shows the server
        // message and hides the dialog.
        ApiManager.cancelOrder(mOrderId, 1, new BaseMetaCallBack<BaseMetaResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                showLoadingDialog(false);
                showToast("取消订单成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                // The analytics event is recorded only after a successful cancellation.
                TalkingDataManager.onEvent("J0072");
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                showToast(msg);
                showLoadingDialog(false);
            }
        }, this);
    }

    /**
     * 确认收货
     */
    private void confirmReceived() {
        ApiManager.userConfirmReceive(mOrderId, new BaseMetaCallBack<BaseMetaResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                showLoadingDialog(false);
                showToast("确认收货成功");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                // Recorded only on a successful confirmation.
                TalkingDataManager.onEvent("J0074");
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                showToast(msg);
                showLoadingDialog(false);
            }
        }, this);
    }

    /**
     * 买家催单
     */
    public void buyerReminder() {
        // Unlike cancel and confirm, the analytics event here is sent before the request, whatever
        // the result.
        TalkingDataManager.onEvent("J0073");
        // This API takes the activity before the callback, the reverse order from cancelOrder.
        ApiManager.buyerReminder(mOrderId, this, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                showLoadingDialog(false);
                showToast("催单成功, 商家将尽快处理");
                EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                showToast(msg);
                showLoadingDialog(false);
            }
        });
    }

    @Override
    public void setTitle(String title) {
        // A non-empty title is rendered as HTML. An empty one falls back to "订单详情" (order
        // details).
        if (!StringUtil.isEmpty(title)) {
            HtmlUtil.setTextWithHtml(mTvTitle, title);
        } else {
            mTvTitle.setText("订单详情");
        }
    }

    /**
     * 支付
     */
    private void takeAwayMergePayApi(String orderId, String userId, boolean isSelfGet) {
        // A strictly empty order id returns before the wait dialog is shown, so no dialog is left
        // open.
        if (StringUtil.isStrictEmpty(orderId)) return;
        showMBaseWaitDialog();
        OrderApi.takeAwayOrderMergePay(orderId, userId, new BaseMetaCallBack<TakeAwayOrderMergePayResponse>() {
            @Override
            public void onSuccess(TakeAwayOrderMergePayResponse response, int id) {
                // Both callbacks do nothing once the activity is finishing, so no dialog is
                // touched and checkout does not start after the screen is leaving.
                if (!TakeawayPersonalOrderDetailActivity.this.isFinishing()) {
                    closeMBaseWaitDialog();
                    // With a null body, the wait dialog closes and nothing else happens.
                    if (null != response.body) {
                        ToH5PayParameterBean bean = new ToH5PayParameterBean();
                        bean.setTradeNo(response.body.tradeNo);
                        bean.setAmount(response.body.amount);
                        bean.setGoodsName(response.body.subject);
                        bean.setUserType(response.body.userType);
                        bean.setUserId(response.body.userId);
                        bean.setBizType(response.body.bizType);
                        bean.setNotifyUrl(response.body.notifyUrl);
                        bean.setOrigin(response.body.origin);
                        bean.setOrderTime(response.body.orderTime);
                        // Self-pickup orders get order code type "2"; other orders leave it unset.
                        if (isSelfGet) {
                            bean.setOrderCodeType("2");
                        }
                        LLPayCheckstandActivity.intoIntent1(TakeawayPersonalOrderDetailActivity.this, orderId, bean, 2, "", "", "");
                        TalkingDataManager.onEvent("J0071");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                if (!TakeawayPersonalOrderDetailActivity.this.isFinishing()) {
                    closeMBaseWaitDialog();
                    showToast(msg);
                }
            }
        });

    }

    /**
     * A state-saving pager adapter with exactly two pages: index 0 is the status fragment (order
     * id and 1), and index 1 is the detail fragment. Both read mOrderId when getItem runs, so it
     * must be set before the pager creates its pages.
     */
    class ViewPageAdapter extends FragmentStatePagerAdapter {

        public ViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ?
                    TakeawayStoreOrderStatusFragment.instanceFragment(mOrderId, 1) :
                    TakeawayPersonalOrderDetailFragment.instanceFragment(mOrderId);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab titles are "订单状态" (order status) for page 0 and "订单详情" (order details) for
            // page 1.
            return position == 0 ? "订单状态" : "订单详情";
        }
    }
}
