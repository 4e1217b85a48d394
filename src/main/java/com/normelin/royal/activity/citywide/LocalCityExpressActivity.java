/*
 * Shows the stores available for same-city delivery as a paged list and as map markers, and keeps
 * the two views in step. onCreate binds the views, sets up the top bar, list, map fragment,
 * animations and listeners, then asks for page one through loadListData. loadListData posts the
 * area and coordinates to the server; parseResult keeps the stores that pass alignmentBean, adds a
 * marker for each through bMapFrm and hands them to addToStoreList, which sorts, refreshes the
 * adapter and fits the camera. A city picked on the city list page arrives through select, which
 * resets state and reloads. Pull-down starts again at page one and pull-up asks for the next page.
 * The selected row and the open info window are linked through currentMaker and each bean's
 * checked flag.
 */
package com.normelin.royal.activity.citywide;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.deliver.CourierToStoreDeliveryActivity;
import com.normelin.royal.adapter.deliver.LocalCityExpressAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.deliver.DeliverStoreListBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 本地快递页面
 */
public class LocalCityExpressActivity extends BaseMapActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Static, so these ids outlive this activity instance and are shared with any other instance.
     * initAreaId clears them and then sets them when a city entry matches. loadListData reads
     * them only when no city has been picked.
     */
    private String tag = LocalCityExpressActivity.class.getSimpleName();
    /**
     * Filled by ButterKnife.inject in onCreate through the generated injector; each of these
     * fields is null until that call, so initTopBar and initView must run after it.
     */
    @InjectView(R.id.iv_left) ImageView iv_left;
    @InjectView(com.alrevex.R.id.top) LinearLayout topView;
    @InjectView(R.id.tv_tital) TextView tv_tital;
    @InjectView(R.id.tv_right) TextView tvRight;
    @InjectView(R.id.pull_refersh) PullToRefreshView mPullToRefreshView;
    @InjectView(R.id.mListView) ListView mListView;
    /**
     * Built over storeBeanList itself, so every change to that list must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private LocalCityExpressAdapter storeAdapter;
    @InjectView(R.id.tv_control_display) TextView tvControlDisplay;
    @InjectView(R.id.relative_show_result) RelativeLayout relativeShowResult;
    /**
     * Looked up with findViewById in onCreate rather than injected, so this is only valid after
     * setContentView.
     */
    LinearLayout llListviewContainer;
    private ImageView iv_right;
    /**
     * 分页
     */
    private int pageNumber = 1;
    /**
     * 地图Fragment
     */
    private BaseMapFragment bMapFrm;
    /**
     * 列表数据，与adapter共用
     */
    private List<DeliverStoreListBean> storeBeanList;
    /**
     * 隐藏列表和显示列表
     */
    TranslateAnimation mShowAction, mHiddenAction;
    /**
     * 当前列表是否可见
     */
    public boolean currentListviewIsVisible = true;
    /**
     * 上一次高德定位的经纬度
     */
    private LatLng oldGps;
    /**
     * 当前选中的地区
     */
    private String selectedName;
    /**
     * 点击marker时存储的StoreId
     */
    private String StoreId = "";
    /**
     * Created lazily by createDialog on first need and then reused, so its view and listener are
     * built only once.
     */
    private Dialog dialog;
    /**
     * The last city accepted by select; null until then, in which case loadListData falls back to
     * Home's coordinates and the static ids.
     */
    private SelectCityInfo info = null;
    /**
     * Set true by createDialog; parseResult checks it so the is_alert dialog appears at most once
     * while this instance lives.
     */
    private boolean isFirst = false;
    /**
     * 是否是关键字搜索
     */
    private boolean isKeywordSearch = false;
    /**
     * 地图点击全屏变量
     */
    public boolean isFullScreen;
    /**
     * The marker whose info window was last opened, either by a marker tap or by showInfowindow;
     * null until then. clear does not reset it.
     */
    private Marker currentMaker;
    private LoadingDialog loading;
    private static String provid;
    private static String cityId;
    private static String areaid;
    private String areaCode;

    @
            Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_city_express);
        ButterKnife.inject(this);
        llListviewContainer = (LinearLayout) findViewById(R.id.llListviewContainer);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        // initTopBar must run before initView, because initAreaId inside initView reads the area
        // name that initTopBar writes into tvRight.
        initTopBar();
        initView();
        // Runs last because loadListData needs the loading dialog and the static ids that initView
        // prepares.
        initData();
    }

    private void initData() {
        // info is still null here, so the first request uses Home's coordinates and the ids found
        // by initAreaId.
        loadListData(info);
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // Starts as the current location name; gpsUpdated only reacts while selectedName is empty
        // or still equals that name.
        selectedName = Home.nowLocationName;
        initAreaId();
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // The list is only cleared or appended to, never replaced, so the adapter keeps pointing
        // at the same data.
        storeBeanList = new ArrayList<DeliverStoreListBean>();
        storeAdapter = new LocalCityExpressAdapter(this, storeBeanList);
        mListView.setAdapter(storeAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag first leaves the tapped row as the only checked one.
                clearListCheckedStatus();
                DeliverStoreListBean storeBean = storeBeanList.get(position);
                storeBean.setChecked(true);
                // A first tap on a row opens that store's info window and recentres the map; a
                // second tap on the same store while its window is open goes to the delivery page.
                // Example: tap store A, A's window opens; tap A again, the delivery page starts;
                // tap B instead, B's window opens.
                if (currentMaker != null) {
                    MapMarkerObject object = (MapMarkerObject) currentMaker.getObject();
                    if (object == null) {
                        showInfowindow(storeBean);
                    } else {
                        // The cast expects the first marker datum to be a DeliverStoreListBean;
                        // stores are matched by name only.
                        DeliverStoreListBean c = (DeliverStoreListBean) object.getMarkerDatas().get(
                                0);
                        if (currentMaker.isInfoWindowShown()
                                && c.getStore_name().equals(storeBean.getStore_name())) {
                            if (storeBean != null) {
                                ActivityJumpManager.toCourierToStoreDeliveryActivity(
                                        LocalCityExpressActivity.this, storeBean);
                            }
                        } else {
                            showInfowindow(storeBean);
                            storeAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    showInfowindow(storeBean);
                    storeAdapter.notifyDataSetChanged();
                }
            }
        });
        // The map fragment is found in this activity's layout; its map is kept in the inherited
        // aMap field, which initListener, showInfowindow and moveCamera use.
        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
        aMap = bMapFrm.getaMap();
        bMapFrm.initLocation();
        bMapFrm.setOnMarkerClickListener(new BaseMapFragment.OnMarkerClickListener() {
            @
                    Override
            public boolean onMarkerClick(Marker marker) {
                // Remembering the tapped marker lets a later row tap tell whether its window is
                // already open.
                currentMaker = marker;
                marker.showInfoWindow();
                setSelectByMark();
                return true;
            }
        });
        // Seeds the reference point from Home's coordinates, so gpsUpdated measures movement from
        // where the page opened.
        oldGps = new LatLng(Home.latitude, Home.longitude);
        // Both animations must exist before the toggle below can be tapped.
        initShwoAction();
        initHiddenAction();
        // Replaces the default info window with the store popup built by mySelfInfoWindow.
        bMapFrm.getaMap().setInfoWindowAdapter(mySelfInfoWindow);
        loading = new LoadingDialog(this, "加载中...");
        tvControlDisplay.setOnClickListener(new View.OnClickListener() {
            @
                    Override
            public void onClick(View v) {
                // The flag is stored so that fullScreen, when leaving full screen, brings the list
                // back only if the user had not hidden it.
                if (llListviewContainer.getVisibility() == View.GONE) {
                    tvControlDisplay.setText("隐藏列表");
                    llListviewContainer.startAnimation(mShowAction);
                    llListviewContainer.setVisibility(View.VISIBLE);
                    currentListviewIsVisible = true;
                } else {
                    tvControlDisplay.setText("显示列表");
                    llListviewContainer.startAnimation(mHiddenAction);
                    llListviewContainer.setVisibility(View.GONE);
                    currentListviewIsVisible = false;
                }
            }
        });
        initListener();
        mListView.setFastScrollEnabled(true);
    }

    private void initAreaId() {
        // Reads the name that initTopBar put into tvRight, which is Home.nowLocationName at this
        // point.
        String name = tvRight.getText().toString().trim();
        Logger.t("HomeHotSale").d("初始化地区的名字" + name + "当前HomeHotsale的areaid=" + areaid);
        // Cleared first so no ids from an earlier run survive when no entry matches; they are
        // static, so they are shared by every instance.
        provid = null;
        cityId = null;
        areaid = null;
        // An entry matches on its selectName equal to the name, or on its areaName or selectName
        // equal to whiteAreaMap's value for the name. The loop does not break, so when several
        // entries match, the last one's ids win.
        for (int i = 0; i < Home.selectCityList.size(); i++) {
            if (Home.selectCityList.get(i).selectName.equals(name) || (!TextUtils.isEmpty(Home.selectCityList.get(i).areaName) && Home.selectCityList.get(i).areaName.equals(
                    Home.whiteAreaMap.get(name))) || Home.selectCityList.get(i).selectName.equals
                    (Home.whiteAreaMap.get(name))) {
                provid = Home.selectCityList.get(i).provid;
                cityId = Home.selectCityList.get(i).cityid;
                areaid = Home.selectCityList.get(i).areaid;
            }
        }
    }

    /**
     * 显示提示对话框
     */
    private void createDialog() {
        // Built only on the first call; later calls just show it again if it is hidden.
        if (dialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_ok_layout, null);
            dialog = new Dialog(this, R.style.Translucent_NoTitle);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_hint);
            int width = AppTools.getScreenWidth(this);
            // The hint box is four fifths of the screen width, for example 864 px on a 1080 px
            // screen.
            android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 4 / 5, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tvSure = (TextView) view.findViewById(R.id.text_sure);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @
                        Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        // Set even when the dialog already existed, so parseResult will not call this again.
        isFirst = true;
    }

    /**
     * 显示或者调整InfoWindow
     */
    private void showInfowindow(DeliverStoreListBean bean) {
        // Looks for the marker that belongs to this bean by matching store name and exact
        // latitude, comparing against the marker's position or the bean stored on the marker. The
        // first match opens its window and becomes currentMaker.
        for (Marker m : markers) {
            MapMarkerObject mobj = (MapMarkerObject) m.getObject();
            DeliverStoreListBean c = (DeliverStoreListBean) mobj.getMarkerDatas().get(0);
            if (bean != null && bean.getLatitude() == m.getPosition().latitude && bean.getStore_name()
                    .equals(c.getStore_name()) || (c != null && c.getLatitude() == bean
                    .getLatitude()) && bean.getStore_name().equals(c.getStore_name())) {
                m.showInfoWindow();
                currentMaker = m;
                bMapFrm.setCurrentMaker(currentMaker);
                break;
            }
        }
        // When no marker matched, currentMaker still holds the previous marker, so the camera
        // moves back to it.
        if (currentMaker != null) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentMaker.getPosition
                    ().latitude, currentMaker.getPosition().longitude)));
        }
    }

    /**
     * 将列表里的状态值取消掉
     */
    private void clearListCheckedStatus() {
        // Only resets the flags; callers call notifyDataSetChanged themselves once the new
        // selection is set.
        for (DeliverStoreListBean bean : storeBeanList) {
            bean.setChecked(false);
        }
    }

    /**
     * 城市选择页面返回
     */
    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    public void select(SelectCityInfo info) {
        Logger.t("selectCity").d("Group provid:" + info.provid + " cityid:" + info.cityid + " " +
                "areaid:" + info.areaid + " areaCode:" + info.areaCode + " selectName:" + info
                .selectName);
        // A name containing 省 is refused with a toast and nothing else changes.
        if (info != null && info.selectName.contains("省")) {
            Toast.makeText(this, "同城不能选择省份", Toast.LENGTH_SHORT).show();
        } else {
            // From here on alignmentBean measures distance from the chosen city's point instead of
            // the device location.
            isKeywordSearch = true;
            // Runs before the new info is stored, which resets the page to one and wipes the old
            // markers and rows so the new city's results do not mix with them.
            clear();
            this.info = info;
            areaCode = info.areaCode;
            selectedName = info.selectName;
            tvRight.setText(info.selectName);
            loadListData(info);
        }
    }

    /**
     * 初始化监听，OnMapClick和OnCameraChange
     */
    private void initListener() {
        // A map tap with a window open only closes that window; otherwise each tap switches full
        // screen on or off.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @
                    Override
            public void onMapClick(LatLng latLng) {
                if (currentMaker != null && currentMaker.isInfoWindowShown()) {
                    currentMaker.hideInfoWindow();
                } else {
                    isFullScreen = !isFullScreen;
                    fullScreen(isFullScreen);
                }
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition camerPosition) {
            }

            @
                    Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
        });
    }

    /**
     * 显示或者隐藏全屏
     */
    private void fullScreen(boolean isFull) {
        // Full screen hides the top bar, the result bar and the list so the map fills the screen.
        if (isFull) {
            topView.setVisibility(View.GONE);
            relativeShowResult.setVisibility(View.GONE);
            llListviewContainer.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
            relativeShowResult.setVisibility(View.VISIBLE);
            if (currentListviewIsVisible) {
                llListviewContainer.setVisibility(View.VISIBLE);
            } else {
                llListviewContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 定位发生变化
     */
    @
            Override
    protected void gpsUpdated() {
        super.gpsUpdated();
        // Acts only when no city has been chosen or the chosen one is the current location. It
        // then reacts only if the device has moved more than 500 m from oldGps. Example: a 300 m
        // move does nothing, and a 600 m move makes the new point the reference and clears the
        // list and markers.
        if (AppTools.isEmptyString(selectedName) || Home.nowLocationName.equals(selectedName)) {
            LatLng newGps = new LatLng(Home.latitude, Home.longitude);
            if (oldGps != null && AMapUtils.calculateLineDistance(oldGps, newGps) > 500f) {
                // oldGps only moves when the threshold is crossed, so small steps add up until
                // together they pass 500 m.
                oldGps = newGps;
                clear();
                sendAmapRequest();
                if (tvRight != null) {
                    // tvRight is null-checked here because this callback may come when the views
                    // are not bound.
                    tvRight.setText(Home.nowLocationName);
                }
            }
        }
    }

    private void sendAmapRequest() {
    }

    /**
     * 设置mark时将列表选择状态改变
     */
    private void setSelectByMark() {
        // Finds the first row whose latitude exactly equals the marker's, scrolls to it and checks
        // it; only latitude is compared.
        clearListCheckedStatus();
        for (int i = 0; i < storeBeanList.size(); i++) {
            if (storeBeanList.get(i).getLatitude() == currentMaker.getPosition().latitude) {
                mListView.smoothScrollToPosition(i);
                // 设置为选中状态
                storeBeanList.get(i).setChecked(true);
                storeAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 弹出列表
     */
    private void initShwoAction() {
        // The list slides up from one full height of itself below its place to its place, over 500
        // ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        mShowAction.setDuration(500);
    }

    /**
     * 隐藏列表
     */
    private void initHiddenAction() {
        // The reverse move: the list slides from its place down by its own height over 500 ms; the
        // caller then sets it GONE.
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        mHiddenAction.setDuration(500);
    }

    /**
     * 头部初始化
     */
    private void initTopBar() {
        // tvRight shows the current area name and, like iv_right, opens the city picker.
        tv_tital.setText("同城快递");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(Home.nowLocationName);
        tvRight.setOnClickListener(this);
        iv_left.setOnClickListener(this);
    }

    @
            Override
    public void onClick(View v) {
        Intent intent = null;
        String nowSelectArea;
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                // Home.selectCityPage is set before the picker starts; the current area text is
                // passed only when it is not empty. The chosen city is handled in select, which
                // listens on the event-bus tag.
                Home.selectCityPage = 2;
                intent = new Intent(this, CityListActivity.class);
                nowSelectArea = tvRight.getText().toString().trim();
                if (!TextUtils.isEmpty(nowSelectArea)) {
                    intent.putExtra("nowSelectArea", nowSelectArea);
                }
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_right:
                Home.selectCityPage = 2;
                intent = new Intent(this, CityListActivity.class);
                nowSelectArea = tvRight.getText().toString().trim();
                if (!TextUtils.isEmpty(nowSelectArea)) {
                    intent.putExtra("nowSelectArea", nowSelectArea);
                }
                startActivityForResult(intent, 0);
                break;
        }
    }

    @
            Override
    protected void
    onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 加载列表
     *
     * @param info 城市选择回调的实体
     */
    private void loadListData(SelectCityInfo info) {
        // With a picked city, its coordinates and ids are sent; without one, Home's coordinates
        // and the static ids from initAreaId are sent. Each id is added only when it is not empty.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("user_id", AppTools.getLoginId());
        if (info != null) {
            paramMap.put("lng", "" + info.latLng.longitude);// 经度
            paramMap.put("lat", "" + info.latLng.latitude);// 纬度
            if (!AppTools.isEmptyString(info.provid)) {
                paramMap.put("province_id", info.provid);// 省份id
            }
            if (!AppTools.isEmptyString(info.cityid)) {
                paramMap.put("city_id", info.cityid);//城市id
            }
            if (!AppTools.isEmptyString(info.areaid)) {
                paramMap.put("area_id", info.areaid);//地区id
            }
        } else {
            paramMap.put("lng", "" + Home.longitude);// 经度
            paramMap.put("lat", "" + Home.latitude);// 纬度
            if (!AppTools.isEmptyString(provid)) {
                paramMap.put("province_id", provid);// 省份id
            }
            if (!AppTools.isEmptyString(cityId)) {
                paramMap.put("city_id", cityId);//城市id
            }
            if (!AppTools.isEmptyString(areaid)) {
                paramMap.put("area_id", areaid);//地区id
            }
        }

        paramMap.put("page", "" + pageNumber);// 当前页码
        paramMap.put("page_size", "15");// 每页显示数量
        // Only the first page shows the blocking loading dialog; later pages rely on the footer
        // indicator.
        if (pageNumber == 1) {
            loading.show();
        }
        paramMap.put("ver", "" + Constants_Register.VersionCode);// 版本号
        paramMap.put("dvt", "2");// 版本类型
        // Called last, once the map holds every parameter.
        Util.generateKey(paramMap);
        OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Person/Citydeliver/getDeliverStoreList", new
                OkHttpClientManager.ResultCallback<String>() {
                    @
                            Override
                    public void onError(Request request, Exception e) {
                        // Both indicators are completed because either a pull-down or a pull-up
                        // may have started the request.
                        mPullToRefreshView.onHeaderRefreshComplete();
                        mPullToRefreshView.onFooterRefreshComplete();
                        // Undoes the increment from onFooterRefresh, so the next pull-up asks for
                        // the same page again. Example: page 3 fails, pageNumber goes back to 2,
                        // and the next pull-up asks for 3 once more.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        loading.dismiss();
                        sendAmapRequest();
                    }

                    @
                            Override
                    public void onResponse(String response) {
                        // The dialog is dismissed even when it was not shown, which is the case
                        // for pages after the first.
                        loading.dismiss();
                        mPullToRefreshView.onHeaderRefreshComplete();
                        mPullToRefreshView.onFooterRefreshComplete();
                        parseResult(response);
                    }
                }, paramMap);

    }

    /**
     * 解析数据 显示到地图上
     */
    private void parseResult(String response) {
        // meta code 200 carries data in body, 202 means no stores, and any other code shows the
        // server's desc. A reply that is not valid JSON ends in the outer catch with the 网络异常
        // toast.
        Gson gson = new Gson();
        try {
            JSONObject object = new JSONObject(
                    response);
            ResponMetaBean responMetaBean = gson.fromJson(object
                    .optString("meta"), ResponMetaBean.class);
            if (null != responMetaBean) {
                if (responMetaBean.getCode() == 200) {
                    try {
                        String s = object.get("body")
                                .toString();
                        JSONObject json = new JSONObject(s);
                        // An is_alert of "0" opens the hint dialog, at most once per instance
                        // because of isFirst.
                        String alert = json.optString("is_alert");
                        if (!TextUtils.isEmpty(alert)) {
                            if (alert.equals("0")) {

                                if (!isFirst) {
                                    createDialog();// 弹出对话框
                                }
                            }
                        }
                        // If body has no list array, optJSONArray returns null and length() throws
                        // a NullPointerException; the inner handler catches only JSONException, so
                        // the outer one shows 网络异常.
                        JSONArray jsonArray = json.optJSONArray("list");
                        if (jsonArray.length() > 0) {
                            List<DeliverStoreListBean> list = new ArrayList<DeliverStoreListBean>();
                            for (int k = 0; k < jsonArray.length(); k++) {
                                DeliverStoreListBean storeBean = new DeliverStoreListBean(
                                        jsonArray.getJSONObject(k));
                                // A store is listed and gets a marker only if it passes the
                                // distance filter, which also writes its distance string.
                                if (alignmentBean(storeBean)) {
                                    list.add(storeBean);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("storeBean", storeBean);

                                    LatLng latLng = new LatLng(storeBean.getLatitude(), storeBean
                                            .getLongitude());
                                    bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select,
                                            latLng, storeBean);
                                }
                            }
                            // Called once, after all markers of the page are added, so the list
                            // refresh and camera move happen once per page.
                            addToStoreList(list);
                        } else {
                            // A 200 reply with an empty list is treated as the end of the data.
                            AppTools.showToast(getApplicationContext(), "没有更多配送单");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (responMetaBean.getCode() == 202) {// 暂无配送单
                    // On page one a 202 means there are no stores at all; on later pages it means
                    // there are no more.
                    if (pageNumber == 1) {
                        AppTools.showToast(getApplicationContext(), "暂无配送单");
                    } else {
                        AppTools.showToast(getApplicationContext(), "没有更多配送单");
                    }
                } else {
                    AppTools.showToast(getApplicationContext(), responMetaBean.getDesc());
                }
            } else {
                AppTools.showToast(getApplicationContext(), "网络异常");
            }
        } catch (Exception ex) {
            AppTools.showToast(getApplicationContext(), "网络异常");
            ex.printStackTrace();
        }
    }

    /**
     * 下拉刷新
     */
    @
            Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears before loading, which sets pageNumber back to 1, and reuses the last picked city.
        clear();
        loadListData(info);
    }

    /**
     * 上拉加载
     */
    @
            Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Moves to the next page before the request; onError steps back if it fails.
        pageNumber = pageNumber + 1;
        loadListData(info);
    }

    /**
     * 清空数据
     */
    private void clear() {
        // Resets paging, removes every overlay and the inherited marker list, then runs
        // initLocation again on the cleared map.
        pageNumber = 1;
        if (bMapFrm.getaMap() != null) {
            bMapFrm.getaMap().clear();
            markers.clear();
            bMapFrm.initLocation();
        }
        if (storeBeanList != null) {
            // Cleared in place so the adapter, which holds this same list, sees the empty data at
            // once.
            storeBeanList.clear();
            storeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加入到列表
     */
    private void addToStoreList(List<DeliverStoreListBean> list) {
        // An empty page changes nothing, not even the camera.
        if (list == null || list.size() == 0) {

        } else {
            // Locks on the class object, so the lock is shared by every instance of this activity.
            synchronized (LocalCityExpressActivity.class) {
                storeBeanList.addAll(list);
                // Sorts the whole list in place, so rows from earlier pages are mixed with the new
                // ones by the bean's order; the returned value is not needed here.
                meterSort(storeBeanList);

                storeAdapter.notifyDataSetChanged();
                moveCamera();
            }
        }
    }

    /**
     * 地图移动到最优显示范围
     */
    private void moveCamera() {
        if (storeBeanList != null && storeBeanList.size() != 0) {
            List<Double> longtitudes = new ArrayList<Double>();// 经度
            List<Double> latitudes = new ArrayList<Double>();// 纬度
            for (DeliverStoreListBean c : storeBeanList) {
                longtitudes.add(c.getLongitude());
                latitudes.add(c.getLatitude());
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // The two corners are the smallest and largest latitude and longitude of all stores.
            // Example: stores at (30.1, 120.2) and (30.3, 120.1) give corners (30.1, 120.1) and
            // (30.3, 120.2). 10 is the padding.
            builder.include(new com.amap.api.maps.model.LatLng(Collections.min(latitudes),
                    Collections.min(longtitudes)));
            builder.include(new com.amap.api.maps.model.LatLng(Collections.max(latitudes),
                    Collections.max(longtitudes)));
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
        }
    }

    /**
     * 按距离排序
     */
    private List<DeliverStoreListBean> meterSort(List<DeliverStoreListBean> list) {
        // Turns each distance string into metres. KM and km are tested before M and m because "KM"
        // also contains "M". Examples: "1.5km" gives 1500, "800米" gives 800, and the "1234.5米"
        // written by alignmentBean gives 1234.5. A string with no known unit or that does not
        // parse gives 0.0.
        if (list != null && list.size() >= 1) {
            for (DeliverStoreListBean bean : list) {
                String meter = bean.getDistance();
                try {
                    if (meter.contains("KM")) {
                        bean.setAllDataDistance(Double.parseDouble(meter.replace("KM", "")) * 1000);
                    } else if (meter.contains("km")) {
                        bean.setAllDataDistance(Double.parseDouble(meter.replace("km", "")) * 1000);
                    } else if (meter.contains("M")) {
                        bean.setAllDataDistance(Double.parseDouble(meter.replace("M", "")));
                    } else if (meter.contains("m")) {
                        bean.setAllDataDistance(Double.parseDouble(meter.replace("m", "")));
                    } else if (meter.contains("千米") || meter.contains("公里")) {
                        bean.setAllDataDistance(Double.parseDouble(meter.replace("千米", "").replace("公里", "")) * 1000);
                    } else if (meter.contains("米")) {
                        bean.setAllDataDistance(Double.parseDouble(meter.replace("米", "")));
                    } else {
                        bean.setAllDataDistance(0.0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setAllDataDistance(0.0);
                }

            }
            // Uses DeliverStoreListBean's own compareTo. An empty or null list returns null
            // instead.
            Collections.sort(list);
        } else {
            list = null;
        }
        return list;
    }

    /**
     * 筛选过滤条件
     */
    private boolean alignmentBean(DeliverStoreListBean bean) {
        // Without a picked city, stores more than 30 km from the device are dropped. With one,
        // distance is measured from the picked point: the limit is 100 km when the pick has no
        // areaid and 30 km when it has one. Example: a store 40 km from the point is kept for a
        // pick without areaid and dropped for one with areaid.
        if (!isKeywordSearch) {
            float distance = AMapUtils.calculateLineDistance(new com.amap.api.maps.model.LatLng(bean
                    .getLatitude(), bean.getLongitude()), new com.amap.api.maps.model.LatLng(Home.latitude,
                    Home.longitude));
            bean.setDistance(distance + "米");
            if (distance > 30000) {
                return false;
            }
            return true;
        } else {
            if (info != null && info.latLng != null) {
                float distance = AMapUtils.calculateLineDistance(new com.amap.api.maps.model.LatLng(bean
                        .getLatitude(), bean.getLongitude()), new com.amap.api.maps.model.LatLng((info
                        .latLng.latitude),
                        (info.latLng.longitude)));
                float storedistance = AMapUtils.calculateLineDistance(new com.amap.api.maps.model
                                .LatLng(bean
                                .getLatitude(), bean.getLongitude()),
                        new com.amap.api.maps.model.LatLng(((Home.latitude)), ((Home.longitude))));
                // The shown distance is always from the device, even when filtering used the
                // picked point.
                bean.setDistance(storedistance + "米");

                if (info != null) {
                    if (TextUtils.isEmpty(info.areaid)) {
                        if (distance > 100000) {
                            return false;
                        }
                        return true;
                    } else {
                        if (distance > 30000) {
                            return false;
                        }
                        return true;
                    }
                }

            }
            // Reached when a picked city has no coordinates; the store is kept and its distance is
            // not set.
            return true;
        }
    }


    /**
     * Builds the popup for each marker from the store bean attached to it, and records that
     * store's id in StoreId. Tapping the order-count text starts navigation to the store, and
     * tapping elsewhere on the popup opens the delivery page.
     */
    AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            MapMarkerObject mapMarker = (MapMarkerObject) marker.getObject();
            Serializable ser = mapMarker.getMarkerDatas().get(0);
            final DeliverStoreListBean stroeBean = (DeliverStoreListBean) ser;
            View view = null;
            if (stroeBean != null) {
                StoreId = stroeBean.getStore_id();
            }
            view = LayoutInflater.from(LocalCityExpressActivity.this).inflate(
                    R.layout.map_express_item_new, null);
            TextView tv_name = null, order_number = null;
            tv_name = (TextView) view.findViewById(R.id.pop_name);
            order_number = (TextView) view.findViewById(R.id.order_number);
            TextView tv_adress = (TextView) view.findViewById(R.id.pop_adress);
            // Looks up the same id as order_number, so the order-count text is also the navigation
            // tap target.
            TextView tvNavigate = (TextView) view.findViewById(R.id.order_number);
            order_number.setText(stroeBean.getOrder_count());
            tv_name.setText(stroeBean.getStore_name());
            tv_adress.setText(stroeBean.getAddress());

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_adress.getLayoutParams();
            // One params object is shared by address and name, both 60 percent of the screen
            // width, for example 648 px on a 1080 px screen, with wrapped height.
            params.width = (int) (AppTools.getScreenWidth(LocalCityExpressActivity.this) * 0.6);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv_adress.setLayoutParams(params);
            tv_name.setLayoutParams(params);
            tvNavigate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpManager.toBNInitActivity(LocalCityExpressActivity.this,
                            stroeBean.getLongitude(), stroeBean.getLatitude());
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent(stroeBean);
                }
            });
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Null here because getInfoWindow already returns the whole window.
            return null;
        }

        // Passes the order count, store id, distance string and store user id to the delivery
        // page; nothing happens when the bean or its name is null.
        private void intent(DeliverStoreListBean stroeBean) {
            if (stroeBean != null && stroeBean.getStore_name() != null) {
                Intent intent = new Intent(LocalCityExpressActivity.this,
                        CourierToStoreDeliveryActivity.class);
                intent.putExtra("order_num", stroeBean.getOrder_count());
                intent.putExtra("store_id", stroeBean.getStore_id());
                intent.putExtra("distance", stroeBean.getDistance());
                intent.putExtra("store_user_id", stroeBean.getS_user_id());
                startActivity(intent);
            }
        }
    };
}
