/*
 * Shows the review state of a store's certification. A store id is taken from the launching
 * intent, or from the registration constants if the intent has none. It is posted to the store
 * progress endpoint, the reply body is parsed into a StoreProgressBean, and the audit status is
 * mapped onto the status text, the notes and the resubmit button. The parsed bean is the state
 * shared between the methods: showProgress reads it, and a resubmit tap does nothing until a
 * response has set it.
 */
package com.normelin.royal.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity;

import net.sourceforge.simcpux.Util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 门店认证进度中心: 提交认证后显示审核状态(审核中/审核通过/审核失败及原因); 失败时可带着已填资料重新提交
 */
public class ProgressCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fixed in onCreate and sent as the store parameter of every progress request, including each
     * refresh.
     */
    private String storeid;
    /**
     * Null until a response with a non-null body arrives; a later response without a body keeps
     * the older value.
     */
    private StoreProgressBean progressBean;

    private TextView tvStoreName;
    private TextView tvStoreAddress;
    private TextView tvStatus;
    private TextView tvAuditNotes;
    private Button btnResubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_store_progress_center);
        setTitle("进度中心");
        // An id from the intent wins over the stored registration id; if both are empty,
        // getStoreProgress only shows a toast.
        storeid = getIntent().getStringExtra("storeid");
        if (TextUtils.isEmpty(storeid)) {
            storeid = Constants_Register.getRegisterStoreId();
        }
        tvStoreName = (TextView) findViewById(R.id.tv_progress_store_name);
        tvStoreAddress = (TextView) findViewById(R.id.tv_progress_store_address);
        tvStatus = (TextView) findViewById(R.id.tv_progress_status);
        tvAuditNotes = (TextView) findViewById(R.id.tv_progress_audit_notes);
        btnResubmit = (Button) findViewById(R.id.btn_progress_resubmit);
        btnResubmit.setOnClickListener(this);
        findViewById(R.id.btn_progress_refresh).setOnClickListener(this);
        getStoreProgress();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_progress_refresh) {
            getStoreProgress();
        } else if (id == R.id.btn_progress_resubmit && progressBean != null) {
            Intent intent = new Intent(this, Mine_activity_Register_StoreActivity.class);
            // The whole bean, nested verifyinfo included, goes as a Serializable extra under
            // certificationInfo, and finish() takes this screen off the back stack.
            intent.putExtra("certificationInfo", progressBean);
            startActivity(intent);
            finish();
        }
    }

    /** 获取门店认证进度 */
    private void getStoreProgress() {
        if (AppTools.isEmptyString(storeid)) {
            showToast("门店信息不存在");
            return;
        }
        showLoadingDialog(true);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("storeid", storeid);
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");
        // Called after every other parameter has been put, so it works on the complete map.
        Util.generateKey(paramMap);
        OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Shop/Index/getStoreProgress", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadingDialog(false);
                showToast("请检查你的网络！");
            }

            @Override
            public void onResponse(String response) {
                showLoadingDialog(false);
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject meta = json.optJSONObject("meta");
                    // A missing meta and a code other than 200 both stop here, but only the second
                    // shows the server's desc text.
                    if (meta == null || meta.optInt("code") != 200) {
                        showToast(meta == null ? "网络异常！" : meta.optString("desc"));
                        return;
                    }
                    // A null body leaves both the views and progressBean unchanged.
                    if (!json.isNull("body")) {
                        progressBean = new Gson().fromJson(json.getString("body"), StoreProgressBean.class);
                        showProgress();
                    }
                } catch (Exception e) {
                    // Malformed JSON or a body Gson cannot map ends here with the same toast as a
                    // missing meta.
                    e.printStackTrace();
                    showToast("网络异常！");
                }
            }
        }, paramMap);
    }

    private void showProgress() {
        // When verifyinfo is absent, the name and address keep their old text while the status
        // below is still updated.
        StoreProgressBean.VerifyinfoBean info = progressBean.getVerifyinfo();
        if (info != null) {
            tvStoreName.setText(info.getStorename());
            tvStoreAddress.setText(info.getAddress());
        }
        String status = progressBean.getAudit_status();
        // Status is compared as a string. "2" means success, and "0", "1", null or empty mean
        // still under review. Any other value, for example "3", counts as failed and shows the
        // notes and the resubmit button.
        if ("2".equals(status)) {
            tvStatus.setText("审核成功");
            tvAuditNotes.setVisibility(View.GONE);
            btnResubmit.setVisibility(View.GONE);
        } else if ("0".equals(status) || "1".equals(status) || TextUtils.isEmpty(status)) {
            tvStatus.setText("资料审核中");
            tvAuditNotes.setVisibility(View.GONE);
            btnResubmit.setVisibility(View.GONE);
        } else {
            tvStatus.setText("审核失败");
            tvAuditNotes.setVisibility(View.VISIBLE);
            tvAuditNotes.setText(progressBean.getAudit_notes());
            btnResubmit.setVisibility(View.VISIBLE);
        }
    }
}
