/*
 * Collects a name and ID number, checks them locally, and sends them with the login id and the
 * stored SMS token through LLPayApi. Both the success and error callbacks close the wait dialog
 * and pass a code and message to toResult. toResult always opens the edit-result screen, and
 * finishes this one only for codes "0000" or "2006", so on other codes the form stays underneath
 * for correction.
 */
package com.elsabex.llpay.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.llpay.LLPayOpenAccountResponse;
import com.alrevex.utils.RegexUtils;
import com.alrevex.widget.MBaseEditTextView;

import org.simple.eventbus.EventBus;

/**
 * 修改实名信息页
 */
public class LLPayEditIdCardInfoActivity extends MBaseActivity implements View.OnClickListener {
    private TopView topView;
    private TextView tvSubmit;
    private MBaseEditTextView etName, etIdCard;
    /**
     * Read from saved state and passed unchanged to the API; stays null when no bundle is given.
     */
    private String tokenCheckCode;
    private String mobile;

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_llpay_idcardt);
        if (savedInstanceState != null) {
            tokenCheckCode = savedInstanceState.getString("llpay_key_check_sms_token");
            mobile = savedInstanceState.getString("llpay_key_mobile");
        }
        initView();
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topbar);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        etName = (MBaseEditTextView) findViewById(R.id.etName);
        etIdCard = (MBaseEditTextView) findViewById(R.id.etIdCard);
        topView.setTitle("实名验证");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The submit click is dispatched through this class's onClick, which switches on the view
        // id.
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubmit:
                editIdCardInfo();
                break;
        }
    }

    private void editIdCardInfo() {
        String partner_user_id = AppTools.getLoginId();
        // Checks run in order: login, name, ID present, ID format. The first failure shows a toast
        // and returns before any request or dialog.
        if (TextUtils.isEmpty(partner_user_id)) {
            showToast("用户没有登录");
            return;
        }
        if (AppTools.isEmpty(etName.getMBaseEditText())) {
            showToast("请输入姓名");
            return;
        }
        if (AppTools.isEmpty(etIdCard.getMBaseEditText())) {
            showToast("请输入身份证");
            return;
        }

        // Either the 15-character or the 18-character ID check passing is enough.
        if (!(RegexUtils.isIDCard15(etIdCard.getMBaseEditText()) || RegexUtils.isIDCard18(etIdCard.getMBaseEditText()))) {
            showToast("身份证号码不合法");
            return;
        }

        // The dialog is opened before the request, and each callback closes it before moving on.
        showMBaseWaitDialog();
        // The literal arguments and the method-name string are passed through as given; this class
        // does not interpret them.
        LLPayApi.editLianLianPayIdCardInfo(
                partner_user_id, "RSA", "1", tokenCheckCode, etName.getMBaseEditText(),
                "0", etIdCard.getMBaseEditText(), "editLianLianPayIdCardInfo",
                new LLBaseCallBack<LLPayOpenAccountResponse>() {
                    @Override
                    public void onSuccess(LLPayOpenAccountResponse result, int totalPages) {
                        closeMBaseWaitDialog();
                        toResult(result.getCode(), result.getMessage());
                    }

                    @Override
                    public void onError(String errCode, String errMsg, int errType) {
                        closeMBaseWaitDialog();
                        // The error code takes the place of the result code, so the result screen
                        // shows failure for it unless it is "0000", and "2006" still leads to
                        // re-verification.
                        toResult(errCode, errMsg);
                    }
                }
        );
    }

    /**
     * Sends the code as a String under the same key the result screen reads with getString, along
     * with the message and the mobile for any later step.
     */
    private void toResult(String code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("llpay_key_create_success", code);
        bundle.putString("llpay_key_create_msg", msg);
        bundle.putString("llpay_key_mobile", mobile);
        intentInto(LLPayEditIdCardResultActivity.class, bundle);
        if ("0000".equals(code) || "2006".equals(code)) {//修改成功或需要重新验证
            // Subscribers to this tag can close related screens; the post happens only on these
            // two codes.
            EventBus.getDefault().post(true, "tag_llpay_edit_idcard_success_finish");
            finish();
        }
    }
}
