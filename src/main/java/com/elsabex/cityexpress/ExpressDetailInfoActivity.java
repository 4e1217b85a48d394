/*
 * Shows the details of one delivery order, looked up by the "expressId" intent extra. On creation
 * it binds the views, sets the title and hands off to initData. initData registers listeners and
 * then requests the order detail for the current store from CityExpressStoreApi, showing a wait
 * dialog until either callback runs. A successful response body is kept in detailBean and written
 * into the views by setValue; other outcomes show a toast. detailBean is also read by the phone
 * click listener, so dialing only works once a load has succeeded.
 */
package com.elsabex.cityexpress;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ListViewInListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressStoreApi;
import com.alrevex.bean.cityexpress.DeliverOrderDetailBean;

public class ExpressDetailInfoActivity extends MBaseActivity {

    /**
     * Passed as the request tag to getDeliverOrderDetail; derived from the class's simple name.
     */
    private String tag = ExpressDetailInfoActivity.class.getSimpleName();
    private TextView tvUserPhone;
    private TextView tvUserName;
    private TextView tvBuyerDetailAddress;
    private TextView tvStoreAddress;
    TextView tvOrderId;
    TextView tvExpressId;
    TextView tvExpressReleaseTime;
    TextView tvExpressAcceptTime;
    TextView tvDispatch;
    TextView tvFinishTime;
    ListViewInListView mListView;
    TextView tvDispatchMoney;
    TextView tvRemark;
    TextView tvWeight;
    TextView goodsDescribe;
    TopView topbar;

    private String expressId;
    /**
     * Stays null until a successful response arrives; the phone listener checks it, so taps before
     * then do nothing.
     */
    private DeliverOrderDetailBean.BodyBean detailBean;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_express_detail_info);
        tvUserPhone = (TextView) findViewById(R.id.tv_user_phone);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvBuyerDetailAddress = (TextView) findViewById(R.id.buyer_detail_address);
        tvStoreAddress = (TextView) findViewById(R.id.edit_address);
        tvFinishTime = (TextView) findViewById(R.id.tv_finish_time);
        mListView = (ListViewInListView) findViewById(R.id.lv_list_of_goods);
        tvDispatch = (TextView) findViewById(R.id.tv_dispatch);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvWeight = (TextView) findViewById(R.id.tv_weight);
        goodsDescribe = (TextView) findViewById(R.id.goods_name);
        tvDispatchMoney = (TextView) findViewById(R.id.dispatch_money);
        tvExpressAcceptTime = (TextView) findViewById(R.id.express_accept_time);
        tvOrderId = (TextView) findViewById(R.id.order_no);
        tvExpressReleaseTime = (TextView) findViewById(R.id.express_release_time);
        tvExpressId = (TextView) findViewById(R.id.express_id);
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setTitle("运单详细信息");
        // Runs last because it attaches listeners to the views bound above and its callback writes
        // into them.
        initData();
    }


    private void initData() {
        if (getIntent() != null) {
            // A missing extra leaves expressId null, which the empty-string check below catches.
            expressId = getIntent().getStringExtra("expressId");
        }
        topbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvUserPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the body and its mobile number are checked, so a loaded order without a
                // number does not dial.
                if (detailBean != null && detailBean.consigneeMobile != null) {
                    AppTools.toPhone(ExpressDetailInfoActivity.this, detailBean.consigneeMobile);
                }
            }
        });

        // Listeners are set before this early return, so the back icon still closes the screen
        // when no id was passed; no request is sent and the fields stay blank.
        if (AppTools.isEmptyString(expressId)) {
            showToast("配送单ID为空，请重试");
            return;
        }
        // The dialog is closed in both onSuccess and onError, so every finished request clears it.
        showMBaseWaitDialog();
        CityExpressStoreApi.getDeliverOrderDetail(AppTools.getStoreid(), expressId, tag, new BaseMetaCallBack<DeliverOrderDetailBean>() {
            @Override
            public void onSuccess(DeliverOrderDetailBean deliverOrderDetailBean, int i) {
                closeMBaseWaitDialog();
                if (deliverOrderDetailBean.isSuccess()) {
                    // The body is stored before rendering so the phone listener sees the same data
                    // the views show.
                    detailBean = deliverOrderDetailBean.body;
                    setValue(deliverOrderDetailBean.body);
                } else if (deliverOrderDetailBean != null && deliverOrderDetailBean.meta != null) {
                    AppTools.showToast(ExpressDetailInfoActivity.this, deliverOrderDetailBean.meta.desc);
                } else {
                    AppTools.showToast(ExpressDetailInfoActivity.this, getString(R.string.connect_to_the_network_error));
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, int position) {
                closeMBaseWaitDialog();
                // Transport errors show the callback's message as given.
                AppTools.showToast(ExpressDetailInfoActivity.this, errorMessage);
            }
        });
    }


    private void setValue(DeliverOrderDetailBean.BodyBean body) {
        // The goods list comes from body.goodsList through InnerCityExpressGoodsInfoAdapter; the
        // remaining lines copy body fields into text views one to one.
        mListView.setAdapter(new InnerCityExpressGoodsInfoAdapter(body.goodsList));
        tvExpressId.setText(body.orderNo);
        tvOrderId.setText(body.orderid);
        tvExpressReleaseTime.setText(body.addTime);
        tvExpressAcceptTime.setText(body.grabTime);
        tvDispatch.setText(body.fetchTime);
        tvFinishTime.setText(body.signTime);
        // Money gets a "¥ " prefix and weight a " KG" suffix, so payMoney 12.5 shows "¥ 12.5" and
        // goodsWeight 3 shows "3 KG".
        tvDispatchMoney.setText("¥ " + body.payMoney);
        goodsDescribe.setText(body.goodsName);
        tvWeight.setText(body.goodsWeight + " KG");
        tvRemark.setText(body.remark);
        // Each address joins the region text and the street address with no separator between
        // them.
        tvStoreAddress.setText(body.fromPca + body.fromAddress);
        tvBuyerDetailAddress.setText(body.toPca + body.toAddress);
        tvUserName.setText(body.consigneeName);
        tvUserPhone.setText(body.consigneeMobile);
        tvUserName.setText(body.consigneeName);

    }
}
