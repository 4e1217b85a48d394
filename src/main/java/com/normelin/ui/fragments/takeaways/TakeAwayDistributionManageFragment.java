/*
 * Screen for editing a store's takeaway delivery settings: delivery type, hours, minimum order
 * price, fares, delivery radius and in-store pickup. The caller packs config and available-type
 * lists plus a service status into arguments; creation reads them, enables types by availability,
 * then fills the widgets from the configs and draws the radius as a circle on an AMap map centred
 * on the store. Choosing a type or radius updates the visible widgets and redraws the circle.
 * Saving validates the inputs, builds at most one delivery entry and one pickup entry, posts them
 * as JSON and closes on success.
 */
package com.normelin.ui.fragments.takeaways;

import com.normelin.royal.tools.AppTools;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionChoiceView;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionFareView;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionRangeOptionsView;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionSelfHelpView;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionSendMinOrderPriceView;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionSendTimeView;
import com.normelin.ui.widgets.takeaways.TakeAwayWoLianDispatchExplainView;
import com.elsabex.MBaseFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.takeaway.StoreAvailableSendTypeResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

/**
 * 外卖服务-配送管理
 * 商家自建外卖配送
 * 外卖我配配送
 * 外卖到店自取
 */
public class TakeAwayDistributionManageFragment extends MBaseFragment implements TakeAwayDistributionRangeOptionsView.OnDistributionRangeChangeListener, View.OnClickListener, AMap.OnMapTouchListener, TakeAwayDistributionChoiceView.OnDistributionTypeListener {

    /**
     * Argument key for the service status; only status 2 leaves the save button and pickup option
     * enabled.
     */
    private static final String STORE_SERVICE_STATUS = "store_service_status";
    private TextureMapView mMapView;
    private AMap aMap;
    //获取根布局视图
    private ScrollView mScrollView;
    //到店自取
    private TakeAwayDistributionSelfHelpView mDistributionSelfHelpGet;
    //外卖配送
    private TakeAwayDistributionChoiceView mDistributionChoiceView;
    //配送时间
    private TakeAwayDistributionSendTimeView mDistributionSendTimeView;
    //可接单的的最低订单价格
    private TakeAwayDistributionSendMinOrderPriceView mSendMinOrderPriceView;
    //订单配送费
    private TakeAwayDistributionFareView mDistributionFareView;
    //可配送范围
    private TakeAwayDistributionRangeOptionsView mRangeOptionsView;
    //在地图上显示可配送范围
    private Circle mCircle;
    private Button mBtnSave;
    private ArrayList<TakeAwayStoreDistributionConfigBean> mConfigBeanList;
    private int mDistributionRange = 0;
    //地图比例尺等级
    private float mapScans[] = new float[]{15, 15, 14, 14, 13.5f, 13, 13, 12.7f, 12};
    private String mUserOutFee;
    private String mCourierInFee;
    //商家所在的经纬度位置信息
    private LatLng mStoreLatlng;
    //新增的城市配送需要的View操作
    private LinearLayout mCityWideDistributionExplain;
    private ArrayList<StoreAvailableSendTypeResponse.BodyBean> mSendTypeList;
    private int mCurrentServiceStatus;
    //卫联配送需要显示的View的操作
    private TakeAwayWoLianDispatchExplainView mWoLianDispatchExplainView;

