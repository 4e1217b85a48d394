/*
 * Searches map points of interest by keyword within the city from the app's latest stored
 * location, and returns the tapped one to the caller. The search button builds a query and starts
 * an asynchronous POI search. onPoiSearched replaces the list contents in place and refreshes the
 * adapter. The adapter's click callback packs the point's coordinates, title and a composed
 * address into the result intent with RESULT_OK.
 */
package com.elsabex.cityexpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;

/**
 * 地址搜索
 */
public class AddressSearchActivity extends MBaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

    ImageButton titleBarBack;
    MBaseEditTextView edtInputSearch;
    ImageButton btnSearch;
    ListView lvResult;

    private SearchAdapter searchAdapter;
    private ArrayList<PoiItem> resultList;
    /**
     * Page number sent with every query. Nothing here changes it from 1, so each search requests
     * the first page.
     */
    private int currentPage = 1;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private String keyWord;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        titleBarBack = (ImageButton) findViewById(R.id.titleBarBack);
        edtInputSearch = (MBaseEditTextView) findViewById(R.id.edt_input_search);
        btnSearch = (ImageButton) findViewById(R.id.btn_search);
        lvResult = (ListView) findViewById(R.id.lv_result);

        // The list must exist before initView, because the adapter is built around this same list
        // and is refreshed in place.
        resultList = new ArrayList<PoiItem>();

        initView();
        initEvent();
    }

    private void initView() {
        searchAdapter = new SearchAdapter(this, resultList);
        lvResult.setAdapter(searchAdapter);

        searchAdapter.setOnSearchListener(new SearchAdapter.OnSearchClickListener() {
            @Override
            public void OnSearchClickListener(View view, PoiItem poiItem) {
                LatLonPoint lp = poiItem.getLatLonPoint();
                String adName = poiItem.getTitle();
                // The address joins province, city, district name and snippet with no separator.
                // For example, parts A, B, C and D give ABCD.
                String address = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
                double lat = lp.getLatitude();
                double lng = lp.getLongitude();

                Intent intent = new Intent();
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("adName", adName);
                intent.putExtra("address", address);
                // The caller receives lat and lng as doubles, plus adName holding the POI title,
                // and address.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initEvent() {
        titleBarBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The keyword is read before the switch, so it is refreshed on every click, including
        // Back.
        keyWord = edtInputSearch.getMBaseEditText();
        switch (view.getId()) {
            case R.id.titleBarBack:
                finish();
                break;

            case R.id.btn_search:
                if (AppTools.isEmptyString(keyWord)) {
                    showToast("请输入搜索地址");
                    return;
                }
                // The category type is empty, and setCityLimit(true) restricts results to the city
                // name of the latest location.
                query = new PoiSearch.Query(keyWord, "", ConsumerApplication.getLatelyLocationInfoBean().mCityName);
                query.setCityLimit(true);
                query.setPageSize(10);//设置每页最多返回多少条poiitem
                query.setPageNum(currentPage);
                poiSearch = new PoiSearch(this, query);
                poiSearch.setOnPoiSearchListener(this);
                // Results arrive in onPoiSearched.
                poiSearch.searchPOIAsyn();
                break;
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int resultCode) {
        // Any non-success code leaves the previous results on screen.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {//搜索成功
            ArrayList<PoiItem> poiItems = result.getPois();
            if (resultList != null) {
                // A successful search replaces the earlier results rather than appending to them.
                resultList.clear();
            }
            resultList.addAll(poiItems);
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) { }

}
