/*
 * Drives the first factory registration step. The user must first check the name with the server.
 * The fragment remembers the result and the exact name checked, and register refuses to go on
 * unless the current trimmed name matches a successful check. After local validation, an image
 * captcha dialog collects a code and doRegister posts everything with any stored invite code. A
 * returned factory id is saved and handed to whichever host is present, a parent
 * MineActivityRegisterFactoryFragment first, else a Register_FactoryActivity, whose
 * jumpFactoryVerl is then called.
 */
package com.normelin.ui.activities.registers;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.activity.factory.Register_FactoryActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.ImgCodeCheckDialog;
import com.normelin.utils.ToastUtil;
import com.normelin.utils.WoLianAgreementUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.invites.InviteCodeApi;
import com.alrevex.bean.invites.responses.InviteRegisterFactoryResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 企业注册第一步：填写企业用户名（需检查可用）、密码、手机或邮箱，通过图形验证码后注册，
 * 成功后进入营业执照认证。可放在 Register_FactoryActivity 中，也可放在 MineActivityRegisterFactoryFragment 中。
 */
public class Register_Factory_BaseFragment extends BaseFragment implements View.OnClickListener {
    private MBaseEditTextView mUserNameEditText;
    private MBaseEditTextView mPasswordEditText;
    private MBaseEditTextView mPhoneEditText;
    private MBaseEditTextView mEmailEditText;
    private ImageView mPwdImageView;
    private TextView mCheckNameTextView;
    /**
     * mNameChecked and mCheckedName are set together by the name check; editing the name
     * afterwards makes register ask for a new check.
     */
    private boolean mNameChecked = false;
    private String mCheckedName;
    /**
     * Toggled by the eye icon; starts hidden.
     */
    private boolean mShowPassword = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_register_factory, null);
        view.findViewById(R.id.ll_user_agreement).setOnClickListener(this);
        view.findViewById(R.id.btn_register).setOnClickListener(this);
        mCheckNameTextView = (TextView) view.findViewById(R.id.tv_check_factory_name);
        mCheckNameTextView.setOnClickListener(this);
        mUserNameEditText = (MBaseEditTextView) view.findViewById(R.id.et_factory_name);
        mPasswordEditText = (MBaseEditTextView) view.findViewById(R.id.et_pwd);
        mPhoneEditText = (MBaseEditTextView) view.findViewById(R.id.et_tel);
        mEmailEditText = (MBaseEditTextView) view.findViewById(R.id.et_email);
        mPwdImageView = (ImageView) view.findViewById(R.id.iv_password);
        mPwdImageView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_password) {
            // The flag, the field's masking and the icon are flipped together so they stay in
            // step.
            mShowPassword = !mShowPassword;
            mPasswordEditText.showPassWord(mShowPassword);
            mPwdImageView.setImageResource(mShowPassword ? R.drawable.login_showpassword_true : R.drawable.login_showpassword_false);
        } else if (id == R.id.tv_check_factory_name) {
            // The name is trimmed here and in register, so the check and the later comparison use
            // the same string.
            String factoryName = mUserNameEditText.getMBaseEditText().trim();
            if (StringUtil.isEmpty(factoryName)) {
                ToastUtil.show("请输入工厂名");
            } else {
                checkFactoryName(factoryName);
            }
        } else if (id == R.id.btn_register) {
            register();
        } else if (id == R.id.ll_user_agreement) {
            WoLianAgreementUtil.toFactoryAgreement(getActivity());
        }
    }

    private void register() {
        final String factoryName = mUserNameEditText.getMBaseEditText().trim();
        final String password = mPasswordEditText.getMBaseEditText().trim();
        final String phone = mPhoneEditText.getMBaseEditText().trim();
        final String email = mEmailEditText.getMBaseEditText().trim();
        // Checks run in order and stop at the first failure: the name, a successful check of this
        // same name, the password, at least one of phone or email, then the validity of each one
        // given.
        if (StringUtil.isEmpty(factoryName)) {
            ToastUtil.show("请输入用户名");
        } else if (!mNameChecked || !factoryName.equals(mCheckedName)) {
            ToastUtil.show("请先检查用户名");
        } else if (StringUtil.isEmpty(password)) {
            ToastUtil.show("请输入密码");
        } else if (AppTools.isEmptyString(phone) && AppTools.isEmptyString(email)) {
            AppTools.showToast(getActivity(), "请选择一种绑定方式！");
        } else if (!AppTools.isEmptyString(phone) && !AppTools.checkPhoneNum(phone)) {
            AppTools.showToast(getActivity(), "请输入正确的手机号码！");
        } else if (!AppTools.isEmptyString(email) && !AppTools.isEmail(email)) {
            AppTools.showToast(getActivity(), "请输入正确的邮箱！");
        } else {
            // The name and the current time in ms are appended to the captcha URL, so each dialog
            // requests a distinct image for this name; the code entered is passed on to
            // doRegister.
            new ImgCodeCheckDialog(getActivity(), UrlContainer.getInviteFactoryImgCaptchaUrl()
                    + "?name=" + Uri.encode(factoryName) + "&time=" + System.currentTimeMillis(), new ImgCodeCheckDialog.Callback() {
                @Override
                public void onResult(String result) {
                    doRegister(factoryName, phone, email, password, result);
                }
            }).show();
        }
    }

    private void doRegister(String name, String phone, String email, String password, String captcha) {
        // The stored invite code may be absent, and is then passed as null.
        String code = CommonSharedPrefer.getInstance().getString("key_recommend_invite_code", null);
        InviteCodeApi.inviteRegisterFactory(captcha, email, code, name, password, phone,
                new BaseMetaCallBack<InviteRegisterFactoryResponse>() {
                    @Override
                    public void onSuccess(InviteRegisterFactoryResponse response, int id) {
                        // Success needs a body with a non-empty factoryid; anything else is
                        // treated as failure.
                        if (response.body != null && !StringUtil.isEmpty(response.body.factoryid)) {
                            onRegistered(response.body.factoryid);
                        } else {
                            ToastUtil.show("注册失败");
                        }
                    }

                    @Override
                    public void onError(int code, @Nullable String msg, int id) {
                        // Server or network messages are shown as given.
                        ToastUtil.show(msg);
                    }
                }, null);
    }

    /**
     * 保存企业 id 并进入营业执照认证。
     */
    private void onRegistered(String factoryId) {
        // The id is written to three places: Home.factoryid, the registerFactoryId field and the
        // saveFactoryId storage.
        Home.factoryid = factoryId;
        Constants_Register.registerFactoryId = factoryId;
        Constants_Register.saveFactoryId(factoryId);
        Fragment parent = getParentFragment();
        // The parent fragment is checked before the activity; if neither host type matches,
        // nothing moves on after saving.
        if (parent instanceof MineActivityRegisterFactoryFragment) {
            MineActivityRegisterFactoryFragment host = (MineActivityRegisterFactoryFragment) parent;
            host.factoryId = factoryId;
            host.jumpFactoryVerl();
        } else if (getActivity() instanceof Register_FactoryActivity) {
            Register_FactoryActivity host = (Register_FactoryActivity) getActivity();
            host.factoryId = factoryId;
            host.jumpFactoryVerl();
        }
    }

    private void checkFactoryName(final String factoryName) {
        String url = Constants.indexPhpUrl + "/Factory/Index/checkFactoryName";
        Map<String, String> params = new HashMap<>();
        params.put("name", factoryName);
        // The key is the MD5 of the name followed by a fixed suffix.
        params.put("key", MD5.getInstance().getMD5String(factoryName + "YOUR_SIGN_SALT"));
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The response may arrive after the fragment is detached, so without an activity
                // the toast is skipped.
                if (getActivity() != null) {
                    AppTools.showToast(getActivity().getApplicationContext(), "请检查你的网络！");
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A response without meta leaves the previous check result untouched, and so
                    // does any parse error, which is only printed.
                    if (!json.isNull("meta")) {
                        ResponMetaBean metaBean = new Gson().fromJson(json.getString("meta"), ResponMetaBean.class);
                        ToastUtil.show(metaBean.getDesc());
                        // Only meta code 200 counts as available; a null code counts as not
                        // available.
                        mNameChecked = metaBean.getCode() != null && metaBean.getCode().intValue() == 200;
                        // The name is stored on failure too; with mNameChecked false, register
                        // still asks for a check.
                        mCheckedName = factoryName;
                        // The label shows a tick or a cross for the latest result.
                        mCheckNameTextView.setText(mNameChecked ? "√检查用户名" : "×检查用户名");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }
}
