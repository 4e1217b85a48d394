package com.normelin.royal.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal_home.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 添加店员(子账户): 账号名、昵称、手机号、密码和权限; 先检查账号名是否可用, 再提交注册
 */
public class StoreManageAddActivity extends BaseActivity {

    private EditText etName;
    private EditText etNickname;
    private EditText etPhone;
    private EditText etPassword;
    private CheckBox cbPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storemanage_add);
        setTitle("添加店员");
        etName = (EditText) findViewById(R.id.et_costom_name);
        etNickname = (EditText) findViewById(R.id.et_costom_nickname);
        etPhone = (EditText) findViewById(R.id.et_costom_phone);
        etPassword = (EditText) findViewById(R.id.et_costom_password);
        cbPermission = (CheckBox) findViewById(R.id.cb_costom_permission);
        Button btnSubmit = (Button) findViewById(R.id.btn_costom_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        final String name = etName.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        final String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入店员账号");
            return;
        }
        if (!TextUtils.isEmpty(phone) && !AppTools.checkPhoneNum(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (password.length() < 6 || password.length() > 20) {
            showToast("密码为6-20位");
            return;
        }
        showLoadingDialog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("custom_name", name);
        post(Constants_Register.shop_checkCostomName, params, new String[]{name}, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadingDialog(false);
                showToast("网络访问异常");
            }

            @Override
            public void onResponse(String response) {
                if (isMetaOk(response)) {
                    register(name, password, phone);
                } else {
                    showLoadingDialog(false);
                    showToast(metaDesc(response, "该账号已存在"));
                }
            }
        });
    }

    private void register(String name, String password, String phone) {
        String nickname = etNickname.getText().toString().trim();
        String permission = cbPermission.isChecked() ? "1" : "0";
        String pwd = MD5.getInstance().getMD5String(password);
        Map<String, String> params = new HashMap<String, String>();
        params.put("custom_name", name);
        params.put("password", pwd);
        params.put("nickname", nickname);
        params.put("telephone", phone);
        params.put("permission", permission);
        post(Constants_Register.shop_registerCostom, params, new String[]{name, pwd, nickname, phone, permission},
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        showLoadingDialog(false);
                        showToast("网络访问异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        showLoadingDialog(false);
                        if (isMetaOk(response)) {
                            showToast("添加成功");
                            finish();
                        } else {
                            showToast(metaDesc(response, "添加失败"));
                        }
                    }
                });
    }

    /** 店员接口的公共参数 ver/dvt 和签名 key(参数值依次拼接 + 应用 key, 与店员列表接口相同) */
    static void post(String url, Map<String, String> params, String[] keyValues, OkHttpClientManager.ResultCallback<String> callback) {
        params.put("ver", "" + Constants_Register.VersionCode);
        StringBuilder sb = new StringBuilder();
        for (String v : keyValues) {
            sb.append(v == null ? "" : v);
        }
        params.put("key", MD5.getInstance().getMD5String(sb.toString() + "APP_KEY_PLACEHOLDER"));
        params.put("dvt", "2");
        OkHttpClientManager.postAsyn(url, callback, params);
    }

    static boolean isMetaOk(String response) {
        if (!SignUtil.isSuccessful(response)) {
            return false;
        }
        try {
            return "200".equals(new JSONObject(response).getJSONObject("meta").optString("code"));
        } catch (Exception e) {
            return false;
        }
    }

    static String metaDesc(String response, String def) {
        try {
            String desc = new JSONObject(response).getJSONObject("meta").optString("desc");
            return TextUtils.isEmpty(desc) ? def : desc;
        } catch (Exception e) {
            return def;
        }
    }
}
