/*
 * Handles reminders about overdue orders through a lazily created singleton.
 * onClickTakeSelfOverTimeImMsg parses the JSON ext of a system notice. getOvertimeTakeselfOrder
 * asks the server for overdue self-pickup orders and, if there are any, shows a dialog through
 * showTipsDialog. Both paths reduce to a jump type from 1 to 8 passed to jumpToNextStep, which
 * opens a detail page for one order or a search or query list for several. The single dialog field
 * is shared by showTipsDialog and dismissTipsDialog.
 */
package com.normelin.ui.activities.takeaways.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.ui.activities.takeaways.SearchOrderKeyActivity;
import com.normelin.ui.activities.takeaways.TakeAwayQueryOrderActivity;
import com.normelin.ui.activities.takeaways.order.TakeawayPersonalOrderDetailActivity;
import com.normelin.ui.activities.takeaways.order.TakeawayStoreOrderDetailActivity;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.verification.OvertimeTakeselfOrderResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 超时订单提醒
 */
public class TakeAwayOverTimeOrderTipsOperation {
    private static TakeAwayOverTimeOrderTipsOperation takeAwayOverTimeOrderTipsOperation;
    /**
     * Set by showTipsDialog and cleared by dismissTipsDialog; a second showTipsDialog replaces the
     * reference without closing the earlier dialog.
     */
    private MBaseSimpleDialog mBaseSimpleDialog = null;

