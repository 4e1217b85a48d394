/*
 * Runs one money-transfer screen: it reads the recipient and the balance from the launching
 * Intent, checks the typed amount, and sends a transfer request signed with the MD5 of a pay
 * password. doTransfer is the single entry point, and the Next button, the pay-password dialog,
 * the confirm dialogs and the SMS dialog all call it again. Server error codes go through onFail,
 * which sets dialogType and opens a dialog. The shared dialog button ids go through onClick to
 * dialogLeftButton or dialogRightButton, which switch on dialogType. On success it posts a
 * wallet-refresh event, opens the bill detail screen and finishes.
 */
package com.normelin.ui.activities.personals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.beans.personals.UserMoneyDoTransferBody;
import com.normelin.models.requests.personals.UserMoneyDoTransferInfoRequest;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.mine.WalletFindPwdActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.register.CountDownTimerTask;
import com.normelin.royal.storemoney.StoreBillDetailActivity;
import com.normelin.royal.task.GetMessageTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.dialog.PayDialog;
import com.elsabex.dialog.PayDialog.PayFinishCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.response.BaseMetaResponse;

import org.simple.eventbus.EventBus;

/**
 * Acts as the click listener for its own views and for the dialog buttons it builds, so onClick
 * must route each id that DialogUtil assigns.
 */
