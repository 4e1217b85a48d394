/*
 * Shows a map next to a paged list of stores with pending deliveries for the current or chosen
 * city. The user can select a store, open its marker popup, or open its order list. onCreate
 * resolves province, city and area ids by matching the last located city name against the app's
 * city list, wires the adapter and the load-more and retry callbacks, then fetches page one.
 * initData is the single fetch path: it reads pageNum and the chosen SelectCityInfo, adds each
 * returned store as a map overlay, and appends it to deliveryLists, which the adapter shows.
 * Event-bus subscribers change this shared state: a city choice resets paging and the map, and an
 * order event lowers a store's count and may remove the store.
 */
package com.elsabex.cityexpress;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.areas.SelectCityInfo;
import com.alrevex.bean.cityexpress.CityExpressResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 同城快递（地图）
 */

public class CityExpressActivity extends BaseMapActivity implements View.OnClickListener {
    /**
     * Wraps the list view to switch between loading, content, empty and network-error states; it
     * is created in onCreate before the first initData call, which depends on it.
     */
    MBaseLayoutContainer baseLayoutContainer;
    private TextView tvArea;
    private View layoutCityExpress;
    private LoadMoreListView storeListView;
    /**
     * Every store-list request carries this tag, so a city change can cancel requests still in
     * flight.
     */
    public final String getDeliverStoreListTag = "getDeliverStoreListTag";
    private QuickAdapter<CityExpressResponse.BodyBean.ListBean> adapter;
    /**
     * These three ids are used when no city has been picked (info is null); onCreate sets them
     * from the matching city entry and leaves them null if nothing matches.
     */
    private String currenProvid;
    private String currenCityId;
    private String currenAreaid = null;
    private String currentCityName;
    /**
     * Backing list shared by the adapter, the row selection logic and refreshExpressList; it is
     * changed in place, so the adapter sees each change after notifyDataSetChanged.
     */
    private List<CityExpressResponse.BodyBean.ListBean> deliveryLists = new ArrayList<>();

    /**
     * The 1-based page to request; it is raised before a load-more and lowered again when that
     * page fails or comes back empty.
     */
    private int pageNum = 1;
    /**
     * A response shorter than this is treated as the last page and turns automatic load-more off.
     */
    private final int pageSize = 20;
    private BaseMapFragment bMapFrm;

