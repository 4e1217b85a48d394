/*
 * Runs a multi-step phone registration screen: the user enters a phone number, proves it with an
 * SMS code or an invite code, then sets a password and is registered and signed in. The layout's
 * four page panels are switched by displayCurrentPage, which also records currentStatus so back()
 * knows which page is showing. Each step makes an asynchronous ApiManager call and moves on only
 * from its success callback. The fields phone, identifyCode, inviteCode and registerType are set
 * by earlier steps and read by later ones. onClickToGetIdentifyCode or onClickToUseInviteCode must
 * therefore set phone before any SMS, invite or register request uses it.
 */
package com.solveren.consumer.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.common.DataHelper;
import com.normelin.models.managers.NavigationManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.service.impl.AccountServiceImpl;
import com.normelin.royal.shares.beans.ShareLoginSuccess;
import com.normelin.royal.tools.AppTools;
import com.solveren.api.ApiManager;
import com.solveren.api.base.BaseCallback;
import com.solveren.bean.login.LoginResponse;
import com.solveren.bean.register.CheckInviteCodeResponse;
import com.solveren.bean.register.CheckPhoneResponse;
import com.solveren.bean.register.CheckSmsCaptchaResponse;
import com.solveren.bean.register.GetSmsCaptchaResponse;
import com.solveren.consumer.CountDownTimerTask;
import com.solveren.consumer.GraphicVerificationCodeDialog;
import com.solveren.consumer.R;
import com.solveren.consumer.main.MainActivity;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.dialog.MBaseSimpleDialog;
import com.solveren.utils.Md5Util;
import com.solveren.utils.RegexUtils;
import com.solveren.utils.StringUtils;
import com.solveren.views.MBaseEditTextView;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.utils.rules.StringRules;

import org.simple.eventbus.EventBus;

/**
 * Builds its UI in onMBaseCreate rather than onCreate. The fields below hold view references bound
 * once in initView, plus the values collected across the registration steps.
 */
public class RegisterActivity extends ConsumerActivity {

    private ImageView mIvBack;
    private TextView mTvStatus;
    private TextView tv_context;
    private TextView mTvAgreement;

    /**
     * Views of the phone-entry page. mTvGetIdentifyCode is enabled only while the phone field has
     * text.
     */
    private LinearLayout mLlInputPhone;
    private MBaseEditTextView mEdtPhoneNumber;
    private TextView mTvGetIdentifyCode;
    private TextView mTvInviteCode;

    /**
     * Views of the SMS-code page. mTvIdentifyResend and mTvIdentifyStatus are handed to
     * CountDownTimerTask, which drives the resend countdown on them.
     */
    private LinearLayout mLlIdentifyCode;
    private MBaseEditTextView mEdtIdentifyCode;
    private TextView mTvIdentifyPhone;
    private TextView mTvIdentifyResend;
    private TextView mTvIdentifyStatus;
    /**
     * Views of the invite-code page, shown only on the path that starts from
     * onClickToUseInviteCode.
     */
    private LinearLayout mLlInvitePager;
    private MBaseEditTextView mEdtInviteCode;

    /**
     * Views of the password page, the last step on both paths.
     */
    private LinearLayout mLlSetPassword;
    private MBaseEditTextView mEdtInputPassword;
    private MBaseEditTextView mEdtInputPasswordAgain;
    /**
     * Replaced on every successful SMS send and cancelled in onDestroy, so at most one countdown
     * updates the resend views.
     */
    private CountDownTimerTask countDownTimerTask;
    /**
     * Kept so that a new image-captcha request can dismiss the previous dialog, and so that a
     * later needCheck of "0" can close it once the SMS is sent.
     */
    private GraphicVerificationCodeDialog graphicVerificationCodeDialog;
    /**
     * Trimmed password entries captured in onClickToRegister. Only pwd is sent, and it is passed
     * through Md5Util first.
     */
    private String pwd, nextPwd;
    private String identifyCode;
    /**
     * Taken from the phone field when the get-code or invite-code button is pressed, then reused
     * by every later request. Editing the field afterwards has no effect until one of those
     * buttons is pressed again.
     */
    private String phone;
    private String inviteCode;
    /**
     * Selects the register call: 1 after SMS verification (userRegister), 2 after invite-code
     * verification (inviteRegister). It starts at 1, so registration without any invite check goes
     * through userRegister.
     */
    private int registerType = 1;
    /**
     * Local account store that insertAccount uses to record the phone after a successful
     * registration.
     */
    private AccountServiceImpl accountService;

