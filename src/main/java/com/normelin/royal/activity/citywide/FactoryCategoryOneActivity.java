/*
 * Shows a grid of factory categories and keeps the selected province, city and area in static
 * fields, which the factory list screen reads when it builds its requests. initView sets the area
 * label from Home.nowLocationName and looks up its ids by name in Home.selectCityList. It then
 * fills the grid from DataCache, or from the server when that cache is empty. Tapping a category
 * opens FactoryCategoryTwoActivity with the category's id and name. A city picked in
 * CityListActivity comes back through the event bus and overwrites the static area state.
 */
package com.normelin.royal.activity.citywide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.DataCache;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.adapter.citywide.FactoryCategoryAdapter;
import com.normelin.royal.home.Home;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.factories.FactoryCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class FactoryCategoryOneActivity extends BaseActivity {

    /**
     * Static area state shared with CityWideFactoryListActivity; it outlives this screen and is
     * set by initAreaId and by the event bus callback.
     */
    public static String provid; //   保存省id
    public static String cityid; //   保存市id
    public static String areaid; //   保存区id
    /**
     * Read by the factory list screen as the first text of its area label.
     */
    public static String selectName; //   保存选择的地区名
    private LinearLayout layout_search;
    private ImageView iv_map;

    private GridView mGridView;
    private FactoryCategoryAdapter mAdapter;
    /**
     * Backing list for the grid adapter; after a successful load the same list is also handed to
     * DataCache.
     */
    private List<FactoryCategoryBean> list;
    private Gson gson;

    private LoadTipView loadView;

    private TextView tv_title;
    private TextView tv_selectCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citywide_factory_categroy);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {

        tv_title = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        tv_selectCity = (TextView) findViewById(R.id.tv_selectCity);
        tv_selectCity.setText(Home.nowLocationName);
        // The label must hold the name before initAreaId runs, because that method looks the ids
        // up by the label text.
        selectName = Home.nowLocationName;
        tv_title.setOnClickListener(viewOnClick);
        tv_selectCity.setOnClickListener(viewOnClick);
        iv_map = (ImageView) findViewById(R.id.iv_map);
        iv_map.setVisibility(View.GONE);
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        layout_search.setOnClickListener(viewOnClick);

        list = new ArrayList<FactoryCategoryBean>();
        mGridView = (GridView) findViewById(R.id.gv_factory_category);
        mAdapter = new FactoryCategoryAdapter(FactoryCategoryOneActivity.this, list);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes list directly, so the grid order must match list order.
                Intent intent = new Intent(FactoryCategoryOneActivity.this, FactoryCategoryTwoActivity.class);
                intent.putExtra("id", list.get(position).getCategory_id());
                intent.putExtra("title", list.get(position).getCategory_name());
                startActivity(intent);
            }
        });

        loadView = (LoadTipView) findViewById(R.id.loadView);
        loadView.setRelevanceView(mGridView);

        gson = new Gson();
        initAreaId();
        // A non-empty cache skips the network. An empty cache makes this screen request the
        // categories with an empty id.
        if (DataCache.GetDataCache().GetFactoryCategoryOne().size() > 0) {
            list.clear();
            list.addAll(DataCache.GetDataCache().GetFactoryCategoryOne());
            mAdapter.notifyDataSetChanged();
        } else {
            loadFactoryCategory("");
        }
    }

    /**
     * Scans every entry and keeps the last one whose selectName equals the label. With no match,
     * the static ids keep whatever values they had before, such as those from an earlier visit.
     */
    private void initAreaId() {
        String name = tv_selectCity.getText().toString().trim();
        Logger.t("HomeHotSale").d("初始化地区的名字" + name + "当前HomeHotsale的areaid=" + areaid);
        for (int i = 0; i < Home.selectCityList.size(); i++) {
            if (Home.selectCityList.get(i).selectName.equals(name)) {
                provid = Home.selectCityList.get(i).provid;
                cityid = Home.selectCityList.get(i).cityid;
                areaid = Home.selectCityList.get(i).areaid;
            }
        }
        Logger.t("HomeHotSale").d("provid" + provid + "cityId" + cityid + "areaid" + areaid);
    }

    /**
     * Uses the same tag as the factory list, so both screens update if both are alive; unlike the
     * factory list, this one also stores selectName.
     */
    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    public void select(SelectCityInfo info) {
        tv_selectCity.setText(info.selectName);
        provid = info.provid;
        cityid = info.cityid;
        areaid = info.areaid;
        selectName = info.selectName;
    }

    private void loadFactoryCategory(String id) {
        // Cleared before the request, so a reload never appends to old rows.
        list.clear();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("action", "factory_categories_list");
        paramMap.put("category_id", id);
        loadView.showLoading();
        OkHttpClientManager.postAsyn(Constants.serverUrl + "newHomenav.php",
            new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    loadView.showNetworkNo();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        String s = AppTools.removeUtf8_BOM(response);
                        JSONObject json = new JSONObject(s);
                        // A missing or null "list" leaves the list empty, which leads to the empty
                        // tip.
                        if (!json.isNull("list")) {
                            JSONArray jsonArray = json.optJSONArray("list");
                            int count = jsonArray.length();
                            for (int i = 0; i < count; i++) {
                                FactoryCategoryBean bean = gson.fromJson(jsonArray.getString(i), FactoryCategoryBean.class);
                                list.add(bean);
                            }

                            mAdapter.notifyDataSetChanged();
                        }

                        if (list.size() > 0) {
                            // Only a non-empty result is cached, so after an empty or failed load
                            // the next visit requests the categories again.
                            DataCache.GetDataCache().SetFactoryCategoryOne(list);
                            loadView.hide();
                        } else {
                            loadView.showEmpty("暂无数据");
                        }
                    } catch (JSONException | JsonParseException e) {
                        e.printStackTrace();
                        // A parse failure part-way through drops any beans already added, so a
                        // partial grid is neither shown nor cached.
                        list.clear();
                        mAdapter.notifyDataSetChanged();
                        loadView.showNetworkNo();
                    }
                }
            }, paramMap);
    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.alrevex.api.R.id.tv_title:
                    finish();
                    break;
                case R.id.tv_selectCity:
                    // Sets Home.selectCityPage to 2 before opening the city list, and passes the
                    // current label text when it is not blank.
                    Home.selectCityPage = 2;
                    Intent intent = new Intent(com.normelin.royal.activity.citywide.FactoryCategoryOneActivity.this, CityListActivity.class);
                    String s = tv_selectCity.getText().toString().trim();
                    if (!TextUtils.isEmpty(s)) {
                        intent.putExtra("nowSelectArea", s);
                    }
                    startActivityForResult(intent, 0);
                    break;
                case R.id.layout_search:
                    Intent intent1 = new Intent(FactoryCategoryOneActivity.this, SearchFactoryActivity.class);
                    startActivity(intent1);
                    break;
            }
        }
    };
}
