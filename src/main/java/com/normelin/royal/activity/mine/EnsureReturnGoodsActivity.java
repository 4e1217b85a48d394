/*
 * Collects a consignee, phone, return address and note for one sale order and submits them.
 * onCreate reads sale_order_number and detailtype (default 1) from the Intent. The send button
 * triggers sendAddress, which checks the four fields in order and stops with a toast at the first
 * empty one. It then calls ApiManager.confirmReturnAddress. On a successful response the order
 * number and detailtype go back to the caller with RESULT_OK and the screen closes.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.elsabex.MBaseBean;

import okhttp3.Request;

/**
 * 确认退货地址页面
 */
public class EnsureReturnGoodsActivity extends BaseActivity implements View.OnClickListener{

    private TopView topBar;
    private EditText mConsignee;
    private EditText mContactPhone;
    private EditText mReturnAddress;
    private EditText mReturnRemark;
    private String saleOrderNumber;
    private Button buttonSend;
    private int detailtype;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ensure_return_goods);

        // Must run before the listener is attached below, since buttonSend is only assigned inside
        // initView.
        initView();
        setTitle("确认退货地址");
        saleOrderNumber = getIntent().getStringExtra("sale_order_number");
        // Not used by the request; it is only echoed back in the result so the caller knows which
        // detail view to refresh.
        detailtype = getIntent().getIntExtra("detailtype", 1);
        buttonSend.setOnClickListener(this);
    }
    public void initView() {
        topBar = ((TopView) findViewById(R.id.topbar));
        mConsignee = ((EditText) findViewById(R.id.consignee));//收货人
        mContactPhone = ((EditText) findViewById(R.id.contact_phone));//联系电话
        mReturnAddress = ((EditText) findViewById(R.id.return_goods_address));//退货地址
        mReturnRemark = ((EditText) findViewById(R.id.return_remark));//退货说明
        buttonSend = ((Button) findViewById(R.id.btn_send));//发送
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            sendAddress();
        }
    }

    /**
     * 提交退货地址
     */
    private void sendAddress() {
        // Trimming makes whitespace-only input fail the emptiness checks below.
        String consignee = mConsignee.getText().toString().trim();
        String contactPhone = mContactPhone.getText().toString().trim();
        String returnAddress = mReturnAddress.getText().toString().trim();
        String returnRemark = mReturnRemark.getText().toString().trim();

        if (AppTools.isEmptyString(consignee)) {
            AppTools.showToast(this,"请输入收货人！");
            return;
        }

        if (AppTools.isEmptyString(contactPhone)) {
            AppTools.showToast(this,"请输入联系电话！");
            return;
        }

        if (AppTools.isEmptyString(returnAddress)) {
            AppTools.showToast(this,"请输入退货地址！");
            return;
        }

        if (AppTools.isEmptyString(returnRemark)) {
            AppTools.showToast(this,"请输入退货说明！");
            return;
        }
        ApiManager.confirmReturnAddress(saleOrderNumber, consignee, contactPhone, returnAddress, returnRemark, new OkHttpClientManager.ResultCallback<MBaseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network error only shows a toast; the form stays open with its input, so the
                // user can send again.
                AppTools.showToast(getApplicationContext(), "网络加载失败！");
            }

            @Override
            public void onResponse(MBaseBean mBaseBean) {
                // A null or unsuccessful response shows nothing and leaves the screen open without
                // setting a result.
                if (mBaseBean != null && mBaseBean.isSuccess()) {
                    AppTools.showToast(getApplicationContext(), "退货成功！");

                    Intent intent = new Intent();
                    intent.putExtra("sale_order_number",saleOrderNumber);
                    intent.putExtra("detailtype",detailtype);
                    setResult(RESULT_OK, intent);

                    finish();
                }
            }
        });
    }
}
