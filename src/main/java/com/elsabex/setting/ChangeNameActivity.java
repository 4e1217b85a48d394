/*
 * Sets the user's account name in two steps that run in order. checkAccountName asks the server
 * whether the typed name is available and sets isChecked. doChangeNameOnClick goes on to
 * setAccountName only while that flag is true. A text watcher clears the flag on every edit, so a
 * name edited after a successful check has to be checked again before it can be saved. After a
 * successful save the name is stored in ConsumerApplication, an EventBus event tagged
 * "mbase_event_tag_userinfo" is posted, RESULT_OK is set and the screen closes.
 */
package com.elsabex.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseBean;
import com.elsabex.MBaseEvent;
import com.elsabex.util.SimpleTextWatcher;
import com.solveren.core.base.ConsumerApplication;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 修改用户名
 * 
 */
public class ChangeNameActivity extends MBaseActivity {
    public static final String TITLE_TAG = "设置用户名";

    private EditText mNameET;
    private Button mVerifyNameBtn;
    private String mAccountName;
    /**
     * Replaced in onMBaseCreate by the value of ConsumerApplication.getUserId_2(), which is the id
     * that setAccountName sends.
     */
    private String mUserId = "";
    /**
     * Gate between the check step and the save step. It becomes true only when the server accepts
     * a name. It is reset by any edit, by a failed check and by a network error.
     */
    private boolean isChecked = false;

    public static Intent obtainIntent(Context context) {
        return new Intent(context, ChangeNameActivity.class);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.setting_change_name_act_layout);
        setTitle(TITLE_TAG);
        mNameET = findViewById(R.id.name);
        mVerifyNameBtn = findViewById(R.id.verify_name);
        mUserId = ConsumerApplication.getUserId_2();
        
        // afterTextChanged fires on every change, even a single typed character, so the button
        // label and the flag return to the unchecked state as soon as the text changes.
        mNameET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mVerifyNameBtn.setText("检测用户名");
                isChecked = false;
            }
        });
    }

    public void doChangeNameOnClick(View v) {
        if(!isChecked) {
            AppTools.showToast(getApplicationContext(), "请先检测用户名！");
            return;
        }
        setAccountName();
    }

    public void checkAccountNameOnClick(View v) {
        checkAccountName();
    }

    // 检查用户名是否可用
    private void checkAccountName() {
        mAccountName = mNameET.getText().toString().trim();
        // An empty or whitespace-only name stops here and no request is sent.
        if (AppTools.isEmptyString(mAccountName)) {
            AppTools.showToast(getApplicationContext(), "填写用户名！");
            return;
        }
        
        showMBaseWaitDialog();
        ApiManager.checkAccountName(mAccountName, new OkHttpClientManager.ResultCallback<MBaseBean>() {

            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(getApplicationContext(), "网络加载失败！");
                closeMBaseWaitDialog();
                isChecked = false;
            }

            @Override
            public void onResponse(MBaseBean response) {
                closeMBaseWaitDialog();
                // Success shows "√账号可用" on the button. Any other outcome resets the label and the
                // flag and shows the server's description, or a generic failure text if none came
                // back.
                if (response != null && response.isSuccess()) {
                    mVerifyNameBtn.setText("√账号可用");
                    isChecked = true;
                } else {
                    isChecked = false;
                    String hint;
                    if (response != null && response.getMeta() != null && !TextUtils.isEmpty(response.getMeta().getDesc())) {
                        hint = response.getMeta().getDesc();
                    } else {
                        hint = "检查失败！";
                    }
                    mVerifyNameBtn.setText("检测用户名");
                    AppTools.showToast(getApplicationContext(), hint);
                }
            }
        });
    }

    // 设置用户名
    private void setAccountName() {
        // Re-reads and trims the field, so the name that is saved is the current text. Empty input
        // is refused here as well.
        mAccountName = mNameET.getText().toString().trim();
        if (AppTools.isEmptyString(mAccountName)) {
            AppTools.showToast(getApplicationContext(), "填写用户名！");
            return;
        }
        
        showMBaseWaitDialog();

        ApiManager.modifyAccountName(mUserId, mAccountName, new OkHttpClientManager.ResultCallback<MBaseBean>() {

            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(getApplicationContext(), "网络加载失败！");
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(MBaseBean response) {
                closeMBaseWaitDialog();
                if (response != null && response.isSuccess()) {
                    // The local copy and the event change only after the server reports success.
                    ConsumerApplication.setUserAccountName(mAccountName);
                    EventBus.getDefault().post(new MBaseEvent("key_accountname", mAccountName),
                            "mbase_event_tag_userinfo");

                    AppTools.showToast(getApplicationContext(), "设置用户名成功！");
                    
                    // RESULT_OK tells a caller that started this screen for a result that the name
                    // changed. The failure paths leave the result unset.
                    setResult(RESULT_OK);
                    ChangeNameActivity.this.finish();
                } else {
                    String hint;
                    if (response != null && response.getMeta() != null && !TextUtils.isEmpty(response.getMeta().getDesc())) {
                        hint = response.getMeta().getDesc();
                    } else {
                        hint = "检查失败！";
                    }
                    AppTools.showToast(getApplicationContext(), hint);
                }
            }
        });
    }
}
