/*
 * Asks for an invite code, saves it, checks it with the server, and then opens the registration
 * screen for the type given in the "detailtype" extra. The code is stored under
 * "key_recommend_invite_code" before the check, and FactoryInviteRegisterFragment reads the same
 * key when it registers. toWolianInvite maps types 0, 1 and 2 to the personal, store and factory
 * registration activities, then finishes this one.
 */
package com.normelin.ui.activities.registers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.factory.Register_FactoryActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.invites.InviteCodeApi;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.response.BaseMetaResponse;

/**
 * 输入邀请码
 */
public class InviteCodeNewActivity extends BaseActivity implements View.OnClickListener{
    private TopView mTopBar;
    private EditText etInviteCode;
    private Button btnNext;
    /**
     * Read from the "detailtype" intent extra, defaulting to personal when the extra is missing.
     */
    private int registerType; //0=个人，1=商户，2=厂家
    private final int TYPE_PERSONAL = 0;
    private final int TYPE_SHOP = 1;
    private final int TYPE_FACTORY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code_new);
        registerType = getIntent().getIntExtra("detailtype", TYPE_PERSONAL);
        initView();
    }

    private void initView() {
        mTopBar = (TopView) findViewById(R.id.top_bar);
        mTopBar.setTitle("邀请码");
        // The top bar's right text is shown as a cancel action; it and the back icon both just
        // finish.
        mTopBar.getTv_right().setVisibility(View.VISIBLE);
        mTopBar.getTv_right().setText("取消");
        mTopBar.setRightTxtVListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTopBar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        etInviteCode = (EditText) findViewById(R.id.et_invite_code);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Read and trimmed before the switch, so whitespace-only input counts as empty and shows
        // the prompt below.
        String inviteCode = etInviteCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_next:
                if (!AppTools.isEmptyString(inviteCode)) {
                    // The code is written before the server answers, whatever the outcome of the
                    // check.
                    CommonSharedPrefer.getInstance().setString("key_recommend_invite_code",
                            inviteCode);
                    InviteCodeApi.checkInviteCode(inviteCode, new BaseMetaCallBack<BaseMetaResponse>() {
                        @Override
                        public void onSuccess(BaseMetaResponse baseMetaResponse, int id) {
                            // Uses the registerType field read in onCreate, not a value chosen on
                            // this screen.
                            toWolianInvite(registerType);
                        }

                        @Override
                        public void onError(int code, @Nullable String msg, int id) {
                            // Error 1060006 leads to the registration screen for registerType, as a
                            // successful check does. 1060002 and 1060003 show fixed messages, and
                            // any other code shows the server message.
                            if (code == 1060002) {
                                ToastUtil.show("邀请码不存在");
                            } else if (code == 1060003) {
                                ToastUtil.show("邀请码被关闭");
                            } else if (code == 1060006) {
                                toWolianInvite(registerType);
                            } else {
                                ToastUtil.show("" + msg);
                            }
                        }
                    }, null);
                } else{
                    AppTools.showToast("请输入收到的邀请码");
                }
                break;
        }
    }

    private void toWolianInvite(int registerType) {
        // A type outside 0 to 2 matches no case, so nothing opens and this activity stays open.
        switch (registerType) {
            case TYPE_PERSONAL:
                startActivity(new Intent(InviteCodeNewActivity.this,
                        PersonalInviteRegisterActivity.class));
                finish();
                break;
            case TYPE_SHOP:
                // The store and factory screens receive "invite_register" set to true; the
                // personal flow uses its own activity and gets no extra.
                startActivity(new Intent(InviteCodeNewActivity.this,
                        Mine_activity_Register_StoreActivity.class).putExtra("invite_register",true));
                finish();
                break;
            case TYPE_FACTORY:
                startActivity(new Intent(InviteCodeNewActivity.this,
                        Register_FactoryActivity.class).putExtra("invite_register",true));
                finish();
                break;
        }
    }
}
