/*
 * Asks for the current wallet payment password as the first step of changing it. The custom keypad
 * in KeyboardUtil collects the digits and enables the next button only once entry is finished. The
 * button sends the password to PayPassWordManager for validation. A 200 reply opens
 * WalletChangePwdActivity with the old password in the bundle, and other replies show the server's
 * message. Both the top bar and the system back key go through a confirmation dialog before the
 * screen closes.
 */
package com.normelin.royal.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.activity.AbsBaseActivity;
import com.normelin.royal.activity.paypassword.PayJsonBean;
import com.normelin.royal.activity.paypassword.PayPassWordManager;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.util.KeyboardUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.dialog.PayManagerDialog;

import okhttp3.Request;

public class WalletEnterOldPwdActivity extends AbsBaseActivity {

    private TextView setPwdTip;
    private EditText mForEditText;
    private KeyboardUtil mKeyboardUtil;
    private TopView topbar;
    private Button secondPwdNext;

    @Override
    public int initLayout() {
        return R.layout.activity_pay_changepwd;
    }

    @Override
    public void initView() {
        setPwdTip = (TextView) fViewById(R.id.setPwdTip);
        final ViewGroup edittextLinear = (ViewGroup) fViewById(R.id.update_paypwd_real_edittext_linear);
        mForEditText = (EditText) fViewById(R.id.update_paypwd_edittext_fore);
        // The keypad works on the hidden fore EditText and the row of visible digit boxes, and is
        // the only source of the password read when the button is pressed.
        mKeyboardUtil = new KeyboardUtil(this, findViewById(R.id.dial_layout_keyboard_linear), mForEditText,
                edittextLinear);
        topbar = (TopView) fViewById(R.id.topbar);
        topbar.setTitle("修改支付密码");
        setPwdTip.setText("输入旧的个人钱包支付密码，完成身份验证。");
        topbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        secondPwdNext = (Button) fViewById(R.id.secondPwdNext);
        secondPwdNext.setVisibility(View.VISIBLE);
        secondPwdNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PayUtil.showLoading(WalletEnterOldPwdActivity.this);
                // The password is read before the request starts, because the callbacks clear the
                // keypad. The value forwarded on success is this captured copy.
                final String password = mKeyboardUtil.getPwd();
                PayPassWordManager.getInstance().validatePayPassword(WalletEnterOldPwdActivity.this, password, new PayPassWordManager.PayCallBack<PayJsonBean>() {

                    @Override
                    public void onError(final Request request, final Exception e) {
                        showTosat("网络异常");
                        PayUtil.dismissLoading();
                        if (mKeyboardUtil != null) {
                            // The keypad is cleared on failure so the user has to type the whole
                            // password again instead of reusing a partial one.
                            mKeyboardUtil.clearPwdEdittext();
                        }
                    }

                    @Override
                    public void onResponse(final PayJsonBean payJsonBean) {
                        if (mKeyboardUtil != null) {
                            mKeyboardUtil.clearPwdEdittext();
                        }
                        PayUtil.dismissLoading();
                        if (payJsonBean == null || payJsonBean.meta == null) {
                            return;
                        }
                        try {
                            // these codes are handled elsewhere and need no reaction here
                            if (payJsonBean.meta.code == 204 || payJsonBean.meta.code == 214
                                    || payJsonBean.meta.code == 213) {
                                return;
                            }
                            if (payJsonBean.meta.code == 200) {
                                final Bundle bundle = new Bundle();
                                // On success the verified old password travels under the key
                                // "OLD_PWD" so the next screen can send it with the new one.
                                bundle.putString("OLD_PWD", password);
                                gotoActivity(WalletChangePwdActivity.class, bundle, true);
                            } else {
                                // A non-200 code other than 204, 213 or 214 shows the server's
                                // desc, and only when it is not empty.
                                showTosat(payJsonBean.meta.desc, !TextUtils.isEmpty(payJsonBean.meta.desc));
                            }
                        } catch (final Exception e) {
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        // Depends on initView having created mKeyboardUtil and secondPwdNext. The button follows
        // the keypad state, enabled by onFinish and disabled by notFinish.
        mKeyboardUtil.setOnPwdChangeListener(new KeyboardUtil.IOnPwdChangeListener() {

            @Override
            public void onFinish(final String s) {
                secondPwdNext.setEnabled(true);
            }

            @Override
            public void notFinish() {
                secondPwdNext.setEnabled(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        final PayManagerDialog managerDialog = new PayManagerDialog();
        managerDialog.setTitle("确定放弃设置支付密码？");
        managerDialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {

            @Override
            public void payConfirm() {
                finish();
            }

            // Cancelling the dialog does nothing, so the user stays on this screen.
            @Override
            public void payFail() {

            }
        });
        managerDialog.show(getSupportFragmentManager(), "firstSetPwd");
    }
}