    /**
     * 页面状态 用户进入的是输入手机号 0 输入手机号 1 输入手机收到的验证码 2 输入邀请码 3 设置密码
     */
    public enum EnumStatus {
        INPUT_PHONE, // 输入手机号
        INPUT_IDENTIFY, // 输入手机号收到的验证码
        INPUT_INVITE_CODE, // 输入邀请码
        INPUT_PASSWORD, // 设置密码
    }

    /**
     * The page now shown. Only displayCurrentPage changes it, and back() branches on it.
     */
    private EnumStatus currentStatus = EnumStatus.INPUT_PHONE;
    /**
     * False until the first SMS is sent during this pass. The resend analytics event therefore
     * fires only from the second send onward; back() resets it to false.
     */
    private boolean clickAgain = false;

    /**
     * Opens this screen from any activity with an explicit intent that carries no extras.
     */
    public static void intentInto(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up every view by id.
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates this activity's views after the activity is
        // destroyed.
        if (countDownTimerTask != null) {
            countDownTimerTask.cancel();
        }
        super.onDestroy();
    }

    /**
     * Creates the account service, binds all views, wires the two policy links, the phone watcher
     * and the back button, then shows the phone page. Must run once, after setContentView.
     */
    private void initView() {
        accountService = new AccountServiceImpl();
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvAgreement = (TextView) findViewById(R.id.tv_agreement);
        // Opens the service agreement in AppLoadHtmlActivity, passing its URL and a fixed title as
        // the "web_url" and "title" extras.
        mTvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String serviceAgreement = UrlContainer.getServiceAgreement();
                Intent intent = new Intent(RegisterActivity.this, AppLoadHtmlActivity.class);
                intent.putExtra("web_url", serviceAgreement);
                intent.putExtra("title", "我连网用户服务协议");
                startActivity(intent);

            }
        });
        tv_context = (TextView) findViewById(R.id.tv_context);
        // Same pattern for the privacy policy link, using the protocol URL from UrlContainer.
        tv_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String protocol = UrlContainer.getProtocol();
                Intent intent = new Intent(RegisterActivity.this, AppLoadHtmlActivity.class);
                intent.putExtra("web_url", protocol);
                intent.putExtra("title", "我连网隐私政策");
                startActivity(intent);

            }
        });


        mTvGetIdentifyCode = (TextView) findViewById(R.id.tv_get_identify_code);
        mLlInputPhone = (LinearLayout) findViewById(R.id.ll_input_phone);
        mEdtPhoneNumber = (MBaseEditTextView) findViewById(R.id.edt_phoneNumber);
        mTvInviteCode = (TextView) findViewById(R.id.tv_invite_code);

        mLlIdentifyCode = (LinearLayout) findViewById(R.id.ll_identify_code);
        mEdtIdentifyCode = (MBaseEditTextView) findViewById(R.id.edt_identify_code);
        mTvIdentifyPhone = (TextView) findViewById(R.id.tv_identify_phone);
        mTvIdentifyResend = (TextView) findViewById(R.id.tv_identify_resend);
        mTvIdentifyStatus = (TextView) findViewById(R.id.tv_identify_status);

        mLlInvitePager = (LinearLayout) findViewById(R.id.ll_invite_pager);
        mEdtInviteCode = (MBaseEditTextView) findViewById(R.id.edt_invite_code);

        mLlSetPassword = (LinearLayout) findViewById(R.id.ll_set_password);
        mEdtInputPassword = (MBaseEditTextView) findViewById(R.id.edt_input_password);
        mEdtInputPasswordAgain = (MBaseEditTextView) findViewById(R.id.edt_input_password_again);

        // Re-evaluates the get-code button after each edit, so clearing the field disables it
        // again.
        mEdtPhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                mTvGetIdentifyCode.setEnabled(isVerifyLogin());
            }
        });

        // Sets the starting state, since the watcher only runs on later edits.
        mTvGetIdentifyCode.setEnabled(isVerifyLogin());

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Forces the phone page, so exactly one panel is visible whatever visibility the layout
        // declares.
        displayCurrentPage(EnumStatus.INPUT_PHONE);

    }

    /**
     * 返回事件
     */
    private void back() {
        // Every later page returns straight to phone entry, not to the previous step. Both code
        // fields and clickAgain are cleared, so the next send counts as a first send. The phone
        // field, the stored phone and the password fields are left as they are. Only from the
        // phone page does back close the activity.
        switch (currentStatus) {
            case INPUT_PASSWORD:
                displayCurrentPage(EnumStatus.INPUT_PHONE);
                mEdtIdentifyCode.setMBaseEditText("");
                mEdtInviteCode.setMBaseEditText("");
                clickAgain = false;
                break;
            case INPUT_INVITE_CODE:
            case INPUT_IDENTIFY:
                displayCurrentPage(EnumStatus.INPUT_PHONE);
                mEdtIdentifyCode.setMBaseEditText("");
                mEdtInviteCode.setMBaseEditText("");
                clickAgain = false;
                break;
            case INPUT_PHONE:
                finish();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through back() and consumes it, so the system does not
        // close the activity while an inner step is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据状态来显示对应的画面
     *
     * @param status {@link EnumStatus}
     */
    private void displayCurrentPage(EnumStatus status) {
        // Hides all four panels first, so the switch below leaves exactly one visible.
        mLlInputPhone.setVisibility(View.GONE);
        mLlIdentifyCode.setVisibility(View.GONE);
        mLlInvitePager.setVisibility(View.GONE);
        mLlSetPassword.setVisibility(View.GONE);
        // Each case also sets the header title to match the page.
        switch (status) {
            case INPUT_PASSWORD: // 输入密码
                currentStatus = EnumStatus.INPUT_PASSWORD;
                mTvStatus.setText("设置新密码");
                mLlSetPassword.setVisibility(View.VISIBLE);
                break;
            case INPUT_INVITE_CODE: // 输入邀请码
                currentStatus = EnumStatus.INPUT_INVITE_CODE;
                mTvStatus.setText("输入邀请码");
                mLlInvitePager.setVisibility(View.VISIBLE);
                break;
            case INPUT_IDENTIFY: // 输入验证码
                currentStatus = EnumStatus.INPUT_IDENTIFY;
                mTvStatus.setText("输入验证码");
                mLlIdentifyCode.setVisibility(View.VISIBLE);
                break;
            case INPUT_PHONE: // 输入手机号
                currentStatus = EnumStatus.INPUT_PHONE;
                mTvStatus.setText("快速注册");
                mLlInputPhone.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 点击重新发送验证码
     *
     * @param view
     */
    public void onClickToReSend(View view) {
        // Resends with no image code. If the server again asks for an image check, getSmsCaptcha
        // opens the captcha dialog.
        getSmsCaptcha(null);
    }

    /**
     * 完成注册
     *
     * @param view
     */
    public void onClickToRegister(View view) {


        // Both entries must be non-empty, contain no Chinese or special characters, be 6 to 20
        // characters after trimming, and match. For example, "abc12" fails on length 5, while
        // "abc123" in both fields passes and starts registration.
        pwd = mEdtInputPassword.getMBaseEditText().toString().trim();
        nextPwd = mEdtInputPasswordAgain.getMBaseEditText().toString().trim();

        if (StringUtils.isEmpty(pwd)) {
            showSnackbarOnHead("请输入密码！");
            return;
        }
        // A failed format or length check shows its message and falls through the else chain
        // without calling any register method.
        if (StringRules.checkChinese(pwd) || StringRules.isSpecialChar(pwd)) {
            showSnackbarOnHead("密码请输入字母或数字");
        } else {
            if (pwd.length() < 6 || pwd.length() > 20) {
                showSnackbarOnHead("密码字符长度为6-20位字符");
            } else {

                if (StringUtils.isEmpty(nextPwd)) {
                    showSnackbarOnHead("请再次输入密码！");
                    return;
                }
                if (StringRules.checkChinese(nextPwd) || StringRules.isSpecialChar(nextPwd)) {
                    showSnackbarOnHead("密码请输入字母或数字");
                } else {
                    if (nextPwd.length() < 6 || nextPwd.length() > 20) {
                        showSnackbarOnHead("密码字符长度为6-20位字符");
                    } else {
                        if (pwd.equals(nextPwd)) {
                            // registerType picks the request. OpenDialog runs as soon as the
                            // request is sent, so the dialog appears while the request is still in
                            // flight.
                            if (registerType == 1) {
                                userRegister();
                                OpenDialog();
                            } else {
                                inviteRegister();
                                OpenDialog();
                            }
                        } else {
                            showSnackbarOnHead("填写的密码不一致");
                        }
                    }
                }
            }
        }
    }

    /**
     * 直接注册
     */
    private void userRegister() {

        // Referrer ids are read from settings, defaulting to "0", and reset to "0" after a
        // successful registration, so a stored referrer applies to only one registration.
        String refereeStorId = SystemSettingSharedPrefer.getInstance().getString("refereeStorId", "0");
        String refereeUserId = SystemSettingSharedPrefer.getInstance().getString("refereeUserId", "0");

        // The password goes out as Md5Util's MD5 string, not as typed.
        ApiManager.userRegist(
                Md5Util.getInstance().getMD5String(pwd), phone, refereeStorId, refereeUserId, new BaseCallback<LoginResponse>() {

                    @Override
                    public void onSuccess(LoginResponse response) {
                        // All success steps require a success flag and a body. A response lacking
                        // either leaves the screen unchanged and shows no message.
                        if (response.isSuccess() && response.body != null) {
                            TalkingDataManager.onEvent("B0003");    //注册成功
                            SystemSettingSharedPrefer.getInstance().setString("refereeStorId", "0");
                            SystemSettingSharedPrefer.getInstance().setString("refereeUserId", "0");
                            // Token and user id are stored only when non-empty, so a blank field
                            // in the response keeps any earlier value.
                            if (!StringUtils.isEmptyString(response.body.token)) {
                                ConsumerApplication.setToken(response.body.token);
                            }
                            if (!StringUtils.isEmptyString(response.body.userId)) {
                                ConsumerApplication.setUserId(response.body.userId);
                            }

                            // 插入账号
                            insertAccount(phone);
                            // Builds the shared user info from the same response after
                            // insertAccount has used the newly set user id.
                            RoyalApplication.getInstance().setUserInfoBean(DataHelper.loginResponse2userInfoBean(response));
                            startLoginService();

                            // Requests location only when getUserId_2 returns a non-empty id.
                            if (!StringUtils.isEmptyString(ConsumerApplication.getUserId_2())) {
                                NavigationManager.requestLocation(RegisterActivity.this);
                            }
                            // Notifies subscribers of the share-login tag that a login has
                            // completed.
                            EventBus.getDefault().post(new ShareLoginSuccess(), "tag_share_login_success");

                            // Opens the main screen on its "mine" position and closes this screen,
                            // so back does not return to registration.
                            MainActivity.intentInto(RegisterActivity.this, MainActivity.INTENT_PARAM_POSITION_MINE_VALUE);
                            finish();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Shows the server's message and leaves the entered passwords in place for
                        // a retry.
                        showSnackbarOnHead(message);
                        TalkingDataManager.onEvent("B0004");    //注册失败
                    }
                });
    }


    /**
     * Records the phone as a local account only when getUserId_2 is non-empty and not "0". An
     * existing row for the same phone is deleted first, so the store keeps one row per phone,
     * saved with AppTools' login id and an empty third value.
     */
    public void insertAccount(String phone) {

        if (!StringUtils.isEmptyString(ConsumerApplication.getUserId_2()) && !"0".equals(ConsumerApplication.getUserId_2())) {
            if (accountService.queryAccount(phone)) {
                accountService.deleteAccount(phone);
            }
            accountService.insertAccount(AppTools.getLoginId(), phone, "");
        }
    }
    /**
     * Runs the same success steps as userRegister but sends the invite code instead of referrer
     * ids and leaves the stored referrer ids untouched. It runs those steps on every onSuccess
     * call, reading response.body directly.
     */
    private void inviteRegister() {

        ApiManager.registerForInviteCode(inviteCode, Md5Util.getInstance().getMD5String(pwd), phone, new BaseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {

                TalkingDataManager.onEvent("B0003");    //注册成功

                if (!StringUtils.isEmptyString(response.body.token)) {
                    ConsumerApplication.setToken(response.body.token);
                }
                if (!StringUtils.isEmptyString(response.body.userId)) {
                    ConsumerApplication.setUserId(response.body.userId);
                }

                insertAccount(phone);

                RoyalApplication.getInstance().setUserInfoBean(DataHelper.loginResponse2userInfoBean(response));

                startLoginService();

                if (!StringUtils.isEmptyString(ConsumerApplication.getUserId_2())) {
                    NavigationManager.requestLocation(RegisterActivity.this);
                }
                EventBus.getDefault().post(new ShareLoginSuccess(), "tag_share_login_success");

                MainActivity.intentInto(RegisterActivity.this, MainActivity.INTENT_PARAM_POSITION_MINE_VALUE);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                showSnackbarOnHead(message);
                TalkingDataManager.onEvent("B0004");    //注册失败
            }
        });
    }

    /**
     * 开启聊天服务
     */
    private void startLoginService() {
        // Starts the chat service at once, then 400 ms later sends the "broadCastCache" broadcast
        // with type 0 and posts an empty event under "bus_request_navigation".
        IntentUtil.startChatService(this);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent mintent = new Intent();
                mintent.setAction("broadCastCache");
                mintent.putExtra("type", 0);
                sendBroadcast(mintent);
                EventBus.getDefault().post("", "bus_request_navigation");

            }
        }, 400);//毫秒
    }

    /**
     * 下一步
     *
     * @param view
     */
    public void onClickToNext(View view) {
        // Checks the typed SMS code against the stored phone with type "1". Only a success
        // response moves to the password page, and it sets registerType to 1 so onClickToRegister
        // calls userRegister.
        identifyCode = mEdtIdentifyCode.getMBaseEditText().toString().trim();
        if (StringUtils.isEmpty(identifyCode)) {
            showSnackbarOnHead("请输入验证码！");
            return;
        }
        ApiManager.checkSmsCaptcha(identifyCode, phone, "1", new BaseCallback<CheckSmsCaptchaResponse>() {
            @Override
            public void onSuccess(CheckSmsCaptchaResponse response) {
                if (response.isSuccess()) {
                    registerType = 1;
                    displayCurrentPage(EnumStatus.INPUT_PASSWORD);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Maps error codes to fixed messages: 400 means bad parameters, 403 an expired SMS
                // code, 405 a wrong SMS code. Any other code shows the server's message.
                if (code == 400) {
                    showSnackbarOnHead("参数错误");
                } else if (code == 403) {
                    showSnackbarOnHead("短信验证码已超时！");
                } else if (code == 405) {
                    showSnackbarOnHead("短信验证码错误");
                } else {
                    showSnackbarOnHead(message);
                }
            }
        });
    }

    /**
     * Inflates layout_open into an AlertDialog. tv_refuse opens LoginActivity and then dismisses
     * the dialog; tv_delete only dismisses it. The view and dialog are created on each call.
     */
    private void OpenDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_open, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        TextView tvRefuse = view.findViewById(R.id.tv_refuse);
        TextView tvDelete = view.findViewById(R.id.tv_delete);
        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 下一步 验证邀请码
     *
     * @param view
     */
    public void onClickToUseInviteCode(View view) {

        // Validates the phone in two stages: empty first, then the exact-mobile check, each with
        // its own message. The value is stored in phone before the check request is made.
        phone = mEdtPhoneNumber.getMBaseEditText().toString().trim();
        if (StringUtils.isEmptyString(phone)) {
            showSnackbarOnHead("请输入手机号码");
            return;
        } else if (!RegexUtils.isMobileExact(phone)) {
            showSnackbarOnHead("手机号码输入有误，请重新检查");
            return;
        }
        // A successful check means the number is not yet registered, and the flow moves to the
        // invite page. Code 400 means already registered and offers login, 401 asks for an
        // account, and anything else shows the server text.
        ApiManager.checkPhone(phone, new BaseCallback<CheckPhoneResponse>() {
            @Override
            public void onSuccess(CheckPhoneResponse response) {
                if (response.isSuccess()) {
                    displayCurrentPage(EnumStatus.INPUT_INVITE_CODE);
                    TalkingDataManager.onEvent("B0005");    //跳转到验证邀请码
                }
            }

            @Override
            public void onError(int code, String message) {
                if (code == 400) {
                    showIsRegisterDialog();
                } else if (code == 401) {
                    showSnackbarOnHead("请输入账号！");
                } else {
                    showSnackbarOnHead(message);
                }
            }
        });
    }

    /**
     * 下一步
     *
     * @param view
     */
    public void onClickToNextInvite(View view) {
        // Uses the phone stored at the invite step together with the trimmed invite code. An empty
        // code is refused locally without a request.
        inviteCode = mEdtInviteCode.getMBaseEditText().toString().trim();
        if (StringUtils.isEmpty(inviteCode)) {
            showSnackbarOnHead("请输入邀请码！");
            return;
        }

        ApiManager.checkInviteCode(inviteCode, phone, new BaseCallback<CheckInviteCodeResponse>() {
            @Override
            public void onSuccess(CheckInviteCodeResponse response) {
                if (response.isSuccess()) {
                    displayCurrentPage(EnumStatus.INPUT_PASSWORD);
                    // registerType is set to 2 in the same callback as the page switch, before the
                    // user can press register on the password page.
                    registerType = 2;
                    TalkingDataManager.onEvent("B0006");    //验证邀请码成功
                }
            }

            @Override
            public void onError(int code, String message) {
                // 403 shows a request error, 405 offers the already-registered dialog, 1060002
                // says the code does not exist, and 1060003 says the code was closed. The failure
                // analytics event is recorded for every error code.
                if (code == 403) {
                    showSnackbarOnHead("请求异常");
                } else if (code == 405) {
                    showIsRegisterDialog();
                } else if (code == 1060002) {
                    showSnackbarOnHead("该邀请码信息不存在");
                } else if (code == 1060003) {
                    showSnackbarOnHead("该邀请码已经被关闭，请联系提供者");
                } else {
                    showSnackbarOnHead(message);
                }
                TalkingDataManager.onEvent("B0007");    //验证邀请码失败
            }
        });


    }

    /**
     * 获取验证码之前的处理
     */
    private void getPhoneCode(final String phone) {

        // Builds a new image-captcha dialog on each call, first dismissing any dialog still
        // showing, so that only one is on screen.
        if (graphicVerificationCodeDialog != null && graphicVerificationCodeDialog.isShowing()) {
            graphicVerificationCodeDialog.dismiss();
        }
        graphicVerificationCodeDialog = new GraphicVerificationCodeDialog(this);
        graphicVerificationCodeDialog.setTitle("输入验证码");
        graphicVerificationCodeDialog.setLeftBtnText("取消");
        graphicVerificationCodeDialog.setRightBtnText("确定");
        graphicVerificationCodeDialog.setOnMBaseSimpleDialogClickListener(new GraphicVerificationCodeDialog.OnVerifiactionDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(EditText et, View view, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(EditText et, View view, Dialog dialog) {
                // Confirm sends the typed image code back through getSmsCaptcha. An empty entry
                // shows a prompt and sends nothing.
                if (et != null) {
                    String code = et.getText().toString();
                    if (StringUtils.isEmpty(code)) {
                        showSnackbarOnHead("请输入安全验证码");
                    } else {
                        getSmsCaptcha(code);
                    }
                }
            }

            @Override
            public void mbaseSimpleDialogRefreshClick() {
                // Refresh reloads the image for the same type "1" and phone, with no listener.
                graphicVerificationCodeDialog.getImageCode("1", phone, null);
            }
        });

        // Shows the dialog before the image request. The isOpen callback below calls show again on
        // the same dialog.
        if (graphicVerificationCodeDialog != null) {
            graphicVerificationCodeDialog.show();

        }
        graphicVerificationCodeDialog.getImageCode("1", phone, new GraphicVerificationCodeDialog.OpenImageVerificationListener() {
            @Override
            public void isOpen() {
                graphicVerificationCodeDialog.show();

            }

            @Override
            public void onError(String msg) {
                // Image-load errors are shown only when the message is non-empty.
                if (!StringUtils.isEmpty(msg)) {
                    showSnackbarOnHead(msg);
                }
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param view
     */
    public void onClickToGetIdentifyCode(View view) {
        // Stores the trimmed phone before checkPhone, because checkPhone and getSmsCaptcha read
        // the phone field rather than the view.
        phone = mEdtPhoneNumber.getMBaseEditText().toString().trim();
        if (!RegexUtils.isMobileExact(phone)) {
            showSnackbarOnHead("手机号码输入有误，请重新检查！");
            return;
        }
        checkPhone();
    }


    /**
     * True whenever the phone field has any text. Format is checked only when the button is
     * clicked.
     */
    private boolean isVerifyLogin() {
        return !(StringUtils.isEmpty((mEdtPhoneNumber.getMBaseEditText())));
    }

    /**
     * Same phone check as the invite path, but a success requests an SMS code with no image code
     * instead of switching pages.
     */
    private void checkPhone() {
        ApiManager.checkPhone(phone, new BaseCallback<CheckPhoneResponse>() {
            @Override
            public void onSuccess(CheckPhoneResponse response) {
                if (response.isSuccess()) {
                    getSmsCaptcha(null);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (code == 400) {
                    showIsRegisterDialog();
                } else if (code == 401) {
                    showSnackbarOnHead("请输入账号！");
                } else {
                    showSnackbarOnHead(message);
                }
            }
        });

    }

    /**
     * 重新 设置获取验证码倒计时
     */
    private void reSetIdentifyCode() {
        // Cancels any running countdown before creating a new one, so two timers never update the
        // resend views together. The application context is passed to the task.
        if (countDownTimerTask != null) {
            countDownTimerTask.cancel();
        }
        countDownTimerTask = new CountDownTimerTask(getApplicationContext(), mTvIdentifyResend, mTvIdentifyStatus);
        countDownTimerTask.start();
    }

    /**
     * 获取短信验证码
     */
    private void getSmsCaptcha(String capt) {
        // capt is null for a first send or a resend, and holds the typed image code after the
        // captcha dialog. needCheck "1" opens the captcha dialog. "0" means the SMS was sent: the
        // dialog closes, the masked phone is shown, the code page opens and the countdown
        // restarts. An empty or other value does nothing.
        ApiManager.getSmsCaptcha("1", capt, phone, new BaseCallback<GetSmsCaptchaResponse>() {
            @Override
            public void onSuccess(GetSmsCaptchaResponse response) {
                if (response != null && response.isSuccess() && response.body != null) {
                    String needCheck = response.body.needCheck;  // 图形验证 0：不需要 1：需要
                    if (!StringUtils.isEmpty(needCheck)) {
                        if (needCheck.equals("1")) {
                            getPhoneCode(phone);
                        } else if (needCheck.equals("0")) {
                            if (graphicVerificationCodeDialog != null && graphicVerificationCodeDialog.isShowing()) {
                                graphicVerificationCodeDialog.dismiss();
                            }
                            // Shows the masked number in a highlighted color. For example,
                            // 12345678901 appears as 123****8901.
                            mTvIdentifyPhone.setText(Html.fromHtml("验证码已发送到<font color='#fc3258'>" + hidePhone(phone) + "</font>"));
                            displayCurrentPage(EnumStatus.INPUT_IDENTIFY);
                            reSetIdentifyCode();
                            TalkingDataManager.onEvent("B0001");    //获取验证码
                            // On the first send clickAgain is false, so only the get-code event
                            // fires and the flag is then set. On each later send both events fire.
                            if (clickAgain) {
                                TalkingDataManager.onEvent("B0002");    //重新获取验证码
                            }
                            clickAgain = true;
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {

                // Shows the server's message and stays on the current page.
                showSnackbarOnHead(message);
            }
        });
    }

    /**
     * 隐藏手机号码中间4位
     *
     * @param notes
     * @return
     */
    private String hidePhone(String notes) {
        // Keeps the first three characters and everything from index 7 on, replacing characters 3
        // to 6 with four asterisks. An input shorter than 7 characters makes substring throw.
        String result = notes.substring(0, 3);
        result += "****";
        result += notes.substring(7, notes.length());
        return result;
    }


    /**
     * Shown when the server reports the phone is already registered. "Re-enter" clears the phone
     * field, which disables the get-code button through the watcher. "Log in directly" opens
     * LoginActivity and closes this screen.
     */
    private void showIsRegisterDialog() {
        MBaseSimpleDialog isRegisterDlg = new MBaseSimpleDialog(this);
        isRegisterDlg.setLeftBtnText("重新输入");
        isRegisterDlg.setRightBtnText("直接登录");
        isRegisterDlg.setMessage("该手机号码已经注册");
        isRegisterDlg.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                mEdtPhoneNumber.setMBaseEditText("");
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                LoginActivity.intentInto(RegisterActivity.this);
                finish();
            }
        });
        isRegisterDlg.show();
    }


}
