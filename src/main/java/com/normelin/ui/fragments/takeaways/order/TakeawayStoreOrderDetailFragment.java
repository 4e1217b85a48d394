/*
 * Shows the full detail of one takeaway order for a store: customer, goods, promotions, fees,
 * delivery address and order facts. The order id travels in the arguments built by
 * instanceFragment; onMBaseCreateView reads it, wires views and adapters, then fires the first
 * detail request. Every load goes through getOrderDetailApi, whose callback passes the response
 * body to setViewValue, which fills the views and keeps the body in a field that the shop-fee
 * question handler reads later. Reloads come from pull-to-refresh, the retry tap on the error view
 * and event-bus messages tagged for order status refresh.
 */
package com.normelin.ui.fragments.takeaways.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.order.TakeawayStoreOrderDetailActivity;
import com.normelin.ui.adapters.takeaways.TakeawayGoodsListadapter;
import com.normelin.ui.adapters.takeaways.TakeawayPromotionalAdapter;
import com.normelin.ui.dialogs.takeaway.TakeawayTipDialog;
import com.elsabex.MBaseFragment;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;
import com.alrevex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class TakeawayStoreOrderDetailFragment extends MBaseFragment {
    /**
     * Wraps the swipe layout to switch between loading, content and error states for non-refresh
     * loads; pull-to-refresh loads use the swipe spinner instead.
     */
    private MBaseLayoutContainer mBaseLayoutContainer;
    private ImageView mIvUserLogo;
    private TextView mTvUserName;
    private TextView mTvOrderTime;

    private TextView mGoodsRemark;

    private ScrollListView mLvGoods;
    /**
     * setViewValue clears and refills this same instance rather than replacing it, then notifies
     * the goods adapter.
     */
    private List<TakeawyGoodsBean> mGoodsList;
    private QuickAdapter<TakeawyGoodsBean> mGoodsAdapter;

    private ScrollListView mLvPromotionalInfo;//优惠信息
    /**
     * Refilled in place by setViewValue, like the goods list, and cleared on every load so earlier
     * promotions do not linger.
     */
    private List<TakeawayPromotionalBean> mPromotionalList;
    private QuickAdapter<TakeawayPromotionalBean> mPromotionalAdapter;
    private TextView tvXiaojiprice;
    private TextView tvExpectedComein;
    private TextView tvTuikuanMoney;
    private TextView mTvReceiver;
    private TextView mTVReceiverSex;//收货人性别
    private TextView mTvReceiverAddress;//收货地址
    private TextView mCopyAddress;
    private TextView mTvSendWay, mTvInvoiceHeader, mTvOrderNumber, mTvPayWay;
    private TextView mCopyOrderNum; // 复制订单号
    /**
     * Hidden by setViewValue when the send way is exactly "到店自提".
     */
    private LinearLayout mLlTakeAwayAddress; // 自提暂时不显示收货地址

    private String mOrderId;
    private SwipeRefreshView mSwipeRefreshLayout;
    View layoutBoxFare;//外卖盒子费用
    View layoutUserPayFare;//用户支付配送费
    View layoutPlatformServiceFare;//平台抽佣的配送费
    View layoutShopPayFare;//用户配送费减去平台佣金
    TextView tvBoxFarePrice;//外卖盒子费用
    TextView tvUserPayFarePrice;//配送费
    TextView tvPlatformServiceFarePrice;//平台佣金服务费
    TextView tvShopPayFarePrice;//商家实收
    /**
     * Question icons that open TakeawayTipDialog: the platform one always with type 1, the shop
     * one with type 2 or 3.
     */
    View tvPlatformServiceFareQustion;
    View tvShopPayFareQustion;
    TextView tvShopPayFareTip;

    /**
     * Last body passed to setViewValue; null until the first successful load that carries a body.
     */
    public GetTakeawayOrderDetailsResponse.GetTakeawayOrderDetailsResponseBody body;

    /**
     * Storing the id in the arguments bundle keeps it across fragment recreation; the lazy-load
     * key is stored as false alongside it.
     */
    public static TakeawayStoreOrderDetailFragment instanceFragment(String order_id) {
        TakeawayStoreOrderDetailFragment fragment = new TakeawayStoreOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_id", order_id);
        bundle.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.takeaway_store_order_details_fragment_layout);
        // Assumes the fragment was built by instanceFragment; otherwise getArguments() is null
        // here.
        mOrderId = getArguments().getString("order_id");
        // initView must run first because initAdapter attaches adapters to list views found there,
        // and both must finish before the request, since its callback writes into those views and
        // lists.
        initView();
        initAdapter();
        // false means a first load: the full loading view is shown and an error shows the retry
        // view.
        getOrderDetailApi(false);
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        mBaseLayoutContainer = new MBaseLayoutContainer(mSwipeRefreshLayout);
        mIvUserLogo = (ImageView) findViewById(R.id.iv_user_logo);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mGoodsRemark = (TextView) findViewById(R.id.tv_goods_remark);
        mLvGoods = (ScrollListView) findViewById(R.id.lv_goods);
        mLvPromotionalInfo = (ScrollListView) findViewById(R.id.lv_promotional_info);
        tvXiaojiprice = (TextView) findViewById(R.id.tvXiaojiprice);
        tvExpectedComein = (TextView) findViewById(R.id.tvExpectedComein);
        tvTuikuanMoney = (TextView) findViewById(R.id.tvTuikuanMoney);
        mTvReceiver = (TextView) findViewById(R.id.tv_receiver);
        mTVReceiverSex = (TextView) findViewById(R.id.tv_receiver_sex);
        mTvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        mCopyAddress = (TextView) findViewById(R.id.copy_address);
        // Copies the address view's trimmed text, which holds the address plus two spaces and the
        // phone number, so the clipboard receives both.
        mCopyAddress.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppTools.showToast("收货地址已复制");
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mTvReceiverAddress.getText().toString().trim());
            }
        });
        mTvSendWay = (TextView) findViewById(R.id.tv_send_way);
        mTvInvoiceHeader = (TextView) findViewById(R.id.tv_invoice_header);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        mCopyOrderNum = (TextView) findViewById(R.id.copy_order_num);
        // Copies the order number exactly as it is displayed.
        mCopyOrderNum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppTools.showToast("订单号已复制");
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mTvOrderNumber.getText().toString().trim());
            }
        });
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvPayWay = (TextView) findViewById(R.id.tv_pay_way);
        mLlTakeAwayAddress = (LinearLayout) findViewById(R.id.ll_take_away_address);
        layoutBoxFare = findViewById(R.id.layoutBoxFare);
        layoutUserPayFare = findViewById(R.id.layoutUserPayFare);
        layoutPlatformServiceFare = findViewById(R.id.layoutPlatformServiceFare);
        layoutShopPayFare = findViewById(R.id.layoutShopPayFare);
        tvBoxFarePrice = (TextView) findViewById(R.id.tvBoxFarePrice);
        tvUserPayFarePrice = (TextView) findViewById(R.id.tvUserPayFarePrice);
        tvPlatformServiceFarePrice = (TextView) findViewById(R.id.tvPlatformServiceFarePrice);
        tvShopPayFarePrice = (TextView) findViewById(R.id.tvShopPayFarePrice);
        tvShopPayFareTip = (TextView) findViewById(R.id.tvShopPayFareTip);

        tvPlatformServiceFareQustion = findViewById(R.id.tvPlatformServiceFareQustion);
        tvShopPayFareQustion = findViewById(R.id.tvShopPayFareQustion);
        tvPlatformServiceFareQustion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    TakeawayTipDialog.showDialog(getActivity(), 1);
            }
        });

        tvShopPayFareQustion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 is the default, including before any body has loaded; a loaded body with
                // smid 1001 gives 3, with smid 1004 gives 2.
                int type = 2;
                if (body != null && body.smid != 1004) {
                    type = 3;
                }
              TakeawayTipDialog.showDialog(getActivity(), type);
            }
        });

        // Passing true keeps the full loading view hidden and makes errors show only a toast.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderDetailApi(true);
            }
        });
    }

    private void initAdapter() {
        mGoodsList = new ArrayList<TakeawyGoodsBean>();
        mGoodsAdapter = new TakeawayGoodsListadapter(getActivity(), R.layout.takeaway_goodslist_item, mGoodsList);
        mLvGoods.setAdapter(mGoodsAdapter);

        mPromotionalList = new ArrayList<TakeawayPromotionalBean>();
        mPromotionalAdapter = new TakeawayPromotionalAdapter(getActivity(), R.layout.takeaway_giftlist_item, mPromotionalList);
        mLvPromotionalInfo.setAdapter(mPromotionalAdapter);
    }

    /**
     * Shares its tag with orderChangeEvent; this handler reloads with false, so the full loading
     * view is shown again.
     */
    @org.simple.eventbus.Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void refreshOrderStauts(EventBusBean eventBusBean) {
        getOrderDetailApi(false);
    }

    /**
     * Detail type sent with every request; nothing in this class changes it.
     */
    private int mDetailType = 2;// 外卖订单详情

    /**
     * 获取详情
     *
     * @param isRefresh 是否是下拉刷新
     */
    private void getOrderDetailApi(final boolean isRefresh) {
        // The store id comes from AppTools on each call, so it is read at request time, not when
        // the fragment is created.
        ApiManager.getTakeawayOrderDetails(mOrderId, mDetailType, AppTools.getStoreid(), new BaseMetaCallBack<GetTakeawayOrderDetailsResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Only first loads and retries cover the screen; a pull-to-refresh already shows
                // the swipe spinner.
                if (!isRefresh) {
                    mBaseLayoutContainer.showLoadingViewProgress();
                }
            }

            @Override
            public void onSuccess(GetTakeawayOrderDetailsResponse takeawayOrderDetailsResponse, int id) {
                // If the fragment is no longer attached when the response arrives, nothing is
                // touched.
                if (getActivity() == null) {
                    return;
                }
                // With a null body the views keep their previous values, but the loading state
                // still ends below.
                if (takeawayOrderDetailsResponse.body != null) {
                    setViewValue(takeawayOrderDetailsResponse.body);
                }
                // Ends whichever indicator onBefore or the swipe gesture started.
                if (isRefresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mBaseLayoutContainer.showContentView();
                }
            }

            @Override
            public void onError(int statuscode, String message, int id) {
                if (getActivity() == null) {
                    return;
                }
                // A failed refresh keeps the content already shown and only reports the message.
                if (isRefresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    ToastUtil.showShort(getActivity(), message);
                } else {
                    mBaseLayoutContainer.showOtherExceptionView(message, "请点击重试");
                    mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                        @Override
                        public void mbaseLayoutClick(View view, View errorView, IMBaseLayout mBaseLayout) {
                            // In this branch isRefresh is false, so the retry shows the full
                            // loading view again.
                            getOrderDetailApi(isRefresh);
                        }
                    });
                }
            }
        }, this);
    }

    private void setViewValue(GetTakeawayOrderDetailsResponse.GetTakeawayOrderDetailsResponseBody body) {
        // Saved before the views are filled so the shop-fee question handler sees the latest smid.
        this.body = body;
        // The title is set only when hosted by the order detail activity; other hosts keep their
        // own title.
        if (getActivity() instanceof TakeawayStoreOrderDetailActivity) {
            ((TakeawayStoreOrderDetailActivity) getActivity()).setTitle(body.userNickname);
        }
        ImageLoader.getInstance().displayImage(body.userPhoto, mIvUserLogo, getImageOptions_avatar());
        HtmlUtil.setTextWithHtml(mTvUserName, body.userNickname);

        mGoodsList.clear();
        // The goods list is replaced wholesale with the response's goods.
        mGoodsList.addAll(body.goods);
        mGoodsAdapter.notifyDataSetChanged();

        mPromotionalList.clear();
        // A null or empty promotion list hides the list view; the list is still cleared above and
        // the adapter notified.
        if (body.getPromotionalBeens() != null && body.getPromotionalBeens().size() > 0) {
            mPromotionalList.addAll(body.getPromotionalBeens());
            mLvPromotionalInfo.setVisibility(View.VISIBLE);
        } else {
            mLvPromotionalInfo.setVisibility(View.GONE);
        }
        mPromotionalAdapter.notifyDataSetChanged();

        // The remark text is set even when the row is hidden for an empty remark.
        mGoodsRemark.setVisibility(!AppTools.isEmptyString(body.remark) ? View.VISIBLE : View.GONE);//备注
        mGoodsRemark.setText("备注：" + body.remark);//备注
        tvXiaojiprice.setText("¥ " + body.subtotal);
        tvExpectedComein.setText("¥ " + body.sellExpectedIncome);
        // The refund line appears only for a positive refund amount.
        if (body.orderRefundMoney > 0) {
            tvTuikuanMoney.setText("退款金额: ¥ " + body.orderRefundMoney);
            tvTuikuanMoney.setVisibility(View.VISIBLE);
        } else {
            tvTuikuanMoney.setVisibility(View.GONE);
        }

        mLlTakeAwayAddress.setVisibility(body.sendway.equals("到店自提") ? View.GONE : View.VISIBLE);
        // Each fee row appears only when its amount is above zero; a zero or negative amount hides
        // it.
        if (body.packingFare > 0) {
            layoutBoxFare.setVisibility(View.VISIBLE);
            tvBoxFarePrice.setText("¥ " + body.packingFare);
        } else {
            layoutBoxFare.setVisibility(View.GONE);
        }

        if (body.fare > 0) {
            layoutUserPayFare.setVisibility(View.VISIBLE);
            tvUserPayFarePrice.setText("¥ " + body.fare);
        } else {
            layoutUserPayFare.setVisibility(View.GONE);
        }
        if (body.platformFare > 0) {
            layoutPlatformServiceFare.setVisibility(View.VISIBLE);
            // Shown as a deduction with a minus sign, so an amount of 3 reads "¥ -3".
            tvPlatformServiceFarePrice.setText("¥ -" + body.platformFare);
        } else {
            layoutPlatformServiceFare.setVisibility(View.GONE);
        }

        // Only smid 1004 and 1001 choose a tip; for any other value the tip text is left as it
        // was.
        if (body.smid == 1004) {// 外卖凭证不同提示也不同
            tvShopPayFareTip.setText(R.string.wolian_takeaway_wolian_shopfareTip);
        } else if (body.smid == 1001) {// 外卖凭证不同提示也不同
            tvShopPayFareTip.setText(R.string.wolian_takeaway_tongcheng_shopfareTip);
        }

        // Needs both a positive totalFare and smid 1004 or 1001; for example smid 1002 with
        // totalFare 5 hides the row.
        if (body.totalFare > 0 && (body.smid == 1004 || body.smid == 1001)) {
            layoutShopPayFare.setVisibility(View.VISIBLE);
            tvShopPayFarePrice.setText("¥ -" + body.totalFare);
        } else {
            layoutShopPayFare.setVisibility(View.GONE);
        }

        // Without ship info the receiver, sex and address views keep their previous contents.
        if (body.orderShipInfo != null) {
            HtmlUtil.setTextWithHtml(mTvReceiver, String.valueOf(body.orderShipInfo.consignee));
            // A non-empty code maps "0" to "先生", "1" to "女士" and anything else to "未填"; an empty
            // code hides the view.
            if (!AppTools.isEmptyString(body.orderShipInfo.consignee_sex)) {
                mTVReceiverSex.setVisibility(View.VISIBLE);
                if (body.orderShipInfo.consignee_sex.equals("0")) {
                    mTVReceiverSex.setText("先生");
                } else if (body.orderShipInfo.consignee_sex.equals("1")) {
                    mTVReceiverSex.setText("女士");
                } else {
                    mTVReceiverSex.setText("未填");
                }
            } else {
                mTVReceiverSex.setVisibility(View.GONE);
            }
            // Address and phone are joined by two spaces; the copy-address button copies this
            // combined text.
            HtmlUtil.setTextWithHtml(mTvReceiverAddress, body.orderShipInfo.addr + "  " + body.orderShipInfo.tel);
        }
        HtmlUtil.setTextWithHtml(mTvSendWay, body.sendway);
        HtmlUtil.setTextWithHtml(mTvInvoiceHeader, body.invoiceTitle);
        HtmlUtil.setTextWithHtml(mTvOrderNumber, body.orderid);
        // catchtime is converted to a Long and formatted as a date down to the minute.
        HtmlUtil.setTextWithHtml(mTvOrderTime, TimeUtil.getDateAndMinuteFromMillisecondText(Long.valueOf(body.catchtime)));
        // Always shows "在线支付"; the response is not consulted for the pay way.
        HtmlUtil.setTextWithHtml(mTvPayWay, "在线支付");

        // Overwrites the invoice text set above with plain text, using "商家不支持开发票" when the title
        // is empty.
        if (StringUtil.isEmpty(body.invoiceTitle)) {
            mTvInvoiceHeader.setText("商家不支持开发票");
        } else {
            mTvInvoiceHeader.setText(body.invoiceTitle);
        }
    }

    /**
     * Shares its tag with refreshOrderStauts; this handler uses the refresh path, so the spinner
     * is shown here and cleared by the callback, and errors only toast.
     */
    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void orderChangeEvent(EventBusBean eventBusBean) {
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.autoRefresh();
        getOrderDetailApi(true);
    }
}
