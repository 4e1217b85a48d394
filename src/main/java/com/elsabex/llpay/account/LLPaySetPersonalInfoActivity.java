/*
 * Hosts the two account-opening steps, password and personal info, as fragments in one container
 * and switches between them by hiding and showing. A password accepted in the first step is handed
 * to the info fragment before that fragment becomes visible. The info step's submitInfo result is
 * forwarded to LLPayCreateSuccessActivity, and this screen finishes. Back on the info step returns
 * to the password step; otherwise the screen closes.
 */
package com.elsabex.llpay.account;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.LLPayUtils;
import com.alrevex.bean.llpay.LLPayRegisterInfo;

/**
 * 开通账户-设置个人信息
 */
public class LLPaySetPersonalInfoActivity extends MBaseActivity implements LLPaySetPasswordFragment.LLPaySetPwdCallback, LLPaySetPersonalInfoFragment.LLPaySetInfoCallback {

    private LLPaySetPasswordFragment llPaySetPasswordFragment;
    private LLPaySetPersonalInfoFragment llPaySetPersonalInfoFragment;
    private String mobile;
    private String tokenCheckCode;

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        setContentView(R.layout.activity_llpay_submit_personal_info);
        // Mobile and token come only from saved state; with a null bundle both fragments get
        // nulls.
        if (savedInstanceState != null) {
            tokenCheckCode = savedInstanceState.getString("llpay_key_check_sms_token");
            mobile = savedInstanceState.getString("llpay_key_mobile");
        }

        llPaySetPasswordFragment = LLPaySetPasswordFragment.newInstance(mobile, tokenCheckCode);
        llPaySetPersonalInfoFragment = LLPaySetPersonalInfoFragment.newInstance(mobile, tokenCheckCode);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Both fragments are added once and hidden, then the password step is shown, so later
        // steps only toggle visibility and each fragment keeps its entered text.
        transaction.add(R.id.content, llPaySetPasswordFragment, LLPaySetPasswordFragment.class.getSimpleName()).hide(llPaySetPasswordFragment)
                .add(R.id.content, llPaySetPersonalInfoFragment, LLPaySetPersonalInfoFragment.class.getSimpleName()).hide(llPaySetPersonalInfoFragment);
        transaction.show(llPaySetPasswordFragment);
        transaction.commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On the info step, back is consumed and returns to the password step. On the password
            // step, finish is called and the key still reaches the default handler.
            if (llPaySetPersonalInfoFragment.isVisible()) {
                onSetInfoBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPwd(String sPwd) {
        // Hides the keyboard before swapping fragments so it doesn't stay over the next step.
        LLPayUtils.hideSoftInput(this);
        // The password must reach the info fragment before it is shown, since that step is
        // submitted with it.
        llPaySetPersonalInfoFragment.setRsaPwd(sPwd);
        getSupportFragmentManager().beginTransaction()
                .hide(llPaySetPasswordFragment).show(llPaySetPersonalInfoFragment)
                .commit();
    }

    @Override
    public void submitInfo(LLPayRegisterInfo llPayRegisterInfo) {

        Bundle bundle = new Bundle();
        // Keys and types match what LLPayCreateSuccessActivity reads, with the result as an int.
        bundle.putInt("llpay_key_create_success", llPayRegisterInfo.getIsSuccess());
        bundle.putString("llpay_key_create_msg", llPayRegisterInfo.getMsg());
        bundle.putString("llpay_key_mobile", llPayRegisterInfo.getMobile());
        intentInto(LLPayCreateSuccessActivity.class, bundle);
        // Finishing here means back from the result screen does not return to this flow.
        finish();

    }

    @Override
    public void onSetInfoBack() {
        getSupportFragmentManager().beginTransaction()
                .hide(llPaySetPersonalInfoFragment).show(llPaySetPasswordFragment)
                .commit();
    }
}
