/*
 * Shows the outcome of editing real-name details, choosing text, button label and icon from a
 * string result code read from the saved-state bundle. Only "0000" counts as success. The button
 * also opens the phone-code screen when the code is "2006", then closes this screen either way.
 * The shared EventBus event is posted once, when the view is built.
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
 * 实名信息修改结果页
 */
public class LLPayEditIdCardResultActivity extends MBaseActivity {

    private TopView topView;
    private TextView tvTip, tvSubmit;
    private ImageView ivState;
    /**
     * "0000" marks success; "2006" also means the button leads to phone-code re-verification.
     */
    private String resultCode;
    private String msg;
    private String mobile;

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        // Reuses the create-success layout, so it has the same view ids as that screen.
        setContentView(R.layout.activity_llpay_create_success);
        if (savedInstanceState != null) {
            resultCode = savedInstanceState.getString("llpay_key_create_success");
            msg = savedInstanceState.getString("llpay_key_create_msg");
            mobile = savedInstanceState.getString("llpay_key_mobile");
        }
        initView();
    }

    @Override
    public void onBackPressed() {
        // Unlike the create-result screen, back here only closes the screen, with no event and no
        // redirect.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        topView.setTitle("实名验证");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String btn = "";
        // Both branches keep a non-empty passed message and use a default only when it is empty.
        // For example, code "2006" with a null message shows the mismatch text, "返回修改" and the
        // failure icon.
        if ("0000".equals(resultCode)) {
            msg = !AppTools.isEmpty(msg) ? msg : "你已成功开通钱包";
            btn = "确定";

        } else {
            msg = !AppTools.isEmpty(msg) ? msg : "姓名与身份证不匹配，实名认证失败";
            btn = "返回修改";

        }
        tvTip.setText(msg);
        tvSubmit.setText(btn);
        ivState.setImageResource(("0000".equals(resultCode)) ? R.drawable.wallet_icon_success : R.drawable.wallet_icon_fail);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The phone-code screen is opened before onBackPressed finishes this one, so it
                // takes this screen's place.
                if ("2006".equals(resultCode)) {//去重新验证
                    Bundle bundle = new Bundle();
                    bundle.putString("llpay_key_mobile", mobile);
                    intentInto(LLPayBasicSendPhoneCodeActivity.class, bundle);
                }
                onBackPressed();
            }
        });

        // Posted as soon as the result is displayed, not when the user leaves.
        EventBus.getDefault().post(true, "tag_llpay_create_or_check_account_success");

    }
}
