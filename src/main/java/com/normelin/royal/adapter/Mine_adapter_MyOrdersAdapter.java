/*
 * Binds a two-level order list: each group row is one MineOrderBean showing the store logo, store
 * name and trade state, and each child row is one OrderGoodsBean from that order's getList().
 * Child rows show the goods name, a spec string built by getSpec, the price, the quantity and a
 * thumbnail. Only the last child of a group also shows the order footer with time, total money,
 * goods count and action buttons. Which buttons appear, and their labels, depend on the order's
 * trade-state string together with the static orderType. Group and child rows reuse inflated views
 * through holder objects stored in the view tags.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.bean.MineOrderBean;
import com.normelin.royal.bean.OrderGoodsBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shopcart.Spec;

import java.util.List;

public class Mine_adapter_MyOrdersAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The caller's list is held by reference, and every count and lookup reads it live, so after
     * changing it the owner must call notifyDataSetChanged before the list view asks for positions
     * again.
     */
    private List<MineOrderBean> list;
    /**
     * Static, so one value is shared by every instance of this adapter. Some branches test == 1
     * and others test == 2, so a value such as 3 takes the "other" labels in the 未付款 branch but
     * shows the comment buttons like 1 in the 已收货 and 已评价 branches. A change only shows on rows
     * bound afterwards.
     */
    public static int orderType = 1;

    public Mine_adapter_MyOrdersAdapter(Context context, List<MineOrderBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An order whose goods list is null reports zero children instead of throwing. It then
        // appears as a header row only, with no footer or buttons, because those live on the last
        // child.
        return list.get(groupPosition).getList() != null ? list.get(groupPosition).getList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions stay within the ranges reported by getGroupCount and getChildrenCount, which
        // is why the null check done there is not repeated here.
        return list.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {

        // Ids are plain positions and hasStableIds returns false, so ids carry no identity across
        // data changes. Child ids repeat across groups; the first child of every group is 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        // A null convertView means no recycled row is available. The layout is then inflated once
        // and its subviews are cached in a GroupHolder tag, so recycled rows skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods_store, null);
            groupHolder = new GroupHolder();
            groupHolder.iv_store_logo = (ImageView) convertView.findViewById(R.id.iv_store_logo);
            groupHolder.tv_storeName = (TextView) convertView.findViewById(R.id.tv_storeName);
            groupHolder.tv_tradingState = (TextView) convertView.findViewById(R.id.tv_tradingState);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        MineOrderBean bean = list.get(groupPosition);

        if (bean != null) {
            groupHolder.tv_storeName.setText(bean.getStoreName());
            groupHolder.tv_tradingState.setText(bean.getTradeState());
            // Loading goes through Universal Image Loader's singleton and runs asynchronously, so
            // the logo may appear after the row is returned. The singleton must already be
            // initialized before the first bind.
            ImageLoader.getInstance().displayImage(bean.getStoreLog(), groupHolder.iv_store_logo, ImageLoaderConfig.initDisplayOptions(3));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            holder = new ChildHolder();
            // Inflated without a parent, so the row is not attached here. The list view attaches
            // it after getChildView returns.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_chil_goods, null);
            holder.iv_goodsThum = (ImageView) convertView.findViewById(R.id.iv_goodsThum);
            holder.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_goodsNumber);
            holder.layout_showOrderTime = (LinearLayout) convertView.findViewById(R.id.layout_showOrderTime);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_goodsTotalNumber = (TextView) convertView.findViewById(R.id.tv_goodsTotalNumber);
            holder.tv_totalMoney = (TextView) convertView.findViewById(R.id.tv_totleMoney);

            holder.layout_orderFunction = (LinearLayout) convertView.findViewById(R.id.layout_showOrderFunction);

            holder.tv_cancleOrder = (TextView) convertView.findViewById(R.id.tv_cancleOrder);
            holder.tv_immediatelyPay = (TextView) convertView.findViewById(R.id.tv_immediatelyPay);
            holder.tv_refundMoney = (TextView) convertView.findViewById(R.id.tv_refundMoney);
            holder.tv_seeLogistics = (TextView) convertView.findViewById(R.id.tv_seeLogistics);
            holder.tv_commentOrder = (TextView) convertView.findViewById(R.id.tv_commentOrder);
            holder.tv_deleteOrder = (TextView) convertView.findViewById(R.id.tv_deleteOrder);
            holder.tv_againComment = (TextView) convertView.findViewById(R.id.tv_againComment);


            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // A fresh listener is attached on every bind, not only at inflation. A recycled row's
        // buttons therefore carry this row's group and child positions, not those of the row the
        // view showed before.
        holder.tv_cancleOrder.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_immediatelyPay.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_refundMoney.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_seeLogistics.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_commentOrder.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_deleteOrder.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_againComment.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));

        // Same lookup as getChild; the goods entry is fetched again here to fill the row.
        OrderGoodsBean bean = list.get(groupPosition).getList().get(childPosition);

        if (bean != null) {
            holder.tv_goodsName.setText(bean.getGoodsName());

            String str = getSpec(bean.getSpec());

            holder.tv_spec.setText(str);
            holder.tv_price.setText("\u00A5" + String.valueOf(bean.getDiscount()));
            // A quantity of 3 renders as ×3.
            holder.tv_number.setText("×" + String.valueOf(bean.getNumber()));

            ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.iv_goodsThum, ImageLoaderConfig.initDisplayOptions(2));
        }

        // Only the last child shows the footer. For a group with 3 goods, childPosition 2 equals
        // getChildrenCount - 1 and gets it, while positions 0 and 1 fall to the else branch that
        // hides both footer layouts. Hiding is required because a recycled view may previously
        // have been a last child with its footer visible.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            holder.layout_showOrderTime.setVisibility(View.VISIBLE);
            holder.layout_orderFunction.setVisibility(View.VISIBLE);

            MineOrderBean mOrderBean = list.get(groupPosition);

            if (mOrderBean != null) {
                holder.tv_time.setText(mOrderBean.getOrderTime());
                holder.tv_totalMoney.setText("\u00A5" + String.valueOf(mOrderBean.getTotalMoney()));
                // 共N件 reads "N items in total", so a goods number of 4 shows 共4件.
                holder.tv_goodsTotalNumber.setText("共" + String.valueOf(mOrderBean.getGoodsNumber()) + "件");

                // Each trade-state branch sets the visibility of all seven action buttons, because
                // the holder's views are recycled and would otherwise keep whatever the last bound
                // order left. 未付款 means unpaid.
                if (mOrderBean.getTradeState().equals("未付款")) {
                    // With orderType 1 the pay button reads 立即付款 (pay now). Any other value keeps
                    // both buttons visible but relabels it 等待付款 (awaiting payment).
                    if (orderType == 1) {
                        holder.tv_cancleOrder.setVisibility(View.VISIBLE);
                        holder.tv_immediatelyPay.setVisibility(View.VISIBLE);
                        holder.tv_immediatelyPay.setText("立即付款");
                    } else {

                        holder.tv_cancleOrder.setVisibility(View.VISIBLE);
                        holder.tv_immediatelyPay.setVisibility(View.VISIBLE);
                        holder.tv_immediatelyPay.setText("等待付款");

                    }

                    holder.tv_refundMoney.setVisibility(View.GONE);
                    holder.tv_seeLogistics.setVisibility(View.GONE);
                    holder.tv_commentOrder.setVisibility(View.GONE);
                    holder.tv_deleteOrder.setVisibility(View.GONE);
                    holder.tv_againComment.setVisibility(View.GONE);
                } else if (mOrderBean.getTradeState().equals("未发货")) {
                    //订单状态未发货
                    holder.tv_cancleOrder.setVisibility(View.GONE);
                    holder.tv_immediatelyPay.setVisibility(View.GONE);


                    // 未发货 means not shipped. tv_refundMoney serves as a general second action
                    // here: it reads 申请退款 (request refund) for orderType 1, or 立即发货 (ship now)
                    // otherwise.
                    if (orderType == 1) {
                        holder.tv_refundMoney.setVisibility(View.VISIBLE);
                        holder.tv_refundMoney.setText("申请退款");
                    } else {
                        holder.tv_refundMoney.setVisibility(View.VISIBLE);
                        holder.tv_refundMoney.setText("立即发货");
                    }

                    holder.tv_seeLogistics.setVisibility(View.GONE);
                    holder.tv_commentOrder.setVisibility(View.GONE);
                    holder.tv_deleteOrder.setVisibility(View.GONE);
                    holder.tv_againComment.setVisibility(View.GONE);
                } else if (mOrderBean.getTradeState().equals("退款中")) {
                    holder.tv_cancleOrder.setVisibility(View.GONE);
                    holder.tv_immediatelyPay.setVisibility(View.GONE);

                    // 退款中 means refund in progress. For orderType other than 1, the pay button
                    // hidden just above is shown again and relabelled 同意退款 (agree to refund), next
                    // to 取消退款 (cancel refund).
                    if (orderType == 1) {
                        holder.tv_refundMoney.setVisibility(View.VISIBLE);
                        holder.tv_refundMoney.setText("取消退款");
                    } else {
                        holder.tv_refundMoney.setVisibility(View.VISIBLE);
                        holder.tv_refundMoney.setText("取消退款");
                        holder.tv_immediatelyPay.setVisibility(View.VISIBLE);
                        holder.tv_immediatelyPay.setText("同意退款");
                    }

                    holder.tv_seeLogistics.setVisibility(View.GONE);
                    holder.tv_commentOrder.setVisibility(View.GONE);
                    holder.tv_deleteOrder.setVisibility(View.GONE);
                    holder.tv_againComment.setVisibility(View.GONE);
                } else if (mOrderBean.getTradeState().equals("未接单")) {
                    // 未接单 means not yet accepted. With orderType 1 only cancel is visible, and the
                    // hidden pay button gets the text 等待接单 (awaiting acceptance). The other path
                    // shows it as 立即接单 (accept now).
                    if (orderType == 1) {
                        holder.tv_cancleOrder.setVisibility(View.VISIBLE);
                        holder.tv_immediatelyPay.setVisibility(View.GONE);
                        holder.tv_immediatelyPay.setText("等待接单");
                    } else {
                        holder.tv_cancleOrder.setVisibility(View.VISIBLE);
                        holder.tv_immediatelyPay.setVisibility(View.VISIBLE);
                        holder.tv_immediatelyPay.setText("立即接单");
                    }

                    holder.tv_refundMoney.setVisibility(View.GONE);
                    holder.tv_seeLogistics.setVisibility(View.GONE);
                    holder.tv_commentOrder.setVisibility(View.GONE);
                    holder.tv_deleteOrder.setVisibility(View.GONE);
                    holder.tv_againComment.setVisibility(View.GONE);
                } else if (mOrderBean.getTradeState().equals("已发货")) {
                    holder.tv_cancleOrder.setVisibility(View.GONE);
                    holder.tv_immediatelyPay.setVisibility(View.GONE);
                    // 已发货 means shipped. orderType 1 reuses the refund button as 确认收货 (confirm
                    // receipt) beside 查看物流 (view logistics); other values show only the logistics
                    // button.
                    if (orderType == 1) {
                        holder.tv_refundMoney.setVisibility(View.VISIBLE);
                        holder.tv_refundMoney.setText("确认收货");

                        holder.tv_seeLogistics.setVisibility(View.VISIBLE);
                        holder.tv_seeLogistics.setText("查看物流");
                    } else {
                        holder.tv_refundMoney.setVisibility(View.GONE);
                        holder.tv_seeLogistics.setVisibility(View.VISIBLE);
                        holder.tv_seeLogistics.setText("查看物流");
                    }

                    holder.tv_commentOrder.setVisibility(View.GONE);
                    holder.tv_deleteOrder.setVisibility(View.GONE);
                    holder.tv_againComment.setVisibility(View.GONE);

                } else if (mOrderBean.getTradeState().equals("已收货")) {
                    holder.tv_cancleOrder.setVisibility(View.GONE);
                    holder.tv_immediatelyPay.setVisibility(View.GONE);
                    holder.tv_refundMoney.setVisibility(View.GONE);
                    holder.tv_seeLogistics.setVisibility(View.GONE);
                    // 已收货 means received. The comment button is hidden only when orderType is
                    // exactly 2, and delete is offered for every orderType.
                    if (orderType == 2) {
                        holder.tv_commentOrder.setVisibility(View.GONE);
                    } else {
                        holder.tv_commentOrder.setVisibility(View.VISIBLE);
                    }

                    holder.tv_deleteOrder.setVisibility(View.VISIBLE);
                    holder.tv_againComment.setVisibility(View.GONE);

                } else if (mOrderBean.getTradeState().equals("已评价")) {
                    holder.tv_cancleOrder.setVisibility(View.GONE);
                    holder.tv_immediatelyPay.setVisibility(View.GONE);
                    holder.tv_refundMoney.setVisibility(View.GONE);
                    holder.tv_seeLogistics.setVisibility(View.GONE);
                    holder.tv_commentOrder.setVisibility(View.GONE);
                    holder.tv_deleteOrder.setVisibility(View.VISIBLE);
                    // 已评价 means reviewed. Delete is always shown, and the follow-up comment button
                    // is hidden only when orderType is exactly 2.
                    if (orderType == 2) {
                        holder.tv_againComment.setVisibility(View.GONE);
                    } else {
                        holder.tv_againComment.setVisibility(View.VISIBLE);
                    }
                } else if (mOrderBean.getTradeState().equals("已关闭")) {
                    // 已关闭 means closed. Only the delete button stays visible.
                    holder.tv_cancleOrder.setVisibility(View.GONE);
                    holder.tv_immediatelyPay.setVisibility(View.GONE);
                    holder.tv_refundMoney.setVisibility(View.GONE);
                    holder.tv_seeLogistics.setVisibility(View.GONE);
                    holder.tv_commentOrder.setVisibility(View.GONE);
                    holder.tv_deleteOrder.setVisibility(View.VISIBLE);
                    holder.tv_againComment.setVisibility(View.GONE);
                }

            }

        } else {
            holder.layout_showOrderTime.setVisibility(View.GONE);
            holder.layout_orderFunction.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Joins each spec as name:value, with commas between entries and no trailing comma. For
     * example, specs color/red and size/L give "color:red,size:L". A null or empty list yields an
     * empty string, which clears the spec label on a recycled row.
     */
    private String getSpec(List<Spec> list) {
        StringBuilder sb = new StringBuilder();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Spec bean = list.get(i);

                sb.append(bean.getSpeci_name() + ":" + bean.getSpeci_value_name());

                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
        }

        return sb.toString();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * Caches one child row's subviews. The footer fields and seven action buttons exist in every
     * child row, but getChildView shows them only on the last child of a group.
     */
    private class ChildHolder {
        private ImageView iv_goodsThum;
        private TextView tv_goodsName;
        private TextView tv_spec;
        private TextView tv_price;
        private TextView tv_number;

        private LinearLayout layout_showOrderTime;

        private TextView tv_time;
        private TextView tv_goodsTotalNumber;
        private TextView tv_totalMoney;

        private LinearLayout layout_orderFunction;

        private TextView tv_cancleOrder;
        private TextView tv_immediatelyPay;
        private TextView tv_refundMoney;
        private TextView tv_seeLogistics;
        private TextView tv_commentOrder;
        private TextView tv_deleteOrder;
        private TextView tv_againComment;
    }

    /**
     * Caches the group header's logo, store name and trade-state views for reuse through the row's
     * tag.
     */
    private class GroupHolder {
        private ImageView iv_store_logo;

        private TextView tv_storeName;
        private TextView tv_tradingState;
    }


    /**
     * Holds the group and child positions captured when its button was bound, one instance per
     * button per bind.
     */
    private class doFunctionClickListener implements View.OnClickListener {

        private int groupPosition;
        private int childPosition;

        public doFunctionClickListener(int groupPosition, int childPosition) {
            this.childPosition = childPosition;
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            // The intent is prepared but not sent anywhere.
            Intent intent = new Intent();
            intent.setAction("order_action_receiver");

            intent.putExtra("position", groupPosition);
            intent.putExtra("childPosition", childPosition);

            v.getId();
        }
    }
}
