/*
 * Collects a courier application (real name, ID number, mobile, province/city/area ids and five
 * identity photos) and submits it to the city-express courier API. Launch extras supply the region
 * ids, mobile, display address and a failure reason. When the resubmit flag is set, the screen
 * shows the failure reason and the address row, and fetches the earlier application to prefill the
 * text fields and photo fragments. It later sends an edit request instead of a new one. The region
 * ids can be overwritten by the extras, the fetched application and the address dialog, whichever
 * runs last, and commitVerifyInfo reads their current values. On success either request opens the
 * progress screen and closes this one.
 */
package com.elsabex.cityexpress;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.activity.deliver.ApplyProgressActivity;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.normelin.ui.fragments.uploads.identities.BodyForwardUploadFragment;
import com.normelin.ui.fragments.uploads.identities.BodyForwardWithIdentityCardUploadFragment;
import com.normelin.ui.fragments.uploads.identities.HeadPhotoUploadFragment;
import com.normelin.ui.fragments.uploads.identities.IdentityCardBackUploadFragment;
import com.normelin.ui.fragments.uploads.identities.IdentityCardForwardUploadFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.AddDeliverUserApplyResponse;
import com.alrevex.bean.cityexpress.DeliverUserApplyInfoResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.rules.StringRules;

/**
 * 申请成为同城快递员页面（申请失败时可修改后重新提交）
 */
public class AddCityCourierActivity extends MBaseActivity implements View.OnClickListener {

    private EditText editName, editIdCard;
    private Button btnNext;

    /**
     * Region ids, mobile and display address start from the launch extras. mobile and the three
     * ids may later be replaced by the fetched application, and the ids also by the address
     * dialog. pca and applyFailReason are only displayed, while mobile and the ids must be
     * non-blank at submit.
     */
    private String provinceId, cityId, areaId, applyFailReason, mobile, pca;
    private View layoutApplyFailReason, lineApplyFailReason;
    private TextView tvApplyFailReason;

    /**
     * Each upload fragment is looked up from the layout in assignViews. It can redisplay a
     * previously uploaded image, and on submit it supplies the object key sent for that photo.
     */
    private BodyForwardUploadFragment fragmentUpperBodyUpload;
    private BodyForwardWithIdentityCardUploadFragment fragmentHandIdCardUpload;
    private IdentityCardForwardUploadFragment fragmentPositiveIdCardUpload;
    private IdentityCardBackUploadFragment fragmentNegativeIdCardUpload;
    private HeadPhotoUploadFragment fragmentHeadUpload;

    //点击选择地址->start

    private TextView mAddressTextView;
    private LinearLayout mAddressLayout;
    private AddrSelDialog addrSelDlg;
    //点击选择地址->end

    private boolean needEditInfo;
    
