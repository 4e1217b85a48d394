/*
 * Shows the live tracking screen for one city-express order. It reads the store id and order
 * number from the launching intent and asks the courier API for tracking data. It then fills in
 * the courier card and plots markers on an AMap map. The courier's reported position is plotted
 * first and reverse-geocoded into the address label. The sender and receiver addresses are each
 * geocoded through an HTTP call to the AMap geocoding web service and added as markers when each
 * reply arrives. Every marker goes into the shared poiItems list, and each addition clears the map
 * and redraws the whole list through ViewPoiOverlay.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.cityexpress.overlay.PoiOverlay;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.TrackingLogisticsResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.solveren.utils.IntentUtils;

/**
 * 同城快递 订单追踪
 */

public class ExpressTrackActivitySave extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Taken from the intent extras "store_id" and "OrderNo". Passed to the tracking API and
     * forwarded to DeliverierBaseInfoActivity when the avatar is tapped.
     */
    private String storeId;
    private String orderNo;

    private MapView mapView;
    /**
     * Fetched from mapView in onCreate. Each call to showAdress clears and redraws it.
     */
    private AMap aMap;

    /**
     * Switches the content area between its loading, content and network-error views. A tap
     * anywhere on it re-runs initData.
     */
    MBaseLayoutContainer baseLayoutContainer;
    private ImageView ivIcon;
    private TextView tvCourierName;
    private RatingBar ratingBar;
    private TextView tvPhone;
    /**
     * Rebuilt from scratch on every showAdress call for the current contents of poiItems.
     */
    private ViewPoiOverlay poiOverlay;
    /**
     * Markers shown on the map, added one at a time by showAdress: the courier first, then the
     * sender and receiver points in whichever order their geocode replies arrive. Only onCreate
     * clears it.
     */
    List<PoiItem> poiItems = new ArrayList<>();
    private TextView tvAdress;
    private GeocodeSearch geocoderSearch;
    /**
     * Last successful tracking reply, null until the first one arrives. The phone click and the
     * reverse-geocode fallback read it.
     */
    TrackingLogisticsResponse response;


    /**
     * Launch helper; a null context does nothing. The extra keys must match those read back in
     * onCreate.
     */
    public static void gotoExpressTrackActivity(Context context, String storeId, String orderNo) {
        if (context == null)
            return;
        Intent mIntent = new Intent(context, ExpressTrackActivitySave.class);
        mIntent.putExtra("store_id", storeId);
        mIntent.putExtra("OrderNo", orderNo);
        context.startActivity(mIntent);
    }

    private void assignViews() {
        findViewById(R.id.titleBarBack).setOnClickListener(this);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        tvCourierName = (TextView) findViewById(R.id.tvCourierName);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvAdress = (TextView) findViewById(R.id.tvAdress);
        tvPhone.setOnClickListener(this);
        ivIcon.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.map);

        // Wrapping layoutContent lets the container show its loading and error views in place of
        // the screen content.
        baseLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));
        baseLayoutContainer.setFullOnClick(true);
        baseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View targetView, View container, IMBaseLayout iMBaseLayout) {
                initData();
            }
        });

        // The listener is this activity, so the result of getDetailAdress comes back through
        // onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.express_track_activitysave);
        // If the extras are missing, storeId and orderNo stay null and are sent to the API as they
        // are.
        if (getIntent() != null) {
            storeId = getIntent().getStringExtra("store_id");
            orderNo = getIntent().getStringExtra("OrderNo");
        }

        poiItems.clear();

        // Views, including baseLayoutContainer, must exist before initData shows its loading view.
        assignViews();
        initData();

        // The map view needs the saved state so it can restore itself.
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
        }
    }

    /**
     * Shows the loading view, then requests tracking data. A reply with a body shows the content
     * and starts the map work. A reply without a body shows the error view with the meta
     * description as a toast, and a failed request does the same with its error text.
     */
    private void initData() {
        baseLayoutContainer.showLoadingViewProgress();
        CityExpressCourierApi.trackingLogistics(storeId, orderNo, "trackingLogistics", new BaseMetaCallBack<TrackingLogisticsResponse>() {
            @Override
            public void onSuccess(TrackingLogisticsResponse trackingLogisticsResponse, int i) {
                response = trackingLogisticsResponse;
                if (trackingLogisticsResponse.body != null) {
                    baseLayoutContainer.showContentView();
                    ImageLoader.getInstance().displayImage(trackingLogisticsResponse.body.avatar, ivIcon, getImageOptions(R.drawable.userhear_m));
                    tvCourierName.setText(trackingLogisticsResponse.body.realName);
                    ratingBar.setRating(trackingLogisticsResponse.body.score);
                    tvPhone.setText(trackingLogisticsResponse.body.mobile);
                    LatLng latLng = new LatLng(trackingLogisticsResponse.body.lat, trackingLogisticsResponse.body.lng);
                    ExpressTrackBean expressTrackBean = new ExpressTrackBean(trackingLogisticsResponse.body.lat, trackingLogisticsResponse.body.lng, "快递员当前位置", trackingLogisticsResponse.body.pca);
                    // The courier marker is the only one drawn with needmove set, so the camera
                    // centres on the courier at zoom level 13.
                    showAdress(expressTrackBean, latLng, true);

                    // The two address lookups are independent async requests, and each adds its
                    // own marker when it returns.
                    searchPosition(trackingLogisticsResponse.body.fromAddr, true);
                    searchPosition(trackingLogisticsResponse.body.toAddr, false);
                    // The courier's coordinates are also reverse-geocoded so tvAdress can show a
                    // readable street address.
                    getDetailAdress(trackingLogisticsResponse.body.lat, trackingLogisticsResponse.body.lng);
                } else {
                    baseLayoutContainer.showInternetExceptionView();
                    showToast(trackingLogisticsResponse.meta.desc);
                }

            }

            @Override
            public void onError(int statusCode, String desc, int errorCode) {
                baseLayoutContainer.showInternetExceptionView();
                showToast(desc);
            }
        });
    }

    /**
     * Appends one marker to poiItems, clears the map and draws every item again on a new overlay.
     * zoomToSpan fits the camera to all markers. When needmove is true, the following moveCamera
     * replaces that fit with a zoom-13 view centred on latLng. The bean's name becomes the marker
     * title, and adress becomes its snippet.
     */
    private void showAdress(ExpressTrackBean expressTrackBean, LatLng latLng, boolean needmove) {
        LatLonPoint lp = new LatLonPoint(latLng.latitude, latLng.longitude);
        poiItems.add(new PoiItem(expressTrackBean.name, lp, expressTrackBean.name, expressTrackBean.adress));

        aMap.clear();
        poiOverlay = new ViewPoiOverlay(aMap, poiItems);
        poiOverlay.removeFromMap();
        poiOverlay.addToMap();
        poiOverlay.zoomToSpan();

        // 移动地图到定位点
        if (needmove)
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }
        });
    }

    private void getDetailAdress(double lat, double lng) {
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
        // 200 is the search radius in metres around the point.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系

        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * Shows the formatted address when the search succeeds and returns one. Otherwise it falls
     * back to the province-city-area text from the tracking reply, provided a reply has been
     * stored.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (AMapException.CODE_AMAP_SUCCESS == i && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            if (regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                tvAdress.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
            } else {
                if (response != null)
                    tvAdress.setText(response.body.pca);
            }
        } else {
            if (response != null)
                tvAdress.setText(response.body.pca);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Dispatches by view id. The phone number is dialled only once a tracking reply with a body
     * has arrived. The avatar opens the courier's profile, passing the ids under the keys
     * "storeId" and "orderNo".
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.titleBarBack) {
            finish();

        } else if (i == R.id.tvPhone) {
            if (response != null && response.body != null)
                onContactByPhone(response.body.mobile);

        } else if (i == R.id.ivIcon) {
            Intent mIntent = new Intent(this, DeliverierBaseInfoActivity.class);
            mIntent.putExtra("storeId", storeId);
            mIntent.putExtra("orderNo", orderNo);
            startActivity(mIntent);
        }
    }

    /**
     * Removes dashes before building the tel: URI, so "010-1234" becomes "tel:0101234". The CALL
     * intent is handed to IntentUtils.callOrDial, and a blank number shows a toast instead.
     */
    public void onContactByPhone(final String phone) {

        if (!StringUtil.isBlank(phone)) {// 如果号码不为空
            String onlyNumberPhone = phone.replace("-", "");
            Intent phoneIntent = new Intent("android.intent.action.CALL",
                    Uri.parse(String.format("tel:%s", onlyNumberPhone)));
            IntentUtils.callOrDial(ExpressTrackActivitySave.this, phoneIntent);
        } else {// 没有联系号码
            showToast("没有联系号码");
        }


    }

    /**
     * Uses one drawable for the loading, empty-URI and failed states, and caches the image in
     * memory and on disk.
     */
    public DisplayImageOptions getImageOptions(int loadingDrawableID) {
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingDrawableID)
                .showImageForEmptyUri(loadingDrawableID).showImageOnFail(loadingDrawableID)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Geocodes one address through the AMap web API and plots it as the sender or receiver marker.
     * String.valueOf turns a null address into the text "null" before UTF-8 URL encoding. If the
     * request fails or the JSON cannot be parsed, no marker is added.
     */
    private void searchPosition(final String fromAddr, final boolean isfromAddr) {
        String encodedAddr;
        try {
            encodedAddr = URLEncoder.encode(String.valueOf(fromAddr), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedAddr = String.valueOf(fromAddr);
        }
        final String url = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address=" + encodedAddr;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A marker is added only when the service reports exactly one match, and only
                    // the first geocode entry is read.
                    if (jsonObject.optInt("count") == 1) {
                        JSONArray jsonArray = jsonObject.optJSONArray("geocodes");
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                            String location = jsonObject2.optString("location");

                            // location is "lng,lat"
                            String[] parts = location.split(",");
                            double lng = 0, lat = 0;
                            // For example, "120.15,30.28" yields lng 120.15 and lat 30.28. Any
                            // other shape leaves both at 0.
                            if (parts.length == 2) {
                                lng = Double.parseDouble(parts[0]);
                                lat = Double.parseDouble(parts[1]);
                            }

                            // Sets the marker title to mark the sender or receiver point. The raw
                            // address text becomes the snippet.
                            String adress = isfromAddr ? "发货点" : "收货点";
                            LatLng latLng = new LatLng(lat, lng);
                            ExpressTrackBean expressTrackBean = new ExpressTrackBean(lat, lng, adress, fromAddr);
                            // needmove is false here, so zoomToSpan's fit over all markers so far
                            // stays in effect.
                            showAdress(expressTrackBean, latLng, false);
                        }
                    }
                } catch (JSONException e) {
                }

            }
        });
    }

    /**
     * Draws each marker as the express_track_maplable layout, with its title set to the item's
     * title.
     */
    public class ViewPoiOverlay extends PoiOverlay {
        public ViewPoiOverlay(AMap amap, List<PoiItem> list) {
            super(amap, list);
        }

        @Override
        protected BitmapDescriptor getBitmapDescriptor(int i) {
            View view = View.inflate(ExpressTrackActivitySave.this, R.layout.express_track_maplable, null);
            TextView txtView = (TextView) view.findViewById(R.id.title);
            txtView.setText(getTitle(i));
            return BitmapDescriptorFactory.fromView(view);
        }
    }

    /**
     * The MapView is forwarded each of these lifecycle calls, which it needs to start, pause, save
     * and release the map.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Carries one marker's data into showAdress. name becomes the marker title and adress its
     * snippet.
     */
    public static class ExpressTrackBean implements Serializable {
        public double lat;
        public double lng;
        public String name;
        public String adress;

        public ExpressTrackBean(double lat, double lng, String name, String adress) {
            this.lat = lat;
            this.lng = lng;
            this.name = name;
            this.adress = adress;
        }
    }
}
