/*
 * Hosts LLPayWalletFragment and receives its results. onCreate builds the fragment from the "type"
 * and "phone" intent extras and adds it to R.id.content. submitInfo forwards the outcome to
 * LLPayCreateSuccessActivity and closes this screen.
 */
package com.elsabex.llpay.account;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.elsabex.llpay.LLPayUtils;
import com.alrevex.bean.llpay.LLPayRegisterInfo;

public class LLPayWalletInfoActivityActivity extends BaseActivity implements LLPayWalletFragment.LLPaySetInfoCallback {
    private LLPayWalletFragment llPaySetPersonalInfoFragment;
    private String tokenCheckCode;
    private String phone;
    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llpay_wallet_info_activity);
        // A missing or non-numeric "type" extra makes parseInt throw, and the activity fails
        // during creation.
        type = Integer.parseInt(getIntent().getStringExtra("type"));
        phone = getIntent().getStringExtra("phone");
        // tokenCheckCode is not assigned before this call, so the fragment's token argument is
        // null.
        llPaySetPersonalInfoFragment = LLPayWalletFragment.newInstance(phone,tokenCheckCode,type);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hiding and then showing in the same transaction leaves the fragment visible once it is
        // committed.
        ft.add(R.id.content, llPaySetPersonalInfoFragment, LLPayWalletFragment.class.getSimpleName()).hide(llPaySetPersonalInfoFragment);
        ft.show(llPaySetPersonalInfoFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the form is visible, the back key goes to onSetInfoBack, finishes and is
            // consumed. Otherwise the activity finishes and the event still reaches super.
            if (llPaySetPersonalInfoFragment.isVisible()){
                onSetInfoBack();
                finish();
                return true;
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPwd(String password) {
        LLPayUtils.hideSoftInput(this);
        getSupportFragmentManager().beginTransaction().hide(llPaySetPersonalInfoFragment).show(llPaySetPersonalInfoFragment).commit();
    }

    @Override
    public void submitInfo(LLPayRegisterInfo llPayRegisterInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("llpay_key_create_success", llPayRegisterInfo.getIsSuccess());
        bundle.putString("llpay_key_create_msg", llPayRegisterInfo.getMsg());
        bundle.putString("llpay_key_mobile", llPayRegisterInfo.getMobile());
        // Passes the status, message and mobile in a Bundle to the result screen. Finishing
        // afterwards means back does not return to the filled form.
        intentInto(LLPayCreateSuccessActivity.class, bundle);
        finish();
    }

    @Override
    public void onSetInfoBack() {
        getSupportFragmentManager().beginTransaction().hide(llPaySetPersonalInfoFragment).show(llPaySetPersonalInfoFragment).commit();
    }
}
