// Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNaviViewListener): the navigation view's buttons.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviCancel();

    boolean onNaviBackClick();
}
