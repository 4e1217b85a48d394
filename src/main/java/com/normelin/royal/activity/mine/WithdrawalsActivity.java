/*
 * Runs the balance-withdrawal screen. The user picks Alipay, WeChat or bank card as the
 * destination (type 1, 2 or 3), fills that type's fields and submits an amount with the payment
 * password. Each submission needs a tradeno, fetched from drawscashParams.do at start and again
 * after every failed attempt. toWithdrawals signs the amount with that tradeno, builds a
 * type-specific JSON, RSA-encrypts it as reqJson and posts it to drawscash.do. Merchant
 * withdrawals (withdrawalsType 1) take two rounds: a password-only check with checkPas true, then
 * an SMS-code dialog whose confirm repeats the request with the code. Saved accounts arrive
 * through EventBus subscribers and are shown masked, with the real value kept in a ChooseRecord;
 * an SMS receiver registered in onStart copies incoming messages into the code field.
 */
package com.normelin.royal.activity.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.withdrawal.bean.AlipayData;
import com.normelin.royal.bean.withdrawal.bean.BankData;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.CountDownTimerTask;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.RSACoder;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.normelin.utils.SMSBroadcastReceiver;
import com.elsabex.llpay.LLPayWalletActivity;
import com.elsabex.store.vip.manager.MoneyDoubleTextWatcher;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemWithDrawSharedPrefer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @see 余额提现
 */
public class WithdrawalsActivity extends BaseActivity {
    /**
     * Action string of the system broadcast for an incoming text message; initSmsReader filters on
     * it so that received SMS text can fill the verification code field.
     */
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    private ImageView iv_record, tv_withdrawals_mask;//查看提现说明交易记录
    private EditText et_name, et_money, et_zfb_name, et_password, et_bank_account, et_bank_number;
    private EditText et_codeContent;
    private RadioButton rb_alipay, rb_bank;
    private RadioGroup rg_withdrawals_type;
    private TopView topbar;
    private LinearLayout ll_content, layout_bank, layout_zfb_name;
    private LinearLayout ll_bank;
    private TextView tvRate, tv_name, tv_tip, tv_withdrawals, tv_choose_bank, tv_choose_city, tv_verification_code;
    /**
     * Server-issued trade number, empty until drawscashParams.do answers. It goes into both the
     * MD5 sign and the request body in toWithdrawals, and it is replaced after every failed
     * withdrawal, so a submit made before the first fetch returns carries an empty tradeno.
     */
    private String tradeno = "";
    /**
     * Confirmation dialog for editing a chosen bank card; createBankDialog builds it once and
     * reuses it, and onDestroy dismisses it.
     */
    private Dialog myDialog;
    /**
     * Same role as myDialog, for editing a chosen Alipay account; createAliDialog builds it once.
     */
    private Dialog aliDialog;
    /**
     * Bank name returned by the bank chooser in onActivityResult; it is also written to
     * tv_choose_bank, which is the value the request builders read.
     */
    private String bankName = "";
    /**
     * Bound phone number read in onCreate; sendPhoneCode sends it, and the verification dialog
     * shows it with the middle digits hidden.
     */
    private String phone = "";
    /**
     * 1：支付宝。
     * 2：微信。
     * 3：银行卡。
     */
    private int type = 1;
    /**
     * Read from the launching intent, defaulting to 0. Value 1 blanks the user id in the sign and
     * in every request body, and switches submission to the password-then-SMS flow.
     */
    private int withdrawalsType = 0;//0 消费者 1 商户
    /**
     * Request code for the bank chooser opened from tv_choose_bank; onActivityResult only applies
     * results that carry this code.
     */
    private static final int requestCode_chooseBank = 1;
    /**
     * Confirm button of the SMS dialog; it stays unclickable and grey while the code field is
     * empty.
     */
    private Button verificationDialogSure;
    /**
     * True only during a merchant's first, password-only round. It is set on submit, sent as
     * checkPas in the request, and reset when that round succeeds, so the next request carries the
     * SMS code instead.
     */
    private boolean checkPas = false;

