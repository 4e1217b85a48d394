/*
 * Runs the payment step of enterprise registration. It fetches an order number and amount, lets
 * the user pick one of three payment ways, creates a payment for that way, and confirms it with
 * the server once the payment reports success. loadUIMsg fills tradeno and money, which every
 * later payment request sends and signs. onClick sends the next button either to the
 * balance-password dialog (which leads to yepay) or to newsOrderRequest, which hands off to
 * Alipay, a balance check or the WeChat client. Alipay results arrive through AliPayListener and
 * WeChat results through FramentWeixinPlay callbacks. Success leads to payOkRequest and then
 * toLogin, while failure or server code 8002 reloads a fresh order.
 */
package com.normelin.ui.activities.registers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.factory.Register_FactoryActivity;
import com.normelin.royal.alipay.AliPayUtils;
import com.normelin.royal.bean.PayWayBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.findpw.FindpwActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.service.AutoLoginToRefreshUserInfoTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.wxpay.WxPayApi;
import com.normelin.royal_home.R;
import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.sharedprefer.ShareWlwDataSharedPrefer;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/***
 * 入驻的支付
 *
 */
public class Register_Factory_OpenFragment extends BaseFragment implements AliPayUtils.AliPayListener, View.OnClickListener {
    /**
     * Host activity; when non-null, initData registers a WeChat result callback on it.
     */
    Register_FactoryActivity activity;
    /**
     * Parent fragment; when non-null, initData registers the same WeChat result callback on it.
     */
    MineActivityRegisterFactoryFragment parentFragment;
    /**
     * Shared loading dialog shown before each request and dismissed in that request's callbacks;
     * for WeChat it is also handed to WxPayApi and dismissed when the result comes back.
     */
    LoadingDialog loanDialog;

    /**
     * Balance-payment dialog, built once in showyePayDialog and reused; its inner views are kept
     * in the fields below so onClick and the TextWatcher can reach them.
     */
    private Dialog yePayDialog;
    private EditText et_passContent;
    private ImageView iv_clearPass;
    private TextView tv_toPay;

    private TextView tv_order, tv_money, tv_next, tv_remain, tv_refush;

    /**
     * Row and tick arrays are indexed by the same number passed to setPayType: 0 is balance, 1 is
     * Alipay, 2 is WeChat.
     */
    private LinearLayout[] lyt_pay_type = new LinearLayout[3];
    private ImageView[] img_pay_type = new ImageView[3];

    Gson gson = null;
    private FactoryBean factoryBean;
    /**
     * Server payment-way code sent as pwid: "7" balance, "1" Alipay, "8" WeChat. setPayType sets
     * it, and every payment request sends it and includes it in its key.
     */
    public String payWayId = "1"; // 默认支付宝
    /**
     * Order amount as a decimal string from shoppay.do. It stays "0" until loadUIMsg succeeds, so
     * a balance check made before that compares against 0.
     */
    private String money = "0";
    private List<PayWayBean> list;
    private String orderContent = "企业入驻";
    /**
     * Order number from loadUIMsg; it is null until the first response arrives, which is why
     * onClick refuses to continue while it is empty.
     */
    public String tradeno;
    private String payment_id = "";
    /**
     * Filled from the createpayment response's params field and passed unchanged to
     * AliPayUtils.paySign.
     */
    private String aliPaySign = "";
    private AliPayUtils aliPayUtils;
    /**
     * Balance as a raw string, seeded from the cached FactoryBean and replaced by loadFactoryInfo.
     */
    private String remain = "0";
    private boolean orderAgain = false;
    private boolean isFrist = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; initView later finds its views through
        // getActivity().findViewById, so they must already be attached to the activity by
        // onActivityCreated.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_register_factory_open, null);

        StackFragment.getInstance().add(this);

        // Paired with the unregister in onDestroyView, so the bus holds this fragment only while
        // its view exists.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run first, because initData calls setPayType and sets tv_remain, and both
        // need the views found here.
        initView();