    /**
     * Null lists are left out of the bundle, so the matching fields read back as null in
     * onMBaseCreateView.
     */
    public static TakeAwayDistributionManageFragment getInstance(ArrayList<TakeAwayStoreDistributionConfigBean> configBeans, ArrayList<StoreAvailableSendTypeResponse.BodyBean> sendTypeBeans, int currentStatus) {
        TakeAwayDistributionManageFragment fragment = new TakeAwayDistributionManageFragment();
        final Bundle bundle = new Bundle();
        if (configBeans != null) {
            bundle.putSerializable("key_bundle_data_1", configBeans);
        }
        if (sendTypeBeans != null) {
            bundle.putSerializable("key_bundle_data_2", sendTypeBeans);
        }
        bundle.putInt(STORE_SERVICE_STATUS, currentStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        mConfigBeanList = (ArrayList<TakeAwayStoreDistributionConfigBean>) getArguments().getSerializable("key_bundle_data_1");
        mSendTypeList = (ArrayList<StoreAvailableSendTypeResponse.BodyBean>) getArguments().getSerializable("key_bundle_data_2");
        mCurrentServiceStatus = getArguments().getInt(STORE_SERVICE_STATUS);

        setContentView(R.layout.fragment_take_away_distribution_manage);
        mMapView = (TextureMapView) findViewById(R.id.texture_map_view);
        // TextureMapView needs onCreate before its map is used; the resume, pause, save and
        // destroy overrides below forward the rest of its lifecycle.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // Must run before initAvailableSendType and initData, which use the widgets, the save
        // button and the store position set up here.
        initView();//商户配送方式、配送范围展示
        initAvailableSendType();
        if (mConfigBeanList != null && mConfigBeanList.size() > 0) {//商户配送方式、配送范围更新刷新操作
            initData();
        }

    }

    /**
     * Binds the widgets, resolves the store position and draws the map marker; listeners go only
     * to the type choice, the range picker, the map and the save button.
     */
    private void initView() {
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        //卫联配送、商家自建配送、到店自取
        mDistributionSelfHelpGet = (TakeAwayDistributionSelfHelpView) findViewById(R.id.distribution_self_help_get);
        mDistributionChoiceView = (TakeAwayDistributionChoiceView) findViewById(R.id.distribution_to_door_choice);
        mDistributionChoiceView.setOnDistributionTypeListener(this);
        //配送时间设置
        mDistributionSendTimeView = (TakeAwayDistributionSendTimeView) findViewById(R.id.distribution_send_time);
        //接单最低价格，小于该价格不接单
        mSendMinOrderPriceView = (TakeAwayDistributionSendMinOrderPriceView) findViewById(R.id.distribution_send_order_price);
        //配送费设置
        mDistributionFareView = (TakeAwayDistributionFareView) findViewById(R.id.distribution_fare);
        //可配送范围的浮层
        mRangeOptionsView = (TakeAwayDistributionRangeOptionsView) findViewById(R.id.take_away_distribution_range);
        mRangeOptionsView.setDistributionRangeChangeListener(this);
        // Resolves the store position before initLocation and any circle drawing, both of which do
        // nothing while it is null.
        initStoreLatLng();//初始化商户所在的位置信息

        aMap.setOnMapTouchListener(this);
        initLocation();
        mBtnSave = (Button) findViewById(R.id.btn_save_change);
        mBtnSave.setOnClickListener(this);

        //初始化焦点
        findViewById(R.id.edit_focus).requestFocus();
        //配送范围解释说明文案
        mCityWideDistributionExplain = (LinearLayout) findViewById(R.id.ll_city_wide_distribution_explain);
        //卫连配送的解释说明
        mWoLianDispatchExplainView = (TakeAwayWoLianDispatchExplainView) findViewById(R.id.wo_lian_explain);
    }

    /**
     * Each send type id enables its own option: 1001 city-wide and 1002 store delivery on the
     * choice view, 1003 the pickup view, 1004 the other delivery on the choice view; other ids are
     * ignored.
     */
    private void initAvailableSendType() {
        if (mSendTypeList != null) {
            for (int i = 0; i < mSendTypeList.size(); i++) {
                StoreAvailableSendTypeResponse.BodyBean item = mSendTypeList.get(i);
                switch (item.getSendtypeid()) {
                    case 1001:
                        mDistributionChoiceView.setCityWideDistributionAvailable(item.isIsAvailable());
                        break;
                    case 1002:
                        mDistributionChoiceView.setStoreDistributionAvailable(item.isIsAvailable());
                        break;
                    case 1003:
                        mDistributionSelfHelpGet.setAvailable(item.isIsAvailable());
                        break;
                    case 1004:
                        mDistributionChoiceView.setWolianDistributionAvailable(item.isIsAvailable());
                    default:
                        break;
                }
            }
        }
        // Runs after the availability loop so that for any status other than 2 it overrides pickup
        // availability and disables saving.
        if (mCurrentServiceStatus != 2) {//暂停服务后设置到店自取不可选，保存按钮不可用
            mDistributionSelfHelpGet.setAvailable(false);
            mBtnSave.setEnabled(false);
        }

    }

    /**
     * Fills the widgets from each config: pickup entries set validity and refund options, other
     * entries select the delivery type and load its fares, hours, price and range; with several
     * delivery entries the last one wins.
     */
    private void initData() {

        for (int i = 0; i < mConfigBeanList.size(); i++) {
            TakeAwayStoreDistributionConfigBean item = mConfigBeanList.get(i);
            if (item == null) {
                continue;
            }
            if (item.sendtypeid == 1003) {//到店自取,初始化过期自取参数
                mDistributionSelfHelpGet.setValidityOption(item.orderPeriodValidity);
                mDistributionSelfHelpGet.setOverdueRefund(item.orderExpiredAutoPayback == 1);
                // A pickup-only store still gets its fare, hours, price and range widgets filled
                // from the pickup entry.
                if (mConfigBeanList.size() == 1) {//只有一个到店自取数据时，初始化派送类型、配送范围数据
                    initDistributionData(item);
                }
                continue;
            }
            //配送方式初始化选择,保存按钮是否可用
            mDistributionChoiceView.setDistributionChoice(item.sendtypeid, mCurrentServiceStatus != 2 ? false : true);
            initDistributionData(item);
            //特殊处理卫联配送隐藏配送时间以及起送价
            if (item.sendtypeid == 1004) {
                //配送时间与起送价
                mDistributionSendTimeView.setVisibility(View.GONE);
                mSendMinOrderPriceView.setVisibility(View.GONE);
            } else {
                mDistributionSendTimeView.setVisibility(View.VISIBLE);
                mSendMinOrderPriceView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Money is shown with two decimals for fares and none for the minimum price; setting the range
     * also moves and resizes the map circle.
     */
    private void initDistributionData(TakeAwayStoreDistributionConfigBean item) {
        //配送费初始化
        mDistributionFareView.setDistributionChoice(item.sendtypeid);
        mDistributionFareView.setDistributionFee(StringUtil.moneyFormat(item.sendFare, 2), StringUtil.moneyFormat(item.sendPayToRider, 2));
        //起送时间初始化
        mDistributionSendTimeView.setDistributionSendTime(item.sendIsAllday == 1, item.sendHourStart, item.sendHourEnd);
        //起送价初始化
        mSendMinOrderPriceView.setSendMinOrderPrice(StringUtil.moneyFormat(item.minOrderPrice, 0));
        //配送范围初始化
        mDistributionRange = item.sendRange;
        mRangeOptionsView.setCurrentRange(mDistributionRange);
        refreshMapDistributionRange();
    }

    @Override
    public void onDistributionType(int distributionType) {
        findViewById(R.id.edit_focus).requestFocus();
        // Type 1004 hides the range explanation, hours and minimum price and shows its own
        // explanation; every other type shows the reverse.
        mCityWideDistributionExplain.setVisibility(distributionType == 1004 ? View.GONE : View.VISIBLE);
        mWoLianDispatchExplainView.setVisibility(distributionType == 1004 ? View.VISIBLE : View.GONE);
        //配送时间与起送价
        mDistributionSendTimeView.setVisibility(distributionType == 1004 ? View.GONE : View.VISIBLE);
        mSendMinOrderPriceView.setVisibility(distributionType == 1004 ? View.GONE : View.VISIBLE);

        // The fare view is not switched to type 1004, so it keeps the previous type's fare layout.
        if (distributionType != 1004) {
            mDistributionFareView.setDistributionChoice(distributionType);
        }
    }

    @Override
    public void onDistributionRange(int value) {
        mDistributionRange = value;
        refreshMapDistributionRange();
    }

    /**
     * Does nothing until the store position is known. Otherwise it replaces the old circle with
     * one of the current radius and zooms to match, e.g. 3500 gives index 3 and zoom 14, while
     * 12000 gives 12, clamped to 8, and zoom 12.
     */
    private void refreshMapDistributionRange() {

        if (mStoreLatlng == null) {
            return;
        }
        //清除之前的地图范围
        if (mCircle != null) {
            // Without removing the previous circle, each range change would leave another one on
            // the map.
            mCircle.remove();
        }
        //重新绘制地图范围
        mCircle = aMap.addCircle(new CircleOptions().center(mStoreLatlng)
                .radius(mDistributionRange).
                        strokeColor(Color.rgb(30, 144, 255)).
                        fillColor(Color.argb(20, 1, 1, 1)).
                        strokeWidth(2));
        int index = mDistributionRange / 1000;
        index = index >= mapScans.length ? mapScans.length - 1 : index;
        float scan = mapScans[index];
        //移动地图中心点
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(mStoreLatlng, scan, 0, 0));
        // Recentres on the store with no tilt or bearing over 300 ms.
        aMap.animateCamera(cameraUpdate, 300L, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarBack:
                finish();
                break;
            case R.id.btn_save_change:
                saveChange();
                break;
        }
    }

    /**
     * At least a delivery type or a pickup validity must be chosen, where -1 means none. For
     * delivery types other than 1004, an empty hours, minimum price, fare or, for 1001, courier
     * fee aborts silently, and a zero radius shows a prompt.
     */
    private void saveChange() {

        int takeAwayValidity = mDistributionSelfHelpGet.getSelectedValidityMin();
        int overdueRefund = mDistributionSelfHelpGet.getOverdueRefund() ? 1 : 0;

        int distributionType = mDistributionChoiceView.getDistributionChoice();
        if (distributionType == -1 && takeAwayValidity == -1) {
            showToast("请选择配送方式");
            return;
        }
        ArrayList<TakeAwayStoreDistributionConfigBean> beansList = new ArrayList<TakeAwayStoreDistributionConfigBean>();
        if (distributionType != -1) {
            String[] startEndTime = null;
            // Type 1004 skips the hour, price and fare checks, so it keeps these defaults and is
            // saved with all-day hours and a zero minimum price.
            String sendMinOrderPrice = "0";
            if (distributionType != 1004) {//卫联配送不设置配送时间、起送价格等数据
                startEndTime = mDistributionSendTimeView.getSendStartEndTime();
                if (startEndTime == null) {
                    return;
                }
                sendMinOrderPrice = mSendMinOrderPriceView.getSendMinOrderPrice();
                if (StringUtil.isEmpty(sendMinOrderPrice)) {
                    return;
                }
                mUserOutFee = mDistributionFareView.getDistributionSendFare();
                if (StringUtil.isEmpty(mUserOutFee)) {
                    return;
                }
                if (distributionType == 1001) {
                    mCourierInFee = mDistributionFareView.getDistributionCourierFare();
                    if (StringUtil.isEmpty(mCourierInFee)) {
                        return;
                    }
                }
                if (mDistributionRange == 0) {
                    showToast("请设置配送范围");
                    return;
                }
            }


            TakeAwayStoreDistributionConfigBean item = new TakeAwayStoreDistributionConfigBean();
            item.minOrderPrice = Double.parseDouble(sendMinOrderPrice);
            item.sendHourStart = startEndTime != null ? startEndTime[0] : "00:00";
            item.sendHourEnd = startEndTime != null ? startEndTime[1] : "23:59";
            // The hours mode is read from the time view for every delivery type, including 1004,
            // whose hours view is hidden.
            item.sendIsAllday = mDistributionSendTimeView.getSendTimeType();//配送时间选择类型:
            item.sendRange = mDistributionRange;
            item.sendTypeName = TakeAwayDistributionManageHelper.getSendTypeName(distributionType);
            item.sendtypeid = distributionType;
            if (distributionType != 1004) {//卫联配送不设置配送时间、起送价格等数据
                // Fares are set only for types other than 1004, and the courier fee only for 1001,
                // so the stored fields used here were filled by the checks above in this same
                // call.
                item.sendFare = Double.parseDouble(StringUtil.isEmpty(mUserOutFee) ? "0" : mUserOutFee);
                if (distributionType == 1001) {//同城配送时才设置骑手成本
                    item.sendPayToRider = Double.parseDouble(StringUtil.isEmpty(mCourierInFee) ? "0" : mCourierInFee);
                }
            }

            beansList.add(item);
        }

        // A pickup entry is added whenever a validity is chosen, so a save can carry both entries,
        // e.g. type 1002 plus validity 30 gives a two-item list, delivery first.
        if (takeAwayValidity >= 0) {
            TakeAwayStoreDistributionConfigBean item = new TakeAwayStoreDistributionConfigBean();
            item.sendTypeName = TakeAwayDistributionManageHelper.getSendTypeName(1003);
            item.sendtypeid = 1003;
            //到店自取刷新操作
            item.orderExpiredAutoPayback = overdueRefund;
            item.orderPeriodValidity = takeAwayValidity;
            beansList.add(item);
        }

        String storePeisongDetail = new Gson().toJson(beansList);

        showMBaseWaitDialog();
        // The call returns a local parameter check code before any request; the fragment passed
        // last is the same object handed to cancel in onDestroy.
        int errorCode = TakeAwayGoodsManageApi.updateStoreDistributionConfig(AppTools.getStoreid(), storePeisongDetail, new BaseMetaCallBack<BaseMetaResponse>() {

            @Override
            public void onSuccess(BaseMetaResponse result, int code) {
                // Callbacks may arrive after the screen is gone, so they touch no UI once the
                // fragment is detached or its activity is finishing.
                if (isDetached() || getActivity() == null || getActivity().isFinishing())
                    return;
                closeMBaseWaitDialog();
                showToast("保存成功");
                finish();
            }

            @Override
            public void onError(int errorCode, String message, int code) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing())
                    return;
                showToast(message);
                closeMBaseWaitDialog();

            }
        }, this);
        // A failed local check means no request was sent and no callback will close the wait
        // dialog, so it is closed here.
        if (errorCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(errorCode));
            closeMBaseWaitDialog();
            return;
        }
    }


    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Stops the scroll view from taking map gestures, so dragging on the map pans the map
        // instead of scrolling the page.
        mScrollView.requestDisallowInterceptTouchEvent(true);
    }


    /**
     * Does nothing without a store position; otherwise it zooms to 15 on the store and adds a
     * draggable marker whose z-index reuses that zoom value.
     */
    private void initLocation() {
        if (mStoreLatlng == null) {
            return;
        }
        float zoom = 15;

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mStoreLatlng, zoom);
        aMap.animateCamera(cameraUpdate);
        //显示商家地理位置点
        final BitmapDescriptor mPointDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(mPointDescriptor)
                .position(mStoreLatlng)
                .draggable(true)
                .period(10)
                .zIndex(zoom));
        aMap.getUiSettings().setScaleControlsEnabled(true);//显示比例尺
    }


    /**
     * 初始化商户所在的位置信息
     */
    private LatLng initStoreLatLng() {

        if (mStoreLatlng == null) {
            final UserStoreBean storeBean = RoyalApplication.getInstance().getUserStoreBean();
            if (storeBean != null && storeBean.getLatitude() != null && storeBean.getLongitude() != null) {
                //能将点的经纬度 转换为Latlng实例
                mStoreLatlng = new LatLng(storeBean.getLatitude(), storeBean.getLongitude());
            }
        }
        return mStoreLatlng;
    }


    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onMBasePause() {
        super.onMBasePause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // The map view is destroyed before the base class, and pending requests are cancelled and
        // the pickup view released after it.
        super.onDestroy();
        //接口取消
        TakeAwayGoodsManageApi.cancel(this);
        if (mDistributionSelfHelpGet != null) {
            mDistributionSelfHelpGet.onDestroyView();
        }
    }
}
