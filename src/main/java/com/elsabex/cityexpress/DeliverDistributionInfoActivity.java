/*
 * Shows the details of one delivery order on the courier side. Callers open it through
 * goToDeliverDistributionInfoActivity, which puts the order number and a user id into the intent.
 * Creation reads them back, binds the views, wires up the layout container and the goods adapter,
 * and then requests the order. requestDataInfo fills the header fields and appends the goods rows,
 * while the container switches between content, empty and network-error views, and tapping it
 * repeats the request. An arrow toggles the goods list and the customer remark together.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ListViewInListView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.DeliverDistributionInfoResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递端 配送单详情
 */
public class DeliverDistributionInfoActivity extends MBaseActivity {
    private TextView tvGoodsName, tvExpressId, tvOrderId, tvDispatchMoney, tvWeight, tvRemark, tvReceiver, tvSendAddress, tvReceiverAddress, tvConnectPhone, tvReleaseTime, tvReceiveOrderTime, tvExpressGetTime, tvExpressSendTime;
    private TextView tvPersonRemark;
    private LinearLayout llContent;
    private LinearLayout llCustomerRemark;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private ListViewInListView listView;
    private DeliverDistributionInfoAdapter adapter;
    private List<DeliverDistributionInfoResponse.DistributionGoods> list;
    /**
     * Order number used as the request key; during creation it is replaced by the intent extra,
     * which is null when the caller did not set it.
     */
    private String trandNo = "";
    private String userId = "";
    private ImageView ivGoodsState;

