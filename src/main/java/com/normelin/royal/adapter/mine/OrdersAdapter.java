/*
 * Binds a list of orders to an expandable list, with one group row per order and one child row per
 * goods item in that order. The group row shows the counterpart's name and picture, a status text
 * chosen from the order's osid, and the order time. Only the last child row of each group shows
 * the totals, the express info and the action buttons, and which buttons appear depends on osid,
 * smid, a few bean flags and orderType (1 buyer, 2 seller). Button taps go through
 * doFunctionClickListener to OrderCallback with the group and child positions. On seller orders,
 * the city-delivery checkbox flips the bean's isChecked and posts the group position on the
 * default EventBus, sometimes after a confirmation dialog.
 */
package com.normelin.royal.adapter.mine;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.activity.mine.OrderCallback;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.views.dialogs.DialogUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.List;

import org.simple.eventbus.EventBus;

public class OrdersAdapter extends BaseExpandableListAdapter
{
    /**
     * Used to inflate row layouts, resolve string resources and build the tip dialog.
     */
    private Context context;
    /**
     * Kept by reference, not copied, so the group and child positions used everywhere index
     * straight into the caller's list.
     */
    private List<OrdersBean> list;
    /** 订单功能按钮回调接口 */
    private OrderCallback orderCallback;
    /**
     * Holds the most recently built tip dialog so that its own button listeners can dismiss it;
     * each showTipDialog call replaces it.
     */
    private Dialog tipDialog;
    /** 订单类型：1为买家订单，2为卖家订单 */
    private int orderType;

    /**
     * orderType starts at 1, so rows render as buyer orders until setOrderType is called.
     */
    public OrdersAdapter(Context context, List<OrdersBean> list, OrderCallback orderCallback)
    {
        this.orderType = 1;
        this.context = context;
        this.list = list;
        this.orderCallback = orderCallback;
    }

    public int getOrderType()
    {
        return this.orderType;
    }

    /**
     * 设置订单类型
     * 1为买家订单，2为卖家订单
     *
     * @param orderType
     */
    public void setOrderType(int orderType)
    {
        // orderType is only read when rows are bound, so rows already on screen keep the old
        // layout until the list rebinds them.
        this.orderType = orderType;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // A null goods list counts as zero children, so the order appears as a group row with
        // nothing under it.
        return list.get(groupPosition).getGoods() != null ? list.get(groupPosition).getGoods().size() : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // There is no null check here; this relies on getChildrenCount having reported the goods
        // list size for this group.
        return list.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Positions serve as ids, and hasStableIds returns false, so ids are not expected to
        // survive changes to the list.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ChildHolder holder;
        // A new row is inflated and its views are looked up once and cached in a ChildHolder in
        // the tag; a recycled row reuses that holder.
        if (convertView == null)
        {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_chil_goods, null);
            holder.iv_goodsThum = (ImageView) convertView.findViewById(R.id.iv_goodsThum);
            holder.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_goodsNumber);
            holder.tv_refund_status = (TextView) convertView.findViewById(R.id.tv_refund_status);
            holder.layout_showOrderTime = (LinearLayout) convertView.findViewById(R.id.layout_showOrderTime);
            holder.tv_goodsTotalNumber = (TextView) convertView.findViewById(R.id.tv_goodsTotalNumber);
            holder.tv_totalMoney = (TextView) convertView.findViewById(R.id.tv_totleMoney);
            holder.layout_orderFunction = (LinearLayout) convertView.findViewById(R.id.layout_showOrderFunction);
            holder.tv_orderNo = (TextView) convertView.findViewById(R.id.tv_orderNo);
            holder.layoutExpressInfo = (RelativeLayout) convertView.findViewById(R.id.layoutExpressInfo);
            holder.tvExpressInfo = (TextView) convertView.findViewById(R.id.tvExpressInfo);

