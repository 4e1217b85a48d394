/*
 * Runs one AMap location request at a time and reports the outcome to every registered listener. A
 * successful fix goes through LocationCheckManager, and its result is cloned into
 * mLocationInfoBean. A failed one overwrites the fields with a fixed nationwide fallback. Both
 * outcomes meet in handleCallBack, which notifies and removes the listeners, then destroys the
 * client so the next startLocation builds a new one with the current option.
 */
package com.solveren.consumer.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.orhanobut.logger.Logger;
import com.solveren.bean.location.MapLocationInfoBean;
import com.solveren.core.base.ConsumerApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 高德地图定位服务
 */

public class MapLocationManager implements AMapLocationListener {

    /**
     * Built lazily with double-checked locking; volatile makes the fully built object visible to
     * other threads.
     */
    private static volatile MapLocationManager instance;
    private Context mContext;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;

    private List<OnLocationListener> mLocationListeners = new ArrayList<>();
    /**
     * Holds the last reported result; the failure fallback writes into this object in place.
     */
    private MapLocationInfoBean mLocationInfoBean = new MapLocationInfoBean();

    private MapLocationManager(Context context) {
        this.mContext = context;
    }

    public static MapLocationManager getInstance() {
        if (instance == null) {
            synchronized (MapLocationManager.class) {
                if (instance == null) {
                    instance = new MapLocationManager(ConsumerApplication.getInstance().getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 类似于Builder模式，返回值是定位服务，这样可以接着添加方法
     */
    public MapLocationManager setLocationOption(AMapLocationClientOption locationOption) {
        // Applied only when startLocation creates a client, so a change made while a client exists
        // waits until handleCallBack has destroyed it.
        this.mLocationOption = locationOption;
        return this;
    }

    public AMapLocationClientOption getDefaultLocationOption() {
        // Returns whatever option is set, building the defaults only when none is.
        if (mLocationOption == null) {
            initLocationOption();
        }
        return mLocationOption;
    }

    public MapLocationManager addLocationListener(OnLocationListener listener) {
        // Duplicates are kept, so a listener added twice is called twice for one result.
        mLocationListeners.add(listener);
        return this;
    }

    public void removeLocationListener(OnLocationListener listener) {
        // Removes only the first occurrence of a duplicated listener.
        if (mLocationListeners.contains(listener)) {
            mLocationListeners.remove(listener);
        }
    }

    /**
     * The defaults ask for high accuracy, an address and a single fix per startLocation.
     * handleCallBack relies on that single fix when it releases the client after one result.
     */
    private void initLocationOption() {
        // 初始化定位
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        // 设置是否只定位一次，默认为false
        mLocationOption.setOnceLocation(true);
        // 设置定位间隔, 单位毫秒
        mLocationOption.setInterval(2000);
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // An existing client is reused, so calling again before a result arrives goes to the same
        // client rather than creating a second one.
        if (mLocationClient == null) {
            // 获取定位客户端
            mLocationClient = new AMapLocationClient(mContext);
            // 设置定位选项
            if (mLocationOption == null) {
                initLocationOption();
            }
            mLocationClient.setLocationOption(mLocationOption);
            // 监听定位变化
            mLocationClient.setLocationListener(this);
        }
        mLocationClient.startLocation();
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is success. The result reaches listeners only after LocationCheckManager's
        // asynchronous lookups finish.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            LocationCheckManager.getInstance().checkLocationInfo(aMapLocation, new LocationCheckManager.OnLocationInfoListener() {
                @Override
                public void onLocationInfo(MapLocationInfoBean infoBean) {
                    // Each holder gets its own clone, because LocationCheckManager reuses its bean
                    // for the next fix.
                    mLocationInfoBean = infoBean.clone();
                    handleCallBack();
                    ConsumerApplication.setLatelyVisitCityInfoBean(infoBean.clone());
                    ConsumerApplication.setLatelyLocationInfoBean(infoBean.clone());
                }
            });
        }
        // 定位失败时，可通过错误信息查看失败原因
        else if (aMapLocation != null && aMapLocation.getErrorCode() == 12) {
            // Code 12 differs only in its log line; it takes the same fallback as a null location
            // or any other error code.
            Logger.d("MapLocationManager 缺少定位权限");
            handlePermissionFailed();
        } else {
            Logger.d("MapLocationManager 定位异常");
            handlePermissionFailed();
        }
    }

    /**
     * 处理定位失败(缺少权限或定位异常)
     */
    private void handlePermissionFailed() {
        resetLocationToCountry();
        handleCallBack();
    }

    /**
     * 将定位位置指向全国
     */
    private void resetLocationToCountry() {
        // Only the listed fields change; street, address and code fields keep values from an
        // earlier result. Listeners that kept this same object see the change.
        mLocationInfoBean.mLongitude = 116.405285;
        mLocationInfoBean.mLatitude = 39.904989;
        mLocationInfoBean.mProvinceId = "-1";
        mLocationInfoBean.mCityId = "-3";
        mLocationInfoBean.mAreaId = "-3";
        mLocationInfoBean.mProvinceName = "";
        mLocationInfoBean.mCityName = "";
        mLocationInfoBean.mAreaName = "";
        mLocationInfoBean.mLocationName = "全国";
    }

    /**
     * 地址信息回跳
     */
    private void handleCallBack() {
        // 先回调所有定位监听者
        if (mLocationListeners != null && mLocationListeners.size() > 0) {
            // Listeners are one-shot: each is removed after it is called, so callers must add it
            // again before the next startLocation. A listener added from inside onLocationFinish
            // is kept for the next result.
            for (Iterator<OnLocationListener> iterator = new ArrayList<>(mLocationListeners).iterator(); iterator.hasNext(); ) {
                // Iterating a copy lets the original list change during the callbacks without a
                // ConcurrentModificationException.
                OnLocationListener locationListener = iterator.next();
                locationListener.onLocationFinish(mLocationInfoBean);
                mLocationListeners.remove(locationListener);
            }
        }

        // 再释放定位资源
        if (mLocationClient != null) {
            // The client is stopped and destroyed on every outcome, so no location work continues
            // after the listeners are notified.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * 接收地址信息回调接口
     */
    public interface OnLocationListener {
        /**
         * Receives either a resolved location or the fallback with ids "-1" and "-3"; both arrive
         * through this one method.
         */
        void onLocationFinish(MapLocationInfoBean infoBean);
    }

}
