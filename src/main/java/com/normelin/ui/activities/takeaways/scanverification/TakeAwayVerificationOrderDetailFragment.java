/*
 * Displays one takeaway order from the response it is given: order id, goods and promotion lists,
 * totals, refund and fare rows. instanceFragment stores the response in the arguments.
 * onMBaseCreateView reads it back, binds the views, and then initAdapter fills the two list
 * adapters and the texts. Each of the four fare rows is shown only when its amount is above zero,
 * though its price text is set either way. If the response is null, not successful, or has no
 * body, the lists stay empty and the texts keep their layout defaults.
 */
package com.normelin.ui.activities.takeaways.scanverification;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 外卖-核销模块-核销二维码订单明细
 */

public class TakeAwayVerificationOrderDetailFragment extends MBaseFragment {
    private TextView tvOrderId;
    private TextView tvOrderType;
    private ScrollListView lvGoods;
    private ScrollListView lvPromotionalInfo;
    private TextView tvTotalPrice;

    private RelativeLayout layoutBoxFare;
    private RelativeLayout layoutUserPaySendFare;
    private RelativeLayout layoutPlatformServiceFare;
    private RelativeLayout layoutShopPayFare;
    private TextView tvBoxFarePrice;
    private TextView tvUserPayFareSendPrice;
    private TextView tvPlatformServiceFarePrice;
    private TextView tvShopPayFarePrice;
    private TextView tvForecastMoney;
    private TextView tvRefundPrice;


    private GetTakeawayOrderDetailsResponse takeawayOrderDetailsResponse;

    private QuickAdapter<TakeawyGoodsBean> mGoodsAdapter;
    private List<TakeawyGoodsBean> mGoodsList;

    private QuickAdapter<TakeawayPromotionalBean> mPromotionalAdapter;
    private List<TakeawayPromotionalBean> mPromotionalList;


