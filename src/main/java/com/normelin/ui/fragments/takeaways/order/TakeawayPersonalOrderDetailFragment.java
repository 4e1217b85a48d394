/*
 * Shows the full details of one takeaway order for the logged-in user, with the order id taken
 * from the arguments that instanceFragment sets. Creation binds the views, attaches adapters to
 * empty lists and then requests the order through ApiManager. Each successful reply goes to
 * setViewValue, which keeps the body, refills the goods and promotion lists in place, and shows or
 * hides the pickup, pickup-code, fee, refund and address sections. Reloads come from
 * pull-to-refresh, from retry on the error page and from the order-status event bus tag. The
 * isRefresh flag chooses between the full-page loading and error views and just the swipe spinner
 * plus a toast.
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

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.order.TakeawayPersonalOrderDetailActivity;
import com.normelin.ui.adapters.takeaways.TakeawayGoodsListadapter;
import com.normelin.ui.adapters.takeaways.TakeawayPromotionalAdapter;
import com.normelin.ui.dialogs.takeaway.TakeawayTipDialog;
import com.elsabex.MBaseFragment;
import com.elsabex.scan.android.common.EncoderTask;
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

/**
 * 外卖个人订单详情界面
 */
public class TakeawayPersonalOrderDetailFragment extends MBaseFragment {

    /**
     * Wrapped by mBaseLayoutContainer in initView, so the loading, error and content states all
     * replace this refresh view's area.
     */
    private SwipeRefreshView mSwipeRefreshLayout;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private ImageView mIvStoreLogo;
    private TextView mTvStoreName;
    private ScrollListView mLvGoods;
    private ScrollListView mLvPromotionalInfo;
    private TextView mTvTotalPrice;
    private TextView mTvActualPay;
    private TextView mTvRefundPrice;
    private LinearLayout mLlTakeAwayAddress;
    private TextView mTvReceiver;
    private TextView mTVReceiverSex;
    private TextView mTvReceiverAddress;
    private TextView mTvSendWay, mCopyAddress/*复制地址*/, mCopyOrderNum/*复制订单号*/;
    private TextView mTvInvoiceHeader;
    private TextView mTvBuyerMessage;
    private TextView mTvOrderNumber;
    private TextView mTvOrderTime;
    private TextView mTvPayWay;
    private TextView mTakeAwaySelfSign;
    /*** 外卖自提情况下的提货码信息 ***/
    private LinearLayout mLlDeliveryInfo;
    /**
     * Pickup-code widgets, filled only when the reply carries a deliverCodeModel.
     */
    private TextView mTvDateTime;
    private TextView mTvDateTimeOut;
    private TextView mTvDeliveryCode;
    private TextView mTvDeliveryCodeStatus;
    private TextView mTvAddressShop;
    private ImageView mIvDeliveryCodeImage;

    /**
     * Backing list shared with mGoodsAdapter; setViewValue clears and refills this same instance
     * so notifyDataSetChanged sees the new rows.
     */
    private List<TakeawyGoodsBean> mGoodsList;
    private QuickAdapter<TakeawyGoodsBean> mGoodsAdapter;

    /**
     * Shared with mPromotionalAdapter in the same way as mGoodsList; it is emptied on every load
     * even when the promotion list view is hidden.
     */
    private List<TakeawayPromotionalBean> mPromotionalList;
    private QuickAdapter<TakeawayPromotionalBean> mPromotionalAdapter;

    /**
     * type   1:个人   2:商家
     **/
    private int mDetailType = 1;
    /**
     * Read from the "order_id" argument in onMBaseCreateView and sent with every detail request;
     * mDetailType stays 1 in this code.
     */
    private String mOrderId;

    // 盒子费
    View layoutBoxFare;
    TextView tvBoxFarePrice;

    // 配送费承担方式
    View layoutUserPayFare;
    View layoutPlatformServiceFare;
    View layoutShopPayFare;

    TextView tvUserPayFarePrice;
    TextView tvPlatformServiceFarePrice;
    TextView tvShopPayFarePrice;

    // 两个弹框
    View tvPlatformServiceFareQustion;
    View tvShopPayFareQustion;

    /**
     * Last successful reply body; it is null until the first load succeeds, which is why the logo
     * click checks it first.
     */
    GetTakeawayOrderDetailsResponse.GetTakeawayOrderDetailsResponseBody body;

