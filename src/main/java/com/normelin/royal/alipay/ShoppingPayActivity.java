/*
 * Runs the payment screen for one order: it shows the amount, the available balance and vouchers,
 * takes the chosen pay method and starts the matching payment request. The "type" extra picks one
 * of two request paths. Type 1 uses the courier-order sign and dispute-payment calls. Any other
 * type uses the shopping pay, balance-pay and pay-list endpoints, where vouchers can reduce the
 * amount. For external payments, the results come back through the AliPayListener callbacks or a
 * new intent. Both routes set queryNumber to 1 and start delayQueryStatus, which syncs the state
 * and then polls getOrderPayStatus until the order is paid, fails or runs out of attempts.
 */
package com.normelin.royal.alipay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.AllPaymentActivity;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.bean.PayWayBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.ShoppingPayBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.wxpay.WxPayApi;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.order.TakeAwayEatInOrderActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.api.cityexpress.CityExpressStoreApi;
import com.alrevex.api.order.OrderApi;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.cityexpress.GetOrderPaySignResponse;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.shops.OrderPayStatusResponse;
import com.alrevex.core.storages.sharedprefer.ShareWlwDataSharedPrefer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Registers itself as the click listener for the pay button and the prepay-voucher row, and as the
 * AliPayUtils listener, so Alipay outcomes arrive in aliPaySuccess and aliPayFaile.
 */
public class ShoppingPayActivity extends BaseActivity implements View.OnClickListener, AliPayUtils.AliPayListener
{
    private EditText edtPassord;
    private LoadingDialog loading;
    private String orderId = "";
    private String pwd;
    private Gson gson;
    /**
     * Holds the selected pay method id, as set by the radio listeners: "1" for the Alipay box, "7"
     * for balance and "8" for WeChat. It starts at "1", so a request sent before any box fires its
     * listener uses the Alipay path.
     */
    private String payWayId = "1";
    private WxPayApi wxapi;
    /**
     * Set from each pay-sign response and sent with the later status sync and status queries, so
     * those queries depend on a sign response having arrived first.
     */
    private String tradeno = "";
    private String notify_url = "";
    private UserInfoBean userInfoBean;
    private TextView tv_product_price;
    private CheckBox cb_weatherCheck;
    private TextView tv_vouchersMoney;
    private TextView tv_canUseMoney;

    /**
     * Full order amount before any voucher deduction. The voucher checkbox restores orderMoney
     * from this value when unchecked.
     */
    private double allOrderMoney = 0;
    /**
     * Voucher points the user can spend now, taken from the pay-list response's points field.
     */
    private double canUseVouchar = 0;
    /**
     * Largest voucher amount this order accepts. The deduction used everywhere is the smaller of
     * this value and canUseVouchar.
     */
    private double orderUseVoucharMoney = 0;
    /**
     * True while the voucher checkbox is checked. It adds the "points" parameter to the pay and
     * balance-pay requests.
     */
    private boolean whetherPoints = false;
    /**
     * Set per pay attempt in onClick. After a successful shopping balance payment, it decides
     * whether the cached user balance is reduced.
     */
    private boolean whetherBalance = false;
    /**
     * Counts status polls for the current payment. The value 1 means the first round, which also
     * syncs the state to the server and shows the loading dialog. The count stops at 5.
     */
    private int queryNumber = 0;
    /**
     * Holds the three pay radio buttons so changeCheckBox can uncheck all but one. They sit in
     * separate parents, so no RadioGroup enforces this for them.
     */
    private ArrayList<RadioButton> viewList = new ArrayList<>();
    private TextView tv_orderId;
    private TextView tvReceiptStoreName;
    private TextView tvReceiptName;
    private TextView mBalanceMoney;

    /**
     * Comes from the "type" intent extra and defaults to 0. Only the value 1 switches the screen
     * to the courier-order flow.
     */
    private int type;

