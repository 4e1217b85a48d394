/*
 * Binds each takeaway order from a query result to a list row: customer name and address, serial
 * number, order time, expected income, refund amount, status text, avatar and a row of state
 * buttons. convert resets each view it touches because row views are recycled. A row tap opens the
 * order details, and the failed-publish label opens the balance tip dialog. State buttons report
 * to the ITakeAwayCallbck set through setiTakeAwayCallbck, which must be set before rows bind.
 */
package com.normelin.ui.adapters.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.ChattingActivityJumpManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.OrderViewUtil;
import com.normelin.ui.activities.takeaways.TakeawayOnClickListener;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TakeawayOrderQueryAdapter extends QuickAdapter<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> {

    ITakeAwayCallbck iTakeAwayCallbck;

    public TakeawayOrderQueryAdapter(Context context, int layoutResId,
                                     List<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> data) {
        super(context, layoutResId, data);
    }

    /**
     * Call this before rows bind, because each state button listener captures the value current at
     * bind time.
     */
    public void setiTakeAwayCallbck(ITakeAwayCallbck iTakeAwayCallbck) {
        this.iTakeAwayCallbck = iTakeAwayCallbck;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final TakeawayOrderResponse.BodyBean.TakeawayOrderBean item, int position) {

        helper.getView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes debtAmount as a string in the argument slot that the new-order adapter
                // fills with sellerPayFareAll.
                ActivityJumpManager.toTakeawayStoreOrderDetails(getContext(), item.orderid, String.valueOf(item.debtAmount), item.user_nickname);

            }
        });

        if (item.orderShipInfo != null) {
            helper.setText(R.id.tvCustomName, item.orderShipInfo.consignee);
            helper.setText(R.id.tvDistributionAdress, item.orderShipInfo.addr);
        } else {
            // 无收货信息时显示昵称，其次手机号
            String name = "";
            // The fallback order is nickname, then phone, then an empty string. For example, an
            // order with no nickname but a phone number shows the phone.
            if (StringUtil.isEmpty(item.user_nickname)) {
                if (StringUtil.isEmpty(item.user_phone)) {
                    name = "";
                } else {
                    name = item.user_phone;
                }
            } else {
                name = item.user_nickname;
            }

            helper.setText(R.id.tvCustomName, name);
            // The address is cleared so that a recycled row does not show the previous order's
            // address.
            helper.setText(R.id.tvDistributionAdress, "");
        }
        helper.setVisible(R.id.tv_serial_num, !AppTools.isEmptyString(item.serial_num));
        helper.setText(R.id.tv_serial_num, "#" + item.serial_num);

        helper.setText(R.id.tvOrderTime,
                "下单时间: " + TimeUtil.getDateAndSecondFromMillisecond(item.catchtime));
        helper.setText(R.id.tvExpectedComein, "预计收入: ¥ " + item.sellExpectedIncome);
        helper.setText(R.id.tvOrderRefundMoney, "退款金额: ¥ " + item.orderRefundMoney);
        // The refund line hides when the value is empty or exactly "0". Any other text, such as
        // "12.5", shows with the ¥ prefix.
        helper.setVisible(R.id.tvOrderRefundMoney,
                !(StringUtil.isEmpty(item.orderRefundMoney) || "0".equals(item.orderRefundMoney)));
        helper.setText(R.id.tvOrderStateName, item.status);
        helper.setImageUrl(R.id.ivUserIcon, item.user_photo, R.drawable.no_image);

        // The address block hides only when sendway exactly equals the pickup label. sendway must
        // be non-null, or this line throws.
        helper.setVisible(R.id.ll_take_away_address, !item.sendway.equals("到店自提"));

        helper.setVisible(R.id.tv_publish_failed_state, item.deliverSendStatus);
        helper.setOnClickListener(R.id.tv_publish_failed_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderTipDialog();
            }
        });

        // Uses the same state-button logic as the new-order list, called with the last flag false.
        ArrayList<OrderViewUtil.NewOrderStateBean> stateBeans = OrderViewUtil.getTakeAway2ShopOrderStateBeans(getContext(), item.osid, item.smid, item.takeout_sorder_no, item.takeout_afterState, item.is_review, item.ticket_state, false);
        LinearLayout layoutOrderState = (LinearLayout) helper.getView(R.id.layoutOrderState);
        int count = layoutOrderState.getChildCount();
        if (stateBeans != null && stateBeans.size() > 0) {
            layoutOrderState.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.bottomDivider, true);

            // len is the smaller of the bean count and the child count: three beans with two
            // children show two buttons. All children are hidden first so recycled rows show no
            // stale buttons.
            int len = stateBeans.size() > count ? count : stateBeans.size();
            for (int i = 0; i < count; i++) {
                layoutOrderState.getChildAt(i).setVisibility(View.GONE);
            }
            for (int i = 0; i < len; i++) {
                View view = layoutOrderState.getChildAt(i);
                if (view != null && view instanceof TextView) {
                    TextView tv = (TextView) layoutOrderState.getChildAt(i);
                    tv.setVisibility(View.VISIBLE);
                    OrderViewUtil.NewOrderStateBean bean = stateBeans.get(i);
                    tv.setText(bean.text);
                    tv.setTextColor(RoyalApplication.getInstance().getResources().getColor(bean.color));
                    tv.setBackgroundResource(bean.bg);
                    tv.setTag(bean.orderTag);
                    tv.setOnClickListener(new TakeawayOnClickListener(
                            position, iTakeAwayCallbck));
                }
            }
        } else {
            layoutOrderState.setVisibility(View.GONE);
            helper.setVisible(R.id.bottomDivider, false);
            for (int i = 0; i < count; i++) {
                layoutOrderState.getChildAt(i).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Creates a fresh dialog per tap, explaining that the city express order failed to publish for
     * lack of balance. The right button opens the store's city express list.
     */
    private void showOrderTipDialog() {

        MBaseSimpleDialog dialog = new MBaseSimpleDialog(context, "为何快递单发布失败？", "由于您余额不足，同城快递单发布失败，请前往同城快递中补足快递酬劳，即可成功发布。", "我知道了", "查看");
        dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                //前往同城快递
                ChattingActivityJumpManager.toCityExpressListOfStoreActivity(context);

            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {


            }
        });
        dialog.setCanceledOnTouchOutsides(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
