/*
 * Transfers money from the logged-in user to another user in two server steps. On creation,
 * getTranferInfo fetches a trade number and a random key into fields. When the user taps transfer
 * with a valid amount, a PayUtil dialog collects the payment password, and chatTransfer posts the
 * amount, the hashed password and those two stored values. Result code 200 closes the screen, 213
 * lets the user enter the password again, 214 reports a locked password, and any other code shows
 * the server's description.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.EncryptUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 转账页面
 * 
 */
public class TransfermoneyActivity extends ChatBaseActivity implements View.OnClickListener {
    /**
     * Extra keys written by intentInto and read in onCreate.
     */
    private static final String TRANSFER_ID = "transferId";
    private static final String TRANSFER_NAME = "transferName";
    /**
     * Recipient id from the TRANSFER_ID extra, sent as "account_user_id".
     */
    private String account;
    /**
     * The initial "" is overwritten in onCreate and becomes null if the extra is absent.
     */
    private String transferName = "";

    private TextView tv_transferNumber;

    private EditText et_transferMoney;

    private TextView tv_transfer;
    /**
     * Filled only by a successful getTranferInfo reply. Until then, or if that call fails,
     * chatTransfer sends them as null.
     */
    private String tradeno;
    private String randkey;

    public static void intentInto(Context context, String transferId, String transferName) {
        if (context != null) {
            Intent intent = new Intent(context, TransfermoneyActivity.class);
            intent.putExtra(TRANSFER_ID, transferId);
            intent.putExtra(TRANSFER_NAME, transferName);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_transfermoney);
        account = getIntent().getStringExtra(TRANSFER_ID);
        transferName = getIntent().getStringExtra(TRANSFER_NAME);
        initView();
        initData();

    }

    private void initView() {
        tv_transferNumber = (TextView) findViewById(R.id.tv_transferNumber);
        et_transferMoney = (EditText) findViewById(R.id.et_transferMoney);
        tv_transfer = (TextView) findViewById(R.id.tv_transfer);
        tv_transfer.setOnClickListener(this);
    }

    private void initData() {
        // The request is asynchronous, so the recipient name is shown before the trade data
        // arrives.
        getTranferInfo();
        tv_transferNumber.setText(transferName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_transfer) {
            String moneyString = et_transferMoney.getText().toString().trim();
            // Emptiness is checked before format, so blank input gets its own message.
            if (AppTools.isEmptyString(moneyString)) {
                showToast("请输入转账金额！");
                return;
            }
            if (!AppTools.isMoney(moneyString)) {
                showToast("请输入正确的金额！");
                return;
            }
            // The transfer is sent only after a password is entered. Cancelling the dialog does
            // nothing.
            PayUtil.tixian(TransfermoneyActivity.this, new PayUtil.PayPwdCallBack() {

                @Override
                public void getPassword(String text) {
                    chatTransfer(text);
                }

                @Override
                public void cancelPay() {

                }
            });
        }
    }

    /**
     * 获取转账信息
     */
    private void getTranferInfo() {
        showMBaseWaitDialog();
        Map<String, String> parns = new HashMap<String, String>();
        parns.put("userid", AppTools.getLoginId());
        parns.put("ver", Constants_Register.VersionCode + "");
        parns.put("dvt", "2");
        // Given the finished map, so any new parameter must be put above this call.
        Util.generateKey(parns);
        OkHttpClientManager.postAsyn(UrlContainer.persontransfer(), new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // A network error only closes the dialog; tradeno and randkey stay unset.
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // The reply is parsed only if SignUtil accepts it. Otherwise a load-failure toast
                // is shown.
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject meta = jsonObject.getJSONObject("meta");
                        if (!meta.isNull("code")) {
                            // Here the code is compared as the string "200". A missing "desc"
                            // throws, and the catch below turns that into a network-error toast.
                            String code = meta.getString("code");
                            String desc = meta.getString("desc");
                            if ("200".equals(code)) {
                                JSONObject body = jsonObject.getJSONObject("body");
                                // Each value is optional in the body. A missing one leaves the
                                // field as it was.
                                if (body.has("tradeno")) {
                                    tradeno = body.getString("tradeno");
                                }
                                if (body.has("randkey")) {
                                    randkey = body.getString("randkey");
                                }
                            } else {
                                showToast(desc);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("网络异常！");
                    }
                } else {
                    showToast("加载失败！");
                }
            }
        }, parns);
    }

    private void chatTransfer(String payPwd) {
        showMBaseWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("account_user_id", account);
        params.put("target_type", "1");
        params.put("money", et_transferMoney.getText().toString().trim());
        // The password is sent as an MD5 hash, not as entered.
        params.put("pay_password", MD5.getInstance().getMD5String(payPwd));
        params.put("randkey", randkey);
        params.put("tradeno", tradeno);
        params.put("pay_version", EncryptUtil.setEncrypt("1"));
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.imTransfer(), new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject meta = jsonObject.getJSONObject("meta");
                    // Here the code is read as an int, unlike the string compare in
                    // getTranferInfo.
                    int code = meta.getInt("code");
                    String desc = meta.getString("desc");
                    if (code == 200) {
                        finish();
                    } else if (code == 213) {
                        // 支付密码错误，可重新输入
                        PayUtil.errPwd(TransfermoneyActivity.this, desc, new PayUtil.PayPwdAgainCallBack() {

                            @Override
                            public void enterPwdAgain() {
                                // Re-entering runs the same flow again, calling chatTransfer with
                                // the same tradeno and randkey.
                                PayUtil.tixian(TransfermoneyActivity.this, new PayUtil.PayPwdCallBack() {

                                    @Override
                                    public void getPassword(String text) {
                                        chatTransfer(text);
                                    }

                                    @Override
                                    public void cancelPay() {

                                    }
                                });
                            }
                        });
                    } else if (code == 214) {
                        // 支付密码已锁定
                        PayUtil.lockPwd(TransfermoneyActivity.this, desc);
                    } else {
                        // Any other code shows the server's description and keeps the screen open
                        // for another try.
                        showToast(desc);
                    }
                } catch (Exception e) {
                    // A reply that is not the expected JSON, or that lacks "meta", "code" or
                    // "desc", ends here.
                    showToast("加载失败！");
                }
            }
        }, params);
    }
}
