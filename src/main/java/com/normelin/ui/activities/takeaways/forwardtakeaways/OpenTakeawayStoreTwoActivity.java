/*
 * Second step of opening a takeaway store, or of adding its details, where the user enters a
 * qualification certificate: type, organization name, licence number, address, expiry or permanent
 * validity, and an uploaded image. On creation the form is filled from the cached store data in
 * OpenTakeawayUtil, and again whenever a store-data event arrives for the same user. Certificate
 * types are fetched once on demand and kept in mCertTypeList for later dialogs. next() validates
 * the fields in order, posts them with the user and store ids, and on a valid reply records step 2
 * as complete, stores the returned store id and opens step three.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.OpenTakeawaySelectCertificateDialog;
import com.normelin.ui.fragments.uploads.takeaway.UploadTakeawayQualifycationFragment;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.ToastUtil;
import com.elsabex.store.vip.manager.DialogUtil;
import com.elsabex.store.vip.manager.SpaceTabInputFilter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.bean.takeaway.GetTakeawayCertTypeResponse;
import com.alrevex.bean.takeaway.SupplyStoreInfoDataResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.bean.takeaway.beans.TakeawayCertType;
import com.alrevex.utils.StringUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class OpenTakeawayStoreTwoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_open_two);
        mIsUpgrade = OpenTakeawayUtil.isUpgrade();
        initTopView();
        initViews();

        // The cached data is applied straight away, so the form is filled even before any fresh
        // store-data event is delivered to the subscriber below.
        onStoreData(OpenTakeawayUtil.storeData);
        OpenTakeawayUtil.getTakeawayShopInfo();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_next) {
            next();
        } else if (viewId == R.id.rl_select_certificate_type) {
            // The type list is loaded lazily: the first tap fetches it and the dialog opens from
            // the callback, while later taps reuse the cached list.
            if (mCertTypeList == null || mCertTypeList.size() == 0) {
                getCertType();
            } else {
                showSelectCertTypeDialog();
            }
        } else if (viewId == R.id.tv_select_valid_time) {
            int currYear = Calendar.getInstance().get(Calendar.YEAR);
            DialogUtil.getIntance().showDateDialog(this, true, currYear, new DialogUtil.IDataListener() {
                @Override
                public void dateConfirm(int year,int month, int day, long timeMillis) {
                    // Builds year-MM-dd with month and day zero-padded, so month 3 becomes 03;
                    // next() later relies on the '-' to tell a picked date from the placeholder
                    // text.
                    mInvalidTimeTextView.setText(year + "-" + String.format("%02d",month) + "-" + String.format("%02d",day));
                    // Picking a concrete date turns off permanent validity, so the two choices
                    // stay mutually exclusive.
                    mForverCheckBox.setChecked(false);
                }
            });
        }
    }

    /**
     * Step three's result ends this step through this event, because the success path in next()
     * opens step three without finishing here.
     */
    @Subscriber(tag = "tags_takeaway_supply_info_finish")
    public void onSupplyFinish(String tag) {
        finish();
    }

    @Subscriber(tag = "tags_takeaway_store_data")
    public void onStoreData(TakeAwayStoreDataResponse.BodyBean data) {
        if (data != null) {
            // Store data belonging to another user id is ignored, so a late event cannot fill the
            // form with someone else's certificate.
            if (!StringUtil.equals(data.userid, OpenTakeawayUtil.getUserId()))
                return;

            // A type is restored only when both name and id are present, since next() sends both
            // and needs mSelectCertType set.
            if (!StringUtil.isEmpty(data.certTypeName) && !StringUtil.isEmpty(data.certtypeid)) {
                mSelectCertType = new TakeawayCertType();
                mSelectCertType.certTypeName = data.certTypeName;
                mSelectCertType.certtypeid = data.certtypeid;
                mCertTextView.setText(mSelectCertType.certTypeName + "");
            }
            if (!StringUtil.isEmpty(data.certOrganizationName)) {
                mCompanyNameEditText.setText(data.certOrganizationName);
            }
            if (!StringUtil.isEmpty(data.certLicenseNumber)) {
                mCodeEditText.setText(data.certLicenseNumber);
            }
            if (!StringUtil.isEmpty(data.certLicenseAddress)) {
                mAddressEditText.setText(data.certLicenseAddress);
            }
            // The expiry date is restored only for non-permanent certificates that have a date
            // string; otherwise the checkbox and date text are left as they are.
            if (data.certIsPermanent != 1) {
                if (!StringUtil.isEmpty(data.certExpiryDateStr)) {
                    mForverCheckBox.setChecked(false);
                    mInvalidTimeTextView.setText(data.certExpiryDateStr);
                }
            }
            if (!StringUtil.isEmpty(data.certImg)) {
                UploadImage uploadImage = new UploadImage();
                // The existing image is handed to the upload fragment with status 3 and its stored
                // path rather than as a new local file.
                uploadImage.setStatus(3);
                uploadImage.setFilePath(data.certImg);
                mUploadTakeawayQualifycationFragment.setUploadImage(uploadImage);
            }
        }
    }

    private void getCertType() {
        OpenTakeawayApi.getTakeawayCertType(new BaseMetaCallBack<GetTakeawayCertTypeResponse>() {
            @Override
            public void onSuccess(GetTakeawayCertTypeResponse response, int id) {
                // Network callbacks can arrive after the screen has closed; returning early avoids
                // touching views or opening a dialog on a finishing activity.
                if (isFinishing())
                    return;
                mCertTypeList = response.body;
                showSelectCertTypeDialog();
            }

            @Override
            public void onError(int id, String error, int errCode) {
                if (isFinishing())
                    return;
                ToastUtil.show("网络错误");
            }
        }, null);
    }

    private void showSelectCertTypeDialog() {
        // An empty or missing list shows nothing, and the next tap fetches the types again because
        // onClick sees the list as empty.
        if (mCertTypeList == null || mCertTypeList.size() == 0)
            return;
        new OpenTakeawaySelectCertificateDialog(this, mCertTypeList, new OpenTakeawaySelectCertificateDialog.Callback() {
            @Override
            public void onItemClick(TakeawayCertType certType) {
                // The chosen type replaces any restored one; only this object feeds the
                // certificate type name and id sent in next().
                mSelectCertType = certType;
                mCertTextView.setText(certType.certTypeName + "");
            }
        }).show();
    }

    private TakeawayCertType mSelectCertType;
    private List<TakeawayCertType> mCertTypeList;
    private boolean mIsUpgrade = false;

    /**
     * Each view below is bound once in initViews() and read by next() when building the request.
     */
    private TextView mCertTextView;//执照类型选择
    private EditText mCompanyNameEditText;//单位名称
    private EditText mCodeEditText;//营业执照编号
    private EditText mAddressEditText;//营业执照地址
    private TextView mInvalidTimeTextView;//执照有效期
    private CheckBox mForverCheckBox;//永久有效区域
    private UploadTakeawayQualifycationFragment mUploadTakeawayQualifycationFragment;

    private void initViews() {
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.rl_select_certificate_type).setOnClickListener(this);
        TextView tv_step = (TextView) findViewById(R.id.tv_step);
        // The step count shown is four in the add-info or upgrade flows and five when opening a
        // new store.
        tv_step.setText(OpenTakeawayUtil.isAddInfo() || OpenTakeawayUtil.isUpgrade() ? "共4步" : "共5步");
        mCertTextView = (TextView) findViewById(R.id.tv_cert);
        mInvalidTimeTextView = (TextView) findViewById(R.id.tv_select_valid_time);
        mForverCheckBox = (CheckBox) findViewById(R.id.cb_forever);
        mInvalidTimeTextView.setOnClickListener(this);
        mForverCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking permanent validity resets the date text to the placeholder, which
                    // has no '-', so no stale date is shown or sent.
                    mInvalidTimeTextView.setText("选择具体日期");
                }
            }
        });
        mCompanyNameEditText = (EditText) findViewById(R.id.et_company_name);
        mCodeEditText = (EditText) findViewById(R.id.et_code);
        mAddressEditText = (EditText) findViewById(R.id.et_address);
        SpaceTabInputFilter filter = new SpaceTabInputFilter();
        mAddressEditText.setFilters(new InputFilter[]{filter});
        mUploadTakeawayQualifycationFragment = (UploadTakeawayQualifycationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_1);
    }

    private void initTopView() {
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle(OpenTakeawayUtil.isUpgrade()||OpenTakeawayUtil.isAddInfo() ? "补充资料" : "开通外卖店铺");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Skip opens step three and closes this screen without validating or saving anything
        // entered here.
        topView.getTv_right().setText("跳过");
        topView.getTv_right().setVisibility(View.VISIBLE);
        topView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OpenTakeawayStoreTwoActivity.this,OpenTakeawayStoreThreeActivity.class));
                finish();
            }
        });
    }

    /**
     * Validation runs top to bottom and stops at the first failing field with a toast, so only one
     * message appears per tap.
     */
    private void next() {
        if (mSelectCertType == null) {
            ToastUtil.show("请选择资质证件类型");
            return;
        }
        String companyName = mCompanyNameEditText.getText().toString().trim();
        if (StringUtil.isEmpty(companyName)) {
            ToastUtil.show("请填写单位名称");
            return;
        }
        String code = mCodeEditText.getText().toString().trim();
        if (StringUtil.isEmpty(code)) {
            ToastUtil.show("请填写许可证编号");
            return;
        }
        String address = mAddressEditText.getText().toString();
        if (StringUtil.isEmpty(address)) {
            ToastUtil.show("请填写许可证地址");
            return;
        }
        if (AppTools.isContainSpecialChar(address)) {
            ToastUtil.show("许可证地址：存在非法字符，请重新输入");
            return;
        }
        // A date is required only when permanent validity is off; the '-' check rejects the
        // untouched placeholder text.
        if (!mForverCheckBox.isChecked()) {
            String time = mInvalidTimeTextView.getText().toString();
            if (!time.contains("-")) {
                ToastUtil.show("请选择有效期");
                return;
            }
        }
        // The upload fragment decides whether its image state allows continuing; when it does not,
        // this method simply returns.
        if (!mUploadTakeawayQualifycationFragment.checkUpload()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("certTypeName", mSelectCertType.certTypeName);
        params.put("certtypeid", mSelectCertType.certtypeid);
        params.put("certOrganizationName", companyName);
        params.put("certLicenseNumber", code);
        params.put("certLicenseAddress", address);
        if (mForverCheckBox.isChecked()) {
            params.put("certIsPermanent", "1");
        } else {
            params.put("certIsPermanent", "0");
            params.put("certExpiryDate", mInvalidTimeTextView.getText().toString());
        }
        // Uploaded object keys are joined with commas, and certImg is sent only when at least one
        // key exists.
        String objectKeys = mUploadTakeawayQualifycationFragment.getObjectKeys(",");
        if (!StringUtil.isEmpty(objectKeys)) {
            params.put("certImg", objectKeys);
        }
        // isOpenStore is 0 for the add-info and upgrade flows and 1 when opening a new store,
        // matching the title and step count.
        params.put("isOpenStore", OpenTakeawayUtil.isAddInfo()||OpenTakeawayUtil.isUpgrade() ? "0" : "1");
        params.put("userid", OpenTakeawayUtil.getUserId());
        params.put("storeid", OpenTakeawayUtil.getStoreId());

        OpenTakeawayApi.supplyStoreInfoData(params, new BaseMetaCallBack<SupplyStoreInfoDataResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(SupplyStoreInfoDataResponse response, int id) {
                if (isFinishing())
                    return;
                showLoadingDialog(false);
                // Success needs a non-empty store id in the reply; the id is saved so later steps
                // send it as storeid.
                if (response.body != null && !StringUtil.isEmpty(response.body.storeid)) {
                    OpenTakeawayUtil.setCompleteStep(2);
                    OpenTakeawayUtil.setStoreId(response.body.storeid);
                    startActivity(new Intent(OpenTakeawayStoreTwoActivity.this,OpenTakeawayStoreThreeActivity.class));
                } else
                    ToastUtil.show("服务器返回数据错误");
            }

            @Override
            public void onError(int id, String error, int errCode) {
                if (isFinishing())
                    return;
                showLoadingDialog(false);
                // A server message is shown when one is given, otherwise a generic network error.
                if (StringUtil.isEmpty(error)) {
                    ToastUtil.show("网络错误");
                } else {
                    ToastUtil.show(error);
                }
            }
        }, null);
    }
}