            holder.tv_cancleorder = (TextView) convertView.findViewById(R.id.tv_cancleorder);//取消订单
            holder.tv_topay = (TextView) convertView.findViewById(R.id.tv_topay);//去支付
            holder.tv_delay = (TextView) convertView.findViewById(R.id.tv_delay);//延时收货
            holder.tv_reminderdelivery = (TextView) convertView.findViewById(R.id.tv_reminderdelivery);//提醒发货
            holder.tv_seelogistics = (TextView) convertView.findViewById(R.id.tv_seelogistics);//查看物流
            holder.tv_receiptgoods = (TextView) convertView.findViewById(R.id.tv_receiptgoods);//确认收货
            holder.tv_commentorder = (TextView) convertView.findViewById(R.id.tv_commentorder);//订单评价
            holder.tv_deleteorder = (TextView) convertView.findViewById(R.id.tv_deleteorder);//删除订单
            holder.tv_againcomment = (TextView) convertView.findViewById(R.id.tv_againcomment);//再次评价
            holder.tv_revisedprice = (TextView) convertView.findViewById(R.id.tv_revisedprice);//修改价格
            holder.tv_nologistics = (TextView) convertView.findViewById(R.id.tv_nologistics);//发货（无物流）
            holder.tv_delivergoods = (TextView) convertView.findViewById(R.id.tv_delivergoods);//发货
            holder.tv_replycomment = (TextView) convertView.findViewById(R.id.tv_replycomment);//回复评价

            holder.tv_dispatch_city = (TextView) convertView.findViewById(R.id.tv_local_city_express);//同城配送
            holder.tvTrackingSeelogistics = (TextView) convertView.findViewById(R.id.tvTrackingSeelogistics);