    /**
     * Saved-account selections. While isChoosed is true, the input field shows a masked form and
     * value holds the full account or card number, which the request sends in place of the field
     * text. changeType, the delete key and the edit dialogs clear both.
     */
    private ChooseRecord chooseAli = new ChooseRecord();
    private ChooseRecord chooseBank = new ChooseRecord();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // withdrawalsType and phone are read before the views are set up. initView must run before
        // changeType, which writes to those views, and the tradeno fetch comes last so the first
        // submit can be signed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        withdrawalsType = getIntent().getIntExtra("withdrawalsType", 0);
        phone = ConsumerApplication.getUserPhone();
        initView();
        changeType();
        getTradenoAndTip(null);
    }

    /**
     * Shows the Alipay guide overlay until the user has dismissed it once; the preference flag is
     * set when ll_content is tapped.
     */
    private void showAlipayMask() {
        if (!SystemWithDrawSharedPrefer.getInstance().getBoolean("withdrawal_record_alipay", false)) {
            showMask(RECORD_ALIPAY);
        }
    }

    /**
     * Bank-card counterpart of showAlipayMask, keyed on its own preference flag.
     */
    private void showBankMask() {
        if (!SystemWithDrawSharedPrefer.getInstance().getBoolean("withdrawal_record_bank", false)) {
            showMask(RECORD_BANK);
        }
    }

    /**
     * Shows the overlay and tags the image with the record key, so the ll_content click handler
     * knows which preference flag to set. Any value other than RECORD_ALIPAY shows the bank guide.
     */
    public void showMask(String type) {
        ll_content.setVisibility(View.VISIBLE);
        if (type.equals(RECORD_ALIPAY)) {
            tv_withdrawals_mask.setImageResource(R.drawable.wallet_img_guide_zfb);
            tv_withdrawals_mask.setTag(RECORD_ALIPAY);
        } else {
            tv_withdrawals_mask.setImageResource(R.drawable.wallet_img_guide_yhk);
            tv_withdrawals_mask.setTag(RECORD_BANK);
        }
    }

    /**
     * @return
     * @see 是否是商户提现
     */
    private boolean isShanghu() {
        return withdrawalsType == 1;
    }

    /**
     * @see 初始化view
     */
    private void initView() {
        topbar = findViewById(R.id.topbar);
        // The back icon shares viewOnClick, where its id closes the screen.
        topbar.setLeftImgVListener(viewOnClick);
        topbar.setTitle("余额提现");
        topbar.getTv_right().setText("说明");
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The 说明 text opens the wallet web activity with the cash-out help URL and a flag
                // marking entry from another screen.
                bundle.putString("llpay_key_wallet_url", UrlContainer.getOldCashOutH5Url());
                bundle.putBoolean("llpay_key_to_wallet_from_other", true);
                Intent intent = new Intent(WithdrawalsActivity.this, LLPayWalletActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rb_alipay = findViewById(R.id.rb_alipay);
        rb_bank = findViewById(R.id.rb_bank);
        tvRate = findViewById(R.id.tv_rate);
        pwdLayout = findViewById(R.id.pwdLayout);
        // The payment password row is shown for every withdrawal type.
        pwdLayout.setVisibility(View.VISIBLE);
        rg_withdrawals_type = findViewById(R.id.rg_withdrawals_type);
        tv_name = findViewById(R.id.tv_name);
        tv_tip = findViewById(R.id.tv_tip);
        tv_withdrawals = findViewById(R.id.tv_withdrawals);
        tv_withdrawals.setOnClickListener(viewOnClick);
        et_name = findViewById(R.id.et_name);
        // When a saved Alipay account is shown, backspace empties the whole field at once and
        // drops the saved value, because the masked text cannot be edited one character at a time;
        // returning true consumes the key. With no saved account, the key passes through to normal
        // editing.
        et_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isKeyCodeDel = false;
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (chooseAli != null && chooseAli.isChoosed) {
                        et_name.setText("");
                        chooseAli.isChoosed = false;
                        chooseAli.value = "";
                        isKeyCodeDel = true;
                    }
                }
                return isKeyCodeDel;
            }
        });
        et_money = findViewById(R.id.et_money);
        et_password = findViewById(R.id.et_password);
        et_password.setHint("请输入支付密码");
        layout_zfb_name = findViewById(R.id.layout_zfb_name);
        et_zfb_name = findViewById(R.id.et_zfb_name);
        iv_record = findViewById(R.id.iv_record);
        tv_withdrawals_mask = findViewById(R.id.tv_withdrawals_mask);
        ll_content = findViewById(R.id.ll_content);
        layout_bank = findViewById(R.id.layout_bank);
        ll_bank = findViewById(R.id.ll_bank);
        tv_choose_bank = findViewById(R.id.tv_choose_bank);
        tv_choose_city = findViewById(R.id.tv_choose_city);
        et_bank_account = findViewById(R.id.et_bank_account);
        et_bank_number = findViewById(R.id.et_bank_number);
        tv_choose_bank.setOnClickListener(viewOnClick);
        tv_choose_city.setOnClickListener(viewOnClick);
        iv_record.setOnClickListener(viewOnClick);
        ll_content.setOnClickListener(viewOnClick);

        // While a saved card is shown masked, any touch on the card field opens the edit
        // confirmation and is consumed, so the masked text cannot be edited in place.
        et_bank_number.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (chooseBank != null && chooseBank.isChoosed) {
                    createBankDialog();
                    return true;
                }
                return false;
            }
        });
        // Same guard for a saved Alipay account in et_name.
        et_name.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (chooseAli != null && chooseAli.isChoosed) {
                    createAliDialog();
                    return true;
                }
                return false;
            }
        });

        // Each tab change sets type to 1 for Alipay, 2 for WeChat or 3 for bank card, then calls
        // changeType, which also clears every input.
        rg_withdrawals_type
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_alipay) {
                            type = 1;
                            changeType();
                        } else if (checkedId == R.id.rb_wechat) {
                            type = 2;
                            changeType();
                        } else if (checkedId == R.id.rb_bank) {
                            type = 3;
                            changeType();
                        }
                    }
                });

        // Attaches the money watcher to the amount field; the submit handler still checks the
        // amount format and the 50000 cap on its own.
        MoneyDoubleTextWatcher moneyTextWatcher = new MoneyDoubleTextWatcher(et_money, 1E08, 1.0, true, new MoneyDoubleTextWatcher.IChangeListener() {

            @Override
            public void onTextChanged(String text) {
                if (!TextUtils.isEmpty(text)) {
                    Double.parseDouble(text);
                }
            }
        });
        et_money.addTextChangedListener(moneyTextWatcher);
    }

    @Override
    protected void onDestroy() {
        // Dismisses both edit dialogs so they do not outlive the window, and unregisters the SMS
        // receiver registered in onStart; nulling the field marks it as no longer registered.
        super.onDestroy();
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
            myDialog = null;
        }
        if (aliDialog != null) {
            if (aliDialog.isShowing()) {
                aliDialog.dismiss();
            }
            aliDialog = null;
        }
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
            mSMSBroadcastReceiver = null;
        }
    }

    /**
     * Builds the bank-card edit dialog on first use and reuses it afterwards. Confirming empties
     * the card field and the saved choice, so the next submit sends whatever card number is typed
     * next; the other bank fields keep their values.
     */
    private void createBankDialog() {
        if (myDialog == null) {
            View v_dlg = LayoutInflater.from(this).inflate(R.layout.dialog_tv,
                    null);
            TextView tv_tishi = (TextView) v_dlg.findViewById(R.id.tv_tishi);
            tv_tishi.setText("编辑银行卡号，原来的卡号将被清空，其他信息保持不变，你确定要编辑银行卡号吗？");
            myDialog = DialogUtil.createOkCancleDialog1(v_dlg,
                    WithdrawalsActivity.this, true, "提示", "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            et_bank_number.setText("");
                            chooseBank.isChoosed = false;
                            chooseBank.value = "";
                            myDialog.dismiss();
                        }
                    });
        }
        if (!myDialog.isShowing()) {
            myDialog.show();
        }
    }

    /**
     * Builds the Alipay edit dialog on first use. Confirming empties et_name and the saved
     * account, so a newly typed account is sent instead.
     */
    private void createAliDialog() {
        if (aliDialog == null) {
            View v_dlg = LayoutInflater.from(this).inflate(R.layout.dialog_tv,
                    null);
            TextView tv_tishi = (TextView) v_dlg.findViewById(R.id.tv_tishi);
            tv_tishi.setText("编辑支付宝账号，原来的支付宝账号将被清空，其他信息保持不变，你确定要编辑支付宝账号吗？");
            aliDialog = DialogUtil.createOkCancleDialog1(v_dlg,
                    WithdrawalsActivity.this, true, "提示", "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            et_name.setText("");
                            chooseAli.isChoosed = false;
                            chooseAli.value = "";
                            aliDialog.dismiss();
                        }
                    });
        }
        if (!aliDialog.isShowing()) {
            aliDialog.show();
        }
    }

    /**
     * Shows the rows for the selected type. Alipay shows the payee-name row, bank card shows the
     * bank rows, and WeChat hides both and asks only for a payee name. For Alipay and bank card it
     * also swaps the record icon and may show that type's guide overlay.
     */
    private void changeType() {
        if (type == 1) {// 支付宝账号
            ll_bank.setVisibility(View.GONE);
            layout_bank.setVisibility(View.GONE);
            layout_zfb_name.setVisibility(View.VISIBLE);
            tv_name.setText("支付宝账号");
            et_name.setHint("请输入支付宝账号");
            iv_record.setImageResource(R.drawable.wallet_button_zfb_icon);
            showAlipayMask();
        } else if (type == 2) {// 微信账号
            ll_bank.setVisibility(View.GONE);
            layout_bank.setVisibility(View.GONE);
            layout_zfb_name.setVisibility(View.GONE);
            tv_name.setText("收款人姓名");
            et_name.setHint("请输入收款人姓名");
        } else if (type == 3) {// 银行卡号
            ll_bank.setVisibility(View.VISIBLE);
            layout_bank.setVisibility(View.VISIBLE);
            layout_zfb_name.setVisibility(View.GONE);
            tv_name.setText("收款人姓名");
            et_name.setHint("请输入收款人姓名");
            iv_record.setImageResource(R.drawable.wallet_button_yhk_icon);
            showBankMask();
        }
        // Every switch, including the first call from onCreate, empties all fields and drops any
        // saved choice, so values entered for one type cannot be sent with another.
        et_name.setText("");
        et_zfb_name.setText("");
        et_money.setText("");
        et_password.setText("");
        tv_choose_bank.setText("");
        tv_choose_city.setText("");
        et_bank_account.setText("");
        et_bank_number.setText("");
        if (chooseAli != null) {
            chooseAli.isChoosed = false;
            chooseAli.value = "";
        }
        if (chooseBank != null) {
            chooseBank.isChoosed = false;
            chooseBank.value = "";
        }
    }

    @Subscriber(tag = "withdrawal_choose_alipay")
    public void setChoosedAlipayData(AlipayData.Data alipayData) {
        rb_alipay.setChecked(true);
        rb_bank.setChecked(false);
        if (!AppTools.isEmpty(alipayData.getAccount())) {
            // The full account is kept in chooseAli; only the display text below goes into
            // et_name. A phone number or email is masked through AppTools, and any other account
            // is shown as is.
            if (chooseAli != null) {
                chooseAli.isChoosed = true;
                chooseAli.value = alipayData.getAccount();
            }
            String account;
            if (AppTools.checkPhoneNum(alipayData.getAccount())) {//是否为手机号码
                account = AppTools.getHidePhone(alipayData.getAccount());
            } else if (AppTools.isEmail(alipayData.getAccount())) {
                account = AppTools.getHideEmail2(alipayData.getAccount());
            } else {
                account = alipayData.getAccount();
            }
            et_name.setText(account);
        }
        if (!AppTools.isEmpty(alipayData.getCreditName())) {
            et_zfb_name.setText(alipayData.getCreditName());
        }
        et_money.requestFocus();//重置焦点
    }

    @Subscriber(tag = "withdrawal_choose_bank")
    public void setChoosedBankData(BankData.Data bankData) {
        rb_alipay.setChecked(false);
        rb_bank.setChecked(true);
        if (!AppTools.isEmpty(bankData.getCreditName())) {
            et_name.setText(bankData.getCreditName());
        }
        if (!AppTools.isEmpty(bankData.getBankName())) {
            tv_choose_bank.setText(bankData.getBankName());
        }
        if (!AppTools.isEmpty(bankData.getProviceCity())) {
            tv_choose_city.setText(bankData.getProviceCity());
        }
        if (!AppTools.isEmpty(bankData.getKaihuhang())) {
            et_bank_account.setText(bankData.getKaihuhang());
        }
        if (!AppTools.isEmpty(bankData.getBankCardNumber())) {
            if (chooseBank != null) {
                chooseBank.isChoosed = true;
                chooseBank.value = bankData.getBankCardNumber();
            }
            String bankCardNumber;
            // Numbers longer than 12 characters show the first 6 and last 4 with *** between them;
            // for example, 6222021234567890 becomes 622202***7890. Shorter numbers are shown
            // whole. The 13-character masked text still passes the 11-character minimum checked on
            // submit.
            if (bankData.getBankCardNumber().length() > 12) {
                bankCardNumber = bankData.getBankCardNumber().substring(0, 6) + "***" + bankData.getBankCardNumber().substring(bankData.getBankCardNumber().length() - 4);
            } else {
                bankCardNumber = bankData.getBankCardNumber();
            }
            et_bank_number.setText(bankCardNumber);
        }
        et_money.requestFocus();//重置焦点
    }

    /**
     * SMS verification dialog for the merchant's second round; it is built once and reused.
     */
    private Dialog phoneVerificationDialog;

    private void showPhoneVerificationDialog() {
        // Opens nothing unless the phone is non-empty and passes AppTools.checkPhoneNum; otherwise
        // it shows a toast and returns.
        if (AppTools.isEmpty(phone)) {
            AppTools.showToast(this, "手机号为空!");
            return;
        }
        if (!AppTools.checkPhoneNum(phone)) {
            AppTools.showToast(this, "手机号码类型不合法!");
            return;
        }
        // Hides the middle digits; for example, 13812345678 becomes 138****5678.
        final String phone_format = phone.substring(0, 3) + "****" + phone.substring(7);
        // The first call inflates the dialog and wires its listeners; later calls only reset the
        // code field and the resend label.
        if (phoneVerificationDialog == null) {
            View dlg = getLayoutInflater().inflate(
                    R.layout.dialog_phoneverification, null);
            TextView tv_msg = (TextView) dlg.findViewById(R.id.tv_textContent);
            tv_msg.setText("输入账号绑定手机" + phone_format + "接收到的短信验证码");
            et_codeContent = (EditText) dlg.findViewById(R.id.et_codeContent);
            tv_verification_code = dlg.findViewById(R.id.tv_verification_code);
            tv_verification_code.setOnClickListener(viewOnClick);
            Button[] btnArr = new Button[1];
            phoneVerificationDialog = DialogUtil.createOkCancleDialog(dlg,
                    this, "二次验证，验证绑定手机", "取消", "确定",
                    viewOnClick, viewOnClick, btnArr);
            verificationDialogSure = btnArr[0];
            verificationDialogSure.setTextColor(getResources().getColor(R.color.black3));
            verificationDialogSure.setClickable(false);
            // Back on the dialog is handled like cancel: the password is cleared, the countdown
            // stopped and the label reset, so the next submit starts again from the password
            // round.
            phoneVerificationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        et_password.setText("");
                        if (countDownTimerTask != null) {
                            countDownTimerTask.cancel();
                        }
                        tv_verification_code.setText("获取验证码");
                        phoneVerificationDialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // Enables the confirm button only while the code field has text.
            et_codeContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        verificationDialogSure.setClickable(true);
                        verificationDialogSure.setTextColor(getResources().getColor(R.color.dialog_bg_blue));
                    } else {
                        verificationDialogSure.setClickable(false);
                        verificationDialogSure.setTextColor(getResources().getColor(R.color.black3));
                    }
                }
            });
        } else {
            et_codeContent.setText("");
            tv_verification_code.setText("获取验证码");
        }
        // Each opening sends a new SMS, except a reopening after the server rejected the code
        // (isCodeError), where the user can retype the code already received. The flag is cleared
        // either way.
        if (!isCodeError) {
            sendPhoneCode();
        }
        isCodeError = false;
        phoneVerificationDialog.show();
    }

    private View pwdLayout;
    private CountDownTimerTask countDownTimerTask;

    /**
     * Asks the server to send the withdrawal SMS code to the bound phone. The resend label stays
     * unclickable until the request fails or is refused; on code 0, a CountDownTimerTask drives
     * the label instead.
     */
    private void sendPhoneCode() {
        showLoadingDialog(true);
        tv_verification_code.setClickable(false);
        String params = "";
        // The sign input joins a fixed prefix, an empty field, SMS type 8, the phone and the login
        // token with '|', then hashes the result with MD5. The same type and token also go into
        // the JSON body.
        String code = "YOUR_SIGN_KEY||" + 8 + "|" + phone + "|" + RoyalApplication.getInstance().getLoginToken();
        String signs = MD5.getInstance().getMD5String(code);
        try {
            JSONObject obj = new JSONObject();
            obj.put("storeid", "");
            obj.put("phone", phone);
            obj.put("type", "8");
            obj.put("sign", signs);
            obj.put("usertoken", RoyalApplication.getInstance().getLoginToken());
            params = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> paramsMap = new HashMap<>();
        // The JSON body is RSA-encrypted with the public key and sent as the single reqJson form
        // field, as in toWithdrawals. If building the JSON failed, params is still the empty
        // string.
        paramsMap.put("reqJson", RSACoder.encryptByPublicKey(params));
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getWithdrawalsUrl() + "sendDrawscashSms.do", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadingDialog(false);
                showToast(getString(R.string.connect_to_the_network_error));
                tv_verification_code.setClickable(true);
            }

            @Override
            public void onResponse(String response) {
                showLoadingDialog(false);
                String message = "";
                try {
                    JSONObject obj = new JSONObject(response);
                    message = obj.optString("message");
                    String code = obj.optString("code");
                    // The server message is shown whether or not the send succeeded.
                    showToast("" + message);
                    if (code.equals("0")) {
                        countDownTimerTask = new CountDownTimerTask(WithdrawalsActivity.this, tv_verification_code);
                        countDownTimerTask.start();
                    } else {
                        tv_verification_code.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tv_verification_code.setClickable(true);
                }
            }
        }, paramsMap);
    }

    /**
     * One listener serves the back icon, the overlay, the record icon, the bank and region
     * pickers, the submit button, both SMS-dialog buttons and the resend label, told apart by view
     * id.
     */
    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == topbar.getIv_left().getId()) {
                finish();
            }
            int viewId = view.getId();
            if (viewId == R.id.ll_content) {//点击关闭提现交易记录蒙板
                ll_content.setVisibility(View.GONE);
                // The tag set in showMask decides which flag is stored; a missing tag or the bank
                // tag marks the bank guide as seen.
                String tag = (String) tv_withdrawals_mask.getTag();
                if (!AppTools.isEmpty(tag) && tag.equals(RECORD_ALIPAY)) {
                    SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_alipay", true);
                } else {
                    SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_bank", true);
                }
            } else if (viewId == R.id.iv_record) {
                // Opens the withdrawal records for the current customer kind and the selected
                // type.
                Intent intent = new Intent(WithdrawalsActivity.this, WithdrawalRecordActivity.class);
                intent.putExtra("withdrawalsType", withdrawalsType);
                intent.putExtra("type", type);
                startActivity(intent);
            } else if (viewId == R.id.tv_choose_bank) {
                ActivityJumpManager.toChoseBankActivity(WithdrawalsActivity.this, requestCode_chooseBank);
            } else if (viewId == R.id.tv_choose_city) {
                selAddr();
            } else if (viewId == R.id.tv_withdrawals) {
                // Submit checks run in order and stop at the first failure with a toast: account
                // or name, amount present, money format, then the cap. An amount above 50000 is
                // refused, while 50000 itself passes.
                if (AppTools.isEmptyString(et_name.getText().toString())) {
                    AppTools.showToast(getApplicationContext(),
                            "账号/姓名不能为空");
                    return;
                }
                if (AppTools.isEmptyString(et_money.getText().toString())) {
                    AppTools.showToast(getApplicationContext(), "提现金额不能为空");
                    return;
                } else if (!AppTools.isMoney(et_money.getText().toString())) {
                    AppTools.showToast(getApplicationContext(), "请填写正确的金额");
                    return;
                } else if (Double.parseDouble(et_money.getText().toString()) > 50000) {
                    AppTools.showToast(getApplicationContext(), "每笔限额50000元");
                    return;
                }
                // Alipay also needs the payee name; bank card needs the bank, region, branch and a
                // card field of at least 11 characters. WeChat has no extra checks.
                if (type == 1) {
                    if (AppTools.isEmptyString(et_zfb_name.getText().toString())) {
                        AppTools.showToast(getApplicationContext(), "收款人姓名不能为空");
                        return;
                    }
                } else if (type == 3) {
                    if (AppTools.isEmptyString(tv_choose_bank.getText()
                            .toString())) {
                        AppTools.showToast(getApplicationContext(), "银行名称不能为空");
                        return;
                    }
                    if (AppTools.isEmptyString(tv_choose_city.getText()
                            .toString())) {
                        AppTools.showToast(getApplicationContext(), "开户地区不能为空");
                        return;
                    }
                    if (AppTools.isEmptyString(et_bank_account.getText()
                            .toString())) {
                        AppTools.showToast(getApplicationContext(), "开户行不能为空");
                        return;
                    }
                    if (AppTools.isEmptyString(et_bank_number.getText()
                            .toString())) {
                        AppTools.showToast(getApplicationContext(),
                                "银行卡卡号不能为空");
                        return;
                    }
                    // This measures the displayed text, so a saved card shown masked is judged by
                    // its masked length.
                    if (et_bank_number.getText().toString().length() < 11) {
                        AppTools.showToast(getApplicationContext(), "银行卡卡号位数必须大于10位");
                        return;
                    }
                }
                if (AppTools.isEmptyString(et_password.getText().toString())) {
                    AppTools.showToast(getApplicationContext(), "支付密码不能为空");
                    return;
                }
                // Both branches submit the same password. For a merchant, checkPas is set first,
                // so this request only checks the password, and success opens the SMS dialog
                // instead of finishing.
                if (isShanghu()) {
                    checkPas = true;
                    toWithdrawals(et_password.getText().toString());
                } else {
                    toWithdrawals(et_password.getText().toString());
                }
            } else if (viewId == R.id.dialog_ensure_button_sure) {
                // SMS dialog confirm: repeats the withdrawal with checkPas now false, so the
                // request builders add the typed code as validateNum. The password field still
                // holds the password from the first round.
                phoneVerificationDialog.dismiss();
                toWithdrawals(et_password.getText().toString());
                if (countDownTimerTask != null) {
                    countDownTimerTask.cancel();
                }
                tv_verification_code.setText("获取验证码");
            } else if (viewId == R.id.dialog_ensure_button_cancel) {
                // Cancelling drops the password, so the whole merchant flow has to start again.
                phoneVerificationDialog.dismiss();
                et_password.setText("");
                if (countDownTimerTask != null) {
                    countDownTimerTask.cancel();
                }
                tv_verification_code.setText("获取验证码");
            } else if (viewId == R.id.tv_verification_code) {
                // The resend label requests a new code; sendPhoneCode keeps it disabled while that
                // request is in flight.
                sendPhoneCode();
            }
        }
    };
    /**
     * 验证码是否错误
     */
    private boolean isCodeError = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the bank chooser that carries data is applied; the chosen name is
        // stored and displayed, and the request later reads it from tv_choose_bank.
        if (resultCode == RESULT_OK && requestCode == requestCode_chooseBank
                && data != null) {
            bankName = data.getStringExtra("bankName");
            tv_choose_bank.setText(bankName);
        }

    }

    private AddrSelDialog addrSelDlg;

    /**
     * Opens a new address picker each time; the picked address text becomes the region sent as
     * provinceCity.
     */
    private void selAddr() {
        addrSelDlg = new AddrSelDialog(this, R.style.Translucent_NoTitle,
                new AddrSelDialog.IselAddr() {

                    @Override
                    public void getAddr(AddrInfo info) {
                        tv_choose_city.setText(info.addr);
                    }
                });
        addrSelDlg.show();
    }

    /**
     * Keys used as the overlay tag in showMask and compared in the overlay click handler.
     */
    public static final String RECORD_ALIPAY = "record_alipay";
    public static final String RECORD_BANK = "record_bank";

    //获取提现订单与提现tip
    private void getTradenoAndTip(final AgainTradeNoCallBack callBack) {
        // Fetches the trade number and the tip text shown under the form. The callback hears about
        // a network failure or a success; a malformed response reaches neither and leaves tradeno
        // unchanged. Every call in this class passes null.
        showLoadingDialog(true);
        final HashMap<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getWithdrawalsUrl() + "drawscashParams.do", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadingDialog(false);
                showToast(getString(R.string.connect_to_the_network_error));
                if (callBack != null) {
                    callBack.againTradeFaild();
                }
            }

            @Override
            public void onResponse(String response) {
                showLoadingDialog(false);
                try {
                    JSONObject object = new JSONObject(response);
                    // optString returns an empty string when the field is missing, and that empty
                    // value then replaces any earlier tradeno.
                    tradeno = object.optString("tradeno");
                    tv_tip.setText(object.optString("tip"));
                    if (callBack != null) {
                        callBack.againTradeNoOK();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    private void toWithdrawals(String password) {
        // Signs and posts one withdrawal attempt. The MD5 sign covers a fixed prefix, the user id
        // (blank for merchants), tradeno and the trimmed amount joined by '|'; the body builders
        // read the same fields right afterwards.
        showLoadingDialog(true);
        String usertoken = AppTools.getLoginId();
        if (withdrawalsType == 1) {
            usertoken = "";
        }
        String sign = MD5.getInstance().getMD5String(
                "YOUR_SIGN_KEY|" + usertoken + "|" + tradeno
                        + "|" + et_money.getText().toString().trim());

        String params = "";
        // The body comes from the builder for the current type. Any other type leaves it empty,
        // and a builder returns null if its JSON cannot be built.
        if (type == 1) {
            params = getAlipayReq(sign, password);
        } else if (type == 2) {
            params = getWechatReq(sign, password);
        } else if (type == 3) {
            params = getBankReq(sign, password);
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("reqJson", RSACoder.encryptByPublicKey(params));
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getWithdrawalsUrl() + "drawscash.do", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadingDialog(false);
                showToast(getString(R.string.connect_to_the_network_error));
                et_password.setText("");
            }

            @Override
            public void onResponse(String response) {
                showLoadingDialog(false);
                String message = "";
                try {
                    JSONObject obj = new JSONObject(response);
                    message = obj.optString("message");
                    String code = obj.optString("code");
                    // Code 0 in the merchant password round opens the SMS dialog and keeps this
                    // screen open. Any other success marks the withdrawal records for reload,
                    // tells the wallet to refresh through EventBus and closes with RESULT_OK.
                    if ("0".equals(code)) {
                        if (checkPas) {
                            checkPas = false;
                            showPhoneVerificationDialog();
                        } else {
                            // Type 1 marks the Alipay records for reload; every other type, WeChat
                            // included, marks the bank records.
                            if (type == 1) {
                                if (chooseAli != null && chooseAli.isChoosed) {
                                    updateAliCache(chooseAli.value);
                                } else {
                                    updateAliCache(AppTools.toTrim(et_name.getText().toString()));
                                }
                            } else {
                                if (chooseBank != null && chooseBank.isChoosed) {
                                    updateBankCache(chooseBank.value);
                                } else {
                                    updateBankCache(et_bank_number.getText().toString().trim());
                                }
                            }
                            showToast("" + message);
                            EventBus.getDefault().post("", "tag_refresh_wallet");
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        // On failure, tradeno is refreshed before any retry. A merchant whose SMS
                        // round was rejected with code 4 gets the dialog back without a new SMS
                        // and keeps the password; every other failure clears the password.
                        if (isShanghu()) {
                            showToast("" + message);
                            getTradenoAndTip(null);
                            if (!checkPas && "4".equals(code)) {
                                isCodeError = true;
                                showPhoneVerificationDialog();
                            } else {
                                et_password.setText("");
                            }
                        } else {
                            showToast("" + message);
                            getTradenoAndTip(null);
                            et_password.setText("");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    et_password.setText("");
                }
            }
        }, paramsMap);
    }

    /**
     * Sets the preference flag that marks the Alipay record list for reload, with separate keys
     * for merchants and consumers.
     */
    private void updateAliCache(String account) {
        //标记支付宝提现记录需要更新
        if (withdrawalsType == 1) {
            SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_ali_store_to_update", true);
        } else {
            SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_ali_to_update", true);
        }
    }

    /**
     * Same as updateAliCache, for the bank-card record list.
     */
    private void updateBankCache(String account) {
        //标记银行卡提现记录需要更新
        if (withdrawalsType == 1) {
            SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_bank_store_to_update", true);
        } else {
            SystemWithDrawSharedPrefer.getInstance().setBoolean("withdrawal_record_bank_to_update", true);
        }
    }

    /**
     * Builds the bank-card body: user id (blank for merchants), sign, MD5 of the password,
     * tradeno, customer kind as type, tab as dtid, the amount and the bank fields. A saved card
     * sends its full number from chooseBank rather than the masked text.
     */
    private String getBankReq(String sign, String password) {
        String params = "";
        String usertoken = AppTools.getLoginId();
        try {
            JSONObject obj = new JSONObject();
            if (withdrawalsType == 1) {
                usertoken = "";
            }
            obj.put("userid", usertoken);
            obj.put("sign", sign);
            obj.put("pas", MD5.getInstance().getMD5String(password));
            obj.put("tradeno", tradeno);
            obj.put("type", withdrawalsType);
            obj.put("dtid", type);
            obj.put("money", et_money.getText().toString().trim());
            obj.put("provinceCity", tv_choose_city.getText().toString().trim());
            obj.put("bankName", tv_choose_bank.getText().toString().trim());
            obj.put("kaihuhang", et_bank_account.getText().toString().trim());
            obj.put("creditName", et_name.getText().toString().trim());
            if (chooseBank != null && chooseBank.isChoosed) {
                obj.put("bankCardNumber", chooseBank.value);
            } else {
                obj.put("bankCardNumber", et_bank_number.getText().toString().trim());
            }
            obj.put("version", Constants_Register.VersionCode + "");
            obj.put("usertoken", RoyalApplication.getInstance().getLoginToken());
            obj.put("checkPas", checkPas);
            // validateNum is added only for merchants, once the SMS dialog exists and the password
            // round is over.
            if (isShanghu() && et_codeContent != null && !checkPas) {
                obj.put("validateNum", et_codeContent.getText().toString().trim());
            }
            params = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }
        return params;
    }

    /**
     * WeChat body: the same common fields as the bank body, with only the payee name added from
     * et_name.
     */
    private String getWechatReq(String sign, String password) {
        String params = "";
        String usertoken = AppTools.getLoginId();
        try {
            JSONObject obj = new JSONObject();
            if (withdrawalsType == 1) {
                usertoken = "";
            }
            obj.put("userid", usertoken);
            obj.put("sign", sign);
            obj.put("pas", MD5.getInstance().getMD5String(password));
            obj.put("tradeno", tradeno);
            obj.put("type", withdrawalsType);
            obj.put("dtid", type);
            obj.put("money", et_money.getText().toString().trim());
            obj.put("creditName", et_name.getText().toString().trim());
            obj.put("version", Constants_Register.VersionCode + "");
            obj.put("usertoken", RoyalApplication.getInstance().getLoginToken());
            obj.put("checkPas", checkPas);
            if (isShanghu() && et_codeContent != null && !checkPas) {
                obj.put("validateNum", et_codeContent.getText().toString().trim());
            }
            params = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return params;
    }

    /**
     * Alipay body: account is the saved full account when one is chosen, otherwise the trimmed
     * typed text; creditName comes from the separate payee-name field.
     */
    private String getAlipayReq(String sign, String password) {
        String params = "";
        String usertoken = AppTools.getLoginId();
        try {
            JSONObject obj = new JSONObject();
            if (withdrawalsType == 1) {
                usertoken = "";
            }
            obj.put("userid", usertoken);
            obj.put("sign", sign);
            obj.put("pas", MD5.getInstance().getMD5String(password));
            obj.put("tradeno", tradeno);
            obj.put("type", withdrawalsType);
            obj.put("dtid", type);
            if (chooseAli != null && chooseAli.isChoosed) {
                obj.put("account", chooseAli.value);
            } else {
                obj.put("account", AppTools.toTrim(et_name.getText().toString()));
            }
            obj.put("money", et_money.getText().toString().trim());
            obj.put("creditName", AppTools.toTrim(et_zfb_name.getText().toString()));
            obj.put("version", Constants_Register.VersionCode + "");
            obj.put("usertoken", RoyalApplication.getInstance().getLoginToken());
            obj.put("checkPas", checkPas);
            if (isShanghu() && et_codeContent != null && !checkPas) {
                obj.put("validateNum", et_codeContent.getText().toString().trim());
            }
            params = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }
        return params;
    }

    /**
     * Holds a saved account chosen elsewhere. isChoosed marks that the field shows a masked
     * display, and value holds the full number to send. The outer class reads and writes the
     * fields directly rather than through the accessors.
     */
    public static class ChooseRecord {
        private boolean isChoosed;
        private String value;

        public boolean isChoosed() {
            return isChoosed;
        }

        public void setChoosed(boolean isChoosed) {
            this.isChoosed = isChoosed;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Callback for getTradenoAndTip: the OK method runs after tradeno and the tip are set, and the
     * failure method runs on a network error.
     */
    public interface AgainTradeNoCallBack {
        void againTradeNoOK();

        void againTradeFaild();

    }

    /**
     * Registered in onStart and unregistered in onDestroy.
     */
    private SMSBroadcastReceiver mSMSBroadcastReceiver;

    @Override
    public void onStart() {
        // Registers the SMS receiver on every start; initSmsReader first unregisters any earlier
        // one, so a repeated onStart leaves a single receiver.
        super.onStart();
        //注册广播接收
        initSmsReader();
    }


    /**
     * 注册短信广播接收器，自动填入验证码
     */
    private void initSmsReader() {
        // A receiver left from an earlier onStart is removed before a new one is made.
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
        }
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcastReceiver, intentFilter);
        // Each received message text is copied into the code field, once the verification dialog
        // has created that field.
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                if (et_codeContent != null)
                    et_codeContent.setText(message);
            }
        });//监听验证码广播
    }


}
