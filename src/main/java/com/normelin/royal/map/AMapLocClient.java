/*
 * Wraps a single AMap location client and its option object so callers can start continuous
 * high-accuracy or battery-saving tracking, take a one-shot fix, change the polling interval,
 * stop, restart and tear down. The two public fields hold the live client and its option. Each
 * start method replaces both, and setLocationInterval edits the shared option and pushes it back
 * to the client. Intervals are passed in seconds and stored in milliseconds. After destroyLocation
 * clears both fields, stop and interval calls do nothing until a start method runs again.
 */
package com.normelin.royal.map;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.normelin.models.managers.NavigationManager;
import com.normelin.royal.RoyalApplication;
import com.orhanobut.logger.Logger;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.DeviceUtils;

/**
 * @Description: 对高德Location的封装
 */
public class AMapLocClient {
    public AMapLocationClient mLocationClient = null;

    public AMapLocationClientOption mLocationOption = null;

    public AMapLocationClient getmLocationClient() {
        return mLocationClient;
    }

    public void setmLocationClient(AMapLocationClient mLocationClient) {
        this.mLocationClient = mLocationClient;
    }

    /**
     * Returns whole seconds, truncating: an option holding 12500 ms gives 12. Returns 0 before any
     * start method has run and after destroyLocation.
     */
    public long getLocationInterval() {
        if (mLocationOption != null) {
            return mLocationOption.getInterval() / 1000;
        }
        return 0;
    }

    /**
     * 初始化定位
     */
    public void location(Context context, int locationInterval) {
        // Overwrites the field, and any client already stored here is not stopped first, so
        // callers should stop or destroy it beforehand. Passing the application context keeps the
        // client from referencing an Activity-scoped context.
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 可选，是否必现地址
        mLocationOption.setNeedAddress(true);

        // 可选，是否单次定位
        mLocationOption.setOnceLocation(false);

        // 可选，设置是否使用wifi扫描
        mLocationOption.setWifiActiveScan(true);

        // 可选，设置是否允许模拟
        mLocationOption.setMockEnable(true);

        // Must run after both fields are assigned, because setLocationInterval does nothing while
        // either is null.
        setLocationInterval(locationInterval);

        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * Same setup as location() but in battery-saving mode with mock locations refused. The
     * interval is written directly as seconds times 1000 and skips setLocationInterval's
     * foreground, keyguard and deliver adjustments, so 30 becomes 30000 ms.
     */
    public void locationLow(Context context, int interval) {
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        // 可选，是否必现地址
        mLocationOption.setNeedAddress(true);

        // 可选，是否单次定位
        mLocationOption.setOnceLocation(false);

        // 可选，设置是否使用wifi扫描
        mLocationOption.setWifiActiveScan(true);

        // 可选，设置是否允许模拟
        mLocationOption.setMockEnable(false);

        // 定位间隔
        mLocationOption.setInterval(interval * 1000);

        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * 单次定位
     */
    public void onceLocation(Context context) {
        // Any earlier client is stopped and destroyed, then the field is replaced by a new
        // one-shot client.
        if (mLocationClient != null) {
            mLocationClient.stopAssistantLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 可选，是否必现地址
        mLocationOption.setNeedAddress(true);

        // 可选，是否单次定位
        mLocationOption.setOnceLocation(true);

        // 可选，设置是否使用wifi扫描
        mLocationOption.setWifiActiveScan(true);

        // 可选，设置是否允许模拟
        mLocationOption.setMockEnable(true);

        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Only pauses updates and keeps both fields, so reStartLocation and setLocationInterval
        // can reuse them.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * 重新开始定位
     */
    public void reStartLocation(int locationInterval) {
        // With a live client, updates pause, the interval is recomputed and reapplied, and then
        // updates restart. Without a client, a full high-accuracy setup runs with the application
        // singleton's context.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            setLocationInterval(locationInterval);
            mLocationClient.startLocation();
        } else {
            location(RoyalApplication.getInstance().getApplicationContext(), locationInterval);
        }
    }

    /**
     * 设置定位频率
     */
    public void setLocationInterval(int locationInterval) {
        if (mLocationClient != null && mLocationOption != null) {
            // Only the foreground constant is adjusted; any other interval is written exactly as
            // given.
            if (locationInterval == NavigationManager.LOCATION_INTERVAL_APP_FOREGROUND) {
                boolean isApplicationForeground = AppUtil.isApplicationForeground(RoyalApplication.getInstance().getApplicationContext());
                boolean isKeyguardRestricted = DeviceUtils.isKeyguardRestricted(RoyalApplication.getInstance().getApplicationContext());
                // In the background or under a keyguard restriction, the foreground interval drops
                // to the background one.
                if (!isApplicationForeground || isKeyguardRestricted) {
                    locationInterval = NavigationManager.LOCATION_INTERVAL_APP_BACKGROUND;
                }

                // Runs after the foreground test, so when the user bean's is_deliver value equals
                // "1", the deliver interval wins whether or not the app is in front.
                if (null != RoyalApplication.getInstance().getUserInfoBean() && null != RoyalApplication.getInstance().getUserInfoBean().getIs_deliver() &&
                        "1".equals(RoyalApplication.getInstance().getUserInfoBean().getIs_deliver())) {
                    locationInterval = NavigationManager.LOCATION_INIERVAL_DELIVER;
                }


                Logger.t(AMapLocClient.class.getSimpleName()).d("setLocationInterval: " +
                        "isApplicationForeground=" + isApplicationForeground + ", " +
                        "isKeyguardRestricted=" + isKeyguardRestricted + ", " +
                        "realInterval=" + locationInterval + "s");

            }
            // Computed in int arithmetic, so inputs above 2147483 seconds overflow.
            mLocationOption.setInterval(locationInterval * 1000);
            mLocationClient.setLocationOption(mLocationOption);
        }
    }

    /**
     * 销毁定位Location
     */
    public void destroyLocation() {
        // Clearing both fields makes stopLocation and setLocationInterval no-ops and makes
        // reStartLocation build a new client.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }
}
