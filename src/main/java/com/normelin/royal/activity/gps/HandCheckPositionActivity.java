/*
 * Lets the user pick a location by panning a map, then either returns the chosen coordinates to
 * the caller or saves them to the server. Each time the camera stops, the map centre is
 * reverse-geocoded. The nearby points of interest fill a single-choice list, with the first item
 * preselected. The top-bar save button reads the selected item's coordinates. With the need_result
 * extra it posts them on the event bus and closes; otherwise save() sends a factory request when a
 * factory id was passed, or else a signed shop POST. poiList, selectPosition and the adapter are
 * shared by the geocode callback, the list click handler and the save button.
 */
package com.normelin.royal.activity.gps;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.normelin.models.beans.takeaways.LocationBean;
import com.normelin.models.requests.factories.FactoryLocationCheckRequest;
import com.normelin.royal.bean.PoiBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class HandCheckPositionActivity extends BaseMapActivity {
    private final String TAG = HandCheckPositionActivity.class.getCanonicalName();
    private BaseMapFragment bMapFrm;
    private ListView lv_nearPio;

    private StorePositionPoiAdapter adapter;
    private LatLng positionLatLng;
    private List<PoiBean> poiList;
    /**
     * Index into poiList of the row whose selected flag is 1; it must move together with that flag
     * and returns to 0 whenever the list is rebuilt.
     */
    private int selectPosition = 0;
    private LoadingDialog loadingDialog;
    private String factoryId;
    private String factoryAddress;
    private TextView tv_head_tip;
    /**
     * When true, saving skips the server entirely and only hands the coordinates back through the
     * event bus.
     */
    private boolean mNeedResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_position);
        mNeedResult = getIntent().getBooleanExtra("need_result", false);
        initView();
        initData();
    }

    private void initView() {
        setTitle("手动校准位置");
        topBar.getTv_right().setText("保存");
        topBar.getTv_right().setVisibility(View.VISIBLE);
        topBar.setRightTxtVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first reverse-geocode result, or after one with no points of
                // interest, the list is empty and tapping save does nothing.
                if (poiList != null && poiList.size() > 0) {
                    double longitude = poiList.get(selectPosition).getLongitude();
                    double latitude = poiList.get(selectPosition).getLatitude();
                    if(mNeedResult){
                        // Subscribers registered on this tag receive the point; the screen closes
                        // with no network call and no loading dialog.
                        EventBus.getDefault().post(new LocationBean(latitude,longitude),"tags_takeaway_gps_select");
                        finish();
                        return;
                    }
                    // Argument order here is longitude first, then latitude, matching save's
                    // signature.
                    save(longitude, latitude);
                }
            }
        });

        // 初始化
        loadingDialog = new LoadingDialog(HandCheckPositionActivity.this, null);
    }

    private void initData() {
        factoryId = getIntent().getStringExtra("factoryid");
        factoryAddress = getIntent().getStringExtra("factoryaddress");

        tv_head_tip = (TextView) findViewById(R.id.tv_head_tip);
        // Factory mode is signalled only by a non-empty factory id; otherwise the tip keeps the
        // text set in the layout.
        if (!TextUtils.isEmpty(factoryId)) {
            tv_head_tip.setText("当前操作只校准工厂导航经纬度，不会更改您填写的工厂地址。");
        }

        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
        bMapFrm.initLocation();

        // The adapter holds this same list instance, so the geocode callback clears and refills it
        // in place instead of assigning a new list.
        poiList = new ArrayList<PoiBean>();
        adapter = new StorePositionPoiAdapter(this, poiList);
        lv_nearPio = (ListView) findViewById(R.id.lv_nearPio);
        lv_nearPio.setAdapter(adapter);

        lv_nearPio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the current row changes nothing; otherwise the old flag is cleared
                // before the new one is set, so exactly one row stays marked. Example: with
                // selectPosition 0, tapping row 3 sets row 0 to 0, row 3 to 1 and selectPosition
                // to 3.
                if (position != selectPosition) {
                    poiList.get(selectPosition).setWheatherSelected(0);
                    poiList.get(position).setWheatherSelected(1);
                    selectPosition = position;
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Lookups run only when a pan or zoom finishes, not on intermediate frames, so each
        // gesture triggers one reverse-geocode for the final centre.
        bMapFrm.getaMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                positionLatLng = cameraPosition.target;
                searchPosition(positionLatLng);
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
        });
    }

    /**
     * Shows the loading dialog, then sends the coordinates along one of two server paths; each
     * path dismisses the dialog in its callbacks and closes the screen on success.
     */
    private void save(double longitude, double latitude) {
        loadingDialog.show();
        // A zero on either axis makes both values come from the app's most recent location fix.
        // Example: longitude 0 with latitude 31.2 sends the stored fix's longitude and latitude,
        // not 31.2.
        if (longitude == 0 || latitude == 0) {
            longitude = ConsumerApplication.getLatelyLocationInfoBean().mLongitude;
            latitude = ConsumerApplication.getLatelyLocationInfoBean().mLatitude;
        }
        if (!TextUtils.isEmpty(factoryId)) {
            // Coordinates go out as strings built by concatenation, latitude before longitude in
            // this call.
            FactoryLocationCheckRequest.request(factoryId, latitude + "", longitude + "", new FactoryLocationCheckRequest.Callback() {
                @Override
                public void onError(String displayMsg) {
                    // The callback can arrive after the screen started closing; the dialog and
                    // toast are then skipped.
                    if (isFinishing()) {
                        return;
                    }
                    loadingDialog.dismiss();
                    ToastUtil.show(displayMsg);
                }

                @Override
                public void onSuccess() {
                    // 更新工厂信息
                    FactoryCache.setIs_verify("2");

                    if (isFinishing()) {
                        return;
                    }
                    loadingDialog.dismiss();
                    finish();
                }

            });
        } else {
            String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/latitudeAndLongitudeCheck";
            Map<String, String> params = new HashMap<>();
            params.put("storeid", "");
            params.put("longitude", longitude + "");
            params.put("latitude", latitude + "");
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", "2");
            // Called only after every parameter has been put into the map.
            Util.generateKey(params);
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception ex) {
                    loadingDialog.dismiss();
                    AppTools.showToast(HandCheckPositionActivity.this, getString(R.string.connect_to_the_network_error));
                    return;
                }

                @Override
                public void onResponse(String response) {
                    loadingDialog.dismiss();
                    Gson gson = new Gson();
                    try {
                        JSONObject jobj = new JSONObject(response);
                        // The body is parsed in two steps: org.json extracts the meta field as a
                        // string, then Gson maps that string to ResponMetaBean.
                        ResponMetaBean metaInfo = gson.fromJson(jobj.optString("meta"), ResponMetaBean.class);
                        if (metaInfo != null) {
                            // Only code 200 closes the screen, but the server's description is
                            // toasted in both cases. A body that is not valid JSON only prints the
                            // stack trace; the dialog is already dismissed.
                            if (metaInfo.getCode() == 200) {
                                finish();
                            }
                            AppTools.showToast(HandCheckPositionActivity.this, metaInfo.getDesc());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, params);
        }
    }

    /**
     * Reverse-geocodes the given point with radius 500 and the AMap coordinate type, then rebuilds
     * poiList from the returned points of interest.
     */
    private void searchPosition(LatLng ll) {

        GeocodeSearch search = new GeocodeSearch(this);
        LatLonPoint point = new LatLonPoint(ll.latitude, ll.longitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 500, GeocodeSearch.AMAP);
        search.getFromLocationAsyn(regeocodeQuery);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // A failed or empty lookup leaves the previous list and selection untouched.
                if (result == null || result.getRegeocodeAddress() == null) {
                    return;
                }
                List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
                // Cleared in place; if the result has no points of interest, the list stays empty
                // and saving is disabled until the next camera move.
                poiList.clear();
                // the first item of the new list is the selected one
                selectPosition = 0;
                if (poiItems != null) {
                    int size = poiItems.size();
                    PoiBean poi = null;
                    String address = null;
                    for (int index = 0; index < size; index++) {
                        poi = new PoiBean();
                        address = poiItems.get(index).getSnippet();
                        String name = poiItems.get(index).getTitle();
                        double latitude = poiItems.get(index).getLatLonPoint().getLatitude();
                        double longitude = poiItems.get(index).getLatLonPoint().getLongitude();

                        poi.setAddress(address);
                        poi.setName(name);
                        poi.setLatitude(latitude);
                        poi.setLongitude(longitude);
                        // Marking the first item keeps the flags consistent with selectPosition
                        // having just been reset to 0.
                        if (index == 0) {
                            poi.setWheatherSelected(1);
                        } else {
                            poi.setWheatherSelected(0);
                        }
                        poiList.add(poi);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
    }

}
