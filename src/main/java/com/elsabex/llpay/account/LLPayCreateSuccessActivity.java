/*
 * Shows the result of opening a wallet account and picks the tip text, button label and icon from
 * an int result read from the saved-state bundle. The fields are filled before initView runs,
 * because initView's branches depend on them. Both the back path and the button post the same
 * EventBus event and finish the screen. Back reopens LLPayCreateAccountActivity unless the result
 * is exactly 1, while the button sends the user onward only when the result is zero or negative.
 */
package com.elsabex.llpay.account;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

import org.simple.eventbus.EventBus;

/**
 * 连连支付开通成功/失败页面
 */
public class LLPayCreateSuccessActivity extends MBaseActivity {

    private TopView topView;
    private TextView tvTip, tvSubmit;
    private ImageView ivState;
    /**
     * 大于0---成功
     * 0---实名认证失败
     * 小于0---开通失败
     */
    private int isSuccess = 0;
    private String msg;
    private String mobile;

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        setContentView(R.layout.activity_llpay_create_success);
        // With a null bundle the fields keep their defaults: isSuccess is 0, so the real-name
        // failure branch is shown, and msg and mobile stay null.
        if (savedInstanceState != null) {
            isSuccess = savedInstanceState.getInt("llpay_key_create_success");
            msg = savedInstanceState.getString("llpay_key_create_msg");
            mobile = savedInstanceState.getString("llpay_key_mobile");
        }
        initView();
    }

    @Override
    public void onBackPressed() {
        // Posted on every back press, whatever the result, so subscribers hear about the screen
        // closing even after a failure.
        EventBus.getDefault().post(true, "tag_llpay_create_or_check_account_success");
        // Only the exact value 1 skips the redirect; 0, negatives and values such as 2 all reopen
        // account creation before finishing.
        if (1 != isSuccess) {
            intentInto(LLPayCreateAccountActivity.class);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through onBackPressed so the event and redirect also happen for the
        // hardware key; returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        topView = (TopView) this.findViewById(R.id.topbar);
        tvTip = (TextView) this.findViewById(R.id.tvTip);
        tvSubmit = (TextView) this.findViewById(R.id.tvSubmit);
        ivState = (ImageView) this.findViewById(R.id.ivState);
        topView.setTitle("开通钱包");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Positive and zero results overwrite msg with fixed text; only the negative branch keeps
        // the passed message, falling back to the default when it is empty, e.g. -1 with null msg
        // shows "开通失败了".
        String btn = "";
        if (isSuccess > 0) {
            msg = "你已成功开通钱包";
            btn = "确定";
        } else if (isSuccess == 0) {
            msg = "姓名与身份证不匹配，实名认证失败";
            btn = "修改";
        } else {
            msg = !AppTools.isEmpty(msg) ? msg : "开通失败了";
            btn = "重新开户";
        }
        tvTip.setText(msg);
        tvSubmit.setText(btn);
        // The success icon is used only when isSuccess equals 1; every other value shows the
        // failure icon.
        ivState.setImageResource((1 == isSuccess) ? R.drawable.wallet_icon_success : R.drawable.wallet_icon_fail);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 reopens registration with the stored mobile, negatives reopen account
                // creation, and positives only post the event and close.
                if (isSuccess <= 0) {
                    if (isSuccess == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("llpay_key_mobile", mobile);
                        intentInto(RegistrationTypeActivity.class, bundle);
                    } else {
                        intentInto(LLPayCreateAccountActivity.class);
                    }
                }
                EventBus.getDefault().post(true, "tag_llpay_create_or_check_account_success");
                finish();
            }
        });
    }
}
