/*
 * Shows provinces sorted and grouped by the first pinyin letter of each name, above a header of
 * current location, recent, hot and nationwide choices, with a search box and a letter side bar,
 * and hands the chosen place back to the caller. onCreate builds the header and then runs loadData
 * before initEList, because initEList sorts provinceList and gives it to the adapter. loadData
 * fills provinceList from the local store, or fetches the data over the network when the store is
 * empty. Every choice path puts provid, cityid, areaid and city extras into an Intent, calls
 * setResult(RESULT_OK) and finishes.
 */
package com.normelin.royal.baidu.recruitment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;
import city_list.lib.copy.ClearEditText;
import city_list.lib.copy.PinyinComparator;
import city_list.lib.copy.ProvinceAdapter2;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.SideBar;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;

/**
 * 发布城市
 */
public class PublishCityListActivity extends BaseActivity implements ExpandableListView.OnGroupExpandListener, View.OnClickListener {
    /**
     * Created in initEList and used by the side bar, filterData and the group click, so filterData
     * can only run after initEList.
     */
    private ProvinceAdapter2 adapter;
    private ExpandableListView eList;
    private ClearEditText mClearEditText;
    private TextView dialog;
    private SideBar sideBar;
    /**
     * Master list of provinces with their sort letters set. addToLocalData only appends to it, and
     * every filter result is drawn from it.
     */
    private List<ProvinceBean> provinceList;
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列列表里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private Context mContext;
    private ProvinceCityService proviceCityService;
    private LinearLayout headView;
    private ImageView iv_back;
    private TopView topView;
    //头部item 当前地址、热门城市、最近访问城市
    private TextView tv_current_city;
    private TextView tv_recentVistCity;
    private TextView tv_recentVistCity2;
    private TextView tv_recentVistCity3;
    private TextView tv_hotCity1;
    private TextView tv_hotCity2;
    private TextView tv_hotCity3;
    private TextView tv_hotCity4;
    private TextView tv_hotCity5;
    private TextView tv_hotCity6;
    private TextView Visitall;
    /**
     * Raw result from the province service. It is reassigned after a network reload.
     */
    private List<ProvinceBean> getProvinceList;