public class PersonalMoneyDoTransferActivity extends BaseActivity implements OnClickListener {
    private EditText et_moneyContent;
    /**
     * A TextView, not an EditText, that holds the plain pay password returned by PayDialog;
     * doTransfer reads it and hashes it before sending.
     */
    private TextView tv_passContent;
    private LinearLayout ll_password;
    private LoadingDialog loading = null;
    // 对话框
    private Dialog textDialong;
    private TextView textContent;
    private Button textDialogSure;
    private Button textDialogCancle;
    private Dialog phoneVerificationDialog;
    private TextView verificationContent;
    private EditText et_codeContent;
    private Button verificationDialogSure;
    private TextView tv_verification_code;
    /**
     * Only one countdown runs at a time; sendPhoneCode cancels the previous one before starting a
     * new one, and closing the SMS dialog or destroying the activity cancels it.
     */
    private CountDownTimerTask countDownTimerTask;
    /**
     * Once true, doTransfer skips the unverified-recipient warning. Nothing in this class sets it
     * back to false, so it stays true until the activity ends.
     */
    private boolean isAgainConfire = false;
    /**
     * Selects how the shared dialog buttons and the dismiss listener behave: 0 wrong password, 1
     * password recovery, 2 balance too low, 3 SMS verification, 4 unverified-recipient
     * confirmation.
     */
    private int dialogType = -1;// 对话框类型
    private String target_type = "";
    private String account = "";
    private String tradeno = "";
    private String title = "";
    private String logo = "";
    private String name = "";
    private String account_name = "";
    private String target_account_id = "";
    private String phone = "";
    private String money = "";
    /**
     * The balance passed in as a string; doTransfer parses it with Double.parseDouble and compares
     * it with the amount.
     */
    private String remain = "";// 余额
    private String randkey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getData must run before initView, because initView builds the title from the title
        // field; setViewData needs both the fields and the views that were looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_money_do_transfer);
        getData();
        initView();
        setViewData();
    }

    /**
     * Any extra may be null. The code compares them as "2".equals(target_type) and checks remain
     * with TextUtils.isEmpty, so a missing value does not throw at those points.
     */
    private void getData() {
        target_type = getIntent().getStringExtra("target_type");
        account = getIntent().getStringExtra("account");
        tradeno = getIntent().getStringExtra("tradeno");
        randkey = getIntent().getStringExtra("randkey");

        title = getIntent().getStringExtra("title");
        logo = getIntent().getStringExtra("logo");
        name = getIntent().getStringExtra("name");
        account_name = getIntent().getStringExtra("account_name");
        target_account_id = getIntent().getStringExtra("target_account_id");
        remain = getIntent().getStringExtra("remain");
        // Taken from the application rather than the Intent; showPhoneVerificationDialog masks it
        // and sendPhoneCode sends the code to it.
        phone = ConsumerApplication.getUserPhone();

    }

    private void initView() {
        setTitle("转账至" + title);
        et_moneyContent = (EditText) findViewById(R.id.et_moneyContent);
        tv_passContent = (TextView) findViewById(R.id.et_passContent);
        ll_password = (LinearLayout) findViewById(R.id.ll_password);

        findViewById(R.id.iv_clearMoney).setOnClickListener(this);
        findViewById(R.id.iv_clearPass).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // Next starts disabled; afterTextChanged enables it once the amount field is not empty.
        findViewById(R.id.tv_next).setClickable(false);
        et_moneyContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Limits the amount to two decimals. For example "12.345" has its dot at index 2,
                // so the cut point is 5, which is less than 6, and the text becomes "12.34". That
                // setText runs this watcher again, but 5 is not less than 5, so it stops there.
                String temp = s.toString();
                if (temp.contains(".")) {
                    int posDot = temp.indexOf(".");
                    int lenght = posDot + 3;
                    if (lenght < temp.length()) {
                        temp = temp.substring(0, lenght);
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
                // Any non-empty text, even one that is not a valid number, enables Next;
                // doTransfer checks the amount itself with AppTools.isMoney.
                if (s.length() > 0) {
                    findViewById(R.id.iv_clearMoney).setVisibility(View.VISIBLE);
                    setNextClickable(true);
                } else {
                    findViewById(R.id.iv_clearMoney).setVisibility(View.GONE);
                    setNextClickable(false);
                }
            }
        });
        tv_passContent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPayDialog();
            }
        });
        et_moneyContent.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Pads the amount to two decimals when the field loses focus, so the user sees the
                // value that will be sent.
                if (!hasFocus) {
                    setMoneyStatus();
                }

            }
        });
        // The loading dialog cannot be cancelled, so the user cannot leave it while a request is
        // running; the request callbacks dismiss it.
        loading = new LoadingDialog(this, null);
        loading.setCancelable(false);
    }

    private void showPayDialog() {
        // A non-empty password goes straight back into doTransfer, so one tap on Next can lead to
        // amount checks, the password prompt and then the request. An empty result only hides the
        // password row.
        PayDialog.getIntance().showPayDialog(this, new PayFinishCallBack() {

            @Override
            public void payfinish(String password) {
                PayDialog.getIntance().dismissDilog();
                tv_passContent.setText(password);
                if (password.length() > 0) {
                    ll_password.setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_clearPass).setVisibility(View.VISIBLE);
                    doTransfer();
                } else {
                    ll_password.setVisibility(View.GONE);
                    findViewById(R.id.iv_clearPass).setVisibility(View.GONE);
                }

            }

            @Override
            public void payCancel() {

            }
        });
    }

    /**
     * The errorId given to the image options depends on target_type; types other than "2" and "3"
     * keep the default of 7.
     */
    private void setViewData() {
        if (logo != null) {
            ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
            int errorId = 7;
            if ("2".equals(target_type)) {
                errorId = 10;
            } else if ("3".equals(target_type)) {
                errorId = 11;
            }
            ImageLoader.getInstance().displayImage(logo, iv_head, ImageLoaderConfig.initDisplayOptions(errorId));
        }
        String tempName = name;
        // A missing merchant or enterprise name is replaced by a placeholder label. For any other
        // target_type the name stays empty. doTransfer treats an empty name as "not verified".
        if (AppTools.isEmptyString(tempName)) {
            if ("2".equals(target_type)) {
                tempName = "未认证商户";
            } else if ("3".equals(target_type)) {
                tempName = "未认证企业";
            }
        }
        ((TextView) findViewById(R.id.tv_store_name)).setText(tempName);
        ((TextView) findViewById(R.id.tv_user_name)).setText(account_name);
    }

    @Override
    public void onClick(View v) {
        // Routes the ids of this screen and of both dialogs. The two ensure-button ids are shared,
        // so what they do depends on the current dialogType.
        int id = v.getId();
        if (id == R.id.iv_clearMoney) {
            et_moneyContent.setText("");
        } else if (id == R.id.iv_clearPass) {
            tv_passContent.setText("");
            ll_password.setVisibility(View.GONE);
        } else if (id == R.id.tv_next) {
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
     * 提示弹出框
     */
    private void showTextDialog(String text) {
        // The text dialog is built once and reused. Later calls only change its text, alignment
        // and button labels.
        if (textDialong == null) {
            textContent = new TextView(this);
            textContent.setText("为保证资金账户安全，请设置资金账户支付密码（非账户登录密码）。");
            int padding = AppTools.dip2px(this, 10);
            textContent.setPadding(padding, padding, padding, padding);
            textContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textContent.setTextColor(getResources().getColor(R.color.textcolor));
            Button[] btnSureCancle = new Button[2];
            // DialogUtil fills btnSureCancle; element 0 becomes textDialogSure and element 1
            // becomes textDialogCancle.
            textDialong = DialogUtil.createOkCancleNoTitleDialog(textContent, this, "返回", "去设置", this, this, btnSureCancle);
            textDialogSure = btnSureCancle[0];
            textDialogCancle = btnSureCancle[1];
            textDialong.setOnDismissListener(myOnDismiss);
        }

        textContent.setText(text);
        String btnTextSure = "";
        String btnTextCancle = "";
        // There is no case 3 here, because the SMS step uses its own dialog. Any type without a
        // case leaves both button labels empty.
        switch (dialogType) {
            case 0:// 忘记密码
                textContent.setGravity(Gravity.LEFT);
                btnTextCancle = "忘记密码";
                btnTextSure = "重新输入";
                break;
            case 1:// 找回密码
                textContent.setGravity(Gravity.LEFT);
                btnTextCancle = "找回密码";
                btnTextSure = "取消";
                break;
            case 2:// 余额不足
                textContent.setGravity(Gravity.CENTER);
                btnTextCancle = "充值";
                btnTextSure = "确定";
                break;

            case 4://转账企业支付时
                textContent.setGravity(Gravity.LEFT);
                btnTextCancle = "再看看";
                btnTextSure = "确认";
                break;
            default:
                break;
        }
        textDialogSure.setText(btnTextSure);
        textDialogCancle.setText(btnTextCancle);
        textDialong.show();

    }

    /**
     * 短信验证弹出框
     */
    private void showPhoneVerificationDialog() {
        // Sets dialogType before the dialog appears, so its buttons and dismiss listener follow
        // the SMS branch.
        dialogType = 3;// 短信验证
        // Shows only the first three digits and the digits from index 7 onward, with "****" in
        // between. substring(7) needs the phone to have at least seven characters.
        String tempPhone = (phone.substring(0, 3) + "****" + phone.substring(7));
        if (phoneVerificationDialog == null) {
            View contentView = getLayoutInflater().inflate(R.layout.dialog_phoneverification, null);
            verificationContent = (TextView) contentView.findViewById(R.id.tv_textContent);
            verificationContent.setText("输入账号绑定手机" + tempPhone + "接收到的短信验证码");
            et_codeContent = (EditText) contentView.findViewById(R.id.et_codeContent);
            tv_verification_code = (TextView) contentView.findViewById(R.id.tv_verification_code);
            tv_verification_code.setOnClickListener(this);
            // Only one button is wanted back here, the confirm button, which starts greyed out and
            // cannot be clicked.
            Button[] btnSureCancle = new Button[1];
            phoneVerificationDialog = DialogUtil.createOkCancleDialog(contentView, this, "二次验证，验证绑定手机", "取消", "确定", this, this,
                    btnSureCancle);
            verificationDialogSure = btnSureCancle[0];
            verificationDialogSure.setTextColor(getResources().getColor(R.color.black3));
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
                    // The confirm button turns blue and becomes clickable only when the code has
                    // four or more characters.
                    if (s.length() > 3) {
                        verificationDialogSure.setClickable(true);
                        verificationDialogSure.setTextColor(getResources().getColor(R.color.dialog_bg_blue));
                    } else {
                        verificationDialogSure.setClickable(false);
                        verificationDialogSure.setTextColor(getResources().getColor(R.color.black3));
                    }
                }
            });
        } else {
            verificationContent.setText("输入账号绑定手机" + tempPhone + "接收到的短信验证码");
            // On reuse, resets the prompt and the "get code" label that the countdown may have
            // changed.
            tv_verification_code.setText("获取验证码");
        }

        // Opening the dialog always asks for a new code right away.
        sendPhoneCode();
        phoneVerificationDialog.show();
    }

    /**
     * Types 0 and 1 open the wallet password recovery screen without closing the text dialog;
     * types 3 and 4 just close their dialog; type 2 does nothing here.
     */
    private void dialogLeftButton() {
        switch (dialogType) {
            case 0:// 忘记密码
            case 1:// 找回密码
                startActivity(new Intent(this, WalletFindPwdActivity.class));
                break;

            case 3:// 短信验证
                if (phoneVerificationDialog != null) {
                    phoneVerificationDialog.dismiss();
                }
                break;
            case 4:
                if (textDialong != null) {
                    textDialong.dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Types 3 and 4 retry the transfer with isAgainConfire set. For type 3, doTransfer then reads
     * the typed code from et_codeContent. Type 0 closes the dialog and asks for the password
     * again.
     */
    private void dialogRightButton() {
        switch (dialogType) {
            case 0:// 忘记密码
                if (textDialong != null) {
                    textDialong.dismiss();
                }
                showPayDialog();
                break;

            case 1:// 找回密码
            case 2:// 余额不足
                if (textDialong != null) {
                    textDialong.dismiss();
                }
                break;

            case 3:// 短信验证
                isAgainConfire = true;
                doTransfer();
                break;
            case 4:
                isAgainConfire = true;
                doTransfer();
                if (textDialong != null) {
                    textDialong.dismiss();
                }
                break;
            default:
                break;
        }

    }

    private void sendPhoneCode() {
        GetMessageTask getMessageTask = new GetMessageTask();
        // Sends the code request to the user's phone. The second argument, 12, is passed through
        // to GetMessageTask as it stands.
        getMessageTask.send(phone, 12);
        getMessageTask.setSendPhoneMsgCallBack(new GetMessageTask.SendPhoneMsgCallBack() {

            @Override
            public void success(BaseMetaResponse response) {
                // Ignores the result if the activity is already finishing, so no toast or
                // countdown starts on a dead screen.
                if (response == null || isFinishing()) {
                    return;
                }
                AppTools.showToast(getApplicationContext(), response.meta.desc);
                if (response.isSuccess()) {
                    if (countDownTimerTask != null) {
                        countDownTimerTask.cancel();
                    }
                    countDownTimerTask = new CountDownTimerTask(PersonalMoneyDoTransferActivity.this, tv_verification_code);
                    countDownTimerTask.start();
                }
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * 转账请求
     */
    private void doTransfer() {
        // Normalises the field first, so "12" is sent as "12.00" and "12.5" as "12.50".
        setMoneyStatus();
        money = et_moneyContent.getText().toString().trim();
        String moneyTemp = money;
        if (!AppTools.isMoney(moneyTemp)) {
            AppTools.showToast(this, "请填写正确的金额");
            return;
        }
        // 如果对象是企业或商户且未认证。（谨防欺诈）
        if (!isAgainConfire && (("2").equals(target_type) || "3".equals(target_type)) && AppTools.isEmptyString(name)) {
            dialogType = 4;
            String temp = "商户";
            if ("3".equals(target_type)) {
                temp = "企业";
            }
            showTextDialog("你转账的" + temp + "账户还未认证" + temp + "信息，请务必核实情况，以免造成资金损失。");
            return;
        }

        // 进行余额的判断
        try {
            if (TextUtils.isEmpty(money)) {
                ToastUtil.show("请输入转账金额");
            } else if (TextUtils.isEmpty(remain)) {
                ToastUtil.show("获取余额错误");
            } else {
                // A value that cannot be parsed throws NumberFormatException, and the catch below
                // shows a generic toast. A balance of "50" with an amount of "80.00" goes to
                // onFail(212), just like the server's balance-too-low code.
                double result = Double.parseDouble(remain);
                double current = Double.parseDouble(money);

                if (result < current) {
                    onFail(212, "余额不足");
                    return;
                }

                // Zero or a negative amount is refused only after the balance check; for example
                // "0.00" against any non-negative balance ends here.
                if (current <= 0) {
                    ToastUtil.show("金额必须大于0");
                    return;
                }
            }

        } catch (Exception e) {
            ToastUtil.show("数据错误");
            return;
        }

        String password = tv_passContent.getText().toString();
        // With no password yet, the pay dialog's callback runs doTransfer again once a password is
        // entered.
        if (TextUtils.isEmpty(password)) {
            showPayDialog();
            return;
        }
        String md5Password = MD5.getInstance().getMD5String(password);
        String code = "";
        // The code field exists only after the SMS dialog has been built; before that an empty
        // code is sent.
        if (et_codeContent != null) {
            code = et_codeContent.getText().toString().trim();

        }
        loading.show();
        UserMoneyDoTransferInfoRequest.request(target_type, account, tradeno, target_account_id, money, md5Password, code,randkey,
                new UserMoneyDoTransferInfoRequest.Callback() {

                    @Override
                    public void onError(int meta_code, String errorMessage) {
                        // Both callbacks return early when the activity is finishing, so they
                        // never touch views or start screens after that point.
                        if (isFinishing()) {
                            return;
                        }
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                        // 除了错误码的情况
                        if (meta_code <= 0) {
                            ToastUtil.show(errorMessage);
                        } else {
                            onFail(meta_code, errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(UserMoneyDoTransferBody body) {
                        if (isFinishing()) {
                            return;
                        }
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                        // message不为空的时候Toast
                        if (!TextUtils.isEmpty(body.getMessage())) {
                            ToastUtil.show(body.getMessage());
                        }

                        // Posts an empty string with the tag "tag_refresh_wallet" so that
                        // subscribers can reload the wallet before this screen closes.
                        EventBus.getDefault().post("", "tag_refresh_wallet");
                        Intent intent = new Intent(PersonalMoneyDoTransferActivity.this, StoreBillDetailActivity.class);
                        intent.putExtra("money",body.getMoney());
                        intent.putExtra("rname",body.getRname());
                        intent.putExtra("name",body.getName());
                        intent.putExtra("trade_time",body.getTrade_time());
                        intent.putExtra("tradeno",body.getTradeno());
                        intent.putExtra("payway",body.getPayway());
                        intent.putExtra("receviename",body.getReceviename());
                        intent.putExtra("phone",body.getPhone());
                        intent.putExtra("recevie_roletype",body.getRecevie_roletype());
                        intent.putExtra("isTransfer",true);
                        startActivity(intent);
                        if (phoneVerificationDialog != null) {
                            phoneVerificationDialog.dismiss();
                        }
                        finish();
                    }
                });
    }

    /**
     * Codes 213, 214 and 212 show the text dialog and close the SMS dialog. Code 206 keeps
     * dialogType at 3 and shows the SMS dialog again with an error prompt. Code 205 opens the SMS
     * step. Any other code only shows a toast.
     */
    private void onFail(int code, String errorMessage) {

        switch (code) {
            case 213:// 密码错误
                dialogType = 0;
                showTextDialog(errorMessage);
                if (phoneVerificationDialog != null) {
                    phoneVerificationDialog.dismiss();
                }
                break;
            case 214:// 找回密码
                dialogType = 1;
                showTextDialog(errorMessage);
                if (phoneVerificationDialog != null) {
                    phoneVerificationDialog.dismiss();
                }
                break;
            case 212:// 余额不足
                dialogType = 2;
                showTextDialog(errorMessage);
                if (phoneVerificationDialog != null) {
                    phoneVerificationDialog.dismiss();
                }
                break;
            case 206:// 验证码错误
                ToastUtil.show("验证码错误");
                if (verificationContent != null) {
                    verificationContent.setText("验证失败，请确认验证码是否正确！");
                }
                if (phoneVerificationDialog != null && !phoneVerificationDialog.isShowing()) {
                    phoneVerificationDialog.show();
                }

                break;
            case 205:// 未进行二次验证
                showPhoneVerificationDialog();
                break;
            default:
                AppTools.showToast(this, errorMessage);
                break;
        }

    }

    /**
     * Next is a TextView; the colour only shows its state, and setClickable is what actually
     * blocks or allows taps.
     */
    private void setNextClickable(boolean enable) {
        TextView tv_next = (TextView) findViewById(R.id.tv_next);
        if (enable) {
            tv_next.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_next.setTextColor(Color.parseColor("#ee8484"));
        }
        tv_next.setClickable(enable);
    }

    /**
     * Pads to two decimals: "12." becomes "12.00" (the part from the dot has length 1), "12.5"
     * becomes "12.50", "12" becomes "12.00". Longer fractions are set back unchanged, and an empty
     * field is left alone.
     */
    private void setMoneyStatus() {// 改变输入框的金额状态
        String money = et_moneyContent.getText().toString().trim();
        if ("".equals(money)) {
            return;
        }
        String endString = "";
        int posDot = money.indexOf(".");
        if (posDot >= 0) {
            int pos = money.substring(posDot).length();
            switch (pos) {
                case 1:
                    endString = "00";
                    break;
                case 2:
                    endString = "0";
                    break;

                default:
                    break;
            }
            et_moneyContent.setText(money + endString);
        } else {
            et_moneyContent.setText(money + ".00");
        }
    }

    /**
     * One listener shared by both dialogs, which branches on dialogType at the moment of
     * dismissal. The password is cleared only if the dialog has not been shown again by then. Type
     * 4 is not handled, so closing the unverified-recipient warning keeps the password.
     */
    private OnDismissListener myOnDismiss = new OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            switch (dialogType) {
                case 0:
                case 1:
                case 2:
                    if (!textDialong.isShowing()) {
                        tv_passContent.setText("");
                        ll_password.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (!phoneVerificationDialog.isShowing()) {
                        tv_passContent.setText("");
                        ll_password.setVisibility(View.GONE);
                    }
                    // Closing the SMS dialog also stops the countdown and clears the typed code,
                    // so the next attempt starts fresh.
                    if (countDownTimerTask != null) {
                        countDownTimerTask.cancel();
                    }
                    if (et_codeContent != null) {
                        et_codeContent.setText("");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it stops changing tv_verification_code once the activity is
        // gone.
        if (countDownTimerTask != null) {
            countDownTimerTask.cancel();
            countDownTimerTask = null;
        }
    }
}
