/*
 * Takes the payment for sending a chat red packet: it shows the amount, loads the payment methods
 * and a trade number from the red-packet server, lets the user pick a method from a popup list,
 * then posts the packet. The amount, packet count and packet bean come from obtainIntent, which
 * writes them both to static fields and to intent extras, and onCreate copies the extras back.
 * getUiInfo fills orderId and the method list, and giveMoneyInRedPage later sends that orderId
 * with the chosen payWayId. Method "7" needs a login and a pay password from the dialog, and its
 * MD5 hash is then passed on to giveMoneyInRedPage.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.adapter.PayWayAdapter;
import com.normelin.royal.bean.PayWayBean;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.bean.RedPageBean;
import com.normelin.royal.chat.bean.redpacket.PayWayResonse;
import com.normelin.royal.chat.bean.redpacket.SendRedPacketResponse;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal_home.R;
import com.elsabex.dialog.PayHongBaoDialog;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class RedPaperGiveMoneyActivity extends ChatBaseActivity implements View.OnClickListener {
    private final String TAG = RedPaperGiveMoneyActivity.class.getCanonicalName();
    private TextView tv_product_price, tv_payType;
    private PopupWindow payWayWindown;
    private ListView lv_payWay;

    private PayWayAdapter adapter;
    private List<PayWayBean> payTypeList;
    private Button btn_pay;
    private ImageView iv_back;

    private String orderContent = "红包支付";
    private String orderId = "";
    /**
     * Starts as "7", so paying goes through login and the password dialog until the server list or
     * the user picks another method.
     */
    private String payWayId = "7";
    /**
     * These three are static, so values set by obtainIntent are shared by every instance and stay
     * in place until the next obtainIntent call or a launch that carries the extras.
     */
    private static String mOrderMoney = "-1";
    private static int mNumber = 1;
    private static RedPageBean mRedPageBean;

    private String sendTime = "";

    Gson gson = null;

    /**
     * Call this to build the launch intent. It sets the statics right away and also writes them as
     * extras, with the bean serialized to JSON, so onCreate can rebuild them from the intent.
     */
    public static Intent obtainIntent(Context context, RedPageBean redPageBean, double orderMoney, int number) {
        Intent mIntent = new Intent(context, RedPaperGiveMoneyActivity.class);

        mRedPageBean = redPageBean;
        // This formatted string is used everywhere the amount appears: the price label, the
        // "money" field and the signed key.
        mOrderMoney = StringUtil.moneyFormat(orderMoney, 2);
        mNumber = number;
        mIntent.putExtra("orderMoney", mOrderMoney);
        mIntent.putExtra("number", mNumber);
        mIntent.putExtra("redPageBean", new Gson().toJson(redPageBean));
        return mIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only launches built by obtainIntent carry "orderMoney". Other launches keep whatever the
        // statics already hold, which is "-1", count 1 and a null bean if obtainIntent never ran.
        if (getIntent().hasExtra("orderMoney")) {
            mOrderMoney = getIntent().getStringExtra("orderMoney");
            mNumber = getIntent().getIntExtra("number", 1);
            mRedPageBean = new Gson().fromJson(getIntent().getStringExtra("redPageBean"), RedPageBean.class);
        }
        setContentView(R.layout.red_paper_give_money);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        tv_product_price = (TextView) findViewById(R.id.product_price);
        tv_payType = (TextView) findViewById(R.id.tv_payType);
        iv_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        tv_payType.setOnClickListener(this);

        // The label uses mOrderMoney, so onCreate must restore it before initView runs.
        tv_product_price.setText("¥" + mOrderMoney + "元");

    }

    private void initData() {
        gson = new Gson();
        payTypeList = new ArrayList<PayWayBean>();

        adapter = new PayWayAdapter(this, payTypeList);

        // The popup's list and the adapter share payTypeList, so refilling that list in getUiInfo
        // and calling notifyDataSetChanged updates the popup.
        View view = LayoutInflater.from(this).inflate(R.layout.wolianpay, null);
        lv_payWay = (ListView) view.findViewById(R.id.lv_poplv);
        lv_payWay.setAdapter(adapter);

        lv_payWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PayWayBean bean = payTypeList.get(position);
                // The chosen pwid is remembered so that a later getUiInfo call, such as the
                // trade-number refresh in pwsError, selects it again.
                CommonSharedPrefer.getInstance().setString("pay_red_envelop_pay_type", bean.getPwid());
                payWayId = bean.getPwid();
                tv_payType.setText(bean.getPayment());
                payWayWindown.dismiss();
            }
        });
        payWayWindown = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        payWayWindown.setOutsideTouchable(true);
        payWayWindown.setFocusable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        payWayWindown.setBackgroundDrawable(new BitmapDrawable());

        // Clearing the stored method makes the first server response fall back to the "7" default
        // rather than a choice from an earlier screen.
        CommonSharedPrefer.getInstance().setString("pay_red_envelop_pay_type", "");

        getUiInfo(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Paying with an empty amount is refused. Method "7" takes the login and password path,
        // and every other method posts at once with no password.
        if (id == R.id.btn_pay) {
            if (StringUtil.isEmpty(mOrderMoney)) {
                AppTools.showToast(getApplicationContext(), "请返回刷新！");
                return;
            }

            if (payWayId.equals("7")) {
                if (!AppTools.isLogin()) {
                    ActivityJumpManager.toMine_activity_LoginActivity(RedPaperGiveMoneyActivity.this);
                    return;
                }
                showPayPwdDialog();
            } else {
                giveMoneyInRedPage(null);
            }
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_payType) {
            if (payWayWindown.isShowing()) {
                payWayWindown.dismiss();
            } else {
                payWayWindown.showAsDropDown(v, 0, 0);
            }
        }
    }

    /**
     * 获取界面信息
     */
    private void getUiInfo(final AgainTradeNoCallBack againTrade) {
        // With a null callback, a network error shows a toast. With a callback, the result goes to
        // it instead.
        showMBaseWaitDialog();
        Map<String, String> mMap = new HashMap<String, String>();
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getRedPageServerUrl() + "payway.do", new OkHttpClientManager.ResultCallback<PayWayResonse>() {

            @Override
            public void onError(Request request, Exception e) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();

                if (againTrade == null) {
                    AppTools.showToast(RedPaperGiveMoneyActivity.this.getApplicationContext(), "请求失败！");
                } else {
                    againTrade.againTradeFaild();
                }
            }

            @Override
            public void onResponse(PayWayResonse respb) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();

                // A null response returns early, so a callback passed in is not notified in this
                // case.
                if (respb == null) {
                    return;
                }

                if (respb.isSuccess()) {
                    // Each call stores a new trade number, and giveMoneyInRedPage later sends it
                    // as both tradeno and the bean's pagetype.
                    orderId = respb.tradeno;

                    payTypeList.clear();
                    payTypeList.addAll(respb.payway);

                    CommonSharedPrefer mCommonShared = CommonSharedPrefer.getInstance();
                    String prePayType = mCommonShared.getString("pay_red_envelop_pay_type", null);

                    PayWayBean payWayBean = null;
                    // The first method whose pwid equals the stored choice wins. If the stored
                    // choice is empty or no method matches, the code falls through to the "7"
                    // default.
                    if (!TextUtils.isEmpty(prePayType)) {
                        for (int i = 0; i < payTypeList.size(); i++) {
                            String pwid = payTypeList.get(i).getPwid();
                            if (prePayType.equals(pwid)) {
                                payWayBean = payTypeList.get(i);
                                break;
                            }
                        }
                    }

                    // This loop has no break, so if several methods have pwid "7", the last one is
                    // selected. If none matches, the selection and label stay unchanged.
                    if (payWayBean == null && payTypeList.size() > 0) {
                        for (int i = 0; i < payTypeList.size(); i++) {
                            String pwid = payTypeList.get(i).getPwid();
                            if ("7".equals(pwid)) {
                                // 默认选择 pwid 为 7 的支付方式
                                payWayBean = payTypeList.get(i);
                            }
                        }
                    }
                    if (payWayBean != null) {
                        payWayId = payWayBean.getPwid();
                        tv_payType.setText(payWayBean.getPayment());
                    }
                    adapter.notifyDataSetChanged();
                }

                // The callback is told OK whenever a response arrives, even when isSuccess() is
                // false and orderId was not refreshed.
                if (againTrade != null) {
                    againTrade.againTradeNoOK();
                }
            }

        }, mMap);
    }

    /**
     * 发送红包
     * 
     * @param payPassWord
     *            支付密码，可为null
     */
    private void giveMoneyInRedPage(final String payPassWord) {
        showMBaseWaitDialog();

        String msg = null;
        if (mRedPageBean != null) {
            // The bean's pagetype is overwritten with the current trade number before
            // serialization, so msg always carries the latest orderId.
            mRedPageBean.setPagetype(orderId);
            msg = gson.toJson(mRedPageBean);
        }

        // A null bean leaves msg null, and the user is asked to go back instead of an incomplete
        // request being posted.
        if (StringUtil.isEmpty(msg)) {
            closeMBaseWaitDialog();
            AppTools.showToast(this, "请返回刷新！");
            return;
        }

        Map<String, String> mMap = new HashMap<String, String>();

        mMap.put("pwid", payWayId);

        mMap.put("tradeno", orderId);
        mMap.put("ctitle", orderContent);
        mMap.put("money", mOrderMoney);
        mMap.put("userid", ConsumerApplication.getUserId_2());
        mMap.put("num", "" + mNumber);

        mMap.put("msg", msg);

        // 有支付密码时才传递
        if (!AppTools.isEmptyString(payPassWord)) {
            // This value is already an MD5 hash of the typed password, made in showPayPwdDialog,
            // so the plain password is never put in the map.
            mMap.put("paypassward", payPassWord);
        }

        mMap.put("type", "2");
        // 比对值：md5(userid+pwid+tradeno+money+盐)
        String token = MD5.getInstance().getMD5String(ConsumerApplication.getUserId_2() + payWayId + orderId + mOrderMoney + "YOUR_SIGN_SALT");
        // The key is built from the same userid, payWayId, orderId and mOrderMoney values that go
        // into the map, so any change to one of those fields must also change this hash.
        mMap.put("key", token);

        Util.javaAddVersionNum(mMap);

        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getRedPageServerUrl() + "send_redpacket.do", new OkHttpClientManager.ResultCallback<SendRedPacketResponse>() {

            @Override
            public void onError(Request request, Exception e) {
                if (isFinishing()) {
                    return;
                }

                closeMBaseWaitDialog();
                AppTools.showToast(RedPaperGiveMoneyActivity.this.getApplicationContext(), "请检查你的网络！");
            }

            @Override
            public void onResponse(final SendRedPacketResponse respb) {
                if (isFinishing()) {
                    return;
                }

                // For pwid "8" the wait dialog stays up after a non-null response. A null response
                // still closes it in the else branch below.
                if (!"8".equals(payWayId)) {
                    // pwid 为 8 时在此不关闭提示框
                    closeMBaseWaitDialog();
                }

                if (respb != null) {
                    // sendTime is kept so returnAfterPage can hand it back to the caller together
                    // with the trade number.
                    sendTime = respb.sendtime;

                    respb.isSuccess();
                } else {
                    closeMBaseWaitDialog();
                    AppTools.showToast(RedPaperGiveMoneyActivity.this.getApplicationContext(), "系统繁忙！");
                }
            }

        }, mMap);
    }

    /**
     * Returns result code 1 with the trade number and the stored send time, then closes the
     * screen.
     */
    private void returnAfterPage(String tradeno) {
        Intent mIntent = new Intent();
        mIntent.putExtra("tradeno", tradeno);
        mIntent.putExtra("sendtime", sendTime);
        setResult(1, mIntent);
        finish();
    }

    /**
     * Gets a new trade number first, so that a password retry does not reuse the old orderId. Only
     * after that succeeds does it show the server's error message and offer to enter the password
     * again.
     */
    private void pwsError(final SendRedPacketResponse mRes) {
        // 重新获取订单号
        getUiInfo(new AgainTradeNoCallBack() {

            @Override
            public void againTradeNoOK() {
                PayUtil.errPwd(RedPaperGiveMoneyActivity.this, mRes.message, new PayUtil.PayPwdAgainCallBack() {

                    @Override
                    public void enterPwdAgain() {
                        showPayPwdDialog();
                    }
                });
            }

            @Override
            public void againTradeFaild() {
                AppTools.showToast(RedPaperGiveMoneyActivity.this, "系统繁忙请稍后再试！");
            }
        });
    }

    /**
     * Lets getUiInfo tell a caller whether the trade number was refreshed or the request failed.
     */
    public interface AgainTradeNoCallBack {
        void againTradeNoOK();

        void againTradeFaild();
    }


    /** Asks for the pay password and gives the red packet with its MD5. */
    private void showPayPwdDialog() {
        PayHongBaoDialog.getIntance().setMoney(mOrderMoney + "")
                .showPayDialog(RedPaperGiveMoneyActivity.this, new PayHongBaoDialog.PayFinishCallBack() {

                    @Override
                    public void payfinish(String pws) {
                        // Only the hash of the entered password is passed on to the request.
                        // selectMore below does nothing.
                        String token = MD5.getInstance().getMD5String(pws);
                        giveMoneyInRedPage(token);
                    }

                    @Override
                    public void selectMore() {
                    }
                });
    }
}
