/*
 * Collects a takeaway store's address: a province/city/area region, a free-text detail address and
 * a location fix. When saved, these are posted together as one TakeawayLocationInfo event and the
 * screen closes. The state lives in mCityInfo, mLocationBean and the detail EditText. initData can
 * prefill all three from an intent extra. After that, the region is replaced when a PoiItem event
 * is resolved into ids through ShipAddressApi, and the fix is replaced when a LocationBean event
 * arrives. Both the location button and save check the region, then the detail text, then special
 * characters; save also requires a location fix.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.normelin.models.beans.takeaways.LocationBean;
import com.normelin.models.beans.takeaways.TakeawayLocationInfo;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.gps.SelectPositionCheckActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.DeliveryAddress.ChooseAddressFromMapActivity;
import com.normelin.utils.ToastUtil;
import com.elsabex.store.vip.manager.SpaceTabInputFilter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.person.ShipAddressApi;
import com.alrevex.bean.areas.PCAIdResponse;
import com.alrevex.bean.areas.SelectCityInfo;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Description: 从正向开店流程,选择店铺详细地址界面
 */
public class OpenTakeawayAddressSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for a serializable TakeawayLocationInfo that initData uses to prefill the screen.
     */
    public static final String KEY_ADDRESS_INFO = "key_address_info";
    private EditText mDetailAddressEditText; //详细地址展示框
    private TextView mGpsyTextView; //定位状态展示框
    private LinearLayout llSelectAddress; //省市区选择框
    /**
     * Stays null until a region is resolved or prefilled, and is set back to null when the region
     * lookup fails. Both the location button and save refuse to proceed while it is null.
     */
    private SelectCityInfo mCityInfo; //省市区实体类
    /**
     * Set by gpsSelect or by prefill. Save refuses to post while it is null.
     */
    private LocationBean mLocationBean; //定位信息
    private TextView tvLocationAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_store_address_setting);
        initTopView();
        initViews();
        // initData must run after initViews because it writes into the views that initViews looks
        // up.
        initData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only opens the map picker. The region on this screen changes only when a PoiItem reaches
        // selectedAddress.
        if (i == R.id.ll_selectAddr) {//地址选择框  会跳转到地址选择页面
            Intent chooseAddr = new Intent(this, ChooseAddressFromMapActivity.class);
            startActivity(chooseAddr);
        } else if (i == R.id.rl_gps) {//调起定位页面
            // These are the same first three checks that save uses, so the location page always
            // gets a region and a non-blank detail.
            if (mCityInfo == null) {
                ToastUtil.show("请选择地区");
                return;
            }
            String detailAddress = mDetailAddressEditText.getText().toString().trim();
            if (StringUtil.isEmpty(detailAddress)) {
                ToastUtil.show("填写详细地址");
                return;
            }
            //包含非法字符
            if (AppTools.isContainSpecialChar(mDetailAddressEditText.getText().toString())) {
                showToast("详细地址：存在非法字符，请重新输入");
                return;
            }

            // The names are joined with no separator; for example, province "A", city "B" and area
            // "C" give "ABC".
            String pca = mCityInfo.provName + mCityInfo.cityName + mCityInfo.areaName;
            // The fix is applied here only when a LocationBean reaches gpsSelect.
            startActivity(new Intent(this, SelectPositionCheckActivity.class).putExtra("need_result", true).putExtra("pca", pca).putExtra("detail_addr", mDetailAddressEditText.getText().toString()));
        }
    }

    /**
     * Matched by EventBus tag. Each PoiItem received starts a new region lookup.
     */
    @Subscriber(tag = "shipping_address_selected_data")
    public void selectedAddress(PoiItem info) {
        initChoseAddress(info);
    }

    private void initChoseAddress(final PoiItem takeoutInfo) {
        // Asynchronous: the three names are sent as "getPCAIds", and mCityInfo changes only when
        // the callback runs.
        ShipAddressApi.getPCAId("getPCAIds", takeoutInfo.getProvinceName(), takeoutInfo.getCityName(), takeoutInfo.getAdName(), new BaseMetaCallBack<PCAIdResponse>() {
            @Override
            public void onSuccess(PCAIdResponse response, int stateCode) {
                // mCityInfo is replaced only when the response has a body. onError clears the
                // region and label so that a region must be chosen again.
                if (response.body != null) {
                    SelectCityInfo cityInfo = new SelectCityInfo();

                    // Each id is set only when that part is present in the response; otherwise it
                    // keeps the SelectCityInfo default. The ids are turned into strings by
                    // appending "".
                    if (response.body.getProvince() != null) {
                        cityInfo.provid = response.body.getProvince().getId() + "";
                    }
                    if (response.body.getArea() != null) {
                        cityInfo.areaid = response.body.getArea().getId() + "";
                    }
                    if (response.body.getCity() != null) {
                        cityInfo.cityid = response.body.getCity().getId() + "";
                    }

                    // The names come from the PoiItem, not from the response.
                    cityInfo.areaName = takeoutInfo.getAdName();
                    cityInfo.cityName = takeoutInfo.getCityName();
                    cityInfo.provName = takeoutInfo.getProvinceName();
                    new LatLng(takeoutInfo.getLatLonPoint().getLatitude(),
                            takeoutInfo.getLatLonPoint().getLongitude());

                    cityInfo.areaCode = takeoutInfo.getAdCode();
                    // The joined name is what the region label shows, and initData shows the same
                    // field on prefill.
                    cityInfo.selectName = cityInfo.provName + cityInfo.cityName + cityInfo.areaName;
                    mCityInfo = cityInfo;
                    tvLocationAddress.setText(mCityInfo.selectName);
                }
            }

            @Override
            public void onError(int errorCode, String msg, int type) {
                mCityInfo = null;
                tvLocationAddress.setText("");
                ToastUtil.show("地区获取失败，请重新选择");
            }
        });
    }

    @Subscriber(tag = "tags_takeaway_gps_select")
    public void gpsSelect(LocationBean locationBean) {
        // Any new bean replaces the previous fix; the label only shows that a fix exists.
        mLocationBean = locationBean;
        mGpsyTextView.setText("已定位");
    }

    private void initViews() {
        findViewById(R.id.rl_gps).setOnClickListener(this);
        llSelectAddress = (LinearLayout) findViewById(R.id.ll_selectAddr);
        tvLocationAddress = (TextView) findViewById(R.id.tv_location_address);
        llSelectAddress.setOnClickListener(this);
        mGpsyTextView = (TextView) findViewById(R.id.tv_gps);
        mDetailAddressEditText = (EditText) findViewById(R.id.et_detail_address);
        // setFilters replaces the whole filter array, so this space/tab filter becomes the only
        // filter on the detail field.
        SpaceTabInputFilter spaceTabInputFilter = new SpaceTabInputFilter();
        //设置限制的输入条件
        mDetailAddressEditText.setFilters(new InputFilter[]{spaceTabInputFilter});
    }

    private void initTopView() {
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("门店地址");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand text of the top bar is turned into the save button.
        topView.getTv_right().setVisibility(View.VISIBLE);
        topView.getTv_right().setText("保存");

        topView.getTv_right().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order and the first one that fails shows a toast and returns,
                // so nothing is posted.
                if (mCityInfo == null) {
                    ToastUtil.show("请选择地区");
                    return;
                }
                // The trimmed text is what gets saved, so leading and trailing spaces are dropped.
                String detailAddress = mDetailAddressEditText.getText().toString().trim();
                if (StringUtil.isEmpty(detailAddress)) {
                    ToastUtil.show("填写详细地址");
                    return;
                }
                //包含非法字符
                if (AppTools.isContainSpecialChar(mDetailAddressEditText.getText().toString())) {
                    showToast("详细地址：存在非法字符，请重新输入");
                    return;
                }
                if (mLocationBean == null) {
                    ToastUtil.show("请进行地址定位");
                    return;
                }
                TakeawayLocationInfo takeawayLocationInfo = new TakeawayLocationInfo();
                takeawayLocationInfo.cityInfo = mCityInfo;
                takeawayLocationInfo.detailAddress = detailAddress;
                takeawayLocationInfo.locationBean = mLocationBean;
                // Delivered by tag to any subscriber; the screen then closes without setting a
                // result.
                EventBus.getDefault().post(takeawayLocationInfo, "tags_takeaway_location_info");
                finish();
            }
        });
    }

    private void initData() {
        //从intent中获取店铺地址信息,如果有则填充在界面上
        TakeawayLocationInfo takeawayLocationInfo = (TakeawayLocationInfo) getIntent().getSerializableExtra(KEY_ADDRESS_INFO);
        // Without the extra, every field stays empty and the region, detail and fix must all be
        // entered again.
        if (takeawayLocationInfo != null) {
            mCityInfo = takeawayLocationInfo.cityInfo;
            mLocationBean = takeawayLocationInfo.locationBean;
            // An empty saved detail leaves the input blank instead of writing an empty string into
            // it.
            if (!StringUtil.isEmpty(takeawayLocationInfo.detailAddress)) {
                mDetailAddressEditText.setText(takeawayLocationInfo.detailAddress);
            }
            // Prefilled info is shown as already located.
            mGpsyTextView.setText("已定位");
            tvLocationAddress.setText(mCityInfo.selectName);
        }
    }
}
