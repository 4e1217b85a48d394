/*
 * Lets the user pick a place by searching points of interest around the latest known location and
 * showing them in a simple list. On a tap it returns the chosen place's title, longitude and
 * latitude with RESULT_OK. A search with an empty keyword runs at creation, and the search button
 * reruns it with the trimmed keyword text. poiItems and poiNames are filled together in
 * onPoiSearched and must stay index-aligned, because the list shows poiNames while the click
 * handler reads poiItems at the same position.
 */
package com.normelin.royal.baidu.carlive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址(拼车/出行的起点、终点): 搜索当前位置附近的地点, 选中后返回 address、longitude、latitude
 */
public class SelectAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    private EditText etKeyword;
    private final List<PoiItem> poiItems = new ArrayList<PoiItem>();
    private final List<String> poiNames = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    /**
     * Holds the latest query; onPoiSearched compares each result's query with it, so results from
     * an older search are not shown.
     */
    private PoiSearch.Query query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        setTitle("选择地址");
        etKeyword = (EditText) findViewById(R.id.et_address_keyword);
        Button btnSearch = (Button) findViewById(R.id.btn_address_search);
        ListView lvAddress = (ListView) findViewById(R.id.lv_address);
        // The adapter wraps poiNames directly, so refilling that list and then calling
        // notifyDataSetChanged updates the rows.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, poiNames);
        lvAddress.setAdapter(adapter);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etKeyword.getText().toString().trim());
            }
        });
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem item = poiItems.get(position);
                Intent data = new Intent();
                data.putExtra("address", item.getTitle());
                // The coordinates go out as doubles under "longitude" and "latitude".
                data.putExtra("longitude", item.getLatLonPoint().getLongitude());
                data.putExtra("latitude", item.getLatLonPoint().getLatitude());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        search("");
    }

    /** 以当前位置为中心 5000 米内搜索; 关键字为空时列出附近地点 */
    private void search(String keyword) {
        query = new PoiSearch.Query(keyword, "", "");
        // Only the first page, with up to 30 results, is requested, and no further pages are
        // loaded.
        query.setPageSize(30);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // The center comes from ConsumerApplication's latest location and is read again for each
        // search.
        LatLonPoint lp = new LatLonPoint(ConsumerApplication.getLatelyLocationInfoBean().mLatitude,
                ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
        // The search covers a radius of 5000 metres around that center.
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // A result code other than 1000, a null result, or a result for an older query shows a
        // toast and leaves the current list unchanged.
        if (rcode != 1000 || result == null || result.getQuery() == null || !result.getQuery().equals(query)) {
            showToast("没有搜索到相关地点");
            return;
        }
        poiItems.clear();
        poiNames.clear();
        if (result.getPois() != null) {
            for (PoiItem item : result.getPois()) {
                // Places without coordinates are skipped because a tap needs their latitude and
                // longitude. Skipping them in both lists keeps the lists aligned.
                if (item.getLatLonPoint() == null) {
                    continue;
                }
                poiItems.add(item);
                // Each row shows the title, plus the snippet on a second line when the snippet is
                // not empty.
                poiNames.add(TextUtils.isEmpty(item.getSnippet()) ? item.getTitle() : item.getTitle() + "\n" + item.getSnippet());
            }
        }
        // An empty result clears the list without showing a toast.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {
    }
}
