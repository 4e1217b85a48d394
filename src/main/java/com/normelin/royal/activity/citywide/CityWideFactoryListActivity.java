/*
 * Shows the factories of one category near the user, both as a paged pull-to-refresh list and as
 * markers on a map, with a radio group choosing which one is visible. onCreate reads category_id
 * and title from the launching Intent and builds the screen only when category_id is non-empty.
 * initView wires the views and then fetches page 1. loadFactoryList builds its filters from the
 * static area ids held on FactoryCategoryOneActivity and the static Home coordinates, appends each
 * page to the list shared with the adapter, and adds a map overlay per factory. Header refresh
 * restarts at page 1, footer refresh moves to the next page, and a failed or empty later page
 * rolls the page counter back.
 */
package com.normelin.royal.activity.citywide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.adapter.citywide.FactoryListAdapter;
import com.normelin.royal.home.Home;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.factories.CityWideFactoryBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 工厂列表页
 */
public class CityWideFactoryListActivity extends BaseMapActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {


    /**
     * Map container shown when the map button is checked; in list mode it is hidden and the
     * pull-to-refresh list takes its place.
     */
    private LinearLayout lyt_frm_mapView;
    /**
     * Map fragment looked up from the layout; it supplies the AMap, the location setup and the
     * marker overlays used below.
     */
    private BaseMapFragment bMapFrm;

    private PullToRefreshView mPullToRefreshView;
    private RadioGroup rg_map_list;
    private ListView lv_factory;
    private TextView tv_nearnum;
    private FactoryListAdapter adapter;
    /**
     * Backing list owned by the adapter; pages are appended to it and only header refresh clears
     * it.
     */
    private List<CityWideFactoryBean> list;

    /**
     * Sent as category_id in every request; if the Intent carries none, initView never runs and
     * none of the view fields are set.
     */
    private String category_id = "";
    private String title = ""; // 选择的分类

    private LoadTipView loadView;
    private Gson gson;

    private TextView tv_title;
    private TextView tv_selectCity;

