/*
 * Edits or deletes one clerk, passed in as the Serializable extra "costom". The form is filled
 * from that object. Save and delete each post a signed request through the shared request method,
 * which reuses the signing and reply checks from StoreManageAddActivity and closes the page on
 * success.
 */
package com.normelin.royal.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.bean.Costom;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;

import java.util.LinkedHashMap;

import okhttp3.Request;

/**
 * 编辑店员(子账户): 修改昵称、手机号和性别, 或删除该店员; 店员由 extras 中的 "costom" 传入
 */
public class StoreManageEditActivity extends BaseActivity implements View.OnClickListener {

    private Costom costom;
    private EditText et_nickname;
    private EditText et_phone;
    private RadioButton rb_male;
    private RadioButton rb_female;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storemanage_edit);
        setTitle("编辑店员");
        costom = (Costom) getIntent().getSerializableExtra("costom");
        // Without a clerk, the page closes before any listener is set, so onClick never runs with
        // a null costom.
        if (costom == null) {
            finish();
            return;
        }
        TextView tv_custom_name = (TextView) findViewById(R.id.tv_custom_name);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_phone = (EditText) findViewById(R.id.et_phone);
        rb_male = (RadioButton) findViewById(R.id.rb_male);
        rb_female = (RadioButton) findViewById(R.id.rb_female);
        tv_custom_name.setText(costom.getCustom_name());
        et_nickname.setText(costom.getNickname());
        et_phone.setText(costom.getPhone());
        // Only "2" selects female. Any other value, including null, shows male.
        if ("2".equals(costom.getSex())) {
            rb_female.setChecked(true);
        } else {
            rb_male.setChecked(true);
        }
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            String phone = et_phone.getText().toString().trim();
            // Same rule as when adding: empty is allowed, otherwise the phone must be exactly 11
            // characters.
            if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
                showToast("请输入正确的手机号");
                return;
            }
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            // The clerk is identified only by id. The account name is shown but not sent.
            params.put("id", costom.getId());
            params.put("nickname", et_nickname.getText().toString().trim());
            params.put("phone", phone);
            // Female checked sends "2", otherwise "1".
            params.put("sex", rb_female.isChecked() ? "2" : "1");
            request(Constants_Register.shop_updateCostomInfo, params, "保存成功");
        } else if (id == R.id.tv_delete) {
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            // Deletion sends only the id and is posted on the first tap.
            params.put("id", costom.getId());
            request(Constants_Register.shop_deleteCostomInfo, params, "删除成功");
        }
    }

    /**
     * Shared by save and delete. It shows the loading dialog, posts the signed params, and on
     * success shows successText and finishes. A failure keeps the page open with the form as
     * entered.
     */
    private void request(String url, LinkedHashMap<String, String> params, final String successText) {
        mBaseLoadingDialog.show();
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Skips all UI work once the page is finishing, since the reply can arrive after
                // it closed.
                if (isFinishing()) {
                    return;
                }
                mBaseLoadingDialog.dismiss();
                showToast("网络异常！");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                mBaseLoadingDialog.dismiss();
                String message = StoreManageAddActivity.failMessage(response);
                if (message != null) {
                    showToast(message);
                    return;
                }
                // The application context is used because finish() follows at once.
                AppTools.showToast(getApplicationContext(), successText);
                finish();
            }
        }, StoreManageAddActivity.signParams(params));
    }
}
