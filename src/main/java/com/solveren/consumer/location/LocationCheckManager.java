/*
 * Turns an AMap location fix into province, city and area ids plus display names, reports the
 * result to one listener, and uploads it when a user is logged in. checkLocationInfo fills the
 * shared mInfoBean and tries the local id database. When ids are missing it asks the server using
 * a "province-city-area" string, reverse-geocoding first if the fix has no province.
 * setLocationName and ChangeArea normalise the names before that server lookup, and every path
 * ends in uploadLocation. Calls share mInfoBean, mInfoListener and provinceCityAreaId, so each
 * call overwrites what the previous one left there.
 */
package com.solveren.consumer.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.solveren.api.location.LocationManagerApi;
import com.solveren.bean.location.MapLocationInfoBean;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.utils.StringUtils;
import com.alrevex.core.storages.sharedprefer.SettingSharedPrefer;
import com.alrevex.core.storages.sharedprefer.StoreRegisterIdSharedPrefer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高德定位统一校验类包括一系列网络请求
 *
 */

public class LocationCheckManager {

    /**
     * Created eagerly when the class loads and returned by getInstance; the public constructor can
     * still make separate instances with their own state.
     */
    private static volatile LocationCheckManager instance = new LocationCheckManager();

    public LocationCheckManager() {

    }

    public static LocationCheckManager getInstance() {
        return instance;
    }

    /**
     * Marker value emitted when the database lookup ends; the subscriber reads the shared fields
     * rather than this value.
     */
    private final String FINISH = "finish";

    /**
     * Reused for every call and handed to the listener by reference; MapLocationManager clones it
     * before keeping it.
     */
    private MapLocationInfoBean mInfoBean = new MapLocationInfoBean();

    /**
     * Written on the io thread and read on the main thread after the emission. The expected order
     * is province, city, area, and null means the lookup threw.
     */
    private String[] provinceCityAreaId;

    /**
     * Only the listener from the latest checkLocationInfo call is notified.
     */
    private OnLocationInfoListener mInfoListener;