    /**
     * The response goes into the arguments, so the fragment can be rebuilt with the same data when
     * the system recreates it. putSerializable means the response type is Serializable.
     */
    public static TakeAwayVerificationOrderDetailFragment instanceFragment(GetTakeawayOrderDetailsResponse takeawayOrderDetailsResponse) {
        TakeAwayVerificationOrderDetailFragment takeAwayVerificationOrderDetailFragment = new TakeAwayVerificationOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_verification_bean", takeawayOrderDetailsResponse);
        takeAwayVerificationOrderDetailFragment.setArguments(bundle);
        return takeAwayVerificationOrderDetailFragment;
    }


    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.takeaway_verification_order_detaile_fragment);
        // The key must match the one used in instanceFragment.
        takeawayOrderDetailsResponse = (GetTakeawayOrderDetailsResponse) getArguments().getSerializable("key_verification_bean");
        // initView must run first, since initAdapter writes to the views it binds.
        initView();
        initAdapter();

    }


    private void initView() {
        tvOrderId = (TextView) findViewById(R.id.tv_order_id);
        tvOrderType = (TextView) findViewById(R.id.tv_order_type);
        lvGoods = (ScrollListView) findViewById(R.id.lv_goods);
        lvPromotionalInfo = (ScrollListView) findViewById(R.id.lv_promotional_info);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        layoutBoxFare = (RelativeLayout) findViewById(R.id.layout_box_fare);
        tvBoxFarePrice = (TextView) findViewById(R.id.tv_box_fare_price);
        layoutUserPaySendFare = (RelativeLayout) findViewById(R.id.layout_user_pay_send_fare);
        tvUserPayFareSendPrice = (TextView) findViewById(R.id.tv_user_pay_fare_send_price);
        layoutPlatformServiceFare = (RelativeLayout) findViewById(R.id.layout_platform_service_fare);
        tvPlatformServiceFarePrice = (TextView) findViewById(R.id.tv_platform_service_fare_price);
        layoutShopPayFare = (RelativeLayout) findViewById(R.id.layout_shop_pay_fare);
        tvShopPayFarePrice = (TextView) findViewById(R.id.tv_shop_pay_fare_price);
        tvForecastMoney = (TextView) findViewById(R.id.tv_forecast_money);
        tvRefundPrice = (TextView) findViewById(R.id.tv_refund_price);
    }


    private void initAdapter() {
        // The list is given to the adapter empty and filled later; the adapter shows it once
        // notifyDataSetChanged is called.
        mGoodsList = new ArrayList<>();
        mGoodsAdapter = new TakeawayVerificationGoodsListAdapter(getActivity(), R.layout.takeaway_verification_goodslist_item, mGoodsList);
        lvGoods.setAdapter(mGoodsAdapter);

        mPromotionalList = new ArrayList<>();
        mPromotionalAdapter = new TakeawayVerificationPromotionalAdapter(getActivity(), R.layout.takeaway_verification_giftlist_item, mPromotionalList);
        lvPromotionalInfo.setAdapter(mPromotionalAdapter);

        // Guards every read of body below; if it fails, nothing is filled.
        if (takeawayOrderDetailsResponse != null && takeawayOrderDetailsResponse.isSuccess() && takeawayOrderDetailsResponse.body != null) {
            // A null goods list leaves the goods list view empty; promotions are checked the same
            // way.
            if (takeawayOrderDetailsResponse.body.goods != null) {
                mGoodsList.addAll(takeawayOrderDetailsResponse.body.goods);
                mGoodsAdapter.notifyDataSetChanged();
            }

            if (takeawayOrderDetailsResponse.body.getPromotionalBeens() != null) {
                mPromotionalList.addAll(takeawayOrderDetailsResponse.body.getPromotionalBeens());
                mPromotionalAdapter.notifyDataSetChanged();
            }

            // Values are joined with the ¥ sign or label as they are, in Java's default string
            // form, with no number formatting.
            tvOrderId.setText("订单号：" + takeawayOrderDetailsResponse.body.orderid);
            tvRefundPrice.setText("退款金额：¥" + takeawayOrderDetailsResponse.body.orderRefundMoney);
            tvForecastMoney.setText("¥" + takeawayOrderDetailsResponse.body.sellExpectedIncome);
            tvTotalPrice.setText("¥" + takeawayOrderDetailsResponse.body.subtotal);

            // Example: packingFare 0 hides the packing row, while a positive value shows it with
            // its price.
            if (takeawayOrderDetailsResponse.body.packingFare > 0) {
                layoutBoxFare.setVisibility(View.VISIBLE);
            } else {
                layoutBoxFare.setVisibility(View.GONE);
            }
            tvBoxFarePrice.setText("¥" + takeawayOrderDetailsResponse.body.packingFare);

            // The platform service fee row follows the same rule.
            if (takeawayOrderDetailsResponse.body.platformFare > 0) {
                layoutPlatformServiceFare.setVisibility(View.VISIBLE);
            } else {
                layoutPlatformServiceFare.setVisibility(View.GONE);
            }
            tvPlatformServiceFarePrice.setText("¥" + takeawayOrderDetailsResponse.body.platformFare);

            // The seller-paid delivery fee row follows the same rule.
            if (takeawayOrderDetailsResponse.body.sellerPayFare > 0) {
                layoutShopPayFare.setVisibility(View.VISIBLE);
            } else {
                layoutShopPayFare.setVisibility(View.GONE);
            }
            tvShopPayFarePrice.setText("¥" + takeawayOrderDetailsResponse.body.sellerPayFare);

            // The user-paid delivery fee row, driven by fare, follows the same rule.
            if (takeawayOrderDetailsResponse.body.fare > 0) {
                layoutUserPaySendFare.setVisibility(View.VISIBLE);
            } else {
                layoutUserPaySendFare.setVisibility(View.GONE);
            }
            tvUserPayFareSendPrice.setText("¥" + takeawayOrderDetailsResponse.body.fare);

        }


    }
}