        initData();
    }

    private void initView() {
        tv_order = (TextView) getActivity().findViewById(R.id.tv_order);
        tv_money = (TextView) getActivity().findViewById(R.id.tv_money);
        tv_next = (TextView) getActivity().findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        tv_remain = (TextView) getActivity().findViewById(R.id.tv_remain);

        lyt_pay_type[0] = (LinearLayout) getActivity().findViewById(R.id.lyt_pay_type0);
        lyt_pay_type[1] = (LinearLayout) getActivity().findViewById(R.id.lyt_pay_type1);
        lyt_pay_type[2] = (LinearLayout) getActivity().findViewById(R.id.lyt_pay_type2);

        img_pay_type[0] = (ImageView) getActivity().findViewById(R.id.img_pay_type0);
        img_pay_type[1] = (ImageView) getActivity().findViewById(R.id.img_pay_type1);
        img_pay_type[2] = (ImageView) getActivity().findViewById(R.id.img_pay_type2);

        tv_refush = (TextView) getActivity().findViewById(R.id.tv_refush);
        tv_refush.setOnClickListener(this);

        // All three rows share this click listener; onClick tells them apart by view id.
        for (int i = 0; i < lyt_pay_type.length; i++) {
            lyt_pay_type[i].setOnClickListener(this);
        }
    }

    private void initData() {
        if (activity != null)
            activity = (Register_FactoryActivity) getActivity();

        if (parentFragment != null) {
            parentFragment = (MineActivityRegisterFactoryFragment) getParentFragment();
        }

        // Cached factory data from the application singleton; it may be null, so every use checks
        // it first.
        factoryBean = RoyalApplication.getInstance().getFactoryBean();

        gson = new Gson();
        //初始化dialog
        loanDialog = new LoadingDialog(getActivity(), null);
        // Registers this fragment so AliPayUtils reports results to aliPaySuccess and aliPayFaile.
        aliPayUtils = new AliPayUtils(getActivity());
        aliPayUtils.setAliPayListener(this);

        if (activity != null) {
            activity.setFramentWeixinPlay(new Register_FactoryActivity.FramentWeixinPlay() {

                @Override
                public void callBackWinxinPlay(Intent intent) {
                    loanDialog.dismiss();
                    String message = intent.getStringExtra("message");
                    // A missing code extra defaults to -1 and is handled as a failure, which
                    // reloads the order instead of confirming it.
                    int code = intent.getIntExtra("code", -1);
                    if (code == 0) {
                        payOkRequest();
                    } else {
                        loadUIMsg();
                    }
                }
            });
        }

        if (parentFragment != null) {
            parentFragment.setFramentWeixinPlay(new MineActivityRegisterFactoryFragment.FramentWeixinPlay() {

                @Override
                public void callBackWinxinPlay(Intent intent) {
                    loanDialog.dismiss();
                    String message = intent.getStringExtra("message");
                    int code = intent.getIntExtra("code", -1);
                    if (code == 0) {
                        payOkRequest();
                    } else {
                        loadUIMsg();
                    }
                }
            });
        }

        // Shows the cached balance before any network refresh; without it, remain keeps "0" until
        // the refresh button is used.
        if (factoryBean != null && !AppTools.isEmpty(factoryBean.getRemain())) {
            tv_remain.setText("¥" + factoryBean.getRemain());
            remain = factoryBean.getRemain();
        }

        // Selects Alipay by default, matching the initial payWayId of "1".
        setPayType(1);

        // Starts the first order load; tradeno and money stay empty or "0" until it answers.
        loadUIMsg();
    }

    @Override
    public void aliPaySuccess(String result) {
        // Alipay reported success, so the payment is confirmed with the server before the session
        // is refreshed.
        payOkRequest();
    }

    @Override
    public void aliPayFaile() {
        // Alipay failed or was cancelled, so a fresh order number and amount are loaded for the
        // next attempt.
        loadUIMsg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // An empty tradeno means loadUIMsg has not delivered an order yet, so no payment
                // can be created.
                if (AppTools.isEmptyString(tradeno)) {
                    AppTools.showToast(getActivity().getApplicationContext(), "请返回刷新数据！");
                    return;
                }
                // Balance payment asks for the password first and goes through yepay. The other
                // ways create a payment right away.
                if ("7".equals(payWayId)) {
                    showyePayDialog();
                } else {
                    newsOrderRequest();
                }
                break;
            case R.id.iv_clearPass:
                et_passContent.setText("");
                break;
            case R.id.lyt_pay_type0:
                // The balance row is selectable only when remain covers money. For example, remain
                // "50.00" and money "99.00" give 50 < 99, which shows the shortage toast. If money
                // fails to parse, remain is never parsed, so both stay 0 and 0 >= 0 selects
                // balance.
                if (!AppTools.isEmptyString(remain)) {

                    double dremain = 0;
                    double dmoney = 0;
                    try {
                        dmoney = Double.parseDouble(money);
                        dremain = Double.parseDouble(remain);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (dremain >= dmoney) {
                        setPayType(0);
                    } else {
                        AppTools.showToast(getActivity(), "余额不足！");
                    }

                }
                break;
            case R.id.tv_refush:
                // Only the balance is refreshed here; loadFactoryInfo dismisses the loading dialog
                // in both of its callbacks.
                loanDialog.show();
                loadFactoryInfo();
                break;
            case R.id.lyt_pay_type1:
                setPayType(1);
                break;
            case R.id.lyt_pay_type2:
                setPayType(2);
                break;
            // Close, pay, clear and forgot-password belong to the balance dialog, which sets this
            // fragment as their click listener.
            case R.id.iv_yepay_Close:
                if (yePayDialog != null) {
                    yePayDialog.dismiss();
                }
                break;
            case R.id.tv_toPay:
                if (yePayDialog != null && yePayDialog.isShowing()) {
                    yePayDialog.dismiss();
                }
                yepay();
                break;
            // Forgot password opens the reset screen, drops the stored login type, logs out,
            // clears the factory cache and finishes the host activity, in that order.
            case R.id.tv_forgetPass: {
                if (yePayDialog != null && yePayDialog.isShowing()) {
                    yePayDialog.dismiss();
                }

                Intent intent = new Intent(getActivity(), FindpwActivity.class);
                startActivity(intent);
                LoginSharedPrefer.getInstance().remove("logintype");
                ExitLoginUtil exitLoginUtil = new ExitLoginUtil(getActivity());
                exitLoginUtil.exitLogin();
                FactoryCache.clearData();
                getActivity().finish();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Maps the row index to a server way code and ticks only that row. For example, type 2 sets
     * payWayId to "8" and ticks img_pay_type[2]. A type outside 0..2 leaves payWayId unchanged but
     * unticks every row.
     */
    public void setPayType(int type) {

        if (type == 0) {
            payWayId = "7";
        } else if (type == 1) {
            payWayId = "1";
        } else if (type == 2) {
            payWayId = "8";
        }

        for (int i = 0; i < img_pay_type.length; i++) {
            if (i == type) {
                img_pay_type[i].setImageResource(R.drawable.checked);
            } else {
                img_pay_type[i].setImageResource(R.drawable.unchecked);
            }
        }
    }


    /**
     * Fetches the current factory info and keeps only baseInfo.remain, updating the balance shown
     * and the value used by the balance-row check.
     */
    private void loadFactoryInfo() {

        String factoryRegisterUrl = Constants.indexPhpUrl + "/Factory/Index/getFactoryInfo";

        String factory_id = Home.factoryid;


        Map<String, String> registerMap = new HashMap<>();
        registerMap.put("factory_id", factory_id);

        // The request is signed with the MD5 of factory_id followed by a fixed suffix string.
        registerMap.put("key", MD5.getInstance().getMD5String(factory_id + "YOUR_FACTORY_INFO_SIGN_KEY"));

        registerMap.put("ver", Constants_Register.VersionCode + "");
        registerMap.put("dvt", "2");

        OkHttpClientManager.postAsyn(factoryRegisterUrl, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loanDialog.dismiss();

                AppTools.showToast(getActivity(), "请检查你的网络！");

            }

            @Override
            public void onResponse(String response) {
                loanDialog.dismiss();

                try {

                    JSONObject json = new JSONObject(response);

                    // The response is an envelope: meta carries the status code (200 means
                    // success) and body carries the data. A missing meta is reported as a network
                    // error.
                    if (!json.isNull("meta")) {
                        ResponMetaBean responMetaBean = gson.fromJson(json.getString("meta"), ResponMetaBean.class);

                        if (responMetaBean.getCode() != null && responMetaBean.getCode() == 200) {

                            if (!json.isNull("body")) {
                                JSONObject object = new JSONObject(json.getString("body"));

                                if (!object.isNull("baseInfo")) {
                                    JSONObject baseInfo = object.getJSONObject("baseInfo");
                                    if (!baseInfo.isNull("remain")) {

                                        // remain keeps the raw server string, while the label
                                        // shows the parsed double. For example, "50" displays as
                                        // ¥50.0, and an unparseable value displays ¥0.0 while
                                        // remain keeps the text.
                                        remain = baseInfo.getString("remain");

                                        double dremain = 0;
                                        double dmoney = 0;
                                        try {
                                            dremain = Double.parseDouble(remain);
                                            dmoney = Double.parseDouble(money);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        tv_remain.setText("¥" + dremain);

                                    }
                                }
                            }
                        } else {
                            AppTools.showToast(getActivity(), "加载失败！");
                        }


                    } else {
                        AppTools.showToast(getActivity(), "网络异常！");
                        return;
                    }

                } catch (JsonSyntaxException e) {
                    AppTools.showToast(getActivity(), "网络异常！");
                    e.printStackTrace();
                } catch (JSONException e) {
                    AppTools.showToast(getActivity(), "网络异常！");
                    e.printStackTrace();
                }
            }
        }, registerMap);
    }


    /**
     * Builds the dialog only on the first call and shows the same instance on later calls, so the
     * listeners and fields set here are set once.
     */
    private void showyePayDialog() {// 余额支付使用 框
        if (yePayDialog == null) {

            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_yepay, null);
            view.findViewById(R.id.iv_yepay_Close).setOnClickListener(this);
            view.findViewById(R.id.tv_forgetPass).setOnClickListener(this);
            iv_clearPass = (ImageView) view.findViewById(R.id.iv_clearPass);
            iv_clearPass.setOnClickListener(this);

            tv_toPay = (TextView) view.findViewById(R.id.tv_toPay);
            tv_toPay.setOnClickListener(this);
            // Pay starts disabled; the TextWatcher below enables it and tints it blue once at
            // least one character is typed, and disables it again when the field is emptied.
            tv_toPay.setClickable(false);

            TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_money.setText("¥" + money);

            et_passContent = (EditText) view.findViewById(R.id.et_passContent);
            et_passContent.setHintTextColor(getResources().getColor(R.color.black3));
            et_passContent.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        iv_clearPass.setVisibility(View.VISIBLE);
                        tv_toPay.setTextColor(getResources().getColor(R.color.dialog_bg_blue));
                        tv_toPay.setClickable(true);
                    } else {
                        iv_clearPass.setVisibility(View.GONE);
                        tv_toPay.setTextColor(getResources().getColor(R.color.black3));
                        tv_toPay.setClickable(false);
                    }
                }
            });
            yePayDialog = new Dialog(getActivity(), com.alrevex.api.R.style.custom_dialog);
            yePayDialog.setCancelable(true);
            // The dialog is sized to four fifths of the screen width; for example, a 1080 px wide
            // screen gives 864 px.
            yePayDialog.setContentView(view, new LinearLayout.LayoutParams(getActivity().getResources().getDisplayMetrics().widthPixels * 4 / 5, LinearLayout.LayoutParams.MATCH_PARENT));
            // Clearing the password on every dismiss makes the next opening start empty, with pay
            // disabled again through the TextWatcher.
            yePayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    et_passContent.setText("");

                }
            });
        }
        yePayDialog.show();
    }

    /**
     * Pays the order from the account balance with the typed password, checking the server's reply
     * code.
     */
    private void yepay() {// 余额支付

        loanDialog.show();

        String url = Constants.factoryUrl + "factoryshop/yepay.do";
        String password = et_passContent.getText().toString();

        // Only the MD5 of the password is sent. It also goes into the key, so the key covers the
        // hashed value, not the typed text.
        password = MD5.getInstance().getMD5String(password);

        Map<String, String> params = new HashMap<>();
        params.put("tradeno", tradeno);
        params.put("userid", Home.factoryid);
        params.put("password", password);
        params.put("pwid", payWayId);
        params.put("money", money);
        // The key is the MD5 of tradeno, factory id, hashed password, way code, money and a fixed
        // suffix joined in this order. The server must join them the same way, so reordering
        // breaks the signature.
        params.put("key", MD5.getInstance().getMD5String(tradeno + Home.factoryid + password + payWayId + money + "YOUR_PAY_SIGN_KEY"));

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                if (loanDialog != null && loanDialog.isShowing()) {
                    loanDialog.dismiss();
                }
                AppTools.showToast(getActivity(), "请检查你的网络！");
            }

            @Override
            public void onResponse(String response) {
                if (loanDialog != null && loanDialog.isShowing()) {
                    loanDialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(response);

                    if (!object.isNull("code")) {
                        String code = object.optString("code");
                        String message = object.getString("message");
                        // Code "0" refreshes the session through toLogin, and "8002" asks for a
                        // new order. For any other code, a non-empty server message wins over the
                        // fallback text, so "5" shows the password-error text only when the
                        // message is empty.
                        if (code.equals("0")) {// 支付成功
                            if (yePayDialog != null) {
                                yePayDialog.dismiss();
                            }

                            AppTools.showToast(getActivity(), message);
                            toLogin();
                        } else if (code.equals("8002")) {// 重新生成订单号
                            loadUIMsg();
                            AppTools.showToast(getActivity(), "重新生成订单号，请稍后！");
                            if (loanDialog != null && loanDialog.isShowing()) {
                                loanDialog.dismiss();
                            }
                        } else {
                            String error = "支付失败，请重试";
                            if (code.equals("5")) {
                                error = "密码错误";
                            }

                            if (!AppTools.isEmpty(message)) {
                                error = message;
                            }

                            AppTools.showToast(getActivity(), error);
                            loadUIMsg();

                            if (loanDialog != null && loanDialog.isShowing()) {
                                loanDialog.dismiss();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, params);
    }

    /**
     * Refreshes the login to pick up new account data and finishes the host activity either way.
     * Only on success does it post true under the tab-refresh tag.
     */
    private void toLogin() {
        showMBaseWaitDialog();
        AutoLoginToRefreshUserInfoTask.getInstance().handleActionLogin(getActivity(), new AutoLoginToRefreshUserInfoTask.ILoginCallback() {

            @Override
            public void onSuccess() {
                closeMBaseWaitDialog();
                EventBus.getDefault().post(true, "tag_login_refresh_tab_name");
                getActivity().finish();
            }

            @Override
            public void onError(int code, String error) {
                closeMBaseWaitDialog();
                getActivity().finish();
            }
        });
    }

    /**
     * Requests a new order number and amount with no parameters and shows both. It is called at
     * start-up and after every failed or expired payment.
     */
    private void loadUIMsg() {

        // The loading dialog is shown only while the fragment is attached, but the request is sent
        // regardless.
        if (isAdded()) {
            if (loanDialog != null && !loanDialog.isShowing()) {
                loanDialog.show();
            }
        }

        String url = Constants.factoryUrl + "factoryshop/shoppay.do";

        Map<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                if (loanDialog != null && loanDialog.isShowing()) {
                    loanDialog.dismiss();
                }
                AppTools.showToast(getActivity().getApplicationContext(), "请检查你的网络！");
            }

            @Override
            public void onResponse(String response) {
                if (loanDialog != null && loanDialog.isShowing()) {
                    loanDialog.dismiss();
                }

                try {
                    JSONObject object = new JSONObject(response);

                    // tradeno is stored before money is read, so a reply without money updates the
                    // order number but keeps the previous amount; the JSONException is only
                    // logged.
                    tradeno = object.getString("tradeno");
                    money = object.getString("money");

                    tv_order.setText(tradeno);
                    tv_money.setText(money);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    /**
     * Creates a payment for the current order and way, then hands off to Alipay, the balance check
     * or the WeChat client according to payWayId.
     */
    private void newsOrderRequest() {
        loanDialog.show();

        String url = Constants.factoryUrl + "factoryshop/createpayment.do";

        Map<String, String> params = new HashMap<>();
        params.put("tradeno", tradeno);
        params.put("pwid", payWayId);
        params.put("money", money);
        params.put("userid", Home.factoryid);
        // This key joins factory id, way code, money and tradeno in a different order from yepay's
        // key, followed by the same fixed suffix.
        params.put("key", MD5.getInstance().getMD5String(Home.factoryid + payWayId + money + tradeno + "YOUR_PAY_SIGN_KEY"));
        Util.javaAddVersionNum(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                if (loanDialog != null && loanDialog.isShowing()) {
                    loanDialog.dismiss();
                }
                AppTools.showToast(getActivity(), "请检查你的网络！");
            }

            @Override
            public void onResponse(String response) {

                // For WeChat the loading dialog stays up, because WxPayApi receives it and the
                // FramentWeixinPlay callback dismisses it.
                if (!"8".equals(payWayId)) {
                    if (loanDialog != null && loanDialog.isShowing()) {
                        loanDialog.dismiss();
                    }
                }

                try {
                    JSONObject object = new JSONObject(response);
                    if (!object.isNull("payment_id")) {
                        payment_id = object.optString("payment_id");
                    }

                    if (!object.isNull("params")) {
                        aliPaySign = object.optString("params");
                    }

                    if (!object.isNull("code")) {
                        String code = object.optString("code");
                        if (code.equals("0")) {// 成功
                            if (payWayId.equals("1")) {
                                aliPayUtils.paySign(aliPaySign);
                            } else if (payWayId.equals("7")) {
                                // 余额支付

                                Double dmoney = 0.0;

                                try {
                                    dmoney = Double.valueOf(money);
                                } catch (Exception e) {
                                }

                                // This path checks the cached FactoryBean balance, not the
                                // refreshed remain field, and confirms directly through
                                // payOkRequest when the cached balance covers money.
                                if (factoryBean != null && !AppTools.isEmpty(factoryBean.getRemain()) && Double.parseDouble(factoryBean.getRemain()) >= dmoney) {
                                    payOkRequest();
                                } else {
                                    AppTools.showToast(getActivity(), "余额不足！");
                                }
                            } else if (payWayId.equals("8")) {
                                WxPayApi wxapi = new WxPayApi(getActivity(), loanDialog);

                                if (wxapi.isWXAppInstalled()) {
                                    // 标记 微信入驻回调
                                    ShareWlwDataSharedPrefer.getInstance().setString("notice", "7");
                                    DecimalFormat df = new DecimalFormat("0");
                                    // WeChat takes the amount in cents. For example, money "99.5"
                                    // gives 9950.0, formatted as "9950". DecimalFormat "0" rounds
                                    // half-even to a whole number.
                                    String t_ordeyMoney = df.format(Double.valueOf(money) * 100);

                                    wxapi.wx_Pay(orderContent, tradeno, t_ordeyMoney, Constants.factoryUrl + "factoryshop/wxasyncpay.do");
                                    // Returning here keeps the loading dialog visible until the
                                    // WeChat result callback arrives.
                                    return;
                                } else {
                                    if (loanDialog != null && loanDialog.isShowing()) {
                                        loanDialog.dismiss();
                                    }
                                    AppTools.showToast(getActivity().getApplicationContext(), "未检测到本机的微信客户端,无法完成支付！");
                                }

                            }

                        } else if (code.equals("8002")) {
                            loadUIMsg();
                            AppTools.showToast(getActivity(), "重新生成订单号，请稍后！");
                            if (loanDialog != null && loanDialog.isShowing()) {
                                loanDialog.dismiss();
                            }
                        } else {
                            AppTools.showToast(getActivity(), object.optString("message"));
                        }
                    } else {
                        if (loanDialog != null && loanDialog.isShowing()) {
                            loanDialog.dismiss();
                        }
                        loadUIMsg();
                        AppTools.showToast(getActivity(), "重新生成订单号，请稍后！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (loanDialog != null && loanDialog.isShowing()) {
                        loanDialog.dismiss();
                    }
                }
            }
        }, params);
    }

    /**
     * Confirms a completed payment with the server, signing only tradeno plus the fixed suffix.
     * Reply codes "0" and "1002" both lead to toLogin, and any other code shows the server
     * message.
     */
    private void payOkRequest() {
        loanDialog.show();
        String url = Constants.factoryUrl + "factoryshop/syncpay.do";

        Map<String, String> params = new HashMap<>();
        params.put("tradeno", tradeno);
        params.put("key", MD5.getInstance().getMD5String(tradeno + "YOUR_PAY_SIGN_KEY"));
        params.put("pwid", payWayId);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                loanDialog.dismiss();
                AppTools.showToast(getActivity(), "请检查你的网络！");
            }

            @Override
            public void onResponse(String response) {
                loanDialog.dismiss();

                try {
                    JSONObject object = new JSONObject(response);
                    if (!object.isNull("code")) {
                        if (object.getString("code").equals("0") || object.getString("code").equals("1002")) {
                            toLogin();
                        } else {
                            AppTools.showToast(getActivity(), object.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    public void onKeyDown(int keyCode, KeyEvent event) {

    }
}
