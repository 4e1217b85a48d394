/*
 * Resolves an AMap location fix into the province, city and area IDs that the app keeps on
 * ConsumerApplication's latest-location bean and on RoyalApplication.
 * alignmentProvinceIdAndCityIDAndAreaId first looks up the names in the local province/city
 * service. If any ID is still empty or "0", it falls back to the server's fuzzy area query, or to
 * an AMap reverse geocode when the fix has no province, and it reloads the local tables. Otherwise
 * it sets the display names, uploads the location and posts an EventBus update. ChangeArea fills
 * in missing city or district names before any lookup, and setCountry derives the display and
 * street names. Network work runs on new threads or RxJava io threads, and all of it writes the
 * same static bean.
 */
package com.normelin.royal.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.task.LoadInitDataTask;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.areas.SelectCityInfo;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.RoyalHomeGlobalSharedPrefer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Every method is static, and results are written into shared application state rather than
 * returned.
 */
public class LocationCheck {

    /**
     * @param context
     * @param amapLocation 高德的定位回调
     */
    public static void alignmentProvinceIdAndCityIDAndAreaId(final Context context, AMapLocation amapLocation) {
        // Any exception from the lookups or the fallbacks is caught and printed here, so a failed
        // alignment leaves whatever IDs were already stored.
        try {
            ProviceCityServiceImpl service = new ProviceCityServiceImpl();
            // The city name is turned into an ID, which then serves as the parent when the
            // district name is resolved on the next line.
            String districtId = service.getCityId(amapLocation.getCity());
            // 通过区域名称和区域父ID 获取市县ID 并保存为当前经纬度的市县ID
            String[] ids = service.getProvinceIAndCityIdAndAreaId(amapLocation.getDistrict(), districtId);
            // Fewer than three IDs means the local lookup gave no full answer, so the bean keeps
            // its previous IDs, and the check below judges those.
            if (ids.length >= 3) {
                // The bean and RoyalApplication receive the same three IDs, in province, city,
                // area order.
                ConsumerApplication.getLatelyLocationInfoBean().mProvinceId = ids[0];
                ConsumerApplication.getLatelyLocationInfoBean().mCityId = ids[1];
                ConsumerApplication.getLatelyLocationInfoBean().mAreaId = ids[2];
                RoyalApplication.getInstance().setProvinceId(ids[0]);
                RoyalApplication.getInstance().setCityId(ids[1]);
                RoyalApplication.getInstance().setAreaId(ids[2]);
            }
            // An empty or "0" value for any one of the three IDs counts as unresolved and sends
            // control to the remote fallbacks instead of the normal update path.
            if (TextUtils.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mCityId)
                    || TextUtils.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId)
                    || TextUtils.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mAreaId)

