/*
 * Creates a clerk sub-account in two server steps. A save tap validates the form locally, then
 * checkCostomName sends the account name, and only on a "200" reply does registerCostom submit the
 * full account. One loading dialog stays up across both requests. The static helpers signParams
 * and failMessage build the signed parameter map and turn a reply into an error text or null;
 * StoreManageEditActivity uses them too.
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
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal_home.R;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 添加店员(子账户): 账号名先检查是否已存在, 再提交注册; 成功后返回店员列表(列表在 onResume 中刷新)
 */
public class StoreManageAddActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_custom_name;
    private EditText et_password;
    private EditText et_nickname;
    private EditText et_phone;
    /**
     * Checked in onCreate, so a new clerk defaults to the male choice, which is sent as sex "1".
     */
    private RadioButton rb_male;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storemanage_add);
        setTitle("添加店员");
        et_custom_name = (EditText) findViewById(R.id.et_custom_name);
        et_password = (EditText) findViewById(R.id.et_password);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_phone = (EditText) findViewById(R.id.et_phone);
        rb_male = (RadioButton) findViewById(R.id.rb_male);
        rb_male.setChecked(true);
        TextView tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            String customName = et_custom_name.getText().toString().trim();
            String password = et_password.getText().toString().trim();
            String phone = et_phone.getText().toString().trim();
            if (TextUtils.isEmpty(customName)) {
                showToast("请输入店员账号");
                return;
            }
            // Length is counted after trimming, so surrounding spaces do not count toward the six
            // characters.
            if (password.length() < 6) {
                showToast("密码至少6位");
                return;
            }
            // The phone is optional: an empty value passes, and anything else must be exactly 11
            // characters. No digit check is made.
            if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
                showToast("请输入正确的手机号");
                return;
            }
            checkCostomName(customName);
        }
    }

    /**
     * 请求参数: 除 ver/dvt 外各参数值依次拼接后加上应用 key 做 MD5 签名
     */
    static Map<String, String> signParams(LinkedHashMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // Values are joined in insertion order, which a LinkedHashMap keeps, so the order of the
        // put calls decides the signed text. For example, {custom_name: "abc"} signs "abc"
        // followed by the app key.
        for (String value : params.values()) {
            builder.append(value);
        }
        // The key is computed before ver and dvt are added, so those two are not part of the
        // signature. The same map is changed in place and returned.
        params.put("key", MD5.getInstance().getMD5String(builder.toString() + "APP_KEY_PLACEHOLDER"));
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        return params;
    }

    /**
     * 返回 meta.code 为 "200" 时为 null, 否则为要提示的文字
     */
    static String failMessage(String response) {
        // A response rejected by SignUtil and a body without a JSON meta object both produce the
        // same network-error text.
        if (!SignUtil.isSuccessful(response)) {
            return "网络异常！";
        }
        try {
            JSONObject meta = new JSONObject(response).getJSONObject("meta");
            if ("200".equals(meta.optString("code"))) {
                return null;
            }
            // optString gives "" for a missing desc, which falls back to the generic failure text.
            return TextUtils.isEmpty(meta.optString("desc")) ? "操作失败" : meta.optString("desc");
        } catch (Exception e) {
            return "网络异常！";
        }
    }

    private void checkCostomName(final String customName) {
        // Not dismissed on a successful check; the dialog stays up until registerCostom's
        // callbacks close it.
        mBaseLoadingDialog.show();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("custom_name", customName);
        OkHttpClientManager.postAsyn(Constants_Register.shop_checkCostomName, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A reply can arrive after the page started finishing. In that case no dialog or
                // toast is touched.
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
                String message = failMessage(response);
                if (message != null) {
                    mBaseLoadingDialog.dismiss();
                    showToast(message);
                    return;
                }
                // A "200" reply is the only path to registration; a failure message returned above
                // stops here.
                registerCostom(customName);
            }
        }, signParams(params));
    }

    private void registerCostom(String customName) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("type", "store");
        params.put("custom_name", customName);
        // The fields are read again at send time, not when save was tapped. Only the MD5 hash of
        // the password is sent.
        params.put("password", MD5.getInstance().getMD5String(et_password.getText().toString().trim()));
        params.put("nickname", et_nickname.getText().toString().trim());
        params.put("phone", et_phone.getText().toString().trim());
        // Male checked sends "1", otherwise "2", which matches how the edit page reads sex.
        params.put("sex", rb_male.isChecked() ? "1" : "2");
        OkHttpClientManager.postAsyn(Constants_Register.shop_registerCostom, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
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
                String message = failMessage(response);
                if (message != null) {
                    showToast(message);
                    return;
                }
                // The page finishes right after this, so the toast is given the application
                // context rather than this activity.
                AppTools.showToast(getApplicationContext(), "添加成功");
                finish();
            }
        }, signParams(params));
    }
}