    private ImageView ivShow;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    /**
     * City received through the event bus; until one arrives it is null and requests use the ids
     * resolved in onCreate.
     */
    private SelectCityInfo info;
    /**
     * Marker whose popup was last opened from the list; used to hide that popup when its store is
     * removed.
     */
    private Marker currentMaker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.express_city_activity);
        assignViews();

        setTitle("同城快递");
        currentCityName = ConsumerApplication.getLatelyLocationInfoBean().mLocationName;
        tvArea.setText(currentCityName);
        // The loop has no break, so if several entries share the name the last one wins; an empty
        // name matches nothing and leaves all three ids null.
        for (int i = 0; i < ConsumerApplication.selectCityList.size(); i++) {
            if (!StringUtil.isEmpty(currentCityName) && currentCityName.equals(ConsumerApplication.selectCityList.get(i).selectName)) {
                currenProvid = ConsumerApplication.selectCityList.get(i).provid;
                currenCityId = ConsumerApplication.selectCityList.get(i).cityid;
                currenAreaid = ConsumerApplication.selectCityList.get(i).areaid;
            }
        }
        storeListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raise first because initData reads pageNum; the callbacks lower it again on
                // failure or on an empty page, so a retry asks for the same page.
                pageNum++;
                initData(info);
            }
        });

        baseLayoutContainer = new MBaseLayoutContainer(storeListView);
        baseLayoutContainer.setFullOnClick(true);
        baseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View mbaseContentView, IMBaseLayout container) {
                // A tap on the empty or error view restarts at page 1, so the success handler
                // clears the list before adding rows.
                pageNum = 1;
                initData(info);
            }
        });

        adapter = new QuickAdapter<CityExpressResponse.BodyBean.ListBean>(this, R.layout.express_delivery_city_item, deliveryLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, final CityExpressResponse.BodyBean.ListBean item, int position) {
                helper.setText(R.id.tvStoreName, item.storeName);
                helper.setText(R.id.tvDistance, item.distance);
                helper.setText(R.id.tvNeedDelivereNum, item.orderCount + "");
                helper.setBackgroundColor(R.id.layoutCityExpress, Color.parseColor(item.isSelect ? "#10000000" : "#FFFFFF"));//选中为半透明底色，否则白色背景
                helper.setOnClickListener(R.id.layoutCityExpress, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap on a row selects it and opens its marker popup; a tap on a
                        // row that is already selected opens that store's order list.
                        if (item.isSelect) {
                            gotoExpressList(item);
                        } else {
                            // Clear every other selection so only one row is highlighted at a
                            // time.
                            for (CityExpressResponse.BodyBean.ListBean e : deliveryLists) {
                                e.isSelect = false;
                            }
                            item.isSelect = true;
                            showInfowindow(item);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        storeListView.setAdapter(adapter);
        // The first load passes null, so it uses the ids resolved above and not a SelectCityInfo.
        initData(null);
    }

    private void assignViews() {
        findViewById(R.id.layoutShowMap).setOnClickListener(this);
        findViewById(R.id.layoutToHomePage).setOnClickListener(this);
        findViewById(R.id.titleBarBack).setOnClickListener(this);
        ivShow = (ImageView) findViewById(R.id.ivShow);
        tvArea = (TextView) findViewById(R.id.tvArea);
        tvArea.setOnClickListener(this);
        storeListView = (LoadMoreListView) findViewById(R.id.store_ListView);
        // The map fragment must exist in the layout; its AMap is stored in the inherited aMap
        // field, which changeLocation and showInfowindow use.
        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
        bMapFrm.initLocation();
        aMap = bMapFrm.getaMap();
        // The custom adapter builds the store popup that showInfowindow opens.
        aMap.setInfoWindowAdapter(mySelfInfoWindow);
        layoutCityExpress = findViewById(R.id.layoutCityExpress);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleBarBack) {
            finish();
        } else if (id == R.id.layoutShowMap) {//显示/隐藏 地图
            // The new state is the inverse of the current one: a visible panel is hidden, and a
            // panel in any other state is shown.
            boolean isVisible = layoutCityExpress.getVisibility() != View.VISIBLE;
            ivShow.setImageResource(isVisible ? R.drawable.arrow_down2 : R.drawable.arrow_up2);
            layoutCityExpress.startAnimation(isVisible ? getShwoAction() : getHiddenAction());
            layoutCityExpress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            findViewById(R.id.showMoreLine).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else if (id == R.id.layoutToHomePage) {//我的主页
            Intent userIntent = new Intent(this, CourierHomePageActivity.class);
            userIntent.putExtra("user_id", AppTools.getLoginId());
            startActivity(userIntent);
        } else if (id == R.id.tvArea) {//切换区域
            Intent intent = new Intent(this, CityListActivity.class);
            // Passes the current city name, or an empty string when it is unknown, to the city
            // picker.
            intent.putExtra("nowSelectArea", StringUtil.isEmpty(currentCityName) ? "" : currentCityName);
            startActivity(intent);
        }
    }

    /**
     * Built once and reused; over 500 ms it slides the view from one own height below its place up
     * to its place.
     */
    private TranslateAnimation getShwoAction() {
        if (mShowAction == null) {
            mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            mShowAction.setDuration(500);
        }
        return mShowAction;
    }

    /**
     * The reverse of the show animation: over 500 ms it moves the view from its place down by one
     * own height.
     */
    private TranslateAnimation getHiddenAction() {
        if (mHiddenAction == null) {
            mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            mHiddenAction.setDuration(500);
        }
        return mHiddenAction;
    }


    /**
     * 点击每一条订单信息到订单列表
     */
    private void gotoExpressList(CityExpressResponse.BodyBean.ListBean storeBean) {
        // A null store does nothing.
        if (storeBean != null) {
            Intent intent = new Intent(this, ExpressListActivity.class);
            intent.putExtra("user_id", AppTools.getLoginId());
            intent.putExtra("store_id", storeBean.storeId);
            intent.putExtra("distance", storeBean.distance);
            startActivity(intent);
        }
    }

    /**
     * 刷新列表
     */
    @Subscriber(tag = "CityExpressRefreshTag")
    public void refreshExpressList(String eventMake) {
        // The payload is a store id, and each event removes one order from that store's count.
        if (!StringUtil.isEmpty(eventMake)) {
            for (CityExpressResponse.BodyBean.ListBean e : deliveryLists) {
                if (eventMake.equals(e.storeId)) {
                    // When the count reaches zero the row is removed during iteration; the break
                    // that follows ends the for-each right away, so the loop never continues over
                    // the changed list.
                    e.orderCount--;
                    if (e.orderCount <= 0) {
                        deliveryLists.remove(e);
                        if (currentMaker != null && currentMaker.isInfoWindowShown()) {
                            currentMaker.hideInfoWindow();
                        }
                        // When fewer than a page of rows remain, for example 19 after one removal
                        // from 20, initData reloads with the current pageNum and info.
                        if (deliveryLists.size() < pageSize) {
                            initData(info);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    public void select(SelectCityInfo info) {
        if (info != null) {
            // Choosing the city already shown is ignored, and nothing is reset or reloaded.
            if (!StringUtil.isEmpty(currentCityName) && currentCityName.equals(info.selectName)) {
                return;
            }
            // Empty the list at once so stores from the previous city are not shown while the new
            // request runs.
            deliveryLists.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;
            // Map overlays and the inherited markers list are cleared together, so showInfowindow
            // only searches markers of the new city.
            if (bMapFrm.getaMap() != null) {
                bMapFrm.getaMap().clear();
                markers.clear();
                bMapFrm.initLocation();
            }
            currentCityName = info.selectName;
            tvArea.setText(info.selectName);
            this.info = info;
            // Cancel any request still running for the old city before sending the new one, so a
            // late response cannot add stores from the old city.
            OkHttpUtils.getInstance().cancelTag(getDeliverStoreListTag);
            initData(info);
            changeLocation(info.latLng);
        }
    }

    private void changeLocation(LatLng latlng) {
        if (latlng != null) {
            // Removes every overlay so far, then places a single location icon at the point and
            // zooms to level 17.
            aMap.clear();//清理地图上已有的marker
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latlng, 17);
            aMap.animateCamera(update);
            BitmapDescriptor desicriptor = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
            aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(desicriptor).position(latlng).draggable(true).period(10).zIndex(17));
            aMap.getUiSettings().setScaleControlsEnabled(true);
        }
    }


    /**
     * 自定义infowindow窗口
     */
    AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {

        // 这个方法只有在 getInfoWindow(Marker)返回null 时才会被调用,定制化的view
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Markers without a MapMarkerObject get null here, so the map falls back to its
            // default handling for them.
            if (!(marker.getObject() instanceof MapMarkerObject)) {
                return null;
            }
            // Only the first entry of the marker data is used, and it is cast to a store bean.
            final CityExpressResponse.BodyBean.ListBean stroeBean = (CityExpressResponse.BodyBean.ListBean) ((MapMarkerObject) marker.getObject()).getMarkerDatas().get(0);
            View infoWindow = LayoutInflater.from(CityExpressActivity.this).inflate(R.layout.map_item, null);
            TextView popName = (TextView) infoWindow.findViewById(R.id.pop_name);
            TextView popAdress = (TextView) infoWindow.findViewById(R.id.pop_adress);
            TextView popPic = (TextView) infoWindow.findViewById(R.id.pop_pic);
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) popAdress.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Name and address both get 65% of the screen width; a 1080 px wide screen gives 702
            // px.
            lParams.width = (int) ((double) AppTools.getScreenWidth(CityExpressActivity.this) * 0.65d);
            lParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            popAdress.setLayoutParams(lParams);
            // The same params object is set on both views, so they share that width.
            popName.setLayoutParams(lParams);
            popName.setText(stroeBean.storeName);
            popAdress.setText(stroeBean.address);
            popPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the store's longitude before its latitude.
                    ActivityJumpManager.toBNInitActivity(CityExpressActivity.this, stroeBean.longitude, stroeBean.latitude);
                }
            });

            infoWindow.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoExpressList(stroeBean);
                }
            });
            infoWindow.findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoExpressList(stroeBean);
                }
            });
            return infoWindow;
        }
    };

    /**
     * 首屏加载根据当前位置查询
     */
    private void initData(SelectCityInfo info) {
        // The full-screen loading view appears only when the list is empty; load-more and
        // refreshes keep the existing rows visible.
        boolean isNoData = deliveryLists.size() > 0 ? false : true;
        if (isNoData) {
            baseLayoutContainer.showLoadingViewProgress();
        }
        String user_id = AppTools.getLoginId();

        String longitude;
        String latitude;
        String provid;
        String cityid;
        String areaid;
        // Both branches read the latest located coordinates; only the region ids differ, coming
        // either from the chosen city or from onCreate.
        if (info != null) {
            longitude = ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "";
            latitude = ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "";
            provid = info.provid;
            cityid = info.cityid;
            areaid = info.areaid;

        } else {
            longitude = ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "";
            latitude = ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "";
            provid = currenProvid;
            cityid = currenCityId;
            areaid = currenAreaid;
        }

        CityExpressCourierApi.getDeliverStoreList(user_id, longitude, latitude, provid, cityid, areaid,
                pageNum, pageSize, getDeliverStoreListTag, new BaseMetaCallBack<CityExpressResponse>() {
                    @Override
                    public void onSuccess(CityExpressResponse response, int bodyCode) {
                        // A missing body or list is handled the same way as a network error.
                        if (response.body == null || response.body.list == null) {
                            onError(-1, "网络异常", -1);
                            return;
                        }
                        // Automatic load-more stays on only after a full page: 20 items with a
                        // page size of 20 turn it on, and 13 items turn it off.
                        storeListView.setEnableAutoLoadMore(!(response.body.list.size() < pageSize));
                        if (response.body != null && response.body.list != null && response.body.list.size() > 0) {

                            // Page 1 replaces the list, and later pages append to it.
                            if (pageNum == 1) {
                                deliveryLists.clear();
                            }

                            // Each store gets a map overlay; overlays from earlier pages are not
                            // removed here, so markers build up across pages.
                            for (CityExpressResponse.BodyBean.ListBean detailsBean : response.body.list) {
                                LatLng latlng = new LatLng(detailsBean.latitude, detailsBean.longitude);
                                bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select, latlng, detailsBean);
                            }

                            deliveryLists.addAll(response.body.list);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            baseLayoutContainer.showContentView();
                            storeListView.loadStateSucess();
                        } else {
                            // An empty first page shows the empty view; an empty later page marks
                            // the end of the list when rows already exist.
                            if (pageNum == 1) {
                                deliveryLists.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                baseLayoutContainer.showEmptyView();
                            } else {
                                if (deliveryLists.size() > 0) {
                                    storeListView.loadStateEmpty();
                                    baseLayoutContainer.showContentView();
                                } else {
                                    baseLayoutContainer.showEmptyView();
                                }
                            }

                            // Undo the increment from onLoadMore so the next load-more asks for
                            // the same page again.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                        }
                    }

                    @Override
                    public void onError(int error, String msg, int bodyCode) {
                        // Reset the footer first, then mark a failure only when rows exist; with
                        // no rows, the full-screen network error view is shown.
                        storeListView.loadStateSucess();

                        if (deliveryLists != null && deliveryLists.size() > 0) {
                            storeListView.loadStateFail();
                        } else {
                            baseLayoutContainer.showInternetExceptionView();
                        }

                        // Roll back the page as the empty-page branch does, so a retry asks for
                        // the same page.
                        if (pageNum > 1) {
                            pageNum--;
                        }

                    }
                });
    }

    /**
     * 平滑移动地图
     */
    private void showInfowindow(CityExpressResponse.BodyBean.ListBean storeBean) {

        // Looks for the marker whose stored bean has the tapped store's storeId, opens its popup,
        // and records it as the current marker in this activity and in the fragment.
        for (Marker e : markers) {
            CityExpressResponse.BodyBean.ListBean info = (CityExpressResponse.BodyBean.ListBean) ((MapMarkerObject) e.getObject()).getMarkerDatas().get(0);
            if (storeBean != null && info != null && storeBean.storeId == info.storeId) {
                e.showInfoWindow();
                currentMaker = e;
                bMapFrm.setCurrentMaker(currentMaker);
                break;
            }
        }

        // Pans without changing the zoom; if no marker matched, the camera pans to the earlier
        // current marker, if there is one.
        if (currentMaker != null) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentMaker.getPosition().latitude, currentMaker.getPosition().longitude)));
        }
    }

}