    /**
     * 1-based page index sent as "page". A footer load raises it first, and a failed or empty load
     * lowers it again, so it ends at the last page that returned rows.
     */
    private int pageNumber = 1;
    /**
     * Sent as pageSize with each request; the number of rows returned is never compared with it.
     */
    private int pageSize = 15;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citywide_factory_list);

        category_id = getIntent().getStringExtra("category_id");
        title = getIntent().getStringExtra("title");

        // A missing category stops here with a toast, so no views are bound and no request is
        // made.
        if (AppTools.isEmptyString(category_id)) {
            AppTools.showToast(getApplicationContext(), "数据错误请重新选择");
        } else {
            initView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {

        tv_title = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        tv_title.setText(title);
        tv_title.setOnClickListener(viewOnClick);

        tv_selectCity = (TextView) findViewById(R.id.tv_selectCity);
        // Starts from the area name the category screen last stored in its static field.
        tv_selectCity.setText(FactoryCategoryOneActivity.selectName);
        tv_selectCity.setOnClickListener(viewOnClick);

        // 右上角切换地图列表
        lyt_frm_mapView = (LinearLayout) findViewById(R.id.lyt_frm_mapView);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        tv_nearnum = (TextView) findViewById(R.id.tv_nearnum);

        rg_map_list = (RadioGroup) findViewById(R.id.rg_map_list);
        // Map and list share the same space, and each checked button leaves exactly one of the two
        // containers visible.
        rg_map_list.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.rb_map:
                        lyt_frm_mapView.setVisibility(View.VISIBLE);
                        mPullToRefreshView.setVisibility(View.GONE);
                        break;
                    case R.id.rb_list:
                        lyt_frm_mapView.setVisibility(View.GONE);
                        mPullToRefreshView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });


        lv_factory = (ListView) findViewById(R.id.lv_factory);
        list = new ArrayList<>();
        adapter = new FactoryListAdapter(this, list);
        lv_factory.setAdapter(adapter);
        lv_factory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
        // Stores the map in the inherited aMap field before location and listeners are set up on
        // it.
        aMap = bMapFrm.getaMap();
        bMapFrm.initLocation();

        bMapFrm.getaMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            /**
             * 点中地图上的marker后会回调此接口。
             * 返回值：true 点击marker之后不会有InfoWindow弹窗，并将事件继续回传给开发者
             * 返回值：false 点 击marker之后有InfoWindow弹窗，并将事件继续回传给开发者
             */
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                return false;
            }
        });

        // 自定义infoWindow 窗口
        bMapFrm.getaMap().setInfoWindowAdapter(mySelfInfoWindow);

        loadView = (LoadTipView) findViewById(R.id.loadView);
        loadView.setRelevanceView(lv_factory);

        gson = new Gson();

        // The first page loads only after the adapter, map and tip view exist, because the request
        // callbacks use all three.
        loadFactoryList();

    }

    /**
     * Receives the area chosen in the city list through the event bus tag that the category screen
     * also uses. It writes the ids into FactoryCategoryOneActivity's static fields, so the next
     * loadFactoryList call filters by them, but it does not reload by itself.
     */
    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    public void select(SelectCityInfo info) {
        tv_selectCity.setText(info.selectName);
        FactoryCategoryOneActivity.provid = info.provid;
        FactoryCategoryOneActivity.cityid = info.cityid;
        FactoryCategoryOneActivity.areaid = info.areaid;
    }

    private void loadFactoryList() {

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("action", "samecat_diff_addr");
        paramMap.put("category_id", category_id);

        // Each area level is sent only when set, so an unset level widens the search; for example,
        // provid and cityid set with areaid empty sends only the province and city.
        if (!TextUtils.isEmpty(FactoryCategoryOneActivity.provid))
            paramMap.put("provid", FactoryCategoryOneActivity.provid);

        if (!TextUtils.isEmpty(FactoryCategoryOneActivity.cityid))
            paramMap.put("cityid", FactoryCategoryOneActivity.cityid);
        if (!AppTools.isEmptyString(FactoryCategoryOneActivity.areaid))
            paramMap.put("areaid", FactoryCategoryOneActivity.areaid);

        // Coordinates are read from Home each time a request is built, not when the screen opens.
        paramMap.put("longitude", "" + Home.longitude);
        paramMap.put("latitude", "" + Home.latitude);

        paramMap.put("page", "" + pageNumber);
        paramMap.put("pageSize", "" + pageSize);

        // Only a first-page load clears the map, repeats the location setup and shows the loading
        // tip; later pages keep the existing markers and rows.
        if (pageNumber == 1) {
            if (bMapFrm.getaMap() != null) {
                bMapFrm.getaMap().clear();
                bMapFrm.initLocation();
            }
            loadView.showLoading();
        }
        OkHttpClientManager.postAsyn(Constants.serverUrl + "newHomenav.php",
            new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Both indicators are closed because either a header or a footer gesture may
                    // have started this request.
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                    // Undoes the footer increment so the next footer pull asks for the same page
                    // again; page 1 is never lowered.
                    if (pageNumber > 1)
                        pageNumber--;
                    loadView.showNetworkNo();
                }

                @Override
                public void onResponse(String response) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                    try {
                        String s = AppTools.removeUtf8_BOM(response);
                        JSONObject json = new JSONObject(s);
                        List<CityWideFactoryBean> beans = new ArrayList<CityWideFactoryBean>();
                        // A missing or null factoryinfo leaves beans empty, and that case falls
                        // through to the empty and no-more handling below.
                        if (!json.isNull("factoryinfo")) {
                            JSONArray jsonArray = json.optJSONArray("factoryinfo");
                            int count = jsonArray.length();
                            for (int i = 0; i < count; i++) {
                                final CityWideFactoryBean bean = gson.fromJson(jsonArray.getString(i), CityWideFactoryBean.class);
                                beans.add(bean);
                                // Each factory's marker is added from its own thread through the
                                // map fragment, which receives the bean together with its pointer
                                // image and position.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("factoryBean", bean);
                                        LatLng latlng = new LatLng(bean.getLatitude(), bean.getLongitude());
                                        bMapFrm.addInfosOverlay(addOverlay, bean.getPointerimg(), latlng, bean);
                                    }
                                }).start();
                            }

                            list.addAll(beans);
                            // The count is the running total over all loaded pages; for example,
                            // two full pages of 15 show 30.
                            tv_nearnum.setText("附近有" + list.size() + "家 \"" + title + "\" 相关的工厂");
                            adapter.notifyDataSetChanged();
                        }

                        // An empty page 1 shows the empty tip. An empty later page rolls the
                        // counter back, so a footer pull to page 3 with no rows leaves pageNumber
                        // at 2 and shows a toast.
                        if (beans.size() > 0) {
                            loadView.hide();
                        } else {
                            if (pageNumber == 1)
                                loadView.showEmpty("暂无数据");
                            else {
                                pageNumber--;
                                AppTools.showToast(getApplicationContext(), "没有更多数据");
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or bean data shows the same network tip as a failed
                        // request.
                        e.printStackTrace();
                        loadView.showNetworkNo();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        loadView.showNetworkNo();
                    }
                }
            }, paramMap);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets paging and empties the rows before loading, so page 1 replaces everything instead
        // of appending to it.
        pageNumber = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        loadFactoryList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances before loading; the callbacks in loadFactoryList step it back if the page fails
        // or comes back empty.
        pageNumber++;
        loadFactoryList();
    }


    /**
     * Builds each marker's popup from the first item stored on its MapMarkerObject, cast to
     * CityWideFactoryBean, and fills it with the factory's name, address and logo.
     */
    AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(final Marker marker) {

            // 获取自定义的Adapter data
            MapMarkerObject mapMarker = (MapMarkerObject) marker.getObject();
            Serializable mapMarkerBean = mapMarker.getMarkerDatas().get(0);
            final CityWideFactoryBean factoryBean = (CityWideFactoryBean) mapMarkerBean;

            View view = LayoutInflater.from(
                CityWideFactoryListActivity.this).inflate(
                R.layout.baidu_map_pop_top, null);

            //定位View获取ID
            TextView tv_name = (TextView) view.findViewById(R.id.pop_name);
            TextView tv_adress = (TextView) view.findViewById(R.id.pop_adress);

            ImageView mImageView = (ImageView) view.findViewById(R.id.pop_pic);
            //  设置数据进View
            tv_name.setText(factoryBean.getFactory_name());
            tv_adress.setText(factoryBean.getAddress());
            ImageLoader.getInstance().displayImage(
                factoryBean.getLogo(), mImageView,
                ImageLoaderConfig.initDisplayOptions(3));

            // Tapping the popup closes it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    marker.hideInfoWindow();
                }
            });

            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // getInfoWindow supplies the whole window, so no separate content view is given.
            return null;
        }
    };

    /**
     * A tap on the title closes the screen. A tap on the area label sets Home.selectCityPage to 2
     * and opens the city list, passing the current label text when it is not blank.
     */
    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.alrevex.api.R.id.tv_title:
                    finish();
                    break;
                case R.id.tv_selectCity:
                    Home.selectCityPage = 2;
                    Intent intent = new Intent(com.normelin.royal.activity.citywide.CityWideFactoryListActivity.this, CityListActivity.class);
                    String s = tv_selectCity.getText().toString().trim();
                    if (!TextUtils.isEmpty(s)) {
                        intent.putExtra("nowSelectArea", s);
                    }
                    startActivityForResult(intent, 0);
                    break;
            }
        }
    };

}
