/*
 * Runs the payment screen for a takeaway order. The order id and amount come from the launching
 * intent. getPayListApi loads the amount, voucher limits, balance and store into body, and the
 * user picks balance, Alipay or WeChat and may apply vouchers. The pay button calls setToPayApi. A
 * balance payment goes straight to the order screen; Alipay reports back through the
 * AliPayListener callbacks and WeChat through onNewIntent. After a success signal the state is
 * synced to the server once, then the paid flag is polled one second apart, five queries at most.
 * body must be loaded before any payment can start.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.AllPaymentActivity;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.alipay.AliPayUtils;
import com.normelin.royal.bean.PayWayBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal.wxpay.WxPayApi;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.order.TakeAwayEatInOrderActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.OrderApi;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.takeaway.GoToPayResponse;
import com.alrevex.bean.takeaway.TakeAwayPaySuccessQuery;
import com.alrevex.bean.takeaway.beans.GetPayInfoBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.storages.sharedprefer.ShareWlwDataSharedPrefer;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 外卖支付activity
 */
public class TakeawayPayActivity extends BaseActivity implements View.OnClickListener, AliPayUtils.AliPayListener {

    /**
     * Voucher toggle; its listener recomputes orderMoney and re-runs the balance check with the
     * reduced amount.
     */
    private CheckBox cb_weatherCheck;
    private TextView tv_product_price;

    private UserInfoBean userInfoBean;
    private LoadingDialog loading;

    private AliPayUtils aliPayUtils; // 支付宝支付
    private WxPayApi wxapi;
    private Gson gson;
    private List<PayWayBean> payWayList;

    private String orderContent = "用户购买";
    /**
     * Amount still to pay, as a string. It is replaced in turn by the intent extra, the server's
     * tradeAmount and the voucher listener, and it is parsed as a double when paying.
     */
    private String orderMoney = "-1";
    /**
     * The three payment buttons; changeCheckBox walks this list so that only one stays checked.
     */
    ArrayList<RadioButton> viewList = new ArrayList<RadioButton>();
    private String orderId = "";
    /**
     * "1" is Alipay, "7" is balance and "8" is WeChat. The radio listeners set it, goToPay
     * receives it and the success branches switch on it; it starts as Alipay.
     */
    private String payWayId = "1"; // 支付方式
    /**
     * paymentId returned by goToPay; it is sent as the WeChat trade number and when syncing the
     * pay state.
     */
    private String tradeno = "";
    private String notify_url = "";

    /**
     * Pay info from getPayInfo. It is null until the first successful load, and the pay button
     * refuses to proceed while it is null.
     */
    private GetPayInfoBean.BodyBean body;

    //控件
    private RadioButton mBalanceBox;
    private RadioButton mAlipayBox;
    private RadioButton mWechatBox;
    private TextView mBalanceMoney;
    private View mBalanceWay;
    private Button mPayButton;
    private ScrollView mContent;
    private RelativeLayout rlBalanceLayout;
    private LinearLayout mPrepayVoucherLayout;
    private LinearLayout mVouchersLayout;
    private TextView mPrepayVoucherView;  //预付抵用券
    private TextView mVoucherBalance;  //账户代金券
    private TextView tv_orderId;     //订单号
    private TextView tvReceiptStoreName;//收款门店名字
    private MBaseLayoutContainer mContainer;//布局加载器

    private TextView tv_canUseMoney;
    private TextView tv_vouchersMoney;

    /**
     * Voucher amount sent to goToPay, or null when vouchers are off.
     */
    private String points; //抵扣代金券
    private double allOrderMoney = 0.0;//全部的订单金额
    /**
     * Smaller of the user's points and maxGoodsPoints, set on each pay-info load.
     */
    private double canUseVouchar = 0.0; //可用代金券
    /**
     * Server's maxGoodsPoints, the voucher ceiling for this order.
     */
    private double orderUseVoucharMoney = 0.0;//订单最多可以用多少代金券

