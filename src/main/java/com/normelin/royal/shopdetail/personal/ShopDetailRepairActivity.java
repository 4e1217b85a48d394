/*
 * Edits a store's certification data. onCreate fills seven text fields from the
 * StoreCertificationRespone.Body in the intent. submit copies the trimmed texts and that body's
 * unchanged image fields into an ImproveStoreInfoRequest, then validates, signs and posts it. The
 * body is the state the two methods share, and its storeid and image references go back as
 * received. A 200 reply closes the screen with RESULT_OK; isCompletingInfo only changes the title.
 */
package com.normelin.royal.shopdetail.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestError;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.request.ImproveStoreInfoRequest;
import com.normelin.royal.okhttpengine.response.ImproveStoreInfoResponse;
import com.normelin.royal.okhttpengine.response.StoreCertificationRespone;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.tools.MD5;
import com.normelin.royal_home.R;

import okhttp3.Request;

/**
 * 完善/修复门店认证资料: 显示认证信息(营业执照名称、经营者、身份证姓名、门店名称、联系人及电话), 修改后提交;
 * 提交成功时返回 RESULT_OK。isCompletingInfo 为 true 时为首次补全资料。
 */
public class ShopDetailRepairActivity extends BaseActivity {

    /**
     * Never null after onCreate. A missing extra is replaced by an empty Body, whose fields,
     * storeid included, are then null.
     */
    private StoreCertificationRespone.Body body;
    /**
     * Read once from the intent and false when the extra is absent.
     */
    private boolean isCompletingInfo;

    private EditText etMerchantName;
    private EditText etBusinessName;
    private EditText etIdnameTxt;
    private EditText etPersonBusinessTxt;
    private EditText etStoreName;
    private EditText etContacter;
    private EditText etContacterPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail_repair);
        isCompletingInfo = getIntent().getBooleanExtra("isCompletingInfo", false);
        setTitle(isCompletingInfo ? "完善资料" : "修复资料");
        body = (StoreCertificationRespone.Body) getIntent().getSerializableExtra("storecertificationbody");
        if (body == null) {
            body = new StoreCertificationRespone.Body();
        }
        etMerchantName = (EditText) findViewById(R.id.et_repair_merchant_name);
        etBusinessName = (EditText) findViewById(R.id.et_repair_business_name);
        etIdnameTxt = (EditText) findViewById(R.id.et_repair_idname_txt);
        etPersonBusinessTxt = (EditText) findViewById(R.id.et_repair_person_business_txt);
        etStoreName = (EditText) findViewById(R.id.et_repair_storename);
        etContacter = (EditText) findViewById(R.id.et_repair_contacter);
        etContacterPhone = (EditText) findViewById(R.id.et_repair_contacter_phone);
        // Every input starts from the body's values, so an untouched form resubmits what was
        // received.
        etMerchantName.setText(body.merchant_name);
        etBusinessName.setText(body.business_name);
        etIdnameTxt.setText(body.idname_txt);
        etPersonBusinessTxt.setText(body.person_business_txt);
        etStoreName.setText(body.storename);
        etContacter.setText(body.contacter);
        etContacterPhone.setText(body.contacter_phone);
        findViewById(R.id.btn_repair_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        ImproveStoreInfoRequest request = new ImproveStoreInfoRequest();
        // storeid comes from the passed body rather than from any input, and it is also part of
        // the key.
        request.storeid = body.storeid;
        request.merchant_name = etMerchantName.getText().toString().trim();
        request.business_name = etBusinessName.getText().toString().trim();
        request.idName_txt = etIdnameTxt.getText().toString().trim();
        request.person_business_txt = etPersonBusinessTxt.getText().toString().trim();
        request.storename = etStoreName.getText().toString().trim();
        request.contacter = etContacter.getText().toString().trim();
        request.contacter_phone = etContacterPhone.getText().toString().trim();
        // The three image fields cannot be edited here; they are copied back from the body as
        // received.
        request.businessimg = body.businessimg;
        request.manager = body.manager;
        request.managerback = body.managerback;
        // Only merchant_name, business_name and storename are required; an empty idName_txt,
        // person_business_txt or contacter still passes.
        if (TextUtils.isEmpty(request.merchant_name) || TextUtils.isEmpty(request.business_name)
                || TextUtils.isEmpty(request.storename)) {
            showToast("请填写完整的门店资料");
            return;
        }
        // The empty check runs first, so checkPhoneNum only ever sees non-empty input.
        if (TextUtils.isEmpty(request.contacter_phone) || !AppTools.checkPhoneNum(request.contacter_phone)) {
            showToast("请输入正确的联系电话");
            return;
        }
        // ver, dvt and key are set only after validation succeeds, so rejected input never builds
        // a key.
        request.ver = Constants_Register.VersionCode + "";
        request.dvt = "2";
        // Same key rule as the certification display request: dvt, storeid and version, then the salt.
        request.key = MD5.getInstance().getMD5String("2" + request.storeid + Constants_Register.VersionCode + "YOUR_SIGN_SALT");
        // The dialog is closed again in both the error callback and the response callback.
        showLoadingDialog(true);
        HttpRequestUtil.postAsyn(this, Constants_ShopDetail.improveStoreInfo, request, new IHttpRequestError() {
            @Override
            public void onError(Request request, Exception e) {
                showLoadingDialog(false);
                showToast("网络异常");
            }
        }, new IHttpRequestSuccess() {
            @Override
            public void onResponse(String result) {
                showLoadingDialog(false);
                // A null parse result or a reply without meta falls through to the generic failure
                // toast.
                ImproveStoreInfoResponse response = new Gson().fromJson(result, new TypeToken<ImproveStoreInfoResponse>() {
                }.getType());
                // Only code 200 counts as success, and RESULT_OK is set before the screen finishes
                // so the caller can tell the save went through.
                if (response != null && response.meta != null && response.meta.code == 200) {
                    showToast("提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (response != null && response.meta != null) {
                    showToast(response.meta.desc);
                } else {
                    showToast("提交失败");
                }
            }
        }, false, null);
    }
}
