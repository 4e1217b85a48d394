/*
 * Shows AMap place-search results for a keyword, limited to one city, as a paged pull-to-refresh
 * list and reports the place the user taps. setKeyWord and a header pull both clear the list, go
 * back to page 0 and start a new query. A footer pull moves currentPage forward and asks for the
 * next page. Every request goes through getPioData, which keeps its query in a field, and
 * onPoiSearched only adds results whose query equals that field. Tapping a row posts the PoiItem
 * on the default EventBus under a tag and then calls finish().
 */
package com.normelin.ui.activities.personals.DeliveryAddress;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class PoiDataListFragment extends MBaseFragment implements PoiSearch.OnPoiSearchListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private ListView listCity;
    private List<PoiItem> resultData;

    private PullToRefreshView pullToRefreshView;

    private SearchPoiResultAdapter searchResultAdapter;

    private String keyWord = "";

    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * Zero-based page index sent with each query. A failed search moves it back by one, so the
     * next footer pull asks for the same page again.
     */
    private int currentPage = 0;
    private String cityName = "";

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getKeyWord() {
        return keyWord;
    }

    /**
     * Builds a new query from keyWord and cityName with 10 items per page, limited to that city,
     * and starts an asynchronous search with this fragment as listener. The wait dialog is shown
     * only for page 0; later pages use the footer indicator instead.
     */
    private void getPioData(){
        query = new PoiSearch.Query(keyWord, "", cityName);

        query.setPageSize(10);
        query.setPageNum(currentPage);
        query.setCityLimit(true);
        poiSearch = new PoiSearch(getActivity(), query);
        poiSearch.setOnPoiSearchListener(this);
        if (currentPage==0){
            showMBaseWaitDialog();
        }

        poiSearch.searchPOIAsyn();
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        // The null checks let this run before initView has created the list and the adapter.
        if(resultData!=null) {
            resultData.clear();
        }
        if(searchResultAdapter!=null) {
            searchResultAdapter.getData().clear();
            searchResultAdapter.notifyDataSetChanged();
        }
        currentPage = 0;
        getPioData();
    }

    public static PoiDataListFragment getInstance(){
        return new PoiDataListFragment();
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.goods_sale_fragment);
        initView();
    }

    private void initView() {
        resultData = new ArrayList<>();
        listCity = (ListView) findViewById(R.id.goodsListView);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        searchResultAdapter = new SearchPoiResultAdapter(getActivity());
        listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem poiItem = (PoiItem) parent.getItemAtPosition(position);
                // Subscribers to this tag receive the PoiItem the adapter holds at the tapped row.
                EventBus.getDefault().post(poiItem,"shipping_address_selected_data");
                finish();
            }
        });
        listCity.setAdapter(searchResultAdapter);
    }



    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Both refresh indicators are closed because either a header pull or a footer pull may
        // have started this search.
        closeMBaseWaitDialog();
        pullToRefreshView.onFooterRefreshComplete();
        pullToRefreshView.onHeaderRefreshComplete();

        if (i== AMapException.CODE_AMAP_SUCCESS){
            if (poiResult!=null&&poiResult.getQuery()!=null){
                // A reply to an older query, replaced since by setKeyWord or a refresh, is dropped
                // so its places are not mixed into the new list.
                if (poiResult.getQuery().equals(query)){

                    if (poiResult.getPois()!=null&&poiResult.getPois().size()>0){
                        // Each page's items are added to resultData, which is then given to the
                        // adapter as its whole data set.
                        resultData.addAll(poiResult.getPois());

                        searchResultAdapter.setData(resultData);
                        searchResultAdapter.notifyDataSetChanged();
                    }
                }
            }else {
                // A success code with no result or no query counts as a failed page, and so does
                // any other code below. For example, a failed footer load of page 2 sets
                // currentPage back to 1.
                currentPage--;
            }
        }else {
            currentPage--;
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances first so that getPioData requests the following page.
        ++currentPage;
        getPioData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if(resultData!=null) {
            resultData.clear();
        }
        if(searchResultAdapter!=null) {
            searchResultAdapter.getData().clear();
            searchResultAdapter.notifyDataSetChanged();
        }
        currentPage = 0;
        getPioData();
    }
}