    private boolean whetherPoints = false; //是否使用代金券
    private boolean whetherBalance = false;//是否使用余额
    private String storeName;//门店名字
    /**
     * Round counter for the payment status polling; only round 1 syncs the state to the server,
     * and polling stops once round 5 still finds the order unpaid.
     */
    private int queryNumber=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_center);
        initView();
        initData();

    }

    private void initView() {
        setTitle("支付中心");
        topBar = (TopView) findViewById(R.id.topbar);
        tv_orderId = (TextView) findViewById(R.id.tv_orderId);
        tv_product_price = (TextView) findViewById(R.id.product_price);

        cb_weatherCheck = (CheckBox) findViewById(R.id.cb_weatherCheck);
        tvReceiptStoreName = (TextView) findViewById(R.id.tv_receipt_store);
        mBalanceWay = findViewById(R.id.curver_view);

        tv_canUseMoney = (TextView) findViewById(R.id.tv_canUseMoney);
        tv_vouchersMoney = (TextView) findViewById(R.id.tv_vouchersMoney);
        mVoucherBalance = (TextView) findViewById(R.id.tv_voucher_balance);
        mBalanceMoney = (TextView) findViewById(R.id.tv_balance_money);
        mPrepayVoucherView = (TextView) findViewById(R.id.prepay_voucher);
        mPrepayVoucherLayout = (LinearLayout) findViewById(R.id.ll_prepay_voucher);
        mVouchersLayout = (LinearLayout) findViewById(R.id.ll_vouchers);

        mBalanceBox = (RadioButton) findViewById(R.id.cb_balance);
        mAlipayBox = (RadioButton) findViewById(R.id.cb_alipay);
        mWechatBox = (RadioButton) findViewById(R.id.cb_wechat);

        mContent = (ScrollView) findViewById(com.alrevex.api.R.id.content);
        rlBalanceLayout = (RelativeLayout) findViewById(R.id.rl_balance);
        // ORs in the underline flag so the existing paint flags are kept.
        mPrepayVoucherView.getPaint().setFlags(mPrepayVoucherView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mPrepayVoucherLayout.setOnClickListener(this);

        // Wraps the scroll view so it can switch between the loading, content and error states.
        mContainer = new MBaseLayoutContainer(mContent);
        mVouchersLayout.setVisibility(View.GONE);
        mPrepayVoucherLayout.setVisibility(View.GONE);

        viewList.add(mBalanceBox);
        viewList.add(mAlipayBox);
        viewList.add(mWechatBox);

        // The top bar's back icon asks for confirmation, the same as the hardware back key.
        topBar.setLeftImgVListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showDoBackDialog();
            }
        });

        // 监听选中事件
        mBalanceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Balance payment; the other boxes are unchecked below, and their listeners
                    // ignore isChecked == false, so this does not recurse.
                    payWayId = "7";
                    changeCheckBox(buttonView, R.id.cb_balance);
                }
            }
        });

        mAlipayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payWayId = "1";
                    changeCheckBox(buttonView, R.id.cb_alipay);
                }
            }
        });

        mWechatBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payWayId = "8";
                    changeCheckBox(buttonView, R.id.cb_wechat);
                }
            }
        });

        payWayList = new ArrayList<>();
        mPayButton = (Button) findViewById(R.id.btn_pay);
        mPayButton.setOnClickListener(this);
    }

    /**
     * 返回键
     */
    private void showDoBackDialog() {
        // Only the left button finishes the page; the right button's handler does nothing.
        final MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(TakeawayPayActivity.this);
        mBaseSimpleDialog.setMessage("亲，下单后15分钟内未支付，订单将会自动取消，请尽快支付哦！");
        mBaseSimpleDialog.setLeftBtnText("确认退出");
        mBaseSimpleDialog.setRightBtnText("继续支付");
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog mDialog) {

            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog mDialog) {
                //退出当前页面
                finish();
            }
        });
        mBaseSimpleDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the first back press (repeat count 0) is intercepted; auto-repeat events fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showDoBackDialog();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * buttonView is unused; every button whose id differs from id is unchecked.
     */
    private void changeCheckBox(CompoundButton buttonView, int id) {
        for (int i = 0; i < viewList.size(); i++) {
            if (viewList.get(i).getId() != id) {
                viewList.get(i).setChecked(false);
            }
        }
    }

    private void initData() {
        // Extras are kept only when non-empty, so orderId stays "" and orderMoney stays "-1" if
        // they are missing.
        if (!AppTools.isEmptyString(getIntent().getStringExtra("orderId"))) {
            orderId = getIntent().getStringExtra("orderId");
        }
        if (!AppTools.isEmptyString(getIntent().getStringExtra("orderMoney"))) {
            orderMoney = getIntent().getStringExtra("orderMoney");
            tv_product_price.setText(" ¥ " + orderMoney);
        }

        aliPayUtils = new AliPayUtils(this);
        aliPayUtils.setAliPayListener(this);

        loading = new LoadingDialog(this, "加载中...");

        // The WeChat helper gets the shared loading dialog; onNewIntent dismisses it when the
        // result arrives.
        wxapi = new WxPayApi(this, loading);
        gson = new Gson();
        userInfoBean = RoyalApplication.getInstance().getUserInfoBean();

        cb_weatherCheck.setVisibility(View.VISIBLE);
        //使用代金券
        cb_weatherCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                if (isCheck) {
                    whetherPoints = true;
                    // BigDecimal built from Double.toString subtracts decimal values exactly. For
                    // example, 30.5 total with 5 usable and 8 maximum deducts 5, giving 25.5.
                    BigDecimal bd1 = new BigDecimal(Double.toString(allOrderMoney));
                    BigDecimal bd2;
                    if (canUseVouchar >= orderUseVoucharMoney) {
                        bd2 = new BigDecimal(Double.toString(orderUseVoucharMoney));
                    } else {
                        bd2 = new BigDecimal(Double.toString(canUseVouchar));
                    }
                    orderMoney = String.valueOf((bd1.subtract(bd2)).doubleValue());
                    tv_product_price.setText(" ¥ " + orderMoney);
                    checkCanSelectBalance((bd1.subtract(bd2)).doubleValue());
                } else {
                    whetherPoints = false;
                    // Unchecking restores the full server amount and re-runs the balance check
                    // against it.
                    orderMoney = String.valueOf(allOrderMoney);
                    tv_product_price.setText(" ¥ " + orderMoney);
                    checkCanSelectBalance(allOrderMoney);
                }
            }
        });

        // Without an order id the pay info is never fetched, so body stays null and paying is
        // refused.
        if (!AppTools.isEmptyString(orderId)) {
            getPayListApi();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_prepay_voucher://预付抵用券
                // Opens the voucher purchase page with request code 100, which onActivityResult
                // handles.
                Intent payIntent = new Intent(this, AllPaymentActivity.class);
                payIntent.putExtra("business_type", 2);
                // Passes only a positive shortfall. For example, maximum 10 with 4 usable sends
                // 6.0.
                if ((orderUseVoucharMoney - canUseVouchar) > 0) {
                    payIntent.putExtra("prepay_money", (orderUseVoucharMoney - canUseVouchar));
                }
                startActivityForResult(payIntent, 100);
                break;
            case R.id.btn_pay://立即付款
                if (AppTools.isEmptyString(orderMoney)) {
                    showToast("数据异常，请返回重试！");
                    return;
                }
                if (AppTools.isEmptyString(orderId)) {
                    showToast("数据异常，请返回重试！");
                    return;
                }
                if (body == null) {
                    showToast("数据获取异常，请返回重试！");
                    return;
                }
                //实付款金额小于等于0时直接提交支付
                if (!(Double.parseDouble(orderMoney) > 0)) {
                    setToPayApi("");
                    return;
                }
                // Disabling the button stops a second tap from starting another goToPay while one
                // is pending.
                checkButtonStates(false);
                if (payWayId.equals("1")) {//支付宝支付
                    whetherBalance = false;
                    setToPayApi("");
                } else if (payWayId.equals("7")) {//余额支付
                    whetherBalance = true;
                    // PayUtil collects the pay password; its MD5 hash is sent. Cancelling
                    // re-enables the button.
                    PayUtil.tixian(this, new PayUtil.PayPwdCallBack() {
                        @Override
                        public void getPassword(String pwd) {
                            setToPayApi(MD5.getInstance().getMD5String(pwd));
                        }

                        @Override
                        public void cancelPay() {
                            checkButtonStates(true);
                        }
                    });
                } else if (payWayId.equals("8")) {//微信支付
                    whetherBalance = false;
                    // WeChat is refused when its client is missing, and the button is re-enabled.
                    if (!wxapi.isWXAppInstalled()) {
                        checkButtonStates(true);
                        showToast("未检测到本机的微信客户端,无法完成支付！");
                    } else {
                        setToPayApi("");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (loading != null) {
            loading.dismiss();
        }
        String message = intent.getStringExtra("message");
        int code = intent.getIntExtra("code", -1);
        // Resets to round 1 so the first delayQueryStatus syncs the state to the server.
        queryNumber = 1;
        if (code == 0) {
            delayQueryStatus("200");
        } else {
            //微信支付结果通知
            delayQueryStatus("400");
            checkButtonStates(true);
            showToast(message);
        }
    }
    //预付抵用券页面返回

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a voucher purchase returns OK, the voucher box is unchecked, which restores the
        // full amount if it was checked. The pay info is then reloaded to pick up the new voucher
        // totals.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    cb_weatherCheck.setVisibility(View.VISIBLE);
                    cb_weatherCheck.setChecked(false);
                    if (!AppTools.isEmptyString(orderId)) {
                        getPayListApi();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 支付状态同步到后台
    private void delayQueryStatus(final String state) {
        // On round 1 the state and tradeno are synced first. Polling for "200" follows whether the
        // sync succeeds or fails. Later rounds go straight to polling.
        if (queryNumber==1){
            OrderApi.syncOrderPayState(orderId, tradeno, state, new BaseMetaCallBack<EmptyBodyResponse>() {
                @Override
                public void onSuccess(EmptyBodyResponse response, int id) {
                    if (state.equals("200")) {
                        delayRun();
                    }
                }

                @Override
                public void onError(int code, @Nullable String desc, int id) {
                    if (state.equals("200")) {
                        delayRun();
                    }
                }
            });

        }else{
            if (state.equals("200")) {
                delayRun();
            }
        }
    }

    private void delayRun(){
        // Posts queryPaylog one second later on the main thread; each round creates a new Handler.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryPaylog();
            }
        }, 1000);
    }

    /**
     * 获取支付项信息
     */
    private void getPayListApi() {
        TakeawayApi.getPayInfo(orderId, AppTools.getReleaseFunctionUserId(), "", new BaseMetaCallBack<GetPayInfoBean>() {

            @Override
            public void onBefore(Request request,int id) {
                super.onBefore(request,id);
                // The loading view covers the content until onSuccess or onError replaces it.
                mContainer.showLoadingViewProgress(); // --> 显示Loading界面
            }

            @Override
            public void onSuccess(GetPayInfoBean response, int i) {
                body = response.body;

                mPayButton.setVisibility(View.VISIBLE);
                // The server amount replaces the intent amount as both the total and the amount to
                // pay.
                allOrderMoney = body.tradeAmount;
                orderMoney = String.valueOf(allOrderMoney);
                // Usable vouchers are capped at the order maximum. For example, 12 points with
                // maxGoodsPoints 8 gives 8.
                canUseVouchar = body.userPoints >= body.maxGoodsPoints ? body.maxGoodsPoints : body.userPoints;
                orderUseVoucharMoney = body.maxGoodsPoints;
                tv_product_price.setText("¥ " + AppTools.doubleFormatMoney2(allOrderMoney));
                tv_vouchersMoney.setText("最多可抵扣 ¥ " + orderUseVoucharMoney + "  ");
                tv_canUseMoney.setText("(当前可用：¥ " + canUseVouchar + ")");
                mBalanceMoney.setText("(可用余额 ¥ " + AppTools.doubleFormatMoney2(body.userRemain) + ")");
                // Pre-selects balance when it covers the total. Otherwise it disables balance,
                // shows mBalanceWay and selects Alipay, and that listener switches payWayId.
                if (body.userRemain >= allOrderMoney) {
                    mBalanceBox.setEnabled(true);
                    mBalanceBox.setChecked(true);
                } else {
                    mBalanceWay.setVisibility(View.VISIBLE);
                    mBalanceBox.setChecked(false);
                    mBalanceBox.setEnabled(false);
                    mAlipayBox.setChecked(true);
                }
                // Replaces the formatted balance text set above with the raw value.
                mBalanceMoney.setText("(可用余额 ¥ " + body.userRemain + ")");
                // Repeats the balance check, which also hides mBalanceWay when the balance is
                // enough.
                checkCanSelectBalance(allOrderMoney);
                mVoucherBalance.setText("¥ " + body.userPoints);
                if (!TextUtils.isEmpty(body.storeName)) {
                    storeName = body.storeName;
                }
                HtmlUtil.setTextWithHtml(tvReceiptStoreName, body.storeName);
                mContainer.showContentView(); // --> 显示内容界面
            }

            @Override
            public void onError(int code, @Nullable String desc, int i) {
                // Shows the error with a retry hint; tapping the layout calls getPayListApi again.
                mContainer.showOtherExceptionView(desc, "点击重试"); // --> 显示异常界面
                mPayButton.setVisibility(View.GONE);
                mContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View view, View mCustomView, IMBaseLayout mbaseLayout) {
                        getPayListApi();
                    }
                });
            }
        });

    }

    /**
     * Does nothing before body loads. Any call re-selects balance or Alipay from the amount alone,
     * which overrides the user's earlier choice of button.
     */
    private void checkCanSelectBalance(double orderMoney) {
        if (body != null) {
            if (body.userRemain >= orderMoney) {
                mBalanceBox.setEnabled(true);
                mBalanceBox.setChecked(true);
                mBalanceWay.setVisibility(View.GONE);
            } else {
                mBalanceWay.setVisibility(View.VISIBLE);
                mBalanceBox.setChecked(false);
                mBalanceBox.setEnabled(false);
                mAlipayBox.setChecked(true);
            }
        }
    }

    /**
     * 发起支付
     *
     * @param pwd 支付密码
     */
    private void setToPayApi(final String pwd) {
        // The loading dialog is dismissed in both callbacks below, or by onNewIntent for WeChat.
        if (loading != null) {
            loading.show();
        }
        if (whetherPoints) {
            // The voucher amount is sent only when the voucher box is checked.
            points = String.valueOf(getUsedVouchar());
        } else {
            points = null;
        }
        // body.sUserid is concatenated to a string. pwd is "" for every method except balance, and
        // the class name is sent as a source tag.
        TakeawayApi.goToPay(orderId, userInfoBean.getUserid(), payWayId, body.sUserid + "", pwd, points, "TakeawayPayActivity", new BaseMetaCallBack<GoToPayResponse>() {
            @Override
            public void onSuccess(GoToPayResponse response, int i) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                String signUrl = "";
                if (response.isSuccess()) {
                    if (response.body != null) {
                        // Fields are copied only when non-empty, so an empty response keeps the
                        // values from an earlier attempt.
                        if (!TextUtils.isEmpty(response.body.notifyUrl)) {
                            notify_url = response.body.notifyUrl;
                        }
                        if (!TextUtils.isEmpty(response.body.paymentId)) {
                            tradeno = response.body.paymentId;
                        }
                        if (!TextUtils.isEmpty(response.body.params)) {
                            signUrl = response.body.params;
                        }
                    }
                    if (payWayId.equals("1")) {//支付宝
                        if (!TextUtils.isEmpty(signUrl)) {
                            // params is the signed order string; the result arrives later through
                            // aliPaySuccess or aliPayFaile.
                            aliPayUtils.paySign(signUrl);
                        } else {
                            checkButtonStates(true);
                            showToast("数据异常，请返回重试！");
                        }
                    } else if (payWayId.equals("7")) {//余额
                        // 处理代金券的修改
                        if (whetherPoints) {
                            userInfoBean.setPoints(body.userPoints - getUsedVouchar());
                        }
                        // 处理余额的修改
                        if (whetherBalance) {
                            double balance = userInfoBean.getRemain();
                            userInfoBean.setRemain(balance - Double.parseDouble(orderMoney));
                        }
                        RoyalApplication.getInstance().setUserInfoBean(userInfoBean);
                        toPaymentStatusActivity();
                    } else if (payWayId.equals("8")) {//微信
                        // Stores "notice" as "16" in shared preferences before handing off to
                        // WeChat.
                        ShareWlwDataSharedPrefer.getInstance().setString("notice", "16");
                        //订单金额
                        DecimalFormat df = new DecimalFormat("0");
                        String t_ordeyMoney = df.format(Double.valueOf(response.body.tradeAmount) * 100);
                        // The button stays disabled until onNewIntent delivers the WeChat result.
                        wxapi.wx_Pay(orderContent, tradeno, t_ordeyMoney, notify_url);
                    }
                } else {
                    checkButtonStates(true);
                    showToast("数据异常，请返回重试！");
                }
            }

            @Override
            public void onError(int code, @Nullable String desc, int i) {
                showToast(desc);
                checkButtonStates(true);
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        });
    }

    /**
     * 查询支付结果
     */
    private void queryPaylog() {
        // The blocking loading dialog is shown only on the first round, not on retries.
        if (queryNumber == 1) {
            showLoadingDialog(true);
        }
        TakeawayApi.getOrderPaySuccess(orderId, "", new BaseMetaCallBack<TakeAwayPaySuccessQuery>() {
            @Override
            public void onSuccess(TakeAwayPaySuccessQuery response, int i) {
                if (!isFinishing()) {
                    // Once paid, the cached user's points and balance are reduced the same way as
                    // the direct balance path, then the order screen opens.
                    if (response.body.value) {
                        showLoadingDialog(false);
                        if (whetherPoints) {
                            userInfoBean.setPoints(body.userPoints - getUsedVouchar());
                            RoyalApplication.getInstance().setUserInfoBean(userInfoBean);
                        }
                        if (whetherBalance) {
                            double balance = userInfoBean.getRemain();
                            userInfoBean.setRemain(balance - Double.parseDouble(orderMoney));
                            RoyalApplication.getInstance().setUserInfoBean(userInfoBean);
                        }
                        toPaymentStatusActivity();
                    } else {
                        // Retries call delayQueryStatus with queryNumber above 1, so they skip the
                        // sync and only poll. Rounds 1 to 5 make five queries in all.
                        if (queryNumber < 5) {
                            queryNumber++;
                            delayQueryStatus("200");
                        } else {
                            showLoadingDialog(false);
                            checkButtonStates(true);
                            showToast("支付结果通知超时，请查看你的订单列表");
                        }
                    }
                }
            }

            @Override
            public void onError(int code, @Nullable String desc, int id) {
                // A failed query ends polling at once and restores the button.
                if (!isFinishing()) {
                    checkButtonStates(true);
                    showLoadingDialog(false);
                    showToast(desc);
                }
            }
        });
    }

    /**
     * The vouchers this order uses: the smaller of the usable vouchers and the order's maximum.
     */
    private double getUsedVouchar() {
        // The voucher listener computes the same minimum inline; both must agree, because the
        // amount deducted on screen must match the points sent.
        return canUseVouchar >= orderUseVoucharMoney ? orderUseVoucharMoney : canUseVouchar;
    }

    private void checkButtonStates(boolean isEnabled) {
        // "支付中..." is shown while disabled and "立即支付" when enabled.
        mPayButton.setText(isEnabled ? "立即支付" : "支付中...");
        mPayButton.setEnabled(isEnabled);
    }

    private void toPaymentStatusActivity() {
        // Re-enables the button, opens the order detail with the order's delivery type and amount,
        // and sets RESULT_OK. It then posts the refund-message refresh event and finishes.
        checkButtonStates(true);
        Intent intent = new Intent(this, TakeAwayEatInOrderActivity.class);
        intent.putExtra("sendway_type", body.sendWayType);
        intent.putExtra("order_money", body.tradeAmount + "");
        intent.putExtra("isTakeAway", true);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        setResult(RESULT_OK);
        EventBus.getDefault().post(new EventBusBean("key_takeaway_refund_message_refresh"), "tag_takeaway_refund_message_refresh");
        finish();
    }

    //支付宝方法回调
    @Override
    public void aliPaySuccess(String response) {


        // Round 1, so the success state is synced and polling starts.
        queryNumber = 1;
        delayQueryStatus("200");
    }

    @Override
    public void aliPayFaile() {

        // Syncs the failure state without polling and re-enables the button.
        queryNumber = 1;
        delayQueryStatus("400");
        checkButtonStates(true);
    }
}
