/*
 * Binds each takeaway order detail to one reusable list row: customer and address, fees, delivery
 * and reminder lines, a collapsible goods list, a gift list and a row of state buttons. convert
 * runs on every bind and resets each view it touches, because row views are recycled between
 * orders. The nested goods and gift ListViews get an adapter on the first bind of a row view and
 * are refilled on later binds. The collapsed state of the goods section is kept in each bean's
 * isNeedHide, so it survives recycling. State button clicks go to the ITakeAwayCallbck set through
 * setiTakeAwayCallbck.
 */
package com.normelin.ui.adapters.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.normelin.ui.dialogs.takeaway.TakeawayTipDialog;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.bean.takeaway.neworder.TakeawayNewOrderDetailResponse;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TakeawayNewOrderAdapter extends QuickAdapter<TakeawayNewOrderDetailResponse.OrderDetailBean> {

    /**
     * Call this before rows are bound, because each state button listener captures the field's
     * value at bind time. Rows bound earlier keep the older callback, which may be null.
     */
    public void setiTakeAwayCallbck(ITakeAwayCallbck iTakeAwayCallbck) {
        this.iTakeAwayCallbck = iTakeAwayCallbck;
    }

    ITakeAwayCallbck iTakeAwayCallbck;

    boolean isNewTakeaway = false;

    /**
     * The same list that is passed to the superclass. convert reads and writes isNeedHide through
     * it by row position.
     */
    List<TakeawayNewOrderDetailResponse.OrderDetailBean> data;

    public TakeawayNewOrderAdapter(Context context, int layoutResId,
                                   List<TakeawayNewOrderDetailResponse.OrderDetailBean> data, boolean isNewTakeaway) {
        super(context, layoutResId, data);
        this.data = data;
        this.isNewTakeaway = isNewTakeaway;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final TakeawayNewOrderDetailResponse.OrderDetailBean item, final int position) {
        // Tapping anywhere on the row opens the order details, passing sellerPayFareAll converted
        // to a string.
        helper.getView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityJumpManager.toTakeawayStoreOrderDetails(getContext(),
                        item.orderid, String.valueOf(item.sellerPayFareAll), item.user_nickname);
            }
        });


        helper.setText(R.id.tvSubTotalPrice, "¥ " + item.subtotal);

        // The text is set even when the view is hidden, so an empty serial number leaves the view
        // hidden whatever it reads.
        helper.setVisible(R.id.tv_serial_num, !AppTools.isEmptyString(item.serial_num));
        helper.setText(R.id.tv_serial_num, "#" + item.serial_num);

        helper.setVisible(R.id.tv_goods_remark, !AppTools.isEmptyString(item.remark));
        helper.setText(R.id.tv_goods_remark, "备注：" + item.remark);
        helper.setText(R.id.tvorderXuoshiNo, "单号：" + item.orderid);
        helper.setText(R.id.tvOrderDistributionType,
                OrderViewUtil.getSendWayName(item.smid));
        if (item.orderShipInfo != null) {
            helper.setText(R.id.tvReceiver, "收货人:"
                    + item.orderShipInfo.consignee);
            // A consignee_sex of "0" shows the title for men and "1" the title for women. Any
            // other non-empty value shows the not-filled label, and an empty value hides the view.
            if (!AppTools.isEmptyString(item.orderShipInfo.consignee_sex)) {
                helper.setVisible(R.id.tv_receiver_sex, true);
                if (item.orderShipInfo.consignee_sex.equals("0")) {
                    helper.setText(R.id.tv_receiver_sex, "先生");
                } else if (item.orderShipInfo.consignee_sex.equals("1")) {
                    helper.setText(R.id.tv_receiver_sex, "女士");
                } else {
                    helper.setText(R.id.tv_receiver_sex, "未填");
                }

            } else {
                helper.setVisible(R.id.tv_receiver_sex, false);
            }
            helper.setText(R.id.tvOrderNum,
                    item.orderShipInfo.tel);
            helper.setText(R.id.tvAdress,
                    "收货地址:" + item.orderShipInfo.addr);
        } else {
            // Without shipping info the labels keep only their prefixes and the phone is cleared,
            // so a recycled row shows nothing from a previous order.
            helper.setText(R.id.tvReceiver, "收货人:");
            helper.setVisible(R.id.tv_receiver_sex, false);
            helper.setText(R.id.tvOrderNum, "");
            helper.setText(R.id.tvAdress, "收货地址:");
        }
        helper.setText(R.id.tvOrderComeIn, "¥ " + item.sellExpectedIncome);

        // The failed-publish label shows only when deliverSendStatus is true, and tapping it opens
        // the balance tip dialog.
        helper.setVisible(R.id.tv_publish_failed_state, item.deliverSendStatus);
        helper.setOnClickListener(R.id.tv_publish_failed_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderTipDialog();
            }
        });

        helper.setVisible(R.id.ll_goods_info, !data.get(position).isNeedHide);
        // Stores isNeedHide on the arrow as its tag and reads it straight back, so click equals
        // the bean's flag. The down arrow marks a collapsed section and the up arrow an expanded
        // one.
        helper.getView(R.id.iv_arrow_goods_info).setTag(data.get(position).isNeedHide);
        boolean click = (boolean) helper.getView(R.id.iv_arrow_goods_info).getTag();
        ((ImageView) helper.getView(R.id.iv_arrow_goods_info)).setImageResource(click ? R.drawable.arrow_down1 : R.drawable.arrow_up2);
        helper.setOnClickListener(R.id.iv_arrow_goods_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the section: a tag of false (expanded) sets isNeedHide to true and hides
                // the goods block. Writing to the bean rather than to the view keeps the choice
                // when this row view is reused for another position.
                boolean click = (boolean) helper.getView(R.id.iv_arrow_goods_info).getTag();
                data.get(position).isNeedHide = !click;
                if (data.get(position).isNeedHide) {
                    helper.setVisible(R.id.ll_goods_info, false);
                } else {
                    helper.setVisible(R.id.ll_goods_info, true);
                }

                // The tag and icon are refreshed so that the next tap reads the new state.
                helper.getView(R.id.iv_arrow_goods_info).setTag(data.get(position).isNeedHide);
                ((ImageView) helper.getView(R.id.iv_arrow_goods_info)).setImageResource(data.get(position).isNeedHide ? R.drawable.arrow_down1 : R.drawable.arrow_up2);
            }
        });


        ListView listViewGoodsList = (ListView) helper.getView(R.id.listViewGoodsList);
        ListAdapter listAdapter = listViewGoodsList.getAdapter();
        // On the first bind of this row view, creates the goods adapter over a fresh copy of
        // item.goods. A null goods list gives an empty adapter.
        if (listAdapter == null) {
            List<TakeawyGoodsBean> tempList = new ArrayList<TakeawyGoodsBean>();
            if (item.goods != null)
                tempList.addAll(item.goods);
            listViewGoodsList.setAdapter(new TakeawayGoodsListadapter(getContext(),
                    R.layout.takeaway_goodslist_item, tempList));
        } else {
            // On a reused row, the cast requires the adapter set on the first bind to be a
            // QuickAdapter. Its backing list is emptied and refilled with this order's goods
            // before notifying, so no goods from the previous order remain.
            QuickAdapter<TakeawyGoodsBean> quickAdapter = (QuickAdapter<TakeawyGoodsBean>) listAdapter;
            quickAdapter.getData().clear();
            if (item.goods != null)
                quickAdapter.getData().addAll(item.goods);
            quickAdapter.notifyDataSetChanged();
        }

        ListView listViewGiftList = (ListView) helper.getView(R.id.listViewGiftList);
        ListAdapter giftAdapter = listViewGiftList.getAdapter();
        if (giftAdapter == null) {
            List<TakeawayPromotionalBean> tempList = new ArrayList<TakeawayPromotionalBean>();
            if (item.getGiftBeans() != null)
                tempList.addAll(item.getGiftBeans());
            listViewGiftList.setAdapter(new TakeawayPromotionalAdapter(
                    getContext(), R.layout.takeaway_giftlist_item, tempList));
            // Hides the gift list and its divider when the order has no gifts. For example, a null
            // getGiftBeans() leaves tempList at size 0.
            if (tempList.size() == 0) {
                listViewGiftList.setVisibility(View.GONE);
                helper.setVisible(R.id.giftListDivider, false);
            } else {
                listViewGiftList.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.giftListDivider, true);
            }
        } else {
            QuickAdapter<TakeawayPromotionalBean> quickAdapter = (QuickAdapter<TakeawayPromotionalBean>) giftAdapter;
            quickAdapter.getData().clear();
            if (item.getGiftBeans() != null)
                quickAdapter.getData().addAll(item.getGiftBeans());
            quickAdapter.notifyDataSetChanged();
            // Visibility is checked after the refill, so a reused row switches correctly between
            // orders with and without gifts.
            if (quickAdapter.getData().size() == 0) {
                listViewGiftList.setVisibility(View.GONE);
                helper.setVisible(R.id.giftListDivider, false);
            } else {
                listViewGiftList.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.giftListDivider, true);
            }
        }
        /**
         * 盒子费
         */
        View layoutBoxFare = helper.getView(R.id.layoutBoxFare);
        // A packing fare of exactly 0 hides the row, and any other value shows it.
        if (item.packing_fare == 0) {
            layoutBoxFare.setVisibility(View.GONE);
        } else {
            layoutBoxFare.setVisibility(View.VISIBLE);
            helper.setText(R.id.tvBoxFarePrice, "¥ " + item.packing_fare);
        }
        /**
         * 配送费
         */
        View layoutUserPayFare = helper.getView(R.id.layoutUserPayFare);
        // The delivery fee row follows whether fare is empty, but the smid check further down can
        // override this.
        if (StringUtil.isEmpty(item.fare)) {
            layoutUserPayFare.setVisibility(View.GONE);
        } else {
            layoutUserPayFare.setVisibility(View.VISIBLE);
            helper.setText(R.id.tvUserPayFarePrice, "¥ " + item.fare);
            helper.setOnClickListener(R.id.tvUserPayFareQustion, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        }

        /**
         * 配送方式为1003时不显示收货地址和配送费
         */

        helper.setVisible(R.id.ll_take_away_address, item.smid != 1003);
        // Runs after the fare check and overrides it: with smid 1003 the fare row is hidden even
        // when fare is set.
        helper.setVisible(R.id.layoutUserPayFare, item.smid != 1003);

        /**
         * 平台服务费
         */
        View layoutPlatformServiceFare = helper.getView(R.id.layoutPlatformServiceFare);
        // The platform fee is shown with a minus sign as a deduction, so a platform_cost of 2
        // reads "¥ -2". Tapping its question mark opens tip dialog type 1.
        if (item.platform_cost == 0) {
            layoutPlatformServiceFare.setVisibility(View.GONE);
        } else {
            layoutPlatformServiceFare.setVisibility(View.VISIBLE);
            helper.setText(R.id.tvPlatformServiceFarePrice, "¥ -" + item.platform_cost);
            helper.setOnClickListener(R.id.tvPlatformServiceFareQustion, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TakeawayTipDialog.showDialog(context, 1);
                }
            });
        }

        /***
         * 实际商家收的费用
         */
        //显示微联快递的文字
        if (item.smid == 1004) {
            // Tip text is set only for smid 1004 or 1001. For any other smid the shop fare layout
            // below is hidden, so stale text from a recycled row is not visible.
            helper.setText(R.id.tvShopPayFareTip, R.string.wolian_takeaway_wolian_shopfareTip);
        } else if (item.smid == 1001) {
            helper.setText(R.id.tvShopPayFareTip, R.string.wolian_takeaway_tongcheng_shopfareTip);
        }


        View layoutShopPayFare = helper.getView(R.id.layoutShopPayFare);
        // Shown only when totalFare is non-zero and smid is 1004 or 1001. For example, smid 1001
        // with totalFare 5 shows "¥ -5", while smid 1003 hides the row whatever the fare.
        if (item.totalFare == 0 || (item.smid != 1004 && item.smid != 1001)) {
            layoutShopPayFare.setVisibility(View.GONE);
        } else {
            layoutShopPayFare.setVisibility(View.VISIBLE);
            helper.setText(R.id.tvShopPayFarePrice, "¥ -" + item.totalFare);
            helper.setOnClickListener(R.id.tvShopPayFareQustion, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // This listener exists only when smid is 1004 or 1001. The else branch
                    // therefore means 1001 and opens tip type 3, while 1004 opens type 2.
                    int type = 2;

                    if (item.smid == 1004) {
                        type = 2;
                    } else {
                        type = 3;
                    }
                    TakeawayTipDialog.showDialog(context, type);
                }
            });
        }

        //预计送达时间
        TextView tvExpectedDeliveryTime = (TextView) helper.getView(R.id.tvExpectedDeliveryTime);
        // A deliveryTime of 1000 or less hides the line. Larger values are formatted through
        // TimeUtil.
        if (item.deliveryTime > 1000) {
            tvExpectedDeliveryTime.setVisibility(View.VISIBLE);
            tvExpectedDeliveryTime.setText("预计送达时间: "
                    + TimeUtil.getDateFromMillisecondHM(item.deliveryTime));
        } else {
            tvExpectedDeliveryTime.setVisibility(View.GONE);
        }

        //催单提示
        TextView tvUserReminderTime = (TextView) helper.getView(R.id.tvUserReminderTime);
        // The reminder line needs both reminder_state equal to 1 and a non-empty reminderInfo.
        if (item.reminder_state == 1 && !StringUtil.isEmpty(item.reminderInfo)) {
            tvUserReminderTime.setVisibility(View.VISIBLE);
            tvUserReminderTime.setText(item.reminderInfo);
        } else {
            tvUserReminderTime.setVisibility(View.GONE);
        }

        //底部状态
        ArrayList<OrderViewUtil.NewOrderStateBean> stateBeans = OrderViewUtil
                .getTakeAway2ShopOrderStateBeans(getContext(), item.osid,
                        item.smid, item.takeout_sorder_no, item.takeout_afterState,
                        item.is_review, item.ticket_state, true);
        LinearLayout layoutOrderState = (LinearLayout) helper
                .getView(R.id.layoutOrderState);
        // The layout holds a fixed set of child views, and the number of buttons shown is capped
        // at that count.
        int count = layoutOrderState.getChildCount();
        if (stateBeans != null && stateBeans.size() > 0) {
            layoutOrderState.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.bottomDivider, true);

            // len is the smaller of the bean count and the child count. Three beans with two
            // children show only the first two beans, and one bean with four children shows one.
            int len = stateBeans.size() > count ? count : stateBeans.size();
            // Hides every child first so that buttons from a previous order bound to this row do
            // not linger.
            for (int i = 0; i < count; i++) {
                layoutOrderState.getChildAt(i).setVisibility(View.GONE);
            }
            for (int i = 0; i < len; i++) {
                View view = layoutOrderState.getChildAt(i);
                // Children that are not TextViews are skipped and stay hidden.
                if (view != null && view instanceof TextView) {
                    TextView tv = (TextView) layoutOrderState.getChildAt(i);
                    tv.setVisibility(View.VISIBLE);
                    OrderViewUtil.NewOrderStateBean bean = stateBeans.get(i);
                    tv.setText(bean.text);
                    tv.setTextColor(RoyalApplication.getInstance().getResources().getColor(bean.color));
                    tv.setBackgroundResource(bean.bg);
                    // Each button stores the bean's orderTag as its tag and gets a listener built
                    // from the row position and the callback held at this moment.
                    tv.setTag(bean.orderTag);
                    tv.setOnClickListener(new TakeawayOnClickListener(
                            position, iTakeAwayCallbck));
                }
            }
        } else {
            // When there are no states, the container, its divider and all its children are
            // hidden.
            layoutOrderState.setVisibility(View.GONE);
            helper.setVisible(R.id.bottomDivider, false);
            for (int i = 0; i < count; i++) {
                layoutOrderState.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new dialog on each call, explaining that the city express order failed to publish
     * for lack of balance. The right button opens the store's city express list.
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
