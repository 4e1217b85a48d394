/*
 * Changes the login password and then signs the user out. A text watcher enables the confirm
 * button only when the trimmed new password is longer than five characters. doResetPwdOnClick
 * checks both fields and calls ApiManager.modifyPwd with the user id from the launch intent. On
 * success the stored password is cleared, an event tagged "mbase_event_tag_userinfo" is posted,
 * exitLogin broadcasts the sign-out, and SofeHintActivity replaces this screen. Failures show a
 * toast through modifyPwdFailure.
 */
package com.elsabex.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.util.SimpleTextWatcher;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ResponseReturnCode;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.response.BaseMetaResponse;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class ResetPwdActivity extends MBaseActivity {
    public static final String TITLE_TAG = "修改登录密码";

    private EditText mOldPwdET;
    private EditText mNewPwdET;
    private String mUserId;
    private Button mConfirmBtn;
    private ImageView mHidePwd;
    private boolean isShowPassword = false;
    
    /**
     * The user id travels under the "user_id" extra and is read back in onMBaseCreate for the
     * modifyPwd request.
     */
    public static Intent obtainIntent(Context context, String userId) {
        Intent cIntent = new Intent(context, ResetPwdActivity.class);
        cIntent.putExtra("user_id", userId);
        return cIntent;
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.setting_reset_pwd_act_layout);
        setTitle(TITLE_TAG);
        mUserId = getIntent().getStringExtra("user_id");
        mOldPwdET = findViewById(R.id.old_pwd);
        mNewPwdET = findViewById(R.id.new_pwd);
        mHidePwd = findViewById(R.id.hide_pwd);
        mConfirmBtn = findViewById(R.id.confirm);
        // Starts disabled because the new-password field starts empty. The watcher below is the
        // only code that enables it.
        mConfirmBtn.setEnabled(false);
        
        mNewPwdET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                
                String text = s.toString().trim();
                // Length is counted after trimming. "abc12" (5 characters) keeps the button
                // disabled, while "abc123" (6) enables it. The stricter format checks run on
                // click.
                if (AppTools.isEmptyString(text) || (text.length() <= 5)) {
                    mConfirmBtn.setEnabled(false);
                } else {
                    mConfirmBtn.setEnabled(true);
                }
            }
        });
    }

    public void doResetPwdOnClick(View v) {
        String oldPwd = mOldPwdET.getText().toString().trim();
        String newPwd = mNewPwdET.getText().toString().trim();
        if(AppTools.isEmptyString(oldPwd)) {
            AppTools.showToast(getApplicationContext(), "请输入老密码！");
            return;
        }
        if(AppTools.isEmptyString(newPwd)) {
            AppTools.showToast(getApplicationContext(), "请输入新密码！");
            return;
        }
        // The format rule lives in StringUtil.isDigitLetterPassWord. It runs before the equality
        // check, so a malformed new password gets the format hint even if it matches the old one.
        if(!StringUtil.isDigitLetterPassWord(newPwd)) {
            AppTools.showToast(getApplicationContext(), "请输入6-20位密码，必须含字母和数字！");
            return;
        }
        if(oldPwd.equals(newPwd)) {
            AppTools.showToast(getApplicationContext(), "新密码不能与原密码一样！");
            return;
        }
        // onBefore and onAfter wrap the request with the wait dialog, so onSuccess and onError
        // need no show or close calls.
        ApiManager.modifyPwd(mUserId, oldPwd, newPwd, new BaseMetaCallBack<BaseMetaResponse>() {
			
			@Override
			public void onSuccess(BaseMetaResponse data, int id) {
		        // Clears the saved password before signing out. The empty value in the event tells
		        // listeners the same thing.
		        LoginSharedPrefer.getInstance().setString("password", "");
		        EventBus.getDefault().post(new MBaseEvent("key_password", ""), "mbase_event_tag_userinfo");
		        exitLogin();
		        
		        Intent cIntent = new Intent(ResetPwdActivity.this,SofeHintActivity.class);
				startActivity(cIntent);
				
				finish();
			}
			
			// A network failure gets a fixed message. Any other code passes on the server's
			// description, which modifyPwdFailure replaces with a default text when it is empty.
			@Override
			public void onError(int code, String desc, int id) {
				// 100: 网络失败
				if(code == ResponseReturnCode.CODE_NET_ERROR) {
					modifyPwdFailure("网络加载失败！");
				}else {
					modifyPwdFailure(desc);
				}
			}
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				showMBaseWaitDialog();
			}
			
			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				closeMBaseWaitDialog();
			}
		}, this);
    }

    private void exitLogin() {
        // Runs four sign-out steps in order: set the stored "refereeStorId" to "0", broadcast
        // "SignOut", run ExitLoginUtil, then broadcast "ExitCustomCentet".
        SystemSettingSharedPrefer.getInstance().setString("refereeStorId", "0");

        sendBroadcast(new Intent("SignOut"));
        new ExitLoginUtil(ResetPwdActivity.this).exitLogin();

        Intent cIntent = new Intent();
        cIntent.setAction("ExitCustomCentet");
        sendBroadcast(cIntent);
    }

    public void hidePwdClickLabel(View v) {
        // Toggles only the new-password field. The first tap reveals the text because
        // isShowPassword starts false.
        if (isShowPassword) {
            mNewPwdET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mHidePwd.setImageResource(R.drawable.login_showpassword_false);
        } else {
            mNewPwdET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mHidePwd.setImageResource(R.drawable.login_showpassword_true);
        }
        // Puts the cursor back at the end of the text after the transformation changes.
        mNewPwdET.setSelection(mNewPwdET.getText().length());
        isShowPassword = !isShowPassword;
    }

    public void modifyPwdFailure(String msg) {
        // A null or empty message is replaced by the generic failure text.
        AppTools.showToast(getApplicationContext(),
                com.alrevex.utils.StringUtil.isEmpty(msg) ? "修改密码失败" : msg);
    }
}
