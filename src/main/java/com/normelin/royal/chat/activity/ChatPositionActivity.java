/*
 * Lets the user pick a location on a map and returns a map screenshot, coordinates and place name
 * to the caller. The map fragment's location fix places a marker and starts a reverse-geocode
 * query, whose nearby points of interest fill the list with the first row selected. Each finished
 * camera move records the map centre and runs the query again, replacing the list. Tapping a row
 * pans to that place with the camera listener detached, and a runnable reattaches it 400 ms later.
 * Send takes a screenshot, saves it to a temporary image and finishes with result code 1.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.normelin.royal.bean.PoiBean;
import com.normelin.royal.chat.adapter.PositionPoiAdapter;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.interfaces.IMapLocal;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal_home.R;
import com.elsabex.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatPositionActivity extends BaseMapActivity implements View.OnClickListener {

    private BaseMapFragment bMapFrm;

    private ImageView iv_back;
    private TextView tv_send;
    private ListView lv_nearPio;

    /**
     * Latitude and longitude hold the last finished camera centre or the last tapped place, and
     * are what Send returns.
     */
    private double latitude;
    private double longitude;
    private List<PoiBean> poiList;
    private PositionPoiAdapter adapter;
    private Handler handler;
    /**
     * Index in poiList of the selected row, kept in step with the row whose selected flag is 1,
     * and reset to 0 whenever a new query result replaces the list.
     */
    private int selectPosition = 0;

    private void initTheme() {
        // Reads the "wxtheme" preference, defaulting to the normal size; a value matching none of
        // the five names leaves the theme unchanged.
        if (PreferenceUtils.getPrefString(ChatPositionActivity.this, "wxtheme", "WXTheme_textSize_normal").equals("WXTheme_textSize_small")) {
            setTheme(R.style.WXTheme_textSize_small);
        } else if (PreferenceUtils.getPrefString(ChatPositionActivity.this, "wxtheme", "WXTheme_textSize_normal").equals("WXTheme_textSize_normal")) {
            setTheme(R.style.WXTheme_textSize_normal);
        } else if (PreferenceUtils.getPrefString(ChatPositionActivity.this, "wxtheme", "WXTheme_textSize_normal").equals("WXTheme_textSize_large")) {
            setTheme(R.style.WXTheme_textSize_large);
        } else if (PreferenceUtils.getPrefString(ChatPositionActivity.this, "wxtheme", "WXTheme_textSize_normal").equals("WXTheme_textSize_larger")) {
            setTheme(R.style.WXTheme_textSize_larger);
        } else if (PreferenceUtils.getPrefString(ChatPositionActivity.this, "wxtheme", "WXTheme_textSize_normal").equals("WXTheme_textSize_largest")) {
            setTheme(R.style.WXTheme_textSize_largest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the layout is inflated
        // with it.
        initTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_chat_position);
        ViewSetUtil.setChatActivityTranslucentStatus(this);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_send = (TextView) findViewById(R.id.tv_send);
        lv_nearPio = (ListView) findViewById(R.id.lv_nearPio);
        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    private void initData() {
        handler = new Handler();
        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
        // aMap is not declared in this class; the activity's listeners and runnable use it once it
        // is set here from the fragment.
        aMap = bMapFrm.getaMap();
        bMapFrm.initLocation();
        bMapFrm.setImapLocal(new IMapLocal() {

            @Override
            public void getLocalInfo(LatLng latLng, String message) {
                // A null fix is ignored; otherwise a marker is placed at zoom 18 and nearby places
                // are looked up for that point.
                if (latLng != null) {
                    if (bMapFrm.getaMap() == null) {
                        return;
                    }
                    bMapFrm.initMarker(latLng, 18, R.drawable.navi_map_gps_locked);
                    decompile(latLng);
                }
            }

            @Override
            public void getLocalError(int errorCode, String error) {
                AppTools.showToast(getApplicationContext(), "定位失败！");
            }
        });

        poiList = new ArrayList<PoiBean>();
        adapter = new PositionPoiAdapter(this, poiList);
        lv_nearPio.setAdapter(adapter);

        lv_nearPio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected does nothing.
                if (position != selectPosition) {
                    poiList.get(selectPosition).setWheatherSelected(0);
                    poiList.get(position).setWheatherSelected(1);
                    selectPosition = position;
                    adapter.notifyDataSetChanged();

                    // Drops any pending reattach, so repeated taps restart the 400 ms delay from
                    // the latest tap.
                    handler.removeCallbacks(runnable);
                    if (aMap != null) {
                        // With the listener detached, the pan's finish event does not start a new
                        // query that would rebuild the list and reset the selection to row 0.
                        aMap.setOnCameraChangeListener(null);
                        // The coordinates are copied straight from the tapped place because no
                        // camera callback will record them while the listener is off.
                        latitude = poiList.get(position).getLatitude();
                        longitude = poiList.get(position).getLongitude();
                        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(poiList.get(position).getLatitude(), poiList.get(position).getLongitude())));
                        handler.postDelayed(runnable, 400);
                    }
                }
            }
        });

        aMap.setOnCameraChangeListener(new PostionOnCameraChangeListener());
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_send) {
            // The screenshot arrives asynchronously; only the single-argument callback does work,
            // and the two-argument one is empty.
            bMapFrm.getaMap().getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {

                }

                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    try {
                        // If saving or building the result throws, the error is printed and the
                        // activity stays open with no result set.
                        String imagePath = AppTools.saveTempImage(bitmap, null);

                        Intent intent = new Intent();
                        intent.putExtra("imgPath", imagePath);// 图片
                        // Coordinates are sent as strings taken from the last finished camera
                        // move or POI pan. They are "0.0" if the camera never settled.
                        intent.putExtra("latitude", String.valueOf(latitude));// 纬度
                        intent.putExtra("longitude", String.valueOf(longitude));// 经度
                        // The place name is added only when selectPosition is a valid index and
                        // that row has a non-null name.
                        if (poiList != null && selectPosition < poiList.size() && poiList.get(selectPosition) != null && poiList.get(selectPosition).getName() != null) {
                            intent.putExtra("positionName", poiList.get(selectPosition).getName());// 位置名称
                        }
                        // The result code is 1, not RESULT_OK (-1), so the caller has to check for
                        // 1.
                        ChatPositionActivity.this.setResult(1, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 逆地理编码得到地址信息
     */
    private void decompile(LatLng latlng) {
        final GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        LatLonPoint point = new LatLonPoint(latlng.latitude, latlng.longitude);

        // The query searches within 1000 metres of the point, using the map SDK's own coordinate
        // system.
        RegeocodeQuery query = new RegeocodeQuery(point, 1000, GeocodeSearch.AMAP);// 第一个参数表示点坐标，第二个参数是范围，第三个参数表示坐标系类型
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // A null result or address, or a null POI list, leaves the current list and
                // selection untouched.
                if (result == null || result.getRegeocodeAddress() == null) {
                    return;
                }
                List<PoiItem> resultPoiItemList = result.getRegeocodeAddress().getPois();
                if (resultPoiItemList == null) {
                    return;
                }
                if (poiList != null) {
                    poiList.clear();
                }
                // the first item of the new list is the selected one
                selectPosition = 0;

                // Each returned place becomes a row holding its title as name, snippet as address
                // and its coordinates.
                for (int i = 0, size = resultPoiItemList.size(); i < size; i++) {
                    PoiBean poi = new PoiBean();
                    String address = resultPoiItemList.get(i).getSnippet();
                    String name = resultPoiItemList.get(i).getTitle();
                    poi.setAddress(address);
                    poi.setName(name);
                    LatLonPoint latLonPoint = resultPoiItemList.get(i).getLatLonPoint();
                    poi.setLatitude(latLonPoint.getLatitude());
                    poi.setLongitude(latLonPoint.getLongitude());

                    // Only the first row is flagged selected, which matches selectPosition being
                    // reset to 0.
                    if (i == 0) {
                        poi.setWheatherSelected(1);
                    } else {
                        poi.setWheatherSelected(0);
                    }
                    poiList.add(poi);
                }
                // The adapter is refreshed once, after the whole list has been rebuilt.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
    }

    /**
     * Reattaches a new camera listener after a row tap, so later user drags refresh the nearby
     * list again.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (aMap != null) {
                aMap.setOnCameraChangeListener(new PostionOnCameraChangeListener());
            }
        }
    };

    private class PostionOnCameraChangeListener implements AMap.OnCameraChangeListener {

        @Override
        public void onCameraChange(CameraPosition position) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition position) {
            // Records the settled centre as the coordinates to send, then queries nearby places
            // there, which replaces the list.
            latitude = position.target.latitude;
            longitude = position.target.longitude;
            decompile(position.target);
        }
    }

}
