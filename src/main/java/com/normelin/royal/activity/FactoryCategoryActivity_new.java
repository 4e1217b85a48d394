/*
 * Shows factories and businesses on an AMap map with a paged store list beneath it, in two modes:
 * map display, and category selection, where a FactoryCategoryFragment replaces the map.
 * Search-bar actions, category picks, city-selection events, pull-to-refresh and GPS moves reset
 * or advance pageNumber and call loadListData, which sends a FactorySearchIndexRequest with the
 * current category, keyword, region ids and Home coordinates. List rows and map markers are kept
 * in step through currentMaker, so tapping one marks the matching item in the other. initView must
 * run before initData, because clear() needs the map fragment and the adapter that initView sets
 * up.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.normelin.models.requests.factories.FactorySearchIndexRequest;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adapter.CityWideStoreAdapter;
import com.normelin.royal.bean.CityWideStroeBean;
import com.normelin.royal.bean.citywide.NewBoutiqueCategoryBean;
import com.normelin.royal.fragment.FactoryCategoryFragment;
import com.normelin.royal.home.Home;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.CategorySearchBar;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

/**
 * Receives list paging through the pull-to-refresh callbacks and category picks through
 * categoryChanged. mMode, pageNumber, s_catid and keyword are the shared state that every reload
 * reads.
 */
public class FactoryCategoryActivity_new extends BaseMapActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, FactoryCategoryFragment.OnCategoryChangedListener {

    private String tag = FactoryCategoryActivity_new.class.getSimpleName();

    @InjectView(R.id.ll_frm_category)
    LinearLayout ll_frm_category;
    @InjectView(R.id.ll_frm_basemap)
    LinearLayout ll_frm_basemap;
    @InjectView(com.alrevex.api.R.id.tv_cancel)
    TextView tv_cancel;

    /**
     * Also the adapter's backing list (see initView), so it is cleared and filled in place and
     * each change is followed by notifyDataSetChanged.
     */
    private List<CityWideStroeBean> storeBeanList; //店铺数据

    private List<NewBoutiqueCategoryBean> categoryList;
    private Map<String, List<NewBoutiqueCategoryBean>> categoryMap;

    private int selectLevel = 1;
    private FactoryCategoryFragment frm_category;

    /**
     * Category选择接口需要的参数
     */
    private String s_catid = "";
    /**
     * Category id and keyword passed to each reload; onClear empties both, onSearch sets keyword
     * and categoryChanged sets the category id.
     */
    private String keyword = "";
    /**
     * Label shown in the search bar; restored by onClear, replaced by categoryChanged when it
     * jumps, and passed to the city list as factory_title_tag.
     */
    private String title = "工厂企业";
    private CategorySearchBar searchbar;
    private PullToRefreshView mPullToRefreshView;

    /**
     * Remembers whether the user last showed or hid the list, so changeMode and fullScreen(false)
     * can restore that choice after overriding it.
     */
    private boolean currentListviewIsVisible = true;
    private TextView tvControlDisplay;
    private LinearLayout llTitle;
    private RelativeLayout relativeShowResult;

    private ListView mListview;
    private CityWideStoreAdapter storeAdapter;

    private TextView tv_selectCity;
    private LoadingDialog loading;
    /**
     * Marker whose info window was last opened, by a marker tap or by showInfowindow; null until
     * then. List taps compare against it to detect a second tap on the same store.
     */
    private Marker currentMaker;

    private String StoreId = "";
    private TextView tv_title;

    /**
     * Set every time getInfoWindow builds a window; that window's click handlers read them only
     * when clicked.
     */
    private String storeid1;
    private String storeid2;

    /**
     * Position at which gpsUpdated last reloaded the list; each new fix is measured against this
     * point, not against the previous fix.
     */
    private LatLng oldGps;

    private static final int MODE_MAP_DISPLAY = 0;
    private static final int MODE_CATEGORY_SELECT = 1;

