/*
 * Shows the second level of factory categories: a grid of the children of the category passed as
 * the "id" extra. Tapping a child opens the next grid level with that child's id and name. The map
 * icon opens a factory list for this whole category, and the search bar opens factory search. Data
 * comes from the DataCache entry for the id when present; otherwise loadFactoryCategory posts to
 * the server, fills the adapter's own list and caches non-empty results. City selection is shared
 * through static fields of FactoryCategoryOneActivity, read when the view is built and written by
 * the event-bus subscriber.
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
 * @作用：工厂分类（二）
 */
public class FactoryCategoryTwoActivity extends BaseActivity {

    private TextView tv_title;//标题，用标题栏中的主标题
    private TextView tv_selectCity;//切换城市
    private ImageView iv_map;//地图
    private LinearLayout layout_search;
    private GridView mGridView;
    private LoadTipView loadView;

    /**
     * Parent category id from the intent; used as the cache key, as the request parameter and as
     * the category_id sent to the map screen.
     */
    private String id;
    private String title;

    /**
     * The backing list passed to the adapter; it is only ever cleared and refilled, never
     * reassigned, so the grid keeps seeing it.
     */
    private List<FactoryCategoryBean> list;
    private FactoryCategoryAdapter mAdapter;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citywide_factory_categroy);
        // A missing extra yields null, which then flows unchanged into the cache lookup and the
        // request map.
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
        // The label shows the static selected-city name, which this screen itself updates in
        // select.
        tv_selectCity.setText(FactoryCategoryOneActivity.selectName);
        tv_selectCity.setOnClickListener(viewOnClick);
        iv_map = (ImageView) findViewById(R.id.iv_map);
        iv_map.setOnClickListener(viewOnClick);
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        layout_search.setOnClickListener(viewOnClick);

        list = new ArrayList<FactoryCategoryBean>();
        mGridView = (GridView) findViewById(R.id.gv_factory_category);
        mAdapter = new FactoryCategoryAdapter(FactoryCategoryTwoActivity.this, list);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // A child cell opens the next level, sending the child's id under "id" and its
                // name as the title.
                Intent intent = new Intent(FactoryCategoryTwoActivity.this, FactoryCategoryThreeActivity.class);
                intent.putExtra("id", list.get(position).getCategory_id());
                intent.putExtra("title", list.get(position).getCategory_name());
                startActivity(intent);
            }
        });
        loadView = (LoadTipView) findViewById(R.id.loadView);
        loadView.setRelevanceView(mGridView);
        gson = new Gson();

        // A non-null cache entry is used as is, even if empty, and no request is made.
        if (DataCache.GetDataCache().GetFactoryCategoryTwo(id) != null) {
            list.clear();
            list.addAll(DataCache.GetDataCache().GetFactoryCategoryTwo(id));
            mAdapter.notifyDataSetChanged();
        } else {
            loadFactoryCategory(id);
        }

    }

    /**
     * Receives the city picked on the city list. It writes the label, the province, city and area
     * ids, and the name shared by every screen that reads these statics.
     */
    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    public void select(SelectCityInfo selectCityInfo) {
        tv_selectCity.setText(selectCityInfo.selectName);
        FactoryCategoryOneActivity.provid = selectCityInfo.provid;
        FactoryCategoryOneActivity.cityid = selectCityInfo.cityid;
        FactoryCategoryOneActivity.areaid = selectCityInfo.areaid;

        // Storing the name too means later screens that read selectName start with this city.
        FactoryCategoryOneActivity.selectName = selectCityInfo.selectName;
    }
    /**
     * 监听
     */
    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.alrevex.api.R.id.tv_title:
                    FactoryCategoryTwoActivity.this.finish();
                    break;
                case R.id.tv_selectCity:
                    Home.selectCityPage = 2;
                    Intent intent = new Intent(FactoryCategoryTwoActivity.this, CityListActivity.class);
                    // The current label, trimmed, is forwarded only when it is not empty.
                    String nowSelectArea = tv_selectCity.getText().toString().trim();
                    if (!TextUtils.isEmpty(nowSelectArea))
                        intent.putExtra("nowSelectArea", nowSelectArea);
                    // This screen passes 2 as isProvAllChina and launches with request code 0.
                    intent.putExtra("isProvAllChina", 2);
                    startActivityForResult(intent, 0);
                    break;
                case R.id.iv_map:
                    Intent intent_map = new Intent(FactoryCategoryTwoActivity.this, CityWideFactoryListActivity.class);
                    // The map icon lists factories for this level's category itself, using this
                    // screen's title.
                    intent_map.putExtra("category_id", id);
                    intent_map.putExtra("title", title);
                    startActivity(intent_map);
                    break;
                case R.id.layout_search:
                    Intent intent_search = new Intent(FactoryCategoryTwoActivity.this, SearchFactoryActivity.class);
                    startActivity(intent_search);
                    break;
            }
        }
    };

    /**
     * 加载数据/factory_categories_list
     */
    private void loadFactoryCategory(final String id) {
        // Cleared first so the response fills a fresh list; the adapter is not told until parsing
        // ends.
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
                    // The byte-order mark is removed so the JSON text starts at its first real
                    // character.
                    s = AppTools.removeUtf8_BOM(s);
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing or null "list" adds nothing, which leads to the "暂无数据" empty
                    // state.
                    if (!jsonObject.isNull("list")) {
                        JSONArray list1 = jsonObject.optJSONArray("list");
                        for (int i = 0, len = list1.length(); i < len; i++) {
                            // getString re-serialises each array element for Gson. A malformed
                            // element aborts the loop, and items already added remain without a
                            // cache write.
                            FactoryCategoryBean categoryBean = gson.fromJson(list1.getString(i), FactoryCategoryBean.class);
                            list.add(categoryBean);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    if (list.size() > 0) {
                        // Only a non-empty result is cached under this id and hides the loading
                        // tip; an empty one will be fetched again next time.
                        DataCache.GetDataCache().SetFactoryCategoryTwo(id, list);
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
