/*
 * Loads store listings for a city-wide category page from two sources, the platform's
 * /Shop/City/citySearch POST endpoint and AMap POI search, and hands each batch to one
 * OnRequestDataListener. Each source keeps its own page number and has-more flag: refreshes reset
 * them, later loads advance them, and failed or empty loads step them back. requestData records
 * the first-level class id that poiItemChangeToStoreBean later reads when choosing default images,
 * so it should run before AMap results arrive. sortByDistanceStoreBeans merges batches into a
 * CityWideClassStoreArrayList and isNormalBean filters by distance; destroyView cancels requests
 * and makes late callbacks return early.
 */
package com.normelin.ui.activities.citywide;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.normelin.royal.bean.citywide.CityWideCitySearchResponse;
import com.normelin.royal.bean.citywide.CityWideClassStoreBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.tools.Constants;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamHelper;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 同城分类页面数据处理类，主要目标是将加载的高德地图数据和我联的数据进行整理拼接
 */
public class CityWideClassStoreListDataManager implements PoiSearch.OnPoiSearchListener {
    /**
     * 默认附近搜索的距离
     */
    private final int NEAR_DISTANCE = 5000;

    /**
     * Set to null by destroyView; every callback checks it first and drops results for a destroyed
     * page.
     */
    private Context mContext;
    private OnRequestDataListener mListener;
    /**
     * 我联需要的的当前页码
     */
    private int mCurrentPage = 1;
    /**
     * 高德需要的当前页码
     */
    private int mCurrentMapPage = 0;
    /**
     * 标记我联是否还有更多的数据
     */
    private boolean hasMoreWoLianData = true;
    /**
     * 标记高德是否还有更多的数据
     */
    private boolean hasMoreMapData = true;

    /**
     * First-level class id of the latest platform request; poiItemChangeToStoreBean passes it to
     * getAmapDataResource, and it stays null until requestData sends a request.
     */
    private String mFirstClassId;


    public CityWideClassStoreListDataManager(Context context, OnRequestDataListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * 开始请求数据
     *
     * @param firstClassId  一级分类
     * @param secondClassId 二级分类
     * @param thirdClassId  三级分类
     * @param longitude     经度
     * @param latitude      纬度
     * @param provid        省id
     * @param cityId        城市id
     * @param areaid        区域id
     * @param searchText    搜索框的文字
     * @param isRefresh     是否刷新
     */
    public void requestData(String firstClassId, String secondClassId, String thirdClassId, String longitude, String latitude, String provid, String cityId, String areaid, String searchText, boolean isRefresh) {
        // Refresh restarts at page 1; a later load moves to the next page only while the server
        // still had data, and sends nothing once it had none. E.g. pages 1 and 2 loaded, page 3
        // comes back empty: the page steps back to 2, the flag clears, and further non-refresh
        // calls do nothing.
        if (isRefresh) {
            mCurrentPage = 1;
            hasMoreWoLianData = true;
        } else if (hasMoreWoLianData) {
            mCurrentPage++;
        }
        if (hasMoreWoLianData) {
            this.mFirstClassId = firstClassId;
            String url = Constants.indexPhpUrl + "/Shop/City/citySearch";
            // The call is tagged with this manager, the same object destroyView hands to
            // ApiManager.cancel.
            CityWideClassStoreListDataManager.getCityWideCitySearch(url, firstClassId, secondClassId, thirdClassId, longitude, latitude, provid, cityId, areaid, searchText, mCurrentPage, new BaseMetaCallBack<CityWideCitySearchResponse>() {
                @Override
                public void onSuccess(CityWideCitySearchResponse response, int id) {
                    if (CityWideClassStoreListDataManager.this.mContext == null) {
                        return;
                    }
                    // A non-null store list decides the flag by its size; the listener's
                    // hasMoreData stays true while either source may still have pages.
                    if (response.body != null && response.body.store != null) {//如果店铺不为空
                        if (response.body.store.size() > 0) {//如果新增数据不为0
                            hasMoreWoLianData = true;
                        } else {
                            hasMoreWoLianData = false;//标记无更多数据
                            if (mCurrentPage > 1) {
                                mCurrentPage--;
                            }
                        }
                        if (mListener != null) {
                            mListener.onRequestSuccess(response.body.store, hasMoreMapData || hasMoreWoLianData);
                        }

                    } else {
                        // A null body or store list steps the page back but leaves
                        // hasMoreWoLianData set, so the next load requests the same page again;
                        // the listener still gets an empty batch.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                        if (mListener != null) {
                            mListener.onRequestSuccess(new ArrayList<CityWideClassStoreBean>(), hasMoreMapData || hasMoreWoLianData);
                        }
                    }
                }

                @Override
                public void onError(int code, @Nullable String message, int id) {
                    if (CityWideClassStoreListDataManager.this.mContext == null) {
                        return;
                    }
                    // The listener is told before the page steps back; the flag stays set, so the
                    // next load retries the failed page.
                    if (mListener != null) {
                        mListener.onRequestError(code, message);
                    }
                    if (mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                }
            }, CityWideClassStoreListDataManager.this);
        }

    }

    /**
     * 初始化搜索需要用的参数和当前页面
     * -通过searchType查找说所有的地址信息，区域内搜索，这里忽略定位的点，如果传进来的areaCode不为空
     * -通过latLng，areaCode和searchType实现查找自己点附近的地址信息，如果传进来的areaCode为空，就是用附近查找
     */
    public void requestGaoDeMapData(String keyword, String searchType, String areaCode, LatLng latLng, boolean isRefresh) {
        if (isRefresh) {
            // AMap pages count from 0 here, unlike the platform's 1-based pages.
            mCurrentMapPage = 0;
            hasMoreMapData = true;
        } else if (hasMoreMapData) {
            mCurrentMapPage++;
        }
        if (hasMoreMapData) {
            // An empty areaCode becomes an empty city, and the search is then bounded to a 5000 m
            // circle around latLng, which must be non-null; a non-empty areaCode searches that
            // area and ignores latLng.
            PoiSearch.Query query = new PoiSearch.Query(keyword, searchType, StringUtil.isEmpty(areaCode) ? "" : areaCode);
            query.setPageSize(30);
            query.setPageNum(mCurrentMapPage);
            PoiSearch poiSearch = new PoiSearch(mContext, query);
            if (StringUtil.isEmpty(areaCode)) {
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), NEAR_DISTANCE));
            }
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * 高德搜索到数据之后的回调
     *
     * @param result 搜索结果
     * @param rcode  是否搜索成功
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        if (mContext == null) {
            return;
        }
        // 1000 is the AMap success code; any other code, or a null result or query, steps the page
        // back without notifying the listener and keeps hasMoreMapData, so the next load retries
        // that page.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {
                List<PoiItem> poiItems = result.getPois();
                final List<CityWideClassStoreBean> list = new ArrayList<>();
                //当前位置 ，用来计算自己位置到目标位置的距离。
                LatLng current = new LatLng((Home.latitude), (Home.longitude));
                LatLng latLng;