                    || "0".equals(ConsumerApplication.getLatelyLocationInfoBean().mCityId)
                    || "0".equals(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId)
                    || "0".equals(ConsumerApplication.getLatelyLocationInfoBean().mAreaId)
                    ) {
                // With a province name in the fix, the server query key is "province-city-area"
                // built from the filled-in names. For example, province P, an empty city, district
                // X and street Y give "P-X-Y".
                if (amapLocation != null && !TextUtils.isEmpty(amapLocation.getProvince())) {
                    /*  获取区域ID接口  */
                    ChangeArea changeArea = new ChangeArea(amapLocation.getCity(), amapLocation.getDistrict(), amapLocation.getStreet()).invoke();
                    getProvinceAndCityAndArea(amapLocation.getProvince() + "-" + changeArea.getCity() + "-" + changeArea.getArea(), amapLocation.getAddress());
                    setCountry(changeArea.getCity(), changeArea.getArea(), amapLocation.getStreet());
                } else {
                    // Without a province name, an AMap reverse geocode of the fix's coordinates
                    // supplies the names instead, and its callback runs the same server query.
                    geoCode(context, new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()));
                }
                // The local tables are reloaded in both fallback cases, and once loaded,
                // mLocationName is looked up again under the city ID current at that moment.
                LoadProvinceCity();
            } else {

                // The IDs are complete here, so only the names are filled in and set, the location
                // uploaded and listeners notified before the hot-sale list is seeded.
                ChangeArea changeArea = new ChangeArea(amapLocation.getCity(), amapLocation.getDistrict(), amapLocation.getStreet()).invoke();

                setCountry(changeArea.getCity(), changeArea.getArea(), amapLocation.getStreet());
                uploadLocation(amapLocation.getAddress());
                // The same tag is also posted from the server-reply path, so subscribers hear of
                // new IDs from either route.
                EventBus.getDefault().post("", "tag_location_update_provid_cityid_areaid");
                initHotSaleLoaction(amapLocation.getDistrict());
                // These keys store the coordinates of the last fix whose IDs resolved locally; the
                // fallback path in this class never writes them.
                RoyalHomeGlobalSharedPrefer.getInstance().setString("last_correct_latitude", String.valueOf(amapLocation.getLatitude()));
                RoyalHomeGlobalSharedPrefer.getInstance().setString("last_correct_longtitude", String.valueOf(amapLocation.getLongitude()));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds the selected-city list with the current IDs only while it is empty, so once it holds
     * any entry, later calls add nothing and replace nothing.
     */
    private static void initHotSaleLoaction(String district) {
        if (ConsumerApplication.selectCityList.size() == 0) {
            SelectCityInfo selectCityInfo = new SelectCityInfo();
            selectCityInfo.provid = ConsumerApplication.getLatelyLocationInfoBean().mProvinceId;
            selectCityInfo.cityid = ConsumerApplication.getLatelyLocationInfoBean().mCityId;
            selectCityInfo.areaid = ConsumerApplication.getLatelyLocationInfoBean().mAreaId;
            // From the server path this is the reply's area name, which may be empty.
            selectCityInfo.selectName = district;
            ConsumerApplication.selectCityList.add(selectCityInfo);
        }
    }

    /**
     * Derives the display name and street name from the filled-in city, district and street.
     */
    private static void setCountry(String city, String district, String street) {
        // Lookup failures are dropped by the empty catch, which leaves whichever names were set
        // before the failure.
        try {
            // Later non-empty names win: city first, then district. With both set, mLocationName
            // ends as the district, and with both empty it keeps its old value.
            if (!TextUtils.isEmpty(city)) {
                ConsumerApplication.getLatelyLocationInfoBean().mLocationName = city;
            }

            if (!TextUtils.isEmpty(district)) {
                ConsumerApplication.getLatelyLocationInfoBean().mLocationName = district;
            }

            // By default the street name equals the display name, and the checks below may replace
            // it.
            ConsumerApplication.getLatelyLocationInfoBean().mStreetName = ConsumerApplication.getLatelyLocationInfoBean().mLocationName;
            if (!TextUtils.isEmpty(street) && (street.contains("乡") || street.contains("镇"))) {
                ConsumerApplication.getLatelyLocationInfoBean().mStreetName = street;
            }

            ProviceCityServiceImpl _ProviceCityServiceImpl = new ProviceCityServiceImpl();
            // Example: city A, district B, street "C镇". The display name becomes B, and the street
            // name stays "C镇" unless findFromTown matches it, in which case it reverts to B.
            if (!TextUtils.isEmpty(street) && (street.contains("乡") || street.contains("镇"))) {
                boolean t = _ProviceCityServiceImpl.findFromTown(street);
                if (t) {
                    ConsumerApplication.getLatelyLocationInfoBean().mStreetName = ConsumerApplication.getLatelyLocationInfoBean().mLocationName;
                }

            } else {
                // Streets without 乡 or 镇, including empty ones, go to findFromUpTown, and only a
                // true result makes the street the street name.
                boolean t = _ProviceCityServiceImpl.findFromUpTown(street);
                if (t) {
                    ConsumerApplication.getLatelyLocationInfoBean().mStreetName = street;
                }
            }
        } catch (Exception e1) {
        }
    }

    /**
     * Reloads the local province/city data through LoadInitDataTask, and when it finishes,
     * re-resolves mLocationName on an io thread.
     */
    private static void LoadProvinceCity() {
        LoadInitDataTask mLoadInitDataTask = new LoadInitDataTask();
        // The listener is set before the task executes, so it is in place when loading finishes.
        mLoadInitDataTask.setLoadCityInfoFinishListener(new LoadInitDataTask.LoadCityInfoFinishListener() {
            @Override
            public void loadInfoFinishCallBack() {
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        ProviceCityServiceImpl service = new ProviceCityServiceImpl();
                        // The parent is whatever city ID is current when loading ends, which may
                        // be the server's value if that reply arrived first.
                        String districtId = ConsumerApplication.getLatelyLocationInfoBean().mCityId;
                        String[] ids = service.getProvinceIAndCityIdAndAreaId(ConsumerApplication.getLatelyLocationInfoBean().mLocationName, districtId);
                        if (ids.length >= 3) {
                            // Each ID is overwritten only when the local result is non-empty and
                            // not "0", so a partial local match cannot erase IDs the server
                            // supplied.
                            if (!TextUtils.isEmpty(ids[0]) && !"0".equals(ids[0])) {
                                ConsumerApplication.getLatelyLocationInfoBean().mProvinceId = ids[0];
                                RoyalApplication.getInstance().setProvinceId(ids[0]);
                            }
                            if (!TextUtils.isEmpty(ids[1]) && !"0".equals(ids[1])) {
                                ConsumerApplication.getLatelyLocationInfoBean().mCityId = ids[1];
                                RoyalApplication.getInstance().setCityId(ids[1]);
                            }
                            if (!TextUtils.isEmpty(ids[2]) && !"0".equals(ids[2])) {
                                ConsumerApplication.getLatelyLocationInfoBean().mAreaId = ids[2];
                                RoyalApplication.getInstance().setAreaId(ids[2]);
                            }
                        }
                        // The emitted text goes to a consumer on the main thread that does nothing
                        // with it.
                        emitter.onNext("--get local provinceid cityid areaid success--");
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String value) throws Exception {

                            }
                        });
            }
        });
        mLoadInitDataTask.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
    }


    /**
     * Runs the server fuzzy query on a new thread, with address in "province-city-area" form
     * appended to the URL as is. Empty fields in the reply leave the stored IDs unchanged. A
     * missing key makes getString throw, which skips everything after it, including the
     * notification and the upload.
     */
    private static void getProvinceAndCityAndArea(final String address, final String address_detail) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    String str = OkHttpClientManager.getAsString(UrlContainer.getBaseHost().getServerUrl() + "oneCity.php?action=fuzzy_query_area&area=" + address + "&ver=" + Constants_Register.VersionCode + "&dvt=2&version=2");

                    JSONObject jsonObject = new JSONObject(str);

                    String provid = jsonObject.getString("provid");
                    String cityid = jsonObject.getString("cityid");
                    String areaid = jsonObject.getString("areaid");
                    String area = jsonObject.getString("area");
                    if (!TextUtils.isEmpty(provid)) {
                        ConsumerApplication.getLatelyLocationInfoBean().mProvinceId = provid;
                        RoyalApplication.getInstance().setProvinceId(provid);
                    }
                    if (!TextUtils.isEmpty(cityid)) {
                        ConsumerApplication.getLatelyLocationInfoBean().mCityId = cityid;
                        RoyalApplication.getInstance().setCityId(cityid);
                    }
                    if (!TextUtils.isEmpty(areaid)) {
                        ConsumerApplication.getLatelyLocationInfoBean().mAreaId = areaid;
                        RoyalApplication.getInstance().setAreaId(areaid);
                    }
                    if (!TextUtils.isEmpty(area)) {
                        // The server's area name is cached in mWhiteAreaMap under the current
                        // display name, which callers in this class set through setCountry just
                        // before starting this thread.
                        ConsumerApplication.mWhiteAreaMap.put(ConsumerApplication.getLatelyLocationInfoBean().mLocationName, area);
                    }

                    // If the list is still empty, the reply's area name becomes the hot-sale entry
                    // name. Listeners are then notified, and the location is uploaded.
                    initHotSaleLoaction(area);
                    EventBus.getDefault().post("", "tag_location_update_provid_cityid_areaid");
                    uploadLocation(address_detail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same query, but it only refreshes mWhiteAreaMap and never touches the IDs. The callback runs
     * on the worker thread after the map write, and it is skipped when the request or the parsing
     * throws.
     */
    public static void getProvinceAndCityAndArea(final String address, final OnProvinceUpgrade onProvinceUpgrade) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String str = OkHttpClientManager.getAsString(UrlContainer.getBaseHost().getServerUrl() + "oneCity.php?action=fuzzy_query_area&area=" + address + "&ver=" + Constants_Register.VersionCode + "&dvt=2&version=2");
                    JSONObject jsonObject = new JSONObject(str);
                    String area = jsonObject.getString("area");
                    if (!TextUtils.isEmpty(area)) {
                        ConsumerApplication.mWhiteAreaMap.put(ConsumerApplication.getLatelyLocationInfoBean().mLocationName, area);
                    }
                    if (onProvinceUpgrade != null) {
                        onProvinceUpgrade.onProvinceChange();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Posts the bean's coordinates and whichever IDs are non-empty; the coordinates come from the
     * bean, not from the fix given to the alignment.
     */
    private static void uploadLocation(String address_detail) {

        Map<String, String> map = new HashMap<String, String>();

        map.put("longitude", String.valueOf(ConsumerApplication.getLatelyLocationInfoBean().mLongitude)); // 经度
        map.put("latitude", String.valueOf(ConsumerApplication.getLatelyLocationInfoBean().mLatitude)); // 纬度
        if (!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId)) {
            map.put("provid", ConsumerApplication.getLatelyLocationInfoBean().mProvinceId); // 省份
        }

        if (!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mCityId))
            map.put("cityid", ConsumerApplication.getLatelyLocationInfoBean().mCityId); // 城市

        if (!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mAreaId))
            map.put("areaid", ConsumerApplication.getLatelyLocationInfoBean().mAreaId);  // 镇区（乡镇）

        map.put("ver", (Constants_Register.VersionCode + ""));
        map.put("dvt", "2");

        // Nothing is sent when no user ID is available, and both the response and any error are
        // ignored.
        if (!AppTools.isEmptyString(ConsumerApplication.getUserId_2())) {
            map.put("user_id", ConsumerApplication.getUserId_2());
            // generateKey receives the map only after every field, user_id included, has been put
            // in it.
            Util.generateKey(map);
            OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Index/setLocation", new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onResponse(String response) {
                }

                @Override
                public void onError(Request request, Exception e) {
                }
            }, map);
        }

    }

    /**
     * Asks AMap asynchronously for the address at the point, with 200.0 as the query radius, and
     * the listener is registered before the request starts.
     */
    public static void geoCode(final Context context, LatLonPoint latLonPoint) {
        final GeocodeSearch mGeocodeSearch = new GeocodeSearch(context.getApplicationContext());
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200.0F, GeocodeSearch.AMAP);
        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
                // Only result code 1000 is handled; any other code leaves all state unchanged and
                // starts no server query.
                if (resultCode == 1000) {
                    String provice = regeocodeResult.getRegeocodeAddress().getProvince();
                    String city = regeocodeResult.getRegeocodeAddress().getCity();
                    String district = regeocodeResult.getRegeocodeAddress().getDistrict();
                    String stree = regeocodeResult.getRegeocodeAddress().getTownship();
                    /*当city为空，district有值，则city为district的值**/
                    ChangeArea changeArea = new ChangeArea(city, district, stree).invoke();
                    city = changeArea.getCity();
                    district = changeArea.getArea();

                    try {
                        setCountry(city, district, stree);
                        // setCountry runs first so that mLocationName is already set when the
                        // server reply is cached under it, and the formatted address is passed
                        // along for the upload.
                        getProvinceAndCityAndArea(provice + "-" + city + "-" + district, regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

            }
        });
        mGeocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * 当city为空，district有值，则city为district的值**/
    private static class ChangeArea {
        private String city;
        private String area;
        private String township;

        public ChangeArea(String city, String area, String stree) {
            this.city = city;
            this.area = area;
            this.township = stree;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        /**
         * Fills gaps by shifting names up one level. An empty city takes the district, and the
         * district then takes the township; with no district either, the city takes the township.
         * A present city with an empty district takes the township as the district. Examples:
         * (null, B, T) gives B, T; (null, null, T) gives T, null; (A, null, T) gives A, T. It
         * returns itself so it can be chained.
         */
        public ChangeArea invoke() {
            if (TextUtils.isEmpty(city)) {
                if (!TextUtils.isEmpty(area)) {
                    city = area;

                    if (!TextUtils.isEmpty(township)) {
                        area = township;
                    }
                } else {
                    if (!TextUtils.isEmpty(township)) {
                        city = township;
                    }
                }
            } else {//有城市
                if (TextUtils.isEmpty(area)) {//但是区域为空
                    if (!TextUtils.isEmpty(township)) {
                        area = township;
                    }
                }
            }
            return this;
        }
    }

    /**
     * Callback for the public query overload, run on its worker thread after a reply parses.
     */
    public interface OnProvinceUpgrade {
        void onProvinceChange();
    }
}