    /**
     * Builds the fragment with the order id stored under "order_id", the key onMBaseCreateView
     * reads back, so both must change together.
     */
    public static TakeawayPersonalOrderDetailFragment instanceFragment(String orderId) {
        TakeawayPersonalOrderDetailFragment detailFragment = new TakeawayPersonalOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putBoolean("intent_boolean_lazyLoad", false);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.takeaway_personal_order_details_fragment_layout_one);
        // Fails with a null pointer if the fragment was made without arguments, which is why
        // instanceFragment should be the way to create it.
        mOrderId = getArguments().getString("order_id");
        // Views must be bound before initAdapter sets adapters on the list views, and the adapters
        // must exist before the request, because setViewValue updates them.
        initView();
        initAdapter();
        getOrderDetailApi(false);
    }

    /**
     * Binds every widget and wires the click and refresh listeners; none of them reads order data
     * until a reply has been stored.
     */
    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        // The container takes over the swipe view's area so getOrderDetailApi can switch between
        // the loading, error and content states.
        mBaseLayoutContainer = new MBaseLayoutContainer(mSwipeRefreshLayout);
        mIvStoreLogo = (ImageView) findViewById(R.id.iv_store_logo);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mLvGoods = (ScrollListView) findViewById(R.id.lv_goods);
        mLvPromotionalInfo = (ScrollListView) findViewById(R.id.lv_promotional_info);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mTvActualPay = (TextView) findViewById(R.id.tv_actual_pay);
        mTvRefundPrice = (TextView) findViewById(R.id.tv_refund_price);
        mLlTakeAwayAddress = (LinearLayout) findViewById(R.id.ll_take_away_address);
        mTvReceiver = (TextView) findViewById(R.id.tv_receiver);
        mTVReceiverSex = (TextView) findViewById(R.id.tv_receiver_sex);
        mTvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        mCopyAddress = (TextView) findViewById(R.id.copy_address);
        mCopyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTools.showToast("收货地址已复制");
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies what the view shows, and setViewValue fills it as the address followed by
                // two spaces and the phone, so both go to the clipboard; the toast appears before
                // the copy.
                cmb.setText(mTvReceiverAddress.getText().toString().trim());
            }
        });
        mTvSendWay = (TextView) findViewById(R.id.tv_send_way);
        mTvInvoiceHeader = (TextView) findViewById(R.id.tv_invoice_header);
        mTvBuyerMessage = (TextView) findViewById(R.id.tv_buyer_message);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        mCopyOrderNum = (TextView) findViewById(R.id.copy_order_num);
        mCopyOrderNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTools.showToast("订单号已复制");
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the displayed order number, trimmed of surrounding spaces.
                cmb.setText(mTvOrderNumber.getText().toString().trim());
            }
        });
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvPayWay = (TextView) findViewById(R.id.tv_pay_way);
        mTakeAwaySelfSign = (TextView) findViewById(R.id.takeAway_self_sign);
        mTvDateTime = (TextView) findViewById(R.id.tv_date_time);
        mTvDateTimeOut = (TextView) findViewById(R.id.tv_dateTime_out);
        mTvDeliveryCode = (TextView) findViewById(R.id.tv_delivery_code);
        mTvDeliveryCodeStatus = (TextView) findViewById(R.id.tv_delivery_code_status);
        mTvAddressShop = (TextView) findViewById(R.id.tv_address_shop);
        mIvDeliveryCodeImage = (ImageView) findViewById(R.id.iv_delivery_code_image);
        mLlDeliveryInfo = (LinearLayout) findViewById(R.id.ll_delivery_info);

        layoutBoxFare = findViewById(R.id.layoutBoxFare);

        layoutUserPayFare = findViewById(R.id.layoutUserPayFare);
        layoutPlatformServiceFare = findViewById(R.id.layoutPlatformServiceFare);
        layoutShopPayFare = findViewById(R.id.layoutShopPayFare);

        tvBoxFarePrice = (TextView) findViewById(R.id.tvBoxFarePrice);

        tvUserPayFarePrice = (TextView) findViewById(R.id.tvUserPayFarePrice);
        tvPlatformServiceFarePrice = (TextView) findViewById(R.id.tvPlatformServiceFarePrice);
        tvShopPayFarePrice = (TextView) findViewById(R.id.tvShopPayFarePrice);

        tvPlatformServiceFareQustion = findViewById(R.id.tvPlatformServiceFareQustion);
        tvShopPayFareQustion = findViewById(R.id.tvShopPayFareQustion);

        tvPlatformServiceFareQustion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the tip dialog with type 1 for the platform-service fee question; the
                // shop-pay question below uses type 2.
                TakeawayTipDialog.showDialog(getActivity(), 1);
            }
        });

        tvShopPayFareQustion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeawayTipDialog.showDialog(getActivity(), 2);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes true so the page stays in place and only the spinner is
                // stopped afterwards.
                getOrderDetailApi(true);
            }
        });
        mIvStoreLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop page only once a reply with a non-empty store id has arrived;
                // before that the tap does nothing.
                if (body != null && !StringUtil.isEmpty(body.storeid)) {
                    ActivityJumpManager.toTakeawayShopDetails(getActivity(), body.storeid);
                }
            }
        });
    }

    /**
     * Each adapter is given the list instance that setViewValue later mutates, so the two must not
     * be reassigned elsewhere.
     */
    private void initAdapter() {
        mGoodsList = new ArrayList<>();
        mGoodsAdapter = new TakeawayGoodsListadapter(getActivity(), R.layout.takeaway_goodslist_item, mGoodsList);
        mLvGoods.setAdapter(mGoodsAdapter);

        mPromotionalList = new ArrayList<>();
        mPromotionalAdapter = new TakeawayPromotionalAdapter(getActivity(), R.layout.takeaway_giftlist_item, mPromotionalList);
        mLvPromotionalInfo.setAdapter(mPromotionalAdapter);
    }

    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void refreshOrderStauts(EventBusBean call) {
        // A status-change event reloads with the full loading view, because it passes false.
        getOrderDetailApi(false);
    }

    /**
     * 请求订单详情；isRefresh 为下拉刷新时不显示加载页
     */
    private void getOrderDetailApi(final boolean isRefresh) {
        // Sends the order id, the fixed detail type and the current login id; the callback decides
        // the display state from the captured isRefresh flag.
        ApiManager.getTakeawayOrderDetails(mOrderId, mDetailType, AppTools.getLoginId(), new BaseMetaCallBack<GetTakeawayOrderDetailsResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // A pull-to-refresh already shows the swipe spinner, so the full-page loading view
                // appears only for first loads, retries and events.
                if (!isRefresh) {
                    mBaseLayoutContainer.showLoadingViewProgress();
                }
            }

            @Override
            public void onSuccess(GetTakeawayOrderDetailsResponse response, int id) {
                // Results that arrive after the fragment has left its activity are dropped,
                // because both the views and getActivity() would be unusable.
                if (getActivity() != null) {
                    // With an empty body the old values stay on screen, but the loading state
                    // still ends below.
                    if (response.body != null) {
                        setViewValue(response.body);
                    }
                    // Each branch clears the state that onBefore set: the swipe spinner for
                    // refreshes, the loading view otherwise.
                    if (isRefresh) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        mBaseLayoutContainer.showContentView();
                    }
                }
            }

            @Override
            public void onError(int code, final String msg, final int id) {
                if (getActivity() != null) {
                    // On a refresh the content already on screen stays and the error shows only as
                    // a toast, so the page is never replaced.
                    if (isRefresh) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showShort(getActivity(), msg);
                    } else {
                        // For a first load the whole page becomes the error view with a retry
                        // hint.
                        mBaseLayoutContainer.showOtherExceptionView(msg, "请点击重试");
                        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

                            @Override
                            public void mbaseLayoutClick(View baselayout, View view, IMBaseLayout mBaseLayout) {
                                // isRefresh is always false in this branch, so a retry again shows
                                // the full loading view.
                                getOrderDetailApi(isRefresh);
                            }
                        });
                    }
                }
            }

        }, this);
    }


    /**
     * Draws every section from one reply; it is called only from the success callback, and only
     * with a non-null body.
     */
    private void setViewValue(GetTakeawayOrderDetailsResponse.GetTakeawayOrderDetailsResponseBody mTakeawayDetailBean) {
        body = mTakeawayDetailBean;

        // The title is set only when the host is the personal order detail activity; any other
        // host just gets the store name in the page header.
        if (getActivity() instanceof TakeawayPersonalOrderDetailActivity) {
            ((TakeawayPersonalOrderDetailActivity) getActivity()).setTitle(mTakeawayDetailBean.storename);
        }
        HtmlUtil.setTextWithHtml(mTvStoreName, mTakeawayDetailBean.storename);
        ImageLoader.getInstance().displayImage(mTakeawayDetailBean.logo, mIvStoreLogo, getImageOptions_avatar());

        // Clearing before addAll stops rows from piling up when the order is loaded more than
        // once.
        mGoodsList.clear();
        mGoodsList.addAll(mTakeawayDetailBean.goods);
        mGoodsAdapter.notifyDataSetChanged();

        mPromotionalList.clear();
        // An empty or missing promotion list hides its list view; either way the adapter is
        // notified so old rows disappear.
        if (mTakeawayDetailBean.getPromotionalBeens() != null && mTakeawayDetailBean.getPromotionalBeens().size() > 0) {
            mPromotionalList.addAll(mTakeawayDetailBean.getPromotionalBeens());
            mLvPromotionalInfo.setVisibility(View.VISIBLE);
        } else {
            mLvPromotionalInfo.setVisibility(View.GONE);
        }
        mPromotionalAdapter.notifyDataSetChanged();

        // A send way of exactly "到店自提" (store pickup) shows the pickup label and hides the
        // delivery address block below; any other text does the reverse.
        mTakeAwaySelfSign.setVisibility((mTakeawayDetailBean.sendway.equals("到店自提")) ? View.VISIBLE : View.GONE);
        // The pickup-code block depends only on whether deliverCodeModel is present, not on the
        // send way.
        mLlDeliveryInfo.setVisibility((mTakeawayDetailBean.deliverCodeModel != null) ? View.VISIBLE : View.GONE);
        mLlTakeAwayAddress.setVisibility(mTakeawayDetailBean.sendway.equals("到店自提") ? View.GONE : View.VISIBLE);

        if (mTakeawayDetailBean.deliverCodeModel != null) {
            // expireDate is parsed as a millisecond timestamp before being formatted to date and
            // minute.
            HtmlUtil.setTextWithHtml(mTvDateTime, TimeUtil.getDateAndMinuteFromMillisecond(Long.valueOf(mTakeawayDetailBean.deliverCodeModel.expireDate)));
            mTvDateTimeOut.setText(mTakeawayDetailBean.deliverCodeModel.returnable ? "支持过期退款" : "不支持过期退款");
            HtmlUtil.setTextWithHtml(mTvDeliveryCode, mTakeawayDetailBean.deliverCodeModel.deliveryCode);
            // Status 1 to 4 map to unused, used, expired and invalid; any other value leaves the
            // text from an earlier load or from the layout.
            if (mTakeawayDetailBean.deliverCodeModel.deliveryCodeStatus == 1) {
                mTvDeliveryCodeStatus.setText("(未使用)");
            } else if (mTakeawayDetailBean.deliverCodeModel.deliveryCodeStatus == 2) {
                mTvDeliveryCodeStatus.setText("(已使用)");
            } else if (mTakeawayDetailBean.deliverCodeModel.deliveryCodeStatus == 3) {
                mTvDeliveryCodeStatus.setText("(已过期)");
            } else if (mTakeawayDetailBean.deliverCodeModel.deliveryCodeStatus == 4) {
                mTvDeliveryCodeStatus.setText("(已失效)");
            }
            HtmlUtil.setTextWithHtml(mTvAddressShop, mTakeawayDetailBean.deliverCodeModel.receptAddress);
            // The QR image encodes the scan-verification prefix followed by pick_code, storeid and
            // the current login id as query pairs, for example pick_code=A1&storeid=S2&userid=U3,
            // at ZXing's highest error-correction level H.
            new EncoderTask(mIvDeliveryCodeImage, ErrorCorrectionLevel.H)
                    .execute(QRCodeUrlConfigManager.SCAN_VERIFICATION + "pick_code=" + mTakeawayDetailBean.deliverCodeModel.deliveryCode + "&storeid=" + mTakeawayDetailBean.deliverCodeModel.storeid + "&userid=" + AppTools.getLoginId());
        }

        // 打包费展示
        if (mTakeawayDetailBean.packingFare > 0) {
            layoutBoxFare.setVisibility(View.VISIBLE);
            // The packing fee is joined to the text as is, without StringUtil.moneyFormat, unlike
            // the totals below; zero or negative values hide the row.
            tvBoxFarePrice.setText("¥ " + mTakeawayDetailBean.packingFare);
        } else {
            layoutBoxFare.setVisibility(View.GONE);
        }

        // 配送费展示
        if (mTakeawayDetailBean.fare > 0) {
            layoutUserPayFare.setVisibility(View.VISIBLE);
            // Only the user-paid delivery fee row is shown or hidden here; the platform and shop
            // fee rows keep the visibility set in the layout.
            tvUserPayFarePrice.setText("¥ " + mTakeawayDetailBean.fare);
        } else {
            layoutUserPayFare.setVisibility(View.GONE);
        }

        // Subtotal and amount paid both go through StringUtil.moneyFormat and get a "¥ " prefix.
        HtmlUtil.setTextWithHtml(mTvTotalPrice, "¥ " + StringUtil.moneyFormat(mTakeawayDetailBean.subtotal));
        HtmlUtil.setTextWithHtml(mTvActualPay, "¥ " + StringUtil.moneyFormat(mTakeawayDetailBean.orderTotal));

        // A refund of exactly 0 hides the line; any other value, negative included, shows it with
        // the formatted amount.
        mTvRefundPrice.setVisibility(mTakeawayDetailBean.orderRefundMoney == 0 ? View.GONE : View.VISIBLE);
        if (mTakeawayDetailBean.orderRefundMoney != 0) {
            HtmlUtil.setTextWithHtml(mTvRefundPrice, "退款金额：¥ " + StringUtil.moneyFormat(mTakeawayDetailBean.orderRefundMoney));
        }
        // Without ship info, the receiver fields keep their earlier or layout text, but the
        // address block can still be visible for non-pickup orders.
        if (mTakeawayDetailBean.orderShipInfo != null) {
            HtmlUtil.setTextWithHtml(mTvReceiver, String.valueOf(mTakeawayDetailBean.orderShipInfo.consignee));
            if (!AppTools.isEmptyString(mTakeawayDetailBean.orderShipInfo.consignee_sex)) {
                mTVReceiverSex.setVisibility(View.VISIBLE);
                // "0" shows 先生, "1" shows 女士, and any other non-empty code shows 未填; an empty code
                // hides the label.
                if (mTakeawayDetailBean.orderShipInfo.consignee_sex.equals("0")) {
                    mTVReceiverSex.setText("先生");
                } else if (mTakeawayDetailBean.orderShipInfo.consignee_sex.equals("1")) {
                    mTVReceiverSex.setText("女士");
                } else {
                    mTVReceiverSex.setText("未填");
                }
            } else {
                mTVReceiverSex.setVisibility(View.GONE);
            }
            // The phone is appended to the address here, which is why the copy-address button
            // copies both.
            HtmlUtil.setTextWithHtml(mTvReceiverAddress, mTakeawayDetailBean.orderShipInfo.addr + "  " + mTakeawayDetailBean.orderShipInfo.tel);
        }
        HtmlUtil.setTextWithHtml(mTvSendWay, mTakeawayDetailBean.sendway);
        HtmlUtil.setTextWithHtml(mTvInvoiceHeader, mTakeawayDetailBean.invoiceTitle);
        HtmlUtil.setTextWithHtml(mTvBuyerMessage, mTakeawayDetailBean.remark);
        HtmlUtil.setTextWithHtml(mTvOrderNumber, mTakeawayDetailBean.orderid);
        // catchtime is parsed as milliseconds and formatted with the text variant of the date
        // formatter.
        HtmlUtil.setTextWithHtml(mTvOrderTime, TimeUtil.getDateAndMinuteFromMillisecondText(Long.valueOf(mTakeawayDetailBean.catchtime)));
        HtmlUtil.setTextWithHtml(mTvPayWay, "在线支付");
        // This overrides the HTML text set a few lines above: an empty title shows that the shop
        // offers no invoice, otherwise the plain title.
        if (StringUtil.isEmpty(mTakeawayDetailBean.invoiceTitle)) {
            mTvInvoiceHeader.setText("商家不支持开发票");
        } else {
            mTvInvoiceHeader.setText(mTakeawayDetailBean.invoiceTitle);
        }
        // As with the invoice, this plain text replaces the earlier HTML text, with a placeholder
        // when the remark is empty.
        if (StringUtil.isEmpty(mTakeawayDetailBean.remark)) {
            mTvBuyerMessage.setText("暂无留言");
        } else {
            mTvBuyerMessage.setText(mTakeawayDetailBean.remark);
        }

    }

    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void orderChangeEvent(EventBusBean call) {
        // Subscribed to the same tag as refreshOrderStauts; it starts the swipe animation and then
        // reloads in refresh mode, so the content stays visible.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.autoRefresh();
        getOrderDetailApi(true);
    }
}