    /**
     * Does nothing when context is null. The extra keys written here must match the ones read in
     * onMBaseCreate.
     */
    public static void goToDeliverDistributionInfoActivity(Context context, String trandNo, String userId) {
        if (context != null) {
            Intent intent = new Intent(context, DeliverDistributionInfoActivity.class);
            intent.putExtra("key_deliver_trand_no", trandNo);
            intent.putExtra("user_id", userId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_distribution_info);
        trandNo = getIntent().getStringExtra("key_deliver_trand_no");
        userId = getIntent().getStringExtra("user_id");
        // The order matters: initData uses views found by initView, and requestDataInfo needs the
        // container and the adapter created in initData.
        initView();
        initData();
        requestDataInfo();
    }

    private void initData() {
        this.setTitle("配送单详情");
        // Wraps llContent so the request callbacks can switch it between content, empty and
        // network-error states; a click on any of those states calls requestDataInfo again.
        mBaseLayoutContainer = new MBaseLayoutContainer(llContent);
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View v, IMBaseLayout iMBaseLayout) {
                requestDataInfo();
            }
        });
        list = new ArrayList<DeliverDistributionInfoResponse.DistributionGoods>();
        adapter = new DeliverDistributionInfoAdapter(this, R.layout.item_deliver_distribution_info, list);
        listView.setAdapter(adapter);
        ivGoodsState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding shows the remark box only when the remark text is non-empty, so an
                // order without a remark never shows an empty box. Collapsing hides the list and
                // the remark together and flips the arrow icon.
                if (listView.getVisibility() == View.GONE) {
                    listView.setVisibility(View.VISIBLE);
                    if (!AppTools.isEmptyString(tvPersonRemark.getText().toString())) {
                        llCustomerRemark.setVisibility(View.VISIBLE);
                    }
                    ivGoodsState.setImageResource(R.drawable.arrow_up2);
                } else {
                    listView.setVisibility(View.GONE);
                    llCustomerRemark.setVisibility(View.GONE);
                    ivGoodsState.setImageResource(R.drawable.arrow_down1);
                }
            }
        });
    }

    private void initView() {
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvPersonRemark = (TextView) findViewById(R.id.tv_person_remark);
        llCustomerRemark = (LinearLayout) findViewById(R.id.ll_customer_remark);
        tvExpressId = (TextView) findViewById(R.id.tv_express_id);
        tvOrderId = (TextView) findViewById(R.id.tv_order_id);
        tvDispatchMoney = (TextView) findViewById(R.id.tv_dispatch_money);
        ivGoodsState = (ImageView) findViewById(R.id.iv_goods_state);
        tvWeight = (TextView) findViewById(R.id.tv_weight);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        tvSendAddress = (TextView) findViewById(R.id.tv_send_address);
        tvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        listView = (ListViewInListView) findViewById(R.id.lv_list_send_goods);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        tvConnectPhone = (TextView) findViewById(R.id.tv_connect_phone);
        tvReleaseTime = (TextView) findViewById(R.id.tv_release_time);
        tvReceiveOrderTime = (TextView) findViewById(R.id.tv_receive_order_time);
        tvExpressGetTime = (TextView) findViewById(R.id.tv_express_get_time);
        tvExpressSendTime = (TextView) findViewById(R.id.tv_express_send_time);
    }

    /**
     * 请求数据
     */
    private void requestDataInfo() {
        // Both callbacks close this wait dialog, so every way out of the request dismisses it.
        this.showMBaseWaitDialog();
        CityExpressCourierApi.getDeliverOrderInfo(trandNo, "getDeliverOrderInfo", new BaseMetaCallBack<DeliverDistributionInfoResponse>() {
            @Override
            public void onSuccess(DeliverDistributionInfoResponse response, int rawJson) {
                closeMBaseWaitDialog();
                // Content is shown first and then replaced by the empty view when the reply is
                // missing or not successful; the empty message is meta.desc, or "" when there is
                // no reply at all.
                mBaseLayoutContainer.showContentView();
                if (response != null && response.isSuccess()) {
                    if (response.body != null) {
                        if (response.body.getGoodsList() != null) {
                            // Rows are appended to the list handed to the adapter during setup,
                            // and notifyDataSetChanged makes the list view redraw them.
                            list.addAll(response.body.getGoodsList());
                            adapter.notifyDataSetChanged();
                        }
                        // The heading uses the store name when there is one and falls back to the
                        // goods name when it is empty.
                        if (!AppTools.isEmptyString(response.body.storeName)) {
                            tvGoodsName.setText("店铺名称：" + response.body.storeName);
                        } else {
                            tvGoodsName.setText("物品：" + response.body.goodsName);
                        }
                        if (!AppTools.isEmptyString(response.body.customerRemark)) {
                            llCustomerRemark.setVisibility(View.VISIBLE);
                            tvPersonRemark.setText(response.body.customerRemark);
                        } else {
                            llCustomerRemark.setVisibility(View.GONE);
                        }
                        tvConnectPhone.setText("联系方式：" + response.body.consigneeMobile);
                        tvExpressId.setText("配送单号：" + response.body.orderNo);
                        tvOrderId.setText("订单号：" + response.body.orderId);
                        // The amount is shown as received after a yuan sign, and the weight gets a
                        // "kg" suffix.
                        tvDispatchMoney.setText("¥ " + response.body.payMoney);
                        tvWeight.setText("重量：" + response.body.goodsWeight + "kg");
                        // The remark is set only when present, so an empty remark leaves the
                        // view's earlier text in place.
                        if (!AppTools.isEmptyString(response.body.remark)) {
                            tvRemark.setText(response.body.remark);
                        }
                        tvReceiver.setText("收货人：" + response.body.consigneeName);
                        // Each address line joins the region part and the street part with no
                        // separator.
                        tvSendAddress.setText(response.body.fromPca + response.body.fromAddress);
                        tvReceiverAddress.setText(response.body.toPca + response.body.toAddress);
                        tvReleaseTime.setText("发布时间：" + response.body.addTime);
                        tvReceiveOrderTime.setText("接单时间：" + response.body.grabTime);
                        tvExpressGetTime.setText("快递员取货时间：" + response.body.fromeTime);
                        tvExpressSendTime.setText("快递员送达时间：" + response.body.toTime);
                    }
                } else
                    mBaseLayoutContainer.showEmptyView(response != null ? response.meta.desc : "");
            }

            @Override
            public void onError(int rawCode, String rawMessage, int errorCode) {
                closeMBaseWaitDialog();
                // Any transport failure shows the network-error view, and clicking that view
                // retries the request.
                mBaseLayoutContainer.showInternetExceptionView();
            }
        });
    }

}
