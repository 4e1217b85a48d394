/*
 * Lets the user send money to an account described by the launching Intent: it shows the
 * recipient, takes an amount and a payment password, and posts the transfer through
 * StoreMoneyApi.doTransfer. The Next button stays disabled until both fields have text. Pressing
 * it pads the amount to two decimals and validates it, and for recipient types "2" and "3" with no
 * name it asks for confirmation first. The server reply decides what follows: code 200 opens
 * StoreBillDetailActivity and finishes with RESULT_OK, 205 opens an SMS verification dialog whose
 * confirm button resubmits with the code, and 212–214 open a text dialog. The shared dialogType
 * field records which dialog is active and drives both dialog buttons and the dismiss listener.
 */
package com.normelin.royal.storemoney;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.CountDownTimerTask;
import com.normelin.royal.task.GetMessageTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.utils.SMSBroadcastReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.response.BaseMetaResponse;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * @title：转账页面
 * @desc：转账页面
 */
public class TransferInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built in initView with cancelling disabled; shown for the whole doTransfer request and
     * dismissed in both of its callbacks.
     */
    private LoadingDialog loading = null;
    /**
     * Each dialog is built lazily on its first show and reused afterwards, so its child views are
     * looked up only once.
     */
    private Dialog phoneVerificationDialog, textDialong;
    /**
     * Created together with the verification dialog, so it stays null until that dialog is first
     * shown; every use checks for null.
     */
    private CountDownTimerTask countDownTimerTask;// 验证码倒计时计时器
    /**
     * -1 before any dialog; 0, 1 and 2 for the text dialog raised by server codes 213, 214 and
     * 212; 3 for SMS verification; 4 for confirming a transfer to an unnamed type "2" or "3"
     * recipient.
     */
    private int dialogType = -1;
    /**
     * Filled from Intent extras in getData, where a missing extra replaces the "" default with
     * null; phone comes from ConsumerApplication instead.
     */
    private String target_type = "", account = "", tradeno = "", title = "", logo = "", name = "", account_name = "", target_account_id = "", phone = "";
    private EditText et_moneyContent, et_passContent, et_codeContent;
    private Button textDialogSure, verificationDialogSure, textDialogCancle;
    private TextView textContent, verificationContent, tv_verification_code;
    /**
     * money is the trimmed amount captured on the last Next press, and doTransfer sends it,
     * including on resubmits from a dialog.
     */
    private String money = "", randkey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transferinfo);
        // Extras are read before initView because the title set there comes from them, and views
        // must be found before setViewData fills them.
        getData();
        initView();
        setViewData();
    }

    /**
     * @Description:获取附带数据
     */
    private void getData() {
        // Reads every recipient detail from the Intent; nothing is validated here.
        target_type = getIntent().getStringExtra("target_type");
        account = getIntent().getStringExtra("account");
        tradeno = getIntent().getStringExtra("tradeno");
        randkey = getIntent().getStringExtra("randkey");
        title = getIntent().getStringExtra("title");
        logo = getIntent().getStringExtra("logo");
        name = getIntent().getStringExtra("name");
        account_name = getIntent().getStringExtra("account_name");
        target_account_id = getIntent().getStringExtra("target_account_id");
        phone = ConsumerApplication.getUserPhone();
    }

    /**
     * @Description:初始化view
     */
    private void initView() {
        setTitle("转账至" + title);
        et_moneyContent = (EditText) findViewById(R.id.et_moneyContent);
        et_moneyContent.setHintTextColor(getResources().getColor(R.color.black3));
        et_passContent = (EditText) findViewById(R.id.et_passContent);
        et_passContent.setHintTextColor(getResources().getColor(R.color.black3));
        findViewById(R.id.iv_clearMoney).setOnClickListener(this);
        findViewById(R.id.iv_clearPass).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // Next starts out unclickable, and only the two text watchers below enable it, through
        // setNextClickable.
        findViewById(R.id.tv_next).setClickable(false);
        et_moneyContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 金额最多保留两位小数
                String temp = s.toString();
                // Cuts anything beyond two decimals, e.g. "12.345": posDot=2, p=5 < 6, so the text
                // becomes "12.34".
                if (temp.contains(".")) {
                    int posDot = temp.indexOf(".");
                    int p = posDot + 3;
                    if (p < temp.length()) {
                        temp = temp.substring(0, posDot + 3);
                        // setText fires this watcher again, but the shortened text now has p equal
                        // to its length, so it is not cut a second time.
                        et_moneyContent.setText(temp);
                        et_moneyContent.setSelection(temp.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next becomes clickable only when both the amount and the password are non-empty;
                // the clear icon follows whether this field has text.
                if (s.length() > 0) {
                    findViewById(R.id.iv_clearMoney).setVisibility(View.VISIBLE);
                    if (et_passContent.getText().length() > 0) {
                        setNextClickable(true);
                    } else {
                        setNextClickable(false);
                    }
                } else {
                    findViewById(R.id.iv_clearMoney).setVisibility(View.GONE);
                    setNextClickable(false);
                }
            }
        });
        et_passContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the amount watcher, so whichever field changes last decides the Next
                // state.
                if (s.length() > 0) {
                    findViewById(R.id.iv_clearPass).setVisibility(View.VISIBLE);
                    if (et_moneyContent.getText().length() > 0) {
                        setNextClickable(true);
                    } else {
                        setNextClickable(false);
                    }
                } else {
                    findViewById(R.id.iv_clearPass).setVisibility(View.GONE);
                    setNextClickable(false);
                }
            }
        });
        et_moneyContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus pads the amount to two decimals through setMoneyStatus.
                if (!hasFocus) {
                    setMoneyStatus();
                }
            }
        });
        loading = new LoadingDialog(this, null);
        loading.setCancelable(false);
    }

    /**
     * @Description:设置view数据源
     */
    private void setViewData() {
        // The placeholder option set passed to ImageLoaderConfig depends on target_type: 10 for
        // "2", 11 for "3", 7 otherwise.
        if (logo != null) {
            ImageView iv_logo = (ImageView) findViewById(R.id.iv_head);
            int logo_integer = 0;
            if ("2".equals(target_type)) {
                logo_integer = 10;
            } else if ("3".equals(target_type)) {
                logo_integer = 11;
            } else {
                logo_integer = 7;
            }
            ImageLoader.getInstance().displayImage(logo, iv_logo,
                    ImageLoaderConfig.initDisplayOptions(logo_integer));
        }
        String nameStr = name;
        // An empty name for type "2" or "3" is shown as an unverified merchant or enterprise
        // label; other types keep the name as given.
        if (AppTools.isEmptyString(nameStr)) {
            if ("2".equals(target_type)) {
                nameStr = "未认证商户";
            } else if ("3".equals(target_type)) {
                nameStr = "未认证企业";
            }
        }
        ((TextView) findViewById(R.id.tv_store_name)).setText(nameStr);
        ((TextView) findViewById(R.id.tv_user_name)).setText(account_name);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_clearMoney) {
            et_moneyContent.setText("");
        } else if (id == R.id.iv_clearPass) {
            et_passContent.setText("");
        } else if (id == R.id.tv_next) {
            // Pads the amount first so the value read next is in two-decimal form, e.g. "5"
            // becomes "5.00".
            setMoneyStatus();
            money = et_moneyContent.getText().toString().trim();
            if (!AppTools.isMoney(money)) {
                AppTools.showToast(this, "请填写正确的金额");
                return;
            }
            // Types "2" and "3" with no name stop at a confirmation dialog (dialogType 4), whose
            // confirm button calls doTransfer.
            if ("2".equals(target_type) || "3".equals(target_type)) {
                if (AppTools.isEmptyString(name)) {
                    dialogType = 4;
                    String string = "3".equals(target_type) ? "企业" : "商户";
                    showTextDialog("你转账的" + string + "账户还未认证" + string + "信息，请务必核实情况，以免造成资金损失。");
                    return;
                }
            }
            doTransfer();
        } else if (id == R.id.dialog_ensure_button_sure) {
            dialogRightButton();
        } else if (id == R.id.dialog_ensure_button_cancel) {
            dialogLeftButton();
        } else if (id == R.id.tv_verification_code) {
            sendPhoneCode();
        }
    }

    /**
     * @Description:普通的文本对话框
     * @param content
     * @return: void
     */
    private void showTextDialog(String content) {
        // The text set here is a placeholder that is replaced by content a few lines below.
        if (textDialong == null) {
            textContent = new TextView(this);
            textContent.setText("为保证资金账户安全，请设置资金账户支付密码（非账户登录密码）。");
            int padding = AppTools.dip2px(this, 10);
            textContent.setPadding(padding, padding, padding, padding);
            textContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textContent.setTextColor(getResources().getColor(R.color.textcolor));
            Button[] dialogButtons = new Button[2];
            textDialong = DialogUtil.createOkCancleNoTitleDialog(textContent, this, "返回", "去设置",
                    this, this, dialogButtons);
            // dialogButtons[0] gets the sure label and [1] the cancel label; those buttons go to
            // dialogRightButton and dialogLeftButton.
            textDialogSure = dialogButtons[0];
            textDialogCancle = dialogButtons[1];
            textDialong.setOnDismissListener(myOnDismiss);
        }
        textContent.setText(content);

        String cancleStr = "", sureStr = "";
        // Relabels the reused buttons for the current dialogType; any other type, including 3,
        // leaves both labels empty.
        if (dialogType == 0) {// 资金账户密码错误,提示忘记密码和重新输入
            cancleStr = "忘记密码";
            sureStr = "重新输入";
            textContent.setGravity(Gravity.LEFT);
        } else if (dialogType == 1) {// 提示找回密码和取消
            cancleStr = "找回密码";
            sureStr = "取消";
            textContent.setGravity(Gravity.LEFT);
        } else if (dialogType == 2) {// 转账账户余额不足，提示充值和确定
            cancleStr = "充值";
            sureStr = "确定";
            textContent.setGravity(Gravity.CENTER);
        } else if (dialogType == 4) {
            cancleStr = "再看看";
            sureStr = "确认";
            textContent.setGravity(Gravity.LEFT);
        }
        textDialogSure.setText(sureStr);
        textDialogCancle.setText(cancleStr);
        textDialong.show();
    }

    /**
     * @Description:展示转账前的二次弹框
     */
    private void showPhoneVerificationDialog() {
        // Set before anything else so button clicks and the dismiss listener treat this as the
        // verification step.
        dialogType = 3;
        // Keeps the first three and everything from index 7 onward, e.g. an 11-character
        // "abcdefghijk" shows as "abc****hijk".
        String phone_noStr = phone.substring(0, 3) + "****" + phone.substring(7);
        if (phoneVerificationDialog == null) {
            View verification_failContentView = getLayoutInflater().inflate(
                    R.layout.dialog_phoneverification, null);
            verificationContent = (TextView) verification_failContentView
                    .findViewById(R.id.tv_textContent);
            verificationContent.setText("输入账号绑定手机" + phone_noStr + "接收到的短信验证码");

            et_codeContent = (EditText) verification_failContentView.findViewById(R.id.et_codeContent);
            tv_verification_code = (TextView) verification_failContentView.findViewById(R.id.tv_verification_code);
            tv_verification_code.setOnClickListener(this);
            Button[] dialogButtons = new Button[1];
            phoneVerificationDialog = DialogUtil.createOkCancleDialog(
                    verification_failContentView, this, "二次验证，验证绑定手机", "取消", "确定",
                    this, this, dialogButtons);
            verificationDialogSure = dialogButtons[0];
            // The countdown is bound to the code-request view, which sendPhoneCode restarts after
            // a successful send.
            countDownTimerTask = new CountDownTimerTask(this, tv_verification_code);
            verificationDialogSure.setTextColor(getResources().getColor(R.color.black3));
            // Confirm starts disabled and greyed; the watcher below enables it once the code has
            // more than three characters.
            verificationDialogSure.setClickable(false);

            phoneVerificationDialog.setOnDismissListener(myOnDismiss);

            et_codeContent.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Four or more characters turn confirm blue and clickable; anything shorter
                    // disables it again.
                    if (s.length() > 3) {
                        verificationDialogSure.setClickable(true);
                        verificationDialogSure.setTextColor(getResources().getColor(
                                R.color.dialog_bg_blue));
                    } else {
                        verificationDialogSure.setClickable(false);
                        verificationDialogSure.setTextColor(getResources().getColor(R.color.black3));
                    }
                }
            });
        } else {
            // On reuse, restores the prompt (an error code 206 may have replaced it) and the label
            // of the code-request view.
            verificationContent.setText("输入账号绑定手机" + phone_noStr + "接收到的短信验证码");
            tv_verification_code.setText("获取验证码");
        }
        // Every opening of the dialog sends a fresh SMS code right away.
        sendPhoneCode();
        phoneVerificationDialog.show();
    }

    private DialogInterface.OnDismissListener myOnDismiss = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Runs for either dialog and reads the current dialogType; clearing the password
            // forces it to be typed again after an error.
            if (dialogType == 0 || dialogType == 1 || dialogType == 2) {
                if (textDialong != null && !textDialong.isShowing()) {
                    et_passContent.setText("");
                }
            } else if (dialogType == 3) {
                if (phoneVerificationDialog != null && !phoneVerificationDialog.isShowing()) {
                    et_passContent.setText("");
                }
                // Closing the verification dialog stops the countdown and clears the entered code.
                if (countDownTimerTask != null) {
                    countDownTimerTask.cancel();
                }
                if (et_codeContent != null) {
                    et_codeContent.setText("");
                }
            }
        }
    };

    /**
     * @Description:忘记密码或者取消或者找回密码或者充值
     */
    private void dialogLeftButton() {
        // Left button: types 0 and 1 open OperatorVerificationActivity with the caller's
        // business_name, type 2 opens recharge, and types 3 and 4 just close their dialog.
        if (dialogType == 0 || dialogType == 1) {
            startActivity(new Intent(this, OperatorVerificationActivity.class).putExtra(
                    "business_name", getIntent().getStringExtra("business_name")));
        } else if (dialogType == 2) {
            startActivity(new Intent(this, StoreMoneyRechargeActivity.class));
        } else if (dialogType == 3) {
            if (phoneVerificationDialog != null) {
                phoneVerificationDialog.dismiss();
            }
        } else if (dialogType == 4) {
            if (textDialong != null) {
                textDialong.dismiss();
            }
        }
    }

    /**
     * @Description:点击切现时密码错误的弹框重新输入或者确定按钮
     */
    private void dialogRightButton() {
        // Right button: types 0 to 2 close the text dialog, type 3 resubmits with the SMS code,
        // and type 4 submits and then closes the confirmation.
        if (dialogType == 0 || dialogType == 1 || dialogType == 2) {
            if (textDialong != null) {
                textDialong.dismiss();
            }
        } else if (dialogType == 3) {
            doTransfer();
        } else if (dialogType == 4) {
            doTransfer();
            if (textDialong != null) {
                textDialong.dismiss();
            }
        }

    }

    /**
     * @Description:请求服务器发送短信验证码
     */
    private void sendPhoneCode() {
        GetMessageTask getMessageTask = new GetMessageTask();
        // Asks GetMessageTask to text a code to the user's phone; the second argument is passed as
        // given.
        getMessageTask.send(phone, 7);
        getMessageTask.setSendPhoneMsgCallBack(new GetMessageTask.SendPhoneMsgCallBack() {

            @Override
            public void success(BaseMetaResponse response) {
                // Skips the result once the activity is finishing; the server's desc is toasted
                // whether or not the send worked.
                if (response != null && !isFinishing()) {
                    Context context = getApplicationContext();
                    AppTools.showToast(context, response.meta.desc);
                    if (response.isSuccess()) {
                        if (countDownTimerTask != null) {
                            // Cancel before start so a countdown already running restarts from the
                            // beginning.
                            countDownTimerTask.cancel();
                            countDownTimerTask.start();
                        }
                    }
                }
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * @Description:提交转账请求
     */
    private void doTransfer() {
        // The password is sent as its MD5 string, and the code stays empty until the verification
        // dialog has been built.
        String pass = et_passContent.getText().toString();
        pass = MD5.getInstance().getMD5String(pass);
        String code = "";
        if (et_codeContent != null) {
            code = et_codeContent.getText().toString().trim();
        }
        loading.show();
        StoreMoneyApi.doTransfer(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Ignores replies that arrive after the activity has started finishing, so no
                // toast or dialog touches a closing screen.
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                AppTools.showToast(TransferInfoActivity.this, "网络错误！");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // When SignUtil.isSuccessful rejects the reply, a failure toast is shown and
                // nothing else happens.
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject result = new JSONObject(response);

                        JSONObject meta = result.getJSONObject("meta");
                        // With no code in meta nothing further is shown; "200" goes to onSuccess
                        // with body and every other code goes to onFail with desc.
                        if (!meta.isNull("code")) {
                            String code = meta.getString("code");
                            String body = meta.getString("desc");
                            if ("200".equals(code)) {
                                JSONObject json = result.getJSONObject("body");
                                onSuccess(json);
                            } else {
                                onFail(code, body);
                            }
                        }

                    } catch (Exception e) {
                        // JSON errors here, including any thrown by onSuccess, end in the
                        // network-error toast.
                        e.printStackTrace();
                        AppTools.showToast(TransferInfoActivity.this, "网络错误！");
                    }
                } else {
                    AppTools.showToast(TransferInfoActivity.this, "设置失败！");
                }
            }
        }, AppTools.getLoginId(), "", target_type, account, tradeno, target_account_id, money,
                pass, code, randkey);
    }

    /**
     * Shows the server message if present and copies each optional body field into the Intent for
     * StoreBillDetailActivity; a missing field is just not passed on.
     */
    private void onSuccess(JSONObject json) throws Exception {
        if (json.has("message")) {
            AppTools.showToast(this, json.getString("message"));
        }
        Intent intent = new Intent(this, StoreBillDetailActivity.class);
        intent.putExtra("business_name", getIntent().getStringExtra("business_name"));
        if (json.has("money")) {
            intent.putExtra("money", json.getString("money"));
        }
        if (json.has("rname")) {
            intent.putExtra("rname", json.getString("rname"));
        }
        if (json.has("name")) {
            intent.putExtra("name", json.getString("name"));
        }
        if (json.has("trade_time")) {
            intent.putExtra("trade_time", json.getString("trade_time"));
        }
        if (json.has("tradeno")) {
            intent.putExtra("tradeno", json.getString("tradeno"));
        }
        if (json.has("payway")) {
            intent.putExtra("payway", json.getString("payway"));
        }
        if(json.has("receviename")){
            intent.putExtra("receviename", json.getString("receviename"));
        }
        if(json.has("phone")){
            intent.putExtra("phone", json.getString("phone"));
        }
        if(json.has("recevie_roletype")){
            intent.putExtra("recevie_roletype", json.getString("recevie_roletype"));
        }
        // Tells the detail screen that the bill came from a transfer.
        intent.putExtra("isTransfer",true);
        startActivity(intent);
        if (phoneVerificationDialog != null) {
            phoneVerificationDialog.dismiss();
        }
        // Returns RESULT_OK to the caller and finishes, so returning from the bill detail does not
        // land on this form.
        setResult(RESULT_OK);
        finish();
    }

    private void onFail(String code, String desc) {

        // Codes 213, 214 and 212 set dialogType and fall through to the text dialog at the end;
        // all other codes return early.
        if ("213".equals(code)) {// 资金账户密码错误
            dialogType = 0;
        } else if ("214".equals(code)) {
            dialogType = 1;
        } else if ("212".equals(code)) {// 操作余额不足
            dialogType = 2;
        } else if ("206".equals(code)) {// 验证码错误
            // A wrong code (206) keeps the verification dialog open and shows the error in its
            // prompt.
            if (verificationContent != null) {
                verificationContent.setText("验证失败，请确认验证码是否正确！");
            }
            return;
        } else if ("205".equals(code)) {// 需要短信二次验证
            // 205 asks for SMS verification, whose confirm button resubmits the same transfer with
            // the code.
            showPhoneVerificationDialog();
            return;
        } else {
            // Any unlisted code only toasts the server's desc.
            AppTools.showToast(this, desc);
            return;
        }
        // dialogType is already set when the text dialog opens and the verification dialog closes,
        // so the dismiss listener acts on the new type.
        showTextDialog(desc);
        if (phoneVerificationDialog != null) {
            phoneVerificationDialog.dismiss();
        }
    }

    private void setNextClickable(boolean clickable) {
        // Next uses white text when enabled and a fixed red tint when disabled, and its clickable
        // flag follows.
        TextView tv_next = (TextView) findViewById(R.id.tv_next);

        if (clickable) {
            tv_next.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_next.setTextColor(Color.parseColor("#ee8484"));
        }
        tv_next.setClickable(clickable);
    }

    /**
     * Pads to two decimals: "12." becomes "12.00", "12.5" becomes "12.50", "12" becomes "12.00",
     * and "12.34" is set back unchanged; empty input is left alone.
     */
    private void setMoneyStatus() {
        String money = et_moneyContent.getText().toString().trim();
        if ("".equals(money)) {
            return;
        }
        int dotAt = money.indexOf(".");
        if (dotAt >= 0) {
            String back = "";
            // Counts the dot plus the digits after it, so 1 means no decimals and 2 means one.
            int end = money.substring(dotAt).length();
            if (end == 1) {
                back = "00";
            } else if (end == 2) {
                back = "0";
            }
            et_moneyContent.setText(money + back);
        } else {
            et_moneyContent.setText(money + ".00");
        }
    }

    private SMSBroadcastReceiver mSMSBroadcastReceiver;

    /**
     * The standard Android broadcast action for an incoming SMS.
     */
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onStart() {
        super.onStart();
        //初始化短信监听
        initSmsReader();
    }

    private void initSmsReader() {
        // onStart can run several times, so an earlier receiver is unregistered before a new one
        // is registered.
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
        }
        //动态注册短信监听
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        // Asks for the largest int priority so this receiver comes early in ordered delivery.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcastReceiver, intentFilter);
        //设置回调
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String code) {
                // A received code fills the field only after the verification dialog has been
                // built.
                if (et_codeContent != null && !TextUtils.isEmpty(code)) {
                    et_codeContent.setText(code);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and unregisters the SMS receiver, nulling both so no later call acts
        // on them.
        if (countDownTimerTask != null) {
            countDownTimerTask.cancel();
            countDownTimerTask = null;
        }
        //注销短信监听
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
            mSMSBroadcastReceiver = null;
        }
    }
}
