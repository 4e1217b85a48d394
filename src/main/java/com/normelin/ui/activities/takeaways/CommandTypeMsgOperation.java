/*
 * Handles command messages from a connection. Each message is posted to the main thread, then
 * dispatched by its type. The auto-refresh type broadcasts a refresh event for every store; the
 * order types play a sound prompt only for takeaway stores and then post order refresh events. One
 * lazily created instance owns the main-thread Handler.
 */
package com.normelin.ui.activities.takeaways;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.OrderMsgTypeUtil;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumePlayUtil;
import com.alrevex.core.config.EventBusBean;

import org.simple.eventbus.EventBus;

/**
 * 聊天长连接收到的指令消息（operation=command）：外卖门店的新订单、取消、退款、催单提醒与自动接单刷新。
 */
public class CommandTypeMsgOperation {

    /**
     * volatile together with the double check in getInstance, so other threads see a fully built
     * instance.
     */
    private static volatile CommandTypeMsgOperation instance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private CommandTypeMsgOperation() {
    }

    public static CommandTypeMsgOperation getInstance() {
        if (instance == null) {
            synchronized (CommandTypeMsgOperation.class) {
                if (instance == null) {
                    instance = new CommandTypeMsgOperation();
                }
            }
        }
        return instance;
    }

    public void onCommandTypeMsgReceived(final SendMsgBeanNew smbn) {
        // Messages without a type are dropped before anything is posted.
        if (smbn == null || TextUtils.isEmpty(smbn.getMsgtype())) {
            return;
        }
        // 提示音与弹窗要在主线程处理
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleCommand(smbn);
            }
        });
    }

    private void handleCommand(SendMsgBeanNew smbn) {
        RoyalApplication app = RoyalApplication.getInstance();
        String msgType = smbn.getMsgtype();
        // This type is checked before the takeaway-store test, so it refreshes on every store and
        // never plays a sound.
        if (OrderMsgTypeUtil.REFRESH_AUTO_TAKEAWAY_ORDER.equals(msgType)) {
            EventBus.getDefault().post(new EventBusBean("key_takeaway_order_auto_refresh"), "tag_takeaway_order_auto_refresh");
            refreshOrders();
            return;
        }
        if (!app.isTakeAwayStore()) {
            return;
        }
        if (OrderMsgTypeUtil.NEW_TAKEAWAY_ORDER.equals(msgType)) {
            // The message content is spoken when present; otherwise a default new-order prompt is
            // used.
            String tips = !TextUtils.isEmpty(smbn.getContent()) ? smbn.getContent() : "您有新的外卖订单，请及时处理";
            TakeAwayVolumePlayUtil.getInstance().playAutoTakeAwayOrder(app, tips);
        } else if (OrderMsgTypeUtil.CANCEL_PAY_TAKEAWAY_ORDER.equals(msgType)) {
            TakeAwayVolumePlayUtil.getInstance().playCancleTakeAwayOrder(app);
        } else if (OrderMsgTypeUtil.APPLY_REFUND_TAKEAWAY_ORDER.equals(msgType)) {
            TakeAwayVolumePlayUtil.getInstance().playApplyRefundTips(app);
        } else if (OrderMsgTypeUtil.REMINDER_TAKEAWAY_ORDER.equals(msgType)) {
            TakeAwayVolumePlayUtil.getInstance().playRemindTips(app);
        } else {
            // Unrecognised types return without posting refresh events.
            return;
        }
        refreshOrders();
    }

    private void refreshOrders() {
        // Subscribers must use these exact tags: one refreshes order status, the other refreshes
        // the tab counts.
        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
        EventBus.getDefault().post("updateTabNum", "tag_takeaway_newtab_refresh");
    }
}
