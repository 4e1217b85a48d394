/*
 * Shows a paged list of local window cells for the chosen province, city and area, twenty per
 * request, and opens a tapped cell's share URL in LoadHtmlActivity. loadData advances page before
 * each request. The callbacks then replace the list on page 1, append on later pages, or step page
 * back when nothing came or the call failed, so the next load asks for the same page again.
 * requestSeq is bumped on every request and checked in both callbacks, so only the newest reply
 * touches the list. The two event subscribers reset page to 0 and reload, and the adapter's
 * load-more callback calls loadData for the next page.
 */
package com.normelin.royal.home.index.star;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.bean.home_index.IndexSelectedCityEvent;
import com.normelin.royal.fragment.StarBaseFragment;
import com.normelin.royal.home.index.star.adapter.NewPortalListAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.bean.index.HomeLocalWindowBean;
import com.alrevex.bean.index.StarRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * @Description 星花篮新版：门户
 */

public class NewPortalFragment extends StarBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    public static final String TAG = NewPortalFragment.class.getSimpleName();
    private String selectedProvId = "";
    private String selectedCityId = "";
    private String selectedAreaId = "";
    private NewPortalListAdapter adapter;
    private RecyclerView rv_list;
    /**
     * Number of the last page asked for; 0 means none yet, so the next loadData requests page 1.
     */
    private int page = 0;
    /**
     * Counter of issued requests; a callback whose captured value differs from it belongs to a
     * superseded request and is dropped.
     */
    private int requestSeq = 0;

    private String singleTag;//星花篮首页的当前某个子类的标记

    public void setSingleTag(String singleTag) {
        this.singleTag = singleTag;
    }

    public void setSelectedAreaId(String selectedAreaId) {
        this.selectedAreaId = selectedAreaId;
    }

    public void setSelectedCityId(String selectedCityId) {
        this.selectedCityId = selectedCityId;
    }

    public void setSelectedProvId(String selectedProvId) {
        this.selectedProvId = selectedProvId;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public void initViews(View root_view) {
        List<HomeLocalWindowBean.Cell> initList = new ArrayList<>();
        rv_list = root_view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 2-pixel gap under every row.
                outRect.bottom = 2;
            }
        });
        adapter = new NewPortalListAdapter(initList);
        adapter.setOnLoadMoreListener(this, rv_list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeLocalWindowBean.Cell cell = (HomeLocalWindowBean.Cell) adapter.getItem(position);
                if (cell != null) {
                    Intent intent = new Intent(getActivity(), LoadHtmlActivity.class);
                    // Extras read by LoadHtmlActivity: the scene title, the share URL as the page
                    // to load, the main picture as icon, and the fixed type "window".
                    intent.putExtra("portal_title", cell.getScenetitle());
                    intent.putExtra("url", cell.getShareurl());
                    intent.putExtra("web_icon", cell.getMainpic());
                    intent.putExtra("web_type", "window");
                    startActivity(intent);
                }
            }
        });
        rv_list.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        if (!isAdded()) return;
        showLoading();
        // Example: a city change during a page-3 load resets page and issues request 5; the late
        // reply of request 4 then fails the check in the callbacks and is ignored.
        final int seq = ++requestSeq;
        // ++page makes the first call after a reset ask for page 1, with a page size of 20.
        IndexStarApi.getStarHomeLocalWindowList(
                selectedProvId,
                selectedCityId,
                selectedAreaId,
                ++page,
                20,
                new BaseMetaCallBack<HomeLocalWindowBean>() {
                    @Override
                    public void onSuccess(HomeLocalWindowBean response, int totalCount) {
                        if (seq != requestSeq) return;
                        hideLoading();
                        List<HomeLocalWindowBean.Cell> list = response.getBody().getList();
                        showData(list);
                    }

                    @Override
                    public void onError(int code, String msg, int totalCount) {
                        if (seq != requestSeq) return;
                        hideLoading();
                        // Code 201 is handled like an empty page: showNoData clears the list on
                        // page 1 and steps page back, and load-more is ended rather than failed.
                        if (code == 201) {
                            if (adapter != null) {
                                showNoData();
                                adapter.loadMoreEnd();
                                showMessage("没有更多数据了");
                            }
                        } else {
                            // Undo the increment so that a retry asks for the same page.
                            page--;
                            if (adapter != null) adapter.loadMoreFail();
                            showMessage("网络访问异常");
                        }
                    }
                });
    }

    private void showMessage(String msg) {
        if (getUserVisibleHint())
            AppTools.showToast(getActivity(), msg);
    }

    private void showData(List<HomeLocalWindowBean.Cell> list) {
        //加载数据
        if (list != null && list.size() > 0) {
            // Page 1 replaces whatever an earlier location or refresh left; later pages append.
            if (page == 1) {//加载数据
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
            adapter.loadMoreComplete();
        } else {
            showNoData();
            showMessage("没有更多数据了");
            adapter.loadMoreEnd();
        }
    }

    private void showNoData() {
        // When page 1 came back empty, rows from the previous query are removed. In every case
        // page is stepped back, since the page just asked for held no data.
        if (page == 1) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        page--;
    }

    @Subscriber(tag = "index_star_change_city")
    public void getSelectedPCA(IndexSelectedCityEvent event) {
        String windowTag = event.getWindowTag();
        // Applies the new location when either tag is empty or both match, so events aimed at
        // another sub-page are ignored.
        if (AppTools.isEmpty(singleTag) || AppTools.isEmpty(windowTag) || singleTag.equals(windowTag)) {
            selectedProvId = event.getSelectedProvId();
            selectedCityId = event.getSelectedCityId();
            selectedAreaId = event.getSelectedAreaId();
            page = 0;
            // A page the user can't see only clears the inherited isLoadDataCompleted flag and
            // makes no request now; a visible one reloads from page 1.
            if (!getUserVisibleHint()) {
                isLoadDataCompleted = false;
            } else {
                loadData();
            }
        }
    }

    @Subscriber(tag = "tag_refresh_index_star")
    public void refreshData(StarRefreshEvent event) {
        String windowTag = event.getWindowTag();
        if (!AppTools.isEmpty(singleTag) && !AppTools.isEmpty(windowTag) && !singleTag.equals(windowTag)) {
            return;
        }

        // Same tag filter as the city event; in addition, only an event whose pager position is 2
        // triggers a reload from page 1.
        if (event.getCurrentPagerPosition() != 2) return;
        page = 0;
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting defers loadData to a later turn of the main thread's message loop instead of
        // running it inside the adapter's callback.
        rv_list.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    @Override
    public View getScrollableView() {
        return rv_list;
    }
}
