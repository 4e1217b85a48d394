/*
 * Runs a three-step password recovery on one screen: enter the phone number, enter the SMS code,
 * then set a new password. displayCurrentPage swaps the visible section and records the step in
 * currentStatus, which back() reads to decide where to return. The number is stored in the phone
 * field at step one and reused by every later server call. When the server answers an SMS request
 * with needCheck "1", an image-code dialog collects a code and repeats the request with it. After
 * the server accepts the SMS code, the new password is checked locally, hashed with MD5 and sent;
 * on success the login screen opens and this one closes.
 */
package com.solveren.consumer.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.solveren.api.ApiManager;
import com.solveren.api.base.BaseCallback;
import com.solveren.bean.register.CheckSmsCaptchaResponse;
import com.solveren.bean.register.GetSmsCaptchaResponse;
import com.solveren.bean.register.GetVerificationCodeResponse;
import com.solveren.bean.register.UpdateLoginPwdResponse;
import com.solveren.consumer.CountDownTimerTask;
import com.solveren.consumer.GraphicVerificationCodeDialog;
import com.solveren.consumer.R;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.dialog.MBaseSimpleDialog;
import com.solveren.utils.Md5Util;
import com.solveren.utils.RegexUtils;
import com.solveren.utils.StringUtils;
import com.solveren.views.MBaseEditTextView;
import com.alrevex.utils.rules.StringRules;

/**
 * 描述: 找回密码-找回密码界面
 */
public class FindPasswordActivity extends ConsumerActivity {

    /**
     * The three steps in order; displayCurrentPage is the only method that changes currentStatus.
     */
    public enum EnumStatus {
        INPUT_PHONE,
        INPUT_IDENTIFY,
        INPUT_PASSWORD;
    }

    /**
     * Sends no extras, so the flow always starts at the phone step.
     */
    public static void intentInto(Activity from) {
        Intent intent = new Intent();
        intent.setClass(from, FindPasswordActivity.class);
        from.startActivity(intent);
    }


    private ImageView mIvBack;

    //    标题 手机号-验证码-设置密码
    private TextView mTvStatus;

    //        获取验证码
    private TextView mTvGetIdentifyCode;
    //        第一步--输入手机号码
    private LinearLayout mLlInputPhone;
    private MBaseEditTextView mEdtPhoneNumber;
    //        第二步--输入验证码
    private LinearLayout mLlIdentifyCode;
    //            验证码
    private MBaseEditTextView mEdtIdentifyCode;
    //            提示文本
    private TextView mTvIdentifyPhone, mTvIdentifyResend, mTvIdentifyStatus;
    //        第三步---输入 设置新密码
    private LinearLayout mLlSetPassword;
    //            新密码
    private MBaseEditTextView mEdtInputPassword;
    //            再次输入密码
    private MBaseEditTextView mEdtInputPasswordAgain;

