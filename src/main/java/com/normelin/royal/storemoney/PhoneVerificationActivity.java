/*
 * Verifies the signed-in user's bound phone by SMS code before the payment password can be reset.
 * Opening the screen reads the stored phone, shows it masked, sends a code right away and starts a
 * countdown on the resend button. The next button is enabled only while the code field has text.
 * Submitting sends the login id and code for validation, and a success reply opens
 * PaymentPasswordActivity. An SMS receiver, registered on each onStart, types incoming messages
 * into the field, and the back key and back icon both ask for confirmation before leaving.
 */
package com.normelin.royal.storemoney;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.CountDownTimerTask;
import com.normelin.royal.task.GetMessageTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.utils.SMSBroadcastReceiver;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 手机验证 找回支付密码
 *
 */
public class PhoneVerificationActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_verification_code;
    private EditText et_code;
    private Dialog isExitDialog;
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";//广播常量  定义短信方法的名称
    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    private String phone;
    private LoadingDialog loading = null;
    /**
     * Keeps the code captured at submit time, so the success callback forwards the same value that
     * was sent to the server.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phoneverification);
        // This may be null or empty; initView turns that into "" before it is used.
        phone = ConsumerApplication.getUserPhone();
        initView();
    }

    private void initView() {
        setTitle("找回支付密码");
        topBar.setLeftImgVListener(this);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
        et_code.setHintTextColor(getResources().getColor(R.color.black3));

        findViewById(R.id.tv_next).setOnClickListener(this);
        tv_verification_code.setOnClickListener(this);
        // The button starts disabled; the watcher below switches it on and off as the field fills
        // or empties.
        findViewById(R.id.tv_next).setClickable(false);
        if(StringUtil.isEmpty(phone))
            phone = "";
        // 只显示脱敏后的号码，phone 本身保持完整用于发送验证码
        String maskedPhone = phone;
        // For example, "13812345678" becomes "138****5678". Numbers of seven characters or fewer
        // are shown unmasked.
        if(phone.length() > 7){
            maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        TextView tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text.setText(String.format("需要通过绑定手机短信确认，验证码已发送至手机：%s，请按提示操作。", maskedPhone));
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView tv_next = (TextView) findViewById(R.id.tv_next);
                if (s.length() > 0) {
                    tv_next.setTextColor(getResources().getColor(R.color.white));
                    tv_next.setClickable(true);
                } else {
                    // An empty field puts back a fixed dimmed color and disables the button again.
                    tv_next.setTextColor(Color.parseColor("#ee8484"));
                    tv_next.setClickable(false);
                }
            }
        });

        // The code is sent as soon as the screen opens, which is why the text above already says
        // it was sent.
        sendPhoneCode();
        loading = new LoadingDialog(this,"验证中...");
    }

    @Override
    public void onClick(View v) {
        // One listener serves the top-bar icon, both buttons and the two buttons of the exit
        // dialog.
        int id = v.getId();
        if (id == R.id.iv_left) {
            this.showIsExitDialog();
        } else if (id == R.id.tv_next) {/*验证*/
            validatePhoneCode();
        } else if (id == R.id.tv_verification_code) {/*重新发送*/
            sendPhoneCode();
        } else if (id == R.id.dialog_ensure_button_sure) {
            this.finish();
        } else if (id == R.id.dialog_ensure_button_cancel) {
            if (isExitDialog != null)
                isExitDialog.dismiss();
        }
    }

    /**
     * 发送验证码
     */
    private void sendPhoneCode() {
        // Without a network it returns before the resend button is disabled, so the user can try
        // again.
        if (!AppTools.checkNetworkEnable(this)) {
            AppTools.showToast(getApplicationContext(), "网络不可用！");
            return;
        }
        tv_verification_code.setClickable(false);
        //发送手机验证码
        GetMessageTask task = new GetMessageTask();
        task.send(phone, 4);
        task.setSendPhoneMsgCallBack(new GetMessageTask.SendPhoneMsgCallBack() {

            @Override
            public void success(BaseMetaResponse response) {
                // The reply can arrive after the screen has closed, so the toast is skipped once
                // it is finishing.
                if (response != null && !isFinishing())
                    AppTools.showToast(getApplicationContext(), response.meta.desc);

            }

            @Override
            public void error() {
            }
        });
        // The countdown is handed the same resend view that was just made unclickable.
        CountDownTimerTask countDownTimerTask = new CountDownTimerTask(this, tv_verification_code);
        countDownTimerTask.start();
    }

    /**
     * 验证验证码
     */
    private void validatePhoneCode() {
        // The code is trimmed, so surrounding spaces are not sent.
        code = et_code.getText().toString().trim();
        loading.show();
        // The arguments after the callback are the login id, an empty string and the entered code.
        StoreMoneyApi.validatePhoneCode(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // If the screen is closing, it leaves without touching the dialog or showing a
                // toast.
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing())
                    loading.dismiss();
                AppTools.showToast(PhoneVerificationActivity.this, "网络异常！");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing())
                    loading.dismiss();
                // Only a reply that SignUtil accepts is parsed; any other reply shows the generic
                // failure toast.
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        jsonObject = jsonObject.getJSONObject("meta");
                        // If the meta code is null, nothing happens: no toast and no navigation.
                        if (!jsonObject.isNull("code")) {
                            String response_code = jsonObject.getString("code");
                            String desc = jsonObject.getString("desc");
                            // A code of 200 opens the password screen with type 3 and the verified
                            // code, forwarding two extras from the intent that started this
                            // screen. A code of 204 shows a wrong-code message, and any other code
                            // shows the server's desc.
                            if ("200".equals(response_code)) {
                                startActivity(new Intent(PhoneVerificationActivity.this, PaymentPasswordActivity.class)
                                        .putExtra("type", 3)
                                        .putExtra("code", code)
                                        .putExtra("business_name", getIntent().getStringExtra("business_name"))
                                        .putExtra("idname_txt", getIntent().getStringExtra("idname_txt"))
                                );
                                // Finishing here means leaving the password screen does not come
                                // back to this one.
                                finish();
                            } else if ("204".equals(response_code)) {
                                AppTools.showToast(PhoneVerificationActivity.this, "验证码错误");
                            } else {
                                AppTools.showToast(PhoneVerificationActivity.this, desc);
                            }
                        }
                    } catch (Exception e) {
                        // A malformed body or missing keys land here and are reported as a network
                        // error.
                        e.printStackTrace();
                        AppTools.showToast(PhoneVerificationActivity.this, "网络异常！");
                    }
                } else {
                    AppTools.showToast(PhoneVerificationActivity.this, "设置失败！");
                }
            }
        }, AppTools.getLoginId(), "", code);
    }

    /**
     * 返回对话框
     */
    private void showIsExitDialog() {
        // The dialog is built once and reused. Both of its buttons call back into onClick, matched
        // by their view ids.
        if (isExitDialog == null) {
            TextView textView = new TextView(this);
            textView.setText("确定放弃找回支付密码？");
            int padding = AppTools.dip2px(this, 10);
            // This gives 10dp of padding at the sides and 20dp at the top and bottom.
            textView.setPadding(padding, padding * 2, padding, padding * 2);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(getResources().getColor(R.color.textcolor));
            textView.setGravity(Gravity.CENTER);
            isExitDialog = DialogUtil.createOkCancleNoTitleDialog(
                    textView, this, "取消", "确定", this, this);
        }
        isExitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only ACTION_DOWN is consumed. Any other action falls through to default, because
                // there is no break, and goes to the superclass.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    showIsExitDialog();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //初始化短信监听器
        initSmsReader();
    }

    //初始化短信监听器
    private void initSmsReader() {
        // onStart 可能多次调用，先注销之前注册的监听器
        if (mSMSBroadcastReceiver != null) {
            // onStart can run many times in one lifetime, so the old receiver is removed before a
            // new one is registered.
            unregisterReceiver(mSMSBroadcastReceiver);
        }
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        //设置优先级
        IntentFilter mIntentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        int intpriority = Integer.MAX_VALUE;//priority的范围:-1000到1000，值越大优先级越高
        mIntentFilter.setPriority(intpriority);
        // The listener is attached right after registration; until then a received broadcast has
        // no listener to deliver to.
        registerReceiver(mSMSBroadcastReceiver, mIntentFilter);
        //对接收到的短信进行处理
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                // Setting the text fires the TextWatcher, which enables the next button when the
                // message is not empty.
                et_code.setText(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
            // Clearing the field keeps a later check from unregistering the same receiver twice.
            mSMSBroadcastReceiver = null;
        }
    }
}
