/*
 * Shows a takeaway order's status timeline and a row of action buttons, in either the customer
 * view (detail type 1) or the merchant view (any other value). onCreateViewLazy reads the order id
 * and detail type from the arguments, binds the timeline adapter to mDataList, builds the buttons
 * and then calls getOrderStatusList. setOrderStatusView fills two parallel lists of button titles
 * and OrderOperate values from the after-sale state, the order status and the detail type, and
 * showButton turns them into buttons. onClick reads the OrderOperate back from the clicked view's
 * tag and opens a dialog, moves to another screen or makes an ApiManager call. Each successful
 * call posts the "tag_takeaway_order_status_refresh" event, which refreshOrderStauts subscribes to
 * so that it can load the status list again.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.cityexpress.ExpressTrackActivity;
import com.elsabex.util.ListUtils;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.TakeawayOrderStatusItemBean;
import com.alrevex.core.base.fragment.LazyFragment;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.dialog.common.MBaseThreeBtnDialog;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;
import com.alrevex.utils.ToastUtil;
import com.alrevex.widget.TimeAxisVIew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 外卖订单跟踪状态
 */
public class TakeawayOrderStatusFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Order id sent to every ApiManager call and navigation below; replaced by the "order_id"
     * argument in onCreateViewLazy.
     */
    private String mOrderId = "";

    // 1 为用户端订单详情，其余为商户端
    private int mDetailType = 1;
    /**
     * Chooses the switch case in setOrderStatusView; the default 1 matches no case, so with no
     * after-sale state it yields no buttons.
     */
    private int mOrderStatus = 1;

    /**
     * Content area, which mBaseLayoutContainer wraps.
     */
    private LinearLayout mContentLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MBaseLayoutContainer mBaseLayoutContainer;

    private ListView mListView;
    private QuickAdapter mAdapter;
    /**
     * Backing rows for mAdapter; convert compares each position with this field's size() to find
     * the last row.
     */
    private List<TakeawayOrderStatusItemBean> mDataList;

    /**
     * Holds the action buttons; showButton empties and refills it, and hideButtonLayout sets it to
     * GONE.
     */
    private LinearLayout mBtnLayout;

    /**
     * Compared with "1001", "1002" and "1003" to choose merchant buttons for status 24 and the
     * text of the confirm-order dialog.
     */
    private String mSmid;
    /**
     * When non-empty, a merchant at status 24 gets TRACK instead of CHANGE_STORE_SEND, and TRACK
     * opens tracking with this number.
     */
    private String mCityOrderNumber;
    /**
     * Nullable after-sale state; it is null-checked before each comparison because comparing a
     * null Integer with an int unboxes it and throws NullPointerException.
     */
    public Integer mTakeoutAfterState;
    /**
     * After-sale order number; when empty, setOrderStatusView skips the after-sale branch and
     * isRefundApplyFinish is false. All refund-related buttons pass it to the refund info page.
     */
    public String mTakeoutSaleOrderNo;
    /**
     * Phone entries for the APPLY_REFUND dialog's middle button, in the shape getPhoneList builds
     * (one map per number under key "num").
     */
    public List<Map<String, Object>> mPhoneList;
    /**
     * Store id passed to the place-again helper and to delivery tracking.
     */
    public String mStoreId;
    /**
     * When true, the EVALUATE button is left out, both for the after-sale state 2 case and for
     * status 29.
     */
    public boolean isReview; // 是否已评价

    /**
     * Stores the id and type under "order_id" and "detailtype", the keys onCreateViewLazy reads
     * back. Passing them as arguments keeps them available if Android recreates the fragment.
     */
    public static TakeawayOrderStatusFragment instanceFragment(String orderId, int detailtype) {
        TakeawayOrderStatusFragment fragment = new TakeawayOrderStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putInt("detailtype", detailtype);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.takeaway_order_status_fragment_layout);

        mOrderId = getArguments().getString("order_id");
        // A missing "detailtype" key falls back to 1, the customer view.
        mDetailType = getArguments().getInt("detailtype", 1);

        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Container built around the content layout, not the list or button row.
        mBaseLayoutContainer = new MBaseLayoutContainer(mContentLayout);

        mListView = (ListView) findViewById(R.id.listview);

        mBtnLayout = (LinearLayout) findViewById(R.id.button_layout);

        mDataList = new ArrayList<>();
        // Row binder for the timeline; each TakeawayOrderStatusItemBean sets the title,
        // description, time, title colour and time-axis drawing.
        mAdapter = new QuickAdapter<TakeawayOrderStatusItemBean>(getActivity(), R.layout.fragment_takeaway_order_status_item, mDataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TakeawayOrderStatusItemBean item, int position) {
                helper.setText(R.id.tv_order_status, item.title);
                helper.setText(R.id.tv_order_description, item.orderDescription);
                // An orderTime of 0 means no time: the text is blanked and the next line hides the
                // view, so no formatted epoch date appears.
                helper.setText(R.id.tv_order_time, item.orderTime == 0 ? "" : TimeUtil.getDateAndSecondFromMillisecond(item.orderTime));
                helper.setVisible(R.id.tv_order_time, item.orderTime != 0);
                // The description view is hidden when the text is empty, so the row shrinks to the
                // title and time.
                helper.setVisible(R.id.tv_order_description, !StringUtil.isEmpty(item.orderDescription));
                // The status value sets the title colour (2 gives 333333, 1 gives red, anything
                // else 999999) and is also passed to the time axis.
                if (item.status == 2) {
                    helper.setTextColorRes(R.id.tv_order_status, com.alrevex.api.R.color.color_333333);
                } else if (item.status == 1) {
                    helper.setTextColorRes(R.id.tv_order_status, R.color.red);
                } else {
                    helper.setTextColorRes(R.id.tv_order_status, com.alrevex.api.R.color.color_999999);
                }
                TimeAxisVIew timeAxisVIew = (TimeAxisVIew) helper.getView(R.id.time_view);
                timeAxisVIew.setStatus(item.status);
                // The line style is checked by position: the first row gets 2, the last 1 and the
                // rest 0. Three rows give 2, 0, 1. A single row matches position 0 first, so it
                // gets 2.
                if (position == 0) {
                    timeAxisVIew.setShowLineStatus(2);
                } else if (position == mDataList.size() - 1) {
                    timeAxisVIew.setShowLineStatus(1);
                } else {
                    timeAxisVIew.setShowLineStatus(0);
                }
            }
        };
        mListView.setAdapter(mAdapter);

        // Runs before any data arrives, with mOrderStatus 1 and a null after-sale state, so no
        // button is added and the button row is hidden.
        setOrderStatusView();

        // A pull to refresh passes true, while the first load and the refresh event pass false.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderStatusList(true);
            }
        });
        getOrderStatusList(false);
    }

    /**
     * Receives the event that every successful action call below posts, so the status list is
     * loaded again after each change.
     */
    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void refreshOrderStauts(EventBusBean eventBusBean) {
        getOrderStatusList(false);
    }

    /**
     * Called with true from the swipe listener and with false from the first load and from
     * refreshOrderStauts.
     */
    private void getOrderStatusList(final boolean isRefresh) {

    }

    /**
     * Button actions; each button carries one value as its tag, and onClick switches on it.
     */
    public enum OrderOperate {
        CANCEL_ORDER, //取消订单
        PAY, //立即付款
        CONFIRM_ORDER, //确认接单
        CONFIRM_PICK_UP, //确认取货
        AGAIN_ORDER, //再来一单
        APPLY_REFUND,  //申请退款
        APPLY_CANCELED,  //售后已撤销

        DEAL_REFUND,  //商家端进入退款处理页面
        REFUNDING, //退款中
        REFUND_INFO, //退款信息
        REFUND_FINISH, //退款完成
        CONFIRM_SENT,  //确认送达
        TRACK,  //追踪（查看配送）
        CHANGE_STORE_SEND,  //改自己配送
        CONFIRM_RECEIPT, //确认收货
        CONFIRM_ARRIVE, //确认已取

        EVALUATE, //评价
    }

    /**
     * Parallel lists: index i pairs a title with its action. Adding order is left-to-right button
     * order, and the last entry is drawn red.
     */
    List<String>  operateNameList = new ArrayList<>();
    List<OrderOperate>  operateList = new ArrayList<>();
    /**
     * Adding to both lists together is what keeps their sizes equal, so showButton can index
     * btnOperate with the same i as btnText.
     */
    private void addOperate(String title, OrderOperate operate) {
        operateNameList.add(title);
        operateList.add(operate);
    }

    /**
     * Empties both lists together so they stay the same length.
     */
    private void clearOperate() {
        operateNameList.clear();
        operateList.clear();
    }

    /**
     * 显示订单状态操作按钮
     */
    private void setOrderStatusView() {
        // Emptied first so repeated calls, one per status change, do not stack old buttons.
        clearOperate();
        // When a sale order number and an after-sale state both exist, states 1, 2 and 3 decide
        // the buttons and return early. Other states fall through to the order-status switch.
        if (!StringUtil.isEmpty(mTakeoutSaleOrderNo) && mTakeoutAfterState != null) {
            // For states 1 and 3 there is exactly one button, chosen by view type and, for
            // merchants, by state.
            if (mTakeoutAfterState == 1 || mTakeoutAfterState == 3) {
                //退款中(售后申请中1, 售后拒绝3)
                if (mDetailType == 1) {
                    //用户端订单详情
                    addOperate("退款中", OrderOperate.REFUNDING);
                } else {
                    //商户端
                    if (mTakeoutAfterState == 1) {
                        //待处理
                        addOperate("处理退款", OrderOperate.DEAL_REFUND);
                    } else {
                        //已拒绝
                        addOperate("退款详情", OrderOperate.REFUND_INFO);
                    }
                }
                // Shows the single button and returns so the status switch cannot add more.
                showButton(operateNameList, operateList);
                return;
            } else if (mTakeoutAfterState == 2) {
                // 退款完成
                if (mDetailType == 1) {
                    //用户端订单详情
                    if (mOrderStatus == 29 && !isReview) {
                        // Added first so the red highlight stays on the last button. For status
                        // 29, not reviewed, the buttons are 评价, 退款完成 and 再来一单, and 再来一单 is red.
                        addOperate("评价", OrderOperate.EVALUATE);
                    }
                    addOperate("退款完成", OrderOperate.REFUND_FINISH);
                    addOperate("再来一单", OrderOperate.AGAIN_ORDER);;
                    showButton(operateNameList, operateList);
                    return;
                } else {
                    // A merchant with after-sale state 2 gets no buttons.
                    hideButtonLayout();
                    return;
                }
            }
        }

        // Reached when there is no after-sale record or its state is not 1, 2 or 3. Unlisted
        // statuses add nothing, and the button row is then hidden.
        switch (mOrderStatus) {
            case 7:
                // 退款完成
                if (mDetailType == 1) {
                    // Customer gets two buttons; the merchant branch gets only 退款详情.
                    addOperate("退款完成", OrderOperate.REFUND_FINISH);
                    addOperate("再来一单", OrderOperate.AGAIN_ORDER);
                } else {
                    addOperate("退款详情", OrderOperate.REFUND_INFO);
                }
                break;
            case 9:
                //退款中
                if (mDetailType == 1) {
                    //用户端订单详情
                    addOperate("退款中", OrderOperate.REFUNDING);
                } else {
                    addOperate("处理退款", OrderOperate.DEAL_REFUND);
                }
                break;
            case 22:
                //未付款 订单
                if (mDetailType == 1) {
                    // Only the customer has actions on an unpaid order; the merchant's lists stay
                    // empty.
                    addOperate("取消订单", OrderOperate.CANCEL_ORDER);
                    addOperate("立即付款", OrderOperate.PAY);
                }
                break;
            case 23:
                //待接单
                if (mDetailType == 1) {
                  addOperate("取消订单", OrderOperate.CANCEL_ORDER);
                  addOperate("再来一单", OrderOperate.AGAIN_ORDER);
              } else {
                  addOperate("确认接单", OrderOperate.CONFIRM_ORDER);
              }
              break;
            case 24:
                //已接单 订单
                if (mDetailType == 1) {
                    // An after-sale state of 0, 4 or 5 replaces 申请退款 with 售后已撤销, so the customer
                    // cannot apply again from here.
                    if (isRefundApplyFinish()) {
                        addOperate("售后已撤销", OrderOperate.APPLY_CANCELED);
                    } else {
                        addOperate("申请退款", OrderOperate.APPLY_REFUND);
                    }
                    addOperate("再来一单", OrderOperate.AGAIN_ORDER);
                } else {
                  //商家待配送取货
                  if ("1002".equals(mSmid)) {
                      addOperate("确认送达", OrderOperate.CONFIRM_SENT);
                  }
                  // "1002" adds CONFIRM_SENT. "1001" with no city order number adds
                  // CHANGE_STORE_SEND, and any city order number adds TRACK. For example, "1001"
                  // with an empty number gives only 改为商家配送, and "1001" with a number gives only
                  // 追踪.
                  if ("1001".equals(mSmid) && StringUtil.isEmpty(mCityOrderNumber)) {
                      addOperate("改为商家配送", OrderOperate.CHANGE_STORE_SEND);
                  }
                  if (!StringUtil.isEmpty(mCityOrderNumber)) {
                      addOperate("追踪", OrderOperate.TRACK);
                  }
              }
              break;
            case 25:
                if (mDetailType == 1) {
                    if (isRefundApplyFinish()) {
                        addOperate("售后已撤销", OrderOperate.APPLY_CANCELED);
                    } else {
                        addOperate("申请退款", OrderOperate.APPLY_REFUND);
                    }
                    addOperate("再来一单", OrderOperate.AGAIN_ORDER);
                } else {
                    // Merchant at status 25 gets only the pick-up confirmation.
                    addOperate("确认取货", OrderOperate.CONFIRM_PICK_UP);
                }
                break;
            case 26: {
                if (mDetailType == 1) {
                    // Unlike 24 and 25, here 售后已撤销 is added in front of the other buttons rather
                    // than in place of 申请退款.
                    if (isRefundApplyFinish()) {
                        addOperate("售后已撤销", OrderOperate.APPLY_CANCELED);
                    }
                    addOperate("确认收货", OrderOperate.CONFIRM_RECEIPT);
                    addOperate("再来一单", OrderOperate.AGAIN_ORDER);;
                }
                break;
            }
            case 27:
                if (mDetailType == 1) {
                    if (isRefundApplyFinish()) {
                        addOperate("售后已撤销", OrderOperate.APPLY_CANCELED);
                    }
                    // CONFIRM_ARRIVE uses the same handler as CONFIRM_RECEIPT in onClick.
                    addOperate("确认已取", OrderOperate.CONFIRM_ARRIVE);
                    addOperate("再来一单", OrderOperate.AGAIN_ORDER);
                }
                break;
            case 28:
                //顾客已取餐/已送达
                if (mDetailType == 1) {
                    // Customer can only order again; the merchant gets no buttons.
                    addOperate("再来一单", OrderOperate.AGAIN_ORDER);
                }
                break;
            case 29:
                if (mDetailType == 1) {
                    if (isRefundApplyFinish()) {
                        addOperate("售后已撤销", OrderOperate.APPLY_CANCELED);
                    }
                    // Evaluation is offered once; isReview true removes it, leaving 再来一单 as the
                    // red button.
                    if (!isReview) {
                        addOperate("评价", OrderOperate.EVALUATE);
                    }
                    addOperate("再来一单", OrderOperate.AGAIN_ORDER);;
                }
                break;
            default:
                break;
        }

        // No actions means the whole row is hidden rather than shown empty.
        if (ListUtils.isEmpty(operateNameList)) {
            hideButtonLayout();
        } else {
            showButton(operateNameList, operateList);
        }
    }

    /**
     * True only with a non-empty sale order number and an after-sale state of 0, 4 or 5. The null
     * check comes before the comparisons to avoid unboxing null.
     */
    private boolean isRefundApplyFinish() {
        return !StringUtil.isEmpty(mTakeoutSaleOrderNo) && mTakeoutAfterState != null &&
                (mTakeoutAfterState == 4 || mTakeoutAfterState == 0 ||  mTakeoutAfterState == 5);
    }

    private void hideButtonLayout() {
        mBtnLayout.setVisibility(View.GONE);
    }

    /**
     * 动态展示操作按钮，最后一个按钮为红色高亮
     * @param btnText
     * @param btnOperate
     */
    private void showButton(List<String> btnText, List<OrderOperate> btnOperate) {
        // Removes old buttons first, because this is called again after every refresh.
        mBtnLayout.removeAllViews();
        mBtnLayout.setVisibility(View.VISIBLE);
        if (!ListUtils.isEmpty(btnText)) {
            for (int i = 0; i < btnText.size(); i++) {
                int textColor = Color.parseColor("#333333");
                int bgResId = com.alrevex.api.R.drawable.app_btn_white_arc_selector;
                // Only the last index gets the red background and white text. With three buttons
                // the first two are white with 333333 text and the third is red.
                if (btnText.size() >= 1 && i == btnText.size()-1) {
                    bgResId = com.alrevex.api.R.drawable.app_btn_red_arc_selector;
                    textColor = Color.WHITE;
                }
                // The action is passed with the button, and onClick reads it back from the view
                // tag.
                Button button = OrderViewUtil.obtainButton(getActivity(), bgResId, textColor, btnText.get(i), btnOperate.get(i));
                // The fragment is the listener for every button, so all clicks go through onClick.
                button.setOnClickListener(this);
                LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A lone button wraps its text with a 160dp minimum width. Several buttons share
                // the row with weight 1, and every button after the first has a 10dp left margin.
                if (btnText.size() == 1) {
                    button.setMinWidth(DensityUtil.dp2px(getActivity(), 160.0F));
                } else {
                    btnLayoutParams.weight = 1;
                    if (i != 0) {
                        btnLayoutParams.leftMargin = DensityUtil.dp2px(getActivity(), 10.0F);
                    }
                }
                mBtnLayout.addView(button, btnLayoutParams);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every clicked view must carry an OrderOperate tag, because a switch on a null enum
        // throws NullPointerException.
        final OrderOperate tag = (OrderOperate) v.getTag();
        switch (tag) {
            case CANCEL_ORDER:
                //点击取消订单
                MBaseSimpleDialog cancelOrderDialog = new MBaseSimpleDialog(getActivity(), "", "确定取消订单？", "取消", "确定");
                cancelOrderDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                        cancelOrder();
                    }
                });
                cancelOrderDialog.show();
                break;
            case PAY:
                // Payment moves to another screen; the status here refreshes only through the
                // event or a pull.
                ActivityJumpManager.toTakeawayPayActivity(
                        getActivity(), mOrderId);
                break;
            case CONFIRM_ORDER:
                //商家确认接单
                String message = "本产品配送方式为：同城配送,确认后该单将自动同步至同城快递";
                if ("1002".equals(mSmid)) {
                    message = "本产品配送方式为：商家配送,请在60分钟内送达";
                }
                if ("1003".equals(mSmid)) {
                    message = "本产品配送方式为：到店自提顾客将上门自提，可联系买家确认上门时间";
                }
                // The order is confirmed only from the dialog's right button.
                MBaseSimpleDialog confirmOrderDialog = new MBaseSimpleDialog(getActivity(), "", message, "取消", "确定");
                confirmOrderDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                        confirmOrder();
                    }
                });
                confirmOrderDialog.show();
                break;
            case CONFIRM_PICK_UP:
                //商家确认取货
                MBaseSimpleDialog confirmPickUpDialog = new MBaseSimpleDialog(getActivity(), "", "用户已取货后才点击确认\n否则将受到系统处罚", "取消", "确定");
                confirmPickUpDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                        storeConfirmPickUp();
                    }
                });
                confirmPickUpDialog.show();
                break;
            case AGAIN_ORDER:
                //再来一单
                TakeawayShopGoodsListHelper.getPlaceOrderAgainInfo(mStoreId, mOrderId, getActivity(), new LoadingDialog(getActivity(), ""));
                break;
            case APPLY_REFUND:
                //申请退款
                MBaseThreeBtnDialog applyRefundDialog = new MBaseThreeBtnDialog(getActivity(), "", "商家已为你准备商品，确定取消订单？\n" +
                        "建议你优先联系商家协商，如因您自身原因导致的申请，商家和客服有权利拒绝", "取消", "联系商家取消", "在线申请退款");
                applyRefundDialog.setOnDialogClickListener(new MBaseThreeBtnDialog.OnDialogClickListener() {
                    @Override
                    public void onLeftBtnClick(View v, Dialog dialog) {

                    }

                    @Override
                    public void mCenterBtnClick(View v, Dialog dialog) {
                        // Without store phone entries a toast is shown instead of the call dialog.
                        if (!ListUtils.isEmpty(mPhoneList)) {
                            DialogUtil.showCallDailog(getActivity(),
                                    mPhoneList);
                        } else {
                            ToastUtil.showShort(getActivity(), "无店铺联系电话");
                        }
                    }

                    @Override
                    public void mRightBtnClick(View v, Dialog dialog) {
                        // Opens the refund form with the user-refund type and the current detail
                        // type.
                        ActivityJumpManager.toTakeawayApplyRefund(
                                getActivity(), mOrderId, mDetailType, TakeawayApplyRefundActivity.TAKEAWAY_USER_REFUND);
                    }
                });
                applyRefundDialog.show();
                break;
            // Five actions share one destination, the refund info page, with the sale order
            // number; mDetailType tells that page which side is viewing.
            case APPLY_CANCELED: // 售后已撤销
            case REFUND_INFO: // 退款信息
            case DEAL_REFUND: // 处理退款
            case REFUND_FINISH: // 退款完成
            case REFUNDING: //退款中
                //退款详情
                ActivityJumpManager.toTakeawayRefundInfo(getActivity(), mTakeoutSaleOrderNo, mDetailType);
                break;
            case CONFIRM_RECEIPT: // 确认收货
            // Both actions call userConfirmReceive at once, without a confirmation dialog.
            case CONFIRM_ARRIVE: // 确认已取
                //确认收货
                userConfirmReceive();
                break;
            case CONFIRM_SENT: //确认送达
                // The merchant's delivery confirmation also runs without a dialog.
                confirmDelivery();
                break;
            case TRACK: //追踪/查看配送
                // Opens tracking for this store and city order number, which setOrderStatusView
                // requires to be non-empty before offering TRACK.
                ExpressTrackActivity.gotoExpressTrackActivity(getActivity(), mStoreId, mCityOrderNumber);
                break;
            case CHANGE_STORE_SEND: //改自己配送
                // Changing to store delivery needs confirmation; only the right button calls
                // changeStoreShipMethod.
                MBaseSimpleDialog changeStoreShipMethodDialog = new MBaseSimpleDialog(getActivity(), "", "确认修改为商家配送吗？", "取消", "确定");
                changeStoreShipMethodDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                    }

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                        changeStoreShipMethod();
                    }
                });
                changeStoreShipMethodDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the phone-list shape used by mPhoneList: one map per number under key "num".
     * "123,456" gives two maps, "123" gives one, and null or empty gives an empty list.
     */
    private List<Map<String, Object>> getPhoneList(String phone) {
        List<Map<String, Object>> phones = new ArrayList<>();
        if (!TextUtils.isEmpty(phone)) {
            if (phone.contains(",")) {
                // String.split drops trailing empty parts, so "123," gives one entry, but a
                // leading comma keeps an empty first entry.
                List<String> strList = Arrays.asList(phone.split(","));
                for (String str : strList) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("num", str);
                    phones.add(map);
                }
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("num", phone);
                phones.add(map);
            }
        }
        return phones;
    }

    /**
     * 取消订单
     *
     */
    private void cancelOrder() {
        // Sends the detail type with the id, so the same call serves customer and merchant. The
        // loading dialog shows in onBefore and is dismissed in both outcomes.
        ApiManager.cancelOrder(mOrderId, mDetailType, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int i) {
                // The response may arrive after the fragment has left its activity; the check
                // skips UI work in that case.
                if (getActivity() != null) {
                    dismissLoadingDialog();
                    // Posting the refresh event reloads this fragment's list through
                    // refreshOrderStauts.
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                }
            }

            @Override
            public void onError(int i, @Nullable String errorMsg, int i1) {
                if (getActivity() != null) {
                    // Shows the server's error text and leaves the order view unchanged.
                    ToastUtil.showShort(getApplicationContext(), errorMsg);
                    dismissLoadingDialog();
                }
            }
        }, this);
    }

    /**
     * 商家确认接单
     *
     */
    private void confirmOrder() {
        // Same loading, guard and refresh flow as cancelOrder, but only the order id is sent.
        ApiManager.storeConfirmReceiveOrder(mOrderId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int i) {
                if (getActivity() != null) {
                    dismissLoadingDialog();
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                }
            }

            @Override
            public void onError(int i, @Nullable String errorMsg, int i1) {
                if (getActivity() != null) {
                    ToastUtil.showShort(getApplicationContext(), errorMsg);
                    dismissLoadingDialog();
                }
            }
        }, this);
    }

    /**
     * 用户确认收货
     *
     */
    private void userConfirmReceive() {
        // Serves both CONFIRM_RECEIPT and CONFIRM_ARRIVE, with the same loading and refresh
        // handling.
        ApiManager.userConfirmReceive(mOrderId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int i) {
                if (getActivity() != null) {
                    dismissLoadingDialog();
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                }
            }

            @Override
            public void onError(int i, @Nullable String errorMsg, int i1) {
                if (getActivity() != null) {
                    ToastUtil.showShort(getApplicationContext(), errorMsg);
                    dismissLoadingDialog();
                }
            }
        }, this);
    }

    /**
     * 商家确认送达
     *
     */
    private void confirmDelivery() {
        // Merchant delivery confirmation, reached from the CONFIRM_SENT button that mSmid "1002"
        // enables at status 24.
        ApiManager.storeConfirmDelivery(mOrderId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int i) {
                if (getActivity() != null) {
                    dismissLoadingDialog();
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                }
            }

            @Override
            public void onError(int i, @Nullable String errorMsg, int i1) {
                if (getActivity() != null) {
                    ToastUtil.showShort(getApplicationContext(), errorMsg);
                    dismissLoadingDialog();
                }
            }
        }, this);
    }

    /**
     * 商家修改商家自己配送
     *
     */
    public void changeStoreShipMethod() {
        // Called from the CHANGE_STORE_SEND dialog; the refresh it posts reloads the list after
        // the change.
        ApiManager.storeChangeStoreShipMethod(mOrderId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int i) {
                if (getActivity() != null) {
                    dismissLoadingDialog();
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                }
            }

            @Override
            public void onError(int i, @Nullable String errorMsg, int i1) {
                if (getActivity() != null) {
                    ToastUtil.showShort(getApplicationContext(), errorMsg);
                    dismissLoadingDialog();
                }
            }
        }, this);
    }

    /**
     * 商家确认取货
     */
    private void storeConfirmPickUp() {
        // Called from the CONFIRM_PICK_UP dialog for merchants at status 25, with the same
        // loading, guard and refresh handling.
        ApiManager.storeConfirmAcquire(mOrderId, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int i) {
                if (getActivity() != null) {
                    dismissLoadingDialog();
                    EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                }
            }

            @Override
            public void onError(int i, @Nullable String errorMsg, int i1) {
                if (getActivity() != null) {
                    ToastUtil.showShort(getApplicationContext(), errorMsg);
                    dismissLoadingDialog();
                }
            }
        }, this);
    }
}
