/*
 * Shows a store's members as a list and as markers on an AMap map, with two tabs switching between
 * the views. Each resume, and each retry or member-change event, posts one request for every
 * member of the store. setValue then fills the adapter, rebuilds the markers from that adapter and
 * saves their coordinates in mVipLatLngList. The camera is fitted to those points either right
 * after the data arrives, if the map has already loaded, or later in onMapLoaded, so the order of
 * the two events does not matter. The map also shows the device location through a location client
 * started in activate and released in deactivate.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseFragment;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.VipListBean;
import com.elsabex.view.MBaseAmapView;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

/**
 * 描述：会员列表
 */
public class VipListFragment extends MBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        LocationSource, AMapLocationListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, IMBaseLayout.OnMBaseLayoutClick {
    public static final String TAG = VipListFragment.class.getName();

    /**
     * Wraps p_lay to switch between loading, empty, error and content views. It is created in
     * initLayout, so getData needs initView to have run first.
     */
    private MBaseLayoutContainer mbaseLayoutContainer;
    private VipListAdapter adapter;
    private VipListBean vipListBean;
    private RelativeLayout p_lay;
    private LinearLayout list_lay;
    private TextView text_list;
    private TextView text_map;
    private ListView mlistview;
    private MBaseAmapView mapView;
    private AMap aMap;
    /**
     * Set by onMapLoaded and cleared in onMBaseDestroyView. setValue reads it to decide whether it
     * can move the camera now or must leave that to onMapLoaded.
     */
    private boolean mapLoaded;
    private TextView vipTotalCount;

    private AMapLocationClient mlocationClient;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    /**
     * Positions of the members that got a marker, rebuilt by addMarkersToMap each time and used to
     * fit the camera.
     */
    ArrayList<LatLng> mVipLatLngList;

    /**
     * Read from the fragment arguments and sent with the member request and every detail-screen
     * launch.
     */
    private String store_id;
    private DisplayImageOptions options;


    /**
     * Must run after p_lay is found in initView, since the container wraps that layout.
     */
    private void initLayout() {
        mbaseLayoutContainer = new MBaseLayoutContainer(p_lay);
        mbaseLayoutContainer.setFullOnClick(false);

        mbaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    /**
     * Both panes start hidden. They stay hidden until setValue has members and calls
     * showVipListOnClick, so the user sees the container's state views in the meantime.
     */
    private void initView(Bundle savedInstanceState) {
        p_lay = (RelativeLayout) findViewById(R.id.p_lay);

        list_lay = (LinearLayout) findViewById(R.id.list_lay);
        list_lay.setVisibility(View.GONE);
        text_list = (TextView) findViewById(R.id.text_list);
        text_list.setOnClickListener(this);
        text_map = (TextView) findViewById(R.id.text_map);
        text_map.setOnClickListener(this);

        vipTotalCount = (TextView) findViewById(R.id.vipTotalCount);
        mlistview = (ListView) findViewById(R.id.mlistview);
        adapter = new VipListAdapter(getActivity());
        mlistview.setAdapter(adapter);
        mlistview.setOnItemClickListener(this);

        options = ImageLoaderConfigFactory.getImageOptions(R.drawable.contact_photo);

        mapView = (MBaseAmapView) findViewById(R.id.map);
        // The map view needs the saved state passed on here. The resume, pause, destroy and save
        // callbacks below forward the rest of its lifecycle.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        // Starts empty so that onMapLoaded, if it fires before any data, finds nothing to fit and
        // returns.
        mVipLatLngList = new ArrayList<LatLng>();
        mapView.setVisibility(View.GONE);

        initLayout();
    }

    /**
     * Registers this fragment as the map's location source and as its marker, info-window and load
     * listener. Enabling my-location is what makes the map call activate.
     */
    private void setUpMap() {
        // 设置定位监听
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        // 设置定位的类型为定位模式 ， 可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        // 设置地图加载完成监听
        aMap.setOnMapLoadedListener(this);
        //设置点击marker事件监听器
        aMap.setOnMarkerClickListener(this);
        //设置点击infoWindow事件监听器
        aMap.setOnInfoWindowClickListener(this);
        // 设置自定义InfoWindow样式
        aMap.setInfoWindowAdapter(this);
    }


    /**
     * The store id comes from getArguments(), not from the passed Bundle, so the hosting screen
     * must set arguments before the fragment is shown.
     */
    public void initStore_id(Bundle bundle) {
        store_id = this.getArguments().getString("store_id");
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.viplist_fg_layout);

        initView(savedInstanceState);
        // The store id is set here during view creation, before onMBaseResume, which is where
        // getData first uses it.
        initStore_id(savedInstanceState);
    }