    /**
     * One request tag is shared by both the add and the edit call.
     */
    private final String addDeliverUserApplyTag = "addDeliverUserApplyTag";
    /**
     * Directory name handed to every fragment when it redisplays an already uploaded image.
     */
    private final String citydeliverDividerDir = "citydeliver";//同城速递目录

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.express_addcity_courier_activity);

        // Views must be bound before the extras are applied, because the edit branch writes into
        // the address, reason and photo views.
        assignViews();

        // A missing extra leaves its string null. A null mobile or region id is later stopped by
        // the blank checks in commitVerifyInfo.
        if (getIntent() != null) {
            provinceId = getIntent().getStringExtra("ProvinceId");
            cityId = getIntent().getStringExtra("CityId");
            areaId = getIntent().getStringExtra("AreaId");
            mobile = getIntent().getStringExtra("MobilePhone");
            pca = getIntent().getStringExtra("pca");
            applyFailReason = getIntent().getStringExtra("AppleyFailReason");
            // The flag defaults to false. It decides both whether the prefill and address UI are
            // set up here and whether commit calls the edit or the add endpoint.
            needEditInfo = getIntent().getBooleanExtra("AppleyFailToEditInfoFlag", false);
            if (needEditInfo) {
                //点击选择地址->start
                mAddressLayout.setVisibility(View.VISIBLE);
                //点击选择地址->end
                HtmlUtil.setTextWithHtml(mAddressTextView, pca);
                tvApplyFailReason.setText(applyFailReason);
                layoutApplyFailReason.setVisibility(View.VISIBLE);
                lineApplyFailReason.setVisibility(View.VISIBLE);

                // Fetches the stored application asynchronously. Its response overwrites the
                // mobile and region ids just taken from the extras.
                getDeliverUserApplyFailInfo();
            }
        }
    }

    /**
     * 绑定控件
     */
    private void assignViews() {
        editName = (EditText) findViewById(R.id.editName);
        editIdCard = (EditText) findViewById(R.id.editIdCard);
        btnNext = (Button) findViewById(R.id.btnNext);
        layoutApplyFailReason = findViewById(R.id.layoutApplyFailReason);
        lineApplyFailReason = findViewById(R.id.lineApplyFailReason);
        tvApplyFailReason = (TextView) findViewById(R.id.tvApplyFailReason);
        //点击选择地址->start
        mAddressTextView = (TextView) findViewById(R.id.tv_selectAddress);
        mAddressLayout = (LinearLayout) findViewById(R.id.ll_address);
        // Tapping the address row opens the region picker. onMBaseCreate makes this row visible
        // only in edit mode.
        mAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddress();
            }
        });
        //点击选择地址->end
        findViewById(R.id.titleBarBack).setOnClickListener(this);
        btnNext.setOnClickListener(this);

        // Names pass through EmotionInputFilter and are capped at 20 characters on a single line.
        editName.setFilters(new InputFilter[]{new EmotionInputFilter(), new InputFilter.LengthFilter(20)});
        editName.setSingleLine(true);

        // The upload fragments are declared in the layout, so they are found by id rather than
        // added here. Each cast assumes the id holds the matching fragment type.
        fragmentUpperBodyUpload = (BodyForwardUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentUpperBodyUpload);
        fragmentHandIdCardUpload = (BodyForwardWithIdentityCardUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentHandIdCardUpload);
        fragmentPositiveIdCardUpload = (IdentityCardForwardUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentPositiveIdCardUpload);
        fragmentNegativeIdCardUpload = (IdentityCardBackUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentNegativeIdCardUpload);
        fragmentHeadUpload = (HeadPhotoUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentHeadUpload);
    }

    //点击选择地址->start
    public void selectAddress() {
        // Each tap builds a new dialog. When an AddrInfo comes back, its three numeric ids replace
        // the region ids as strings via String.valueOf.
        addrSelDlg = new AddrSelDialog(this, R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {

            @Override
            public void getAddr(AddrInfo addrInfo) {
                if (addrInfo != null) {
                    provinceId = String.valueOf(addrInfo.getProvid());
                    cityId = String.valueOf(addrInfo.getCityid());
                    areaId = String.valueOf(addrInfo.getAreaid());
                    // A blank address text leaves the label unchanged, while the ids above are
                    // still replaced.
                    if (!AppTools.isEmptyString(addrInfo.addr)) {
                        mAddressTextView.setText(addrInfo.addr);
                    }
                }
            }
        });
        addrSelDlg.show();
    }

    //点击选择地址->end
    /**
     * 获取已提交的申请信息，直接填充各输入框
     */
    private void getDeliverUserApplyFailInfo() {
        // Without a logged-in id, only the toast is shown; no request is made and no wait dialog
        // opens.
        String userId = AppTools.getLoginId();
        if (StringUtil.isBlank(userId)) {
            showToast("申请用户ID不能为空");
            return;
        }
        // The wait dialog is closed in both callbacks, so every outcome dismisses it.
        showMBaseWaitDialog();
        CityExpressCourierApi.deliverUserApplyInfo(userId, "deliverUserApplyInfo", new BaseMetaCallBack<DeliverUserApplyInfoResponse>() {

            @Override
            public void onError(int errorType, String errorMsg, int responseCode) {
                closeMBaseWaitDialog();
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(DeliverUserApplyInfoResponse response, int responseCode) {
                closeMBaseWaitDialog();
                // An empty body only closes the dialog and leaves fields and photos as they were.
                if (response.body != null) {
                    mobile = response.body.mobile;
                    provinceId = response.body.province_id;
                    cityId = response.body.city_id;
                    areaId = response.body.area_id;

                    editName.setText(response.body.real_name);
                    //点击选择地址->start
                    HtmlUtil.setTextWithHtml(mAddressTextView, response.body.pca);
                    //点击选择地址->end
                    editIdCard.setText(response.body.idcard);
                    editIdCard.requestFocus();

                    // Photos are filled from the same response after the text fields.
                    initFailData(response);
                }
            }
        });
    }

    /**
     * 填充各图片数据
     */
    private void initFailData(DeliverUserApplyInfoResponse data) {
        // Each fragment gets its two stored values from the response (the _img and _oimg fields)
        // plus the citydeliver directory. The order matches the order in which commitVerifyInfo
        // checks the photos.
        if (data != null && data.body != null) {
            //已经上传的图片
            String upper_body_img = data.body.upper_body_img;//上半身照
            String handle_idcard_img = data.body.handle_idcard_img;//手持身份证照
            String idcard_front_img = data.body.idcard_front_img;//身份证正面照
            String idcard_back_img = data.body.idcard_back_img;//身份证反面照
            String avatar = data.body.avatar;//头像

            String upper_body_oimg = data.body.upper_body_oimg;
            String handle_idcard_oimg = data.body.handle_idcard_oimg;
            String idcard_front_oimg = data.body.idcard_front_oimg;
            String idcard_back_oimg = data.body.idcard_back_oimg;
            String avatar_oimg = data.body.avatar_oimg;

            fragmentUpperBodyUpload.displayHasUploadImage(upper_body_img, upper_body_oimg, citydeliverDividerDir);
            fragmentHandIdCardUpload.displayHasUploadImage(handle_idcard_img, handle_idcard_oimg, citydeliverDividerDir);
            fragmentPositiveIdCardUpload.displayHasUploadImage(idcard_front_img, idcard_front_oimg, citydeliverDividerDir);
            fragmentNegativeIdCardUpload.displayHasUploadImage(idcard_back_img, idcard_back_oimg, citydeliverDividerDir);
            fragmentHeadUpload.displayHasUploadImage(avatar, avatar_oimg, citydeliverDividerDir);
        }
    }

    /**
     * 提交认证资料
     */
    private void commitVerifyInfo() {

        // Checks run in a fixed order and stop at the first failure: name, ID number presence and
        // format, the five photos, then mobile, the three region ids and the login id.
        String name = editName.getText().toString();
        if (StringUtil.isBlank(name)) {
            showToast("请输入真实姓名");
            return;
        }

        String idCard = editIdCard.getText().toString();
        if (StringUtil.isBlank(idCard)) {
            showToast("请输入身份证号");
            return;
        }
        // StringRules.checkIdCard alone decides whether the ID number format is accepted.
        if (false == StringRules.checkIdCard(idCard)) {
            showToast("请输入正确的身份证号");
            return;
        }

        // A false checkUpload aborts with no toast from this method. Otherwise getObjectKey gives
        // the key sent for that photo, and the same pattern repeats for the other four fragments.
        if (fragmentUpperBodyUpload != null && fragmentUpperBodyUpload.checkUpload() == false) {//上半身照
            return;
        }
        String body1Forward = fragmentUpperBodyUpload.getObjectKey();

        if (fragmentHandIdCardUpload != null && fragmentHandIdCardUpload.checkUpload() == false) {//手持身份证照
            return;
        }
        String body2Forward = fragmentHandIdCardUpload.getObjectKey();

        if (fragmentPositiveIdCardUpload != null && fragmentPositiveIdCardUpload.checkUpload() == false) {//身份证正面照
            return;
        }
        String idCardForward = fragmentPositiveIdCardUpload.getObjectKey();

        if (fragmentNegativeIdCardUpload != null && fragmentNegativeIdCardUpload.checkUpload() == false) {//身份证反面照
            return;
        }
        String idCardBack = fragmentNegativeIdCardUpload.getObjectKey();

        if (fragmentHeadUpload != null && fragmentHeadUpload.checkUpload() == false) {//头像
            return;
        }
        String head = fragmentHeadUpload.getObjectKey();

        // mobile is only filled from the extras or the fetched application, and this activity
        // reads no input for it.
        if (StringUtil.isBlank(mobile)) {
            showToast("手机号不能为空");
            return;
        }
        if (StringUtil.isBlank(provinceId)) {
            showToast("省份ID不能为空");
            return;
        }
        if (StringUtil.isBlank(cityId)) {
            showToast("城市ID不能为空");
            return;
        }
        if (StringUtil.isBlank(areaId)) {
            showToast("地区ID不能为空");
            return;
        }

        String userId = AppTools.getLoginId();
        if (StringUtil.isBlank(userId)) {
            showToast("申请用户ID不能为空");
            return;
        }
        // The dialog appears only after every local check passes, and each callback below closes
        // it.
        showMBaseWaitDialog();
        // needEditInfo picks the endpoint: add for a first application, edit for a resubmission.
        // Both take the same arguments and tag.
        if (!needEditInfo) {
            //提交申请
            CityExpressCourierApi.addDeliverUserApply(userId, name, idCard, mobile, provinceId, cityId, areaId, body1Forward, body2Forward, idCardForward,
                    idCardBack, head,
                    addDeliverUserApplyTag, new BaseMetaCallBack<AddDeliverUserApplyResponse>() {
                        @Override
                        public void onError(int errorType, String errorMsg, int responseCode) {
                            closeMBaseWaitDialog();
                            showToast(errorMsg);
                        }

                        @Override
                        public void onSuccess(AddDeliverUserApplyResponse response, int responseCode) {
                            closeMBaseWaitDialog();
                            // The server's meta description is shown on every success. Only a
                            // non-null body opens the progress screen and finishes this activity,
                            // so Back does not return here.
                            showToast(response.meta.desc);
                            if (response.body != null) {
                                Intent intent = new Intent(AddCityCourierActivity.this, ApplyProgressActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
        } else {
            //重新提交
            CityExpressCourierApi.editDeliverUserApply(userId, name, idCard, mobile, provinceId, cityId, areaId, body1Forward, body2Forward, idCardForward,
                    idCardBack, head,
                    addDeliverUserApplyTag, new BaseMetaCallBack<AddDeliverUserApplyResponse>() {
                        @Override
                        public void onError(int errorType, String errorMsg, int responseCode) {
                            closeMBaseWaitDialog();
                            showToast(errorMsg);
                        }

                        @Override
                        public void onSuccess(AddDeliverUserApplyResponse response, int responseCode) {
                            closeMBaseWaitDialog();
                            // Outcome handling is the same as for the add request: toast, then the
                            // progress screen only when a body is returned.
                            showToast(response.meta.desc);
                            if (response.body != null) {
                                Intent intent = new Intent(AddCityCourierActivity.this, ApplyProgressActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
        }
    }





    @Override
    public void onClick(View v) {
        // Back closes without submitting. btnNext runs the full validation and submit.
        int id = v.getId();
        if (id == R.id.titleBarBack) {
            finish();
        } else if (id == R.id.btnNext) {//提交信息
            commitVerifyInfo();
        }
    }
}
