/*
 * Lists data top-up packages for a phone number. The number comes from the "mobile" extra, is
 * shown at the top, and is posted to flowcharge_show.do. A response with code "0" fills the list
 * through FlowRechargeAdapter; any other non-empty code shows the server message as a toast.
 * Choosing a package opens MobileRechargeActivity with the package money, its call charge stripped
 * of every "M", and the phone number.
 */
package com.normelin.royal.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.FlowRechargeAdapter;
import com.normelin.royal.bean.recharge.FlowRechargeBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.List;

import okhttp3.Request;

/**
 * 手机流量充值
 */
public class PhoneFlowRechargeActivity extends BaseActivity {

    private String phone;
    TextView tv_recharge_flow_phone;
    ListView listView_flow_type;
    private LoadingDialog loading = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_flow);
        tv_recharge_flow_phone = (TextView) findViewById(R.id.tv_recharge_flow_phone);
        listView_flow_type = (ListView) findViewById(R.id.listView_flow_type);
        if (getIntent() != null) {
            // Stays null when the extra is missing, and the request is still sent with it.
            phone = getIntent().getStringExtra("mobile");
        }
        initView();
    }

    private void initView() {
        setTitle("手机流量充值");
        if (!TextUtils.isEmpty(phone)) {
            tv_recharge_flow_phone.setText(phone);
        }
        // Created before requestData, whose callbacks dismiss it without a null check.
        loading = new LoadingDialog(this, "加载中...");
        // The list is disabled before the request is issued.
        listView_flow_type.setEnabled(false);
        requestData(phone);
    }

    private void requestData(String phone) {
        if (null != loading)
            loading.show();
        OkHttpClientManager.Param params = new OkHttpClientManager.Param("mobile", phone);
        // Posts the phone as the "mobile" parameter.
        String url = UrlContainer.getBaseHost().getMobileRechargeUrl().concat("flowcharge_show.do");
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<FlowRechargeBean>() {

            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(PhoneFlowRechargeActivity.this, getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(FlowRechargeBean bean) {
                loading.dismiss();
                // A null body only dismisses the dialog.
                if (bean != null)
                    showData(bean);
            }

        }, params);
    }

    private void showData(FlowRechargeBean bean) {
        String code = bean.getCode();
        // An empty or missing code shows nothing, and "0" shows the packages. Any other code
        // toasts the server message, or an empty string when there is none.
        if (!TextUtils.isEmpty(code)) {
            if (code.equals("0")) {
                showRecharge(bean.getFlowchargelist());
            } else {
                String msg = bean.getMessage();
                AppTools.showToast(this, TextUtils.isEmpty(msg) ? "" : msg);
            }
        }
    }

    private void showRecharge(final List<FlowRechargeBean.Flowchargelist> flowchargelist) {
        // The same list object backs both the adapter and the click handler, so a position from
        // the adapter indexes it directly.
        FlowRechargeAdapter adapter = new FlowRechargeAdapter(this, flowchargelist);
        listView_flow_type.setAdapter(adapter);
        adapter.setPayFlowClickListener(new FlowRechargeAdapter.PayFlowClickListener() {

            @Override
            public void click(int position) {
                FlowRechargeBean.Flowchargelist bean = flowchargelist.get(position);
                if (bean != null) {
                    Intent intent = new Intent(PhoneFlowRechargeActivity.this, MobileRechargeActivity.class);
                    intent.putExtra("recharge_type", "flow");
                    intent.putExtra("recharge_money", bean.getMoney());
                    String callCharge;
                    // Strips every "M", so "500M" becomes "500"; a value without "M" is passed on
                    // unchanged.
                    if (bean.getCallcharge().contains("M")) {
                        callCharge = bean.getCallcharge().replaceAll("M", "");
                    } else {
                        callCharge = bean.getCallcharge();
                    }
                    intent.putExtra("call_charge", callCharge);
                    intent.putExtra("mobile", phone);
                    startActivity(intent);
                }
            }
        });
    }

}
