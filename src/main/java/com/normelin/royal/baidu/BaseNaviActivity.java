/*
 * Base Activity for navigation pages. It forwards resume, pause, save-state and destroy to an
 * optional AMapNaviView, and starts route calculation on the first onResume where both endpoints
 * are set. calculateDriveRoute puts the endpoints into sList and eList, logs them and then reports
 * failure synchronously through onCalculateRouteFailure, which subclasses may override. Cancelling
 * navigation finishes the activity.
 */
package com.normelin.royal.baidu;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页基类: 管理 AMapNaviView 的生命周期; 子类在 onCreate 中设置 mAMapNaviView、起点 mStartLatlng 和终点 mEndLatlng,
 * 页面显示后开始驾车路线规划, 失败时回调 onCalculateRouteFailure
 */
public class BaseNaviActivity extends Activity implements AMapNaviViewListener {

    /** 路线规划失败: 本机没有可用的导航引擎 */
    public static final int ERROR_NO_NAVI_ENGINE = -1;

    protected AMapNaviView mAMapNaviView;
    protected NaviLatLng mStartLatlng;
    protected NaviLatLng mEndLatlng;
    protected final List<NaviLatLng> sList = new ArrayList<NaviLatLng>();
    protected final List<NaviLatLng> eList = new ArrayList<NaviLatLng>();
    /**
     * Set on the first qualifying onResume, so returning to the page later does not calculate the
     * route again.
     */
    private boolean routeRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAMapNaviView != null) {
            mAMapNaviView.onResume();
        }
        // Both endpoints must be non-null at this point. If a subclass sets them after the first
        // onResume, the next onResume starts the calculation.
        if (!routeRequested && mStartLatlng != null && mEndLatlng != null) {
            routeRequested = true;
            calculateDriveRoute();
        }
    }

    /** 驾车路线规划: 起点到终点 */
    protected void calculateDriveRoute() {
        // The lists are cleared first, so each call leaves exactly one start point and one end
        // point in them.
        sList.clear();
        eList.clear();
        sList.add(mStartLatlng);
        eList.add(mEndLatlng);
        // Both endpoints are dereferenced here, so neither may be null when a subclass calls this
        // method directly. Right after this log, failure is reported on the calling thread with
        // ERROR_NO_NAVI_ENGINE.
        Logger.d("calculateDriveRoute from " + mStartLatlng.getLatitude() + "," + mStartLatlng.getLongitude()
                + " to " + mEndLatlng.getLatitude() + "," + mEndLatlng.getLongitude());
        // The build carries only a stand-in for the navigation view, with no route engine behind it.
        onCalculateRouteFailure(ERROR_NO_NAVI_ENGINE);
    }

    /** 路线规划失败 */
    public void onCalculateRouteFailure(int errorCode) {
        Logger.e("onCalculateRouteFailure errorCode=" + errorCode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAMapNaviView != null) {
            mAMapNaviView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAMapNaviView != null) {
            mAMapNaviView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAMapNaviView != null) {
            mAMapNaviView.onDestroy();
        }
    }

    @Override
    public void onNaviCancel() {
        // Cancelling navigation closes the page.
        finish();
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }
}
