/*
 * Payment-success screen. It takes the amount, the send-way type, the takeaway flag, the order id
 * and the business id as extras, and intoIntent writes those same keys. A header view holding the
 * amount, the tip, the buttons and the voucher block is attached to the recommendation grid's
 * adapter, and MBaseLayoutContainer wraps the whole pull-to-refresh view. Type "2" fetches and
 * shows the pickup voucher with its QR code, "3" only shows a tip, and "1", the default, hides the
 * tip. Non-takeaway orders load paged recommended goods with footer load-more, takeaway orders
 * hide that section, and a non-empty order id posts an "order_pay_success_event".
 */
package com.normelin.ui.activities.takeaways.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.SpaceItemDecoration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.adapter.BaseRecyclerAdapter;
import com.normelin.royal.adapter.RecommendGoodsForYouAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.scan.android.common.EncoderTask;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.OrderApi;
import com.alrevex.api.order.ShopCartApi;
import com.alrevex.bean.order.DeliverCodeDetailResponse;
import com.alrevex.bean.shopcart.RecommendGoodsForYouBean;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.EventBus;

/**
 * 订单支付成功界面
 */
public class TakeAwayEatInOrderActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Send-way type codes read from the "sendway_type" extra. Only "2" triggers the voucher
     * request in getData.
     */
    public static final String ONCE_ORDER_CODE = "2";
    public static final String MANY_ORDER_INCLUDE_CODE = "3";
    public static final String NO_INCLUDE_CODE_ORDER = "1";
    private final String singleTips = "该订单为到店自提订单，到店后出示凭证即可提货";
    private final String Tips = "您有到店自提订单，请到订单中查看券码，到店后出示此凭证即可提货";
    /**
     * Reset to "1" in onCreate when the extra is empty. A non-empty value other than "1", "2" or
     * "3" matches no branch in getData, so the tip view and the container stay as initView left
     * them.
     */
    private String eatInOrderType = NO_INCLUDE_CODE_ORDER;
    private String orderId;
    private String orderMoney;
    private boolean isTakeAway;
    private String businessId;
    /**
     * Stays empty until setData builds the QR payload. The QR tap checks it, so tapping before the
     * voucher loads does nothing.
     */
    private String url = "";
    /**
     * Page 1 means "replace the list". The footer refresh moves it up and a failed request moves
     * it back.
     */
    private int page = 1;
    private MBaseLayoutContainer mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_order_pay_completed);
        orderMoney = getIntent().getStringExtra("order_money");
        eatInOrderType = getIntent().getStringExtra("sendway_type");
        isTakeAway = getIntent().getBooleanExtra("isTakeAway", false);
        orderId = getIntent().getStringExtra("orderId");
        businessId = getIntent().getStringExtra("businessId");

        if (AppTools.isEmpty(eatInOrderType)) {
            eatInOrderType = NO_INCLUDE_CODE_ORDER;
        }
        // initView must run before getData, which uses the views and mContainer that initView
        // creates.
        initView();
        getData();
    }

    private void getData() {
        if (!AppTools.isEmpty(orderMoney)) {
            // The amount is shown as is when it already has the yen sign. Otherwise a sign and a
            // space are added, so "12.50" becomes "¥ 12.50".
            if (orderMoney.contains("¥")) {
                mOrderPayMoney.setText(orderMoney);
            } else {
                mOrderPayMoney.setText("¥ " + orderMoney);
            }
        }
        // The voucher block stays hidden unless initData's success callback reveals it.
        mLookDeliverCodeLayout.setVisibility(View.GONE);
        if (NO_INCLUDE_CODE_ORDER.equals(eatInOrderType)) {
            mTvOrderTipsView.setVisibility(View.GONE);
            mContainer.showContentView();
        } else if (ONCE_ORDER_CODE.equals(eatInOrderType)) {
            mTvOrderTipsView.setText(singleTips);
            // Only this branch shows the loading state, and initData's callbacks later switch back
            // to content.
            mContainer.showLoadingViewProgress();
            initData();
        } else if (MANY_ORDER_INCLUDE_CODE.equals(eatInOrderType)) {
            mTvOrderTipsView.setText(Tips);
            mContainer.showContentView();
        }
        if (!isTakeAway) {
            // initView turned load-more off. It is only turned back on here, for non-takeaway
            // orders that show recommendations.
            pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
            getRecommendGoodsData();
        } else {
            mLlRecommendForYou.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(orderId)) {
            //支付成功后发送通知
            EventBus.getDefault().post(new MBaseEvent(orderId), "order_pay_success_event");
        }
    }

    private RecommendGoodsForYouAdapter recommendAdapter;
    private RecyclerView mGridPaymentRecommend;
    private TextView mOrderPayMoney;
    private Button mLookOrderBtn, mContinueLookBtn;
    private TextView mTvOrderTipsView;
    private TextView mStoreNameView, mTvStoreAddress, mTvStorePhone, mTvOrderExpiryDate, mTvStoreConfig;
    private LinearLayout mLookDeliverCodeLayout;
    //凭证码
    private ImageView mQrCodeImageView;
    private TextView mDeliverCode;
    private PullToRefreshView pullToRefreshView;
    private LinearLayout mLlRecommendForYou;

    private void initView() {
        setTitle("支付成功");

        mGridPaymentRecommend = (RecyclerView) findViewById(R.id.recommend_for_you_goods);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        pullToRefreshView.setEnablePullTorefresh(false);
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullToRefreshView.setOnFooterRefreshListener(this);

        // Inflated with no parent and then handed to the adapter as its header, so it scrolls
        // together with the goods grid.
        View headerView = LayoutInflater.from(this).inflate(R.layout.take_away_order_complete_head_view, null);
        mOrderPayMoney = (TextView) headerView.findViewById(R.id.order_pay_money);
        mLookOrderBtn = (Button) headerView.findViewById(R.id.look_order_btn);
        mContinueLookBtn = (Button) headerView.findViewById(R.id.continue_look_btn);

        mStoreNameView = (TextView) headerView.findViewById(R.id.store_name_view);
        mTvStoreAddress = (TextView) headerView.findViewById(R.id.tv_store_address);
        mTvStorePhone = (TextView) headerView.findViewById(R.id.tv_store_phone);
        mTvOrderTipsView = (TextView) headerView.findViewById(R.id.eat_int_tip_text_view);
        mTvOrderExpiryDate = (TextView) headerView.findViewById(R.id.tv_order_expiry_date);
        mTvStoreConfig = (TextView) headerView.findViewById(R.id.tv_store_config);

        mDeliverCode = (TextView) headerView.findViewById(R.id.tv_recommend_code);
        mQrCodeImageView = (ImageView) headerView.findViewById(R.id.qr_code_image_view);
        mLookDeliverCodeLayout = (LinearLayout) headerView.findViewById(R.id.content_layout);
        mLlRecommendForYou = (LinearLayout) headerView.findViewById(R.id.ll_recommend_for_you);

        headerView.findViewById(R.id.layout_store_info).setOnClickListener(this);

        // Wrapping the pull-to-refresh view means the loading and content states cover both the
        // header and the grid.
        mContainer = new MBaseLayoutContainer(pullToRefreshView);

        // The tip is visible by default. getData hides it only for type "1".
        mTvOrderTipsView.setVisibility(View.VISIBLE);
        mLookOrderBtn.setOnClickListener(this);
        mContinueLookBtn.setOnClickListener(this);
        mQrCodeImageView.setOnClickListener(this);

        // Two columns, with dp_6 spacing supplied through SpaceItemDecoration.
        mGridPaymentRecommend.setLayoutManager(new GridLayoutManager(this, 2));
        mGridPaymentRecommend.addItemDecoration(new SpaceItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.dp_6), true));
        mGridPaymentRecommend.setHasFixedSize(true);
        recommendAdapter = new RecommendGoodsForYouAdapter(this, false, RecommendGoodsForYouAdapter.isOther);
        mGridPaymentRecommend.setAdapter(recommendAdapter);
        recommendAdapter.setHeaderView(headerView);
        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RecommendGoodsForYouBean.Body>() {
            @Override
            public void onItemClick(int position, RecommendGoodsForYouBean.Body data) {
                ActivityJumpManager.toGoodDetail(TakeAwayEatInOrderActivity.this, data.goodsid);
            }
        });
    }

    //猜你喜欢
    private void getRecommendGoodsData() {
        // Sends the current page together with the city id, latitude and longitude from the last
        // location stored in ConsumerApplication. Each result is appended to the adapter.
        ShopCartApi.getRecommenderSku(page, ConsumerApplication.getLatelyLocationInfoBean().mCityId, String.valueOf(ConsumerApplication.getLatelyLocationInfoBean().mLatitude), String.valueOf(ConsumerApplication.getLatelyLocationInfoBean().mLongitude), new BaseMetaCallBack<RecommendGoodsForYouBean>() {
            @Override
            public void onSuccess(RecommendGoodsForYouBean beans, int statusCode) {
                // When isSuccess is false nothing changes here. Only onAfter stops the footer
                // indicator.
                if (beans.isSuccess()) {
                    mContainer.showContentView();
                    // The first page clears earlier items. The section is revealed only when that
                    // first page is non-empty, and later pages never reveal it.
                    if (page == 1) {
                        recommendAdapter.mDatas.clear();
                        if (beans.body.size() > 0) {
                            mLlRecommendForYou.setVisibility(View.VISIBLE);
                        }
                    }
                    recommendAdapter.addDatas(beans.body);
                }
            }

            @Override
            public void onError(int i, String s, int i1) {
                // page never drops below 1, because a failure on the first page leaves it at 1.
                // Any failure hides the whole section, even if earlier pages had loaded.
                if (page > 1) {
                    page--;
                }
                mLlRecommendForYou.setVisibility(View.GONE);
            }

            @Override
            public void onAfter(int status) {
                super.onAfter(status);
                // The footer indicator is stopped here rather than in onSuccess or onError.
                pullToRefreshView.onFooterRefreshComplete();
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request and rolled back on failure, so the next load
        // asks for the same page again.
        page++;
        getRecommendGoodsData();
    }

    /**
     * A null context returns silently. The extra keys must match the ones onCreate reads.
     */
    public static void intoIntent(Context context, String orderId, String businessId, String orderMoney, String mEatInOrderType, boolean isTakeAway) {
        if (context == null)
            return;
        Intent intent = new Intent(context, TakeAwayEatInOrderActivity.class);
        intent.putExtra("sendway_type", mEatInOrderType);
        intent.putExtra("order_money", orderMoney);
        intent.putExtra("isTakeAway", isTakeAway);
        intent.putExtra("orderId", orderId);
        intent.putExtra("businessId", businessId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_store_info) {
            // A tap with no order id is ignored. Otherwise the matching detail screen opens and
            // this screen finishes.
            if (AppTools.isEmptyString(orderId)) {
                return;
            }
            if (isTakeAway) {
                //跳转外卖详情页
                ActivityJumpManager.toTakeawayOrderDetails(TakeAwayEatInOrderActivity.this, orderId, 1, "订单详情");
            } else {
                startActivity(new Intent(TakeAwayEatInOrderActivity.this, OrderIntoOrderDetailActivity.class)
                        .putExtra("orderId", orderId)
                        .putExtra("type", 1));
            }
            finish();
        } else if (id == R.id.look_order_btn) {
            // The tab argument depends on the order. For a takeaway of type "2" it is 3, for any
            // other takeaway it is 0, and for a non-takeaway it is 2. The second argument is
            // always 1.
            ActivityJumpManager.toMyOrdersActivity(this, 1, isTakeAway ?
                    ("2".equals(eatInOrderType) ? 3 : 0)
                    : 2, isTakeAway);
            finish();
        } else if (id == R.id.continue_look_btn) {
            // Unlike the other two buttons, this one leaves the screen open.
            ActivityJumpManager.toMainTabActivity(this);
        } else if (id == R.id.qr_code_image_view) {
            // Same bounds hand-off as on the voucher screen. The image's screen position and size
            // go to TakeAwayLookQRCodeActivity along with the payload.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(this, TakeAwayLookQRCodeActivity.class);
                int[] location = new int[2];
                mQrCodeImageView.getLocationOnScreen(location);
                intent.putExtra("left", location[0]).putExtra("top", location[1])
                        .putExtra("width", mQrCodeImageView.getWidth())
                        .putExtra("height", mQrCodeImageView.getHeight())
                        .putExtra("url", url);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }
    }

    //获取自提单提货凭证
    private void initData() {
        // With no order id no request is sent.
        if (AppTools.isEmptyString(orderId)) {
            return;
        }
        OrderApi.viewDeliverCodeDetail(orderId, new BaseMetaCallBack<DeliverCodeDetailResponse>() {
            @Override
            public void onSuccess(DeliverCodeDetailResponse response, int statusCode) {
                // The isFinishing checks keep late callbacks from touching the views of a screen
                // that is closing.
                if (!isFinishing()) {
                    // The block becomes visible before setData. If the body is null it shows
                    // unfilled fields and the rest of the page is shown.
                    mLookDeliverCodeLayout.setVisibility(View.VISIBLE);
                    mContainer.showContentView();
                    setData(response);
                }
            }

            @Override
            public void onError(int status, String msg, int code) {
                // On failure the page is simply shown. The voucher block stays hidden and no retry
                // is offered.
                if (!isFinishing()) {
                    mContainer.showContentView();
                }
            }
        });
    }

    private void setData(DeliverCodeDetailResponse response) {
        // With no body the url stays empty, so the QR image does not respond to taps.
        if (null == response || null == response.body) {
            return;
        }
        // The payload is built the same way as on the voucher screen: SCAN_VERIFICATION, then
        // pick_code, storeid and userid. It is encoded into the header's QR image at level H.
        url = QRCodeUrlConfigManager.SCAN_VERIFICATION
                + "pick_code=" + response.body.deliveryCode
                + "&storeid=" + response.body.storeid
                + "&userid=" + AppTools.getReleaseFunctionUserId();
        //类型二维码
        new EncoderTask(mQrCodeImageView, ErrorCorrectionLevel.H).execute(url);

        mStoreNameView.setText("自提订单提货凭证 (" + response.body.storeName + ")");
        mDeliverCode.setText("提货码：" + response.body.deliveryCode);
        mTvStoreAddress.setText("提货地址：" + response.body.receptAddress);
        mTvStorePhone.setText("联系电话：" + response.body.receptTelephone);
        mTvOrderExpiryDate.setText("有效期至：" + response.body.expireDateStr);
        // The returnable flag chooses between the two refund-on-expiry texts, as on the voucher
        // screen.
        mTvStoreConfig.setText(response.body.returnable ? "支持过期退款" : "不支持过期退款");
    }
}