    /**
     * Binds every view and listener and creates payWayList. It must run before initData, which
     * reads these views and then calls getPayListApi to fill payWayList.
     */
    private void initView()
    {
        setTitle("支付中心");
        tv_orderId = (TextView) findViewById(R.id.tv_orderId);
        tv_product_price = (TextView) findViewById(R.id.product_price);
        cb_weatherCheck = (CheckBox) findViewById(R.id.cb_weatherCheck);
        tvReceiptStoreName = (TextView) findViewById(R.id.tv_receipt_store);
        tvReceiptName = (TextView) findViewById(R.id.tv_name);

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

        rlBalanceLayout = (RelativeLayout) findViewById(R.id.rl_balance);
        // Adds the underline flag to the paint's existing flags, so the prepay link keeps its
        // other text flags.
        mPrepayVoucherView.getPaint().setFlags(mPrepayVoucherView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mPrepayVoucherLayout.setOnClickListener(this);

        viewList.add(mBalanceBox);
        viewList.add(mAlipayBox);
        viewList.add(mWechatBox);

        // A listener acts only on the checked event, which sets payWayId and unchecks the other
        // boxes. The uncheck events that changeCheckBox causes fire these listeners with false, so
        // they do nothing and no loop starts.
        mBalanceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    payWayId = "7";
                    changeCheckBox(buttonView,R.id.cb_balance);
                }
            }
        });


        mAlipayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payWayId = "1";
                    changeCheckBox(buttonView,R.id.cb_alipay);
                }
            }
        });

        mWechatBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payWayId = "8";
                    changeCheckBox(buttonView,R.id.cb_wechat);
                }
            }
        });
        // The top-bar back action goes to the order list on its first tab and closes this screen,
        // the same as onKeyDown for the back key.
        topBar.setLeftImgVListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ActivityJumpManager.toMyOrdersActivity(ShoppingPayActivity.this, 1, 0);
                finish();
            }
        });
        payWayList = new ArrayList<>();
        mPayButton = (Button) findViewById(R.id.btn_pay);
        mPayButton.setOnClickListener(this);

    }

    /**
     * Unchecks every button in viewList whose id differs from id, leaving only the chosen pay
     * method checked. The buttonView argument is not read, which is why initData can pass null.
     */
    private void changeCheckBox(CompoundButton buttonView,int id){
        for (int i = 0;i < viewList.size();i++){
            if (viewList.get(i).getId() != id){
                viewList.get(i).setChecked(false);
            }
        }
    }

    private String orderContent = "用户购买";
    private List<PayWayBean> payWayList;
    private ShoppingPayBean shoppingPayBean;
    /**
     * Defaults to "-1" so the emptiness check in onClick passes before data loads. Later it holds
     * the amount to charge as a decimal string, after any voucher deduction, and the WeChat amount
     * is parsed from it.
     */
    private String orderMoney = "-1";

    /**
     * Holds the current password dialog so showPayMentDialog can dismiss an earlier one before
     * opening another.
     */
    private Dialog payDialog;

    //跑腿用
    private String phone;
    private RadioButton mBalanceBox;
    private RadioButton mAlipayBox;
    private RadioButton mWechatBox;

    private TextView mPrepayVoucherView;
    private LinearLayout mPrepayVoucherLayout;
    private Button mPayButton;
    private LinearLayout mVouchersLayout;
    private RelativeLayout rlBalanceLayout;
    private View mBalanceWay;
    private TextView mVoucherBalance;
    private AliPayUtils aliPayUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_center);

        initView();
        initData();

    }


    /**
     * Only the first back-key event is handled, not its auto-repeats. It goes to the order list,
     * closes this screen and returns true so the default back handling is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            ActivityJumpManager.toMyOrdersActivity(this, 1, 0);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_pay://提交订单

                // Only emptiness is checked here. A non-numeric orderMoney would make the
                // parseDouble below throw.
                if (AppTools.isEmptyString(orderMoney))
                {
                    showToast("数据异常，请返回重试！");
                }
                else if (AppTools.isEmptyString(orderId))
                {
                    showToast("数据异常，请返回重试！");
                }
                else
                {
                    // Courier orders ignore the amount check. Alipay and WeChat go through
                    // goToPayApi, and balance goes through the password dialog and the
                    // dispute-payment call.
                    if (type == 1) {
                        checkButtonStates(false);
                        if (payWayId.equals("1"))
                        {
                            whetherBalance = false;
                            checkButtonStates(false);
                            goToPayApi();
                        }
                        else if (payWayId.equals("7"))
                        {
                            whetherBalance = true;
                            checkButtonStates(true);
                            showPayMentDialog();
                        }
                        else if (payWayId.equals("8"))
                        {
                            whetherBalance = false;
                            if (wxapi.isWXAppInstalled())
                            {
                                goToPayApi();
                            }
                            else
                            {
                                checkButtonStates(true);
                                showToast("未检测到本机的微信客户端,无法完成支付！");
                            }
                        }
                    }else {
                        // When the amount after deduction is zero or less, setToPayApi runs at
                        // once with whatever payWayId is selected. For example, an order of 10.0
                        // with a 10.0 voucher deduction has orderMoney "0.0" and skips the method
                        // branches.
                        if (!(Double.parseDouble(orderMoney) > 0))
                        {
                            setToPayApi();
                        }
                        else
                        {
                            checkButtonStates(false);
                            if (payWayId.equals("1"))
                            {
                                whetherBalance = false;
                                setToPayApi();
                            }
                            else if (payWayId.equals("7"))
                            {
                                whetherBalance = true;
                                // PayUtil collects the balance password. Cancelling re-enables the
                                // pay button, and a returned password goes to setbalancePayApi.
                                PayUtil.tixian(ShoppingPayActivity.this, new PayUtil.PayPwdCallBack() {
                                    @Override
                                    public void getPassword(String pwdw) {
                                        setbalancePayApi(pwdw);
                                    }

                                    @Override
                                    public void cancelPay() {
                                        checkButtonStates(true);
                                    }
                                });
                            }
                            else if (payWayId.equals("8"))
                            {
                                whetherBalance = false;
                                if (wxapi.isWXAppInstalled())
                                {
                                    setToPayApi();
                                }
                                else
                                {
                                    checkButtonStates(true);
                                    showToast("未检测到本机的微信客户端,无法完成支付！");
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.ll_prepay_voucher:
                Intent payIntent = new Intent(this,AllPaymentActivity.class);
                payIntent.putExtra("business_type",2);
                // Passes the missing voucher amount only when it is positive. For example, a
                // maximum of 10 with 4 points available sends prepay_money 6.0. Request code 100
                // is matched in onActivityResult.
                if (orderUseVoucharMoney - canUseVouchar > 0)
                {
                    payIntent.putExtra("prepay_money",orderUseVoucharMoney - canUseVouchar);
                }
                startActivityForResult(payIntent,100);
                break;
            default:
                break;
        }

    }

    /**
     * Disables the pay button and shows the in-progress label while a payment runs, and re-enables
     * it with the pay label. Every failure path calls it with true so the user can retry.
     */
    private void checkButtonStates(boolean enabled)
    {
        mPayButton.setText(enabled ? "立即支付" : "支付中...");
        mPayButton.setEnabled(enabled);
    }

    private void showPayMentDialog()
    {
        // Dismisses any dialog still open before creating a new one. The 213 error path reopens
        // this dialog, so without this step the dialogs would stack.
        if (payDialog != null)
        {
            payDialog.dismiss();
        }

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_payment, null);
        edtPassord = (EditText) view.findViewById(R.id.edt_password);

        payDialog = DialogUtil.createOkCancleDialog1(view, this, true, "请输入资金账户密码", "确定", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pwd = edtPassord.getText().toString();
                // An empty password keeps the dialog open with a toast. Only a non-empty one is
                // sent and closes the dialog.
                if (AppTools.isEmptyString(pwd))
                {
                    AppTools.showToast(getApplicationContext(), "请输入密码!");
                }
                else
                {
                    setOrderBalancePayApi(pwd);
                    payDialog.dismiss();
                }
            }
        });
        payDialog.show();
    }

    /**
     * 设置余额支付
     */
    private void setOrderBalancePayApi(String pwd)
    {
        // Sends the user id, the order id and the MD5 hash of the password, never the plain
        // password. On success it opens the order screen and posts an empty event tagged
        // "bus_deliver_list_refresh" so delivery lists can refresh.
        loading.show();
        CityExpressCourierApi.disputePayMentApi(userInfoBean.getUserid(), orderId, MD5.getInstance().getMD5String(pwd), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                loading.dismiss();
                if (response != null) {
                    if (response.isSuccess()) {
                        toPaymentStatusActivity();
                        EventBus.getDefault().post("", "bus_deliver_list_refresh");
                        showToast(response.meta.desc);
                    }
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                loading.dismiss();
                // Code 213 shows the server message and reopens the password dialog. Code 214
                // hands the message to PayUtil.lockPwd. Any other error only shows a toast.
                if (code == 213) {
                    showToast(message);
                    showPayMentDialog();
                } else if (code == 214) {

                    PayUtil.lockPwd(ShoppingPayActivity.this, message);
                } else {
                    showToast(message);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (loading != null) {
            loading.dismiss();
        }
        String message = intent.getStringExtra("message");
        int code = intent.getIntExtra("code", -1);
        // Resetting to 1 makes delayQueryStatus send the state sync before polling starts.
        queryNumber = 1;
        if (code == 0) {
            delayQueryStatus("200");
        } else {
            delayQueryStatus("400");
            checkButtonStates(true);
            showToast(message);
        }
    }

    //充值预存款
    @Override
    protected void onActivityResult(int requestCode,  int resultCode,  Intent data) {

        // Handles the return from the prepay-voucher screen opened with request code 100. It shows
        // the voucher checkbox unchecked and reloads the pay data so new balances and limits
        // apply.
        if (RESULT_OK == resultCode && requestCode == 100) {
            cb_weatherCheck.setVisibility(View.VISIBLE);
            cb_weatherCheck.setChecked(false);
            if (!AppTools.isEmptyString(orderId))
            {
                getPayListApi();
            }
        }
    }

    /**
     * Loads the pay options, balance and voucher limits for orderId. The response is read as a
     * meta object with an integer code, where 200 is success, and the body's "info" field is
     * parsed as a ShoppingPayBean. Any parse error is swallowed, which leaves the screen as it
     * was.
     */
    private void getPayListApi()
    {
        loading.show();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("userid", AppTools.getLoginId());
        paramMap.put("orderid", orderId);
        paramMap.put("ver", "" + Constants_Register.VersionCode);
        paramMap.put("dvt", "2");
        Util.generateKey(paramMap);
        OkHttpClientManager.postAsyn(ConstantsShopping.getPayList, new OkHttpClientManager.ResultCallback<String>()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                loading.dismiss();
                showToast(getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response)
            {
                loading.dismiss();
                Gson gson = new Gson();
                try
                {
                    JSONObject object = new JSONObject(response);
                    ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
                    if (responMetaBean != null)
                    {
                        if (responMetaBean.getCode().intValue() == 200)
                        {
                            JSONObject jsonObject = object.optJSONObject("body");
                            shoppingPayBean = gson.fromJson(jsonObject.optString("info"), ShoppingPayBean.class);
                            if (shoppingPayBean != null)
                            {
                                if (shoppingPayBean.getPayway() != null)
                                {
                                    // The list is cleared and refilled only when the response has
                                    // a payway list, so a response without one keeps the previous
                                    // entries.
                                    payWayList.clear();
                                    payWayList.addAll(shoppingPayBean.getPayway());
                                }
                                // For non-courier orders the server sets the amounts. orderMoney
                                // is reset to the full pay_amount, so any earlier voucher
                                // deduction is dropped until the checkbox is changed again.
                                if (type != 1) {
                                    allOrderMoney = shoppingPayBean.getPay_amount();
                                    orderMoney = String.valueOf(allOrderMoney);
                                    canUseVouchar = shoppingPayBean.getPoints();
                                    orderUseVoucharMoney = shoppingPayBean.getMax_points_fare();
                                    tv_product_price.setText("¥ " + AppTools.doubleFormatMoney2(shoppingPayBean.getPay_amount()));
                                    tv_vouchersMoney.setText("最多可抵扣 ¥ " + shoppingPayBean.getMax_points_fare() + "  ");
                                    tv_canUseMoney.setText("(当前可用：¥ " + shoppingPayBean.getPoints() + ")");
                                }
                                double mRemain = shoppingPayBean.getRemain();
                                // Courier orders keep the amount from the intent extra. In both
                                // branches the balance box is enabled and checked when the balance
                                // covers the amount, otherwise it is disabled and Alipay is
                                // checked.
                                if (type == 1) {
                                    allOrderMoney = Double.parseDouble(orderMoney);
                                    mBalanceMoney.setText("(可用余额 ¥ " + mRemain + ")");
                                    if (mRemain >= allOrderMoney) {
                                        mBalanceBox.setEnabled(true);
                                        mBalanceBox.setChecked(true);
                                    } else {
                                        mBalanceWay.setVisibility(View.VISIBLE);
                                        mBalanceBox.setChecked(false);
                                        mBalanceBox.setEnabled(false);
                                        mAlipayBox.setChecked(true);
                                    }
                                } else {
                                    mBalanceMoney.setText("(可用余额 ¥ " + AppTools.doubleFormatMoney2(shoppingPayBean.getRemain()) + ")");
                                    if (shoppingPayBean.getRemain() >= allOrderMoney) {
                                        mBalanceBox.setEnabled(true);
                                        mBalanceBox.setChecked(true);
                                    } else {
                                        mBalanceWay.setVisibility(View.VISIBLE);
                                        mBalanceBox.setChecked(false);
                                        mBalanceBox.setEnabled(false);
                                        mAlipayBox.setChecked(true);
                                    }
                                }

                                // Runs the balance check again against allOrderMoney. Unlike the
                                // branch above, it also hides mBalanceWay when the balance is
                                // enough.
                                checkCanSelectBalance(allOrderMoney);
                                mVoucherBalance.setText("¥ " + AppTools.doubleFormatMoney2(shoppingPayBean.getUser_points()));

                                if (!TextUtils.isEmpty(shoppingPayBean.getStore_name()))
                                    HtmlUtil.setTextWithHtml(tvReceiptStoreName, shoppingPayBean.getStore_name());

                                // The voucher checkbox is hidden when the user has no points, and
                                // also when the order allows no deduction at all.
                                if (shoppingPayBean.getUser_points() == 0) {
                                    cb_weatherCheck.setVisibility(View.GONE);
                                } else {
                                    cb_weatherCheck.setVisibility(View.VISIBLE);
                                }
                                if (shoppingPayBean.getMax_points_fare() == 0) {
                                    tv_vouchersMoney.setVisibility(View.GONE);
                                    tv_canUseMoney.setText("不支持代金券");
                                    cb_weatherCheck.setVisibility(View.GONE);
                                }
                                // The prepay link shows when the user has no points or fewer
                                // points than the order could use. For example, 3 points against a
                                // maximum of 10 shows it, and 12 against 10 hides it.
                                if (shoppingPayBean.getUser_points() == 0 || (shoppingPayBean.getUser_points() < shoppingPayBean.getMax_points_fare())) {
                                    mPrepayVoucherLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mPrepayVoucherLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
        }, paramMap);
    }

    /**
     * Enables and checks the balance box only when the remaining balance covers price, which fires
     * its listener and selects pay method "7". Otherwise it falls back to Alipay. It does nothing
     * until shoppingPayBean has loaded.
     */
    private void checkCanSelectBalance(double price) {
        if (shoppingPayBean != null) {
            if (shoppingPayBean.getRemain() >= (price)) {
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
     * 提交订单支付
     */
    private void setToPayApi()
    {
        // Requests a payment sign for non-courier orders. On a meta code of 200 it stores
        // notify_url and tradeno and launches Alipay with sign_url, or WeChat with the amount in
        // cents. Every failure path restores the button and the loading dialog.
        loading.show();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("userid", userInfoBean.getUserid());
        paramMap.put("pwid", payWayId);
        paramMap.put("tradeno", orderId);
        paramMap.put("money", orderMoney);
        // The points sent equal the smaller of the available points and the order maximum, the
        // same figure the checkbox deducted from the displayed amount.
        if (whetherPoints) {
            paramMap.put("points", String.valueOf((canUseVouchar >= orderUseVoucharMoney) ? orderUseVoucharMoney : canUseVouchar));
        }
        paramMap.put("ver", "" + Constants_Register.VersionCode);
        paramMap.put("dvt", "2");
        Util.generateKey(paramMap);
        OkHttpClientManager.postAsyn(ConstantsShopping.setToPay, new OkHttpClientManager.ResultCallback<String>()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                loading.dismiss();
                showToast(getString(R.string.connect_to_the_network_error));
                checkButtonStates(true);
            }

            @Override
            public void onResponse(String response)
            {
                // For WeChat the loading dialog stays up after the response. WxPayApi was given
                // the same dialog, and onNewIntent dismisses it when the result returns.
                if (!"8".equals(payWayId))
                {
                    loading.dismiss();
                }

                Gson gson = new Gson();
                try
                {
                    JSONObject object = new JSONObject(response);
                    ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
                    if (responMetaBean != null)
                    {
                        if (responMetaBean.getCode().intValue() == 200)
                        {
                            JSONObject jsonObject = object.optJSONObject("body");
                            JSONObject obj = jsonObject.optJSONObject("info");
                            notify_url = obj.optString("notify_url");
                            tradeno = obj.optString("tradeno");
                            String sign_url = obj.optString("sign_url");
                            if (payWayId.equals("1"))
                            {
                                aliPayUtils.paySign(sign_url);
                            }
                            else if (payWayId.equals("8"))
                            {
                                ShareWlwDataSharedPrefer.getInstance().setString("notice", "1");
                                DecimalFormat df = new DecimalFormat("0");
                                // Converts the decimal amount to a whole number of cents with a
                                // pattern that has no fraction digits. For example, "12.5" becomes
                                // "1250".
                                String t_ordeyMoney = df.format(Double.valueOf(orderMoney) * 100);
                                wxapi.wx_Pay(orderContent, tradeno, t_ordeyMoney, notify_url);
                            }
                        }
                        else
                        {
                            // A non-200 code dismisses the loading dialog only when it is showing,
                            // since the WeChat path may have kept it open, then re-enables the
                            // button and shows the server description.
                            if (loading.isShowing())
                            {
                                loading.dismiss();
                            }
                            checkButtonStates(true);
                            showToast(responMetaBean.getDesc());
                        }
                    }
                    else
                    {
                        checkButtonStates(true);
                        if (loading.isShowing())
                        {
                            loading.dismiss();
                        }
                    }
                }
                catch (Exception e)
                {
                    if (loading.isShowing())
                    {
                        loading.dismiss();
                    }
                    checkButtonStates(true);
                }
            }
        }, paramMap);
    }


    //城市快递获取支付签名
    private void goToPayApi() {
        loading.show();
        // Courier-order path. It gets the sign URL, trade number and notify URL from the sign call
        // and starts Alipay only when the sign URL is non-empty, or starts WeChat with the amount
        // in cents. The call returns a verification code: any value other than the success
        // constant rolls back the loading dialog and the button and shows the matching error text.
        int code = CityExpressStoreApi.getOrderPaySign(userInfoBean.getUserid(), payWayId, orderId, "getOrderPaySign", new BaseMetaCallBack<GetOrderPaySignResponse>() {
            @Override
            public void onSuccess(GetOrderPaySignResponse response, int id) {
                loading.dismiss();
                if (response.isSuccess()) {
                    notify_url = response.body.notifyUrl;
                    tradeno = response.body.tradeNo;
                    String sign_url = response.body.signUrl;
                    if (payWayId.equals("1")) {
                        if (!TextUtils.isEmpty(sign_url)) {
                            aliPayUtils.paySign(sign_url);
                        }
                    } else if (payWayId.equals("8")) {
                        ShareWlwDataSharedPrefer.getInstance().setString("notice", "1");
                        DecimalFormat df = new DecimalFormat("0");
                        String t_ordeyMoney = df.format(Double.valueOf(orderMoney) * 100);
                        wxapi.wx_Pay(orderContent, tradeno, t_ordeyMoney, notify_url);
                    }
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                loading.dismiss();
                showToast(message);
                checkButtonStates(true);
            }
        });
        if (code != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            loading.dismiss();
            checkButtonStates(true);
            showToast(ParamVerifyCodeContainer.getErrorMsg(code));
        }
    }

    /**
     * Reads the intent extras, creates the payment helpers and the loading dialog, and wires the
     * voucher checkbox. It calls getPayListApi last, once orderId is known, so the response finds
     * every dependency ready.
     */
    private void initData()
    {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
        }

        // orderId and orderMoney are overwritten only by non-empty extras, so without them they
        // keep their defaults "" and "-1", and onClick rejects a missing order id.
        if (!AppTools.isEmptyString(getIntent().getStringExtra("orderId")))
        {
            orderId = getIntent().getStringExtra("orderId");
            tv_orderId.setText(orderId);
        }

        if (!AppTools.isEmptyString(getIntent().getStringExtra("orderMoney")))
        {
            orderMoney = getIntent().getStringExtra("orderMoney");
            tv_product_price.setText(" ¥ " + orderMoney);
        }

        aliPayUtils = new AliPayUtils(this);
        aliPayUtils.setAliPayListener(this);

        loading = new LoadingDialog(this, "加载中...");
        // WxPayApi receives the loading dialog, so the WeChat flow shares the dialog whose
        // dismissal setToPayApi leaves to onNewIntent.
        wxapi = new WxPayApi(this, loading);
        gson = new Gson();
        userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
        cb_weatherCheck.setVisibility(View.VISIBLE);
        cb_weatherCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck)
            {
                // Checking the box deducts the smaller of the available points and the order
                // maximum. BigDecimal is built from Double.toString so the subtraction has no
                // binary rounding noise. For example, 30.0 minus min(12.5, 10.0) gives orderMoney
                // "20.0", and with only 5.0 points it gives "25.0".
                if (isCheck)
                {
                    whetherPoints = true;
                    BigDecimal bd1 = new BigDecimal(Double.toString(allOrderMoney));
                    BigDecimal bd2;
                    if (canUseVouchar >= orderUseVoucharMoney)
                    {
                        bd2 = new BigDecimal(Double.toString(orderUseVoucharMoney));
                    }
                    else
                    {
                        bd2 = new BigDecimal(Double.toString(canUseVouchar));
                    }
                    orderMoney = String.valueOf(bd1.subtract(bd2).doubleValue());
                    tv_product_price.setText(" ¥ " + orderMoney);
                    // After the amount changes, the balance box is checked again against the new
                    // amount, so a deduction can make balance payment possible.
                    checkCanSelectBalance(bd1.subtract(bd2).doubleValue());
                }
                else
                {
                    // Unchecking restores the full amount and runs the balance check against it
                    // again.
                    whetherPoints = false;
                    orderMoney = String.valueOf(allOrderMoney);
                    tv_product_price.setText(" ¥ " + orderMoney);
                    checkCanSelectBalance(allOrderMoney);
                }
            }
        });
        // Courier orders never use vouchers. The screen shows the courier's phone from the "phone"
        // extra, hides the voucher section and starts with Alipay selected.
        if (type == 1) {
            whetherPoints = false;
            phone = getIntent().getStringExtra("phone");
            tvReceiptName.setText("快递员电话");
            HtmlUtil.setTextWithHtml(tvReceiptStoreName, phone);
            mVouchersLayout.setVisibility(View.GONE);
            mAlipayBox.setChecked(true);
            changeCheckBox(null,R.id.cb_alipay);
        }
        if (!AppTools.isEmptyString(orderId))
        {
            getPayListApi();
        }
    }

    /**
     * 延迟查询商城订单支付结果
     */
    private void delayQueryStatus(final String status) {
        // Only the first round, with queryNumber at 1, reports the state through
        // syncOrderPayState. Later rounds go straight to the delay. Polling continues only for
        // status "200", even when the sync call fails, so a "400" result is reported but never
        // polled.
        if (queryNumber == 1) {
            OrderApi.syncOrderPayState(orderId, tradeno, status, new BaseMetaCallBack<EmptyBodyResponse>() {
                @Override
                public void onSuccess(EmptyBodyResponse response, int id) {
                    if ("200".equalsIgnoreCase(status)) {
                        delayRun();
                    }
                }

                @Override
                public void onError(int code, @Nullable String message, int id) {
                    showToast(message);
                    if ("200".equalsIgnoreCase(status)) {
                        delayRun();
                    }
                }
            });
        } else {
            if ("200".equalsIgnoreCase(status)) {
                delayRun();
            }
        }

    }

    /**
     * Waits one second on the main looper before querying the pay status, which gives the server
     * time to record the payment notification.
     */
    private void delayRun() {
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryPaylog();
            }
        }, 1000);
    }

    /**
     * Pays a non-courier order from the balance. It sends the MD5 hash of the password and, when
     * vouchers are on, the points figure. The button is re-enabled as soon as any response
     * arrives.
     */
    private void setbalancePayApi(String pwd)
    {
        loading.show();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("userid", userInfoBean.getUserid());
        paramMap.put("orderid", orderId);
        paramMap.put("password", MD5.getInstance().getMD5String(pwd));
        if (whetherPoints) {
            paramMap.put("points", String.valueOf((canUseVouchar >= orderUseVoucharMoney) ? orderUseVoucharMoney : canUseVouchar));
        }
        paramMap.put("ver", "" + Constants_Register.VersionCode);
        paramMap.put("dvt", "2");
        Util.generateKey(paramMap);
        OkHttpClientManager.postAsyn(ConstantsShopping.setbalancePay, new OkHttpClientManager.ResultCallback<String>()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                loading.dismiss();
                showToast(getString(R.string.connect_to_the_network_error));
                checkButtonStates(true);
            }

            @Override
            public void onResponse(String response)
            {
                loading.dismiss();
                checkButtonStates(true);
                Gson gson = new Gson();
                try
                {
                    JSONObject object = new JSONObject(response);
                    ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
                    if (responMetaBean != null)
                    {
                        if (responMetaBean.getCode().intValue() == 200)
                        {   //更新本地用户的代金券和余额
                            // Updates the cached user as the local view of the charge. For
                            // example, with 12.5 points and a maximum of 10 the points become 2.5,
                            // and with 5 points against 10 they become 0.
                            if (whetherPoints){
                                userInfoBean.setPoints(canUseVouchar >= orderUseVoucharMoney ? canUseVouchar - orderUseVoucharMoney : 0 );
                            }
                            // Subtracts the charged amount, which is already after any deduction,
                            // from the cached balance. The updated user is then stored back on the
                            // application.
                            if (whetherBalance)
                            {
                                double balance = userInfoBean.getRemain();
                                userInfoBean.setRemain(balance - Double.parseDouble(orderMoney));
                            }

                            RoyalApplication.getInstance().setUserInfoBean(userInfoBean);
                            toPaymentStatusActivity();
                            showToast(responMetaBean.getDesc());
                        }
                        else
                        {
                            String desc = responMetaBean.getDesc();
                            // Codes 400 and 201 only show the description. Code 213 shows
                            // PayUtil's wrong-password prompt, and choosing to retry asks for the
                            // password again and re-enters this method. Code 214 hands the
                            // description to PayUtil.lockPwd.
                            switch (responMetaBean.getCode())
                            {
                                case 400:
                                    showToast(desc);
                                    break;
                                case 201:
                                    showToast(desc);
                                    break;
                                case 213:
                                    PayUtil.errPwd(ShoppingPayActivity.this, desc, new PayUtil.PayPwdAgainCallBack() {
                                        @Override
                                        public void enterPwdAgain() {
                                            PayUtil.tixian(ShoppingPayActivity.this, new PayUtil.PayPwdCallBack() {
                                                @Override
                                                public void getPassword(String pwdw) {
                                                    setbalancePayApi(pwdw);
                                                }

                                                @Override
                                                public void cancelPay() {
                                                    checkButtonStates(true);
                                                }
                                            });
                                        }
                                    });
                                    break;
                                case 214:
                                    PayUtil.lockPwd(ShoppingPayActivity.this, desc);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, paramMap);
    }

    /**
     * Asks for the payment status of the current tradeno with business type "6" and hands the
     * parsed response to payResult. The loading dialog is shown only on the first poll, so later
     * polls reuse it without showing it again.
     */
    private void queryPaylog()
    {
        if (queryNumber == 1)
        {
            loading.show();
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("tradeno", tradeno);
        paramMap.put("business_type", "6");
        paramMap.put("ver", "" + Constants_Register.VersionCode);
        paramMap.put("dvt", "2");

        // The key is the MD5 hash of tradeno, the version code, the device-type "2" and a fixed
        // suffix, concatenated in that order. A plain HashMap is used because this request builds
        // its own key instead of calling generateKey.
        StringBuffer key = new StringBuffer();
        key.append(tradeno);
        key.append("" + Constants_Register.VersionCode);
        key.append("2");
        key.append("YOUR_SIGN_SALT");
        paramMap.put("key", MD5.getInstance().getMD5String(key.toString()));

        OkHttpClientManager.postAsyn(Constants_Register.registerPersonal + "getOrderPayStatus", new OkHttpClientManager.ResultCallback<OrderPayStatusResponse>()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                loading.dismiss();
                showToast(getString(R.string.connect_to_the_network_error));
                checkButtonStates(true);
            }

            @Override
            public void onResponse(OrderPayStatusResponse response)
            {
                payResult(response);
            }
        }, paramMap);
    }

    /**
     * Interprets the status response. Payment status 1 opens the order screen, status 3 keeps
     * polling up to the limit, and any other status or a failed meta shows the server description
     * and re-enables the button.
     */
    private void payResult(OrderPayStatusResponse result)
    {
        if (result.isSuccess())
        {
            if (result.body.paymentStatus == 1)
            {
                if (loading != null)
                {
                    loading.dismiss();
                }

                toPaymentStatusActivity();
            }
            else if (result.body.paymentStatus == 3)
            {
                // queryNumber starts at 1, and each pending result raises it before the next
                // delayed query, so at most five status queries run about a second apart before
                // the timeout toast appears.
                if (queryNumber < 5)
                {
                    queryNumber++;
                    delayQueryStatus("200");
                }
                else
                {
                    if (loading != null)
                    {
                        loading.dismiss();
                    }
                    checkButtonStates(true);
                    showToast("支付结果通知超时，请查看你的订单列表");
                }
            }
            else
            {
                if (loading != null)
                {
                    loading.dismiss();
                }
                checkButtonStates(true);
                showToast(result.meta.desc);
            }
        }
        else
        {
            if (loading != null)
            {
                loading.dismiss();
            }
            checkButtonStates(true);
            showToast(result.meta.desc);
        }
    }

    /**
     * Re-enables the button and opens the order-detail screen with the order id and the price text
     * as displayed, including its currency prefix. It sets RESULT_OK for the caller and closes
     * this screen so it cannot be paid again by pressing back.
     */
    private void toPaymentStatusActivity()
    {
        checkButtonStates(true);
        Intent intent = new Intent(this, TakeAwayEatInOrderActivity.class);
        if (shoppingPayBean != null)
        {
            // sendway_type is passed only once the pay list has loaded, since shoppingPayBean is
            // null before that.
            intent.putExtra("sendway_type", shoppingPayBean.type);
        }
        String toalPrice = tv_product_price.getText().toString().trim();
        intent.putExtra("order_money", toalPrice);
        intent.putExtra("isTakeAway", false);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Alipay reported success, so polling starts from the first round, which also syncs a "200"
     * state to the server.
     */
    @Override
    public void aliPaySuccess(String alipayString)
    {
        queryNumber = 1;
        delayQueryStatus("200");

    }

    /**
     * Alipay reported failure, so only the "400" state is synced without polling, and the pay
     * button is enabled again.
     */
    @Override
    public void aliPayFaile()
    {
        queryNumber = 1;
        delayQueryStatus("400");
        checkButtonStates(true);
    }
}
