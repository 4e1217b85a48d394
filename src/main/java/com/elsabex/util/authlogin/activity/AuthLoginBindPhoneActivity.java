/*
 * Binds a phone number to a third-party authorized account and logs in, using user data passed in
 * the launching intent. A phone step and, after a 204 answer, a set-password step share one
 * container and are switched by tag. Meanwhile the account's avatar is downloaded on a pool
 * thread, saved as a temporary image and uploaded through an embedded upload fragment, which
 * yields an address. The bind request sends that address if the upload has succeeded, otherwise
 * the original avatar URL; a complete success opens the success screen with the phone and md5
 * password and closes this one.
 */
package com.elsabex.util.authlogin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.util.authlogin.fragment.AuthLoginBindPhoneFragment;
import com.elsabex.util.authlogin.fragment.AuthLoginHeadImgUploadFragment;
import com.elsabex.util.authlogin.fragment.AuthLoginSetPassWordFragment;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.login.AuthLoginResponse;
import com.alrevex.bean.login.AuthUserInfoBean;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.utils.StringUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * @类名 AuthLoginBindPhoneActivity
 * @功能 微信授权登录绑定手机号
 */
public class AuthLoginBindPhoneActivity extends MBaseActivity implements View.OnClickListener {

    private final String FRAGMENT_BIND_PHONE = "fragment_bind_phone";
    private final String FRAGMENT_SET_PASSWORD = "fragment_set_password";

    private TopView mTopView;
    private ImageView mAuthPlatformIcon;
    private FragmentManager mFragmentManager;
    private AuthLoginHeadImgUploadFragment mUploadFragment;
    private AuthLoginBindPhoneFragment mBindPhoneFragment;
    private AuthLoginSetPassWordFragment mSetPassWordFragment;
    /**
     * Tracks the shown step so the back button and resetButtonStatus know whether the password
     * step is active.
     */
    private String mCurrentTag = FRAGMENT_BIND_PHONE;
    /**
     * Every tag hideAllFragment searches; a step whose tag is missing here would stay visible
     * under the next one.
     */
    private String[] fragmnetTags = new String[]{FRAGMENT_BIND_PHONE, FRAGMENT_SET_PASSWORD};

    private AuthUserInfoBean mAuthUserInfoBean;//微信授权登录用户的相关信息
    /**
     * Hold the last non-empty phone and verification code, so a later request that passes empty
     * values reuses them.
     */
    private String mBindPhone;
    private String mVerifyCode;
    /**
     * Stays null until the avatar upload succeeds; until then requests send the third-party avatar
     * URL instead.
     */
    private String mOssAddr;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mAuthUserInfoBean = (AuthUserInfoBean) getIntent().getSerializableExtra("key_auth_login_user_info");
        // No request can be built without the user info, so the screen closes before any layout is
        // set.
        if (mAuthUserInfoBean == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_auth_login_bind_phone);
        mFragmentManager = getSupportFragmentManager();
        // The upload fragment is declared in the layout, so this lookup must follow
        // setContentView.
        mUploadFragment = (AuthLoginHeadImgUploadFragment) mFragmentManager.findFragmentById(R.id.fragment_auth_login_head_img_upload);

        initView();