    //城市的经纬度
    public static double cityLa = 0;
    public static double cityLo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citylist);

        mContext = this;
        proviceCityService = new ProviceCityServiceImpl();
        // Inflated with a null parent so it can later be attached as the list header in initEList.
        headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_citylist_head, null);

        tv_hotCity1 = (TextView) headView.findViewById(R.id.tv_hotCity1);
        tv_hotCity2 = (TextView) headView.findViewById(R.id.tv_hotCity2);
        tv_hotCity3 = (TextView) headView.findViewById(R.id.tv_hotCity3);
        tv_hotCity4 = (TextView) headView.findViewById(R.id.tv_hotCity4);
        tv_hotCity5 = (TextView) headView.findViewById(R.id.tv_hotCity5);
        tv_hotCity6 = (TextView) headView.findViewById(R.id.tv_hotCity6);

        tv_current_city = (TextView) headView.findViewById(R.id.tv_current_city);
        // The name is set only when a location name exists; otherwise the layout's default text
        // stays.
        if (!AppTools.isEmptyString(Home.nowLocationName)) {
            tv_current_city.setText(Home.nowLocationName);
        }

        tv_recentVistCity = (TextView) headView.findViewById(R.id.tv_recentVisitCity1);
        tv_recentVistCity2 = (TextView) headView.findViewById(R.id.tv_recentVisitCity2);
        tv_recentVistCity3 = (TextView) headView.findViewById(R.id.tv_recentVisitCity3);
        Visitall = (TextView) headView.findViewById(R.id.Visitall);

        Visitall.setOnClickListener(this);

        tv_hotCity1.setOnClickListener(this);
        tv_hotCity2.setOnClickListener(this);
        tv_hotCity3.setOnClickListener(this);
        tv_hotCity4.setOnClickListener(this);
        tv_hotCity5.setOnClickListener(this);
        tv_hotCity6.setOnClickListener(this);

        tv_recentVistCity.setOnClickListener(this);

        topView = (TopView) findViewById(R.id.frm_sd_wo_changeCity_top);
        topView.setLeftImgVListener(this);
        topView.setTitle("选择城市");

        // Must run before initEList, which sorts provinceList and passes it to the adapter.
        loadData();
        initEList();
    }

    private void loadData() {
        provinceList = new ArrayList<ProvinceBean>();
        characterParser = CharacterParser.getInstance();
        // A null or empty result from the local store triggers a network fetch. Until that fetch
        // returns, the list stays empty.
        getProvinceList = proviceCityService.getAllProvince();
        if (getProvinceList != null && getProvinceList.size() > 0) {
            addToLocalData(getProvinceList);
        } else {
            reLoadProList();
        }
    }

    /**
     * Gives each province a sort letter from the first character of its pinyin and appends it
     * without checking for duplicates. 重庆市 is always given "C", whatever the parser returns. For
     * example, pinyin starting "g" gives "G", and a first character that is not A–Z gives "#". An
     * empty pinyin string would make substring(0, 1) throw.
     */
    private void addToLocalData(List<ProvinceBean> getProvinceList) {
        for (ProvinceBean provinceBean : getProvinceList) {
            if (provinceBean.getProvince().equals("重庆市")) {
                provinceBean.setSortLetters("C".toUpperCase());
            } else {
                String pinyin = characterParser.getSelling(provinceBean.getProvince());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    provinceBean.setSortLetters(sortString.toUpperCase());
                } else {
                    provinceBean.setSortLetters("#");
                }
            }
            provinceList.add(provinceBean);
        }
    }

    /**
     * 重新获取省市区县
     */
    private void reLoadProList() {
        // The dialog stays up until either callback dismisses it.
        final LoadingDialog loading = new LoadingDialog(this, "");
        loading.show();
        ApiManager.reLoadProvinceData(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(PublishCityListActivity.this, "省市区数据初始化失败");
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    // The service parses the response after its UTF-8 BOM is stripped. A parse
                    // failure lands in the catch and shows the failure toast.
                    proviceCityService.loadProvince(AppTools.removeUtf8_BOM(response));
                    getProvinceList = proviceCityService.getAllProvince();
                    // Parsed rows are appended to provinceList, then sorted and shown through the
                    // current filter.
                    if (getProvinceList.size() > 0) addToLocalData(getProvinceList);
                    else AppTools.showToast(PublishCityListActivity.this, "省市区数据初始化失败");
                    // Runs even when nothing was added, so the list is re-sorted and redrawn using
                    // whatever text the search box holds. This relies on initEList having already
                    // set mClearEditText and adapter.
                    filterData(mClearEditText.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppTools.showToast(PublishCityListActivity.this, "省市区数据初始化失败");
                }
            }
        });
    }

    /**
     * Wires the list, side bar, header, adapter, group click and search box. provinceList must
     * already be loaded, because it is sorted here before the adapter takes it.
     */
    private void initEList() {
        eList = (ExpandableListView) findViewById(R.id.az_country_lvcountry);
        eList.setOnGroupExpandListener(this);
        sideBar = (SideBar) findViewById(R.id.az_sidrbar);
        dialog = (TextView) findViewById(R.id.az_dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection returns -1 when no group carries the touched letter, and
                // the list is then left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) eList.setSelectedGroup(position);
            }
        });

        pinyinComparator = new PinyinComparator();
        Collections.sort(provinceList, pinyinComparator);

        // The header is added before setAdapter, the order ListView has required on older platform
        // versions.
        eList.addHeaderView(headView);

        adapter = new ProvinceAdapter2(mContext, provinceList, proviceCityService, eList);
        eList.setAdapter(adapter);
        eList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A province tap returns only the province id and name, with empty city and area
                // ids. Returning true consumes the click, so the group does not expand.
                String provinceName = ((ProvinceBean) adapter.getGroup(groupPosition)).getProvince();
                String provinceId = proviceCityService.getProvinceId(provinceName);
                Intent intent = new Intent();
                intent.putExtra("provid", provinceId);//省id
                intent.putExtra("cityid", "");//市id
                intent.putExtra("areaid", "");//区id
                intent.putExtra("city", provinceName);
                PublishCityListActivity.this.setResult(RESULT_OK, intent);
                PublishCityListActivity.this.finish();
                return true;
            }
        });

        mClearEditText = (ClearEditText) findViewById(R.id.az_filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is refiltered on every keystroke.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新列表
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // The filter is lower-cased only for the pinyin match; the Chinese match uses the same
        // string. A province is kept when its name contains the filter or its full pinyin starts
        // with it. For example, "江" keeps every name containing that character.
        if (!AppTools.isEmptyString(filterStr)) {
            filterStr = filterStr.toLowerCase();
        }

        List<ProvinceBean> filterDateList = new ArrayList<ProvinceBean>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter uses provinceList itself, not a copy, so the sort below reorders the
            // master list in place.
            filterDateList = provinceList;
        } else {
            filterDateList.clear();
            for (ProvinceBean sortModel : provinceList) {
                String name = sortModel.getProvince();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    /**
     * Accordion behaviour: when one group opens, every other group index in provinceList is
     * collapsed, so only one group stays open.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < provinceList.size(); i++) {
            if (i != groupPosition) {
                eList.collapseGroup(i);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The back image is checked first because its id is not one of the switch cases.
        if (view.getId() == topView.getIv_left().getId()) {
            finish();
        } else {
            switch (view.getId()) {
                case R.id.Visitall:
                    String visitAllName = Visitall.getText().toString();
                    selectAll(visitAllName);
                    break;
                case R.id.tv_recentVisitCity1:
                    String recentCity = tv_recentVistCity.getText().toString();
                    hotCity(recentCity);
                    break;
                case R.id.tv_hotCity1:
                    String city1 = tv_hotCity1.getText().toString();
                    hotCity(city1);
                    break;
                case R.id.tv_hotCity2:
                    String city2 = tv_hotCity2.getText().toString();
                    hotCity(city2);
                    break;
                case R.id.tv_hotCity3:
                    String city3 = tv_hotCity3.getText().toString();
                    hotCity(city3);
                    break;
                case R.id.tv_hotCity4:
                    String city4 = tv_hotCity4.getText().toString();
                    hotCity(city4);
                    break;
                case R.id.tv_hotCity5:
                    String city5 = tv_hotCity5.getText().toString();
                    hotCity(city5);
                    break;
                case R.id.tv_hotCity6:
                    String city6 = tv_hotCity6.getText().toString();
                    hotCity(city6);
                    break;
            }
        }
    }

    //选择全国
    private void selectAll(String CityName) {
        // "0" for all three ids marks the nationwide choice. The city label is the Visitall
        // button's own text.
        Intent intent = new Intent();
        intent.putExtra("provid", "0");//省id
        intent.putExtra("cityid", "0");//市id
        intent.putExtra("areaid", "0");//区id
        intent.putExtra("city", CityName);
        PublishCityListActivity.this.setResult(RESULT_OK, intent);
        PublishCityListActivity.this.finish();

    }

    //点击热门城市获取数据
    private void hotCity(String cityName) {
        //getProvinceIdAndCityId() 参数不用加市
        String[] id = proviceCityService.getProvinceIdAndCityId(cityName);
        // The service receives the name without 市 and returns an array whose first two entries are
        // read as province id and city id. 市 is then added to the returned label, so a button
        // reading "X" returns city "X市" with an empty area id.
        Intent intent = new Intent();
        intent.putExtra("provid", id[0]);//省id
        intent.putExtra("cityid", id[1]);//市id
        intent.putExtra("areaid", "");//区id
        intent.putExtra("city", cityName + "市");
        PublishCityListActivity.this.setResult(RESULT_OK, intent);
        PublishCityListActivity.this.finish();
    }


}
