/*
 * Screen where an applicant enters a real name and ID number and supplies four photos through
 * embedded upload fragments, then posts them to the server as either a new same-city courier
 * application or an edit of an earlier one. onCreate reads region, mobile, edit flag and failure
 * reason from the intent and any saved state and stores them through Constants_Register, which
 * initView, submit and the request builders read back instead of the fields. In edit mode initView
 * shows the failure reason and fetches the earlier application so showData can prefill the inputs
 * and fragments. Both submit paths check the text inputs, then walk the fragments in a fixed order
 * and send only when all four pass checkUpload; a 200 reply with a body opens
 * ApplyProgressActivity and closes this screen. Back navigation goes through a confirmation
 * dialog, and onDestroy clears the stored register user id.
 */
package com.normelin.royal.activity.deliver;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.deliver.DeliverApplyResultBean;
import com.normelin.royal.bean.deliver.DeliverEditedBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.identities.BodyForwardUploadFragment;
import com.normelin.ui.fragments.uploads.identities.BodyForwardWithIdentityCardUploadFragment;
import com.normelin.ui.fragments.uploads.identities.IdentityCardBackUploadFragment;
import com.normelin.ui.fragments.uploads.identities.IdentityCardForwardUploadFragment;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.Meta;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 同城快递人申请（上传资料）
 */
public class ApplyWithDataActivity extends BaseActivity {

    /**
     * Single loading dialog, created lazily by showLoading and reused for every request;
     * hideLoading and onDestroy dismiss it.
     */
    private LoadingDialog loading;

    @InjectView(R.id.et_contactName)
    EditText et_contactName;
    @InjectView(R.id.et_contactId)
    EditText et_contactId;

    /**
     * Upload fragments declared in the layout; onCreate fetches them by id, and both submit paths
     * and showData call them without null checks, so they must be set before any of those run.
     */
    private BodyForwardUploadFragment mBodyForwardUploadFragment;
    private BodyForwardWithIdentityCardUploadFragment mBodyForwardWithIdentityCardUploadFragment;
    private IdentityCardForwardUploadFragment mIdentityCardForwardUploadFragment;
    private IdentityCardBackUploadFragment mIdentityCardBackUploadFragment;

    @InjectView(R.id.txt_errorinfo)
    TextView txt_errorinfo;
    @InjectView(R.id.tv_tital)
    TextView tv_tital;
    @InjectView(R.id.ll_deliver_reason)
    LinearLayout ll_deliver_reason;

    /**
     * Region ids and mobile taken from the intent; they are kept so onSaveInstanceState can write
     * them out, while requests read the values stored in Constants_Register.
     */
    private int provid;
    private int cityid;
    private int areaid;

    private String mobile = "";
    private String fail_reason = "";
    /**
     * Edit flag and failure reason mirror the intent extras for saving state; submit and initView
     * read the flag from Constants_Register, not from this field.
     */
    private boolean progress_to_edit = false;

    /**
     * Shared by the back arrow and the hardware back key in onKeyDown, so leaving always asks for
     * confirmation first.
     */
    @OnClick(R.id.iv_left)
    public void back() {
        showFinishDailog("确定退出同城快递人申请吗?");
    }

    /**
     * 最终的提交操作
     */
    @OnClick(R.id.tv_selectSuccess)
    public void submit() {
        // Mode comes from the flag onCreate stored: true sends an edit to editDeliverUserApply,
        // false a new application to addDeliverUserApply.
        if (Constants_Register.getRegisterDeliverToEdit()) {
            submitEdit();
        } else {
            uploadData();
        }
    }

