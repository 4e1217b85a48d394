/*
 * Hosts an AMap MapView that shows bean-backed markers, a marker at the last known device position
 * and the selected marker's info window. onCreateView gets the map and installs the info window
 * adapter and the marker click listener. The lifecycle callbacks then forward to the MapView, and
 * onActivityCreated centres the camera on the location held by ConsumerApplication. Markers added
 * through addMarker are kept in mMarkerList with their bean attached, so clicks,
 * showMarkerInfoWindow and the Callback can map markers back to beans. As a LocationSource it
 * starts an AMapLocationClient in activate, stops it in onPause, and passes fixes or errors to the
 * IMapLocal.
 */
package com.normelin.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.normelin.common.rules.MapMarker;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.map.interfaces.IMapLocal;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.maps.AbstractMapBean;

import java.util.ArrayList;
import java.util.List;

public class BaseMapFragment extends BaseFragment implements LocationSource,
        AMapLocationListener,AMap.OnMarkerClickListener{

    private MapView mMapView;
    private AMap mAMap;
    private Callback mCallback;
    private IMapLocal mMapLocal;

    /**
     * Holds markers added through either addMarker overload; the position marker from setCenter is
     * not in this list, so showMarkerInfoWindow never selects it.
     */
    private List<Marker> mMarkerList = new ArrayList<Marker>();
    /** 蓝点定位 */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private OnLocationChangedListener mLocationChangedListener;

    private Marker mCurrentMarker;

    public interface Callback{
        public void onMapMarkerClick(AbstractMapBean bean);
        public void onMapInfoWindowClick(AbstractMapBean bean);
        public void onMapClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_map, container,false);
        mMapView = (MapView)view.findViewById(R.id.mapview);
        mAMap = mMapView.getMap();
        // Info window clicks are forwarded only when a Callback is set; mCallback is read at click
        // time, so setCallback may be called after this.
        mAMap.setInfoWindowAdapter(new com.normelin.ui.adapters.commons.CommonMapInfoWindowAdapter(getActivity(),
                new com.normelin.ui.adapters.commons.CommonMapInfoWindowAdapter.Callback() {
            @Override
            public void onMapInfoWindowClick(AbstractMapBean bean) {
                if(mCallback != null){
                    mCallback.onMapInfoWindowClick(bean);
                }
            }
        }));
        mAMap.setOnMarkerClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLocation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mMapView != null) {
            // The MapView needs onCreate, with the saved state, before the other lifecycle calls
            // forwarded below.
            mMapView.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops and releases the location client on every pause; a later activate builds a new one
        // because deactivate leaves mlocationClient null.
        deactivate();
    }

    @Override
    public void onDestroy() {
        // Runs before the MapView is destroyed because clearMarkers still calls into mAMap and
        // re-centres through initLocation.
        clearMarkers();
        super.onDestroy();
        mMapView.onDestroy();
    }

    public void clearMarkers(){
        // mAMap.clear() removes every overlay, including the position marker, so initLocation
        // below adds it again and moves the camera back.
        mAMap.clear();
        mMarkerList.clear();
        mCurrentMarker = null;
        initLocation();
    }


    /**
     * 清除Marker，不清除当前位置
     */
    public void clearMarkers2(){
        // Clears the same state as clearMarkers but skips initLocation, so the camera stays where
        // it is and no position marker is added again.
        mAMap.clear();
        mMarkerList.clear();
        mCurrentMarker = null;
    }

    /**
     * 按列表中所有点的经纬度范围缩放地图
     */
    public void zoomMap(List<? extends AbstractMapBean> beanList){
        if(beanList != null && beanList.size() > 0){
            double maxLat = -Double.MAX_VALUE;
            double minLat = Double.MAX_VALUE;
            double maxLng = -Double.MAX_VALUE;
            double minLng = Double.MAX_VALUE;

            for(AbstractMapBean bean : beanList){
                double lat = bean.getMapLatitude();
                double lng = bean.getMapLongitude();
                if(lat < minLat){
                    minLat = lat;
                }
                if(lat > maxLat){
                    maxLat = lat;
                }
                if(lng < minLng){
                    minLng = lng;
                }
                if(lng > maxLng){
                    maxLng = lng;
                }
            }


            // Pads the bounding box by a twentieth of its span on each side; for latitudes 30 to
            // 32 the delta is 0.1, giving bounds from 29.9 to 32.1. A single point has zero span,
            // so its bounds are that one point.
            double deltaLat = (maxLat - minLat) / 20;
            double deltaLng = (maxLng - minLng) / 20;
            if(deltaLat < 0){
                deltaLat = 0;
            }
            if(deltaLng < 0){
                deltaLng = 0;
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(new LatLng(minLat - deltaLat, minLng - deltaLng));
            builder.include(new LatLng(maxLat + deltaLat, maxLng + deltaLng));
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
        }
    }

    public void zoomMap(CameraUpdate camerUpdate) {
        mAMap.animateCamera(camerUpdate);
    }

    public void addMarkerList(List<? extends AbstractMapBean> beanList){
        if(beanList != null && beanList.size() > 0){
            for(AbstractMapBean bean : beanList){
                addMarker(bean);
            }
        }
    }

    public void addMarker(AbstractMapBean bean){
        LatLng latLng = new LatLng(bean.getMapLatitude(), bean.getMapLongitude());
        BitmapDescriptor defaultMarker = MapMarker.getMarker(bean.getMapDefaultMarkerType());
        MarkerOptions forAddMarkerops = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .icon(defaultMarker).snippet(" ").draggable(true);
        Marker marker = mAMap.addMarker(forAddMarkerops);
        // Attaching the bean is what lets onMarkerClick, setCurrentMarker and showMarkerInfoWindow
        // map this marker back to its data.
        marker.setObject(bean);
        mMarkerList.add(marker);
    }


    public void addMarker(MarkerOptions opt){
        // Markers added this way carry no bean, so setCurrentMarker ignores them and onMarkerClick
        // passes null to the Callback.
        Marker marker = mAMap.addMarker(opt);
        mMarkerList.add(marker);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
    public void setMapLocal(IMapLocal mapLocal) {
        mMapLocal = mapLocal;
    }

    public void initLocation() {
        // Uses the coordinates from ConsumerApplication.getLatelyLocationInfoBean(), not a fix
        // from the location client.
        setCenter(ConsumerApplication.getLatelyLocationInfoBean().mLatitude,
                ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
    }

    private void setCenter(double lat, double lng) {
        LatLng latLng = new LatLng(lat, lng);
        float zoom = 17;
        CameraUpdate cle = CameraUpdateFactory.newLatLngZoom(latLng,
                zoom);
        mAMap.animateCamera(cle);
        BitmapDescriptor des = BitmapDescriptorFactory
                .fromResource(R.drawable.navi_map_gps_locked);
        // Each call adds another position marker; it is not tracked in mMarkerList and only
        // mAMap.clear() removes it.
        mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(des)
                .position(latLng).draggable(true).period(10).zIndex(zoom));
        mAMap.getUiSettings().setScaleControlsEnabled(true);
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng position) {
                if(mCallback != null){
                    mCallback.onMapClick();
                }
            }
        });
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mLocationChangedListener = listener;
        // The client is created once per activation; a second activate while it runs only swaps
        // the listener.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 开始定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged ignore any fix that arrives after
        // deactivation.
        mLocationChangedListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        String provinceName = null;
        if (mLocationChangedListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mLocationChangedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                provinceName = aMapLocation.getAddress();
                if (mMapLocal != null) {
                    LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    mMapLocal.getLocalInfo(latLng,provinceName);
                }
            } else {
                // Failures are logged and reported only when an IMapLocal is set.
                if (mMapLocal != null) {
                    Log.e("AmapErr",
                            "定位失败," + aMapLocation.getErrorCode() + ": "
                                    + aMapLocation.getErrorInfo());
                    int errCode = aMapLocation.getErrorCode();
                    String errInfo = aMapLocation.getErrorInfo();
                    mMapLocal.getLocalError(errCode, errInfo);

                }
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        setCurrentMarker(marker);
        if(mCallback != null){
            mCallback.onMapMarkerClick((AbstractMapBean) marker.getObject());
        }
        // Returning false lets the map also run its default marker click handling.
        return false;
    }

    public void showMarkerInfoWindow(AbstractMapBean bean){
        for(Marker m : mMarkerList){
            // Matches by reference, so the exact bean instance given to addMarker is needed. The
            // camera pans to the bean without changing zoom, and a bean with no marker does
            // nothing.
            if(bean == m.getObject()){
                setCurrentMarker(m);
                mAMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(bean.getMapLatitude(), bean.getMapLongitude())));
                break;
            }
        }
    }

    private void setCurrentMarker(Marker marker){
        // Markers without a bean, such as the position marker or ones from
        // addMarker(MarkerOptions), are never selected.
        if (marker.getObject() == null) {
            return;
        }
        if(mCurrentMarker != null){
            AbstractMapBean oldBean = (AbstractMapBean)mCurrentMarker.getObject();
            if(oldBean != null){
                // Puts the previous selection back on its default icon before switching, so at
                // most one marker shows the selected icon.
                mCurrentMarker.setIcon(MapMarker.getMarker(oldBean.getMapDefaultMarkerType()));
            }
        }
        mCurrentMarker = marker;
        // Every selected marker gets the icon MapMarker returns for type 2, whatever its bean's
        // default type; showInfoWindow then has the adapter build its window.
        mCurrentMarker.setIcon(MapMarker.getMarker(2));
        mCurrentMarker.showInfoWindow();
    }
}
