/*
 * Binds a list of orders to an expandable list: each order is a group row and each goods item in
 * it is a child row. Group rows show the order's time, a trading-state text and either store or
 * order name and image, chosen by the adapter's orderType. Only the last child of a group adds the
 * footer: totals, express info and a row of action buttons built by OrderViewUtil. Each button's
 * numeric tag is parsed by doFunctionClickListener and sent to OrderCallback or, for the take-away
 * codes, to ITakeAwayCallbck. Ticking a group's check box changes OrdersBean.isChecked and then
 * calls notifyDataSetChanged, which also tells ICheckCityDeliver.
 */
package com.normelin.royal.adapter.mine;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.mine.OrderCallback;
import com.normelin.royal.chat.utils.ChattingActivityJumpManager;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.ITakeAwayCallbck;
import com.normelin.ui.activities.takeaways.OrderViewUtil;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.views.dialogs.DialogUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * describe :我的订单里 动态的订单 adapter
 */

public class OrdersDynamicAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows, build both dialogs, convert the button margin from dp and start
     * navigation.
     */
    private Context context;
    /**
     * Kept as the caller's list reference, and group positions index it directly. Edits the caller
     * makes show only after notifyDataSetChanged.
     */
    private List<OrdersBean> list;
    /**
     * Receives the action codes 0 to 17. While it is null, doFunctionClickListener ignores every
     * button, take-away codes included.
     */
    private OrderCallback orderCallback;
    /**
     * Optional listener told after every notifyDataSetChanged, including the refresh that follows
     * a check-box toggle.
     */
    private ICheckCityDeliver iCheckCityDeliver;
    /**
     * Only consulted for codes 101 to 118. If it is null those buttons do nothing.
     */
    ITakeAwayCallbck iTakeAwayCallbck;
    /**
     * When true, group rows hide the check box even for orders whose city delivery section is
     * shown.
     */
    public boolean isSearch = false;
    /**
     * 是否已经选择全部
     */
    private boolean isSelectAll = false;
    /**
     * 订单列表
     */
    private int orderType = 1;


    /**
     * Stores the three arguments as given. The other listeners and orderType are set afterwards
     * through setters.
     */
    public OrdersDynamicAdapter(Context context, List<OrdersBean> list, OrderCallback orderCallback) {
        this.context = context;
        this.list = list;
        this.orderCallback = orderCallback;
    }

    /**
     * Optional. Without it, refreshes still happen but no one outside is told.
     */
    public void setiCheckCityDeliver(ICheckCityDeliver iCheckCityDeliver) {
        this.iCheckCityDeliver = iCheckCityDeliver;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * Read while binding rows, so a new value shows only once views are rebound, for example after
     * notifyDataSetChanged.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setiTakeAwayCallbck(ITakeAwayCallbck iTakeAwayCallbck) {
        this.iTakeAwayCallbck = iTakeAwayCallbck;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the order's goods list is non-null and the index is in range. getChildrenCount
        // reports 0 children for a null list, so the widget does not ask here in that case.
        return list.get(groupPosition).getGoods().get(childPosition);
    }

    /**
     * 获取加载图片的显示配置
     *
     * @param image_id 默认图片
     * @return
     */
    public DisplayImageOptions getImageUrl(int image_id) {
        // Delegates to the factory, passing the resource id of the placeholder drawable, and
        // returns the options used to load store logos.
        return ImageLoaderConfigFactory.getImageOptions(image_id);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only unique within one group; hasStableIds returns false, so the widget does not
        // rely on them across data changes.
        return childPosition;
    }

    /**
     * Binds one goods item. The item's own views are filled on every child, and the footer is
     * filled only on the last child of the order.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // View-holder reuse: a new view is inflated and its sub-views looked up once, then later
        // binds read the holder from the tag. So every field set below must be set on every bind,
        // or a recycled row keeps the previous order's values.
        ChildHolder holder = null;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_order_chil_goods_dynamic, null);
            holder.iv_goodsThum = (ImageView) convertView
                    .findViewById(R.id.iv_goodsThum);
            holder.tv_goodsName = (TextView) convertView
                    .findViewById(R.id.tv_goodsName);
            holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_number = (TextView) convertView
                    .findViewById(R.id.tv_goodsNumber);
            holder.tv_refund_status = (TextView) convertView.findViewById(R.id.tv_refund_status);
            holder.layout_showOrderTime = (LinearLayout) convertView
                    .findViewById(R.id.layout_showOrderTime);
            holder.tv_goodsTotalNumber = (TextView) convertView
                    .findViewById(R.id.tv_goodsTotalNumber);
            holder.tv_totalMoney = (TextView) convertView
                    .findViewById(R.id.tv_totleMoney);
            // The layout's original size, in pixels, is captured once at inflation. It is used to
            // restore the text size after a points order has switched the view to 14.
            holder.totalMoneyTextSize = holder.tv_totalMoney.getTextSize();
            holder.layout_orderFunction = (LinearLayout) convertView
                    .findViewById(R.id.layout_showOrderFunction);
            holder.mTvTotalMoneyTitle = (TextView) convertView.findViewById(R.id.tvTotalMoneyTitle);
            holder.tv_orderNo = (TextView) convertView.findViewById(R.id.tv_orderNo);
            holder.layoutExpressInfo = (RelativeLayout) convertView.findViewById(R.id.layoutExpressInfo);
            holder.tvExpressInfo = (TextView) convertView.findViewById(R.id.tvExpressInfo);

            holder.tv_publish_failed_state = convertView.findViewById(R.id.tv_publish_failed_state);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final OrdersBean orders = list.get(groupPosition);
        /**
         * 涉及钱为需付款
         */
        holder.mTvTotalMoneyTitle.setText(orders.getOsid() == 2 ? "需付款:" : "实付款:");
        // When the goods entry is null, the name, spec, refund, price and image block is skipped
        // entirely.
        final OrdersBean.Goods goodsChile = orders.getGoods().get(childPosition);
        if (goodsChile != null) {
            // An empty or null name is replaced with "" on the bean itself, so HtmlUtil always
            // receives a non-null string.
            if (TextUtils.isEmpty(goodsChile.getGname())) {
                goodsChile.setGname("");
            }
            HtmlUtil.setTextWithHtml(holder.tv_goodsName, goodsChile.getGname());

            // The spec label prefix is added only when a spec value exists; otherwise the spec
            // view gets empty text.
            String specString = !TextUtils.isEmpty(goodsChile.com_specivalue_name) ? "规格: "
                    + goodsChile.com_specivalue_name : "";
            HtmlUtil.setTextWithHtml(holder.tv_spec, specString);

            //售后状态
            if (!AppTools.isEmptyString(goodsChile.service_status)) {
                // Codes 1, 3, 6 and 7 show the refunding text, 2 shows the refund-success text,
                // and 0, 4 and 5 hide the label. Any other non-empty value leaves the label
                // exactly as the last bind of this view set it.
                if (goodsChile.service_status.equals("1")) {
                    holder.tv_refund_status.setVisibility(View.VISIBLE);
                    holder.tv_refund_status.setText(R.string.state_refund_ing);
                } else if (goodsChile.service_status.equals("3")) {
                    holder.tv_refund_status.setVisibility(View.VISIBLE);
                    holder.tv_refund_status.setText(R.string.state_refund_ing);
                } else if (goodsChile.service_status.equals("2")) {
                    holder.tv_refund_status.setVisibility(View.VISIBLE);
                    holder.tv_refund_status.setText(R.string.state_refund_success);
                } else if (goodsChile.service_status.equals("0")) {
                    holder.tv_refund_status.setVisibility(View.GONE);
                } else if (goodsChile.service_status.equals("4")) {
                    holder.tv_refund_status.setVisibility(View.GONE);
                } else if (goodsChile.service_status.equals("5")) {
                    holder.tv_refund_status.setVisibility(View.GONE);
                } else if (goodsChile.service_status.equals("6")) {
                    holder.tv_refund_status.setVisibility(View.VISIBLE);
                    holder.tv_refund_status.setText(R.string.state_refund_ing);
                } else if (goodsChile.service_status.equals("7")) {
                    holder.tv_refund_status.setVisibility(View.VISIBLE);
                    holder.tv_refund_status.setText(R.string.state_refund_ing);
                }
            } else {
                // A null or empty service status hides the label.
                holder.tv_refund_status.setVisibility(View.GONE);
            }

            // For example, a discount value of 12.5 and 3 items render as "¥12.5" and "×3".
            holder.tv_price.setText("¥" + goodsChile.getGdiscount());
            holder.tv_number.setText("×" + goodsChile.getNums());
            // Loads the thumbnail asynchronously into the recycled image view, using display
            // options preset 2.
            ImageLoader
                    .getInstance()
                    .displayImage(
                            goodsChile.getGoods_thumb(),
                            holder.iv_goodsThum,
                           ImageLoaderConfig.initDisplayOptions(2));

        }
        holder.tv_orderNo.setText("订单号: " + orders.getOrderid());

        // The publish-failed label appears only in orderType 2, for an order with city info whose
        // unpaidCityDeliverOrder flag equals 1. Every other case hides it.
        if (orderType == 2 && orders.cityOrderInfo != null) {//同城
            boolean is_show_failed = (orders.cityOrderInfo.unpaidCityDeliverOrder == 1);
            holder.tv_publish_failed_state.setVisibility(is_show_failed ? View.VISIBLE : View.GONE);
        } else {
            holder.tv_publish_failed_state.setVisibility(View.GONE);
        }

        // Attached on every bind whether or not the label is visible. It only opens the
        // explanatory dialog.
        holder.tv_publish_failed_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrderTipDialog();
            }
        });

        // Cleared before anything else in the footer, so a recycled row never keeps buttons left
        // over from another order.
        holder.layout_orderFunction.removeAllViews();
        // 底部显示订单号和 总的购物数量、金额 以及 多个订单功能按钮集合
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            // Footer branch: for an order with 3 goods, only childPosition 2 (3 - 1) shows totals
            // and buttons; positions 0 and 1 take the else branch.
            holder.layout_showOrderTime.setVisibility(View.VISIBLE);
            holder.layout_orderFunction.setVisibility(View.VISIBLE);

            if (orders != null) {
                // Normalises an empty catch time to "" on the bean, much as the goods name is
                // handled above.
                if (TextUtils.isEmpty(orders.getCatchtime())) {
                    orders.setCatchtime("");
                }
                // Express info is shown only when city info exists and its courier text is not
                // blank. Otherwise the layout is hidden so a recycled row cannot show stale
                // courier text.
                if (orders.cityOrderInfo != null && !StringUtil.isBlank(orders.cityOrderInfo.city_courier_info)) {
                    holder.layoutExpressInfo.setVisibility(View.VISIBLE);
                    holder.tvExpressInfo.setText(orders.cityOrderInfo.city_courier_info);
                } else {
                    holder.layoutExpressInfo.setVisibility(View.GONE);
                }
                /**
                 * 显示订单的积分或者价格
                 */
                if (orders.getJf() != null) {
                    // A non-null jf switches the total to points, shown at size 14 in scaled
                    // pixels.
                    holder.tv_totalMoney.setTextSize(14);
                    holder.tv_totalMoney.setText("积分" + orders.getJf());
                } else {
                    // The captured size is in pixels, so it is restored with COMPLEX_UNIT_PX;
                    // passing it as sp would scale it a second time.
                    holder.tv_totalMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.totalMoneyTextSize);
                    holder.tv_totalMoney.setText("¥" + orders.getOrdertotal());
                }
                holder.tv_goodsTotalNumber.setText("共" + orders.getNumtotal()
                        + "件");
                ArrayList<View> arrayList = null;
                // The button set depends on the order's own orderType together with the adapter's
                // orderType. Order type 1 with adapter type 1 uses the personal builder, and with
                // adapter type 2 the shop builder, which also gets smid as a string. Every other
                // combination uses the generic builder.
                if (orders.orderType == 1 && orderType == 1) {//外卖订单 || 外卖个人中心
                    String order_no = null;
                    // When city info exists, its order number is passed on; otherwise null is
                    // passed.
                    if (orders.cityOrderInfo != null) {//同城快递 单号
                        order_no = orders.cityOrderInfo.order_no;
                    }
                    arrayList = OrderViewUtil.getTakeAwayPersonOrderViews(orders.getOsid(), orders.takeout_afterState, orders.takeout_sorder_no, order_no, orders.is_review);
                } else if (orders.orderType == 1 && orderType == 2) {//外卖商家
                    String order_no = null;
                    if (orders.cityOrderInfo != null) {//同城快递 单号
                        order_no = orders.cityOrderInfo.order_no;
                    }
                    arrayList = OrderViewUtil.getTakeAwayShopOrderViews(orders.getOsid(), orders.takeout_afterState, orders.takeout_sorder_no, order_no, orders.is_review, orders.getSmid() + "");
                } else {
                    arrayList = OrderViewUtil.getOderViews(orderType, orders, null);
                }

                // Each button gets wrap-content params with an 8dp right margin. Each also gets a
                // new listener holding this row's group and child positions as they were at bind
                // time.
                if (null != arrayList && arrayList.size() > 0) {
                    for (View v : (List<View>) arrayList) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = AppTools.dip2px(context, 8.0F);
                        holder.layout_orderFunction.addView(v, params);
                        v.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
                    }
                }
            }

        } else {//不是最后一个商品
            // Non-last children hide the express info, totals and button rows, since views are
            // recycled between positions.
            holder.layoutExpressInfo.setVisibility(View.GONE);
            holder.layout_showOrderTime.setVisibility(View.GONE);
            holder.layout_orderFunction.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Builds a new dialog on each call. The left-button handler does nothing, the right button
     * navigates to the city express list, and touches outside the dialog do not cancel it.
     */
    private void showOrderTipDialog() {
        MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(context, "为何快递单发布失败？",
                "由于您余额不足，同城快递单发布失败，请前往同城快递中补足快递酬劳，即可成功发布。", "我知道了", "查看");
        mBaseSimpleDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog diloag) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog diloag) {
                ChattingActivityJumpManager.toCityExpressListOfStoreActivity(context);
            }
        });
        mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
        if (!mBaseSimpleDialog.isShowing()) {
            mBaseSimpleDialog.show();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null goods list counts as 0 children, so the order still shows as a group with nothing
        // under it.
        return list.get(groupPosition).getGoods() != null ? list.get(
                groupPosition).getGoods().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the OrdersBean at the position; there is no bounds check, so the index must be
        // below getGroupCount.
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Like child ids, group ids are just positions and change whenever the list is reordered.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are reported selectable, so the list can deliver child clicks besides the
        // footer buttons' own listeners.
        return true;
    }

    /**
     * Binds the order header, using the same holder-reuse pattern as child rows.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods_store, null);
            holder = new GroupHolder();
            holder.iv_store_logo = (RoundedImageView) convertView.findViewById(R.id.iv_store_logo);
            holder.tv_storeName = (TextView) convertView.findViewById(R.id.tv_storeName);
            holder.tv_tradingState = (TextView) convertView.findViewById(R.id.tv_tradingState);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvBuyerAddress = (TextView) convertView.findViewById(R.id.tv_buyer_address);
            holder.rlAddress = convertView.findViewById(R.id.rl_address);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        final OrdersBean orderBean = list.get(groupPosition);
        /**
         * 显示订单时间
         */
        holder.tv_time.setText(orderBean.catchtimeStr);
        // Maps osid to the trading-state text. Codes 5, 6 and 10 share one text, and 3 and 9 share
        // the paid text. For code 3, a pickup text is used instead when getStatus() equals a fixed
        // status string.
        if (orderBean != null) {
            if (orderBean.getOsid() == 2) {//待付款
                holder.tv_tradingState.setText("等待买家付款");
            } else if (orderBean.getOsid() == 3) {
                if (orderBean.getStatus().equals("待自提")) {
                    holder.tv_tradingState.setText("待提货");
                } else {
                    holder.tv_tradingState.setText("买家已付款");
                }
            } else if (orderBean.getOsid() == 9) {
                holder.tv_tradingState.setText("买家已付款");
            } else if (orderBean.getOsid() == 4) {//已发货
                holder.tv_tradingState.setText("等待买家收货");
            } else if (orderBean.getOsid() == 5) {//确认收货
                holder.tv_tradingState.setText("交易成功");
            } else if (orderBean.getOsid() == 6) {//确认交易成功
                holder.tv_tradingState.setText("交易成功");
            } else if (orderBean.getOsid() == 10) {//已送达
                holder.tv_tradingState.setText("交易成功");
            } else if (orderBean.getOsid() == 7) {//交易关闭

                holder.tv_tradingState.setText("交易关闭");
            } else {
                // Any osid not listed above shows the order's raw status field.
                holder.tv_tradingState.setText(orderBean.status);
            }
            // The check box and address row start hidden on every bind; the branches below show
            // them again only where needed.
            holder.ivCheck.setVisibility(View.GONE);
            holder.rlAddress.setVisibility(View.GONE);
            // orderType 1 shows the store name and logo. Any other type shows the order's name and
            // photo and may show the check box and address.
            if (orderType == 1) {
                /**
                 * 避免出现空字符 店铺名字
                 */
                if (TextUtils.isEmpty(orderBean.getStorename())) {
                    // Empty store names are stored back as "" before HTML rendering.
                    orderBean.setStorename("");
                }
                HtmlUtil.setTextWithHtml(holder.tv_storeName, orderBean.getStorename());

                ImageLoader.getInstance().displayImage(orderBean.getLogo(), holder.iv_store_logo, getImageUrl(R.drawable.default_shop_logo_over));
            } else {
                if (orderBean.cityOrderInfo != null) {
                    // The check image follows isChecked, so it reflects the bean after every
                    // refresh.
                    holder.ivCheck.setImageResource(orderBean.isChecked ? R.drawable.address_select_true : R.drawable.address_select_false);
                    if (orderBean.isShowCityDeliver()) {
                        holder.ivCheck.setVisibility(isSearch ? View.GONE : View.VISIBLE);
                        holder.rlAddress.setVisibility(View.VISIBLE);
                        // The address text is to_pca and to_address joined with no separator.
                        holder.tvBuyerAddress.setText(orderBean.cityOrderInfo.to_pca + orderBean.cityOrderInfo.to_address);
                        // For city-wide express orders the tick toggles at once. For other orders,
                        // ticking an unticked order opens a confirmation dialog and returns
                        // without toggling, since showTipDialog flips the flag only on confirm.
                        // Unticking is always immediate, and each toggle ends with
                        // notifyDataSetChanged.
                        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (orderBean.cityOrderInfo != null) {
                                    if (orderBean.cityOrderInfo.isCityWdeExpress()) {
                                        orderBean.isChecked = !orderBean.isChecked;
                                    } else {
                                        if (!orderBean.isChecked) {
                                            showTipDialog(orderBean);
                                            return;
                                        } else {
                                            orderBean.isChecked = !orderBean.isChecked;
                                        }
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        holder.ivCheck.setVisibility(View.GONE);
                        holder.rlAddress.setVisibility(View.GONE);
                    }
                }
                HtmlUtil.setTextWithHtml(holder.tv_storeName, orderBean.getName());
                ImageLoader.getInstance().displayImage(orderBean.getPhoto(), holder.iv_store_logo, getImageUrl(R.drawable.default_shop_logo_over));

            }
        }
        // Logo and name both open the store page with storeUserid, whichever orderType set their
        // content.
        holder.iv_store_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityJumpManager.toNewStoreInfoActivity(context, orderBean.storeUserid);
            }
        });
        holder.tv_storeName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityJumpManager.toNewStoreInfoActivity(context, orderBean.storeUserid);
            }
        });
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (iCheckCityDeliver != null) {
            iCheckCityDeliver.notifyCityDeliver();
        }
    }

    /**
     * Implemented by the host to react after each refresh, including check-box changes.
     */
    public interface ICheckCityDeliver {

        void notifyCityDeliver();
    }

    /**
     * Holds the most recent tip dialog so both button handlers can dismiss it. A second call
     * replaces the reference.
     */
    private Dialog tipDialog;

    /**
     * The confirm button dismisses the dialog, flips the order's isChecked and refreshes. The
     * cancel button only dismisses, leaving the order unticked.
     */
    public void showTipDialog(final OrdersBean orderBean) {
        tipDialog = DialogUtil.getOkCancelTipDialog(context, getString(R.string.city_express_title_tip),
                getString(R.string.city_express_content_order),
                getString(R.string.dialog_ok),
                getString(R.string.dialog_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tipDialog != null && tipDialog.isShowing()) {
                            tipDialog.dismiss();
                        }
                        orderBean.isChecked = !orderBean.isChecked;
                        notifyDataSetChanged();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tipDialog != null && tipDialog.isShowing()) {
                            tipDialog.dismiss();
                        }
                    }
                }, true);
        if (tipDialog != null) {
            tipDialog.show();
        }
    }

    /**
     * Resolves string resources through the adapter's context for the tip dialog.
     */
    private String getString(int id) {
        return context.getResources().getString(id);
    }


    /**
     * Cached sub-views of a group row, stored as the row's tag.
     */
    private class GroupHolder {
        /* 店铺名字 */
        private TextView tv_storeName;
        /* logo图标 */
        private ImageView iv_store_logo;
        /*订单时间 /订单状态 */
        private TextView tv_time, tv_tradingState;
        /**
         * 选择
         */
        private ImageView ivCheck;

        /**
         * 同城快递
         */
        private TextView tvBuyerAddress;
        /**
         * Container of the buyer address. It is shown only for city delivery orders outside
         * search.
         */
        private View rlAddress;
    }

    /**
     * Cached sub-views of a goods row, including the footer views used only by the last child.
     */
    private class ChildHolder {
        /* 商品缩略图 */
        private ImageView iv_goodsThum;
        /** 商品名称 */
        private TextView tv_goodsName;
        /* 商品规格 */
        private TextView tv_spec;
        /* 商品价格,商品数量 */
        private TextView tv_price, tv_number;

        /* 底部显示的购物总数量、订单号 */
        private TextView tv_goodsTotalNumber, tv_orderNo;
        /* 底部显示的总金额 */
        private TextView tv_totalMoney;
        /**
         * Pixel size read from the layout at inflation. It is never updated afterwards, so it
         * always holds the layout's default.
         */
        private float totalMoneyTextSize;
        /* 多个订单功能按钮集合 */
        private LinearLayout layout_orderFunction;
        /* 底部显示的是否显示订单号和 总的购物数量、金额 */
        private LinearLayout layout_showOrderTime;
        /*实付款*/
        private TextView mTvTotalMoneyTitle;
        /*快递信息*/
        private RelativeLayout layoutExpressInfo;
        /**
         * Receives the courier text from city info when that text is not blank.
         */
        private TextView tvExpressInfo;

        /**
         * Shown only for type-2 orders whose city delivery was flagged with unpaidCityDeliverOrder
         * 1; clicking it opens the explanatory dialog.
         */
        private TextView tv_publish_failed_state;

        /*商品状态*/
        private TextView tv_refund_status;
    }

    /**
     * One instance per button, holding the positions from bind time. It turns the button's tag
     * into an action code and calls the matching callback method.
     */
    private class doFunctionClickListener implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;

        public doFunctionClickListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            // Buttons without a tag, or clicks while orderCallback is null, do nothing; this also
            // blocks take-away codes whose callback is set.
            if (v.getTag() == null || orderCallback == null) {
                return;
            }

            // The tag must parse as an integer; any text that fails to parse makes the click a
            // no-op.
            String functionTag = v.getTag().toString();

            int osid;
            try {
                osid = Integer.parseInt(functionTag);
            } catch (Exception e) {
                return;
            }
            /**
             * 避免越界出现 ，先判断不能越界操作
             */
            if (groupPosition > list.size() - 1) {
                return;
            }

            // Codes 0 and 2 both cancel. Codes 1 to 17 go to OrderCallback with both positions,
            // and codes 101 to 118 go to ITakeAwayCallbck with only the group position. Any other
            // number falls through with no effect.
            if (osid == 2 || osid == 0) {// 取消订单
                orderCallback.cancleOrder(groupPosition, childPosition);
            } else if (osid == 1) {// 去付款
                orderCallback.toPay(groupPosition, childPosition);
            } else if (osid == 3) {// 提醒发货
                orderCallback.reminderdelivery(groupPosition, childPosition);
            } else if (osid == 9) {// 延长收货
                orderCallback.delay(groupPosition, childPosition);
            } else if (osid == 8) {// 查看物流
                orderCallback.seeLogistics(groupPosition, childPosition);
            } else if (osid == 10) {// 收货/确认成功交易
                orderCallback.receiptGoods(groupPosition, childPosition);
            } else if (osid == 12) {//评价
                orderCallback.commentOrder(groupPosition, childPosition);
            } else if (osid == 11) {//删除订单
                orderCallback.deleteOrder(groupPosition, childPosition);
            } else if (osid == 13) {//再次评价
                orderCallback.againComment(groupPosition, childPosition);
            } else if (osid == 15) {//改价
                orderCallback.revisedPrice(groupPosition, childPosition);
            } else if (osid == 16) {//扫码验证
                orderCallback.scanCheckCode(groupPosition, childPosition);
            } else if (osid == 17) {//查看二维码
                orderCallback.lookEwmCode(groupPosition, childPosition);
            } else if (osid == 5) {//无需物流
                orderCallback.noLogistics(groupPosition, childPosition);
            } else if (osid == 4) {//发货
                orderCallback.deliverGoods(groupPosition, childPosition);
            } else if (osid == 14) {//回复评价
                orderCallback.replyComment(groupPosition, childPosition);
            } else if (osid == 6) {//发送快递
                orderCallback.deliverCity(groupPosition, childPosition);
            } else if (osid == 7) {//跟踪物流
                orderCallback.trackingSeelogistics(groupPosition, childPosition);
            } else if (osid == 101) {//外卖订单取消订单
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayCancleOrder(groupPosition);
                }
            } else if (osid == 102) {//外卖订单现在支付
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayPayNow(groupPosition);
                }
            } else if (osid == 103) {//外卖申请退款
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayApplyRefund(groupPosition);
                }
            } else if (osid == 104) {//外卖订单申请退款
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayRequestRefund(groupPosition);
                }
            } else if (osid == 105) {//外卖订单退款中
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayOnRefunding(groupPosition);
                }
            } else if (osid == 106) {//外卖订单查看退款
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayCheckRefund(groupPosition);
                }
            } else if (osid == 107) {//外卖订单评价
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayEvaluation(groupPosition);
                }
            } else if (osid == 118) {//外卖订单查看验证码
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayLookCode(groupPosition);
                }
            } else if (osid == 108) {//外卖订单确认完成
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayComfirmOrder(groupPosition);
                }
            } else if (osid == 109) {//跟踪订单
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayTrack(groupPosition);
                }
            } else if (osid == 110) {//确认提货
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayComfirmPickUp(groupPosition);
                }
            } else if (osid == 111) {//处理退款
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayProcessingRefunds(groupPosition);
                }
            } else if (osid == 112) {//申请取消
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayApplyCancle(groupPosition);
                }
            } else if (osid == 114) {//确认收货
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayConfirmReceipt(groupPosition);
                }
            } else if (osid == 115) {//确认到店
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayConfirmArrive(groupPosition);
                }
            } else if (osid == 113) {//退款信息
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayRefundInfo(groupPosition);
                }
            } else if (osid == 116) {//确认发货
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayConfirmSent(groupPosition);
                }
            } else if (osid == 117) {//修改配送方式
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayChangeStoreSend(groupPosition);
                }
            }
        }
    }

}