    //        本地变量
    //            当前页面状态，默认是输入手机号
    private EnumStatus currentStatus = EnumStatus.INPUT_PHONE;
    //                保存输入的手机号、验证码、密码、再次输入的密码
    private String phone;
    /**
     * Trimmed code from step two, sent with the stored phone to checkSmsCaptcha.
     */
    private String identifyCode;
    /**
     * The plain typed text is kept here only until it is hashed for updateLoginPwd.
     */
    private String pwd;
    private String nextPwd;
    //                提示框
    private MBaseSimpleDialog mBaseSimpleDialog;
    //                图形验证码对话框
    private GraphicVerificationCodeDialog graphicVerificationCodeDialog;
    //                倒计时
    private CountDownTimerTask countDownTimerTask;


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword_layout);

        initView();
    }

    private void initView() {
//        标题
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
//        获取验证码
        mTvGetIdentifyCode = (TextView) findViewById(R.id.tv_get_identify_code);

//        第一步--输入手机号码。 两个布局 都用MBaseEditTextView 但代表的意思不一样，一个是输入手机号，一个是输入验证码
        mLlInputPhone = (LinearLayout) findViewById(R.id.ll_input_phone);
        mEdtPhoneNumber = (MBaseEditTextView) findViewById(R.id.edt_phoneNumber);
//        第二步--输入验证码
        mLlIdentifyCode = (LinearLayout) findViewById(R.id.ll_identify_code);
        mEdtIdentifyCode = (MBaseEditTextView) findViewById(R.id.edt_identify_code);
        mTvIdentifyPhone = (TextView) findViewById(R.id.tv_identify_phone);
        mTvIdentifyResend = (TextView) findViewById(R.id.tv_identify_resend);
        mTvIdentifyStatus = (TextView) findViewById(R.id.tv_identify_status);
//        第三步---输入 设置新密码
        mLlSetPassword = (LinearLayout) findViewById(R.id.ll_set_password);
        mEdtInputPassword = (MBaseEditTextView) findViewById(R.id.edt_input_password);
        mEdtInputPasswordAgain = (MBaseEditTextView) findViewById(R.id.edt_input_password_again);

//        标题返回按钮监听器
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

//        第一步--输入手机号码
        mEdtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the button whenever the field is non-empty; the number's format is
                // checked only when the button is clicked.
                mTvGetIdentifyCode.setEnabled(isVerifyLogin());
            }
        });
        // Sets the starting state, so an empty field starts with the button disabled.
        mTvGetIdentifyCode.setEnabled(isVerifyLogin());
        displayCurrentPage(EnumStatus.INPUT_PHONE);
    }

    //    校验是否已输入手机号
    private boolean isVerifyLogin() {
        // Tests only for non-empty input, not for a valid mobile number.
        return !StringUtils.isEmpty(mEdtPhoneNumber.getMBaseEditText());
    }

    /**
     * 按下键盘上返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key-down so the default finish does not run; back() decides whether to
        // change step or leave.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击标题返回按钮或按下返回键时调用
     * 回退
     */
    private void back() {
        // Both later steps return straight to the phone step rather than one step back, and the
        // code field is cleared so an old code is not sent again; the phone field keeps its text.
        switch (currentStatus) {
            case INPUT_PASSWORD:
                displayCurrentPage(EnumStatus.INPUT_PHONE);
                mEdtIdentifyCode.setMBaseEditText("");
                break;
            case INPUT_IDENTIFY:
                displayCurrentPage(EnumStatus.INPUT_PHONE);
                mEdtIdentifyCode.setMBaseEditText("");
                break;
            case INPUT_PHONE:
                finish();
                break;
        }
    }


    private void displayCurrentPage(EnumStatus status) {
        // All three sections are hidden first, so only the chosen one is visible afterwards.
        mLlInputPhone.setVisibility(View.GONE);
        mLlIdentifyCode.setVisibility(View.GONE);
        mLlSetPassword.setVisibility(View.GONE);
        switch (status) {
            case INPUT_PASSWORD:
                currentStatus = EnumStatus.INPUT_PASSWORD;
                mTvStatus.setText("设置新密码");
                mLlSetPassword.setVisibility(View.VISIBLE);
                break;
            case INPUT_IDENTIFY:
                currentStatus = EnumStatus.INPUT_IDENTIFY;
                mTvStatus.setText("输入验证码");
                mLlIdentifyCode.setVisibility(View.VISIBLE);
                break;
            case INPUT_PHONE:
                currentStatus = EnumStatus.INPUT_PHONE;
                mTvStatus.setText("输入手机号");
                mLlInputPhone.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void onClickToGetIdentifyCode(View v) {
        // phone is overwritten on each click even when the check below fails, but a request is
        // sent only for a number that passes.
        phone = mEdtPhoneNumber.getMBaseEditText().toString().trim();
        if (!RegexUtils.isMobileExact(phone)) {
            showSnackbarOnHead("手机号码输入有误，请重新检查！");
            return;
        }
        //        获取短信验证码
        getSmsCaptcha(null);
    }

    /**
     * 重新发送
     */
    public void onClickToReSend(View v) {
        // Reuses the number stored at step one and sends no image code; if the server asks for an
        // image check again, the dialog opens as on the first request.
        getSmsCaptcha(null);
    }

    /**
     * 下一步
     */
    public void onClickToNext(View v) {
        identifyCode = mEdtIdentifyCode.getMBaseEditText().toString().trim();
        if (StringUtils.isEmpty(identifyCode)) {
            showSnackbarOnHead("请输入验证码！");
            return;
        }
        //        校验短信验证码
        ApiManager.checkSmsCaptcha(identifyCode, phone,
                "2", new BaseCallback<CheckSmsCaptchaResponse>() {
                    @Override
                    public void onSuccess(CheckSmsCaptchaResponse response) {
                        // Only a successful response moves on to the password step. Failure codes
                        // other than those listed in onError show their error message.
                        if (response.isSuccess()) {
                            displayCurrentPage(EnumStatus.INPUT_PASSWORD);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        // Known codes get fixed messages; any other code shows the server's own
                        // message.
                        if (code == 400) {
                            showSnackbarOnHead("参数错误");
                        } else if (code == 403) {
                            showSnackbarOnHead("短信验证码已超时！");
                        } else if (code == 405) {
                            showSnackbarOnHead("短信验证码错误");
                        } else if (code == 406) {
                            showSnackbarOnHead("手机号未注册过");
                        } else {
                            showSnackbarOnHead(errorMessage);
                        }
                    }
                });
    }

    /**
     * 完成
     */
    public void onClickToComplete(View v) {
        // Both values are trimmed first, so leading and trailing spaces never count as part of the
        // password.
        pwd = mEdtInputPassword.getMBaseEditText().toString().trim();
        nextPwd = mEdtInputPasswordAgain.getMBaseEditText().toString().trim();
        if (StringUtils.isEmpty(pwd)) {
            showSnackbarOnHead("请输入新的密码！");
            return;
        }
        // Each field passes the same checks in order: empty, Chinese or special characters, then
        // length 6 to 20; then the two must match. The first failure shows its message and stops;
        // for example "abc12" fails on length, and "abc123" with "abc124" pass every check but
        // fail on the match.
        if (StringRules.checkChinese(pwd) || StringRules.isSpecialChar(pwd)) {
            showSnackbarOnHead("密码请输入字母或数字");
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            showSnackbarOnHead("密码字符长度为6-20位字符");
            return;
        }
        if (StringUtils.isEmpty(nextPwd)) {
            showSnackbarOnHead("请再次输入密码！");
            return;
        }
        if (StringRules.checkChinese(nextPwd) || StringRules.isSpecialChar(nextPwd)) {
            showSnackbarOnHead("密码请输入字母或数字");
            return;
        }
        if (nextPwd.length() < 6 || nextPwd.length() > 20) {
            showSnackbarOnHead("密码字符长度为6-20位字符");
            return;
        }
        if (!pwd.equals(nextPwd)) {
            showSnackbarOnHead("填写的密码不一致");
            return;
        }

        // Both values are equal at this point, so the same MD5 string is sent twice, and the
        // stored phone names the account.
        ApiManager.updateLoginPwd(Md5Util.getInstance().getMD5String(pwd), Md5Util.getInstance().getMD5String(nextPwd), phone, new BaseCallback<UpdateLoginPwdResponse>() {
            @Override
            public void onSuccess(UpdateLoginPwdResponse response) {

                // Finishing after opening the login screen keeps back from returning to this flow.
                AppTools.showToast("密码修改成功，请重新登录");
                LoginActivity.intentInto(FindPasswordActivity.this);
                FindPasswordActivity.this.finish();
            }

            @Override
            public void onError(int code, String errorMessage) {
                showSnackbarOnHead(errorMessage);
            }
        });
    }

    //    获取短信验证码
    private void getSmsCaptcha(final String imageCode) {
//        类型参数 2是找回密码
        ApiManager.getSmsCaptcha("2", imageCode, phone,
                new BaseCallback<GetSmsCaptchaResponse>() {
                    @Override
                    public void onSuccess(GetSmsCaptchaResponse response) {
                        // A null response, a failed response, a missing body, an empty needCheck
                        // or any value other than "0" or "1" leaves the screen unchanged.
                        if (null != response) {
                            if (response.isSuccess() && null != response.body) {
                                String needCheck = response.body.needCheck;
                                if (!StringUtils.isEmpty(needCheck)) {
//                                    是否需要图形验证码校验，0：不需要，1：需要
                                    if (needCheck.equals("1")) {
                                        //                                        获取图形验证码
                                        getPhoneCode(phone);
                                    } else if (needCheck.equals("0")) {
                                        // "0" means the code was sent: close the image dialog if
                                        // one is open, move to step two, show the masked number
                                        // and restart the resend countdown.
                                        if (null != graphicVerificationCodeDialog) {
                                            if (graphicVerificationCodeDialog.isShowing()) {
                                                graphicVerificationCodeDialog.dismiss();
                                            }
                                        }
                                        displayCurrentPage(EnumStatus.INPUT_IDENTIFY);
                                        mTvIdentifyPhone.setText(Html.fromHtml("验证码已发送到"
                                                + "<font color='#fc3258'>" + hidePhone(phone) + "</font>"));
                                        reSetIdentifyCode();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        // 406 opens a dialog offering to register instead of showing the server
                        // message.
                        if (code == 406) {
                            //点击获取验证码，判断该账户是否存在，若不存在弹出提示框
                            showTipDialog();
                        } else {
                            showSnackbarOnHead(errorMessage);
                        }
                    }
                });
    }
    //    温馨提示
    private void showTipDialog() {
        // Built once on first use and shown again on later 406 answers.
        if (null == mBaseSimpleDialog) {
            mBaseSimpleDialog = new MBaseSimpleDialog(this);
            mBaseSimpleDialog.setTitle("温馨提示");
            mBaseSimpleDialog.setMessage("该账户不存在");
            mBaseSimpleDialog.setMessageGravity(Gravity.CENTER);
            mBaseSimpleDialog.setLeftBtnText("重新输入");
            mBaseSimpleDialog.setRightBtnText("去注册");
            mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog mbaseDialog) {
//                    点击去注册，跳转到注册页面
                    RegisterActivity.intentInto(FindPasswordActivity.this);
                    // Closes this screen so back from registration does not return here.
                    finish();
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog mbaseDialog) {
                }
            });
        }
        mBaseSimpleDialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the tip dialog and stops the countdown so neither outlives the activity.
        if (null != mBaseSimpleDialog) {
            if (mBaseSimpleDialog.isShowing()) {
                mBaseSimpleDialog.dismiss();
            }
            mBaseSimpleDialog = null;
        }
        if (null != countDownTimerTask) {
            countDownTimerTask.cancel();
        }
    }

    /**
     * 隐藏手机号中间4位数字
     *
     * @param phone
     */
    private String hidePhone(String phone) {
        // Keeps the first three and the last digits from position 7 on; for example 13812345678
        // becomes 138****5678. The number reaching here passed isMobileExact at step one.
        return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
    }

    /**
     * 获取图形验证码
     */
    private void getPhoneCode(final String phone) {
        // Any earlier dialog is closed and replaced, so only one image-code dialog is open at a
        // time.
        if (null != graphicVerificationCodeDialog && graphicVerificationCodeDialog.isShowing()) {
            graphicVerificationCodeDialog.dismiss();
        }
        graphicVerificationCodeDialog = new GraphicVerificationCodeDialog(this);
        graphicVerificationCodeDialog.setTitle("输入验证码");
        graphicVerificationCodeDialog.setLeftBtnText("取消");
        graphicVerificationCodeDialog.setRightBtnText("确定");
        graphicVerificationCodeDialog.setOnMBaseSimpleDialogClickListener(new GraphicVerificationCodeDialog.OnVerifiactionDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(EditText etCode, View v, Dialog mbaseDialog) {
                if (null != etCode) {
                    // Unlike the other inputs, the image code is sent without trimming.
                    String imageCode = etCode.getText().toString();
                    if (StringUtils.isEmpty(imageCode)) {
                        showSnackbarOnHead("请输入安全验证码");
                        return;
                    }

                    // The dialog stays open until a later answer with needCheck "0" closes it.
                    getSmsCaptcha(imageCode);
                }
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(EditText etCode, View v, Dialog mbaseDialog) {

            }

            @Override
            public void mbaseSimpleDialogRefreshClick() {
                //刷新图片
                graphicVerificationCodeDialog.getImageCode("2", phone, null);
            }
        });
        if (null != graphicVerificationCodeDialog) {
            graphicVerificationCodeDialog.show();
        }
        // Requests the first image for the same type "2" and phone; isOpen shows the dialog when
        // the image is ready, and a non-empty error message is shown on failure.
        graphicVerificationCodeDialog.getImageCode("2", phone, new GraphicVerificationCodeDialog.OpenImageVerificationListener() {
            @Override
            public void isOpen() {
                /**显示图形验证码*/
                graphicVerificationCodeDialog.show();
            }

            @Override
            public void onError(String errorMessage) {
                // 获取失败时提示错误信息
                if (!StringUtils.isEmpty(errorMessage)) {
                    showSnackbarOnHead(errorMessage);
                }
            }
        });
    }

    //    获取短信验证码 暂时没用
    private void getVerificationCode() {
        // On success it follows the same path as needCheck "0": close the image dialog, show step
        // two with the masked number and restart the countdown.
        ApiManager.getVerificationCode("2", phone,
                new BaseCallback<GetVerificationCodeResponse>() {
                    @Override
                    public void onSuccess(GetVerificationCodeResponse response) {
                        if (null != response) {
                            if (response.isSuccess()) {
                                if (null != graphicVerificationCodeDialog) {
                                    if (graphicVerificationCodeDialog.isShowing()) {
                                        graphicVerificationCodeDialog.dismiss();
                                    }
                                }
                                displayCurrentPage(EnumStatus.INPUT_IDENTIFY);
                                mTvIdentifyPhone.setText(Html.fromHtml("验证码已发送到"
                                        + "<font color='#fc3258'>" + hidePhone(phone) + "</font>"));
                                reSetIdentifyCode();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        showSnackbarOnHead(errorMessage);
                    }
                });
    }

    /**
     * 重新设置验证码发送时间
     */
    private void reSetIdentifyCode() {
        // Cancels the running countdown first so two timers never drive the same resend and status
        // views.
        if (null != countDownTimerTask) {
            countDownTimerTask.cancel();
        }
        // Receives the application context, with the resend and status views it counts down on.
        countDownTimerTask = new CountDownTimerTask(getApplicationContext(), mTvIdentifyResend, mTvIdentifyStatus);
        countDownTimerTask.start();
    }
}