            convertView.setTag(holder);
        }
        else
            holder = (ChildHolder) convertView.getTag();
        // Listeners are created again on every bind because a recycled row may now stand for a
        // different group and child. Each listener captures the current positions, and one class
        // serves every button because it dispatches on the clicked view's id.
        holder.tv_cancleorder.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_topay.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_delay.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_reminderdelivery.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_seelogistics.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_receiptgoods.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_commentorder.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_deleteorder.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_againcomment.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_revisedprice.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_nologistics.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_delivergoods.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tv_replycomment.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        holder.tvTrackingSeelogistics.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
        //同城配送
        holder.tv_dispatch_city.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));

        // A null goods entry skips the name, spec, price, count and image updates, while the
        // order-level fields below are still set.
        OrdersBean.Goods goods = list.get(groupPosition).getGoods().get(childPosition);
        if (goods != null)
        {
            // An empty or null name is replaced with "" on the bean itself, which changes the
            // shared model, before it is rendered as HTML.
            if (TextUtils.isEmpty(goods.getGname()))
            {
                goods.setGname("");
            }
            HtmlUtil.setTextWithHtml(holder.tv_goodsName, goods.getGname());
            if (TextUtils.isEmpty(goods.getSpecstring()))
            {
                goods.setSpecstring("");
            }
            HtmlUtil.setTextWithHtml(holder.tv_spec, goods.getSpecstring());
            // The price and count are shown raw behind a prefix, for example gdiscount "12.50"
            // with nums 2 gives "¥12.50" and "×2".
            holder.tv_price.setText("¥" + goods.getGdiscount());
            holder.tv_number.setText("×" + goods.getNums());
            ImageLoader.getInstance().displayImage(goods.getGoods_thumb(), holder.iv_goodsThum, ImageLoaderConfig.initDisplayOptions(2));
        }

        OrdersBean bean = list.get(groupPosition);
        // The order number is set on every child row, not only on the last one.
        holder.tv_orderNo.setText("订单号: " + bean.getOrderid());
        // Only the last child gets the footer. For a group of 3 goods, childPosition 2 equals 3 -
        // 1 and shows the totals and buttons, while children 0 and 1 take the else branch and hide
        // them.
        if (childPosition == getChildrenCount(groupPosition) - 1)
        {
            holder.layout_showOrderTime.setVisibility(View.VISIBLE);
            holder.layout_orderFunction.setVisibility(View.VISIBLE);
            //显示功能按钮
            if (bean != null)
            {
                //先把所有的功能项隐藏
                setViewVisibility(holder);
                // catchtime is normalised to "" on the bean here, and getGroupView later reads it
                // for the time text.
                if (TextUtils.isEmpty(bean.getCatchtime()))
                {
                    bean.setCatchtime("");
                }
                holder.tv_totalMoney.setText("¥" + bean.getOrdertotal());
                holder.tv_goodsTotalNumber.setText("共" + bean.getNumtotal() + "件");

                //设置快递信息
                if (orderType == 1 && !StringUtil.isBlank(bean.city_courier_info))
                {
                    holder.layoutExpressInfo.setVisibility(View.VISIBLE);
                    holder.tvExpressInfo.setText(bean.city_courier_info);
                }
                else
                {
                    holder.layoutExpressInfo.setVisibility(View.GONE);
                }

                // Buttons are chosen by osid and then by role. An osid with no branch here, such
                // as 9, leaves every button hidden even though the group row labels it as paid.
                if (bean.getOsid() == 2)
                {
                    //待付款
                    if (orderType == 1)
                    {
                        //买家身份
                        holder.tv_cancleorder.setText("取消订单");
                        holder.tv_cancleorder.setVisibility(View.VISIBLE);
                        holder.tv_topay.setVisibility(View.VISIBLE);
                    }
                    else if (orderType == 2)
                    {
                        //卖家身份
                        holder.tv_cancleorder.setText("关闭订单");
                        holder.tv_cancleorder.setVisibility(View.VISIBLE);
                        holder.tv_revisedprice.setVisibility(View.VISIBLE);
                    }
                }
                else if (bean.getOsid() == 3)
                {
                    //买家已付款-待发货
                    if (orderType == 1)
                    {
                        //买家
                        holder.tv_reminderdelivery.setVisibility(View.VISIBLE);
                    }
                    else if (orderType == 2)
                    {
                        //卖家
                        if (bean.getSmid() == 24)
                        {
                            holder.tv_delivergoods.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            holder.tv_nologistics.setVisibility(View.VISIBLE);
                        }
                        if (bean.isCityTrack())
                        {
                            holder.tv_delivergoods.setVisibility(View.GONE);
                            holder.tv_nologistics.setVisibility(View.GONE);
                        }

                        if ("1".equals(bean.is_city_deliver))
                        {
                            holder.tv_dispatch_city.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            holder.tv_dispatch_city.setVisibility(View.GONE);
                        }
                    }
                }
                else if (bean.getOsid() == 4)
                {
                    //卖家已发货-待收货
                    if (bean.isCityTrack())
                    {
                        holder.tvTrackingSeelogistics.setVisibility(View.VISIBLE);
                        holder.tv_seelogistics.setVisibility(View.GONE);
                    }
                    else if (bean.getSmid() == 24)
                    {
                        holder.tv_seelogistics.setVisibility(View.VISIBLE);
                    }

                    if (orderType == 1)
                    {
                        holder.tv_delay.setVisibility(View.VISIBLE);
                        holder.tv_receiptgoods.setVisibility(View.VISIBLE);
                    }
                    else if (orderType == 2)
                    {
                        holder.tv_delay.setVisibility(View.VISIBLE);
                    }
                }
                else if (bean.getOsid() == 5)
                {
                    // City-tracked orders and orders with an smid other than 24 show no logistics
                    // button here, and smid 24 shows the standard one.
                    if (bean.isCityTrack())
                    {
                        holder.tvTrackingSeelogistics.setVisibility(View.GONE);
                        holder.tv_seelogistics.setVisibility(View.GONE);
                    }
                    else if (bean.getSmid() == 24)
                    {
                        holder.tv_seelogistics.setVisibility(View.VISIBLE);
                        holder.tvTrackingSeelogistics.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.tvTrackingSeelogistics.setVisibility(View.GONE);
                    }
                    //交易成功
                    if (orderType == 1)
                    {
                        holder.tv_deleteorder.setVisibility(View.VISIBLE);
                        // Review buttons are exclusive on the buyer side. review_btn 0 shows
                        // comment, otherwise append_btn 0 shows the follow-up comment, and if both
                        // are non-zero neither is shown.
                        if (bean.getReview_btn() == 0)
                        {
                            holder.tv_commentorder.setVisibility(View.VISIBLE);
                        }
                        else if (bean.getAppend_btn() == 0)
                        {
                            holder.tv_againcomment.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (orderType == 2)
                    {
                        // The seller gets the reply button only when reply_btn is 0, and gets the
                        // delete button in both cases.
                        if (bean.getReply_btn() == 0)
                        {
                            holder.tv_replycomment.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            holder.tv_replycomment.setVisibility(View.GONE);
                        }
                        holder.tv_deleteorder.setVisibility(View.VISIBLE);
                    }
                }
                else if (bean.getOsid() == 6)
                {
                    //交易成功
                    holder.tv_deleteorder.setVisibility(View.VISIBLE);
                }
                else if (bean.getOsid() == 7)
                {
                    //交易关闭
                    holder.tv_deleteorder.setVisibility(View.VISIBLE);
                }
                else if (bean.getOsid() == 10)
                {
                    // Only the seller side gets buttons for osid 10, namely delete plus the
                    // tracking or standard logistics button chosen as for osid 4; a buyer row
                    // stays with every button hidden.
                    if (orderType == 2)
                    {
                        holder.tv_deleteorder.setVisibility(View.VISIBLE);

                        if (bean.isCityTrack())
                        {
                            holder.tvTrackingSeelogistics.setVisibility(View.VISIBLE);
                            holder.tv_seelogistics.setVisibility(View.GONE);
                        }
                        else if (bean.getSmid() == 24)
                        {
                            holder.tv_seelogistics.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        else
        {
            // A row that is not the last child hides the footer and the express info, which a
            // recycled last-child row would otherwise still show.
            holder.layout_showOrderTime.setVisibility(View.GONE);
            holder.layout_orderFunction.setVisibility(View.GONE);
            //设置快递信息
            holder.layoutExpressInfo.setVisibility(View.GONE);
        }
        return convertView;
    }

    /*
     * 设置控件显示状态
     */
    private void setViewVisibility(ChildHolder holder)
    {
        holder.tv_cancleorder.setVisibility(View.GONE);
        holder.tv_topay.setVisibility(View.GONE);
        holder.tv_delay.setVisibility(View.GONE);
        holder.tv_reminderdelivery.setVisibility(View.GONE);
        holder.tv_seelogistics.setVisibility(View.GONE);
        holder.tv_commentorder.setVisibility(View.GONE);
        holder.tv_receiptgoods.setVisibility(View.GONE);
        holder.tv_deleteorder.setVisibility(View.GONE);
        holder.tv_againcomment.setVisibility(View.GONE);
        holder.tv_nologistics.setVisibility(View.GONE);
        holder.tv_delivergoods.setVisibility(View.GONE);
        holder.tv_replycomment.setVisibility(View.GONE);
        holder.tv_revisedprice.setVisibility(View.GONE);

        holder.tv_dispatch_city.setVisibility(View.GONE);
        holder.tvTrackingSeelogistics.setVisibility(View.GONE);
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return list.size();
    }

    /**
     * Binds the order header. The status text comes from osid, and the name and picture come from
     * the store on buyer orders or from the buyer on seller orders.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods_store, null);
            holder = new GroupHolder();
            holder.iv_store_logo = (RoundedImageView) convertView.findViewById(R.id.iv_store_logo);
            holder.tv_storeName = (TextView) convertView.findViewById(R.id.tv_storeName);
            holder.tv_tradingState = (TextView) convertView.findViewById(R.id.tv_tradingState);
            holder.tvBuyerAddress = (TextView) convertView.findViewById(R.id.tv_buyer_address);
            holder.rlAddress = (RelativeLayout) convertView.findViewById(R.id.rl_address);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.cbSelectCityExpress = (CheckBox) convertView.findViewById(R.id.cb_check_express);
            convertView.setTag(holder);
        }
        else
            holder = (GroupHolder) convertView.getTag();
        // Declared final so the checkbox listener can keep this exact bean and flip its isChecked
        // later.
        final OrdersBean orderBean = list.get(groupPosition);

        if (orderBean != null)
        {
            // Status text per osid. 3 and 9 share "paid", and 5, 6 and 10 share "success". An osid
            // not listed clears the text.
            if (orderBean.getOsid() == 2)
            {
                holder.tv_tradingState.setText("等待买家付款");
            }
            else if (orderBean.getOsid() == 3)
            {
                holder.tv_tradingState.setText("买家已付款");
            }
            else if (orderBean.getOsid() == 9)
            {
                holder.tv_tradingState.setText("买家已付款");
            }
            else if (orderBean.getOsid() == 4)
            {
                holder.tv_tradingState.setText("等待买家收货");
            }
            else if (orderBean.getOsid() == 5)
            {
                holder.tv_tradingState.setText("交易成功");
            }
            else if (orderBean.getOsid() == 6)
            {
                holder.tv_tradingState.setText("交易成功");
            }
            else if (orderBean.getOsid() == 10)
            {
                holder.tv_tradingState.setText("交易成功");
            }
            else if (orderBean.getOsid() == 7)
            {
                holder.tv_tradingState.setText("交易关闭");
            }
            else
            {
                holder.tv_tradingState.setText("");
            }
            // Shows catchtime as it stands on the bean; getChildView is where an empty value gets
            // normalised to "".
            holder.tv_time.setText(orderBean.getCatchtime());
            if (orderType == 1)
            {
                // An empty store name is set to "" on the bean before being rendered as HTML.
                if (TextUtils.isEmpty(orderBean.getStorename()))
                {
                    orderBean.setStorename("");
                }
                HtmlUtil.setTextWithHtml(holder.tv_storeName, orderBean.getStorename());
                // Without a logo URL a local placeholder is set explicitly, so a recycled row
                // never keeps another store's image.
                if (!TextUtils.isEmpty(orderBean.getLogo()))
                {
                    ImageLoader.getInstance().displayImage(orderBean.getLogo(), holder.iv_store_logo);
                }
                else
                {
                    holder.iv_store_logo.setImageResource(R.drawable.head_rect);
                }
            }
            else
            {
                if (TextUtils.isEmpty(orderBean.getName()))
                {
                    orderBean.setName("");
                }
                // The checkbox state is restored from the bean on every bind, because the recycled
                // CheckBox still holds whatever the previous order left in it.
                holder.cbSelectCityExpress.setChecked(orderBean.isChecked);
                //城配显示条件osid==3，卖家订单
                if (3 == orderBean.getOsid() && "1".equals(orderBean.is_city_deliver))
                {
                    holder.cbSelectCityExpress.setVisibility(View.VISIBLE);
                    holder.rlAddress.setVisibility(View.VISIBLE);
                    // The buyer address is the two bean fields joined with no separator, to_pca
                    // followed by to_address.
                    holder.tvBuyerAddress.setText(orderBean.to_pca + orderBean.to_address);
                    // A new listener is attached on each bind so that it refers to this row's bean
                    // and groupPosition rather than those of the view's previous order.
                    holder.cbSelectCityExpress.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The bean flag is flipped before anything is posted, so it matches
                            // the state the CheckBox has just toggled to. Becoming checked posts
                            // the group position under "store_order_unselect_checkbox_tag".
                            // Becoming unchecked with is_city_wide "1" posts
                            // "store_order_change_checkbox_tag", with "0" opens the tip dialog,
                            // and with any other value posts nothing.
                            orderBean.isChecked = !orderBean.isChecked;
                            if ("1".equals(orderBean.is_city_deliver))
                            {
                                if (orderBean.isChecked)
                                {
                                    EventBus.getDefault().post(groupPosition, "store_order_unselect_checkbox_tag");
                                }
                                else // 如果没有选择
                                {
                                    if ("1".equals(orderBean.is_city_wide))
                                    {
                                        EventBus.getDefault().post(groupPosition, "store_order_change_checkbox_tag");
                                    }
                                    else if ("0".equals(orderBean.is_city_wide))
                                    {
                                        showTipDialog(groupPosition);
                                    }
                                }
                            }
                        }
                    });
                }
                else
                {
                    holder.cbSelectCityExpress.setVisibility(View.GONE);
                    holder.rlAddress.setVisibility(View.GONE);
                }
                HtmlUtil.setTextWithHtml(holder.tv_storeName, orderBean.getName());
                if (!TextUtils.isEmpty(orderBean.getPhoto()))
                {
                    ImageLoader.getInstance().displayImage(orderBean.getPhoto(), holder.iv_store_logo);
                }
                else
                {
                    holder.iv_store_logo.setImageResource(R.drawable.default_shop_logo_over);
                }
            }
        }
        return convertView;
    }

    /**
     * Asks for confirmation through an OK/Cancel dialog. OK posts groupPosition under
     * "store_order_change_checkbox_tag", Cancel posts it under
     * "store_order_unselect_checkbox_tag", and both dismiss the dialog through the tipDialog
     * field.
     */
    public void showTipDialog(final int groupPosition)
    {
        tipDialog = DialogUtil.getOkCancelTipDialog(context, getString(R.string.city_express_title_tip), getString(R.string.city_express_content_order), getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                EventBus.getDefault().post(groupPosition, "store_order_change_checkbox_tag");
                // The listener dismisses through the field rather than a local variable, so it
                // acts on whichever dialog the field holds when the button is tapped.
                tipDialog.dismiss();
            }
        }, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBus.getDefault().post(groupPosition, "store_order_unselect_checkbox_tag");
                tipDialog.dismiss();
            }
        }, true);

        // If DialogUtil returns null, nothing is shown and no event is posted.
        if (tipDialog != null)
        {
            tipDialog.show();
        }
    }

    /**
     * Resolves a string resource through the context passed to the constructor.
     */
    private String getString(int res)
    {
        return this.context.getResources().getString(res);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Returning true lets child rows receive click events from the expandable list.
        return true;
    }

    /**
     * 订单功能按钮点击监听
     */
    private class doFunctionClickListener implements View.OnClickListener
    {
        private int groupPosition;
        private int childPosition;

        public doFunctionClickListener(int groupPosition, int childPosition)
        {
            this.childPosition = childPosition;
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View view)
        {
            int id = view.getId();
            // This id covers both the buyer's cancel text and the seller's close text, and both
            // call cancleOrder.
            if (id == R.id.tv_cancleorder)
            {
                orderCallback.cancleOrder(groupPosition, childPosition);
            }
            else if (id == R.id.tv_topay)
            {
                orderCallback.toPay(groupPosition, childPosition);
            }
            else if (id == R.id.tv_reminderdelivery)
            {
                orderCallback.reminderdelivery(groupPosition, childPosition);
            }
            else if (id == R.id.tv_delay)
            {
                orderCallback.delay(groupPosition, childPosition);
            }
            else if (id == R.id.tv_seelogistics)
            {
                orderCallback.seeLogistics(groupPosition, childPosition);
            }
            else if (id == R.id.tv_receiptgoods)
            {
                orderCallback.receiptGoods(groupPosition, childPosition);
            }
            else if (id == R.id.tv_commentorder)
            {
                orderCallback.commentOrder(groupPosition, childPosition);
            }
            else if (id == R.id.tv_deleteorder)
            {
                orderCallback.deleteOrder(groupPosition, childPosition);
            }
            else if (id == R.id.tv_againcomment)
            {
                orderCallback.againComment(groupPosition, childPosition);
            }
            else if (id == R.id.tv_revisedprice)
            {
                orderCallback.revisedPrice(groupPosition, childPosition);
            }
            else if (id == R.id.tv_nologistics)
            {
                orderCallback.noLogistics(groupPosition, childPosition);
            }
            else if (id == R.id.tv_delivergoods)
            {
                orderCallback.deliverGoods(groupPosition, childPosition);
            }
            else if (id == R.id.tv_replycomment)
            {
                orderCallback.replyComment(groupPosition, childPosition);
            }
            else if (id == R.id.tv_local_city_express)
            {
                orderCallback.deliverCity(groupPosition, childPosition);
            }
            else if (id == R.id.tvTrackingSeelogistics)
            {
                orderCallback.trackingSeelogistics(groupPosition, childPosition);
            }
        }
    }

    /**
     * Views of one inflated child row, cached in the row's tag so recycled rows skip the
     * findViewById lookups.
     */
    private class ChildHolder
    {
        private ImageView iv_goodsThum;
        private TextView tv_goodsName;
        private TextView tv_spec;
        private TextView tv_price;
        private TextView tv_number;
        private TextView tv_refund_status;
        private LinearLayout layout_showOrderTime;
        private TextView tv_goodsTotalNumber;
        private TextView tv_totalMoney;
        private LinearLayout layout_orderFunction;
        private TextView tv_orderNo;
        private RelativeLayout layoutExpressInfo;//快递信息
        private TextView tvExpressInfo;

        /**
         * These are the action buttons of the footer. setViewVisibility hides them all, and the
         * status rules in getChildView switch some back on.
         */
        private TextView tv_cancleorder;
        private TextView tv_topay;
        private TextView tv_delay;
        private TextView tv_reminderdelivery;
        private TextView tv_seelogistics;
        private TextView tv_receiptgoods;
        private TextView tv_commentorder;
        private TextView tv_deleteorder;
        private TextView tv_againcomment;
        private TextView tv_revisedprice;//修改价格
        private TextView tv_nologistics;//无物流发货
        private TextView tv_delivergoods;//发货
        private TextView tv_replycomment;//回复评论
        private TextView tv_dispatch_city;//同城配送

        private TextView tvTrackingSeelogistics;
    }

    /**
     * Views of one inflated group row, cached in its tag. The checkbox and address row are only
     * shown for seller orders with osid 3 and is_city_deliver "1".
     */
    private class GroupHolder
    {
        private ImageView iv_store_logo;
        private TextView tv_storeName;
        private TextView tv_tradingState;
        private TextView tvBuyerAddress;
        private RelativeLayout rlAddress;
        private TextView tv_time;
        private CheckBox cbSelectCityExpress;
    }
}