    /**
     * Copies the fix into mInfoBean, then looks up ids in the local database on an io thread. On
     * the main thread it either uploads at once or first asks the server for the ids. The ids are
     * cleared here, so no id of an earlier call's place is kept for this fix. Every path ends in
     * uploadLocation, which is what calls the listener.
     */
    public void checkLocationInfo(final AMapLocation location, OnLocationInfoListener infoListener) {
        mInfoListener = infoListener;
        mInfoBean.mAddress = location.getAddress();
        mInfoBean.mLatitude = location.getLatitude();
        mInfoBean.mLongitude = location.getLongitude();
        mInfoBean.mProvinceName = location.getProvince();
        mInfoBean.mCityName = location.getCity();
        mInfoBean.mAreaName = location.getDistrict();
        mInfoBean.mStreetName = location.getStreet();
        mInfoBean.mCityCode = location.getCityCode();
        mInfoBean.mAreaCode = location.getAdCode();
        // Clearing the ids makes the main-thread check treat this fix as unresolved unless the
        // database fills them.
        mInfoBean.mProvinceId = "";
        mInfoBean.mCityId = "";
        mInfoBean.mAreaId = "";

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> subscriber) throws Exception {

                try {
                    // 从本地省市区数据库中查询ID
                    String cityid = null;
                    ProviceCityServiceImpl pcs = new ProviceCityServiceImpl();
                    // The city id from the name lookup is passed on to narrow the district search.
                    cityid = pcs.getCityId(location.getCity());
                    provinceCityAreaId = pcs.getProvinceIAndCityIdAndAreaId(location.getDistrict(), cityid);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure leaves the ids empty, which sends the flow to the server lookup.
                    provinceCityAreaId = null;
                }
                // Emitted even after a failure, so the main-thread step always runs.
                subscriber.onNext(FINISH);
                subscriber.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {

                        // An array shorter than three leaves all three ids empty, which also leads
                        // to the server lookup.
                        if (provinceCityAreaId != null && provinceCityAreaId.length >= 3) {
                            mInfoBean.mProvinceId = provinceCityAreaId[0];
                            mInfoBean.mCityId = provinceCityAreaId[1];
                            mInfoBean.mAreaId = provinceCityAreaId[2];

                        }

                        // An id of "0" counts as unresolved, the same as an empty one.
                        if (StringUtils.isEmpty(mInfoBean.mCityId) || StringUtils.isEmpty(mInfoBean.mProvinceId) || StringUtils.isEmpty(mInfoBean.mAreaId)
                                || "0".equals(mInfoBean.mCityId) || "0".equals(mInfoBean.mProvinceId) || "0".equals(mInfoBean.mAreaId)) {

                            // 获取城市Id
                            if (!StringUtils.isTrimEmpty(location.getProvince())) {
                                // 城市地址转换; 市<=>区、镇<=>街道
                                ChangeArea changeArea = new ChangeArea(location.getCity(), location.getDistrict(), location.getStreet()).invoke();
                                // 重置定位的城市名称
                                setLocationName(changeArea.getCity(), changeArea.getArea(), location.getStreet());
                                // 返回城市ID
                                String address = location.getProvince() + "-" + changeArea.getCity() + "-" + changeArea.getArea();
                                // For example, province P, converted city C and area A give
                                // "P-C-A". setLocationName runs first because the response handler
                                // stores the area under mLocationName.
                                getProvinceAndCityAndArea(address, "" + location.getLongitude(), "" + location.getLatitude());

                            } else {
                                // Without a province name the address text cannot be built here,
                                // so the coordinates are reverse-geocoded and geoCode builds it.
                                LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                                geoCode(latLonPoint);
                            }
                            // Runs alongside the id request whenever the database missed,
                            // refreshing the local province-city-area data for later fixes.
                            loadCityInfo();

                        } else {
                            // 城市地址转换
                            ChangeArea changeArea = new ChangeArea(location.getCity(), location.getDistrict(), location.getStreet()).invoke();
                            // 重置定位的城市名称
                            setLocationName(changeArea.getCity(), changeArea.getArea(), location.getStreet());
                            // 上传服务器
                            uploadLocation(location.getLongitude() + "", location.getLatitude() + "", mInfoBean.mProvinceId, mInfoBean.mCityId, mInfoBean.mAreaId);
                        }
                    }
                });
    }

    /**
     * Fetches province-city-area data changed since the stored update time and writes it into the
     * local database on an io thread.
     */
    private void loadCityInfo() {
        //在本地或服务器上获取省市区数据
        String updateTime = StoreRegisterIdSharedPrefer.getInstance().getString(
                "key_province_city_area_update_time", "0");
        // A blank stored time falls back to "0", the same as no stored value.
        if (StringUtils.isTrimEmpty(updateTime)) {
            updateTime = "0";
        }
        LocationManagerApi.loadCityInfo(updateTime, new AbsCallback<String>() {
            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                // A missing response or body becomes an empty string, which onSuccess ignores.
                if (response == null || response.body() == null) {
                    return "";
                } else {
                    return response.body().string();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {

                final String result = response.body();
                if (StringUtils.isTrimEmpty(result)) {
                    return;
                }
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        try {
                            Logger.d("-----初始化省市区数据-----");

                            // "initdone" is set only when loadProvince returns without a
                            // JSONException; after a JSON failure the flag stays as it was.
                            new ProviceCityServiceImpl().loadProvince(result);
                            SettingSharedPrefer.getInstance().setBoolean("initdone",
                                    true);

                        } catch (JSONException e2) {
                            Logger.e("--LoadInitDataTask json解析失败--");
                        }
                        e.onNext("--LoadInitDataTask into db is ok--");
                        // The emitted message and the empty consumer only complete the chain;
                        // nothing waits on them.
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String initDBResult) throws Exception {

                            }
                        });
            }
        });

    }

    //变成数字格式
    private void getProvinceAndCityAndArea(String address, final String longitude, final String latitude) {
        // Asks the server to map the address text to ids, and ends in uploadLocation on both
        // success and error.
        LocationManagerApi.loadProvinceCityAreaId(address, new AbsCallback<String>() {

            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                if (response == null || response.body() == null) {
                    return "";
                } else {
                    return response.body().string();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {

                String provinceId = "";
                String cityId = "";
                String areaId = "";
                String area = "";
                String data = response.body();

                if (!StringUtils.isTrimEmpty(data)) {
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        // getString throws on the first absent key, so fields read before it keep
                        // their parsed values and later ones stay empty. For example, without
                        // "areaid", provinceId and cityId are set but areaId and area are not.
                        provinceId = jsonObj.getString("provid");
                        cityId = jsonObj.getString("cityid");
                        areaId = jsonObj.getString("areaid");
                        area = jsonObj.getString("area");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only non-empty server values overwrite the bean, so ids found earlier
                    // survive a partial reply.
                    if (!StringUtils.isEmpty(provinceId)) {
                        mInfoBean.mProvinceId = provinceId;
                    }
                    if (!StringUtils.isEmpty(cityId)) {
                        mInfoBean.mCityId = cityId;
                        // The city id is also pushed to the application object for use outside
                        // this bean.
                        RoyalApplication.getInstance().setCityId(cityId);
                    }
                    if (!StringUtils.isEmpty(areaId)) {
                        mInfoBean.mAreaId = areaId;
                    }
                    // 保存定位名称对应的区域信息
                    if (!StringUtils.isEmpty(area)) {
                        // Keyed by the name setLocationName chose, so that call must happen before
                        // this request.
                        ConsumerApplication.mWhiteAreaMap.put(mInfoBean.mLocationName, area);
                    }
                }
                // Runs even when the body is blank, uploading whatever ids the bean holds, which
                // may be empty.
                uploadLocation(longitude, latitude, mInfoBean.mProvinceId, mInfoBean.mCityId, mInfoBean.mAreaId);
            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a request error the listener is still notified, with whatever ids the bean
                // already holds.
                uploadLocation(longitude, latitude, mInfoBean.mProvinceId, mInfoBean.mCityId, mInfoBean.mAreaId);
            }
        });
    }

    /**
     * The listener is notified before the login check, so it fires even when no user id is set.
     * The server's reply is ignored.
     */
    private void uploadLocation(String longitude, String latitude, String provinceId, String cityId, String areaId) {

        if (mInfoListener != null) {
            mInfoListener.onLocationInfo(mInfoBean);
        }
        if (StringUtils.isEmpty(ConsumerApplication.getUserId_2())) {
            return;
        }
        // On every call path the id arguments come from mInfoBean, so they match what the listener
        // received.
        LocationManagerApi.uploadLocationInfo(ConsumerApplication.getUserId_2(), longitude, latitude, provinceId, cityId, areaId, new AbsCallback<String>() {
            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                if (response == null || response.body() == null) {
                    return "";
                } else {
                    return response.body().string();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }

    /**
     * Reverse-geocodes a point asynchronously, then continues like the province branch of
     * checkLocationInfo. It uses the township name where that branch uses the street.
     */
    public void geoCode(final LatLonPoint latLonPoint) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(ConsumerApplication.getInstance().getApplicationContext());
        // 200 is the search radius passed to AMap.
        final RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Only code 1000 is handled as a result; any other code skips the name lookup.
                if (i == 1000) {
                    String province = regeocodeResult.getRegeocodeAddress().getProvince();
                    String city = regeocodeResult.getRegeocodeAddress().getCity();
                    String district = regeocodeResult.getRegeocodeAddress().getDistrict();
                    String township = regeocodeResult.getRegeocodeAddress().getTownship();
                    // 城市地址转换
                    ChangeArea changeArea = new ChangeArea(city, district, township).invoke();
                    city = changeArea.getCity();
                    district = changeArea.getArea();

                    // 重置定位的城市名称
                    setLocationName(city, district, township);
                    // 返回城市ID
                    String address = province + "-" + city + "-" + district;
                    getProvinceAndCityAndArea(address, "" + latLonPoint.getLongitude(), "" + (latLonPoint.getLatitude()));
                } else {
                    // Uploads with whatever ids the bean holds, so the listener still gets exactly
                    // one callback on this path.
                    uploadLocation(latLonPoint.getLongitude() + "", latLonPoint.getLatitude() + "", mInfoBean.mProvinceId, mInfoBean.mCityId, mInfoBean.mAreaId);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    // 设置定位的城市名称
    private void setLocationName(String city, String district, String township) {
        // The district wins over the city when both are set. If both are empty, mLocationName
        // keeps the value from an earlier call.
        if (!StringUtils.isEmpty(city)) {
            mInfoBean.mLocationName = city;
        }

        // 地址名称(显示出某区)
        if (!StringUtils.isEmpty(district)) {
            mInfoBean.mLocationName = district;
        }

        // 街道名称默认为定位名称，乡镇名称优先
        mInfoBean.mStreetName = mInfoBean.mLocationName;
        // For example, location name C and township "T镇" give the street name "T镇" here.
        if (!StringUtils.isEmpty(township) && (township.contains("乡") || township.contains("镇"))) {
            mInfoBean.mStreetName = township;
        }

        // 根据本地数据库中的乡镇数据校正街道名称
        try {
            ProviceCityServiceImpl pcs = new ProviceCityServiceImpl();
            if (!StringUtils.isEmpty(township) && (township.contains("乡") || township.contains("镇"))) {
                // A township found in the local town data resets the street name to the location
                // name, so "T镇" becomes C again.
                if (pcs.findFromTown(township)) {
                    mInfoBean.mStreetName = mInfoBean.mLocationName;
                }
            } else {
                // For other names, including an empty one, a match in the upper-town data makes
                // the township the street name.
                if (pcs.findFromUpTown(township)) {
                    mInfoBean.mStreetName = township;
                }
            }
        } catch (Exception e) {
            // Database errors are swallowed, leaving the street name chosen above.
            e.printStackTrace();
        }
    }


    /**
     * 接收地址信息回调
     */
    public interface OnLocationInfoListener {
        /**
         * Called exactly once for each checkLocationInfo path, with the shared bean.
         */
        void onLocationInfo(MapLocationInfoBean infoBean);
    }

    // 市、县地址转换(高德地址转换)「没有区域地址时采用乡镇地址」
    private static class ChangeArea {
        /**
         * Holds the names being converted; invoke rewrites city and area in place, and the getters
         * read the results.
         */
        private String city;
        private String area;
        private String township;

        public ChangeArea(String city, String area, String township) {
            this.city = city;
            this.area = area;
            this.township = township;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        /**
         * Fills empty levels from the next lower one, and never changes the township itself. City
         * C, an empty area and township T give area T. An empty city, area A and township T give
         * city A and area T. An empty city and area with township T give city T.
         */
        public ChangeArea invoke() {
            // 城市地址转换
            if (StringUtils.isEmpty(city)) {
                // 没有市地址时采用区地址处理
                if (!StringUtils.isEmpty(area)) {
                    city = area;
                    if (!StringUtils.isEmpty(township)) {
                        area = township;
                    }
                }
                // 没有区地址时采用乡镇处理
                else if (!StringUtils.isEmpty(township)) {
                    city = township;
                }
            } else {
                if (StringUtils.isEmpty(area) && !StringUtils.isEmpty(township)) {
                    area = township;
                }
            }
            // Returns itself, so construction, conversion and the getters chain in one expression.
            return this;
        }
    }

}
