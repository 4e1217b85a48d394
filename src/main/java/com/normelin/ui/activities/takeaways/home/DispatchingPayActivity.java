package com.normelin.ui.activities.takeaways.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.store.NewStoreCategoryActivity;
import com.normelin.royal.alipay.AliPayUtils;
import com.normelin.royal.storemoney.PaymentPasswordActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.wxpay.WxPayApi;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.takeaway.TakeawayDispatchingPayDialog;
import com.normelin.utils.OpenTakeawayUtil;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.GoToPayResponse;
import com.alrevex.bean.takeaway.beans.GetPayInfoBean;
import com.alrevex.core.storages.sharedprefer.ShareWlwDataSharedPrefer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;

import java.text.DecimalFormat;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DispatchingPayActivity extends BaseActivity implements View.OnClickListener, AliPayUtils.AliPayListener {
    private final String REQUEST_TAG = "load_dispatching_tag";
    private TextView tvPayMoney, tvBalanceMoney;
    private RadioButton mAlipayBox, mBalanceBox, mWechatBox;
    private View mBalanceWay;
    private Button btnPay;
    private ScrollView svContent;
    private MBaseLayoutContainer mContainer;
    private String payWayId = "7";// 付款方式 默认余额
    private String orderid = "";
    private String storeid = "";
    private AliPayUtils aliPayUtils;
    private WxPayApi wxapi;
    private Dialog payDialog;
    private EditText edtPassord;

    public static void gotoDispatchingPayActivity(Context cntext, String store_id, String orderid) {
        if (cntext != null) {
            Intent intent = new Intent(cntext, DispatchingPayActivity.class);
            intent.putExtra("store_id", store_id);
            intent.putExtra("orderId", orderid);
            cntext.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_pay_activty);
        orderid = getIntent().getStringExtra("orderId");
        storeid = getIntent().getStringExtra("store_id");
        initView();
        initData();
        loadInfo();
    }


    private void initView() {
        setTitle("支付中心");
        tvPayMoney = (TextView) findViewById(R.id.tv_payMoney);
        tvBalanceMoney = (TextView) findViewById(R.id.tv_balance_money);
        mBalanceBox = (RadioButton) findViewById(R.id.cb_balance);
        mAlipayBox = (RadioButton) findViewById(R.id.cb_alipay);
        mWechatBox = (RadioButton) findViewById(R.id.cb_wechat);
        mBalanceWay = findViewById(R.id.curver_view);
        btnPay = (Button) findViewById(R.id.btn_pay);
        svContent = (ScrollView) findViewById(R.id.sv_content);
        btnPay.setOnClickListener(this);
        mBalanceBox.setOnCheckedChangeListener(checkedChangeListener);
        mAlipayBox.setOnCheckedChangeListener(checkedChangeListener);
        mWechatBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void initData() {
        mContainer = new MBaseLayoutContainer(svContent);
        aliPayUtils = new AliPayUtils(this);
        aliPayUtils.setAliPayListener(this);
        wxapi = new WxPayApi(this, mBaseLoadingDialog);
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_balance:  // 余额
                    if (isChecked) {
                        payWayId = "7";
                        mAlipayBox.setChecked(false);
                        mWechatBox.setChecked(false);
                    }
                    break;
                case R.id.cb_alipay:  // 支付宝
                    if (isChecked) {
                        payWayId = "1";
                        mBalanceBox.setChecked(false);
                        mWechatBox.setChecked(false);
                    }
                    break;
                case R.id.cb_wechat:  // 微信
                    if (isChecked) {
                        payWayId = "8";
                        mAlipayBox.setChecked(false);
                        mBalanceBox.setChecked(false);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                if ("7".equals(payWayId)) {
                    showPayMentDialog();
                } else {
                    gotoPay("");
                }
                break;
        }
    }

    private void loadInfo() {
        ApiManager.cancel(REQUEST_TAG);
        TakeawayOrderApi.getDispatchingBillPayInfo(orderid, storeid, 2, new BaseMetaCallBack<GetPayInfoBean>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetPayInfoBean getPayInfoBean, int id) {
                btnPay.setVisibility(View.VISIBLE);
                mContainer.showContentView();
                if (getPayInfoBean.isSuccess()) {
                    GetPayInfoBean.BodyBean infoBean = getPayInfoBean.body;
                    if (infoBean != null) {
                        tvBalanceMoney.setText("¥ " + infoBean.userRemain);
                        tvPayMoney.setText("¥ " + infoBean.tradeAmount);

                        if (infoBean.userRemain >= infoBean.tradeAmount) {
                            mBalanceBox.setEnabled(true);
                            mBalanceBox.setChecked(true);
                        } else {
                            mBalanceWay.setVisibility(View.VISIBLE);
                            mBalanceBox.setChecked(false);
                            mBalanceBox.setEnabled(false);
                            mAlipayBox.setChecked(true);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                mContainer.showOtherExceptionView(message, "点击重试");
                btnPay.setVisibility(View.GONE);
                mContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View view, View mCustomView, IMBaseLayout mbaseLayoutImpl) {
                        loadInfo();
                    }
                });
            }
        }, REQUEST_TAG);
    }


    private void gotoPay(String passwd) {
        showLoadingDialog(true);
        TakeawayOrderApi.getDispatchingBillGotoPayFare(orderid, passwd, payWayId, 2, new BaseMetaCallBack<GoToPayResponse>() {
            @Override
            public void onSuccess(GoToPayResponse goToPayResponse, int id) {
                showLoadingDialog(false);
                if (goToPayResponse == null || !goToPayResponse.isSuccess()) {
                    return;
                }
                if ("1".equals(payWayId)) {//支付宝
                    if (goToPayResponse.body != null) {
                        aliPayUtils.paySign(goToPayResponse.body.params);
                    }
                } else if ("8".equals(payWayId)) {
                    if (goToPayResponse.body != null && !StringUtil.isEmpty(goToPayResponse.body.tradeAmount)) {
                        ShareWlwDataSharedPrefer.getInstance().setString("notice", "17");
                        DecimalFormat df = new DecimalFormat("0");
                        String t_ordeyMoney = df.format(Double.valueOf(goToPayResponse.body.tradeAmount) * 100);
                        wxapi.wx_Pay("配送员支付", goToPayResponse.body.paymentId, t_ordeyMoney, goToPayResponse.body.notifyUrl);
                    } else {
                        showToast("接口获取支付金额为空");
                    }

                } else if ("7".equals(payWayId)) {// 余额支付
                    paySucces();
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                showLoadingDialog(false);
                showToast(message);
            }
        });

    }

    @Override
    public void aliPaySuccess(String greenChannel) {
        paySucces();
    }

    @Override
    public void aliPayFaile() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showLoadingDialog(false);
        String message = intent.getStringExtra("message");
        int code = intent.getIntExtra("code", -1);

        if (code == 0) {
            paySucces();
        }
    }

    private void paySucces() {
        showToast("支付成功");
        EventBus.getDefault().post("", "tag_dispatching_pay");
        finish();
    }

    private void showPayMentDialog() {
        if (payDialog != null) {
            payDialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_payment, null);
        edtPassord = (EditText) view.findViewById(R.id.edt_password);
        payDialog = DialogUtil.createOkCancleDialog1(view, this, true, "请输入资金账户密码", "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pwd = edtPassord.getText().toString();
                        if (AppTools.isEmptyString(pwd)) {
                            AppTools.showToast(getApplicationContext(), "请输入密码!");
                        } else {
                            gotoPay(MD5.getInstance().getMD5String(pwd));
                            payDialog.dismiss();
                        }
                    }
                });
        payDialog.show();

    }

    private void showSettingPassDialog() {
        TakeawayDispatchingPayDialog takeawayDispatchingPayDialog = new TakeawayDispatchingPayDialog(this, getString(R.string.account_psd));
        takeawayDispatchingPayDialog.setBtnText("返回", "去设置");
        takeawayDispatchingPayDialog.setConfirmListener(new TakeawayDispatchingPayDialog.DialogClickListener() {
            @Override
            public void clickOk() {
                Intent intent = new Intent(DispatchingPayActivity.this, PaymentPasswordActivity.class);
                intent.putExtra("type", 0);
                startActivityWithLogin(intent);
            }
        });
        takeawayDispatchingPayDialog.showDialog();
    }

    private void showCompletingInfoDialog() {
        TakeawayDispatchingPayDialog takeawayDispatchingPayDialog = new TakeawayDispatchingPayDialog(this, getString(R.string.store_data_complete));
        takeawayDispatchingPayDialog.setBtnText("返回", "补齐资料");
        takeawayDispatchingPayDialog.setConfirmListener(new TakeawayDispatchingPayDialog.DialogClickListener() {
            @Override
            public void clickOk() {
                OpenTakeawayUtil.setAddInfo();
                NewStoreCategoryActivity.toNewStoreCategoryActivity(DispatchingPayActivity.this, null, 1);
            }
        });
        takeawayDispatchingPayDialog.showDialog();
    }

    @Subscriber(tag = "tags_takeaway_complete_data")
    private void completeData() {
        Intent intent = new Intent(this, PaymentPasswordActivity.class);
        intent.putExtra("type", 0);
        startActivityWithLogin(intent);
    }

    @Subscriber(tag = "tag_setting_psd_ok")
    private void settingPsdOk() {

    }
}
