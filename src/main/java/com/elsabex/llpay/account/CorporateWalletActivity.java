/*
 * Hosts a single CorporateWalletFragment in the content container and acts as its callback target.
 * onCreate reads the type and phone extras and builds the fragment from them. The fragment reports
 * back through setPwd, submitInfo and onSetInfoBack. submitInfo hands the registration result to
 * LLPayCreateSuccessActivity and closes this screen, while the other two callbacks re-run a
 * hide-then-show on the same fragment.
 */
package com.elsabex.llpay.account;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.elsabex.llpay.LLPayUtils;
import com.alrevex.bean.llpay.LLPayRegisterInfo;

public class CorporateWalletActivity extends BaseActivity implements CorporateWalletFragment.CorporateWalletCallback {

    private CorporateWalletFragment corporateWalletFragment;
    private String phone;
    private String tokenCheckCode;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporate_wallet2);

        // Integer.parseInt throws NumberFormatException when the type extra is missing or is not a
        // decimal integer, so callers must put it as a numeric string such as "1".
        type = Integer.parseInt(getIntent().getStringExtra("type"));
        phone = getIntent().getStringExtra("phone");
        // tokenCheckCode has not been assigned anywhere before this point, so the fragment
        // receives null for it.
        corporateWalletFragment = CorporateWalletFragment.newInstance(phone, tokenCheckCode, type);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The add, the hide and the show on the following lines all go into one transaction, so
        // after commit the fragment ends up visible.
        fragmentTransaction.add(R.id.content, corporateWalletFragment, LLPayWalletFragment.class.getSimpleName())
                .hide(corporateWalletFragment);
        fragmentTransaction.show(corporateWalletFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A visible fragment consumes back, routes to onSetInfoBack and finishes. Otherwise the activity
        // finishes and the event still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //判断是否是 设置信息fragment
            if (corporateWalletFragment.isVisible()) {
                //执行 onSetInfoBack
                onSetInfoBack();
                finish();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置密码成功
     * @param tokenCheckCode
     */
    @Override
    public void setPwd(String tokenCheckCode) {
        // The keyboard is hidden first, then hiding and showing the same fragment in one
        // transaction leaves it visible; the tokenCheckCode argument is not used here.
        LLPayUtils.hideSoftInput(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(corporateWalletFragment).show(corporateWalletFragment).commit();
    }

    /**
     * 提交资质信息 返回结果
     * @param info
     */
    @Override
    public void submitInfo(LLPayRegisterInfo info) {
        Bundle bundle = new Bundle();
        // Passes the result flag, message and mobile under fixed keys to
        // LLPayCreateSuccessActivity, then finish removes this screen so back does not return to
        // the form.
        bundle.putInt("llpay_key_create_success", info.getIsSuccess());
        bundle.putString("llpay_key_create_msg", info.getMsg());
        bundle.putString("llpay_key_mobile", info.getMobile());
        intentInto(LLPayCreateSuccessActivity.class, bundle);
        finish();
    }

    @Override
    public void onSetInfoBack() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Hiding and showing the same fragment in one commit leaves it visible, so this callback
        // does not change what the user sees.
        fragmentTransaction.hide(corporateWalletFragment).show(corporateWalletFragment).commit();
    }
}
