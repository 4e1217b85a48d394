/*
 * Registers a personal account through an invite. The phone and password are checked locally
 * first, then an image captcha is collected in a dialog, and only then is the invite-registration
 * API called. When store-type selection is enabled, the captcha result first opens a store-type
 * picker, and registration resumes in onActivityResult. Phone, password and captcha are kept in
 * fields between these steps so the resumed call can reuse them. On success the login data is
 * saved and the host Callback receives the user id, the phone and the takeaway choice; the other
 * known statuses show a toast.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.OpenStoreTypeSelectActivity;
import com.normelin.ui.dialogs.ImgCodeCheckDialog;
import com.normelin.utils.ToastUtil;
import com.normelin.utils.WoLianAgreementUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.invites.InviteCodeApi;
import com.alrevex.bean.invites.beans.InviteRegisterPersonalBean;
import com.alrevex.bean.invites.responses.InviteRegisterPersonalResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.utils.Md5Util;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

/**
 * @Description: 邀请注册个人
 */

public class PersonalInviteRegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code used to match the store-type picker's result in onActivityResult.
     */
    private static final int REQUESTCODE_SELECT_STORE_TYPE = 0xDC;//开店时选择门店类型

    private MBaseEditTextView mTelEditText;//手机号也就是登录用户名
    private MBaseEditTextView mPasswordEditText;//登录密码
    private ImageView mPasswordSwitchImageView;//显示密码开关
    private boolean mShowPassword = false;//是否显示密码
    private Callback mCallback;//注册成功后的回调

    /**
     * Set by getImgCheckCode and the captcha callback, then read again by onActivityResult after
     * the picker returns, so they must be filled before the picker starts.
     */
    private String telphoneNum, password, imgCode;
    private boolean mCanSelectShopType = false;//是否可以选择个人开店的门店类型
    /**
     * Only the picker result sets this, so it stays false when store-type selection is disabled;
     * it is forwarded to Callback on success.
     */
    private boolean mIsTakeAway = false;//个人注册触发的开店时选择的门店类型是否是外卖门店

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_invite_register_personal, null);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password:
                //显示／隐藏密码
                mShowPassword = !mShowPassword;
                mPasswordEditText.showPassWord(mShowPassword);
                mPasswordSwitchImageView.setImageResource(mShowPassword ? R.drawable.login_showpassword_true : R.drawable.login_showpassword_false);
                break;

            case R.id.btn_register:
                // 注册
                getImgCheckCode();
                break;

            case R.id.ll_user_agreement:
                //用户注册协议
                WoLianAgreementUtil.toPersonalAgreement(getActivity());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without RESULT_OK sends nothing, so the user has to press register
        // again.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_SELECT_STORE_TYPE) {
            // Reads the "takeaway" extra from the picker, defaulting to false when it is absent.
            mIsTakeAway = data.getBooleanExtra("takeaway", false);
            if (AppTools.checkNetworkEnable(getActivity())) {
                register(telphoneNum, password, imgCode);
            } else {
                AppTools.showToast(getActivity(), "网络不可用！");
            }
        }
    }


    /**
     * If no callback is set, a successful registration still saves the login data but notifies no
     * one.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * @param canSelectShopType 是否可以选择个人开店门店类型
     */
    public void canSelectShopType(boolean canSelectShopType) {
        this.mCanSelectShopType = canSelectShopType;
    }

    private void initViews(View parentView) {
        mPasswordSwitchImageView = parentView.findViewById(R.id.iv_password);
        mTelEditText = parentView.findViewById(R.id.et_tel);
        mPasswordEditText = parentView.findViewById(R.id.et_pwd);

        mPasswordSwitchImageView.setOnClickListener(this);
        parentView.findViewById(R.id.ll_user_agreement).setOnClickListener(this);
        parentView.findViewById(R.id.btn_register).setOnClickListener(this);
    }


    /**
     * 获取图像验证码,最后验证
     */
    private void getImgCheckCode() {
        // Trimming first means input made only of spaces counts as empty and is rejected by the
        // checks below.
        telphoneNum = mTelEditText.getMBaseEditText().trim();
        password = mPasswordEditText.getMBaseEditText().trim();

        if (StringUtil.isEmpty(telphoneNum)) {
            ToastUtil.show("请输入手机号码");
            return;
        }

        if (StringUtil.isEmpty(password)) {
            ToastUtil.show("请输入密码");
            return;
        }

        // The checks run in order (phone empty, password empty, password format); the first
        // failure shows its toast and stops.
        if (!com.normelin.royal.util.StringUtil.isDigitLetterPassWord(password)) {
            ToastUtil.show("登录密码为6-20位，支持字母或字母数字组合，不能为纯数字");
            return;
        }

        // 获取验证码图片
        new ImgCodeCheckDialog(getActivity(), UrlContainer.getInvitePersonalImgCaptchaUrl() + "?phone=" + telphoneNum + "&time=" + System.currentTimeMillis(), new ImgCodeCheckDialog.Callback() {
            @Override
            public void onResult(String code) {
                // Stored so the path resumed after the picker can pass the same captcha to
                // register.
                imgCode = code;
                if (mCanSelectShopType) {
                    Intent intent = new Intent(getActivity(), OpenStoreTypeSelectActivity.class);
                    intent.putExtra("key_type", "value_register_store");
                    startActivityForResult(intent, REQUESTCODE_SELECT_STORE_TYPE);
                } else {
                    register(telphoneNum, password, code);
                }
            }
        }).show();
    }

    // 注册
    private void register(final String tel, final String pwd, String imgCode) {
        // The invite code comes from shared preferences; it is null when nothing is stored and is
        // passed to the API as is.
        String inviteCode = CommonSharedPrefer.getInstance().getString("key_recommend_invite_code", null);

        InviteCodeApi.inviteRegisterPersonal(imgCode, inviteCode, pwd, tel, new BaseMetaCallBack<InviteRegisterPersonalResponse>() {
            @Override
            public void onSuccess(InviteRegisterPersonalResponse response, int id) {
                InviteRegisterPersonalBean bean = response.body;
                if (bean != null) {
                    // Status 1 means success, 2 means the phone is already registered, 3 a wrong
                    // captcha, 4 a wrong invite code; any other status, or a null body, does
                    // nothing.
                    switch (bean.status) {
                        case 1:
                            //注册成功
                            RoyalApplication.getInstance().saveLoginedData(tel, Md5Util.getInstance().getMD5String(pwd), pwd.length() + "", "person");
                            if (mCallback != null) {
                                mCallback.onRegisterResult(bean.userid, tel, mIsTakeAway);
                            }
                            break;

                        case 2:
                            //号码已被注册
                            ToastUtil.show("手机号已被注册");
                            break;

                        case 3:
                            //图形验证码错误
                            ToastUtil.show("图形验证码错误");
                            break;

                        case 4:
                            //邀请码错误
                            ToastUtil.show("邀请码错误");
                            break;
                    }

                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                // Network or server failures show the message passed to onError.
                ToastUtil.show(message);
            }
        }, null);
    }


    /**
     * Implemented by the host to learn the new user's id, phone and store-type choice after a
     * successful registration.
     */
    public interface Callback {
        /**
         * 注册结果回调
         *
         * @param isTakeAway 开店时选择的门店是否是外卖门店
         */
        void onRegisterResult(String userId, String telphone, boolean isTakeAway);
    }
}
