/*
 * Shows the order notices stored for one sender and lets the user open or delete them. The notices
 * come from the chat database by sender id into orderNoticeList, which also backs the adapter. The
 * list is loaded once on create and again whenever an "order_notice_broadcast" event arrives. A
 * tap routes a notice by its message type to a takeaway, refund, order-list, store-list or
 * order-detail screen. A long press opens a one-item dialog whose action deletes the notice in the
 * database and then from the list, refreshing the adapter after each change.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.adapter.ChatOrderNoticeListAdapter;
import com.normelin.royal.chat.bean.OrderNoticeBean;
import com.normelin.royal.chat.db.ChatDBRxManagerImpl;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.cityexpress.CityExpressListOfStoreActivity;
import com.alrevex.dialog.common.MBaseCenterDialog;
import com.alrevex.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class ChatOrderNoticeListActivity extends ChatBaseActivity {
    /**
     * Intent extra key that obtainIntent writes and onCreate reads, so both sides must use this
     * same constant.
     */
    private static final String SENDER_ID = "senderId";

    private MBaseCenterDialog dialog;
    private ChatTopView topbar;
    private ListView lvOrderNotice;
    private ChatOrderNoticeListAdapter mAdapter;
    /**
     * Backing list handed to the adapter in initData; it is only changed in place (cleared,
     * refilled, items removed), so the adapter always sees the same instance.
     */
    private List<OrderNoticeBean> orderNoticeList = new ArrayList<>();
    private String senderId;

    /**
     * Builds the launch intent; the sender id it carries is required, because onCreate finishes
     * the activity when it is empty.
     */
    public static Intent obtainIntent(Context ctx, String senderId) {
        Intent intent = new Intent(ctx, ChatOrderNoticeListActivity.class);
        intent.putExtra(SENDER_ID, senderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.chat_order_notice_list_activity);
        senderId = getIntent().getStringExtra(SENDER_ID);
        // With no sender id there is nothing to query, so the activity closes before any view is
        // bound and initView and initData never run.
        if (AppTools.isEmpty(senderId)) {
            finish();
            return;
        }
        // initView must run first because initData uses topbar and lvOrderNotice, which it looks
        // up.
        initView();
        initData();
    }

    private void initView() {
        topbar = (ChatTopView) findViewById(R.id.topbar);
        lvOrderNotice = (ListView) findViewById(R.id.lv_order_notice);

        lvOrderNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes orderNoticeList directly, which matches the rows because the
                // adapter is built on that same list.
                OrderNoticeBean bean = orderNoticeList.get(position);
                clickItemJump(bean);
            }
        });
        lvOrderNotice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int selPos, long id) {
                final OrderNoticeBean selBean = orderNoticeList.get(selPos);
                dialog = new MBaseCenterDialog(ChatOrderNoticeListActivity.this);
                dialog.addItemView("删除");
                dialog.setOnMBaseCenterDialogItemOnClick(new MBaseCenterDialog.OnMBaseCenterDialogItemOnClick() {
                    @Override
                    public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                        // The dialog can outlive a reload, so the notice is taken at long-press
                        // time. After a reload the row at selPos may be a different notice.
                        deleteItem(selBean);
                    }
                });
                dialog.show();
                // Returning true consumes the long press so the ordinary item click is not also
                // fired.
                return true;
            }
        });
    }

    private void initData() {
        // Title is the sender's name from the chat cache, looked up by senderId with an empty
        // first argument.
        topbar.setTitle(ChatCacheUtil.getInstance().getName("", senderId));
        mAdapter = new ChatOrderNoticeListAdapter(this, orderNoticeList);
        lvOrderNotice.setAdapter(mAdapter);
        // First load from the database; orderNoticeReceived repeats the same load for later
        // updates.
        initListByRx();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 删除Item
     *
     * @param bean 要删除的通知
     */
    public void deleteItem(final OrderNoticeBean bean) {
        // Deletes by the notice's message sequence number; the row leaves the in-memory list only
        // inside the consumer, after the database call has emitted.
        if (bean == null) {
            return;
        }
        ChatDBRxManagerImpl.getIntance()
                .deleteOrderNoticeByMsgSeq(bean.getMsgSeq())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The emission can arrive after the user has left, so the list and adapter
                        // are left alone once the activity is finishing.
                        if (!isFinishing()) {
                            // List.remove(Object) drops the first element equal to bean, or
                            // nothing if no element matches.
                            orderNoticeList.remove(bean);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void clickItemJump(OrderNoticeBean bean) {
        if (bean == null) {
            return;
        }
        // Bad JSON in ext, or a missing key read with getInt, throws inside this block and is
        // caught below, so that click simply opens nothing.
        try {

            // Grab-order notices have no target screen, so a tap on them does nothing.
            if (SystemMsgTypeUtil.grabOrderType.equals(bean.getMsgType())) {
                return;
            } else if ("applyRefundTakeAwayOrder".equals(bean.getMsgType())) {// 申请退款外卖消息
                // An empty ext still opens the refund screen, with an empty order number and mode
                // 2.
                String takeoutSorderNo = StringUtil.isEmpty(bean.getExt())
                        ? "" : new JSONObject(bean.getExt()).optString("takeout_sorder_no");
                ActivityJumpManager.toTakeawayRefundInfo(this, takeoutSorderNo, 2);
            } else if ("reminderTakeAwayOrder".equals(bean.getMsgType())
                    || "cancelPayTakeAwayOrder".equals(bean.getMsgType())) {// 外卖催单、外卖下单未支付
                ActivityJumpManager.toTakeawayOrderDetails(this, bean.getOrderId(), 2, "");
            } else if (SystemMsgTypeUtil.dispatchType.equals(bean.getMsgType())) {// 配送服务消息
                if (!StringUtil.isEmpty(bean.getExt())) {
                    JSONObject object = new JSONObject(bean.getExt());
                    // Only type 1 opens the order list (arguments 1 and 3); type 2 and any other
                    // value open nothing.
                    int type = object.getInt("type");
                    if (type == 1) {
                        ActivityJumpManager.toMyOrdersActivity(this, 1, 3);
                    } else if (type == 2) {
                        return;
                    }
                }
            } else if (SystemMsgTypeUtil.payMoneyType.equals(bean.getMsgType())) {
                Intent intent = new Intent(ChatOrderNoticeListActivity.this, CityExpressListOfStoreActivity.class);
                startActivity(intent);
            } else if (SystemMsgTypeUtil.takeAwayOrder.equals(bean.getMsgType())
                    || "newTakeAwayOrder".equals(bean.getMsgType())
                    || "sellerAutoTakeOrder".equals(bean.getMsgType())) {// 外卖订单&&自提系统消息
                String takeoutSorderNo = "";
                if (!StringUtil.isEmpty(bean.getExt())) {
                    JSONObject object = new JSONObject(bean.getExt());
                    // For these order notices the order number is read from the "name" key of ext,
                    // not from "takeout_sorder_no".
                    takeoutSorderNo = object.optString("name");
                }
                // Sale type 0 maps to 2; null or any other value maps to 1. For example, saletype
                // 3 gives type 1.
                int type = bean.getSaletype() != null && bean.getSaletype().intValue() == 0 ? 2 : 1;
                ActivityJumpManager.toTakeawayOrderDetails(this, bean.getOrderId(), type, takeoutSorderNo);
            } else if (SystemMsgTypeUtil.takeAwayRefund.equals(bean.getMsgType())) {// 外卖退款单消息
                // Unlike the apply-refund case above, nothing opens when ext is empty.
                if (!StringUtil.isEmpty(bean.getExt())) {
                    JSONObject object = new JSONObject(bean.getExt());
                    String takeoutSorderNo = object.optString("takeout_sorder_no");
                    int type = bean.getSaletype() != null && bean.getSaletype().intValue() == 0 ? 2 : 1;
                    ActivityJumpManager.toTakeawayRefundInfo(this, takeoutSorderNo, type);
                }
            } else {
                // Fallback for all other message types, which needs an order id to open the order
                // detail screen.
                if (AppTools.isEmptyString(bean.getOrderId())) {
                    return;
                }
                Intent intent = new Intent(this, OrderIntoOrderDetailActivity.class);
                int type = bean.getSaletype() != null && bean.getSaletype().intValue() == 0 ? 2 : 1;
                intent.putExtra("type", type);
                intent.putExtra("orderId", bean.getOrderId());
                startActivity(intent);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The event payload is ignored; any post with this tag reloads the whole list from the
     * database.
     */
    @Subscriber(tag = "order_notice_broadcast")
    public void orderNoticeReceived(String event) {
        initListByRx();
    }

    /**
     * 从数据库获取列表,并刷新Adapter
     */
    private void initListByRx() {
        ChatDBRxManagerImpl.getIntance()
                .getOrderNoticeListBySenderId(senderId)
                .subscribe(new Consumer<List<OrderNoticeBean>>() {
                    @Override
                    public void accept(List<OrderNoticeBean> noticeBeanList) throws Exception {
                        if (!isFinishing()) {
                            // Clearing and refilling in place keeps the adapter bound to the same
                            // list object.
                            orderNoticeList.clear();
                            orderNoticeList.addAll(noticeBeanList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