    /**
     * 提交修改
     */
    private void submitEdit() {

        // The name is checked before the ID number, so with both blank only the name message is
        // shown; trim makes whitespace-only input count as empty.
        if (AppTools.isEmptyString(et_contactName.getText().toString().trim())) {
            AppTools.showToast(getApplicationContext(), "真实姓名不能为空！");
            return;
        } else if (AppTools.isEmptyString(et_contactId.getText().toString().trim())) {
            AppTools.showToast(getApplicationContext(), "身份证不能为空！");
            return;
        }
        if (!AppTools.checkNetworkEnable(this)) {
            ToastUtil.show("网络未连接");
            return;
        }
        // Edit requests carry the user id, the two text fields and the images; region and mobile
        // are sent only by uploadData.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", Constants_Register.getRegisterUserId());
        params.put("real_name", et_contactName.getText().toString().trim());
        params.put("idcard", et_contactId.getText().toString().trim());

        // Each fragment is checked only after the one before it passes; the first checkUpload that
        // returns false ends the method with no request and no loading dialog. A fragment that
        // passes but has an empty object key adds no image field, so the request can still go out
        // without that image.
        String key = null;
        if (mBodyForwardUploadFragment.checkUpload()) {
            key = mBodyForwardUploadFragment.getObjectKey();
            if (!StringUtil.isEmpty(key)) {
                params.put("upper_body_img", key);
            }
            if (mBodyForwardWithIdentityCardUploadFragment.checkUpload()) {
                key = mBodyForwardWithIdentityCardUploadFragment.getObjectKey();
                if (!StringUtil.isEmpty(key)) {
                    params.put("handle_idcard_img", key);
                }
                if (mIdentityCardForwardUploadFragment.checkUpload()) {
                    key = mIdentityCardForwardUploadFragment.getObjectKey();
                    if (!StringUtil.isEmpty(key)) {
                        params.put("idcard_front_img", key);
                    }
                    if (mIdentityCardBackUploadFragment.checkUpload()) {
                        key = mIdentityCardBackUploadFragment.getObjectKey();
                        if (!StringUtil.isEmpty(key)) {
                            params.put("idcard_back_img", key);
                        }
                    } else {

                        return;
                    }
                } else {

                    return;
                }
            } else {

                return;
            }
        } else {

            return;
        }

        // Util.generateKey is called after the last parameter is added and before the request is
        // built; keep new parameters above this call so it receives the complete map.
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        // The loading dialog is shown only once validation has passed; each callback hides it
        // first, so an early return in the response never leaves it on screen.
        showLoading();

        OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Person/Citydeliver/editDeliverUserApply", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideLoading();

                AppTools.showToast(ApplyWithDataActivity.this, getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String r) {
                hideLoading();
                // An empty reply ends here with no toast.
                boolean isEmpty = TextUtils.isEmpty(r);
                if (isEmpty) {
                    return;
                }
                try {
                    DeliverApplyResultBean bean = new Gson().fromJson(r, DeliverApplyResultBean.class);
                    if (bean == null) {
                        return;
                    }
                    Meta meta = bean.getMeta();
                    // Success needs meta code 200; the toast with the server's desc appears before
                    // the body check, so a 200 with no body shows the message but stays on this
                    // screen.
                    if (meta != null && meta.getCode() == 200) {
                        AppTools.showToast(ApplyWithDataActivity.this, meta.getDesc());
                        DeliverApplyResultBean.Body body = bean.getBody();
                        if (body == null) {
                            return;
                        }
                        Intent intent = new Intent(ApplyWithDataActivity.this, ApplyProgressActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Falls back to the fixed failure text when meta is missing or its desc is
                        // empty, e.g. code 500 with an empty desc shows the default.
                        String desc = "提交失败";
                        if (meta != null) {
                            if (!TextUtils.isEmpty(meta.getDesc())) {
                                desc = meta.getDesc();
                            }
                        }
                        AppTools.showToast(ApplyWithDataActivity.this, desc);
                    }
                } catch (Exception e) {
                    // Any parse error, such as a non-JSON reply, is reported as a generic
                    // submission failure.
                    AppTools.showToast(ApplyWithDataActivity.this, "提交失败");
                }
            }
        }, params);
    }

    /**
     * 上传资料
     */
    private void uploadData() {

        if (AppTools.isEmptyString(et_contactName.getText().toString().trim())) {
            AppTools.showToast(getApplicationContext(), "真实姓名不能为空！");
            return;
        } else if (AppTools.isEmptyString(et_contactId.getText().toString().trim())) {
            AppTools.showToast(getApplicationContext(), "身份证不能为空！");
            return;
        }
        if (!AppTools.checkNetworkEnable(this)) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", Constants_Register.getRegisterUserId());
        params.put("real_name", et_contactName.getText().toString().trim());
        params.put("idcard", et_contactId.getText().toString().trim());
        // New applications add mobile and region ids as stored by onCreate; a region extra absent
        // from the intent arrives here as "0".
        params.put("mobile", Constants_Register.getRegisterDeliverMobile());
        params.put("province_id", Constants_Register.getRegisterDeliverProId());
        params.put("city_id", Constants_Register.getRegisterDeliverCityId());
        params.put("area_id", Constants_Register.getRegisterDeliverAreaId());
        // Same fragment chain as submitEdit: the first fragment failing checkUpload aborts without
        // sending.
        String key = null;
        if (mBodyForwardUploadFragment.checkUpload()) {
            key = mBodyForwardUploadFragment.getObjectKey();
            if (!StringUtil.isEmpty(key)) {
                params.put("upper_body_img", key);
            }
            if (mBodyForwardWithIdentityCardUploadFragment.checkUpload()) {
                key = mBodyForwardWithIdentityCardUploadFragment.getObjectKey();
                if (!StringUtil.isEmpty(key)) {
                    params.put("handle_idcard_img", key);
                }
                if (mIdentityCardForwardUploadFragment.checkUpload()) {
                    key = mIdentityCardForwardUploadFragment.getObjectKey();
                    if (!StringUtil.isEmpty(key)) {
                        params.put("idcard_front_img", key);
                    }
                    if (mIdentityCardBackUploadFragment.checkUpload()) {
                        key = mIdentityCardBackUploadFragment.getObjectKey();
                        if (!StringUtil.isEmpty(key)) {
                            params.put("idcard_back_img", key);
                        }
                    } else {

                        return;
                    }
                } else {

                    return;
                }
            } else {

                return;
            }
        } else {

            return;
        }

        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        showLoading();
        OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Person/Citydeliver/addDeliverUserApply", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideLoading();

                AppTools.showToast(ApplyWithDataActivity.this, getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String r) {
                hideLoading();

                if (!TextUtils.isEmpty(r)) {
                    Gson gson = new Gson();
                    try {
                        // Here meta and body are read as separate JSON strings; optString gives ""
                        // for a missing key and Gson turns "" into null, so a reply without meta
                        // shows nothing at all.
                        JSONObject object = new JSONObject(r);
                        Meta meta = gson.fromJson(object.optString("meta"), Meta.class);
                        if (meta != null) {
                            if (meta.getCode() == 200) {
                                // The body is parsed only on code 200, and the activity moves to
                                // the progress screen only when it is non-null.
                                DeliverApplyResultBean.Body body = gson.fromJson(object.optString("body"),
                                        DeliverApplyResultBean.Body.class);
                                AppTools.showToast(ApplyWithDataActivity.this, meta.getDesc());
                                if (body == null) {
                                    return;
                                }

                                Intent intent = new Intent(ApplyWithDataActivity.this, ApplyProgressActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                String desc = "提交失败";
                                if (meta != null) {
                                    if (!TextUtils.isEmpty(meta.getDesc())) {
                                        desc = meta.getDesc();
                                    }
                                }
                                AppTools.showToast(ApplyWithDataActivity.this, desc);
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged here, whereas submitEdit shows a failure
                        // toast.
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }, params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = this.getResources().getConfiguration().orientation;
    }

    /**
     * Saves the login id and the values taken from the intent, because onDestroy clears the
     * register user id and onCreate restores these from the bundle when the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty strings are not written, so getString returns null for them on restore.
        if (!AppTools.isEmpty(AppTools.getLoginId())) {
            outState.putString("userId", AppTools.getLoginId());
        }
        outState.putInt("provid", provid);
        outState.putInt("cityid", cityid);
        outState.putInt("areaid", areaid);
        if (!AppTools.isEmpty(mobile)) {
            outState.putString("mobile", mobile);
        }

        if (!AppTools.isEmpty(fail_reason)) {
            outState.putString("fail_reason", fail_reason);
        }
        outState.putBoolean("progress_to_edit", progress_to_edit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppTools.isEmpty(AppTools.getLoginId())) {
            Util.startAutoLoginService(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mine_activity_deliver_apply_with_data);

        // Fragments are looked up by id after setContentView, which declares them; all four
        // lookups must succeed because later code calls them without null checks.
        mBodyForwardUploadFragment = (BodyForwardUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_body_forword_upload);
        mBodyForwardWithIdentityCardUploadFragment = (BodyForwardWithIdentityCardUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_body_forword_width_card_upload);
        mIdentityCardForwardUploadFragment = (IdentityCardForwardUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_identity_card_forward_upload);
        mIdentityCardBackUploadFragment = (IdentityCardBackUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_identity_card_backward_upload);
        // Injects the views that initView uses at the end of onCreate, so it must stay before
        // initView.
        ButterKnife.inject(this);

        // Intent extras are stored first; a provid, cityid or areaid extra that is absent becomes
        // 0 and is saved as "0", and the edit flag defaults to false.
        if (getIntent() != null) {
            provid = getIntent().getIntExtra("provid", 0);
            cityid = getIntent().getIntExtra("cityid", 0);
            areaid = getIntent().getIntExtra("areaid", 0);
            mobile = getIntent().getStringExtra("mobile");

            Constants_Register.saveRegisterDeliverProId(provid + "");
            Constants_Register.saveRegisterDeliverCityId(cityid + "");
            Constants_Register.saveRegisterDeliverAreaId(areaid + "");
            if (!AppTools.isEmpty(mobile)) {
                Constants_Register.saveRegisterDeliverMobile(mobile);
            }

            progress_to_edit = getIntent().getBooleanExtra("progress_to_edit", false);
            fail_reason = getIntent().getStringExtra("fail_reason");
            // The flag is saved unconditionally, so a launch without the extra turns edit mode off
            // for this screen.
            Constants_Register.saveRegisterDeliverToEdit(progress_to_edit);
            if (!AppTools.isEmpty(fail_reason)) {
                Constants_Register.saveRegisterDeliverFailReason(fail_reason);
            }
        }

        // The current login id becomes the register user id that every request in this screen
        // sends as user_id.
        if (!AppTools.isEmpty(AppTools.getLoginId())) {
            Constants_Register.saveUserId(AppTools.getLoginId());
        }

        // Saved state is applied after the intent, so on recreation its values override what the
        // intent supplied.
        if (savedInstanceState != null) {
            String userId = savedInstanceState.getString("userId");
            if (!TextUtils.isEmpty(userId)) Constants_Register.saveUserId(userId);
            fail_reason = savedInstanceState.getString("fail_reason");
            if (!AppTools.isEmpty(fail_reason)) {
                Constants_Register.saveRegisterDeliverFailReason(fail_reason);
            }
            // getBoolean and getInt return false and 0 for missing keys, matching the intent
            // defaults.
            progress_to_edit = savedInstanceState.getBoolean("progress_to_edit");
            provid = savedInstanceState.getInt("provid");
            cityid = savedInstanceState.getInt("cityid");
            areaid = savedInstanceState.getInt("areaid");
            mobile = savedInstanceState.getString("mobile");
            Constants_Register.saveRegisterDeliverProId(provid + "");
            Constants_Register.saveRegisterDeliverCityId(cityid + "");
            Constants_Register.saveRegisterDeliverAreaId(areaid + "");
            if (!AppTools.isEmpty(mobile)) {
                Constants_Register.saveRegisterDeliverMobile(mobile);
            }
        }

        initView();
    }

    /**
     * Runs after all state is stored; the failure-reason panel appears only in edit mode with a
     * non-empty reason, and edit mode also starts a fetch of the earlier application.
     */
    private void initView() {
        tv_tital.setText("加入同城快递人");

        if (Constants_Register.getRegisterDeliverToEdit() && !TextUtils.isEmpty(Constants_Register.getRegisterDeliverFailReason())) {
            ll_deliver_reason.setVisibility(View.VISIBLE);
            txt_errorinfo.setText(Constants_Register.getRegisterDeliverFailReason());
        } else {
            ll_deliver_reason.setVisibility(View.GONE);
        }

        // 获取已有的申请数据
        if (Constants_Register.getRegisterDeliverToEdit()) {
            deliverUserApplyInfo();
        }
    }

    /** 获取用户已填写的申请资料 */
    private void deliverUserApplyInfo() {
        // Without a network the fetch is skipped with no message and the form stays blank.
        if (!AppTools.checkNetworkEnable(this)) {
            return;
        }
        showLoading();

        // Only the user id plus the same ver and dvt values as the submit requests are sent, with
        // generateKey called last.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", Constants_Register.getRegisterUserId());
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);

        OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Person/Citydeliver/deliverUserApplyInfo", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideLoading();

                AppTools.showToast(ApplyWithDataActivity.this, getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String r) {
                hideLoading();

                boolean isEmpty = TextUtils.isEmpty(r);
                try {
                    if (!isEmpty) {
                        DeliverEditedBean bean = new Gson().fromJson(r, DeliverEditedBean.class);
                        if (bean == null) {
                            return;
                        }
                        Meta meta = bean.getMeta();
                        if (meta == null) {
                            return;
                        }
                        // On code 200 the body prefills the form; any other code shows the
                        // server's desc or a default fetch-failure text, and a parse error is
                        // ignored.
                        if (meta.getCode() == 200) {
                            showData(bean.getBody());
                        } else {
                            String desc = "获取失败";
                            if (!TextUtils.isEmpty(meta.getDesc())) {
                                desc = meta.getDesc();
                            }
                            AppTools.showToast(ApplyWithDataActivity.this, desc);
                        }
                    }
                } catch (Exception e1) {
                }
            }
        }, params);
    }

    /**
     * Fills only fields whose server value is non-empty, so the rest keep whatever they already
     * show.
     */
    private void showData(DeliverEditedBean.Body body) {
        if (body == null) {
            return;
        }
        if (!TextUtils.isEmpty(body.getReal_name())) {
            et_contactName.setText(body.getReal_name());
            // Moving the selection to the text length puts the cursor after the prefilled name.
            et_contactName.setSelection(body.getReal_name().length());
        }
        if (!TextUtils.isEmpty(body.getIdcard())) {
            et_contactId.setText(body.getIdcard());
            et_contactId.setSelection(body.getIdcard().length());
        }
        if (!TextUtils.isEmpty(body.getUpper_body_img())) {
            // Each image value from the server becomes an UploadImage whose file path and original
            // path are both that value, with status 3, handed to the matching fragment.
            UploadImage image = new UploadImage();
            image.setFilePath(body.getUpper_body_img());
            image.setOriginalPath(body.getUpper_body_img());
            image.setStatus(3);
            mBodyForwardUploadFragment.setUploadImage(image);
        }

        if (!TextUtils.isEmpty(body.getHandle_idcard_img())) {
            UploadImage image = new UploadImage();
            image.setFilePath(body.getHandle_idcard_img());
            image.setOriginalPath(body.getHandle_idcard_img());
            image.setStatus(3);
            mBodyForwardWithIdentityCardUploadFragment.setUploadImage(image);
        }

        if (!TextUtils.isEmpty(body.getIdcard_front_img())) {
            UploadImage image = new UploadImage();
            image.setFilePath(body.getIdcard_front_img());
            image.setOriginalPath(body.getIdcard_front_img());
            image.setStatus(3);
            mIdentityCardForwardUploadFragment.setUploadImage(image);
        }
        if (!TextUtils.isEmpty(body.getIdcard_back_img())) {
            UploadImage image = new UploadImage();
            image.setFilePath(body.getIdcard_back_img());
            image.setOriginalPath(body.getIdcard_back_img());
            image.setStatus(3);
            mIdentityCardBackUploadFragment.setUploadImage(image);
        }
    }

    /**
     * The null and isShowing guards let it be called from every callback and from onDestroy, even
     * when no dialog was ever shown.
     */
    private void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Creates the dialog on first use and skips show when it is already visible, so overlapping
     * requests share one dialog and the first callback to finish hides it.
     */
    private void showLoading() {
        if (loading == null) {
            loading = new LoadingDialog(this, "加载中...");
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    /**
     * Exit confirmation dialog; showFinishDailog replaces it and onDestroy dismisses and drops it.
     */
    private Dialog myDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myDialog != null) {
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
            myDialog = null;
        }
        hideLoading();

        // Runs on every destroy, including recreation; the user id comes back from the login id or
        // the saved bundle in the next onCreate.
        Constants_Register.clearRegisterUserId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is turned into the confirmation dialog and consumed;
        // repeated events from holding the key, and every other key, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            back();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出申请确认框
     */
    private void showFinishDailog(String contentStr) {
        // An earlier dialog is dismissed before a new one is made, so pressing back twice leaves a
        // single dialog.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        View dialog_tv = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) dialog_tv.findViewById(R.id.tv_tishi);
        tv_tishi.setText(contentStr);
        // The first listener dismisses the dialog and finishes the activity; the second only
        // dismisses it. Both read the myDialog field, which at click time holds this dialog.
        myDialog = DialogUtil.createOkCancleDialog2(dialog_tv, this, "提示", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                finish();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

}