        // The avatar work runs in the background and does not hold up the phone step already shown
        // by initView.
        getHttpBitmap(mAuthUserInfoBean.getHeadimgurl());

    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.auth_login_title_view);
        mTopView.setTitle("绑定手机号");
        mTopView.setLeftImgVListener(this);

        mAuthPlatformIcon = (ImageView) findViewById(R.id.iv_head_img);

        //显示手机号登录界面
        switchStep(FRAGMENT_BIND_PHONE);
    }

    private void getHttpBitmap(final String url) {
        //子线程中加载头像并使用当前对象保存
        ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
            @Override
            public void run() {
                // If the download, decode or save fails, fPath stays null and uploadOSS returns
                // without uploading; uploadOSS runs on this pool thread.
                super.run();
                String fPath = null;
                try {
                    InputStream in = new URL(url).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();

                    //把第三方头像保存为临时图片
                    fPath = AppTools.saveRorateTempImage(bitmap, null, getApplicationContext(), 0, 90);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uploadOSS(fPath);
            }
        });
    }

    private void uploadOSS(String fPath) {
        if (TextUtils.isEmpty(fPath)) {
            return;
        }

        //上传临时头像，成功后记录地址
        mUploadFragment.setBlankUploadFragemntCallback(new AbstractBlankUploadFragment.BlankUploadFragemntCallback() {
            @Override
            public void onBlankUpploadSuccess(String result, String fileName) {
                mOssAddr = result;
                //删除临时文件
                File file = new File(fPath);
                if (file.exists()) {
                    file.delete();
                }
            }

            @Override
            public void onBlankUpploadFail(String personId) {

            }

            @Override
            public void onBlankUploadChoose(String path) {

            }

            @Override
            public void onBlankUploadProgress(int progress, String personId) {

            }
        });

        UploadImage uploadImage = new UploadImage();
        uploadImage.setFilePath(fPath);
        mUploadFragment.uploadFile(uploadImage);
    }

    public void switchStep(String tag) {
        // Visible steps are hidden first so only the requested one shows; each step fragment is
        // created and added once, then reused.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        hideAllFragment(ft);
        switch (tag) {
            case FRAGMENT_BIND_PHONE:
                if (mBindPhoneFragment == null) {
                    mBindPhoneFragment = new AuthLoginBindPhoneFragment();
                    ft.add(R.id.auth_login_step_container, mBindPhoneFragment, FRAGMENT_BIND_PHONE);
                }
                ft.show(mBindPhoneFragment);
                break;
            case FRAGMENT_SET_PASSWORD:
                if (mSetPassWordFragment == null) {
                    mSetPassWordFragment = new AuthLoginSetPassWordFragment();
                    ft.add(R.id.auth_login_step_container, mSetPassWordFragment, FRAGMENT_SET_PASSWORD);
                }
                ft.show(mSetPassWordFragment);
                break;
        }
        // Recorded even for a tag that matches no case, which leaves every step hidden.
        mCurrentTag = tag;
        // Allowing state loss lets a switch triggered from a server callback commit after the
        // activity's state was saved, though that change may not be restored.
        ft.commitAllowingStateLoss();
    }

    private void hideAllFragment(FragmentTransaction ft) {
        Fragment fragment;
        for (int i = 0; i < fragmnetTags.length; i++) {
            fragment = mFragmentManager.findFragmentByTag(fragmnetTags[i]);
            if (fragment != null && fragment.isVisible()) {
                ft.hide(fragment);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Back from the password step clears the typed password and returns to the phone
                // step; from the phone step it closes the screen.
                if (mCurrentTag.equalsIgnoreCase(FRAGMENT_SET_PASSWORD)) {
                    if (mSetPassWordFragment != null) {
                        mSetPassWordFragment.clearPassword();
                    }
                    switchStep(FRAGMENT_BIND_PHONE);
                } else {
                    finish();
                }
                break;
        }
    }

    public void requestBindPhoneAndLogin(String mBindPhone, String mVerifyCode, String password) {
        // An empty argument keeps the stored value: a first call with a phone and code, then a
        // call with "" and "", resends that same phone and code.
        this.mBindPhone = StringUtil.isEmpty(mBindPhone) ? this.mBindPhone : mBindPhone;
        this.mVerifyCode = StringUtil.isEmpty(mVerifyCode) ? this.mVerifyCode : mVerifyCode;

        showMBaseWaitDialog();
        int paramVerifyCode = ApiManager.authLoginByWeChat(true,
                mAuthUserInfoBean.getUnionid(),
                mAuthUserInfoBean.getOpenid(),
                this.mVerifyCode,
                this.mBindPhone,
                password,
                StringUtil.isEmpty(mOssAddr) ? mAuthUserInfoBean.getHeadimgurl() : mOssAddr,
                mAuthUserInfoBean.getSex(),
                mAuthUserInfoBean.getNickname(),
                new BaseMetaCallBack<AuthLoginResponse>() {
                    @Override
                    public void onSuccess(AuthLoginResponse o, int validationVal) {
                        // Callbacks that arrive while the screen is closing are ignored.
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        // Success needs the md5 password and the bound user's phone; a response
                        // missing any of them counts as a failed login.
                        if (o.body != null
                                && !StringUtil.isStrictEmpty(o.body.loginPwd)
                                && o.body.loginVo != null
                                && o.body.loginVo.user != null
                                && !StringUtil.isStrictEmpty(o.body.loginVo.user.getPhone())) {
                            Intent intent = new Intent(AuthLoginBindPhoneActivity.this, AuthLoginBindSuccessActivity.class);
                            intent.putExtra("key_auth_login_bind_phone", o.body.loginVo.user.getPhone());
                            intent.putExtra("key_auth_login_bind_md5pwd", o.body.loginPwd);
                            startActivity(intent);
                            finish();
                        } else {
                            AppTools.showToast("授权登录失败");
                        }
                    }

                    @Override
                    public void onError(int statusCode, String statusResult, int validationVal) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        // A 204 status moves to the password step, with phone and code kept for
                        // the next request; other errors show the server's message.
                        if (statusCode == 204) {
                            //切换到设置密码界面
                            switchStep(FRAGMENT_SET_PASSWORD);
                        } else {
                            showToast(statusResult);
                        }
                        resetButtonStatus();
                    }
                }, "BindPhoneAndLogin");

        // A failed parameter check shows its message and undoes the wait dialog and button state
        // set up for this request.
        if (paramVerifyCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(paramVerifyCode));
            closeMBaseWaitDialog();
            resetButtonStatus();

        }
    }

    /**
     * The phone step's button is always reset; the password step's only when that step is current.
     */
    private void resetButtonStatus() {
        if (mBindPhoneFragment != null) {
            mBindPhoneFragment.resetButtonStatus();
        }

        if (mCurrentTag.equalsIgnoreCase(FRAGMENT_SET_PASSWORD)) {
            if (mSetPassWordFragment != null) {
                mSetPassWordFragment.resetButtonStatus();
            }
        }
    }
}