    private TakeAwayOverTimeOrderTipsOperation() {
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both passed the outer check from creating two instances.
     */
    public static TakeAwayOverTimeOrderTipsOperation getInstance() {
        if (takeAwayOverTimeOrderTipsOperation == null) {
            synchronized (TakeAwayOverTimeOrderTipsOperation.class) {
                if (takeAwayOverTimeOrderTipsOperation == null) {
                    takeAwayOverTimeOrderTipsOperation = new TakeAwayOverTimeOrderTipsOperation();
                }
            }
        }
        return takeAwayOverTimeOrderTipsOperation;
    }

    /**
     * 处理自提超时单im推送
     * orderType==0 超时外卖单，orderType==1 超时自提单；storeid为空的是个人订单；
     * 一个订单跳转到详情，多个订单跳转到搜索列表页
     *
     * @param mContext 上下文
     * @param bean     bean
     */
    public void onClickTakeSelfOverTimeImMsg(Context mContext, SystemNoticeBean bean) {
        try {
            String extStr = bean.getExt();
            // ext carries the JSON payload; an empty ext means there is nothing to open.
            if (StringUtil.isEmpty(extStr))
                return;
            // A missing orderType counts as 0, a takeaway order; jumpType -1 matches no case in
            // jumpToNextStep.
            int orderType = 0;
            int jumpType = -1;
            String storeId = null;
            String orderIds = null;
            JSONObject jsonObject = new JSONObject(extStr);
            if (jsonObject.has("orderType"))
                orderType = jsonObject.getInt("orderType");
            if (jsonObject.has("storeid"))
                storeId = jsonObject.getString("storeid");
            // For an array value, org.json returns the array's JSON text here; this stays the
            // value passed on when there are several ids.
            if (jsonObject.has("orderids"))
                orderIds = jsonObject.getString("orderids");
            // A notice without orderids opens nothing.
            if (!jsonObject.has("orderids")) {
                return;
            }
            // If orderids is not a JSON array this throws, and the catch below drops the notice.
            JSONArray jsonArray = jsonObject.getJSONArray("orderids");
            // An empty array skips everything, so no page opens.
            if (jsonArray != null && jsonArray.length() > 0) {
                // One id gives a detail jump: orderType 1 gives 2 with no storeid or 4 with a
                // storeid, and any other type gives 1 or 3. For example, one id, orderType 1 and
                // storeid "s1" give 4.
                if (jsonArray.length() == 1) {
                    orderIds = jsonArray.getString(0);
                    if (orderType == 1) {
                        jumpType = TextUtils.isEmpty(storeId) ? 2 : 4;
                    } else {
                        jumpType = TextUtils.isEmpty(storeId) ? 1 : 3;
                    }
                } else {
                    // Several ids give a list jump on the same pattern, shifted by 4: orderType 1
                    // gives 6 or 8, and any other type gives 5 or 7.
                    if (orderType == 1) {
                        jumpType = TextUtils.isEmpty(storeId) ? 6 : 8;
                    } else {
                        jumpType = TextUtils.isEmpty(storeId) ? 5 : 7;
                    }
                }
                if (!TextUtils.isEmpty(orderIds))
                    jumpToNextStep(mContext, orderIds, jumpType);
            }
        } catch (Exception e) {
            // Any JSON or null error while reading the notice is logged and the click is ignored.
            e.printStackTrace();
        }
    }

    /**
     * @description：获取超时自提订单
     */
    public void getOvertimeTakeselfOrder(final Context context, String storeId, final boolean isTakeawayStore) {
        TakeAwayGoodsManageApi.getOvertimeTakeselfOrder(storeId, new BaseMetaCallBack<OvertimeTakeselfOrderResponse>() {
            @Override
            public void onSuccess(OvertimeTakeselfOrderResponse obj, int code) {
                // A null response or body shows nothing.
                if (obj != null && obj.getBody() != null) {
                    int orderNum = obj.getBody().getOverdueOrderNum();
                    String orderid = obj.getBody().getOrderid();
                    String orderids = obj.getBody().getOrderids();
                    String warningMsg = obj.getBody().getWarningMsg();
                    // Zero overdue orders means no dialog.
                    if (orderNum == 0) {
                        return;
                    }
                    // A single overdue order uses the orderid field, and more than one uses the
                    // orderids field.
                    if (orderNum == 1) {
                        showTipsDialog(context, isTakeawayStore, orderNum, orderid, warningMsg);
                    } else {
                        showTipsDialog(context, isTakeawayStore, orderNum, orderids, warningMsg);
                    }

                }
            }

            @Override
            public void onError(int status, String msg, int code) {
                // A failed request only shows the server's message as a toast.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, this);

    }

    /**
     * 显示超时未自提订单提示弹框
     *
     * @param mContext        cont
     * @param isTakeawayStore 是否外卖店铺
     * @param orderNum        订单数量
     * @param orderIds        订单id
     * @param msg             显示信息
     */
    private void showTipsDialog(final Context mContext, final boolean isTakeawayStore, final int orderNum, final String orderIds, String msg) {
        // Each call builds a fresh dialog and stores it in the shared field.
        mBaseSimpleDialog = new MBaseSimpleDialog(mContext);
        mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
        mBaseSimpleDialog.setMessage(msg);
        mBaseSimpleDialog.setMessageGravity(Gravity.LEFT);
        mBaseSimpleDialog.setLeftBtnText("取消");
        mBaseSimpleDialog.setRightBtnText("查看订单");
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                // Both buttons clear the dialog first, so it does not stay above the page that
                // opens next.
                dismissTipsDialog();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                dismissTipsDialog();
                // The jump type comes from the count and the store flag. One order gives 4 for a
                // takeaway store or 3 otherwise, and more than one gives 8 or 7. For example,
                // orderNum 3 with isTakeawayStore false gives 7, which opens
                // SearchOrderKeyActivity.
                int typeValue = 0;
                if (orderNum == 1) {
                    typeValue = isTakeawayStore ? 4 : 3;
                } else {
                    typeValue = isTakeawayStore ? 8 : 7;
                }
                jumpToNextStep(mContext, orderIds, typeValue);
            }
        });
        mBaseSimpleDialog.show();
    }

    /**
     * 跳转到下一页
     *
     * @param mContext  上下文
     * @param orderIds  订单id
     * @param jumpType  1~4 进入订单详情，5~8 进入订单搜索列表
     */
    private void jumpToNextStep(Context mContext, String orderIds, int jumpType) {
        Intent intent = new Intent();
        // Types 1 to 4 open a detail page for one id, types 5 to 7 open SearchOrderKeyActivity,
        // and type 8 opens TakeAwayQueryOrderActivity with the ids; any other value, such as -1,
        // opens nothing.
        switch (jumpType) {
            case 1:
                //进入外卖订单详情
                intent.setClass(mContext, OrderIntoOrderDetailActivity.class);
                // Types 1 and 3 share OrderIntoOrderDetailActivity and are told apart by the type
                // extra, 1 or 2, under the key "orderId"; types 2 and 4 use the key "order_id"
                // instead.
                intent.putExtra("type", 1);
                intent.putExtra("orderId", orderIds);
                mContext.startActivity(intent);
                break;
            case 2:
                //进入自提订单详情
                intent.setClass(mContext, TakeawayPersonalOrderDetailActivity.class);
                intent.putExtra("order_id", orderIds);
                mContext.startActivity(intent);
                break;
            case 3:
                intent.setClass(mContext, OrderIntoOrderDetailActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("orderId", orderIds);
                mContext.startActivity(intent);
                break;
            case 4:
                intent.setClass(mContext, TakeawayStoreOrderDetailActivity.class);
                intent.putExtra("order_id", orderIds);
                mContext.startActivity(intent);
                break;

            case 5:
                SearchOrderKeyActivity.gotoSearchOrderActivity(mContext, 1, false, orderIds);
                break;
            case 6:
                SearchOrderKeyActivity.gotoSearchOrderActivity(mContext, 1, true, orderIds);
                break;

            case 7:
                SearchOrderKeyActivity.gotoSearchOrderActivity(mContext, 2, false, orderIds);
                break;
            case 8:
                intent.setClass(mContext, TakeAwayQueryOrderActivity.class);
                intent.putExtra("take_self_overtime_orderids", orderIds);
                mContext.startActivity(intent);
                break;

        }
        // The type is logged even when no case matched.
        Logger.t("Test").e("跳转类型：" + jumpType);
    }

    public void dismissTipsDialog() {
        if (null != mBaseSimpleDialog && mBaseSimpleDialog.isShowing()) {
            mBaseSimpleDialog.dismiss();
        }
        // The field is cleared even if the dialog was not showing, so a later call does nothing.
        mBaseSimpleDialog = null;
    }
}
