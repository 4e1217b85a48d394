/*
 * Collects the third page of the takeaway store application: contact name and phone, store address
 * with coordinates, and a logo image, with business hours edited on a separate page. The form is
 * prefilled from OpenTakeawayUtil.storeData and from later store-data events for the same user. A
 * location event replaces the address. next() validates the form and sends the fields together
 * with the store id saved earlier. On a response with a store id, it records step 3 and opens
 * OpenTakeawayStoreFourActivity. The upgrade and add-info flags change the title, the step count
 * and the isOpenStore value.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.models.adapters.TakeawayLocationAdapter;
import com.normelin.models.beans.takeaways.TakeawayLocationInfo;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.BusinessHoursActivity;
import com.normelin.ui.fragments.uploads.takeaway.UploadTakeawayLogoFragment;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.bean.takeaway.SupplyStoreInfoDataResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class OpenTakeawayStoreThreeActivity extends BaseActivity implements View.OnClickListener {

    private EditText mContacterEditText, mPhoneEditText;
    private TextView mLocationTextView;
    private UploadTakeawayLogoFragment mUploadTakeawayLogoFragment;
    private TakeawayLocationInfo mLocationInfo;

    private boolean mIsUpgrade = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_open_three);
        mIsUpgrade = OpenTakeawayUtil.isUpgrade();
        // initTopView also binds the form fields and the logo fragment, so it must run before
        // onStoreData writes into them.
        initTopView();
        initViews();
        onStoreData(OpenTakeawayUtil.storeData);
        OpenTakeawayUtil.getTakeawayShopInfo();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_next) {
            next();
        } else if (i == R.id.rl_address) { //选择地址
            Intent intent = new Intent(this, OpenTakeawayAddressSelectActivity.class);
            // The picker receives the current address under key_address_info only when one exists;
            // otherwise it is started with no extra.
            if (mLocationInfo != null) {
                intent.putExtra("key_address_info", mLocationInfo);
            }
            startActivity(intent);
        } else if (i == R.id.rl_business_time) {
            //营业时间
            startActivity(new Intent(this, BusinessHoursActivity.class)
                    .putExtra("store_id", OpenTakeawayUtil.getStoreId()));
        }
    }

    @Subscriber(tag = "tags_takeaway_location_info")
    public void onLocation(TakeawayLocationInfo location) {
        // The label text "已设置" doubles as the flag that next() checks, so setting it here is what
        // lets the address pass validation.
        mLocationInfo = location;
        mLocationTextView.setText("已设置");

        if (location.locationBean != null) {
            // Coordinates are saved as "latitude,longitude"; for example, 31.2 and 121.5 give
            // "31.2,121.5". Without a locationBean nothing is saved, but the address still counts
            // as set.
            OpenTakeawayUtil.putLocation(location.locationBean.latitude + "," + location.locationBean.longitude);
        }

    }

    @Subscriber(tag = "tags_takeaway_supply_info_finish")
    public void onSupplyFinish(String message) {
        finish();
    }

    @Subscriber(tag = "tags_takeaway_store_data")
    public void onStoreData(TakeAwayStoreDataResponse.BodyBean storeData) {
        if (storeData == null)
            return;
        if (!StringUtil.equals(storeData.userid, OpenTakeawayUtil.getUserId()))
            return;

        if (!StringUtil.isEmpty(storeData.contacter)) {
            mContacterEditText.setText(storeData.contacter);
        }
        if (!StringUtil.isEmpty(storeData.contacterPhone)) {
            mPhoneEditText.setText(storeData.contacterPhone);
        }
        // The address is prefilled only when all four strings are non-empty and the area, city and
        // province ids are all positive. A partial address leaves the label and mLocationInfo
        // unchanged.
        if (!StringUtil.isEmpty(storeData.pca)
                && !StringUtil.isEmpty(storeData.detailAddr)
                && !StringUtil.isEmpty(storeData.latitude)
                && !StringUtil.isEmpty(storeData.longitude)
                && storeData.areaid > 0
                && storeData.cityid > 0
                && storeData.provid > 0
                ) {
            mLocationTextView.setText("已设置");
            mLocationInfo = TakeawayLocationAdapter.getTakeawayLocationInfo(storeData);
        }
        // The logo path is wrapped with status 3, the same way the first page prefills its images.
        if (!StringUtil.isEmpty(storeData.logo)) {
            UploadImage uploadImage = new UploadImage();
            uploadImage.setStatus(3);
            uploadImage.setFilePath(storeData.logo);
            mUploadTakeawayLogoFragment.setUploadImage(uploadImage);
        }

    }

    /**
     * Wires the three clickable rows and sets the step counter: five steps when neither the
     * add-info nor the upgrade flag is set, four when either one is.
     */
    private void initViews() {
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        findViewById(R.id.rl_business_time).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_step)).setText(
                (!OpenTakeawayUtil.isAddInfo() && !OpenTakeawayUtil.isUpgrade())
                        ? "共5步\n"
                        : "共4步\n");
    }

    private void initTopView() {
        TopView topView = (TopView) findViewById(R.id.topView);
        // Either flag switches the title from the open-store text to the supplement-information
        // text.
        topView.setTitle((OpenTakeawayUtil.isUpgrade() || OpenTakeawayUtil.isAddInfo())
                ? "补充资料"
                : "开通外卖店铺");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mContacterEditText = (EditText) findViewById(R.id.et_contacter);
        mPhoneEditText = (EditText) findViewById(R.id.et_phone);
        mLocationTextView = (TextView) findViewById(R.id.tv_location);
        // fragment_1 in this layout must be the logo upload fragment named in the cast.
        mUploadTakeawayLogoFragment =
                (UploadTakeawayLogoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_1);

    }

    private void next() {
        // Checks stop at the first failure, in this order: contact name, phone, address, then
        // logo. Text is trimmed, so whitespace alone counts as empty.
        String contacter = mContacterEditText.getText().toString().trim();
        if (StringUtil.isEmpty(contacter)) {
            ToastUtil.show("请填写联系人姓名");
            return;
        }

        String phone = mPhoneEditText.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.show("请填写联系人电话");
            return;
        }
        // The address passes only if the label reads exactly "已设置", which only onLocation or the
        // prefill set here.
        if (!StringUtil.equals(mLocationTextView.getText().toString(), "已设置")) {
            ToastUtil.show("请填写门店地址");
            return;
        }

        if (!mUploadTakeawayLogoFragment.checkUpload()) { //图片相关验证
            return;
        }
        // Declared as a raw Map, so the put calls below are not type-checked against String
        // values.
        Map fields = new HashMap<>();
        fields.put("contacter", contacter);
        fields.put("contacter_phone", phone);

        String logoObjectKey = mUploadTakeawayLogoFragment.getObjectKeys(",");
        if (!StringUtil.isEmpty(logoObjectKey)) {
            fields.put("logo", logoObjectKey);
        }
        // Address fields are sent only when mLocationInfo is set. Region ids and pca come from its
        // cityInfo, and the coordinates, when present, are turned into strings.
        if (mLocationInfo != null) {
            fields.put("areaid", mLocationInfo.cityInfo.areaid);
            fields.put("cityid", mLocationInfo.cityInfo.cityid);
            fields.put("provid", mLocationInfo.cityInfo.provid);

            fields.put("pca", mLocationInfo.cityInfo.selectName);
            fields.put("detail_addr", mLocationInfo.detailAddress);

            if (mLocationInfo.locationBean != null) {
                fields.put("latitude", mLocationInfo.locationBean.latitude + "");
                fields.put("longitude", mLocationInfo.locationBean.longitude + "");
            }

        }
        // isOpenStore is "0" when supplementing or upgrading and "1" for a new store. storeid is
        // the id saved by an earlier step.
        fields.put("isOpenStore", (OpenTakeawayUtil.isAddInfo() || OpenTakeawayUtil.isUpgrade()) ? "0" : "1");
        fields.put("userid", OpenTakeawayUtil.getUserId());
        fields.put("storeid", OpenTakeawayUtil.getStoreId());

        OpenTakeawayApi.supplyStoreInfoData(fields, new BaseMetaCallBack<SupplyStoreInfoDataResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(SupplyStoreInfoDataResponse data, int requestId) {
                if (isFinishing()) {
                    return;
                }
                // The dialog is hidden only after the finishing check, as on the first page. A
                // response without a storeid shows an error toast and the page stays open.
                showLoadingDialog(false);
                SupplyStoreInfoDataResponse.Body result = data.body;
                if (result == null || StringUtil.isEmpty(result.storeid)) {
                    ToastUtil.show("服务器返回数据错误");
                    return;
                }
                // Step 3 and the returned store id are saved before the fourth page opens.
                OpenTakeawayUtil.setCompleteStep(3);
                OpenTakeawayUtil.setStoreId(result.storeid);

                startActivity(new Intent(OpenTakeawayStoreThreeActivity.this, OpenTakeawayStoreFourActivity.class));
            }

            @Override
            public void onError(int code, String msg, int requestId) {
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                // An empty error message falls back to a generic network-error toast.
                if (StringUtil.isEmpty(msg)) {
                    ToastUtil.show("网络错误");
                } else {
                    ToastUtil.show(msg);
                }
            }
        }, null);


    }

}
