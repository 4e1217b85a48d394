package com.normelin.royal.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.bean.Costom;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal_home.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 编辑店员: 修改昵称、手机号、权限和密码(不填则不改), 启用/停用, 删除
 */
public class StoreManageEditActivity extends BaseActivity implements View.OnClickListener {

    private Costom costom;
    private EditText etNickname;
    private EditText etPhone;
    private EditText etPassword;
    private CheckBox cbPermission;
    private Button btnOperate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storemanage_edit);
        setTitle("编辑店员");
        costom = (Costom) getIntent().getSerializableExtra("costom");
        if (costom == null) {
            finish();
            return;
        }
        TextView tvName = (TextView) findViewById(R.id.tv_costom_name);
        etNickname = (EditText) findViewById(R.id.et_costom_nickname);
        etPhone = (EditText) findViewById(R.id.et_costom_phone);
        etPassword = (EditText) findViewById(R.id.et_costom_password);
        cbPermission = (CheckBox) findViewById(R.id.cb_costom_permission);
        btnOperate = (Button) findViewById(R.id.btn_costom_operate);
        tvName.setText(costom.getCustom_name());
        etNickname.setText(costom.getNickname());
        etPhone.setText(costom.getPhone());
        cbPermission.setChecked("1".equals(costom.getPermission()));
        btnOperate.setText("0".equals(costom.getStatus()) ? "启用" : "停用");
        findViewById(R.id.btn_costom_submit).setOnClickListener(this);
        findViewById(R.id.btn_costom_delete).setOnClickListener(this);
        btnOperate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_costom_submit) {
            update();
        } else if (id == R.id.btn_costom_delete) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("custom_id", costom.getId());
            request(Constants_Register.shop_deleteCostomInfo, params, new String[]{costom.getId()}, "删除成功");
        } else if (id == R.id.btn_costom_operate) {
            String status = "0".equals(costom.getStatus()) ? "1" : "0";
            Map<String, String> params = new HashMap<String, String>();
            params.put("custom_id", costom.getId());
            params.put("status", status);
            request(Constants_Register.shop_operateCostom, params, new String[]{costom.getId(), status}, "操作成功");
        }
    }

    private void update() {
        String nickname = etNickname.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String permission = cbPermission.isChecked() ? "1" : "0";
        if (!TextUtils.isEmpty(password) && (password.length() < 6 || password.length() > 20)) {
            showToast("密码为6-20位");
            return;
        }
        String pwd = TextUtils.isEmpty(password) ? "" : MD5.getInstance().getMD5String(password);
        Map<String, String> params = new HashMap<String, String>();
        params.put("custom_id", costom.getId());
        params.put("nickname", nickname);
        params.put("telephone", phone);
        params.put("password", pwd);
        params.put("permission", permission);
        request(Constants_Register.shop_updateCostomInfo, params, new String[]{costom.getId(), nickname, phone, pwd, permission}, "修改成功");
    }

    private void request(String url, Map<String, String> params, String[] keyValues, final String successMsg) {
        showLoadingDialog(true);
        StoreManageAddActivity.post(url, params, keyValues, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadingDialog(false);
                showToast("网络访问异常");
            }

            @Override
            public void onResponse(String response) {
                showLoadingDialog(false);
                if (StoreManageAddActivity.isMetaOk(response)) {
                    showToast(successMsg);
                    finish();
                } else {
                    showToast(StoreManageAddActivity.metaDesc(response, "操作失败"));
                }
            }
        });
    }
}
