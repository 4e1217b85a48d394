/*
 * Runs AMap location updates through one AMapLocClient and turns each fix into app-wide location
 * state. On success the listener fills a MapLocationInfoBean and looks up province, city and area
 * ids in the local area database by city and district name. It then stores the bean in
 * ConsumerApplication, seeds the selected city list if that list is empty, posts an EventBus
 * event, sends a GPS_UPDATE broadcast and aligns the registration ids. On failure it posts
 * tag_location_fail and restarts location. The first three failures in a row use a short interval;
 * after that it uses the foreground interval. startOpenLocation first tears down any earlier
 * client, and destroy stops and releases it.
 */
package com.normelin.models.managers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.normelin.models.storages.dbs.AreaDBUtil;
import com.normelin.royal.chat.news.ChatService;
import com.normelin.royal.map.AMapLocClient;
import com.normelin.royal.util.LocationCheck;
import com.solveren.bean.location.MapLocationInfoBean;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.areas.AreaItem;
import com.alrevex.bean.areas.SelectCityInfo;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.EventBus;

public class NavigationManager {

    /**
     * 3 * 60 is 180 and 10 * 60 is 600. These fields are public and not final, so other code can
     * change them at run time.
     */
    public static int LOCATION_INTERVAL_APP_FOREGROUND = 3 * 60;//前台service获取定位的间隔时间
    public static int LOCATION_INTERVAL_APP_BACKGROUND = 10 * 60;//后台service获取定位的间隔时间
    public static int LOCATION_INIERVAL_DELIVER = 60;//配送过程中，前台service获取定位的间隔时间
    public static int LOCATION_INTERVAL_AFTER_FAIL = 10;//定位失败后，定位的间隔时间

    /**
     * Counts failed fixes since the last success; each successful fix resets it to 0.
     */
    private int retryTimes = 0;
    private AMapLocClient aMapClient;
    private Context context;

    public NavigationManager(Context context) {
        this.context = context;
    }

    /**
     * 打开定位
     *
     * @param autoLocationInterval 自动定位间隔时间
     */
    public void startOpenLocation(int autoLocationInterval) {
        // Tearing down the earlier client first keeps only one client and listener active.
        // Otherwise the reference would be overwritten while the old client kept running.
        destroy();
        aMapClient = new AMapLocClient();
        aMapClient.location(context, autoLocationInterval);
        aMapClient.getmLocationClient().setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                if (loc != null) {
                    if (loc.getErrorCode() == 0) { // 定位成功
                        MapLocationInfoBean mapLocationInfoBean = new MapLocationInfoBean();
                        // The location name and street name both take the district, and both stay
                        // unset when the district is empty.
                        if (!TextUtils.isEmpty(loc.getDistrict())) {
                            mapLocationInfoBean.mLocationName = loc.getDistrict();
                            mapLocationInfoBean.mStreetName = loc.getDistrict();
                        }
                        mapLocationInfoBean.mAddress = loc.getAddress();

                        //经度 纬度
                        mapLocationInfoBean.mLatitude = loc.getLatitude();
                        mapLocationInfoBean.mLongitude = loc.getLongitude();

                        // The ids are filled only when the district resolves to an area with a
                        // non-empty province id inside the resolved city. Otherwise the bean is
                        // not stored, but the events below still fire.
                        String cityId = AreaDBUtil.getCityId(loc.getCity());

                        AreaItem area = AreaDBUtil.getAreaByNameAndCityId(loc.getDistrict(), cityId);

                        if (area != null && !StringUtil.isEmpty(area.provinceId)) {
                            mapLocationInfoBean.mProvinceId = area.provinceId;
                            mapLocationInfoBean.mCityId = area.cityId;
                            mapLocationInfoBean.mAreaId = area.areaId;

                            mapLocationInfoBean.mCityName = loc.getCity();
                            mapLocationInfoBean.mProvinceName = loc.getProvince();
                            mapLocationInfoBean.mAreaName = loc.getDistrict();

                            ConsumerApplication.setLatelyLocationInfoBean(mapLocationInfoBean);

                            // Only a fix that finds the list empty seeds it; once the list holds
                            // any entry, it is left alone.
                            if (ConsumerApplication.selectCityList.size() == 0) {
                                SelectCityInfo mSelectCityInfo = new SelectCityInfo();

                                mSelectCityInfo.provid = area.provinceId;
                                mSelectCityInfo.cityid = area.cityId;
                                mSelectCityInfo.areaid = area.areaId;
                                mSelectCityInfo.selectName = loc.getDistrict();

                                ConsumerApplication.selectCityList.add(mSelectCityInfo);
                            }
                        }

                        // The payload is city and district joined by a comma, for example
                        // "CityA,DistrictB"; a null part appears as "null".
                        EventBus.getDefault().post(loc.getCity() + "," + loc.getDistrict(), "tag_location_changes");

                        Intent intent = new Intent("com.normelin.royal_home.GPS_UPDATE");
                        context.sendBroadcast(intent);

                        //关于注册API调用的城市匹配问题
                        LocationCheck.alignmentProvinceIdAndCityIDAndAreaId(context, loc);

                        // A success resets the failure count and puts the client back on the
                        // foreground interval, for example after three short retries.
                        retryTimes = 0;
                        if (aMapClient != null) {
                            aMapClient.setLocationInterval(LOCATION_INTERVAL_APP_FOREGROUND);
                        }
                    } else {//定位失败的情况
                        if (aMapClient != null) {
                            // Posted on every failed fix, including each retry.
                            EventBus.getDefault().post("", "tag_location_fail");

                            //定位失败时，先按较短间隔重试
                            if (retryTimes < 3) {
                                // With retryTimes at 0, 1 and 2, this branch counts up to 3 and
                                // restarts on the 10 interval. The fourth and later failures in a
                                // row use the 180 foreground interval until a success resets the
                                // count.
                                retryTimes++;
                                aMapClient.reStartLocation(LOCATION_INTERVAL_AFTER_FAIL);
                            } else {//失败超过3次后，改用前台间隔定位
                                aMapClient.reStartLocation(LOCATION_INTERVAL_APP_FOREGROUND);
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Does nothing when no client exists, so it can be called more than once.
     */
    public void destroy() {
        if (aMapClient != null) {
            aMapClient.stopLocation();
            aMapClient.destroyLocation();
            aMapClient = null;
        }
    }

    /**
     * Asks ChatService for a location by starting it with the REQUEST_LOCATION action. A null
     * context does nothing, and any exception from starting the service is printed and swallowed.
     */
    public static void requestLocation(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(context, ChatService.class);
            mIntent.setAction("com.royal.action.REQUEST_LOCATION");
            ChatService.startService(context, mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
