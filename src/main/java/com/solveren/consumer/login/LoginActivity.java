/*
 * Drives a phone-and-password sign-in screen. On creation it reads four navigation flags from the
 * launching intent and pre-fills the fields from the last saved account. Text watchers keep the
 * login button enabled only while a light check passes. Tapping login runs stricter checks, stops
 * the background auto-login and calls the login API once coarse location permission is held. A
 * successful response is copied into the application's user state, the account is saved locally,
 * listeners are told through broadcasts and event bus posts, and the screen finishes; an error
 * just allows a retry and shows a message.
 */
package com.solveren.consumer.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.common.DataHelper;
import com.normelin.models.managers.NavigationManager;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.mine.AccountBean;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.service.impl.AccountServiceImpl;
import com.normelin.royal.shares.beans.ShareLoginSuccess;
import com.normelin.royal.tools.AppTools;
import com.solveren.api.ApiManager;
import com.solveren.api.base.BaseCallback;
import com.solveren.bean.login.LoginResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.main.MainActivity;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.dialog.MBaseWaitDialog;
import com.solveren.utils.Md5Util;
import com.solveren.utils.StringUtils;
import com.solveren.views.MBaseEditTextView;
import com.alrevex.utils.rules.StringRules;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.Util;

import org.simple.eventbus.EventBus;

public class LoginActivity extends ConsumerActivity implements View.OnClickListener {
    /**
     * Stops requests from overlapping. It is set before the API call and cleared in both the
     * success and the error callback.
     */
    private boolean isLoging = false;
    private AccountServiceImpl accountService;
    /**
     * Saved accounts are loaded once in initView, and only the last entry is used to pre-fill the
     * fields.
     */
    private List<AccountBean> list;
    private MBaseEditTextView mEtPhone;
    private MBaseEditTextView mEtPwd;
    private boolean isShowPassword = false;
    /**
     * Holds the trimmed input captured on the login tap. The callback and insertAccount reuse it,
     * so it reflects what was submitted, not what is typed afterwards.
     */
    private String phone;
    private String pwd;


    private ImageView mIvPassword;
    private ImageView mIvClose;
    private TextView mTvLogin;



    private MBaseWaitDialog loading = null;
    /**
     * These flags come from intent extras in onMBaseCreate and default to false. intentInto adds
     * no extras, so it leaves all of them false.
     */
    private boolean isJumpHome = false;
    private boolean isJumpLogin = false;

    private boolean isJumpChat = false;

    /**
     * 标志 登录成功刷新tabName
     */
    private boolean toRefreshTabName = false;

    public static void intentInto(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);

        initView();

