/*
 * Shows a region picker: a header holding the located place, the place now being viewed, up to
 * three recent picks, two shortcut buttons and a nationwide option, above an expandable list of
 * provinces grouped by pinyin initial with a letter side bar. Provinces come from the local
 * ProvinceCityService; when it holds none, they are fetched through ApiManager, loaded into the
 * service and then listed. Every choice (a header item, a province row or a search result) becomes
 * a SelectCityInfo handed to select(). select() puts it at the front of the shared
 * ConsumerApplication.selectCityList, posts it on EventBus under a tag chosen by needAreaData and
 * mCmsFromViewId, and closes with RESULT_OK. The shortcut buttons are filled only after the first
 * layout pass, and filling them reads provinceList and refreshes the adapter, both of which exist
 * only once province data has been loaded.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;
import city_list.lib.copy.PinyinComparator;
import city_list.lib.copy.ProvinceAdapter;

import com.amap.api.maps.model.LatLng;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.LocationCheck;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.SideBar;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.orhanobut.logger.Logger;
import com.solveren.bean.location.MapLocationInfoBean;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.utils.StringUtils;
import com.alrevex.bean.areas.SelectCityInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.simple.eventbus.EventBus;

/**
 * Listens for group expansion so that only one province stays open, and handles clicks from the
 * header views and the top bar's back image.
 */
public class CityListActivity extends BaseActivity implements ExpandableListView.OnGroupExpandListener, View.OnClickListener {
    private ExpandableListView eList;
    private SideBar sideBar;
    private ProvinceAdapter adapter;

    /**
     * Raw list last read from the service; provinceList holds the same beans as displayed, sorted,
     * possibly with an extra copy of one province at index 0.
     */
    private List<ProvinceBean> getProvinceList;

    private TextView dialog;
    private List<ProvinceBean> provinceList;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    private LinearLayout headView;
    private LinearLayout llSearch;
    private TextView tv_hotCity1;
    private TextView tv_hotCity2;
    private TextView tv_curVisitCity;
    private TextView tv_recentVistCity1;
    private TextView tv_recentVistCity2;
    private TextView tv_recentVistCity3;
    private TextView tv_local_city;
    private TextView Visitall;
    private ArrayList<TextView> recentCityList;

    private TopView topView;

    // 省市区数据库数据加载
    private ProvinceCityService proviceCityService;

    /**
     * Read from the "isProvAllChina" extra with default 0; it is only written to the log.
     */
    public int provAllChina;