    /**
     * Pages are 1-based: header refresh and clear() reset to 1, footer refresh increments before
     * requesting, and a failed request on a later page steps back by one.
     */
    private int pageNumber = 1;
    private int pageSize = 15;
    private int mMode = MODE_MAP_DISPLAY;

    /**
     * Region chosen in the last city-selection event; the three ids go into every later request
     * and stay null until select() runs.
     */
    private SelectCityInfo info;
    private String provid;
    private String cityId;
    private String areaid;
    /**
     * Set by select(); after that, alignmentBean measures distance from the chosen city's point
     * instead of the device position.
     */
    private boolean isKeywordSearch = false;

    private BaseMapFragment bMapFrm;
    /**
     * Toggled by map taps that do not close an open info window.
     */
    private boolean isFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_category_new);
        // Injection has to happen before initView, since initView ends in changeMode, which uses
        // ll_frm_basemap, ll_frm_category and tv_cancel.
        ButterKnife.inject(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        initView();
        // Runs after initView because clear() dereferences bMapFrm and storeAdapter, which
        // initView creates.
        initData();
    }

    /**
     * Entering full screen hides the title, the result bar and the list; leaving brings back the
     * title and result bar, but the list only if currentListviewIsVisible.
     */
    private void fullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            llTitle.setVisibility(View.GONE);
            relativeShowResult.setVisibility(View.GONE);
            llListviewContainer.setVisibility(View.GONE);
        } else {
            llTitle.setVisibility(View.VISIBLE);
            relativeShowResult.setVisibility(View.VISIBLE);
            if (currentListviewIsVisible) {
                llListviewContainer.setVisibility(View.VISIBLE);
            } else {
                llListviewContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tv_title = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        tv_title.setOnClickListener(viewOnClick);

        searchbar = (CategorySearchBar) findViewById(R.id.category_searchbar);
        searchbar.setDefaultCategory(title);
        searchbar.setCategoryName(title);
        searchbar.setSearchBarClickListener(new CategorySearchBar.OnSearchBarClickListener() {

            @Override
            public void onSearch(String search) {
                keyword = search;
                changeMode(MODE_MAP_DISPLAY);
                clear();
                loadListData(s_catid, keyword);
            }

            @Override
            public void onCategoryClick() {
                if (mMode == MODE_MAP_DISPLAY) {
                    changeMode(MODE_CATEGORY_SELECT);
                }
            }

            @Override
            public void onClear() {
                s_catid = "";
                keyword = "";
                selectLevel = 1;
                clear();
                loadListData(s_catid, keyword);
                title = "工厂企业";
                searchbar.setCategoryName(title);
                if (mMode == MODE_CATEGORY_SELECT) {
                    frm_category.showCategory();
                }
            }

            @Override
            public void onEditTextGainFocus() {
                if (mMode == MODE_MAP_DISPLAY) {
                    changeMode(MODE_CATEGORY_SELECT);
                }
            }
        });

        tv_selectCity = (TextView) findViewById(R.id.tv_selectCity);
        tv_selectCity.setOnClickListener(viewOnClick);
        // The label starts at a fixed default; select() and gpsUpdated replace it.
        tv_selectCity.setText("全国");

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        tvControlDisplay = (TextView) findViewById(R.id.tv_control_display);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        relativeShowResult = (RelativeLayout) findViewById(R.id.relative_show_result);
        mListview = (ListView) findViewById(R.id.mlistview);

        storeBeanList = new ArrayList<CityWideStroeBean>();
        storeAdapter = new CityWideStoreAdapter(this, storeBeanList);
        mListview.setAdapter(storeAdapter);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clearListCheckedStatus();
                CityWideStroeBean storeBean = storeBeanList.get(position);
                storeBean.setChecked(true);
                if (currentMaker != null) {
                    MapMarkerObject object = (MapMarkerObject) currentMaker.getObject();
                    if (object == null) {
                        showInfowindow(storeBean);
                        storeAdapter.notifyDataSetChanged();
                        if (mMode == MODE_CATEGORY_SELECT) {
                            changeMode(MODE_MAP_DISPLAY);
                        }
                    } else {
                        if (currentMaker.getPosition() != null) {
                            if (AppTools.equalPosition(currentMaker.getPosition().latitude, storeBean.getLatitude(),
                                    currentMaker.getPosition().longitude, storeBean.getLongitude())
                                    && currentMaker.isInfoWindowShown()) {
                                Intent intent = new Intent(FactoryCategoryActivity_new.this,
                                        StoreInfoActivity.class);
                                // storeid is preferred and sent with wolian=true; storeUserid is
                                // the fallback with wolian=false. If both are empty the intent is
                                // still started, without these extras.
                                if (!TextUtils.isEmpty(storeBean.getStoreid())) {
                                    intent.putExtra("factoryId", storeBean.getStoreid());
                                    intent.putExtra("wolian", true);
                                } else if (!TextUtils.isEmpty(storeBean.getStoreUserid())) {
                                    intent.putExtra("factoryId", storeBean.getStoreUserid());
                                    intent.putExtra("wolian", false);
                                }
                                startActivity(intent);
                            } else {
                                showInfowindow(storeBean);
                                storeAdapter.notifyDataSetChanged();
                                if (mMode == MODE_CATEGORY_SELECT) {
                                    changeMode(MODE_MAP_DISPLAY);
                                }
                            }
                        }
                    }
                } else {
                    showInfowindow(storeBean);
                    storeAdapter.notifyDataSetChanged();
                    if (mMode == MODE_CATEGORY_SELECT) {
                        changeMode(MODE_MAP_DISPLAY);
                    }
                }
            }
        });

        // aMap and markers are not declared here, so they come from the BaseMapActivity chain;
        // aMap has to be set before initListener and moveCamara use it.
        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
        aMap = bMapFrm.getaMap();
        bMapFrm.initLocation();

        bMapFrm.setOnMarkerClickListener(new BaseMapFragment.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                currentMaker = marker;
                marker.showInfoWindow();
                setSelectByMark();
                return true;
            }
        });

        // Starts at the position known when the screen opens, so gpsUpdated reloads only after a
        // move of more than 500 m from here.
        oldGps = new LatLng(Home.latitude, Home.longitude);

        frm_category = (FactoryCategoryFragment) getSupportFragmentManager().findFragmentById(R.id.frm_category);
        frm_category.setOnCategoryChangedListener(this);
        categoryMap = new HashMap<String, List<NewBoutiqueCategoryBean>>();
        categoryList = new ArrayList<NewBoutiqueCategoryBean>();

        // The category fragment gets the chosen city name only when it differs from the current
        // location name; otherwise it gets null.
        if (!Home.nowLocationName.equals(selectedName)) {
            frm_category.updateCityInfo(selectedName);
        } else {
            frm_category.updateCityInfo(null);
        }

        tv_cancel.setOnClickListener(viewOnClick);
        // Both animations must exist before the toggle listener below can run them.
        initShwoAction();
        initHiddenAction();
        tvControlDisplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the list with a slide and records the choice in
                // currentListviewIsVisible, which later mode and full-screen changes respect.
                if (llListviewContainer.getVisibility() == View.GONE) {
                    tvControlDisplay.setText("隐藏列表");
                    llListviewContainer.startAnimation(mShowAction);
                    llListviewContainer.setVisibility(View.VISIBLE);
                    currentListviewIsVisible = true;
                } else {
                    tvControlDisplay.setText("显示列表");
                    llListviewContainer.startAnimation(mHiddenAction);
                    llListviewContainer.setVisibility(View.GONE);
                    currentListviewIsVisible = false;
                }
            }
        });

        bMapFrm.getaMap().setInfoWindowAdapter(mySelfInfoWindow);
        // Found before changeMode on the last lines, which changes this container's layout params
        // and visibility.
        llListviewContainer = (LinearLayout) findViewById(R.id.ll_listview_container);
        loading = new LoadingDialog(this, "加载中...");

        initListener();

        changeMode(MODE_MAP_DISPLAY);
        mListview.setFastScrollEnabled(true);
    }

    /**
     * Fits the camera to a box spanning every store. Corners come from the minimum and maximum of
     * latitudes and longitudes taken separately, so stores at (30.1, 120.2) and (30.5, 120.0) give
     * corners (30.1, 120.0) and (30.5, 120.2), with 10 px padding. An empty list leaves the camera
     * alone.
     */
    private void moveCamara() {
        if (storeBeanList == null || storeBeanList.size() == 0) {
            return;
        } else {
            List<Double> longtitudes = new ArrayList<Double>();
            List<Double> latitudes = new ArrayList<Double>();
            for (CityWideStroeBean c : storeBeanList) {
                longtitudes.add(c.getLongitude());
                latitudes.add(c.getLatitude());
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(new LatLng(Collections.min(latitudes), Collections.min(longtitudes)));
            builder.include(new LatLng(Collections.max(latitudes), Collections.max(longtitudes)));
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
        }
    }

    /**
     * Finds the first marker whose first data item has the bean's store name and exactly the same
     * latitude, opens its window, and stores it as currentMaker here and in the map fragment. If
     * nothing matches, currentMaker keeps its earlier value and the camera pans to that marker.
     */
    private void showInfowindow(CityWideStroeBean bean) {
        for (Marker m : markers) {
            MapMarkerObject mobj = (MapMarkerObject) m.getObject();
            CityWideStroeBean c = (CityWideStroeBean) mobj.getMarkerDatas().get(0);
            if (bean != null) {
                if (bean.getLatitude() == m.getPosition().latitude
                        && bean.getStorename().equals(c.getStorename())) {
                    m.showInfoWindow();
                    currentMaker = m;
                    bMapFrm.setCurrentMaker(currentMaker);
                    break;
                }
            }
            if (c != null) {
                if (c.getLatitude() == bean.getLatitude()
                        && bean.getStorename().equals(c.getStorename())) {
                    m.showInfoWindow();
                    currentMaker = m;
                    bMapFrm.setCurrentMaker(currentMaker);
                    break;
                }
            }
        }
        if (currentMaker != null && currentMaker.getPosition() != null) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(
                    new LatLng(currentMaker.getPosition().latitude,
                            currentMaker.getPosition().longitude)));
        }
    }

    private void clearListCheckedStatus() {
        // Resets every row so that at most one row is checked after the caller marks its own.
        for (CityWideStroeBean bean : storeBeanList) {
            bean.setChecked(false);
        }
    }

    /**
     * Checks and scrolls to the first list row whose coordinates AppTools.equalPosition matches
     * with the current marker; rows after the first match are not examined.
     */
    private void setSelectByMark() {
        clearListCheckedStatus();
        for (int i = 0; i < storeBeanList.size(); i++) {
            if (currentMaker.getPosition() != null) {
                if (AppTools.equalPosition(currentMaker.getPosition().latitude, storeBeanList.get(i).getLatitude(),
                        currentMaker.getPosition().longitude, storeBeanList.get(i).getLongitude())) {
                    mListview.smoothScrollToPosition(i);
                    storeBeanList.get(i).setChecked(true);
                    storeAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void initListener() {
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A map tap first closes an open info window; only a tap when no window is open
                // toggles full screen.
                if (currentMaker != null && currentMaker.isInfoWindowShown()) {
                    currentMaker.hideInfoWindow();
                } else {
                    isFullScreen = !isFullScreen;
                    fullScreen(isFullScreen);
                }
            }
        });
    }

    TranslateAnimation mShowAction, mHiddenAction;

    private void initShwoAction() {
        // Slides the view up from one of its own heights below into place, over 500 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
    }

    private void initHiddenAction() {
        // Slides the view down by its own height, over 500 ms, as it is hidden.
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
    }

    private LinearLayout llListviewContainer;

    private void initData() {
        // The first load uses no category and no keyword, from page 1.
        clear();
        loadListData("", "");
    }

    /**
     * EventBus handler for the city-selection result. It switches distance filtering to the chosen
     * city, empties map and list, updates the category fragment and the label, and stores the
     * region ids that the reload below sends.
     */
    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    public void select(SelectCityInfo info) {
        this.info = info;
        this.isKeywordSearch = true;
        clear();
        selectedName = info.selectName;
        if (!Home.nowLocationName.equals(selectedName)) {
            frm_category.updateCityInfo(selectedName);
        } else {
            frm_category.updateCityInfo(null);
        }
        tv_selectCity.setText(Home.areaName);
        pageNumber = 1;
        provid = info.provid;
        cityId = info.cityid;
        areaid = info.areaid;
        loadListData(s_catid, keyword);
    }

    /**
     * Turns each bean's distance text into metres, then sorts the list in place in the beans'
     * natural order; null or empty input returns null. "1.5KM" gives 1500.0 and "800m" gives
     * 800.0.
     */
    private List<CityWideStroeBean> meterSort(List<CityWideStroeBean> list) {
        if (list == null || list.size() < 1) {
            return null;
        }
        for (CityWideStroeBean bean : list) {
            String meter = bean.getMeter();
            try {
                // Order matters: "KM" is tested before "M" and the longer Chinese units before the
                // single character, because each shorter unit is contained in a longer one.
                if (meter.contains("KM")) {
                    String meter2 = meter.replace("KM", "");
                    bean.setAllDataDistance(Double.parseDouble(meter2) * 1000);
                } else if (meter.contains("km")) {
                    String meter2 = meter.replace("km", "");
                    bean.setAllDataDistance(Double.parseDouble(meter2) * 1000);
                } else if (meter.contains("M")) {
                    String meter2 = meter.replace("M", "");
                    bean.setAllDataDistance(Double.parseDouble(meter2));
                } else if (meter.contains("m")) {
                    String meter2 = meter.replace("m", "");
                    bean.setAllDataDistance(Double.parseDouble(meter2));
                } else if (meter.contains("千米") || meter.contains("公里")) {
                    String meter2 = meter.replace("千米", "").replace("公里", "");
                    bean.setAllDataDistance(Double.parseDouble(meter2) * 1000);
                } else if (meter.contains("米")) {
                    String meter2 = meter.replace("米", "");
                    bean.setAllDataDistance(Double.parseDouble(meter2));
                } else {
                    bean.setAllDataDistance(Double.parseDouble(meter));
                }
            } catch (Exception e) {
                e.printStackTrace();
                bean.setAllDataDistance(0.0);
            }
        }
        Collections.sort(list);
        return list;
    }


    private void addToStoreList(List<CityWideStroeBean> list) {
        // Appends a page, re-sorts the whole list, refreshes the adapter and refits the camera,
        // all under the class lock.
        synchronized (FactoryCategoryActivity_new.class) {
            for (CityWideStroeBean bean : list) {
                storeBeanList.add(bean);
            }
            meterSort(storeBeanList);
            storeAdapter.notifyDataSetChanged();
            moveCamara();
        }
    }

    /**
     * 加载数据
     *
     * @param categoryId 分类ID
     * @param keyword    搜索关键字
     */
    private void loadData(String categoryId, final String keyword) {
        // Sends the request with the current region ids, the Home position as the search origin,
        // and pageNumber and pageSize as strings.
        FactorySearchIndexRequest.request(categoryId,
                provid, cityId, areaid,
                "" + Home.longitude, "" + Home.latitude,
                "" + pageNumber, "" + pageSize, keyword,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Stepping back means the next footer refresh requests the same page
                        // again; page 1 is never decremented.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        mPullToRefreshView.onFooterRefreshComplete();
                        loading.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Ignores a response that arrives after the activity has started
                        // finishing, so the dialog and the refresh view are not touched.
                        if (isFinishing()) {
                            return;
                        }
                        loading.dismiss();
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                });
    }

    /**
     * 加载商家工厂列表
     *
     * @param s_catid 分类ID
     * @param keyword 搜索关键词
     */
    private void loadListData(String s_catid, String keyword) {
        loadData(s_catid, keyword);
    }

    private void clear() {
        // Resets paging, removes everything drawn on the map along with the tracked markers,
        // redraws the location through initLocation, and empties the list.
        pageNumber = 1;
        if (bMapFrm.getaMap() != null) {
            bMapFrm.getaMap().clear();
            markers.clear();
            bMapFrm.initLocation();
        }

        if (storeBeanList != null) {
            storeBeanList.clear();
            storeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 筛选数据
     */
    private boolean alignmentBean(CityWideStroeBean bean) {
        if (!isKeywordSearch) {
            float distance = AMapUtils.calculateLineDistance(
                    new LatLng(bean.getLatitude(), bean.getLongitude()), new LatLng(Home.latitude, Home.longitude));
            bean.setMeter(distance + "米");
            // For example, a store 31,000 m away is dropped and one 29,500 m away is kept with
            // meter "29500.0米", which meterSort later parses as metres.
            if (distance > 30 * 1000) {
                return false;
            }
        } else {
            if (info != null && info.latLng != null) {
                float distance = AMapUtils.calculateLineDistance(
                        new LatLng(bean.getLatitude(), bean.getLongitude()), new LatLng(info.latLng.latitude,
                                info.latLng.longitude));
                float storedistance = AMapUtils.calculateLineDistance(
                        new LatLng(bean.getLatitude(), bean.getLongitude()), new LatLng(Home.latitude, Home.longitude));
                bean.setMeter(storedistance + "米");
                if (TextUtils.isEmpty(info.areaid)) {
                    if (distance > 100 * 1000) {
                        return false;
                    }
                } else {
                    if (distance > 30 * 1000) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds each marker's window from its first data item, at 65% of the screen width (702 px on
     * a 1080 px screen). The name, the arrow and the content area open the store page; the image
     * view starts navigation to the store's coordinates.
     */
    AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {
            MapMarkerObject mapMarker = (MapMarkerObject) marker.getObject();
            Serializable mapMarkerBean = mapMarker.getMarkerDatas().get(0);
            CityWideStroeBean stroeBean = (CityWideStroeBean) mapMarkerBean;
            if (stroeBean != null) {
                // These fields are shared, so clicking any window uses the ids of whichever window
                // was built last.
                StoreId = stroeBean.getStoreUserid();
                storeid1 = stroeBean.getStoreid();
                storeid2 = stroeBean.getStoreUserid();
            }

            View view = LayoutInflater.from(FactoryCategoryActivity_new.this).inflate(R.layout.map_item, null);
            TextView tv_name = (TextView) view.findViewById(R.id.pop_name);
            TextView tv_adress = (TextView) view.findViewById(R.id.pop_adress);
            TextView mImageView = (TextView) view.findViewById(R.id.pop_pic);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_adress.getLayoutParams();

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            params.width = (int) (AppTools.getScreenWidth(FactoryCategoryActivity_new.this) * 0.65);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv_adress.setLayoutParams(params);
            tv_name.setLayoutParams(params);
            tv_name.setText(stroeBean.getStorename());
            tv_adress.setText(stroeBean.getAddress());

            mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityJumpManager.toBNInitActivity(FactoryCategoryActivity_new.this, stroeBean.getLongitude(),
                            stroeBean.getLatitude());
                }
            });

            view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FactoryCategoryActivity_new.this, StoreInfoActivity.class);
                    if (!TextUtils.isEmpty(storeid1)) {
                        intent.putExtra("factoryId", storeid1);
                        intent.putExtra("wolian", true);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(storeid2)) {
                        intent.putExtra("factoryId", storeid2);
                        intent.putExtra("wolian", false);
                        startActivity(intent);
                    }
                }
            });
            view.findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FactoryCategoryActivity_new.this, StoreInfoActivity.class);
                    if (!TextUtils.isEmpty(storeid1)) {
                        intent.putExtra("factoryId", storeid1);
                        intent.putExtra("wolian", true);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(storeid2)) {
                        intent.putExtra("factoryId", storeid2);
                        intent.putExtra("wolian", false);
                        startActivity(intent);
                    }
                }
            });
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The ids come from two R classes, com.normelin.royal_home and com.alrevex.api, so the
            // cases must use the matching one.
            switch (v.getId()) {
                case R.id.tv_selectCity:
                    // Records which page opened the city list and passes the current label and
                    // title to it.
                    Home.selectCityPage = 2;
                    Intent intent = new Intent(FactoryCategoryActivity_new.this, CityListActivity.class);
                    String nowSelectArea = tv_selectCity.getText().toString().trim();
                    if (!TextUtils.isEmpty(nowSelectArea)) {
                        intent.putExtra("nowSelectArea", nowSelectArea);
                    }
                    intent.putExtra("factory_title_tag", title);
                    startActivityForResult(intent, 0);
                    break;

                case com.alrevex.api.R.id.tv_title:
                    finish();
                    break;

                case com.alrevex.api.R.id.tv_cancel:
                    changeMode(MODE_MAP_DISPLAY);
                    break;
            }
        }
    };

    /**
     * Name from the last city selection. While it is empty or equals the current location name,
     * GPS updates may reload the list.
     */
    private String selectedName = "";

    @Override
    protected void gpsUpdated() {
        super.gpsUpdated();
        if (AppTools.isEmptyString(selectedName) || Home.nowLocationName.equals(selectedName)) {
            LatLng newGps = new LatLng(Home.latitude, Home.longitude);
            if (oldGps == null) {
                return;
            }
            if (AMapUtils.calculateLineDistance(oldGps, newGps) > 500) {
                this.oldGps = newGps;
                clear();
                loadListData(s_catid, keyword);
                if (tv_selectCity != null) {
                    tv_selectCity.setText(Home.nowLocationName);
                }
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNumber = 1;
        loadListData(s_catid, keyword);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pageNumber++;
        loadListData(s_catid, keyword);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * 根据当前切换模式(MODE_MAP_DISPLAY/MODE_CATEGORY_SELECT)刷新页面
     *
     * @param mode 需要切换到的模式
     */
    private void changeMode(int mode) {
        mMode = mode;
        if (mMode == MODE_CATEGORY_SELECT) {
            searchbar.setEditMode();
            tv_cancel.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            tv_selectCity.setVisibility(View.GONE);
            ll_frm_basemap.setVisibility(View.GONE);
            ll_frm_category.setVisibility(View.VISIBLE);
            llListviewContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            relativeShowResult.setVisibility(View.GONE);
            frm_category.showCategory();
            if (!currentListviewIsVisible) {
                llListviewContainer.setVisibility(View.VISIBLE);
            }
        } else {
            searchbar.setNormalMode();
            tv_cancel.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_selectCity.setVisibility(View.VISIBLE);
            ll_frm_basemap.setVisibility(View.VISIBLE);
            ll_frm_category.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llListviewContainer.getLayoutParams();
            params.height = 0;
            params.weight = 4.8f;
            llListviewContainer.setLayoutParams(params);
            relativeShowResult.setVisibility(View.VISIBLE);
            if (!currentListviewIsVisible) {
                llListviewContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void categoryChanged(String select, String categoryId, boolean jump) {
        if (!TextUtils.isEmpty(select)) {
            if (select.length() > 5) {
                searchbar.setCategoryName(select.substring(0, 4) + "...");
            } else {
                searchbar.setCategoryName("" + select);
            }
        }
        s_catid = categoryId;
        // A jump adopts the name as the title and drops the keyword, so the reload filters by
        // category alone.
        if (jump) {
            title = select;
            keyword = "";
            changeMode(MODE_MAP_DISPLAY);
            clear();
            loadListData(s_catid, "");
        }
    }


    @Override
    public void clearSearchText() {
        searchbar.setText("");
    }
}
