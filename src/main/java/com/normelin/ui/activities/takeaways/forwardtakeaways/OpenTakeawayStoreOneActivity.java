/*
 * Collects the first page of a takeaway store application: store category, merchant, operator and
 * shop names, ID number, and three document images (business licence and both sides of an ID
 * card). The form is filled from OpenTakeawayUtil.storeData when the page is created, and again
 * whenever a store-data event arrives for the current user. next() validates the fields in a fixed
 * order and posts them with isOpenStore set to "1". When the response carries a store id, it
 * records step 1 and that id in OpenTakeawayUtil, then opens OpenTakeawayStoreTwoActivity. An
 * event under tags_takeaway_supply_info_finish closes the page.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.models.beans.takeaways.StoreCategoryBiz;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.store.NewStoreCategoryActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.takeaway.UploadTakeawayBusinessLicenceFragment;
import com.normelin.ui.fragments.uploads.takeaway.UploadTakeawayICBackFragment;
import com.normelin.ui.fragments.uploads.takeaway.UploadTakeawayICForwardFragment;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.ToastUtil;
import com.elsabex.view.treelist.custom.MyCustomNode;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.bean.takeaway.SupplyStoreInfoDataResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class OpenTakeawayStoreOneActivity extends BaseActivity implements View.OnClickListener {

    private TextView mStoreTypeTextView;
    private EditText mStoreNameEditText, mStoreOwnerNameEditText, mShopNameEditText, mIcCodeEditText;
    private UploadTakeawayBusinessLicenceFragment mUploadTakeawayBusinessLicenceFragment;
    private UploadTakeawayICForwardFragment mUploadTakeawayICForwardFragment;
    private UploadTakeawayICBackFragment mUploadTakeawayICBackFragment;
    /**
     * Holds the current category selection. It is passed to the category picker so the picker
     * opens with it, and it is serialized into storeClassJson on submit.
     */
    private ArrayList<MyCustomNode> mSelectStoreTypeList;
    /**
     * Set once loaded store data has a non-empty storeClassJson, even if that JSON parses to no
     * nodes. While it is true, next() no longer requires a selected category.
     */
    private boolean mHasStoreStype = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_open_one);
        initTopView();
        initViews();
        // Views and fragments are already bound by initViews, which this prefill writes into. Any
        // BodyBean later posted under tags_takeaway_store_data reaches onStoreData again and
        // overwrites the fields it has non-empty values for.
        onStoreData(OpenTakeawayUtil.storeData);
        OpenTakeawayUtil.getTakeawayShopInfo();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_next) {
            next();
        } else if (i == R.id.rl_select_store_type) {
            // Opens the category picker seeded with the current selection. A list posted under
            // tag_on_select_store_category_success then replaces that selection in
            // onStoreTypeSelect.
            NewStoreCategoryActivity.toNewStoreCategoryActivity(this, mSelectStoreTypeList, 0);
        }
    }

    @Subscriber(tag = "tag_on_select_store_category_success")
    public void onStoreTypeSelect(List<MyCustomNode> list) {
        // An empty list is ignored, so the previous selection and its label stay. Otherwise the
        // list contents are replaced, not appended to.
        if (list.size() > 0) {
            mSelectStoreTypeList.clear();
            mSelectStoreTypeList.addAll(list);
            mStoreTypeTextView.setText(StoreCategoryBiz.getAppendName(list));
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
        // Data carrying a different user id is dropped, so another account's store data never
        // fills this form.
        if (!StringUtil.equals(storeData.userid, OpenTakeawayUtil.getUserId()))
            return;
        // The selection is replaced only when the JSON parses to a non-empty list, but
        // mHasStoreStype is set for any non-empty JSON.
        if (!StringUtil.isEmpty(storeData.getStoreClassJson())) {
            List<MyCustomNode> list = StoreCategoryBiz.getDefaultSelectCategoryList(storeData.getStoreClassJson());
            if (list != null && list.size() > 0) {
                mSelectStoreTypeList.clear();
                mSelectStoreTypeList.addAll(list);
                mStoreTypeTextView.setText(StoreCategoryBiz.getAppendName(list));
            }
            mHasStoreStype = true;
        }
        // Each text field is overwritten only by a non-empty server value, so blank server fields
        // leave whatever the user typed.
        if (!StringUtil.isEmpty(storeData.merchantName)) {
            mStoreNameEditText.setText(storeData.merchantName);
        }
        if (!StringUtil.isEmpty(storeData.businessName)) {
            mStoreOwnerNameEditText.setText(storeData.businessName);
        }
        if (!StringUtil.isEmpty(storeData.storename)) {
            mShopNameEditText.setText(storeData.storename);
        }
        if (!StringUtil.isEmpty(storeData.idName_txt)) {
            mIcCodeEditText.setText(storeData.idName_txt);
        }

        // Each stored image path is wrapped in an UploadImage with status 3, the value used for
        // all three prefilled images here, and handed to its fragment.
        if (!StringUtil.isEmpty(storeData.businessimg)) {
            UploadImage uploadImage = new UploadImage();
            uploadImage.setStatus(3);
            uploadImage.setFilePath(storeData.businessimg);
            mUploadTakeawayBusinessLicenceFragment.setUploadImage(uploadImage);
        }
        if (!StringUtil.isEmpty(storeData.manager)) {
            UploadImage uploadImage = new UploadImage();
            uploadImage.setStatus(3);
            uploadImage.setFilePath(storeData.manager);
            mUploadTakeawayICForwardFragment.setUploadImage(uploadImage);
        }
        if (!StringUtil.isEmpty(storeData.managerback)) {
            UploadImage uploadImage = new UploadImage();
            uploadImage.setStatus(3);
            uploadImage.setFilePath(storeData.managerback);
            mUploadTakeawayICBackFragment.setUploadImage(uploadImage);
        }
    }

    private void initViews() {
        mStoreTypeTextView = (TextView) findViewById(R.id.tv_store_type);
        mStoreNameEditText = (EditText) findViewById(R.id.et_store_name);
        mStoreOwnerNameEditText = (EditText) findViewById(R.id.et_store_owner_name);
        mShopNameEditText = (EditText) findViewById(R.id.et_shop_name);
        mIcCodeEditText = (EditText) findViewById(R.id.et_store_owner_ic_code);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.rl_select_store_type).setOnClickListener(this);
        // Created before onStoreData runs, so the prefill and the picker never see a null list.
        mSelectStoreTypeList = new ArrayList<>();

        // The fragments are looked up by layout id, so fragment_1, fragment_2 and fragment_3 must
        // be the licence, ID-front and ID-back fragments named in the casts.
        mUploadTakeawayBusinessLicenceFragment =
                (UploadTakeawayBusinessLicenceFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_1);
        mUploadTakeawayICForwardFragment =
                (UploadTakeawayICForwardFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_2);
        mUploadTakeawayICBackFragment =
                (UploadTakeawayICBackFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_3);

    }

    private void initTopView() {
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("开通外卖店铺");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void next() {

        // Validation stops at the first failure with a single toast, in this order: category,
        // merchant name, operator name, ID number, shop name, then the three image fragments. Text
        // is trimmed, so whitespace-only input counts as empty.
        if (!mHasStoreStype && (mSelectStoreTypeList == null || mSelectStoreTypeList.size() <= 0)) {
            ToastUtil.show("请选择门店分类");
            return;
        }
        String merchantName = mStoreNameEditText.getText().toString().trim();
        if (StringUtil.isEmpty(merchantName)) {
            ToastUtil.show("请输入商户名称");
            return;
        }
        String businessName = mStoreOwnerNameEditText.getText().toString().trim();
        if (StringUtil.isEmpty(businessName)) {
            ToastUtil.show("请输入经营者姓名");
            return;
        }
        String idCode = mIcCodeEditText.getText().toString().trim();
        if (StringUtil.isEmpty(idCode)) {
            ToastUtil.show("请输入经营者身份证号");
            return;
        }
        String storeName = mShopNameEditText.getText().toString().trim();
        if (StringUtil.isEmpty(storeName)) {
            ToastUtil.show("请输入门店名称");
            return;
        }
        // checkUpload on each fragment gates submission. A false result returns without any toast
        // from this method.
        if (!mUploadTakeawayBusinessLicenceFragment.checkUpload()) {
            return;
        }
        if (!mUploadTakeawayICForwardFragment.checkUpload()) {
            return;
        }

        if (!mUploadTakeawayICBackFragment.checkUpload()) {
            return;
        }
        // Image keys are joined with commas and left out of the map when a fragment returns none.
        Map<String, String> fields = new HashMap<>();
        fields.put("storeClassJson", StoreCategoryBiz.getCategoryGson(mSelectStoreTypeList));
        fields.put("merchant_name", merchantName);
        fields.put("business_name", businessName);


        fields.put("idName_txt", idCode);
        fields.put("storename", storeName);
        if (!StringUtil.isEmpty(mUploadTakeawayBusinessLicenceFragment.getObjectKeys(","))) {
            fields.put("businessimg", mUploadTakeawayBusinessLicenceFragment.getObjectKeys(","));
        }

        if (!StringUtil.isEmpty(mUploadTakeawayICForwardFragment.getObjectKeys(","))) {
            fields.put("manager", mUploadTakeawayICForwardFragment.getObjectKeys(","));
        }
        if (!StringUtil.isEmpty(mUploadTakeawayICBackFragment.getObjectKeys(","))) {
            fields.put("managerback", mUploadTakeawayICBackFragment.getObjectKeys(","));
        }
        // isOpenStore is always "1" on this page, and userid is the same id that onStoreData
        // matches against.
        fields.put("isOpenStore", "1");
        fields.put("userid", OpenTakeawayUtil.getUserId());

        OpenTakeawayApi.supplyStoreInfoData(fields, new BaseMetaCallBack<SupplyStoreInfoDataResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The loading dialog is shown before the request. Both callbacks hide it, except
                // when the activity is already finishing, in which case they return early.
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(SupplyStoreInfoDataResponse data, int requestId) {
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                SupplyStoreInfoDataResponse.Body result = data.body;
                // A response without a storeid is treated as an error: nothing is recorded and the
                // page stays open.
                if (result == null || StringUtil.isEmpty(result.storeid)) {
                    ToastUtil.show("服务器返回数据错误");
                    return;
                }
                // Store type 1, completed step 1 and the returned store id are saved before the
                // next page opens, so later pages can read the id from OpenTakeawayUtil.
                RoyalApplication.getInstance().setStoreType(1);
                OpenTakeawayUtil.setCompleteStep(1);
                OpenTakeawayUtil.setStoreId(result.storeid);
                startActivity(new Intent(OpenTakeawayStoreOneActivity.this, OpenTakeawayStoreTwoActivity.class));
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