    /**
     * Selects the list tab and shows only the list pane. setValue also calls it with null after a
     * non-empty load, so the list is the view shown after each reload.
     */
    public void showVipListOnClick(View v) {
        text_list.setSelected(true);
        text_map.setSelected(false);

        list_lay.setVisibility(View.VISIBLE);
        mapView.setVisibility(View.GONE);
    }

    public void showVipMapOnClick(View v) {
        text_list.setSelected(false);
        text_map.setSelected(true);

        list_lay.setVisibility(View.GONE);
        mapView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == text_list) {
            showVipListOnClick(v);
        } else if (v == text_map) {
            showVipMapOnClick(v);
        }
    }

    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();

        // Reloads with the loading animation each time the fragment resumes, so returning from the
        // detail screen shows fresh data.
        getData(true);

        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onMBasePause() {
        super.onMBasePause();

        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();

        if (mapView != null) {
            mapView.onDestroy();
        }
        // Dropping aMap and mapLoaded here means a recreated view sets up the map again and waits
        // for a new load callback. deactivate stops location updates.
        aMap = null;
        mapLoaded = false;
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * The position indexes the adapter's backing list directly, so it matches the row only while
     * that list is the one the ListView is showing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VipListBean.VipListBeanBodyMembers bean = adapter
                .getAdapterList().get(position);
        String user_id = bean.getUserid();

        Bundle bundle = new Bundle();
        bundle.putString("store_id", store_id);
        bundle.putString("user_id", user_id);
        intentInto(VipDetailActivity.class, bundle);
    }

    /**
     * Posts one request for the store's members. isNeedsAnim chooses whether the loading view
     * covers the screen, which is false for silent refreshes after a member-change event.
     */
    private void getData(boolean isNeedsAnim) {
        if (isNeedsAnim) {
            mbaseLayoutContainer.showLoadingViewProgress();
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("store_id", store_id);
        // A page size of Integer.MAX_VALUE, sent as "2147483647", together with page "1" asks for
        // every member in a single response.
        params.put("page_size", Integer.MAX_VALUE + "");
        params.put("page", "1");
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");

        Util.generateKey(params);

        OkHttpClientManager.postAsyn(UrlContainer.URL_getMembers, new OkHttpClientManager.ResultCallback<VipListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // Async results may arrive after the screen is gone. Both callbacks return early
                // in that case and touch no views.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }

                mbaseLayoutContainer.showInternetExceptionView();
            }

            @Override
            public void onResponse(VipListBean response) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }

                setValue(response);
            }
        }, params);
    }

    /**
     * Tells apart a missing or unparseable response, which shows the network error view, from a
     * server-side failure, which shows the meta description. Only a successful response replaces
     * the adapter contents.
     */
    private void setValue(VipListBean result) {
        vipListBean = result;
        if (vipListBean == null || vipListBean.isDataException()) {
            mbaseLayoutContainer.showInternetExceptionView();
            return;
        }
        if (!vipListBean.isSuccess()) {
            mbaseLayoutContainer.showOtherExceptionView(vipListBean.getMeta().getDesc());
            return;
        }

        ArrayList<VipListBean.VipListBeanBodyMembers> data = vipListBean.getBody().getMembers();
        // Shows the number of members returned, and that count includes members without a usable
        // location, so it can be larger than the number of markers.
        vipTotalCount.setText(data.size() + "");
        adapter.getAdapterList().clear();
        adapter.getAdapterList().addAll(data);
        adapter.notifyDataSetChanged();

        if (adapter.getCount() == 0) {
            mbaseLayoutContainer.showEmptyView();
        } else {
            mbaseLayoutContainer.showContentView();
            showVipListOnClick(null);
        }

        // Markers are rebuilt from the adapter every time, even when the list is empty, so markers
        // from an earlier load are removed.
        addMarkersToMap();
        if (mapLoaded) {
            onMapLoad(mVipLatLngList);
        }
    }


    /**
     * Called by the map once my-location is enabled. The client is created and started only while
     * none exists, so a second call only replaces the listener.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only fixes with error code 0 reach the map's listener, and failed fixes are not shown.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
            }
        }
    }

    @Override
    public void onMapLoaded() {
        // Covers the case where data arrived before the map finished loading, since setValue
        // skipped the camera move then. With no data yet, the list is empty and onMapLoad returns.
        mapLoaded = true;
        onMapLoad(mVipLatLngList);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker-click handling on top of opening the info
        // window.
        marker.showInfoWindow();
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The VipBean was attached in addMarkersToMap. A marker without one is ignored, and a
        // marker with one opens the same detail screen as a list row.
        VipBean bean = (VipBean) marker.getObject();
        if (bean == null) {
            return;
        }
        String user_id = bean.getUser_id();

        Bundle bundle = new Bundle();
        bundle.putString("store_id", store_id);
        bundle.putString("user_id", user_id);
        intentInto(VipDetailActivity.class, bundle);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getActivity().getLayoutInflater().inflate(R.layout.vip_map_window_layout, null);
        // 渲染View
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = getActivity().getLayoutInflater().inflate(R.layout.vip_map_window_layout, null);
        // 渲染View
        render(marker, infoContent);
        return infoContent;
    }

    //自定义View并且将想替换的View传进来，在render的方法中使用SDK提供的方法将View与数据关联起来
    public void render(Marker marker, View view) {
        ImageView iconIv = ((ImageView) view.findViewById(R.id.icon));
        TextView titleTv = ((TextView) view.findViewById(R.id.title));

        VipBean bean = (VipBean) marker.getObject();
        if (bean == null) {
            return;
        }
        String icon = bean.getUser_icon();
        String title = bean.getUser_name();

        getImageLoader().displayImage(icon, iconIv, options);
        titleTv.setText(title);
    }

    /**
     * 清楚地图上面的Marker
     */
    private void clearMap() {
        // aMap is null after the view is destroyed, so a late setValue only skips the clear.
        if (aMap == null) {
            return;
        }

        aMap.clear();
    }

    /**
     * 向地图添加Marker
     */
    private void addMarkersToMap() {
        clearMap();

        // A new list is built rather than cleared in place, and it only takes members whose
        // markers are added below.
        mVipLatLngList = new ArrayList<LatLng>();
        for (int i = 0; i < adapter.getAdapterList().size(); i++) {
            VipListBean.VipListBeanBodyMembers bean = adapter.getAdapterList().get(i);
            double latitude = 0;
            double longitude = 0;
            try {
                latitude = Double.valueOf(bean.getLatitude());
                longitude = Double.valueOf(bean.getLongitude());
            } catch (Exception e) {
                latitude = 0;
            }
            LatLng latlng = new LatLng(latitude, longitude);
            // 跳过无效坐标
            if (latitude == 0 || longitude == 0 || latitude == -1 || longitude == -1 || latitude == 1 || longitude == 1
                    || latitude == -360 || longitude == -360) {
                continue;
            }
            mVipLatLngList.add(latlng);
            MarkerOptions mMarkerOptions = new MarkerOptions();
            mMarkerOptions.position(latlng);
            mMarkerOptions.title(" ").snippet(" ");
            mMarkerOptions.draggable(true);
            mMarkerOptions.icon(BitmapDescriptorFactory
                    .defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
            mMarkerOptions.setFlat(true);
            Marker markers = aMap.addMarker(mMarkerOptions);

            VipBean userBean = new VipBean();
            userBean.setUser_icon(bean.getPhoto());
            userBean.setUser_id(bean.getUserid());
            userBean.setUser_name(bean.getDisplay_name());
            // Keeps the member's id, name and photo on the marker, so that render and
            // onInfoWindowClick can work without a lookup in the adapter.
            markers.setObject(userBean);
        }
    }

    /**
     * Moves the camera so that every given point fits inside the view with 100 pixels of padding.
     * An empty list leaves the camera where it is.
     */
    private void onMapLoad(ArrayList<LatLng> list) {
        if (list.size() <= 0) {
            return;
        }
        LatLngBounds.Builder build = new LatLngBounds.Builder();
        for (LatLng latLng : list) {
            build.include(latLng);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(build.build(), 100));
    }

    /**
     * Carries the marker data that render and onInfoWindowClick read back through
     * Marker.getObject.
     */
    public class VipBean {
        private String user_id;
        private String user_name;
        private String user_icon;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }
    }

    @Override
    public void mbaseLayoutClick(View v, View containerView, IMBaseLayout iBaseLayout) {
        getData(true);
    }

    /**
     * A "key_mbase_change_vip_info" event on this tag reloads the members without covering the
     * screen.
     */
    @Subscriber(tag = "tag_mbase_event")
    private void onEventMainThread(MBaseEvent event) {
        if (event.getValue().equals("key_mbase_change_vip_info")) {
            getData(false);
        }
    }
}
