/*
 * Shows the login screen, where the user picks a personal or enterprise account type and signs in
 * with phone and password or with WeChat authorization. Each path sets phone, md5Pwd and
 * logintype, then calls loginApi. loginApi sends LoginRequest, and on success calls userLogin for
 * a second request. That request's success stores the token, remembers the account, starts
 * background services, picks the next screen from Home.loginType and the launch extras, and closes
 * the screen. The isLoging flag blocks a second login while one is running. Extras from logout,
 * registration and password recovery are applied in both onCreate and onNewIntent, and remembered
 * accounts fill a drop-down list and the initial phone field.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.models.managers.NavigationManager;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.models.requests.logins.LoginRequest;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.SimpleAnimationListener;
import com.normelin.royal.activity.factory.Register_FactoryActivity;
import com.normelin.royal.adapter.AccountAdapter;
import com.normelin.royal.bean.mine.AccountBean;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.findpw.FindpwActivity;
import com.normelin.royal.home.CustomCenterActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal.register.FactoryProgressCenterActivity;
import com.normelin.royal.service.AccountService;
import com.normelin.royal.service.LoginToGetBranchTypeService;
import com.normelin.royal.service.impl.AccountServiceImpl;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.shares.beans.ShareLoginSuccess;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MyLoginUtils;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.registers.InviteCodeJudeNewActivity;
import com.normelin.ui.activities.takeaways.TakeAwayCustomCenterActivity;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting;
import com.normelin.utils.ToastUtil;
import com.elsabex.util.authlogin.AuthLoginManager;
import com.elsabex.util.authlogin.IAuthLoginInterface;
import com.elsabex.util.authlogin.config.AuthPlatformType;
import com.tencent.bugly.crashreport.CrashReport;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.login.UserLoginResponse;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.shoppingmall.StoreBranchTypeBean;
import com.alrevex.core.application.BaseApplication;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.SystemLoginTagSharedPrefer;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.Md5Util;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.Util;

import org.simple.eventbus.EventBus;

@SuppressWarnings({"deprecation", "static-access"})
public class Mine_activity_LoginActivity extends BaseActivity {

    // Login types sent to the second login request: customer when Home.loginType is "custom" after
    // the first request, ent for the enterprise tab, user otherwise.
    private static final String JAVA_LOGINTYPE_CUSTOMER = "customer";
    private static final String JAVA_LOGINTYPE_USER = "user";
    private static final String JAVA_LOGINTYPE_ENT = "ent";
    // Either "person" or "enterprise", sent to the first login request; values read from intent
    // extras that are not "enterprise" select the person tab.
    private String logintype = "person";
    private String mJavaLoginType = JAVA_LOGINTYPE_USER; // 向服务器提交的 登录类型
    // Created in initView; showLoading and hideLoading check it for null before use.
    private LoadingDialog loading = null;
    private TextView mTvLoginTypePerson;
    private TextView mTvLoginTypeEnterprise;
    private View mViewLoginIndicatePerson;
    private View mViewLoginIndicateEnterprise;
    private MBaseEditTextView mEtPhone;
    private MBaseEditTextView mEtPwd;
    private ImageView mIvPassword;
    private TextView mTvLogin;
    // loginApi ignores calls while this is true, so every path that ends a login attempt must
    // reach hideLoading, or no later login can start.
    private boolean isLoging; // 是否正在登录
    // Changes how userLogin remembers the account: a WeChat login keeps an existing record, while
    // a password login replaces it.
    private boolean isWechatLogin; // 标记登录方式为微信登录
    // When set from the launch extra, a successful non-custom, non-enterprise login posts a sticky
    // refresh event instead of broadcasting login success.
    private boolean toRefreshTabName = false;

    // Starts hidden, and showPassword applies it to both the field and the eye icon.
    private boolean isShowPassword = false;
    private View mAuthLoginDivide;
    private View mAuthLoginWechat;

    // Region ids passed to both login requests; they stay null if the lookup in initView throws.
    String[] provinceIdAndCityIdAndAreaId;
    private String pwd;
    // Holds the phone used by both requests and by the saved account record; it is set from the
    // field, an intent extra or the WeChat callback.
    private String phone;
    private ListView lv_account;
    private AccountAdapter accountAdapter;
    private ProviceCityServiceImpl provinceCityService;
    private AccountService accountService;
    // The same object is handed to AccountAdapter, so it is changed in place with clear and addAll
    // followed by notifyDataSetChanged; assigning a new list would leave the adapter on the old
    // one.
    private List<AccountBean> list;
    private PopupWindow accountWindow;
    private boolean firstTime = true;        //首次点击密码框时清空预填的密码
    // "needToReturn" stops the customer center from opening after login and makes the screen post
    // a share-login event instead.
    private String openType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initAccountPop, because it creates the list the adapter is
        // built on. The intent handlers run after both, because initFromLogOutData refreshes that
        // adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initAccountPop();
        openType = getIntent().getStringExtra("type");

        // These flags are read before the intent handlers run, because initFromRegisterData may
        // start a login whose success callback reads them.
        isJumpHome = getIntent().getBooleanExtra("isJumpHome", false);
        isJumpLogin = getIntent().getBooleanExtra("intent_key_just_login", false);
        isJumpChat = getIntent().getBooleanExtra("key_jump_chat", false);
        toRefreshTabName = getIntent().getBooleanExtra("tag_login_refresh_tab_name", false);
        initFromLogOutData();
        initFromRegisterData();
        initFromFindPwdData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The init methods read getIntent(), so the new intent is stored first; without this they
        // would reprocess the old extras.
        setIntent(intent);
        initFromLogOutData();
        initFromRegisterData();
        initFromFindPwdData();
    }

    private void initView() {
        // Service objects are created first, since the account lookup later in this method needs
        // accountService.
        provinceCityService = new ProviceCityServiceImpl();
        accountService = new AccountServiceImpl();
        mTvLoginTypePerson = (TextView) findViewById(R.id.tv_login_type_person);
        mViewLoginIndicatePerson = findViewById(R.id.login_type_indicate_person);
        mTvLoginTypeEnterprise = (TextView) findViewById(R.id.tv_login_type_enterprise);
        mViewLoginIndicateEnterprise = findViewById(R.id.login_type_indicate_enterprise);
        mEtPhone = (MBaseEditTextView) findViewById(R.id.edt_phoneNumber);
        mEtPwd = (MBaseEditTextView) findViewById(R.id.edt_pwd);
        mIvPassword = (ImageView) findViewById(R.id.iv_password);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mAuthLoginDivide = findViewById(R.id.ll_auth_login_divide_line);
        mAuthLoginWechat = findViewById(R.id.tv_auth_login_wechat);

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the phone text empties the password field, so a password filled
                // for one account is not kept for another.
                mEtPwd.setMBaseEditText("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button is re-enabled or disabled after each edit, using the same check
                // as the initial state set at the end of initView.
                mTvLogin.setEnabled(isVerifyLogin());
            }
        });
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvLogin.setEnabled(isVerifyLogin());
            }
        });

        // 上次登录选择的类型，enterprise 为企业，其余为个人
        final String loginTag = SystemLoginTagSharedPrefer.getInstance().getString("login_type_tag", "");
        // An empty tag or any value other than "enterprise" selects the personal tab, without
        // animation.
        if (!AppTools.isEmpty(loginTag)) {
            if ("enterprise".equals(loginTag)) {
                selectLoginEnterprise();
            } else {
                selectLoginPerson();
            }
        } else {
            selectLoginPerson();
        }

        loading = new LoadingDialog(this, "登录中...");
        // If the city lookup, the region lookup or the QR config load throws, the exception is
        // only printed and the region ids may stay null.
        try {
            String cityId = provinceCityService.getCityId(Home.city);
            provinceIdAndCityIdAndAreaId = provinceCityService.getProvinceIAndCityIdAndAreaId(Home.nowLocationName, cityId);

            QRCodeUrlConfigManager.load();

        } catch (Exception e) {
            e.printStackTrace();
        }
        list = new ArrayList<>();
        // Saved accounts are loaded, and the last entry in the returned order is used to prefill
        // the form.
        list.addAll(accountService.queryAccount());
        if (list.size() > 0) {
            mEtPhone.setMBaseEditText(list.get(list.size() - 1).getPhone());
            mEtPwd.setMBaseEditText(list.get(list.size() - 1).getPassword());
            // The eye icon is hidden while a prefilled password is present, and shown when the
            // prefilled password is empty.
            if (!AppTools.isEmptyString(mEtPwd.getMBaseEditText().toString().trim())) {
                mIvPassword.setVisibility(View.GONE);
            } else {
                mIvPassword.setVisibility(View.VISIBLE);
            }
        }
        mEtPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click and focus listeners share firstTime, so whichever fires first clears
                // the prefilled password and the other does nothing; nothing shown here sets the
                // flag back to true.
                if (firstTime) {
                    mEtPwd.setMBaseEditText("");
                    mIvPassword.setVisibility(View.VISIBLE);
                    firstTime = false;
                }
            }
        });
        mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && firstTime) {
                    mEtPwd.setMBaseEditText("");
                    mIvPassword.setVisibility(View.VISIBLE);
                    firstTime = false;
                }
            }
        });
        // Applies the initial hidden-password state before the button state is computed.
        showPassword();
        mTvLogin.setEnabled(isVerifyLogin());
    }

    // Both fields must be non-empty and the password must have at least 3 characters. For example,
    // "ab" gives false and "abc" gives true. The text is not trimmed here, unlike in
    // onClickToLogin.
    private boolean isVerifyLogin() {
        String account = mEtPhone.getMBaseEditText();
        String pwd = mEtPwd.getMBaseEditText();
        return !StringUtil.isEmpty(account) && !StringUtil.isEmpty(pwd) && pwd.length() >= 3;
    }

    /**
     * 退出切换用户 切换当前登录的账号
     */
    private void initFromLogOutData() {
        if (getIntent() != null) {
            // Runs only for a "logout" extra. It re-selects the current tab without animation and
            // puts the logged-out phone in the field.
            boolean logOut = getIntent().getBooleanExtra("logout", false);
            if (logOut) {
                if ("enterprise".equals(logintype)) {
                    selectLoginEnterprise();
                } else {
                    selectLoginPerson();
                }
                String logOutPhone = getIntent().getStringExtra("phone");
                if (!AppTools.isEmptyString(logOutPhone)) {
                    mEtPhone.setMBaseEditText(logOutPhone);
                    if (list != null) {
                        list.clear();
                        // A saved record for that phone is replaced by one with an empty password
                        // under the current login id. The list is then reloaded, so the drop-down
                        // no longer offers a stored password.
                        if (accountService.queryAccount(logOutPhone)) {
                            accountService.deleteAccount(logOutPhone);
                            accountService.insertAccount(AppTools.getLoginId(), logOutPhone, "");
                        }
                        list.addAll(accountService.queryAccount());
                        accountAdapter.notifyDataSetChanged();
                    }
                }
                // The password is always cleared after logout, even when no phone extra was given.
                mEtPwd.setMBaseEditText("");
            }
        }
    }

    /**
     * 注册完成后直接用该账号登陆
     */
    private void initFromRegisterData() {
        if (getIntent() != null) {
            // After registration, a login starts automatically; the fields on screen are not
            // filled in.
            boolean isRegister = getIntent().getBooleanExtra("isRegister", false);
            if (isRegister) {
                // A missing logintype extra gives null here, which selects the personal tab.
                logintype = getIntent().getStringExtra("logintype");
                if ("enterprise".equals(logintype)) {
                    selectLoginEnterprise();
                } else {
                    selectLoginPerson();
                }
                phone = getIntent().getStringExtra("phone");
                boolean hasEncryption = getIntent().getBooleanExtra("key_pwd_md5_encryption", false);
                pwd = getIntent().getStringExtra("password");
                // Without both a phone and a password, the tab is switched but no login is
                // attempted.
                if (AppTools.isEmptyString(phone) || AppTools.isEmptyString(pwd))
                    return;
                Util.stopAutoLoginService(this);// 停止自动登录服务
                // The extra may already hold an MD5 hash, as signalled by key_pwd_md5_encryption;
                // otherwise the plain password is hashed here, so md5Pwd always holds a hash
                // before loginApi.
                md5Pwd = hasEncryption ? pwd : Md5Util.getInstance().getMD5String(pwd);
                // 忽略平台授权登录
                AuthLoginManager.getInstance(getApplicationContext()).cacheAuthPlatformType(null);
                isWechatLogin = false;
                loginApi();
            }
        }
    }

    /**
     * 找回密码后填入账号和密码
     */
    private void initFromFindPwdData() {
        if (getIntent() != null) {
            // After password recovery, only the form and the tab are filled; the user still has to
            // tap login.
            boolean isFindpw = getIntent().getBooleanExtra("isFindpw", false);
            if (isFindpw) {
                logintype = getIntent().getStringExtra("logintype");
                if ("enterprise".equals(logintype)) {
                    selectLoginEnterprise();
                } else {
                    selectLoginPerson();
                }
                phone = getIntent().getStringExtra("phone");
                mEtPhone.setMBaseEditText(phone);
                pwd = getIntent().getStringExtra("password");
                // The password is set after the phone, because a phone change that reaches the
                // phone watcher empties the password field.
                mEtPwd.setMBaseEditText(pwd);
            }
        }
    }

    /**
     * 注册
     */
    public void onClickToRegister(View view) {
        // 点击跳转到注册页面
        Intent intentregist = new Intent(Mine_activity_LoginActivity.this, InviteCodeJudeNewActivity.class);
        startActivity(intentregist);
        // This screen is closed once the registration screen is opened.
        finish();
    }

    /**
     * 登录
     */
    public void onClickToLogin(View view) {

        // Both values are trimmed before the checks. They are checked in this order: empty phone,
        // then empty password, then network; each failure shows its own toast and stops.
        phone = mEtPhone.getMBaseEditText().toString().trim();
        pwd = mEtPwd.getMBaseEditText().toString().trim();
        if (AppTools.isEmptyString(phone)) {
            AppTools.showToast(getApplicationContext(),"请输入账号！");
        } else if (AppTools.isEmptyString(pwd)) {
            AppTools.showToast(getApplicationContext(),"请输入密码！");
        } else if (!AppTools.checkNetworkEnable(this)) {
            AppTools.showToast(getApplicationContext(),getString(R.string.connect_to_the_network));
        } else {
            // 直接调用登录接口
            if (AppTools.isEmptyString(phone) || AppTools.isEmptyString(pwd))
                return;

            // Before the password login starts, auto login is stopped and the cached authorization
            // platform is cleared, so this attempt is treated as a plain password login.
            Util.stopAutoLoginService(this);// 点击登录按钮，停止自动登录服务
            // 忽略平台授权登录
            AuthLoginManager.getInstance(getApplicationContext()).cacheAuthPlatformType(null);
            isWechatLogin = false;
            // The trimmed password is hashed with MD5; only the hash goes to the login requests.
            md5Pwd = Md5Util.getInstance().getMD5String(pwd);
            loginApi();
        }
    }

    public void onClickToClose(View view) {
        finish();
    }

    /**
     * 忘记密码
     */
    public void onClickToForgetPwd(View view) {
        // Unlike the reset-password dialog, which opens the same recovery screen, this path also
        // closes the login screen.
        forgetPwdOnClick();
        finish();
    }

    /**
     * 切换到 我是个人 类型
     */
    public void onClickToLoginPerson(View view) {
        // Taps pass true, so the indicator slides; the startup and intent paths switch it without
        // animation.
        selectLoginPerson(true);
    }

    /**
     * 切换到 我是企业 类型
     */
    public void onClickToLoginEnterprise(View view) {
        selectLoginEnterprise(true);
    }

    /**
     * 点击选择账号
     */
    public void onClickToSelectAccount(View view) {
        // The keyboard is hidden first, then the same button toggles the account popup below
        // itself.
        AppTools.hiddenSoftInput(this, mEtPhone);
        if (accountWindow.isShowing()) {
            accountWindow.dismiss();// 关闭
        } else {
            accountWindow.showAsDropDown(view, 0, 0);// 显示
        }
    }

    /**
     * 显示密码
     */
    public void onClickToShowPwd(View view) {
        isShowPassword = !isShowPassword;
        showPassword();
    }

    /**
     * 选择 登录 - 个人类型
     */
    private void selectLoginPerson() {
        selectLoginPerson(false);
    }

    /**
     * 选择 登录 - 个人类型
     *
     * @param isAnimation 是否要执行动画
     */
    private void selectLoginPerson(boolean isAnimation) {
        // Both type fields are set together, so the first request gets "person" and the second
        // gets "user" until loginApi overrides it.
        logintype = "person";
        mJavaLoginType = JAVA_LOGINTYPE_USER;
        mTvLoginTypePerson.setSelected(true);
        mTvLoginTypeEnterprise.setSelected(false);
        // The animation runs only when requested and when the person indicator is not already
        // visible. It plays on the enterprise indicator, and its end callback swaps the two
        // indicators.
        if (isAnimation && mViewLoginIndicatePerson.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_trans_left_anim);
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mViewLoginIndicateEnterprise.setVisibility(View.INVISIBLE);
                    mViewLoginIndicatePerson.setVisibility(View.VISIBLE);
                }
            });
            // Any running slide on either indicator is stopped before the new one starts.
            mViewLoginIndicatePerson.clearAnimation();
            mViewLoginIndicateEnterprise.clearAnimation();
            mViewLoginIndicateEnterprise.startAnimation(animation);
        } else {
            // Listeners are removed before cancelling, so a pending onAnimationEnd from an earlier
            // slide cannot swap the indicators back after the direct change below.
            if (mViewLoginIndicatePerson.getAnimation() != null) {
                mViewLoginIndicatePerson.getAnimation().setAnimationListener(null);
                mViewLoginIndicatePerson.getAnimation().cancel();
            }
            if (mViewLoginIndicateEnterprise.getAnimation() != null) {
                mViewLoginIndicateEnterprise.getAnimation().setAnimationListener(null);
                mViewLoginIndicateEnterprise.getAnimation().cancel();
            }
            mViewLoginIndicateEnterprise.setVisibility(View.INVISIBLE);
            mViewLoginIndicatePerson.setVisibility(View.VISIBLE);
        }
        // WeChat login is offered only on the personal tab, and only when showWeChatLogin finds
        // WeChat installed.
        showWeChatLogin(true);
    }


    /**
     * 选择 登录 - 企业类型
     */
    private void selectLoginEnterprise() {
        selectLoginEnterprise(false);
    }

    /**
     * 选择 登录 - 企业类型
     *
     * @param isAnimation 是否要执行动画
     */
    private void selectLoginEnterprise(boolean isAnimation) {
        logintype = "enterprise";
        // The enterprise tab sends "enterprise" to the first request and "ent" to the second.
        mJavaLoginType = JAVA_LOGINTYPE_ENT;
        mTvLoginTypePerson.setSelected(false);
        mTvLoginTypeEnterprise.setSelected(true);
        // This mirrors selectLoginPerson: the slide plays on the person indicator, and its end
        // callback shows the enterprise indicator.
        if (isAnimation && mViewLoginIndicateEnterprise.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_trans_right_anim);
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mViewLoginIndicateEnterprise.setVisibility(View.VISIBLE);
                    mViewLoginIndicatePerson.setVisibility(View.INVISIBLE);
                }
            });
            mViewLoginIndicatePerson.clearAnimation();
            mViewLoginIndicateEnterprise.clearAnimation();
            mViewLoginIndicatePerson.startAnimation(animation);
        } else {
            if (mViewLoginIndicatePerson.getAnimation() != null) {
                mViewLoginIndicatePerson.getAnimation().setAnimationListener(null);
                mViewLoginIndicatePerson.getAnimation().cancel();
            }
            if (mViewLoginIndicateEnterprise.getAnimation() != null) {
                mViewLoginIndicateEnterprise.getAnimation().setAnimationListener(null);
                mViewLoginIndicateEnterprise.getAnimation().cancel();
            }
            mViewLoginIndicateEnterprise.setVisibility(View.VISIBLE);
            mViewLoginIndicatePerson.setVisibility(View.INVISIBLE);
        }
        // Hides the WeChat entry and its divider on the enterprise tab.
        showWeChatLogin(false);
    }

    /**
     * 切换状态显示密码/或者隐藏密码
     */
    private void showPassword() {
        // Keeps the field's masking and the eye icon image in step with isShowPassword.
        if (isShowPassword) {
            mEtPwd.showPassWord(true);
            mIvPassword.setImageResource(R.drawable.login_showpassword_true);
        } else {
            mEtPwd.showPassWord(false);
            mIvPassword.setImageResource(R.drawable.login_showpassword_false);
        }
    }

    //显示提示框
    private void showLoading() {
        // The flag is set even when the dialog cannot be shown because the activity is finishing,
        // so loginApi still blocks repeat calls.
        isLoging = true;
        if (!isFinishing() && loading != null && !loading.isShowing()) {
            loading.show();
        }
    }

    //关闭提示框
    private void hideLoading() {
        // The flag is cleared even when the dialog is not dismissed.
        isLoging = false;
        if (!isFinishing() && loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    // Set from the launch intent in onCreate and read only in userLogin's success callback.
    private boolean isJumpHome = false;
    private boolean isJumpLogin = false;
    private boolean isJumpChat = false;

    // Hashed password for the current attempt. It is set by the button, registration or WeChat
    // path before loginApi, and reused for both requests.
    private String md5Pwd;

    /**
     * java 登录接口
     *
     * @param md5Pwd
     */
    private void userLogin(String md5Pwd) {
        // 调用java的登录接口
        ApiManager.userLogin(phone, md5Pwd, mJavaLoginType, Home.longitude + "", Home.latitude + "", provinceIdAndCityIdAndAreaId, new BaseMetaCallBack<UserLoginResponse>() {

            @Override
            public void onSuccess(UserLoginResponse response, int id) {
                // The token is stored only when the body and token are present, and the store type
                // only when partner is present; the rest of the success path runs either way.
                if (response.body != null && response.body.token != null) {
                    BaseApplication.getInstance().setJavaToken(response.body.token);
                    if (response.body.partner != null) {
                        RoyalApplication.getInstance().setStoreType(response.body.partner.getStoreType());
                    }
                }
                // The user id is taken from the application's user info, and the crash reporter is
                // tagged with the phone.
                ConsumerApplication.setUserId(RoyalApplication.getInstance().getUserInfoBean().getUserid());
                CrashReport.setUserId(phone);
                hideLoading();
                startLoginService();
                // A non-empty login id triggers a location request. Remembering the account also
                // requires the id to differ from "0".
                String loginId = AppTools.getLoginId();
                if (!AppTools.isEmptyString(loginId)) {
                    NavigationManager.requestLocation(Mine_activity_LoginActivity.this);
                }
                if (!AppTools.isEmptyString(loginId) && !"0".equals(loginId)) {
                    // A WeChat login adds a record only if the phone is not saved yet. A password
                    // login deletes and re-inserts the record, and insertAccount always stores an
                    // empty password.
                    if (isWechatLogin) {
                        if (!accountService.queryAccount(phone)) { // 微信登录
                            insertAccount();
                        }
                    } else {
                        if (accountService.queryAccount(phone)) { // 删除原有记录
                            accountService.deleteAccount(phone);
                        }
                        insertAccount(); // 重新记住
                    }
                }
                // The chat shortcut opens only for non-enterprise logins launched with
                // key_jump_chat.
                if (!Home.loginType.equals("enterprise")) {
                    if (isJumpChat) {
                        ActivityJumpManager.toMineFragmentChatMainShotCut(Mine_activity_LoginActivity.this);
                    }
                }

                // Routing depends on Home.loginType after the first request. For "custom", the
                // takeaway center opens, or the customer center opens unless openType is
                // needToReturn.
                if (Home.loginType.equals("custom")) {
                    if (RoyalApplication.getInstance().isTakeaway()) {
                        Intent intentLogin = new Intent(Mine_activity_LoginActivity.this, TakeAwayCustomCenterActivity.class);
                        startActivity(intentLogin);
                    } else {
                        if (!"needToReturn".equals(openType)) {
                            Intent intentLogin = new Intent(Mine_activity_LoginActivity.this, CustomCenterActivity.class);
                            startActivity(intentLogin);
                        }
                    }

                } else if (Home.loginType.equals("enterprise")) {

                    // Enterprise routing happens only when a factory bean exists. Status "1"
                    // broadcasts login success, "4" opens the progress screen, and any other
                    // status opens factory registration with that status passed along.
                    if (RoyalApplication.getInstance().getFactoryBean() != null) {
                        String status = RoyalApplication.getInstance().getFactoryBean().getStatus();
                        if(status.equals("1")){
                            Intent broadcastIntent  = new Intent("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS");
                            sendBroadcast(broadcastIntent);
                        }else if(status.equals("4")){
                            Intent factoryAuditIntent = new Intent(Mine_activity_LoginActivity.this, FactoryProgressCenterActivity.class);
                            startActivity(factoryAuditIntent);
                        }else {
                            Intent factoryAuditIntent = new Intent(Mine_activity_LoginActivity.this, Register_FactoryActivity.class);
                            factoryAuditIntent.putExtra("status", status);
                            startActivity(factoryAuditIntent);
                        }
                        finish();
                    }
                } else {
                    if (toRefreshTabName) {
                        // The event is posted sticky, so a subscriber that registers later still
                        // receives it.
                        EventBus.getDefault().postSticky(toRefreshTabName, "tag_login_refresh_tab_name");
                    } else if (isJumpLogin) {
                        finish();
                    } else {
                        Intent broadcastIntent  = new Intent("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS");
                        sendBroadcast(broadcastIntent);
                    }
                }

                // These events are posted whatever the routing above chose; the login-from-h5
                // refresh is posted on every success.
                if ("needToReturn".equals(openType)) {
                    EventBus.getDefault().post(new ShareLoginSuccess(), "tag_share_login_success");
                }

                EventBus.getDefault().post("", "tag_refresh_login_from_h5");

                if (isJumpHome) {
                    Intent intent = new Intent(Mine_activity_LoginActivity.this, Home.class);
                    // The home screen opens with the extra "personal" set to 1.
                    intent.putExtra("personal", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP); //已在栈顶时复用首页
                    startActivity(intent);
                }
                // The takeaway volume settings are reset and their tips dialog is enabled before
                // the screen always finishes.
                TakeAwayVolumeSetting.getIntance().setTakeAwayVolumeSettingNull();
                TakeAwayVolumeSetting.getIntance().setTakeAwayVolumTipsDialog(true);
                finish();
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                // On failure of the second request, branch type is reset to 0 and loading is
                // hidden. Code 501 also opens the reset-password dialog, and the server message is
                // toasted.
                RoyalApplication.getInstance().setBranchType(0);
                hideLoading();
                if (code == 501) {
                    showResetPasswordDialog();
                }
                AppTools.showToast(Mine_activity_LoginActivity.this, message);
                // Even though the first request succeeded, this runs ExitLoginUtil.exitLogin and
                // clears FactoryCache.
                ExitLoginUtil loginUtil = new ExitLoginUtil(Mine_activity_LoginActivity.this);
                loginUtil.exitLogin();
                FactoryCache.clearData();
            }
        });
    }

    /**
     * 调用登录接口，成功后再调用 java 登录接口
     */
    private void loginApi() {
        // Shared entry for the button, registration and WeChat logins; a call made while isLoging
        // is true is dropped without any message.
        if (!isLoging) {
            showLoading();
            LoginRequest.request(provinceIdAndCityIdAndAreaId, phone, md5Pwd, logintype, new LoginRequest.ILoginCallback() {
                @Override
                public void onError() {
                    hideLoading();
                    ToastUtil.show(Mine_activity_LoginActivity.this, "网络异常");
                }

                @Override
                public void onSuccess() {
                    // The second request's type is chosen after the first request succeeds,
                    // overriding the tab's value. For example, the person tab with Home.loginType
                    // "custom" sends "customer", and the enterprise tab otherwise sends "ent".
                    if (Home.loginType.equals("custom")) {
                        mJavaLoginType = JAVA_LOGINTYPE_CUSTOMER;
                    } else {
                        mJavaLoginType = "enterprise".equals(logintype) ? JAVA_LOGINTYPE_ENT : JAVA_LOGINTYPE_USER;
                    }
                    userLogin(md5Pwd);
                }

                @Override
                public void onErrorPassword() {
                    // A wrong password hides loading and offers password recovery through the
                    // dialog.
                    hideLoading();
                    showResetPasswordDialog();
                }

                @Override
                public void onOtherError() {
                    // Other errors and disabled accounts only hide loading; no message is shown
                    // from this screen.
                    hideLoading();
                }

                @Override
                public void onDisableAccount() {
                    hideLoading();
                }
            });
        }
    }

    /**
     * 启动 登录 服务等
     */
    private void startLoginService() {
        // 获取分店类型
        startService(new Intent(this, LoginToGetBranchTypeService.class));
        // 聊天服务
        IntentUtil.startChatService(this);
        Handler handler = new Handler();
        // After 400 ms, a cache broadcast with type 0 is sent and a navigation request event is
        // posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent disturb = new Intent();
                disturb.setAction("broadCastCache");
                disturb.putExtra("type", 0);
                sendBroadcast(disturb);
                EventBus.getDefault().post("", "bus_request_navigation");
            }
        }, 400);
    }

    /**
     * 显示重设密码提示框
     */
    private void showResetPasswordDialog() {
        // The left button's callback does nothing extra. The right button opens password recovery
        // without closing this screen.
        MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(Mine_activity_LoginActivity.this);
        mBaseSimpleDialog.setLeftBtnText("确定");
        mBaseSimpleDialog.setRightBtnText("找回密码");
        mBaseSimpleDialog.setMessage("账号或者密码不正确");
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                forgetPwdOnClick();
            }
        });
        mBaseSimpleDialog.show();
    }

    /**
     * 将本次登录账号记住
     */
    public void insertAccount() {
        // The account is saved with the current login id and an empty password, so on a later
        // launch the phone is prefilled and the password field starts empty.
        accountService.insertAccount(AppTools.getLoginId(), phone, "");
    }

    /**
     * 初始下拉的PopupWindow
     */
    private void initAccountPop() {

        // The adapter is given the same list and accountService, so changes made through the list
        // show up in the popup.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_login_account_layout, null);
        lv_account = (ListView) contentView.findViewById(R.id.lv_poplv);
        accountAdapter = new AccountAdapter(this, list, accountService);
        lv_account.setAdapter(accountAdapter);
        lv_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an account fills the trimmed phone, empties and masks the password,
                // hides the eye icon and closes the popup.
                mEtPhone.setMBaseEditText(list.get(position).getPhone().trim());
                mEtPwd.setMBaseEditText("");
                mIvPassword.setImageResource(R.drawable.login_showpassword_false);
                mIvPassword.setVisibility(View.GONE);
                isShowPassword = false;
                mEtPwd.showPassWord(false);
                accountWindow.dismiss();
            }
        });
        // The popup is as wide as its parent. Being outside-touchable and focusable, together with
        // the background drawable, lets a tap outside dismiss it.
        accountWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        accountWindow.setOutsideTouchable(true);
        accountWindow.setFocusable(true);
        accountWindow.setBackgroundDrawable(new BitmapDrawable());// 点击外部可消失
    }

    /**
     * 忘记密码的区域点击事件
     */
    public void forgetPwdOnClick() {
        Intent intentfind = new Intent(this, FindpwActivity.class);
        startActivity(intentfind);
    }

    /**
     * 微信登录
     *
     * @param view
     */
    public void onAuthLoginByWeChat(View view) {
        // The WeChat callback provides a user name and an already hashed password. The attempt is
        // skipped if the screen is finishing, and it keeps the current logintype.
        AuthLoginManager.getInstance(this).loginByAuthorization(AuthPlatformType.LOGIN_TYPE_WECHAT, new IAuthLoginInterface() {

            @Override
            public void onAuthLoginSuccess(String userName, String md5PassWord) {
                if (!isFinishing()) {
                    phone = userName;
                    // The plain password is cleared, since only the supplied hash is sent.
                    pwd = "";
                    md5Pwd = md5PassWord;
                    isWechatLogin = true; // 标记为微信登录
                    loginApi();
                }
            }
        });
    }

    /**
     * 显示微信登录界面内容
     */
    private void showWeChatLogin(boolean isShow) {
        // The entry and its divider show only when requested and when the WeChat app is installed;
        // otherwise both are removed from the layout.
        boolean isShowWeChat = isShow && AuthLoginManager.getInstance(this).isInstallPlatform(AuthPlatformType.LOGIN_TYPE_WECHAT);
        mAuthLoginWechat.setVisibility(isShowWeChat ? View.VISIBLE : View.GONE);
        mAuthLoginDivide.setVisibility(isShowWeChat ? View.VISIBLE : View.GONE);
    }

    /**
     * 请求总店/分店类型
     */
    public static void getHeadAndSubbranchType() {
        // Without a user store bean or store id, no request is made and branch type is left
        // unchanged.
        UserStoreBean userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
        String storid = null;
        if (null != userStoreBean) {
            storid = userStoreBean.getStoreid();
        }
        if (!StringUtil.isEmpty(storid)) {
            BranchAndHeadShopApi.getStoreBranchType(storid, new BaseMetaCallBack<StoreBranchTypeBean>() {
                @Override
                public void onSuccess(StoreBranchTypeBean response, int id) {
                    // A response with a null body leaves branch type unchanged, while a request
                    // error sets it to 0.
                    if (null != response && null != response.body) {
                        RoyalApplication.getInstance().setBranchType(response.body.branchType);
                    }
                }

                @Override
                public void onError(int code, @Nullable String message, int id) {
                    RoyalApplication.getInstance().setBranchType(0);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // If a view was registered with MyLoginUtils and the user is now logged in, its click is
        // replayed and the view is cleared; when not logged in, it stays registered.
        if (MyLoginUtils.getInstance().getView() != null) {
            if (AppTools.isLogin()) {
                MyLoginUtils.getInstance().getView().performClick();
                MyLoginUtils.getInstance().setView(null);
            }
        }
    }
}