    public static final String NOW_SELECT_AREA = "nowSelectArea";
    public static final String NOW_SELECT_CITY_ID = "nowSelectCityId";
    public static final String FACTORY_TITLE_TAG = "factory_title_tag";
    public static final String FACTORY_TITLE = "工厂企业";
    /**
     * Set only when the FACTORY_TITLE_TAG extra equals FACTORY_TITLE exactly; it makes
     * isProvinceAllChina return early.
     */
    private boolean isFactory = false;
    private String currSelectArea;//设置默认定位地址
    private String currSelectCityId;//设置默认定位地址cityId
    private boolean needAreaData = false;//是否需要选择区域的数据
    private String mCmsFromViewId;//来自CMS+判断的选择城市

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citylist);
        // In area mode the header is never attached to the list, and tapping a province row does
        // nothing.
        needAreaData = getIntent().getBooleanExtra("needAreaData", false);
        mCmsFromViewId = getIntent().getStringExtra("key_bundle_cms_location_from_id");

        recentCityList = new ArrayList<TextView>();
        proviceCityService = new ProviceCityServiceImpl();
        // Inflated with no parent; its views are wired and filled even when the header is not
        // shown.
        headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_citylist_head, null);
        tv_hotCity1 = (TextView) headView.findViewById(R.id.tv_hotCity1);
        tv_hotCity2 = (TextView) headView.findViewById(R.id.tv_hotCity2);

        llSearch = (LinearLayout) headView.findViewById(R.id.ll_search);
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CityListActivity.this, SearchCityListActivity.class);
                // Request code 1 is the only one that onActivityResult handles, where the returned
                // search bean is routed to selectZone.
                startActivityForResult(intent, 1);
            }
        });

        tv_local_city = (TextView) headView.findViewById(R.id.tv_current_city);
        tv_curVisitCity = (TextView) headView.findViewById(R.id.tv_curVisitCity);
        tv_recentVistCity1 = (TextView) headView.findViewById(R.id.tv_recentVisitCity1);
        tv_recentVistCity2 = (TextView) headView.findViewById(R.id.tv_recentVisitCity2);
        tv_recentVistCity3 = (TextView) headView.findViewById(R.id.tv_recentVisitCity3);

        Visitall = (TextView) headView.findViewById(R.id.Visitall);

        tv_local_city.setOnClickListener(this);// 定位城市
        /* 当前访问城市*/
        Visitall.setOnClickListener(this);
        tv_curVisitCity.setOnClickListener(this);

        tv_hotCity1.setOnClickListener(this);
        tv_hotCity2.setOnClickListener(this);

        tv_recentVistCity1.setOnClickListener(this);
        tv_recentVistCity2.setOnClickListener(this);
        tv_recentVistCity3.setOnClickListener(this);

        topView = (TopView) findViewById(R.id.frm_sd_wo_changeCity_top);
        // The back image shares this activity's onClick, which tells it apart by comparing view
        // ids.
        topView.setLeftImgVListener(this);
        topView.setTitle("地区选择");

        // initHeadData must run before Adjust because setHotCity reads the text that it puts into
        // the current-city label.
        initHeadData();
        loadData();
        Adjust();
    }

    private void initHeadData() {
        // When the shared recent list exists but is empty and the last location has a name, that
        // location is added as the first entry so the recent row is not blank.
        if (ConsumerApplication.selectCityList != null) {
            if (ConsumerApplication.selectCityList != null && ConsumerApplication.selectCityList.size() == 0
                    && !TextUtils.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mLocationName)) {
                SelectCityInfo cityInfo = new SelectCityInfo();
                cityInfo.selectName = ConsumerApplication.getLatelyLocationInfoBean().mLocationName;
                cityInfo.provid = ConsumerApplication.getLatelyLocationInfoBean().mProvinceId;
                cityInfo.cityid = ConsumerApplication.getLatelyLocationInfoBean().mCityId;
                cityInfo.areaid = ConsumerApplication.getLatelyLocationInfoBean().mAreaId;
                ConsumerApplication.selectCityList.add(cityInfo);
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            provAllChina = getIntent().getIntExtra("isProvAllChina", 0);
            currSelectArea = getIntent().getStringExtra(NOW_SELECT_AREA);
            currSelectCityId = getIntent().getStringExtra(NOW_SELECT_CITY_ID);
            // Read twice with a null check first, so a missing extra leaves isFactory false.
            if (getIntent().getStringExtra(FACTORY_TITLE_TAG) != null && getIntent().getStringExtra(FACTORY_TITLE_TAG).equals(FACTORY_TITLE)) {
                isFactory = true;
            }
        }

        // Prefers the location's display name and falls back to its city name when that is empty.
        if (!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mLocationName)) {
            tv_local_city.setText(ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
        } else {
            tv_local_city.setText(ConsumerApplication.getLatelyLocationInfoBean().mCityName);
        }

        if (!isProvinceAllChina()) {//同城模块
            Visitall.setVisibility(View.INVISIBLE);
        }

        // An explicit area passed by the caller wins over the last located name.
        if (!TextUtils.isEmpty(currSelectArea)) {
            tv_curVisitCity.setText(currSelectArea);
        } else {
            tv_curVisitCity.setText(ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
        }

        recentCityList.add(tv_recentVistCity1);
        recentCityList.add(tv_recentVistCity2);
        recentCityList.add(tv_recentVistCity3);
        // Fills the three recent labels from the shared list. With one entry it goes to slot 0;
        // with more, entry 0 is skipped and entries 1 to 3 fill slots 0 to 2. Example: for
        // [A,B,C,D,E], i=1 puts B in slot 0, i=2 puts C in slot 1, i=3 puts D in slot 2, and i=4
        // fails the i <= 3 check.
        if (ConsumerApplication.selectCityList != null) {
            for (int i = 0; i < ConsumerApplication.selectCityList.size(); i++) {
                if (i <= recentCityList.size()) {
                    if (ConsumerApplication.selectCityList.size() == 1 && i == 0) {
                        recentCityList.get(i).setText(ConsumerApplication.selectCityList.get(i).selectName);
                    } else if (i > 0 && ConsumerApplication.selectCityList.size() > 1) {
                        recentCityList.get(i - 1).setText(ConsumerApplication.selectCityList.get(i).selectName);
                    }
                }
            }
        }

        // Labels still empty after the fill are made invisible rather than gone, so the row keeps
        // its spacing.
        for (int i = 0; i < recentCityList.size(); i++) {
            if (TextUtils.isEmpty(recentCityList.get(i).getText().toString().trim())) {
                recentCityList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 布局完成后固定热门城市按钮宽度
     */
    private void Adjust() {
        // After the first layout, the width measured for the first shortcut button is copied to
        // the second one and to the nationwide button. Their weights are set to zero so the
        // buttons keep that width when siblings are later hidden. The shortcuts are filled only
        // then.
        tv_hotCity1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed first so the body runs once; the visibility changes made by setHotCity
                // would otherwise trigger further layout passes and more inserts at the top of the
                // list.
                tv_hotCity1.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                ViewGroup.LayoutParams lp;
                int width = tv_hotCity1.getWidth();
                lp = tv_hotCity1.getLayoutParams();
                lp.width = width;
                lp = tv_hotCity2.getLayoutParams();
                lp.width = width;
                lp = Visitall.getLayoutParams();
                lp.width = width;

                ((LinearLayout.LayoutParams) tv_hotCity1.getLayoutParams()).weight = 0;
                ((LinearLayout.LayoutParams) tv_hotCity2.getLayoutParams()).weight = 0;
                ((LinearLayout.LayoutParams) Visitall.getLayoutParams()).weight = 0;

                setHotCity();
            }
        });

    }

    /**
     * 热门城市 (包括 省市)
     */
    private void setHotCity() {
        String curCity = tv_curVisitCity.getText().toString().trim();
        // A name containing 自治区, 行政区 or 省 is treated as a province: the matching province is
        // copied to the top of the list and both shortcut buttons are hidden.
        if (curCity.contains("自治区") || curCity.contains("行政区") || curCity.contains("省")) {
            for (int i = 0; i < provinceList.size(); i++) {
                ProvinceBean bean = provinceList.get(i);

                if (curCity.equals(bean.getProvince())) {
                    addCurrentPro(bean.getProvid());
                    break;
                }

            }

            tv_hotCity1.setVisibility(View.GONE);
            tv_hotCity2.setVisibility(View.GONE);
        } else {
            // The service lookup returns the province id at index 0. A null there means the name
            // is not a known city, so it is handled as a district name.
            String[] arrCity = proviceCityService.getProvinceIdAndCityId(curCity);

            if (arrCity[0] == null) {

                setAreaOfCity(curCity);

            } else {
                setCityOfPro(curCity, arrCity);
            }
        }

        // The second shortcut is hidden afterwards whenever the check fails, regardless of what
        // the branches above set.
        if (!isProvinceAllChina()) {//同城模块
            tv_hotCity2.setVisibility(View.GONE);
        }

    }

    /**
     * 通过区域名获取区域所对应的市
     *
     * @param area
     */
    private void setAreaOfCity(String area) {
        // getCurrSelectCityId gives the city id stored with a matching recent pick, or "0" when
        // none matches.
        Logger.t("HomeHotSale").d("从集合中获取的areaid=" + getCurrSelectCityId(area));
        // Index 0 of the result is the name of the city containing the district. The first
        // shortcut shows that city, its province is copied to the top, and the last element of the
        // city lookup, which a tap on the second shortcut treats as a province name, goes to the
        // second shortcut.
        String[] curCity = proviceCityService.getCityFromAreaName(area, getCurrSelectCityId(area));
        if (!AppTools.isEmptyString(curCity[0])) {
            tv_hotCity1.setVisibility(View.VISIBLE);
            tv_hotCity1.setText(curCity[0]);

            String[] arrCity = proviceCityService.getProvinceIdAndCityId(curCity[0]);
            if (!AppTools.isEmptyString(arrCity[0])) {
                addCurrentPro(arrCity[0]);
            }

            if (!AppTools.isEmptyString(arrCity[arrCity.length - 1])) {
                tv_hotCity2.setVisibility(View.VISIBLE);
                tv_hotCity2.setText(arrCity[arrCity.length - 1]);
            } else {
                tv_hotCity2.setVisibility(View.GONE);
            }
        } else {
            // An empty city name means the district could not be resolved, so neither shortcut is
            // offered.
            tv_hotCity1.setVisibility(View.GONE);
            tv_hotCity2.setVisibility(View.GONE);
        }
    }

    /**
     * 通过市获取省
     *
     * @param curCity
     */
    private void setCityOfPro(String curCity, String[] arrCity) {
        // The current place is already a city, so no city shortcut is needed; only the province
        // shortcut may show.
        tv_hotCity1.setVisibility(View.GONE);

        // A null array triggers a fresh lookup, letting callers that already hold the lookup skip
        // a second query.
        if (arrCity == null) {
            arrCity = proviceCityService.getProvinceIdAndCityId(curCity);
        }
        if (!AppTools.isEmptyString(arrCity[0])) {// 当前省
            addCurrentPro(arrCity[0]);
        }

        if (!AppTools.isEmptyString(arrCity[arrCity.length - 1])) {// 如果不为空就显示
            tv_hotCity2.setVisibility(View.VISIBLE);
            tv_hotCity2.setText(arrCity[arrCity.length - 1]);
        } else {
            tv_hotCity2.setVisibility(View.GONE);
        }
    }

    /**
     * 添加当前区域所在省到集合
     */
    private void addCurrentPro(String key) {
        // Adds a new bean with the same fields rather than moving the original, so the province
        // also stays in its letter group. Its sort label is shown as a separate section at index
        // 0. This runs after initEList has sorted the list, so the copy stays first. The loop
        // stops at the first id match, so one call adds at most one copy.
        if (key == null) {
            return;
        }
        for (int i = 0; i < provinceList.size(); i++) {
            ProvinceBean bean = provinceList.get(i);

            if (key.equals(bean.getProvid())) {
                ProvinceBean currentPro = new ProvinceBean();
                currentPro.setProvid(bean.getProvid());
                currentPro.setAmap_lat(bean.getAmap_lat());
                currentPro.setAmap_lng(bean.getAmap_lng());
                currentPro.setCityList(bean.getCityList());
                currentPro.setProvince(bean.getProvince());
                currentPro.setSortLetters("所选区域的省/直辖市");
                provinceList.add(0, currentPro);
                adapter.notifyDataSetChanged();
                break;
            }

        }
    }

    /**
     * Uses the local province data when present; only an empty or null result falls back to the
     * network load.
     */
    private void loadData() {
        provinceList = new ArrayList<ProvinceBean>();

        characterParser = CharacterParser.getInstance();

        getProvinceList = proviceCityService.getAllProvince();
        if (getProvinceList != null && getProvinceList.size() > 0) {
            addToLocalData(getProvinceList);
        } else {
            reLoadProList();
        }
    }

    /**
     * Assigns each province a section letter and appends it to provinceList, then builds the list
     * view. The letter is the upper-cased first pinyin character, or "#" when that is not A–Z.
     * Example: pinyin "guangdong" gives "G".
     */
    private void addToLocalData(List<ProvinceBean> list) {
        for (ProvinceBean bean : list) {
            // 重庆市 gets "C" directly instead of a letter taken from its pinyin.
            if (bean.getProvince().equals("重庆市")) {
                bean.setSortLetters("C".toUpperCase());
            } else {
                // 汉字转换成拼音
                String pinyin = characterParser.getSelling(bean.getProvince());
                // Expects a non-empty pinyin string; an empty one would make substring throw.
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    bean.setSortLetters(sortString.toUpperCase());
                } else {
                    bean.setSortLetters("#");
                }
            }

            provinceList.add(bean);
        }

        initEList();

    }

    private void reLoadProList() {
        // The dialog is dismissed on both success and error. A reply that stores no provinces is
        // shown as a toast; the screen stays without a list.
        final LoadingDialog loading = new LoadingDialog(this, "");
        loading.show();
        ApiManager.reLoadProvinceData(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(final Request request, final Exception e) {

                loading.dismiss();
                AppTools.showToast(CityListActivity.this, "省市区数据初始化失败");
            }

            @Override
            public void onResponse(final String response) {
                loading.dismiss();

                try {
                    // 添加解析json到集合的方法
                    String json = response;
                    // The byte order mark is stripped before parsing, since it would come ahead of
                    // the opening brace of the JSON.
                    json = AppTools.removeUtf8_BOM(json);
                    // The reply is parsed into the service's store and then read back through
                    // getAllProvince, so list and later lookups use the same data.
                    proviceCityService.loadProvince(json);

                    getProvinceList = proviceCityService.getAllProvince();
                    if (getProvinceList.size() > 0) {
                        addToLocalData(getProvinceList);
                    } else {
                        AppTools.showToast(CityListActivity.this, "省市区数据初始化失败");
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed: no toast is shown and no list is built.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 初始化 eList
     */
    private void initEList() {
        // Called from addToLocalData, so the list, side bar and adapter exist only after province
        // data has loaded.
        eList = (ExpandableListView) this.findViewById(R.id.az_country_lvcountry);
        eList.setOnGroupExpandListener(this);

        sideBar = (SideBar) findViewById(R.id.az_sidrbar);
        dialog = (TextView) findViewById(R.id.az_dialog);
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    eList.setSelectedGroup(position);
                }
            }
        });

        pinyinComparator = new PinyinComparator();
        // The list is sorted before the adapter is created; later inserts at index 0 are not
        // re-sorted.
        Collections.sort(provinceList, pinyinComparator);
        if (!needAreaData) {//需要区域数据时不显示顶部头部
            // The header is added before setAdapter, the order older ExpandableListView versions
            // require.
            eList.addHeaderView(headView);
        }
        adapter = new ProvinceAdapter(this, provinceList, proviceCityService, eList);

        eList.setAdapter(adapter);
        // Returning true consumes the click, so this listener stops the default expand on tap.
        // Outside area mode a tap picks the whole province and closes the screen. The group
        // position indexes provinceList directly, which the header does not shift.
        eList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (needAreaData) {
                    return true;
                }

                if (!isProvinceAllChina()) {
                    return true;
                }
                String curCity = provinceList.get(groupPosition).getProvince();
                selectProvice(curCity);
                setResult(Activity.RESULT_OK);
                finish();
                return true;
            }
        });

    }

    /**
     * Copies the pick's ids, area code and name into the app's last-visited bean and stores it
     * again. An entry with equal selectName and equal provid is dropped from the shared list, and
     * the pick is inserted at index 0. A null name or province id on an entry never matches. When
     * the shared list is null only the bean is updated.
     */
    public void reGetCurRecent(SelectCityInfo selectcityinfo) {

        MapLocationInfoBean bean = ConsumerApplication.getLatelyVisitCityInfoBean();
        bean.mProvinceId = selectcityinfo.provid;
        bean.mCityId = selectcityinfo.cityid;
        bean.mAreaId = selectcityinfo.areaid;
        bean.mAreaCode = selectcityinfo.areaCode;
        bean.mAreaName = selectcityinfo.selectName;
        ConsumerApplication.setLatelyVisitCityInfoBean(bean);
        if (ConsumerApplication.selectCityList != null) {

            for (int i = 0; i < ConsumerApplication.selectCityList.size(); i++) {
                boolean sameName = false;
                boolean sameProvince = false;

                if (ConsumerApplication.selectCityList.get(i).selectName == null) {//为null就筛选不到
                    sameName = false;
                } else if (ConsumerApplication.selectCityList.get(i).selectName.equals(selectcityinfo.selectName)) {
                    sameName = true;
                }
                if (ConsumerApplication.selectCityList.get(i).provid == null) {
                    sameProvince = false;
                } else if (ConsumerApplication.selectCityList.get(i).provid.equals(selectcityinfo.provid)) {
                    sameProvince = true;
                }
                if (sameName && sameProvince) {
                    ConsumerApplication.selectCityList.remove(i);
                }
            }

            ConsumerApplication.selectCityList.add(0, selectcityinfo);
        }
    }

    /**
     * @return 当前总是返回 true
     */
    public boolean isProvinceAllChina() {
        if (isFactory) {
            return true;
        }
        Logger.t("CityListActivity").d("默认true 表示不是同城模块  provAllChina:" + provAllChina);
        return true;

    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < provinceList.size(); i++) {
            if (i != groupPosition) {
                eList.collapseGroup(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The back image's id comes from the TopView
        // instance, while the header ids come from the layout.
        if (v.getId() == topView.getIv_left().getId()) {
            finish();
        } else if (v.getId() == R.id.tv_hotCity1) {// 热门1
            String curCity = tv_hotCity1.getText().toString();
            // The first shortcut holds a city name; passing null makes selectCity look up its ids.
            selectCity(curCity, null);
        } else if (v.getId() == R.id.tv_hotCity2) {// 热门2
            String curProvince = tv_hotCity2.getText().toString();
            selectProvice(curProvince);
        } else if (v.getId() == R.id.tv_current_city) {// 当前定位
            String currentZone = tv_local_city.getText().toString();
            // The located label may hold a province, city or district name, so selectZone
            // classifies it by its text.
            selectZone(currentZone);
        } else if (v.getId() == R.id.tv_recentVisitCity1) {// 最近访问1
            toRecentVistCity(tv_recentVistCity1);
        } else if (v.getId() == R.id.tv_recentVisitCity2) {// 最近访问2
            toRecentVistCity(tv_recentVistCity2);
        } else if (v.getId() == R.id.tv_recentVisitCity3) {// 最近访问3
            toRecentVistCity(tv_recentVistCity3);
        } else if (v.getId() == R.id.tv_curVisitCity) {// 当前访问城市

            if (!isProvinceAllChina()) {//同城模块

                if (!tv_curVisitCity.getText().toString().equals("全国")) {
                    selectZone(tv_curVisitCity.getText().toString());
                }
            } else {
                if (tv_curVisitCity.getText().toString().equals("全国")) {
                    selectAll(tv_curVisitCity.getText().toString());
                } else {
                    selectZone(tv_curVisitCity.getText().toString());
                }
            }

        } else if (v.getId() == R.id.Visitall) {// 全国
            selectAll(Visitall.getText().toString());
        }

    }

    /**
     * Routes a recent-pick label. In the same-city branch nationwide and province names are
     * refused with a toast; otherwise 全国 picks nationwide and any other text goes through
     * selectZone.
     */
    private void toRecentVistCity(TextView textView) {
        if (!isProvinceAllChina()) {//同城模块获取最近访问

            if (textView.getText().toString().equals("全国")) {
                AppTools.showToast(CityListActivity.this, "亲，同城模块不能选择全国");
            } else if (textView.getText().toString().contains("省")) {
                AppTools.showToast(CityListActivity.this, "亲，同城模块不能选择省份");
            } else {
                selectZone(textView.getText().toString());
            }
        } else {
            if (textView.getText().toString().equals("全国")) {
                selectAll(textView.getText().toString());
            } else {
                selectZone(textView.getText().toString());
            }
        }
    }

    // 查询 市或省 )

    public void selectProvice(String province) {
        // Uses lookup index 0 as the province id, 2 as the area code, and 3 and 4 as longitude and
        // latitude. The city and district ids are set to empty strings because a whole province is
        // picked.
        String[] arrProvince = proviceCityService.getProvinceIdAndCode(province);

        SelectCityInfo selectcityinfo = new SelectCityInfo();
        selectcityinfo.provid = arrProvince[0];
        selectcityinfo.cityid = "";
        selectcityinfo.areaid = "";
        selectcityinfo.areaCode = arrProvince[2];
        selectcityinfo.selectName = province;
        selectcityinfo.provName = province;
        selectcityinfo.latLng = getSelectCityLatLng(arrProvince[3], arrProvince[4]);
        select(selectcityinfo);
    }

    public void selectCity(String city, String[] arr) {
        // A lookup already done by the caller is reused as is. Index 1 is the city id and index 5
        // the province name.
        String[] arrCity = arr;
        if (arr == null) {
            arrCity = proviceCityService.getProvinceIdAndCityId(city);
        }

        SelectCityInfo selectcityinfo = new SelectCityInfo();
        selectcityinfo.provid = arrCity[0];
        selectcityinfo.cityid = arrCity[1];
        selectcityinfo.areaid = "";
        selectcityinfo.areaCode = arrCity[2];
        selectcityinfo.selectName = city;
        selectcityinfo.provName = arrCity[5];
        selectcityinfo.cityName = city;
        selectcityinfo.latLng = getSelectCityLatLng(arrCity[3], arrCity[4]);
        select(selectcityinfo);
    }

    /**
     * Takes longitude first, then latitude. Each coordinate stays 0.0 when it is empty or fails
     * AppTools.isIntegerPoint. Example: ("121.47", "") gives LatLng(0.0, 121.47).
     */
    private LatLng getSelectCityLatLng(String amap_lng, String amap_lat) {
        Double latitude = 0.0, longitude = 0.0;

        if (!AppTools.isEmptyString(amap_lat) && AppTools.isIntegerPoint(amap_lat)) {
            latitude = Double.parseDouble(amap_lat);// 纬度
        }

        if (!AppTools.isEmptyString(amap_lng) && AppTools.isIntegerPoint(amap_lng)) {
            longitude = Double.parseDouble(amap_lng);// 经度
        }
        LatLng latLng = new LatLng(latitude, longitude);
        return latLng;
    }

    /**
     * Resolves a district in up to three steps. First a direct lookup by name within cityid; then,
     * if mWhiteAreaMap has an alias for the name, a lookup by that alias; then a LocationCheck
     * request. Selection continues in the third case only when onProvinceChange is invoked, and
     * the lookup is then repeated with the original name.
     */
    public void selectArea(final String area, String cityid) {
        String[] curCity = proviceCityService.getCityFromAreaName(area, cityid);
        if (TextUtils.isEmpty(curCity[0])) {
            if (ConsumerApplication.mWhiteAreaMap.get(area) != null) {
                curCity = proviceCityService.getCityFromAreaName(ConsumerApplication.mWhiteAreaMap.get(area), cityid);//获取白名单区域
            }
            if (TextUtils.isEmpty(curCity[0])) {
                LocationCheck.getProvinceAndCityAndArea(area, new LocationCheck.OnProvinceUpgrade() {

                    @Override
                    public void onProvinceChange() {

                        final String[] curCity = proviceCityService.getCityFromAreaName(area, cityid);
                        // The result is handed to selectAreaCallback through a Handler post, so
                        // the selection runs as a queued message.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                selectAreaCallback(area, curCity);
                            }
                        });
                    }
                });
            } else {
                // Here the lookup used the alias, but the original district name is still passed
                // and becomes the display name.
                selectAreaCallback(area, curCity);
            }

        } else {
            selectAreaCallback(area, curCity);
        }
    }

    /**
     * The district lookup gives the city name at index 0, the district id at 2, an area code at 3,
     * and coordinates at 4 and 5. The city's ids and province name come from a second lookup by
     * that city name.
     */
    private void selectAreaCallback(String area, String[] curCity) {
        String[] arrCity = proviceCityService.getProvinceIdAndCityId(curCity[0]);
        SelectCityInfo selectcityinfo = new SelectCityInfo();
        selectcityinfo.provid = arrCity[0];
        selectcityinfo.cityid = arrCity[1];
        selectcityinfo.areaid = curCity[2];
        selectcityinfo.provName = arrCity[5];
        selectcityinfo.cityName = curCity[0];
        selectcityinfo.areaName = area;
        String mAreaCode;
        LatLng latLng;
        // When the district has its own area code, its own coordinates are used; otherwise the
        // city's code and coordinates stand in.
        if (!AppTools.isEmptyString(curCity[3])) {
            latLng = getSelectCityLatLng(curCity[4], curCity[5]);
            mAreaCode = curCity[3];

        } else {
            mAreaCode = arrCity[2];
            latLng = getSelectCityLatLng(arrCity[3], arrCity[4]);
        }
        selectcityinfo.areaCode = mAreaCode;
        selectcityinfo.latLng = latLng;
        selectcityinfo.selectName = area;
        select(selectcityinfo);

    }

    /**
     * @param bean 请求搜索完后跳转执行此方法
     */
    public void selectZone(CityListSearchBean bean) {
        // Routes a search result by type: 1 is a province, 2 a city and 3 a district within
        // bean.cityId. Any other type is ignored.
        if (bean == null) {
            return;
        }
        if (bean.type == 1) {//省份
            selectProvice(bean.name);
        } else if (bean.type == 2) {//城市
            selectCity(bean.name, null);
        } else if (bean.type == 3) {//区域
            selectArea(bean.name, bean.cityId);
        }
    }

    /**
     * Looks for a recent pick whose selectName equals the name, or whose areaName or selectName
     * equals the white-list alias of the name. It returns that pick's cityid, and "0" when nothing
     * matches or the list is null.
     */
    private String getCurrSelectCityId(String area) {
        if (ConsumerApplication.selectCityList != null) {
            for (int i = 0; i < ConsumerApplication.selectCityList.size(); i++) {
                if (ConsumerApplication.selectCityList.get(i).selectName.equals(area)
                        || (!TextUtils.isEmpty(ConsumerApplication.selectCityList.get(i).areaName) && ConsumerApplication.selectCityList.get(i).areaName.equals(ConsumerApplication.mWhiteAreaMap.get(area)))
                        || ConsumerApplication.selectCityList.get(i).selectName.equals(ConsumerApplication.mWhiteAreaMap.get(area))) {
                    return ConsumerApplication.selectCityList.get(i).cityid;
                }
            }
        }
        return "0";
    }

    // 查询 市或省或区域
    public void selectZone(String zone) {
        if (AppTools.isEmptyString(zone)) {
            return;
        }
        // Uses the same rule as setHotCity: a province-like suffix selects a province; otherwise a
        // failed city lookup (null id at index 0) means the name is a district.
        if (zone.contains("自治区") || zone.contains("行政区") || zone.contains("省")) {
            selectProvice(zone);

        } else {
            String[] arrCity = proviceCityService.getProvinceIdAndCityId(zone);
            if (arrCity[0] == null) {
                if (getCurrSelectCityId(zone) != null) {
                    // The city id from a matching recent pick narrows the district lookup when
                    // several cities share a district name.
                    selectArea(zone, getCurrSelectCityId(zone));
                }
            } else {
                selectCity(zone, arrCity);
            }
        }
    }

    public void select(SelectCityInfo selectcityinfo) {
        // The pick is recorded in the recent list before validation, so a district rejected in
        // area mode is still recorded while the screen stays open.
        reGetCurRecent(selectcityinfo);
        if (needAreaData) {//需要地区数据时只接受可用的区域
            if (selectcityinfo.isAreaUsable()) {
                EventBus.getDefault().post(selectcityinfo, "business_distribute_area_select");
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else {
            // A non-blank CMS view id is attached to the pick and sent under the CMS tag;
            // otherwise the default city-selected tag is used.
            if (!StringUtils.isTrimEmpty(mCmsFromViewId)) {
                selectcityinfo.cmsViewId = mCmsFromViewId;
                EventBus.getDefault().post(selectcityinfo, "tag_cms_city_selected");
            } else {
                EventBus.getDefault().post(selectcityinfo, "bus_selcity_backvalue_citywidemapandlist");
            }

            Logger.t("selectCity").d("curCity provid:" + selectcityinfo.provid +
                    " cityid:" + selectcityinfo.cityid +
                    " areaid:" + selectcityinfo.areaid +
                    " areaCode:" + selectcityinfo.areaCode +
                    " selectName:" + selectcityinfo.selectName +
                    " info.latLng:" + selectcityinfo.latLng);

            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Area mode refuses a nationwide pick. Otherwise ids "0" mark the whole country, and the area
     * code and coordinates are left unset.
     */
    private void selectAll(String zone) {
        if (needAreaData) {
            return;//区域不能选所有
        } else {
            SelectCityInfo selectcityinfo = new SelectCityInfo();
            selectcityinfo.provid = "0";
            selectcityinfo.cityid = "0";
            selectcityinfo.areaid = "0";
            selectcityinfo.selectName = zone;
            select(selectcityinfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful search (request code 1) with a "searchbean" extra is acted on; other
        // results and a missing or null bean are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {// 搜索
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    CityListSearchBean bean = (CityListSearchBean) bundle.getSerializable("searchbean");
                    if (bean != null) {
                        selectZone(bean);
                    }
                }
            }
        }
    }
}
