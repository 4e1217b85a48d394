/*
 * Shows a paged list of star stores for a selected province, city and area, loaded one page at a
 * time through IndexStarApi. loadData resets the page counter and requestData fetches the next
 * page; the first page replaces the adapter's data and later pages are appended as the user
 * scrolls. Event-bus subscribers change the region or force a reload, filtered by a tag so only
 * the matching fragment reacts. A sequence number shared by every request makes each callback drop
 * its result once a newer request has started.
 */
package com.normelin.royal.home.index.star;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.home_index.IndexSelectedCityEvent;
import com.normelin.royal.fragment.StarBaseFragment;
import com.normelin.royal.home.index.star.adapter.NewStoresListAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.bean.index.StarRefreshEvent;
import com.alrevex.bean.index.StarStoresListBean;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class NewStarFragment extends StarBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Number of the last page requested; 0 means nothing loaded yet, so the next request asks for
     * page 1.
     */
    private int page = 0;
    /**
     * Incremented for every request; a callback whose captured value no longer matches was
     * overtaken by a newer request and is ignored.
     */
    private int requestSeq = 0;
    private RecyclerView rv_list;
    private String selectedProvId = "", selectedAreaId = "", selectedCityId = "";
    private NewStoresListAdapter adapter;
    private ArrayList<StarStoresListBean.Body> mStarDataList;
    /**
     * Tag compared with the tag carried by incoming events; when either one is empty, every event
     * is accepted.
     */
    private String singleTag;

    public void setSingleTag(String singleTag) {
        this.singleTag = singleTag;
    }

    public void setSelectedProvId(String selectedProvId) {
        this.selectedProvId = selectedProvId;
    }

    public void setSelectedAreaId(String selectedAreaId) {
        this.selectedAreaId = selectedAreaId;
    }

    public void setSelectedCityId(String selectedCityId) {
        this.selectedCityId = selectedCityId;
    }

    /**
     * Builds a new fragment rather than configuring this one, passing the region ids through
     * arguments that onCreate reads back.
     */
    public NewStarFragment getInstance(String provinceId, String cityId, String areaId) {

        NewStarFragment fragment = new NewStarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("provinceId", provinceId);
        bundle.putString("cityId", cityId);
        bundle.putString("areaId", areaId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static final String TAG = NewStarFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments fall back to the current field values, so ids set through the
            // setters survive when no bundle value exists.
            selectedProvId = args.getString("provinceId", selectedProvId);
            selectedCityId = args.getString("cityId", selectedCityId);
            selectedAreaId = args.getString("areaId", selectedAreaId);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_index_new_star;
    }

    @Override
    public void initViews(View view) {

        rv_list = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        mStarDataList = new ArrayList<>();
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NewStoresListAdapter(getActivity(), mStarDataList);
        adapter.setOnLoadMoreListener(NewStarFragment.this, rv_list);
        rv_list.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the store icon opens a store; the store page opens only when the row exists
                // at that position and has a non-empty userid.
                if (view.getId() == R.id.iv_to_star_store && adapter != null) {
                    if (adapter.getData().size() > position) {
                        if (adapter.getData().get(position) != null) {
                            StarStoresListBean.Body item = (StarStoresListBean.Body) adapter.getData().get(position);
                            if (!TextUtils.isEmpty(item.userid)) {
                                ActivityJumpManager.toNewStoreInfoActivity(getActivity(), item.userid, item.getStoreid());
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    public void loadData() {

        // Skips loading while the fragment is not attached, since the callbacks use getActivity
        // and the adapter.
        if (!isAdded()) {
            return;
        }

        page = 0;

        requestData();
    }

    private void requestData() {
        showLoading();
        // The token is an empty string when the user is not logged in or the saved token is empty.
        String token = AppTools.isLogin() && !TextUtils.isEmpty(RoyalApplication.getInstance().getLoginToken()) ? RoyalApplication.getInstance().getLoginToken() : "";
        String storeUserId = !AppTools.isEmpty(AppTools.getLoginId()) ? AppTools.getLoginId() : "";
        // page goes up before the call and is rolled back when the request fails, so a retry
        // asks for the same page again.
        final int seq = ++requestSeq;
        IndexStarApi.getStarStoreList(token, storeUserId, selectedProvId, selectedCityId, selectedAreaId, ++page, new BaseMetaCallBack<StarStoresListBean>() {
            @Override
            public void onSuccess(StarStoresListBean response, int successCode) {
                // Returning here also skips hideLoading, leaving the loading state to the newer
                // request that superseded this one.
                if (seq != requestSeq) return;

                hideLoading();
                showStoreList(response.body);

            }

            @Override
            public void onError(int errorCode, String message, int code) {
                if (seq != requestSeq) return;
                hideLoading();
                // Code 201 is handled as the end of the list: paging stops without rolling back
                // the page number.
                if (errorCode == 201) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                        AppTools.showToast(getActivity(), "没有更多数据了");
                    }
                } else {
                    page--;
                    // The error toast and the load-more failure state are shown only while the
                    // fragment is visible to the user.
                    if (getUserVisibleHint()) {
                        AppTools.showToast(getActivity(), "网络访问异常");
                        adapter.loadMoreFail();
                    }
                }
            }
        });

    }

    private void showStoreList(List<StarStoresListBean.Body> datas) {


        // A null body leaves the list and the load-more state as they were.
        if (datas == null) {
            return;
        }
        // An empty result past page 1 ends paging; an empty page 1 falls through and clears the
        // list through setNewData.
        if (datas.size() == 0) {
            if (page > 1) {
                adapter.loadMoreEnd();
                AppTools.showToast(getActivity(), "没有更多数据了");
                return;
            }
        }
        if (page == 1) {
            adapter.setNewData(datas);
        } else {
            adapter.addData(datas);
        }
        adapter.loadMoreComplete();
    }

    @Subscriber(tag = "index_star_change_city")
    public void getSelectedPCA(IndexSelectedCityEvent mIndexSelectedCityEvent) {

        String starTag = mIndexSelectedCityEvent.getStarTag();

        // Proceeds when either tag is empty or both match; singleTag "a" with starTag "b" returns
        // without reloading.
        if (!(AppTools.isEmpty(singleTag) || AppTools.isEmpty(starTag) || singleTag.equals(starTag))) {
            return;
        }

        this.selectedProvId = mIndexSelectedCityEvent.getSelectedProvId();
        this.selectedCityId = mIndexSelectedCityEvent.getSelectedCityId();
        this.selectedAreaId = mIndexSelectedCityEvent.getSelectedAreaId();
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {

        requestData();
    }

    @Subscriber(tag = "tag_refresh_index_star")
    public void refreshData(StarRefreshEvent mStarRefreshEvent) {

        String starTag = mStarRefreshEvent.getStarTag();

        if (!(AppTools.isEmpty(singleTag) || AppTools.isEmpty(starTag) || singleTag.equals(starTag))) {
            return;
        }

        // Reloads only when the event reports pager position 0.
        if (mStarRefreshEvent.getCurrentPagerPosition() != 0) {
            return;
        }

        loadData();
    }

    @Subscriber(tag = "tag_collect_refresh_index_star")
    public void refreshData(String isRefresh) {
        loadData();
    }

    @Override
    public View getScrollableView() {
        return rv_list;
    }

}
