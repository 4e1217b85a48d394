/*
 * Shows the child categories of one factory category in a grid, keyed by the "id" extra. From here
 * the user can open a factory list for a tapped child, for the whole category via the map icon, or
 * open factory search. If DataCache holds an entry for this id, the grid is filled from it;
 * otherwise loadFactoryCategory posts to the server and fills the same list the adapter was built
 * on, caching it when it is non-empty. The city label and location ids live in static fields of
 * FactoryCategoryOneActivity, which this screen reads on start and writes when the city-selection
 * event arrives.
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

/**
 * @作用：工厂分类(三)
 */
public class FactoryCategoryThreeActivity extends BaseActivity {

    private TextView tv_title;//标题，用标题栏中的主标题
    private TextView tv_selectCity;//切换城市
    private ImageView iv_map;//地图
    private LinearLayout layout_search;
    private GridView mGridView;
    private LoadTipView loadView;

    /**
     * Category id from the launching intent; it is the cache key, the request's category_id
     * parameter, and the category_id handed to the map screen.
     */
    private String id;
    private String title;

    /**
     * The one list the adapter was given; the cache and network paths both change it in place and
     * then call notifyDataSetChanged, so replacing the reference would detach the grid from its
     * data.
     */
    private List<FactoryCategoryBean> list;
    private FactoryCategoryAdapter mAdapter;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citywide_factory_categroy);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tv_title = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        tv_title.setText(title);
        tv_selectCity = (TextView) findViewById(R.id.tv_selectCity);//切换城市
        tv_title.setOnClickListener(viewOnClick);
        // The label comes from a static shared field, so it shows whichever city was last stored
        // there by any screen that writes it.
        tv_selectCity.setText(FactoryCategoryOneActivity.selectName);
        tv_selectCity.setOnClickListener(viewOnClick);
        iv_map = (ImageView) findViewById(R.id.iv_map);
        iv_map.setOnClickListener(viewOnClick);
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        layout_search.setOnClickListener(viewOnClick);

        // The list must exist before the adapter is built, because the adapter receives this exact
        // reference.
        list = new ArrayList<FactoryCategoryBean>();
        mGridView = (GridView) findViewById(R.id.gv_factory_category);
        mAdapter = new FactoryCategoryAdapter(FactoryCategoryThreeActivity.this, list);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Intent intent = new Intent(FactoryCategoryThreeActivity.this, CityWideFactoryListActivity.class);
                // Tapping a cell leads straight to the factory list for that child category,
                // passing its id and its name as the next screen's title.
                intent.putExtra("category_id", list.get(position).getCategory_id());
                intent.putExtra("title", list.get(position).getCategory_name());
                startActivity(intent);
            }
        });
        loadView = (LoadTipView) findViewById(R.id.loadView);
        loadView.setRelevanceView(mGridView);
        gson = new Gson();

        // Any non-null cached value, even an empty list, skips the request and the loading view
        // entirely.
        if (DataCache.GetDataCache().GetFactoryCategoryThree(id) != null) {
            list.clear();
            list.addAll(DataCache.GetDataCache().GetFactoryCategoryThree(id));
            mAdapter.notifyDataSetChanged();
        } else {
            loadFactoryCategory(id);
        }

    }

    /**
     * Event-bus handler for the city chosen on the city list. It updates the label and the three
     * static location ids, but leaves the static selectName as it was.
     */
    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    public void select(SelectCityInfo selectCityInfo) {
        tv_selectCity.setText(selectCityInfo.selectName);
        FactoryCategoryOneActivity.provid = selectCityInfo.provid;
        FactoryCategoryOneActivity.cityid = selectCityInfo.cityid;
        FactoryCategoryOneActivity.areaid = selectCityInfo.areaid;
    }
    /**
     * 监听
     */
    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.alrevex.api.R.id.tv_title:
                    FactoryCategoryThreeActivity.this.finish();
                    break;
                case R.id.tv_selectCity:
                    // The static page flag is set before the city list opens, and the value 3 is
                    // passed as isProvAllChina.
                    Home.selectCityPage = 2;
                    Intent intent = new Intent(FactoryCategoryThreeActivity.this, CityListActivity.class);
                    String nowSelectArea = tv_selectCity.getText().toString().trim();
                    // The current label is passed only if it is non-blank after trimming.
                    if (!TextUtils.isEmpty(nowSelectArea))
                        intent.putExtra("nowSelectArea", nowSelectArea);
                    intent.putExtra("isProvAllChina", 3);
                    // The chosen city is applied through the select subscriber above, not through
                    // a returned result here.
                    startActivityForResult(intent, 0);
                    break;
                case R.id.iv_map:
                    Intent intent_map = new Intent(FactoryCategoryThreeActivity.this, CityWideFactoryListActivity.class);
                    // The map icon opens the factory list for this screen's own category and title
                    // rather than for a child.
                    intent_map.putExtra("category_id", id);
                    intent_map.putExtra("title", title);
                    startActivity(intent_map);
                    break;
                case R.id.layout_search:
                    Intent intent_search = new Intent(FactoryCategoryThreeActivity.this, SearchFactoryActivity.class);
                    startActivity(intent_search);
                    break;
            }
        }
    };

    /**
     * 加载数据/factory_categories_list
     */
    private void loadFactoryCategory(final String id) {
        // The list is cleared up front so parsed items replace what was held instead of appending
        // to it; the grid is not notified until parsing finishes.
        list.clear();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("action", "factory_categories_list");
        paramMap.put("category_id", id);

        loadView.showLoading();
        OkHttpClientManager.postAsyn(Constants.serverUrl + "newHomenav.php", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loadView.showNetworkNo();
            }

            @Override
            public void onResponse(String s) {
                try {
                    // The BOM is stripped before parsing so the text handed to JSONObject starts
                    // with the JSON itself.
                    s = AppTools.removeUtf8_BOM(s);
                    JSONObject jsonObject = new JSONObject(s);
                    // isNull is true both for a missing key and for JSON null; then nothing is
                    // added and the empty state is shown below.
                    if (!jsonObject.isNull("list")) {
                        JSONArray list1 = jsonObject.optJSONArray("list");
                        for (int i = 0, len = list1.length(); i < len; i++) {
                            // Each element is turned back into JSON text for Gson. A bad element
                            // throws and is caught below, leaving earlier items in the list
                            // uncached and un-notified.
                            FactoryCategoryBean categoryBean = gson.fromJson(list1.getString(i), FactoryCategoryBean.class);
                            list.add(categoryBean);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    if (list.size() > 0) {
                        // Only non-empty results are cached, so a category that returned nothing
                        // is requested again each time this screen opens for it.
                        DataCache.GetDataCache().SetFactoryCategoryThree(id, list);
                        loadView.hide();
                    } else {
                        loadView.showEmpty("暂无数据");
                    }
                } catch (JSONException | JsonParseException e) {
                    e.printStackTrace();
                    loadView.showNetworkNo();
                }
            }
        }, paramMap);
    }
}
