/*
 * Collects a factory's name, password, phone and email for invite-based registration and submits
 * them after an image captcha. The name must first pass a server check (checkName then
 * checkFactoryName), which records the result in mNameChecked and the accepted name in
 * mCheckedName. register() proceeds only if the current trimmed name equals that accepted name. It
 * then opens ImgCodeCheckDialog, whose callback passes the captcha to doRegister together with the
 * invite code that InviteCodeNewActivity saved under "key_recommend_invite_code". A returned
 * factory id is written to the host Register_FactoryActivity, Home and Constants_Register before
 * the host moves to its next step.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
 * 邀请注册-工厂注册
 */
public class FactoryInviteRegisterFragment extends BaseFragment   implements View.OnClickListener{
    /**
     * Host activity, set in onAttach; doRegister writes the new factory id into it and calls its
     * jumpFactoryVerl, so this fragment must be attached to a Register_FactoryActivity or the cast
     * in onAttach throws ClassCastException.
     */
    private Register_FactoryActivity mRegisterActivity;
    private MBaseEditTextView mUserNameEditText;//用户名
    private MBaseEditTextView mPasswordEditText;//密码
    private MBaseEditTextView mPhoneEditText;//手机
    private MBaseEditTextView mEmailEditText;//邮箱
    private ImageView mPwdImageView;//显示密码
    private TextView mCheckNameTextView;//姓名检查
    /**
     * Set to true only when the server answers code 200 for mCheckedName, and set back to false on
     * any other code. Editing the name does not reset it; register instead compares the current
     * text with mCheckedName.
     */
    private boolean mNameChecked = false;
    private String mCheckedName;
    /**
     * Starts false, so the password is hidden until the eye icon is tapped.
     */
    private boolean mShowPassword = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invite_register_factory, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mRegisterActivity = (Register_FactoryActivity) activity;
    }

    private void initViews(View view) {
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password://显示密码
                // The flag is flipped first, and then the field and the icon both follow its new
                // value, which keeps them in step.
                mShowPassword = !mShowPassword;
                mPasswordEditText.showPassWord(mShowPassword);
                mPwdImageView.setImageResource(mShowPassword ?
                        R.drawable.login_showpassword_true : R.drawable.login_showpassword_false);
                break;
            case R.id.tv_check_factory_name:
                checkName();
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.ll_user_agreement:
                WoLianAgreementUtil.toFactoryAgreement(getActivity());
                break;
            default:
                break;
        }
    }

    //注册
    private void register() {
        // All four fields are trimmed, so whitespace-only input counts as empty, and the name
        // compared with mCheckedName is trimmed the same way as in checkName.
        final String factoryName = mUserNameEditText.getMBaseEditText().trim();
        final String password = mPasswordEditText.getMBaseEditText().trim();
        final String phone = mPhoneEditText.getMBaseEditText().trim();
        final String email = mEmailEditText.getMBaseEditText().trim();
        // The checks run in order and only the first one that fails shows a toast. For example, an
        // empty phone and an empty email stop at the binding message, while phone "123" stops at
        // the phone message whatever the email is. Either contact may be left empty, but any
        // contact that is filled in must be valid.
        if (StringUtil.isEmpty(factoryName)){
            ToastUtil.show("请输入用户名");
        } else if (!mNameChecked || !factoryName.equals(mCheckedName)){
            ToastUtil.show("请先检查用户名");
        }else if (AppTools.isEmptyString(phone) && AppTools.isEmptyString(email)) {
            AppTools.showToast(getActivity(), "请选择一种绑定方式！");
        } else if (!AppTools.isEmptyString(phone) && !AppTools.checkPhoneNum(phone)) {
            AppTools.showToast(getActivity(), "请输入正确的手机号码！");
        } else if (!AppTools.isEmptyString(email) && !AppTools.isEmail(email)) {
            AppTools.showToast(getActivity(), "请输入正确的邮箱！");
        } else {//调用注册接口
            // The captcha URL carries the URL-encoded name and the current time in milliseconds,
            // so each request URL differs. onResult uses the values captured when register ran,
            // not values read again from the fields.
            ImgCodeCheckDialog mImgCodeCheckDialog = new ImgCodeCheckDialog(getActivity(), UrlContainer.getInviteFactoryImgCaptchaUrl() +
                    "?name=" + Uri.encode(factoryName) + "&time=" + System.currentTimeMillis(), new ImgCodeCheckDialog.Callback() {
                @Override
                public void onResult(String result) {
                    doRegister(factoryName, phone, email, password, result);
                }
            });
            mImgCodeCheckDialog.show();
        }
    }

    private void doRegister(String name, String phone, String email, String password,
                            String captcha) {
        // This is the invite code InviteCodeNewActivity stored before opening this flow; it is
        // null if nothing was stored under the key.
        String code = CommonSharedPrefer.getInstance().getString("key_recommend_invite_code", null);
        // The API takes its arguments in a different order from doRegister's parameters (captcha,
        // email, code, name, password, phone), so they must be matched by name when either
        // signature changes.
        InviteCodeApi.inviteRegisterFactory(captcha, email, code, name, password, phone,
                new BaseMetaCallBack<InviteRegisterFactoryResponse>() {
            @Override
            public void onSuccess(InviteRegisterFactoryResponse inviteRegisterFactoryResponse, int id) {
                // A successful call still counts as failure unless the response has a body and a
                // non-empty factoryid.
                if (inviteRegisterFactoryResponse.body != null
                        && !StringUtil.isEmpty(inviteRegisterFactoryResponse.body.factoryid)) {
                    // The id is kept in the activity field, the static Home.factoryid and
                    // Constants_Register, and saveFactoryId also persists it. jumpFactoryVerl is
                    // called last so the next step already sees the id.
                    mRegisterActivity.factoryId = inviteRegisterFactoryResponse.body.factoryid;
                    Home.factoryid = mRegisterActivity.factoryId;
                    Constants_Register.registerFactoryId = mRegisterActivity.factoryId;
                    Constants_Register.saveFactoryId(Constants_Register.registerFactoryId);
                    mRegisterActivity.jumpFactoryVerl();
                } else {
                    ToastUtil.show("注册失败");
                }
            }
            @Override
            public void onError(int code, @Nullable String msg, int id) {
                // The server's message is shown as it is; msg may be null.
                ToastUtil.show(msg);
            }
        }, null);
    }

    //检查名字是否已经存在
    private void checkName()
    {
        String factoryName = mUserNameEditText.getMBaseEditText().trim();
        // An empty name never reaches the network, and the previous check result is left as it
        // was.
        if (StringUtil.isEmpty(factoryName)){
            ToastUtil.show("请输入工厂名");
        } else {
            checkFactoryName(factoryName);
        }
    }

    private void checkFactoryName(final String factoryName) {
        String url = Constants.indexPhpUrl
                +"/Factory/Index/checkFactoryName";
        Map<String, String> params = new HashMap<>();
        params.put("name", factoryName);
        // The key is the MD5 of the name with a constant suffix appended, and it is sent alongside
        // the name.
        String key = MD5.getInstance().getMD5String(factoryName+"YOUR_SIGN_SALT");
        params.put("key", key);
        // ver is the app's VersionCode converted to a string; dvt is always sent as "2".
        params.put("ver", Constants_Register.VersionCode+"");
        params.put("dvt", "2");
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // getActivity() returns null if the fragment was detached before the callback
                // arrived; in that case the toast is skipped.
                Activity activity = getActivity();
                if (activity != null) {
                    AppTools.showToast(activity.getApplicationContext(),  "请检查你的网络！");
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Only a response with a non-null "meta" changes the check state. A response
                    // without it, or one that fails to parse (caught below), leaves mNameChecked
                    // and mCheckedName as they were.
                    JSONObject json = new JSONObject(response);
                    if(!json.isNull("meta")){
                        Gson gson = new Gson();
                        ResponMetaBean metaBean = gson.fromJson(json.getString("meta"), ResponMetaBean.class);
                        // The server's desc is shown for success and for failure alike.
                        AppTools.showToast(getActivity().getApplicationContext(), metaBean.getDesc());
                        // The code is a boxed number; a null code counts as failure, and only
                        // exactly 200 marks the name as accepted.
                        if (metaBean.getCode() != null && metaBean.getCode().intValue() == 200) {
                            mNameChecked = true;
                            // The exact name that passed is stored so register can detect later
                            // edits.
                            mCheckedName = factoryName;
                            mCheckNameTextView.setText("√检查用户名");
                        } else {
                            // mCheckedName is not cleared, but mNameChecked being false is enough
                            // to block register.
                            mNameChecked = false;
                            mCheckNameTextView.setText("×检查用户名");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }
}
