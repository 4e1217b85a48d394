/*
 * Binds a list of delivery orders to an expandable list. Each order is a group row showing its
 * order number and store photo, and each goods item in that order's goodsList is a child row.
 * Child rows show courier text, amount to pay and goods details, and the last child of each order
 * also shows an action bar whose buttons are switched on by the order's btnList codes. Taps on
 * those buttons go through doFunctionClickListener to the IClickCallBackListener given to the
 * constructor, carrying the group and child positions, while taps on a whole row open
 * ExpressDetailInfoActivity with the order number.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.cityexpress.CityExpressListResponse;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CityExpressListOfStoreAdapter extends BaseExpandableListAdapter {

    private Context mContext;//上下文
    /**
     * Held by reference and not copied, so the caller can change it and then notify the adapter;
     * group positions index straight into it.
     */
    ArrayList<CityExpressListResponse.BodyBean.ListBean> list;//快递单集合
    private DisplayImageOptions mOptionsAvatar;
    private IClickCallBackListener listener;
    private List<String> mSelectedIds;

    public CityExpressListOfStoreAdapter(Context context, IClickCallBackListener callBackListener, ArrayList<CityExpressListResponse.BodyBean.ListBean> list) {
        this.mContext = context;
        this.listener = callBackListener;
        this.list = list;
        // Store photos show a loading drawable until fetched and fall back to the default shop
        // logo when the URL is empty or loading fails; results are cached in memory and on disk.
        mOptionsAvatar = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_rect_image_load_def)
                .showImageForEmptyUri(R.drawable.default_shop_logo)
                .showImageOnFail(R.drawable.default_shop_logo).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    public int getGroupCount() {
        // Precondition: list must be non-null here, since size() is called on it directly.
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 instead of failing when the list is null, the position is out of range or the
        // order has no goodsList, so such an order expands to no rows; otherwise one child per
        // goods item, e.g. 3 goods give children 0 to 2.
        return list != null && groupPosition >= 0 && list.size() > groupPosition && list.get(groupPosition).goodsList!=null
                ? list.get(groupPosition).goodsList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the list keeps no row identity
        // across data changes.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {

        GroupViewHolder holder;
        // Reuses a recycled row and its cached holder when one is given; otherwise inflates a new
        // row and stores the holder in its tag so later binds skip the view lookups.
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_express_store, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The checkbox in this layout is hidden on every bind, so this list offers no selection.
        holder.checkExpress.setVisibility(View.GONE);//是否选中
        final CityExpressListResponse.BodyBean.ListBean groupItem = list.get(groupPosition);
        // The order number is appended to the localized prefix string.
        holder.tvDeliverNo.setText(mContext.getResources().getString(R.string.DeliveryOrderName) + groupItem.orderNo);//配送单号
        ImageLoader.getInstance().displayImage(groupItem.storePhoto, holder.ivHeadIcon, mOptionsAvatar);//店铺图片


        // Set again on each bind because a recycled row would otherwise keep a listener that holds
        // a different order.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(parent.getContext(), ExpressDetailInfoActivity.class);
                // The detail screen receives the order number under the key expressId.
                intent.putExtra("expressId", groupItem.orderNo);
                parent.getContext().startActivity(intent);

            }
        });
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_express_of_store, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Child rows read order-level data (courier text, payment, buttons) from the group, so
        // every child of one order shows the same values there.
        final CityExpressListResponse.BodyBean.ListBean item = list.get(groupPosition);
        // The courier block is hidden when courierInfo is null or empty.
        if (!TextUtils.isEmpty(item.courierInfo)) {
            holder.llDeliveryInfo.setVisibility(View.VISIBLE);
            holder.tvDeliverInfo.setText(item.courierInfo);//配送信息
            // Any courier text other than the signed-for message is shown in blue and opens the
            // courier info screen. The signed-for message is shown in dark gray and made
            // non-clickable, which also blocks any listener a recycled row still carries.
            if (!item.courierInfo.equals("用户已经签收订单")) {//显示配送信息
                holder.tvDeliverInfo.setTextColor(UIUtil.getResources().getColor(R.color.hot_sale_class_blue));
                holder.tvDeliverInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, DeliverierBaseInfoActivity.class);
                        // orderNo is read again at click time and put in the intent only when
                        // non-empty, so the screen may start without it.
                        if (!TextUtils.isEmpty(list.get(groupPosition).orderNo)) {
                            intent.putExtra("orderNo", list.get(groupPosition).orderNo);
                        }
                        mContext.startActivity(intent);
                    }
                });
            } else {
                holder.tvDeliverInfo.setTextColor(UIUtil.getResources().getColor(R.color.color_333333));
                holder.tvDeliverInfo.setClickable(false);
            }
        } else {
            holder.llDeliveryInfo.setVisibility(View.GONE);
        }
        holder.tvPayMoney.setText("¥ " + item.payMoney);//应付款

        // getChildrenCount gives 0 for a null goodsList, so children are only requested when it is
        // set, and childPosition is then below its size.
        if (item.goodsList != null) {
            final CityExpressListResponse.BodyBean.ListBean.GoodsListBean goodsItem = item.goodsList.get(childPosition);
            ImageLoader.getInstance().displayImage(goodsItem.goodsThumb, holder.ivGoodsThum, ImageLoaderConfig.initDisplayOptions());//商品图片
            holder.tvGoodsName.setText(goodsItem.gName);//商品名称
            holder.tvSpec.setText(goodsItem.specString);//规格
            holder.tvPrice.setText("¥ " + goodsItem.gDiscount);
            holder.tvNumber.setText("×" + goodsItem.nums);
        }

        // The status bar with action buttons appears only under the last goods item of an order.
        // With 3 goods, childPosition 2 equals 3 - 1 and shows it, while rows 0 and 1 hide it.
        if (childPosition == this.getChildrenCount(groupPosition) - 1) {
            holder.llStatusLayout.setVisibility(View.VISIBLE);
        } else {
            holder.llStatusLayout.setVisibility(View.GONE);
        }
        // The dispute button is shown only when isDispute is exactly "1"; empty, null or any other
        // value hides it.
        if (!AppTools.isEmptyString(item.isDispute)) {
            if ("1".equals(item.isDispute)) {
                holder.tvDealDispute.setVisibility(View.VISIBLE);
            } else {
                holder.tvDealDispute.setVisibility(View.GONE);
            }
        } else {
            holder.tvDealDispute.setVisibility(View.GONE);
        }
        List<CityExpressListResponse.BodyBean.ListBean.BtnListBean> btnList = item.btnList;
        // All action buttons are hidden first because a recycled row keeps the visibility set for
        // its previous order; the loop then shows only those whose code the server listed.
        holder.mTvGotoPayAdvance.setVisibility(View.GONE);
        holder.tvEditSingleInfo.setVisibility(View.GONE);
        holder.tvCancelOrder.setVisibility(View.GONE);
        holder.tvEvaluateOrder.setVisibility(View.GONE);
        holder.tvLookDeliverInfo.setVisibility(View.GONE);
        holder.tvTrackExpress.setVisibility(View.GONE);
        holder.btnPayMoney.setVisibility(View.GONE);
        if (btnList != null) {
            for (int i = 0; i < btnList.size(); i++) {
                // Codes that match no case are ignored, and a repeated code just sets the same
                // view visible again.
                switch (btnList.get(i).code) {
                    case "pay":
                        holder.btnPayMoney.setVisibility(View.VISIBLE);
                        break;
                    case "cancel":
                        holder.tvCancelOrder.setVisibility(View.VISIBLE);
                        break;
                    case "eval":
                        holder.tvEvaluateOrder.setVisibility(View.VISIBLE);
                        break;
                    case "courier":
                        holder.tvLookDeliverInfo.setVisibility(View.VISIBLE);
                        break;
                    case "track":
                        holder.tvTrackExpress.setVisibility(View.VISIBLE);
                        break;
                    case "edit":
                        holder.tvEditSingleInfo.setVisibility(View.VISIBLE);
                        break;
                    case "advance":
                        holder.mTvGotoPayAdvance.setVisibility(View.VISIBLE);
                        // Only the advance button takes its label from the server-supplied name.
                        holder.mTvGotoPayAdvance.setText(btnList.get(i).name);
                        break;
                }
            }
        }

        // New listeners on each bind capture the current positions. The dispute button is wired
        // like the rest even though its visibility comes from isDispute.
        holder.tvCancelOrder.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tvDealDispute.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tvEditSingleInfo.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tvLookDeliverInfo.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tvEvaluateOrder.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tvTrackExpress.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.btnPayMoney.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.mTvGotoPayAdvance.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));


        // Tapping elsewhere on a goods row opens the same order detail screen as the group row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ExpressDetailInfoActivity.class);
                intent.putExtra("expressId", item.orderNo);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 功能按钮的点击事件
     */
    private class doFunctionClickListener implements View.OnClickListener {

        /**
         * Positions captured at bind time and passed unchanged to whichever callback the clicked
         * view's id selects.
         */
        private int childPosition;
        private int groupPosition;

        public doFunctionClickListener(int groupPosition, int childPosition) {
            this.childPosition = childPosition;
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View view) {
            // Dispatch is by the clicked view's id, so one class serves all eight buttons; an
            // unmatched id or a null listener does nothing.
            int id = view.getId();
            if (id == R.id.tv_edit_single_info) {//编辑
                if (listener != null)
                    listener.onEditSingleExpressListener(view, groupPosition, childPosition);
            } else if (id == R.id.tv_cancel_order) {//取消订单
                if (listener != null)
                    listener.onCancelOrderListener(view, groupPosition, childPosition);
            } else if (id == R.id.btn_pay_money) {//支付
                if (listener != null)
                    listener.onPayMoneyToDelivery(view, groupPosition, childPosition);
            } else if (id == R.id.tv_look_deliver_info) {//查看配送员信息
                if (listener != null)
                    listener.onLookDeliveryInfo(view, groupPosition, childPosition);
            } else if (id == R.id.tv_evaluate_order) {//评价
                if (listener != null)
                    listener.onEvaluateDelivery(view, groupPosition, childPosition);
            } else if (id == R.id.tv_track_express) {//快递查询
                if (listener != null)
                    listener.onTrackExpress(view, groupPosition, childPosition);
            } else if (id == R.id.tv_deal_dispute) {
                if (listener != null) {
                    listener.onDealDispute(view, groupPosition, childPosition);
                }
            } else if (id == R.id.tv_goto_pay_advance) {//去支付预付款
                if (listener != null) {
                    listener.onGotoPayAdvance(view, groupPosition, childPosition);
                }
            }


        }
    }

    /**
     * Implemented by the hosting screen, which does the actual work for each button. groupPosition
     * indexes the order list and childPosition that order's goodsList, as they stood when the row
     * was bound.
     */
    interface IClickCallBackListener {

        void onCancelOrderListener(View view, int groupPosition, int childPosition);

        void onEditSingleExpressListener(View view, int groupPosition, int childPosition);

        void onPayMoneyToDelivery(View view, int groupPosition, int childPosition);

        void onLookDeliveryInfo(View view, int groupPosition, int childPosition);

        void onEvaluateDelivery(View view, int groupPosition, int childPosition);

        void onTrackExpress(View view, int groupPosition, int childPosition);

        void onDealDispute(View view, int groupPosition, int childPosition);

        void onGotoPayAdvance(View view, int groupPosition, int childPosition);//预付款
    }


    /**
     * 内容的ViewHolder
     */
    public class ViewHolder {
        /**
         * Looked up once per inflated child row so rebinding avoids repeated findViewById calls.
         */
        TextView tvEvaluateOrder;
        TextView tvTrackExpress;
        TextView tvLookDeliverInfo;
        TextView tvCancelOrder;
        TextView tvEditSingleInfo;
        TextView btnPayMoney;
        TextView tvPayMoney;
        TextView tvDeliverInfo;
        TextView tvNumber;
        TextView tvPrice;
        TextView tvSpec;
        TextView tvGoodsName;
        ImageView ivGoodsThum;
        LinearLayout llStatusLayout;
        LinearLayout llDeliveryInfo;
        TextView tvDealDispute;
        TextView mTvGotoPayAdvance;

        public ViewHolder(View view) {
            llStatusLayout = (LinearLayout) view.findViewById(R.id.ll_status_layout);
            llDeliveryInfo = (LinearLayout) view.findViewById(R.id.ll_deliver_info);
            // The pay button is cast to TextView, so the layout view with this id must be a
            // TextView or a subclass.
            btnPayMoney = (TextView) view.findViewById(R.id.btn_pay_money);
            tvEvaluateOrder = (TextView) view.findViewById(R.id.tv_evaluate_order);
            tvTrackExpress = (TextView) view.findViewById(R.id.tv_track_express);
            tvDealDispute = (TextView) view.findViewById(R.id.tv_deal_dispute);
            tvLookDeliverInfo = (TextView) view.findViewById(R.id.tv_look_deliver_info);
            tvCancelOrder = (TextView) view.findViewById(R.id.tv_cancel_order);
            tvEditSingleInfo = (TextView) view.findViewById(R.id.tv_edit_single_info);
            tvPayMoney = (TextView) view.findViewById(R.id.tv_pay_money);
            tvDeliverInfo = (TextView) view.findViewById(R.id.tv_deliver_info);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvSpec = (TextView) view.findViewById(R.id.tv_spec);
            tvGoodsName = (TextView) view.findViewById(R.id.tv_goodsName);
            ivGoodsThum = (ImageView) view.findViewById(R.id.iv_goodsThum);
            mTvGotoPayAdvance = (TextView) view.findViewById(R.id.tv_goto_pay_advance);
        }
    }


    /**
     * 组的ViewHolder
     */
    public class GroupViewHolder {
        /**
         * Views of the group row, found once per inflation.
         */
        TextView tvDeliverNo;
        RoundedImageView ivHeadIcon;
        CheckBox checkExpress;

        public GroupViewHolder(View view) {
            tvDeliverNo = (TextView) view.findViewById(R.id.tv_deliver_no);
            ivHeadIcon = (RoundedImageView) view.findViewById(R.id.iv_head_icon);
            checkExpress = (CheckBox) view.findViewById(R.id.cb_check_express);

        }
    }

}