                // When AMap reports -1 instead of a distance, the straight-line distance from
                // Home's coordinates replaces the "-1米" text set during conversion.
                for (PoiItem p : poiItems) {
                    CityWideClassStoreBean storeBean = poiItemChangeToStoreBean(p);
                    list.add(storeBean);

                    latLng = new LatLng((storeBean.getLatitude()), (storeBean.getLongitude()));
                    if (p.getDistance() == -1) {
                        //这里进行一次计算当前位置距离目标位置的距离。
                        storeBean.setMeter(AMapUtils.calculateLineDistance(current, latLng) + "米");

                    }
                }

                // An empty page ends AMap paging and steps back only from pages above 1. Otherwise
                // more than 10 items on a 30-item page counts as more, e.g. 25 items keeps paging
                // and 8 stops it.
                if (list.size() == 0) {
                    if (mCurrentMapPage > 1) {
                        mCurrentMapPage--;
                    }
                    hasMoreMapData = false;
                } else {
                    hasMoreMapData = list.size() > 10;
                }
                if (mListener != null) {
                    mListener.onRequestSuccess(list, hasMoreMapData || hasMoreWoLianData);
                }
            } else {
                if (mCurrentMapPage > 0) {
                    mCurrentMapPage--;
                }

            }
        } else {
            if (mCurrentMapPage > 0) {
                mCurrentMapPage--;
            }
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    private CityWideClassStoreBean poiItemChangeToStoreBean(PoiItem poiItem) {
        // The title fills both of the first two constructor arguments and coordinates and distance
        // become strings; the default logo and poster come from the POI type description plus
        // mFirstClassId.
        CityWideClassStoreBean bean = new CityWideClassStoreBean(poiItem.getTitle(),
                poiItem.getTitle(),
                poiItem.getTel(),
                "" + poiItem.getLatLonPoint().getLongitude(),
                "" + poiItem.getLatLonPoint().getLatitude(),
                poiItem.getSnippet(),
                poiItem.getDistance() + "米",
                true,
                poiItem.getTypeDes());
        int[] mapDataResource = CityWideClassManager.getInstance().getAmapDataResource(poiItem.getTypeDes(), mFirstClassId);
        bean.mapDefaultLogo = mapDataResource[0];
        bean.mapDefaultPoster = mapDataResource[1];
        return bean;
    }

    /**
     * 整理我联和高德的数据，按照距离进行排序
     *
     * @param storeList     之前组合的数据
     * @param newStoreBeans 新的数据
     * @return 返回整理好的数据
     */
    public List<CityWideClassStoreBean> sortByDistanceStoreBeans(CityWideClassStoreArrayList storeList, List<CityWideClassStoreBean> newStoreBeans) {

        // Returns the same storeList object, changed in place; a null or empty batch leaves it as
        // is.
        if (newStoreBeans == null || newStoreBeans.size() <= 0) {
            return storeList;
        }

        // A first batch goes in without de-duplication; later beans go through the overloaded
        // contains, which may remove a bean without storeid that the new bean replaces.
        if (storeList.size() == 0) {
            storeList.addAll(newStoreBeans);
        } else {
            for (CityWideClassStoreBean newBean : newStoreBeans) {
                if (!storeList.contains(newBean)) {//去掉重复和重名的数据
                    storeList.add(newBean);
                }
            }
        }
        // Sorts by the reverse of the beans' own compareTo order, so the final order depends on
        // CityWideClassStoreBean's Comparable implementation.
        Collections.sort(storeList, Collections.<CityWideClassStoreBean>reverseOrder());
        return storeList;
    }

    /**
     * 如果没有设置自己的位置以及筛选区域码，则根据定位的信息确定距离范围
     * 如果设置过位置和筛选区域码则根据设置位置的策略和筛选条件过滤数据
     */

    public boolean isNormalBean(CityWideClassStoreBean bean, LatLng latLng, String areaCode, SelectCityInfo selectCityInfo) {
        // A bean is kept unless a check below rejects it, so an area code with no selected-city
        // position always returns true and leaves the meter text untouched.
        boolean normal = true;
        if (StringUtil.isEmpty(areaCode)) {//没有选区
            // Without an area, the distance from latLng becomes the shown meter text and must be
            // under 65000 m for the bean to pass.
            float meter = AMapUtils.calculateLineDistance(new LatLng(bean.getLatitude(), bean.getLongitude()), latLng);//自己当前位置和目标点的距离

            bean.setMeter(meter + "米");
            normal = meter < 65000;
        } else if (selectCityInfo != null && selectCityInfo.latLng != null) {
            //-选择的城市位置和目标点的距离
            float meter = AMapUtils.calculateLineDistance(new LatLng((bean.getLatitude()), (bean.getLongitude())), new LatLng((selectCityInfo.latLng.latitude), (selectCityInfo.latLng.longitude)));

            //-自己位置到目标点的距离
            float distance = AMapUtils.calculateLineDistance(new LatLng((bean.getLatitude()), (bean.getLongitude())), new LatLng(Home.latitude, Home.longitude));
            // The filter measures from the selected city's point, but the shown text is the
            // distance from Home's position.
            bean.setMeter(distance + "米");
            //没有选区时采取100公里以内的数据筛选
            if (TextUtils.isEmpty(selectCityInfo.areaid)) {
                // A city without an areaid allows up to 100000 m and a chosen area 65000 m; e.g. a
                // bean 70000 m from the city point passes only when areaid is empty.
                normal = meter < 100000;
            } else {
                normal = meter < 65000;
            }
        }
        return normal;
    }

    /**
     * 取消请求并释放Context
     */
    public void destroyView() {
        // Cancels requests tagged with this manager, then clears mContext so callbacks already
        // under way return early.
        ApiManager.cancel(this);
        mContext = null;
    }

    public static int getCityWideCitySearch(String url, String firstClassId, String secondClassId, String thirdClsssId, String longitude, String latitude, String provid, String cityId, String areaid, String searchText, int page, BaseMetaCallBack<CityWideCitySearchResponse> callBack, Object tag) {
        Map<String, String> paramsMap = new HashMapNotNull<>();
        paramsMap.put("cat_big", firstClassId);
        paramsMap.put("cat_second", secondClassId);
        paramsMap.put("cat_third", thirdClsssId);
        paramsMap.put("longitude", longitude);
        paramsMap.put("latitude", latitude);
        paramsMap.put("provid", provid);

        paramsMap.put("cityid", cityId);
        paramsMap.put("areaid", areaid);
        paramsMap.put("title", searchText);
        paramsMap.put("page", String.valueOf(page));
        // Receives the full parameter map before posting, so any parameter added after this call
        // is left out of that step.
        ParamHelper.generateKey(paramsMap);
        OkHttpUtils.post().url(url).params(paramsMap).tag(tag).build().execute(callBack);
        // Always returns -1; the response arrives only through callBack.
        return -1;
    }

    /**
     * Both sources report separate batches through onRequestSuccess, so a call does not show which
     * source a batch came from; AMap failures never reach onRequestError.
     */
    interface OnRequestDataListener {
        void onRequestSuccess(List<CityWideClassStoreBean> storeBeans, boolean hasMoreData);

        void onRequestError(int errorId, @Nullable String message);
    }
}