        // The flags are read after initView, so the pre-fill and the watchers do not depend on
        // them; they only matter once login succeeds.
        this.isJumpHome = this.getIntent().getBooleanExtra("isJumpHome",
                false);
        this.isJumpLogin = this.getIntent().getBooleanExtra("intent_key_just_login", false);
        this.isJumpChat = this.getIntent().getBooleanExtra("key_jump_chat", false);
        this.toRefreshTabName = this.getIntent().getBooleanExtra("tag_login_refresh_tab_name", false);
    }

    private void initView() {
        accountService = new AccountServiceImpl();
        mEtPhone = (MBaseEditTextView) findViewById(R.id.edt_phoneNumber);
        mEtPwd = (MBaseEditTextView) findViewById(R.id.edt_pwd);
        mIvPassword = (ImageView) findViewById(R.id.iv_password);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mIvClose.setOnClickListener(this);


        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the phone number clears the password field, so a password never
                // stays paired with a different number.
                mEtPwd.setMBaseEditText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit, so the button tracks the current contents of both
                // fields.
                mTvLogin.setEnabled(isVerifyLogin());

            }
        });

        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvLogin.setEnabled(isVerifyLogin());
            }
        });

        list = new ArrayList<>();
        list.addAll(accountService.queryAccount());

        if (list.size() > 0) {
            // The phone is set before the password because setting it fires the phone watcher,
            // which would wipe a password set first.
            mEtPhone.setMBaseEditText(list.get(list.size() - 1).getPhone());
            mEtPwd.setMBaseEditText(list.get(list.size() - 1).getPassword());
            // With a saved password the eye toggle is hidden; without one it is shown.
            if (!AppTools.isEmptyString(mEtPwd.getMBaseEditText().toString().trim())) {
                mIvPassword.setVisibility(View.GONE);
            } else {
                mIvPassword.setVisibility(View.VISIBLE);
            }
        }

        loading = new MBaseWaitDialog(this);
        // Applies the initial hidden state, since isShowPassword starts false. It also enables the
        // button if the pre-filled values already pass isVerifyLogin.
        showPassword();
        mTvLogin.setEnabled(isVerifyLogin());

        QRCodeUrlConfigManager.load();
    }

    /**
     * @方法功能说明:登录信息验证
     */
    private boolean isVerifyLogin() {
        String trim = mEtPhone.getMBaseEditText();
        String pwd = mEtPwd.getMBaseEditText();
        // Looser than onClickToLogin. A three-character password such as "abc" enables the button,
        // but tapping it then fails the 6-20 length rule.
        if (StringUtils.isEmpty(trim) || StringUtils.isEmpty(pwd) || pwd.length() < 3) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Flips the visibility flag and reapplies it. Its public View-taking signature is the one a
     * layout onClick attribute calls.
     */
    public void onClickToShowPwd(View view) {
        isShowPassword = !isShowPassword;
        showPassword();
    }

    private void showPassword() {
        if (isShowPassword) {
            mEtPwd.showPassWord(true);
            mIvPassword.setImageResource(R.drawable.icon_openeyes);
        } else {
            mEtPwd.showPassWord(false);
            mIvPassword.setImageResource(R.drawable.icon_closeeyes);
        }
    }

    public void onClickToLogin(View view) {
        phone = mEtPhone.getMBaseEditText().toString().trim();
        pwd = mEtPwd.getMBaseEditText().toString().trim();

        if (StringUtils.isEmpty(phone)) {
            showSnackbarOnHead("请输入账号！");
            return;
        }

        if (StringUtils.isEmpty(pwd)) {
            showSnackbarOnHead("请输入密码！");
            return;
        }

        // Character checks come before the length check, so input that fails both shows only the
        // character message.
        if (StringRules.checkChinese(pwd) || StringRules.isSpecialChar(pwd)) {
            showSnackbarOnHead("密码请输入字母或数字");
            return;
        }

        if (pwd.length() < 6 || pwd.length() > 20) {
            showSnackbarOnHead("密码字符长度为6-20位字符");
            return;
        }

        //判断网络是否正常
        boolean isNetworkEnable = AppTools.checkNetworkEnable(this);
        if (!isNetworkEnable) {
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
            return;
        }

        if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(pwd)) {
            // 停止后台登录服务
            Util.stopAutoLoginService(this);
            //请求权限
            int PermissionCheckResult = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            // Login proceeds only when coarse location is already granted. Otherwise the
            // permission is requested with request code 100 and this method does nothing further.
            if (PermissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                //有权限
                loginApi();
            } else {
                // 没有权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
            }
        }
    }

    private void loginApi() {
        if (isLoging) {
            return;
        }

        isLoging = true;
        showWaitDialog();
        TalkingDataManager.onEvent("A0003");

        // The password is sent as its MD5 string rather than as typed.
        ApiManager.login(phone, Md5Util.getInstance().getMD5String(pwd), new BaseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse bean) {
                isLoging = false;
                hideWaitDialog();

                // A null, unsuccessful or bodiless response only ends the wait. The screen stays
                // open and shows no message.
                if (bean == null || !bean.isSuccess() || bean.body == null) {
                    return;
                }

                // Token and user id are overwritten only when non-empty, so an empty value leaves
                // the previously stored one in place.
                if (!StringUtils.isEmptyString(bean.body.token)) {
                    ConsumerApplication.setToken(bean.body.token);
                }

                if (!StringUtils.isEmptyString(bean.body.userId)) {
                    ConsumerApplication.setUserId(bean.body.userId);
                }

                ConsumerApplication.setUserName(bean.body.user.name);
                ConsumerApplication.setUserPhoto(bean.body.user.photo);
                ConsumerApplication.setUserPhone(bean.body.user.phone);
                ConsumerApplication.setUserAccountName(bean.body.user.account_name);
                ConsumerApplication.setUserEmail(bean.body.user.email);
                ConsumerApplication.setUserRemain(bean.body.user.remain);
                ConsumerApplication.setUserPoints(bean.body.user.points);
                ConsumerApplication.setUserIsSetPayPassword(bean.body.user.is_set_pay_password);

                // The same response is also converted into the other application object's user
                // info bean, so both hold the signed-in user.
                RoyalApplication.getInstance().setUserInfoBean(DataHelper.loginResponse2userInfoBean(bean));

                startLoginService();

                // Location is requested only when the application reports a stored user id.
                if (!StringUtils.isEmptyString(ConsumerApplication.getUserId_2())) {
                    NavigationManager.requestLocation(LoginActivity.this);
                }

                // The account is saved only for a user id that is neither empty nor "0". Any
                // existing record for the phone is deleted first, so repeated logins keep a single
                // record.
                if (StringUtils.isEmptyString(ConsumerApplication.getUserId_2())
                        || "0".equals(ConsumerApplication.getUserId_2())) {

                } else {
                    if (accountService.queryAccount(phone)) {
                        accountService.deleteAccount(phone);
                    }

                    insertAccount();
                }

                if (isJumpChat) {
                    //发起聊天界面
                    ActivityJumpManager.toMineFragmentChatMainShotCut(LoginActivity.this);
                }


                // Exactly one of three follow-ups runs: a sticky tab-name refresh event, an early
                // finish, or the login-success broadcast.
                if (toRefreshTabName) {
                    EventBus.getDefault().postSticky(toRefreshTabName, "tag_login_refresh_tab_name");
                } else {
                    if (isJumpLogin) {
                        finish();
                    } else {
                        Intent intent = new Intent("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS");
                        sendBroadcast(intent);
                    }
                }

                //分享登录成功
                EventBus.getDefault().post(new ShareLoginSuccess(), "tag_share_login_success");
                //通知H5登录成功
                EventBus.getDefault().post("", "tag_refresh_login_from_h5");

                // Opens the main screen on its mine tab before this screen closes.
                if (isJumpHome) {
                    MainActivity.intentInto(LoginActivity.this, MainActivity.INTENT_PARAM_POSITION_MINE_VALUE);
                }

                // Every successful path ends by closing the screen, including when the isJumpLogin
                // branch has already called finish().
                finish();
            }

            @Override
            public void onError(int code, String errMsg) {
                TalkingDataManager.onEvent("A0006");
                isLoging = false;
                hideWaitDialog();
                // Code 501 shows a fixed wrong-credentials message; any other code shows the
                // server's text.
                if (code == 501) {
                    showSnackbarOnHead("用户账号或密码错误");
                } else {
                    showSnackbarOnHead(errMsg);
                }
            }
        });
    }

    /**
     * @方法功能说明:保存登录信息
     */
    public void insertAccount() {
        // Saves the login id and phone with an empty string in the password slot.
        accountService.insertAccount(AppTools.getLoginId(), phone, "");
    }

    private void startLoginService() {
        IntentUtil.startChatService(this);

        // The Handler attaches to the calling thread's looper. The delayed runnable fires 400 ms
        // later, after onSuccess has already called finish().
        Handler mHandler = new Handler();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //发送广播
                Intent intents = new Intent();
                intents.setAction("broadCastCache");
                intents.putExtra("type", 0);
                sendBroadcast(intents);

                //发送一个让导航栏的发布请求
                EventBus.getDefault().post("", "bus_request_navigation");

            }
        }, 400);
    }

    public void onClickToQuickRegister(View view) {
        RegisterActivity.intentInto(this);
        TalkingDataManager.onEvent("A0004");
    }

    public void onClickToForgetPwd(View view) {
        forgetPwdOnClick();
        TalkingDataManager.onEvent("A0005");
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so any other view is ignored.
        if (v.getId() == R.id.iv_close) {
            finish();
        }
    }


    private void forgetPwdOnClick() {
        FindPasswordActivity.intentInto(this);
    }
}
