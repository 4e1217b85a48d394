/*
 * Runs the first step of recovering the store payment password: the user enters a business name
 * and a contact name, both are checked for emptiness, then sent to
 * StoreMoneyApi.validateBusinessInfo together with the login id. A loading dialog covers the
 * request and is dismissed in whichever callback runs. When the response's meta code is "200" the
 * screen opens PhoneVerificationActivity with both values as extras and closes itself; any other
 * code shows the server's desc text. The business name may arrive prefilled through the
 * "business_name" extra, which PaymentManagerActivity sends.
 */
package com.normelin.royal.storemoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 找回门店支付密码第一步: 核对商户名称和联系人姓名, 通过后进入手机验证(PhoneVerificationActivity)
 */
public class OperatorVerificationActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_business_name;
    private EditText et_idname;
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_verification);
        setTitle("找回支付密码");
        et_business_name = (EditText) findViewById(R.id.et_business_name);
        et_idname = (EditText) findViewById(R.id.et_idname);
        // Only a non-empty extra overwrites the field, so opening this screen without the extra
        // leaves the layout's own content in place.
        String business_name = getIntent().getStringExtra("business_name");
        if (!TextUtils.isEmpty(business_name)) {
            et_business_name.setText(business_name);
        }
        TextView tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        loading = new LoadingDialog(this, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            // Both inputs are trimmed before the checks, so a field holding only spaces counts as
            // empty, and the values sent and forwarded carry no outer whitespace.
            final String business_name = et_business_name.getText().toString().trim();
            final String idname_txt = et_idname.getText().toString().trim();
            if (TextUtils.isEmpty(business_name)) {
                AppTools.showToast(this, "请输入商户名称");
                return;
            }
            if (TextUtils.isEmpty(idname_txt)) {
                AppTools.showToast(this, "请输入联系人姓名");
                return;
            }
            validateBusinessInfo(business_name, idname_txt);
        }
    }

    private void validateBusinessInfo(final String business_name, final String idname_txt) {
        // The dialog is shown before the request starts; each callback dismisses it unless the
        // activity is already finishing.
        loading.show();
        StoreMoneyApi.validateBusinessInfo(new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Once the activity is finishing the callback does nothing, so no dialog or toast
                // is touched on a closing window.
                if (isFinishing()) {
                    return;
                }
                loading.dismiss();
                AppTools.showToast(OperatorVerificationActivity.this, "网络异常！");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                loading.dismiss();
                // When SignUtil.isSuccessful returns false the handler stops here without a toast
                // of its own.
                if (!SignUtil.isSuccessful(response)) {
                    return;
                }
                try {
                    JSONObject meta = new JSONObject(response).getJSONObject("meta");
                    // optString turns a numeric code into its text, so both 200 and "200" in the
                    // JSON pass this check; a missing meta object throws and lands in the catch
                    // below.
                    if ("200".equals(meta.optString("code"))) {
                        startActivity(new Intent(OperatorVerificationActivity.this, PhoneVerificationActivity.class)
                                .putExtra("business_name", business_name)
                                .putExtra("idname_txt", idname_txt));
                        // Finishing here keeps this form off the back stack, so pressing back on
                        // the phone step does not return to it.
                        finish();
                    } else {
                        AppTools.showToast(OperatorVerificationActivity.this, meta.optString("desc"));
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or lacks meta, is reported with the same toast as a
                    // failed request.
                    e.printStackTrace();
                    AppTools.showToast(OperatorVerificationActivity.this, "网络异常！");
                }
            }
        }, AppTools.getLoginId(), "", business_name, idname_txt);
    }
}
