/*
 * Confirms joining a market as a store and sends the application. The settlement choice arrives in
 * the intent as a Lianying flag plus a point and a monthly date, and the target store arrives as a
 * StoreInfoBean under StoreMarket_Info; both are rendered before any request. The confirm button
 * calls sendStoreMarket with the bean's store id, which calls StoreMarketApi.sendStoreMarket
 * behind a wait dialog. After a response reaches onSuccess the screen finishes and posts the
 * tagged "ok" event that also closes AddStoreMarketActivity.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.response.BaseMetaResponse;

import org.simple.eventbus.EventBus;

/**
 * @explain：申请驻店铺确认页
 */
public class AddStoreMarketConfirmActivity extends MBaseActivity {


    ImageView iv_store_logo;
    private TextView tv_store_name;
    private TextView tv_store_account;
    private TextView tv_user_name;
    private String storeid;

    private View layoutSettlementType, layoutLianyingPoint, layoutSettlementDate;
    private TextView tvSettlementType, tvLianyingPoint, tvSettlementDate;
    /**
     * True shows "联营" with its point and date rows and sends leaseType 1; false shows "租赁", hides
     * those rows and sends 0.
     */
    private boolean isLianying = false;
    /**
     * Forwarded to the request as received, even when isLianying is false, so they may be null.
     */
    private String StrSettlementDate, StrLianyingPoint;

    public StoreInfoBean storeInfoBean;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
            StrLianyingPoint = getIntent().getStringExtra("LianyingPoint");
            StrSettlementDate = getIntent().getStringExtra("SettlementDate");
            isLianying = getIntent().getBooleanExtra("IsLianyingFlag",false);
        }
        setContentView(R.layout.add_store_market_confirm_activity);

        iv_store_logo = (ImageView) findViewById(R.id.iv_store_logo);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_store_account = (TextView) findViewById(R.id.tv_store_account);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);

        TopView TopView = (TopView) findViewById(R.id.top_view);
        TopView.setTitle("确认入驻店铺");
        TopView.getIv_left().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutSettlementType = findViewById(R.id.layoutSettlementType);
        layoutLianyingPoint = findViewById(R.id.layoutLianyingPoint);
        layoutSettlementDate = findViewById(R.id.layoutSettlementDate);
        tvSettlementType = (TextView) findViewById(R.id.tvSettlementType);
        tvLianyingPoint = (TextView) findViewById(R.id.tvLianyingPoint);
        tvSettlementDate = (TextView) findViewById(R.id.tvSettlementDate);
        // The listener reads storeInfoBean at click time, so it sees the bean assigned further
        // down; without a bean a click does nothing.
        findViewById(R.id.btn_send_confirmation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storeInfoBean != null) {
                    sendStoreMarket(storeInfoBean.storeid + "");
                }
            }
        });
        tvSettlementType.setText(isLianying?"联营":"租赁");
        if (isLianying) {
            layoutLianyingPoint.setVisibility(View.VISIBLE);
            layoutSettlementDate.setVisibility(View.VISIBLE);
            // Example: LianyingPoint "15" and SettlementDate "10" display as "15%" and "每月10号"; a
            // missing extra shows as "null" through string concatenation.
            tvLianyingPoint.setText(StrLianyingPoint + "%");
            tvSettlementDate.setText("每月" + StrSettlementDate + "号");
        } else {
            layoutLianyingPoint.setVisibility(View.GONE);
            layoutSettlementDate.setVisibility(View.GONE);
        }
        if (getIntent() != null) {
            if (getIntent().hasExtra("StoreMarket_Info")) {
                storeInfoBean = (StoreInfoBean) getIntent().getSerializableExtra("StoreMarket_Info");
                if (storeInfoBean != null) {
                    // A blank store name leaves the layout's text in place, while the account line
                    // is always set and a blank user name hides its row with INVISIBLE.
                    if (!StringUtil.isBlank(storeInfoBean.storename)) {
                        tv_store_name.setText(Html.fromHtml(storeInfoBean.storename));
                    }
                    tv_store_account.setText(String.format("账号：%s", storeInfoBean.phone));
                    tv_user_name.setVisibility(StringUtil.isBlank(storeInfoBean.account_name) ? View.INVISIBLE : View.VISIBLE);
                    tv_user_name.setText(String.format("用户名：%s", Html.fromHtml(StringUtil.isBlank(storeInfoBean.account_name) ? "" : storeInfoBean.account_name)));
                    ImageLoader.getInstance().displayImage(storeInfoBean.logo, iv_store_logo, getImageOptions(R.drawable.app_rect_image_load_def));
                }
            }
        }
    }

    /**
     * deviceId receives the selected store's id string here, not the current store's id held in
     * storeid.
     */
    private void sendStoreMarket(String deviceId) {
        // If either id is blank, the method returns without a request or any message.
        if (!StringUtil.isBlank(storeid) && !StringUtil.isBlank(deviceId)) {
            int leaseType = isLianying ? 1 : 0;
            showMBaseWaitDialog();
            StoreMarketApi.sendStoreMarket(storeid, deviceId, leaseType,StrSettlementDate,StrLianyingPoint, new BaseMetaCallBack<BaseMetaResponse>() {
                @Override
                public void onSuccess(BaseMetaResponse response, int id) {
                    closeMBaseWaitDialog();
                    // Any response delivered to onSuccess shows its meta message and closes the
                    // screen; only onError keeps it open.
                    showToast(response.meta.msg);
                    finish();
                    // Posted after finish() is requested; the String payload matches the
                    // subscriber in AddStoreMarketActivity, which finishes when it receives it.
                    EventBus.getDefault().post("ok","AddStoreConfirmOkCallback_tag");
                }

                @Override
                public void onError(int httpErrorCode, String msg, int id) {
                    closeMBaseWaitDialog();
                    showToast(msg);
                }
            });
        }
    }
}
