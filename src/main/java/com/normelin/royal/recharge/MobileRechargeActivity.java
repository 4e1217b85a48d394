/*
 * Payment confirmation screen for phone-credit or data top-ups. It is launched through intoIntent
 * with phone, amount and type extras. On creation it reads them, labels the carrier and title,
 * then posts to payway.do for a trade number. A successful response shows the trade number and
 * keeps it in mTradeno, which the pay button later hands to the checkout activity together with
 * the amount in fen. A failed or unsuccessful request swaps in an error view; tapping it repeats
 * the request.
 */
package com.normelin.royal.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.alrevex.bean.oldinterface.MobileRechargePayInfoResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;

import java.util.HashMap;

import okhttp3.Request;

/**
 * 话费充值，流量充值
 */
public class MobileRechargeActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * These keys are written by intoIntent and read in onMBaseCreate, so both sides must use the
     * same constants.
     */
    private final static String KEY_MONEY = "key_money";
    private final static String KEY_PHONE = "key_phone";
    private final static String KEY_TYPE = "key_type";

    private LinearLayout mLlContent;
    /**
     * Switches mLlContent between content and error views; it is built in initData.
     */
    private MBaseLayoutContainer mBaseLayoutContainer;
    private String title;
    private TopView mTopView;
    private TextView mTvOrderInfo;
    private TextView mTvPay;
    private TextView mTvOrder;
    private TextView mTvMoney;

    private String mOrderMoney;
    /**
     * Null until getPayInfo gets a successful response.
     */
    private String mTradeno;
    /**
     * Overwritten in onMBaseCreate by the type extra.
     */
    private String mRechargeType = "mobile";
    /**
     * Set to the screen title in initView and sent as the goods name at checkout.
     */
    private String mOrderContent = "";
    private String mPhone;

    /**
     * Does nothing when context is null.
     */
    public static void intoIntent(Context context, String phone, String money, String type) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MobileRechargeActivity.class);
            intent.putExtra(KEY_PHONE, phone);
            intent.putExtra(KEY_MONEY, money);
            intent.putExtra(KEY_TYPE, type);
            context.startActivity(intent);
        }
    }

    /**
     * Extras are read before initView because its carrier label, title and amount text depend on
     * them. initView must also run before initData, which wraps the content layout that initView
     * finds.
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_mobile_flow);
        mRechargeType = getIntent().getStringExtra(KEY_TYPE);
        mOrderMoney = getIntent().getStringExtra(KEY_MONEY);
        mPhone = getIntent().getStringExtra(KEY_PHONE);
        initView();
        initData();
    }

    private void initData() {
        mBaseLayoutContainer = new MBaseLayoutContainer(mLlContent);
        getPayInfo();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.topbar);
        mTvOrderInfo = (TextView) findViewById(R.id.tv_orderInfo);
        mTvPay = (TextView) findViewById(R.id.tv_pay);
        mTvOrder = (TextView) findViewById(R.id.tv_order);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);

        mTvPay.setOnClickListener(this);

        // Carrier checks run in order and the first match wins. An empty phone, or one matching no
        // carrier, leaves the order info text untouched.
        if (!AppTools.isEmpty(mPhone) && StringUtil.checkYidongMobile(mPhone)) {
            HtmlUtil.setTextWithHtml(mTvOrderInfo, mPhone + " (中国移动)");

        } else if (!AppTools.isEmpty(mPhone) && StringUtil.checkLiantongMobile(mPhone)) {
            HtmlUtil.setTextWithHtml(mTvOrderInfo, mPhone + " (中国联通)");

        } else if (!AppTools.isEmpty(mPhone) && StringUtil.checkDianxinMobile(mPhone)) {
            HtmlUtil.setTextWithHtml(mTvOrderInfo, mPhone + " (中国电信)");

        }
        // Any type other than exactly "mobile", including null, gets the data top-up title.
        if ("mobile".equals(mRechargeType)) {
            title = "话费充值";
        } else {
            title = "流量充值";
        }
        mTvMoney.setText((mOrderMoney + "元"));
        mTopView.setTitle(title);
        mOrderContent = title;

    }

    /**
     * Only the pay button is handled; initView gives this listener to that view alone.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pay) {
            // The amount below uses Math.round because, for example, "0.29" times 100 is
            // 28.999999999999996 as a double. A plain int cast would cut that to 28, while
            // rounding gives 29 fen.
            ToH5PayParameterBean toH5PayParameterBean = new ToH5PayParameterBean();
            // 金额单位：元转分
            toH5PayParameterBean.setAmount((int) Math.round(Double.parseDouble(mOrderMoney) * 100));
            toH5PayParameterBean.setTradeNo(mTradeno);
            toH5PayParameterBean.setGoodsName(mOrderContent);
            // Checkout receives the trade number both directly and inside the parameter bean; the
            // remaining arguments are fixed values.
            LLPayCheckstandActivity.intoIntent1(this, mTradeno, toH5PayParameterBean, 0, "", "", "");
        }

    }

    // 请求 payway.do 获取交易号
    private void getPayInfo() {
        // Each callback closes this dialog unless the activity is finishing, and a retry opens it
        // again.
        showMBaseWaitDialog();
        String url = UrlContainer.getBaseHost().getRedPageServerUrl() + "payway.do";
        // The request carries no parameters.
        HashMap<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<MobileRechargePayInfoResponse>() {

            @Override
            public void onError(Request request, Exception e) {
                // Callbacks may arrive after the user has left. Returning early leaves the dialog
                // and views of a finishing activity untouched.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                mBaseLayoutContainer.showInternetExceptionView();
                // Each tap on the error view issues a fresh request through getPayInfo.
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View view, View childLayoutView, IMBaseLayout imBaseLayout) {
                        getPayInfo();
                    }
                });

            }

            @Override
            public void onResponse(MobileRechargePayInfoResponse response) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // A null response, or one not marked as success, is handled the same way as a
                // network error.
                if (response != null && response.isSuccess()) {
                    mBaseLayoutContainer.showContentView();
                    mTradeno = response.getTradeno();
                    mTvOrder.setText(mTradeno);
                } else {
                    mBaseLayoutContainer.showInternetExceptionView();
                    mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                        @Override
                        public void mbaseLayoutClick(View view, View childLayoutView, IMBaseLayout imBaseLayout) {
                            getPayInfo();
                        }
                    });

                }
            }
        }, params);

    }

}
