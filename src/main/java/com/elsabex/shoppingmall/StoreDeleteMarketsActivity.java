/*
 * Lists the markets attached to a store, page by page with 20 per page, so the user can select
 * several and delete them in one request. Pull-to-refresh, load-more, retry after error and the
 * "bus_add_market_refresh" event all reach initData after setting pageNum, and each one cancels
 * the pending list request first. Selection is kept as the isSelect flag on each StoreInfoBean in
 * storeMakerLists, a list the adapter also receives. updateSelectState recounts those flags to
 * drive the title, the select-all toggle and the delete button. Deleting gathers the selected ids
 * through StoreUtil.getStoreIds, asks for confirmation, calls delStoreMarkets, then removes the
 * items locally, posts them on the event bus and reloads from page 1.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal.goods.IselectCallBack;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingLeftTitleActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.bean.shoppingmall.StoreMarketsBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 批量删除店铺
 *
 */
public class StoreDeleteMarketsActivity extends MBaseLoadingLeftTitleActivity implements View.OnClickListener {

    private TextView tv_selectAll;
    private Button btn_delete;
    private LoadMoreListView refresh_ListView;
    private View mDeleteTipsView;
    private String storeid;
    private boolean isSelectAll = false;
    private StoreMarketAdapter adapter;
    /**
     * Every list request carries this tag, so refresh, load-more and the event handler can cancel
     * an in-flight list request before starting a new one.
     */
    public static final String getStoreMarketsEditTag = "getStoreMarketsEditTag";
    /**
     * marketType is sent to getStoreMarkets as it stands. pageNum is 1-based.
     */
    private String marketType = "2";
    private int pageNum = 1;
    /**
     * This list is changed in place with clear, addAll and removeAll, and
     * adapter.notifyDataSetChanged follows each change.
     */
    private List<StoreInfoBean> storeMakerLists = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
        }

        setContentView(R.layout.store_market_edit_activity);
        setTitle("已选中 (0)");
        tv_selectAll = (TextView) findViewById(R.id.tv_selectAll);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        tv_selectAll.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        // Stays disabled until updateSelectState counts at least one selected item.
        btn_delete.setEnabled(false);
        refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        // The tips layout is inflated twice. One copy becomes a list header; the other is inserted
        // into loadingStateView's parent just before it and is shown only in the empty and error
        // states.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_market_store_batch_delete_tips, null);
        refresh_ListView.addHeaderView(headerView);
        mDeleteTipsView = LayoutInflater.from(this).inflate(R.layout.layout_market_store_batch_delete_tips, null);
        ViewGroup rootView;
        rootView = (ViewGroup) loadingStateView.getParent();
        int loadingStateViewIndex = rootView.indexOfChild(loadingStateView);
        // indexOfChild returns -1 when loadingStateView is not a direct child, and in that case
        // the standalone tips view is not added.
        if (loadingStateViewIndex >= 0) {
            rootView.addView(mDeleteTipsView, loadingStateViewIndex);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        storeMakerLists.clear();
        adapter = new StoreMarketAdapter(StoreDeleteMarketsActivity.this, R.layout.storemaket_list_eidt_item, storeMakerLists, storeid, true, new IselectCallBack() {
            @Override
            public void selectNum() {
                updateSelectState();
            }
        });
        refresh_ListView.setAdapter(adapter);
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {

            @Override
            public void onLoadMore() {
                // pageNum is advanced before the request. An empty page or a failure steps it
                // back, so the next load-more asks for the same page again.
                pageNum += 1;
                //取消刷新
                swipeRefreshLayout.setRefreshing(false);
                OkHttpUtils.getInstance().cancelTag(getStoreMarketsEditTag);

                initData();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and resets the load-more footer. The page-1 reply
                // then replaces the list and keeps earlier selections.
                pageNum = 1;
                refresh_ListView.loadStateSucess();
                OkHttpUtils.getInstance().cancelTag(getStoreMarketsEditTag);
                initData();
            }
        });

        setLoadAgainListener(new IloadingAgainListener() {

            @Override
            public void loadAgain() {
                // The retry from the error state also restarts at page 1.
                pageNum = 1;
                initData();
            }

        });

        swipeRefreshLayout.setColorSchemeColors(StoreUtil.getRefreshDefaltColors());
        initData();
    }

    /**
     * Another screen posting a String on this tag makes the list reload from page 1, in the same
     * way as a pull-to-refresh.
     */
    @Subscriber(tag = "bus_add_market_refresh")
    public void addStoreMarketAgress(String tag) {
        pageNum = 1;
        refresh_ListView.loadStateSucess();
        OkHttpUtils.getInstance().cancelTag(getStoreMarketsEditTag);
        initData();
    }

    private void imageSelect(boolean isSelect) {
        this.isSelectAll = isSelect;
        tv_selectAll.setSelected(isSelect);
    }

    private void initData() {

        // With a blank storeid or marketType, no request is sent and the screen state stays
        // unchanged.
        if (StringUtil.isBlank(storeid)) {
            showToast("商户id不能为空");
            return;
        }

        if (StringUtil.isBlank(marketType)) {
            showToast("商户id不能为空");
            return;
        }


        // The full-screen loading state is used only when nothing is listed yet. During refresh or
        // load-more, the current rows stay visible.
        boolean isNoData = storeMakerLists.size() > 0 ? false : true;
        if (isNoData) {
            showLoaingState();
        }
        // Requests page pageNum with a page size of 20.
        StoreMarketApi.getStoreMarkets(storeid, marketType, pageNum, 20, "0", null, getStoreMarketsEditTag, new BaseMetaCallBack<StoreMarketsBean>() {

            @Override
            public void onSuccess(StoreMarketsBean response, int id) {

                if (!isFinishing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    refresh_ListView.loadStateSucess();

                    if (response.body != null) {
                        // When the server reports the last page, automatic load-more is switched
                        // off.
                        refresh_ListView.setEnableAutoLoadMore(!response.body.isLastPage);
                    }
                    if (response.body != null && response.body.stores != null) {
                        if (response.body.stores.size() > 0) {
                            //保留原有的选中状态
                            if (pageNum == 1) {
                                for (StoreInfoBean oldBean : storeMakerLists) {
                                    if (oldBean != null && oldBean.isSelect) {
                                        List<StoreInfoBean> newStores = response.body.stores;

                                        if (newStores.contains(oldBean)) {
                                            int index = newStores.indexOf(oldBean);
                                            StoreInfoBean newBean = newStores.get(index);
                                            newBean.isSelect = true;
                                        }
                                    }
                                }
                                storeMakerLists.clear();
                            }

                            // Page 1 fills the freshly cleared list, and later pages are appended
                            // to it.
                            storeMakerLists.addAll(response.body.stores);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            mDeleteTipsView.setVisibility(View.GONE);
                            showContentState();
                        } else {
                            // An empty first page clears the list and shows the empty state. An
                            // empty later page keeps the loaded rows.
                            if (pageNum == 1) {
                                storeMakerLists.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                mDeleteTipsView.setVisibility(View.VISIBLE);
                                showEmptyState();
                            } else {
                                if (storeMakerLists.size() > 0) {
                                    mDeleteTipsView.setVisibility(View.GONE);
                                    showContentState();
                                } else {
                                    mDeleteTipsView.setVisibility(View.VISIBLE);
                                    showEmptyState();
                                }

                            }
                            // Undoes the increment made in onLoadMore, because this page returned
                            // nothing.
                            if (pageNum > 1) {
                                pageNum -= 1;
                            }
                        }
                    } else {
                        // A missing body or store list is treated as a failure with code -1.
                        onError(-1, "网络异常", -1);
                    }
                }
            }

            @Override
            public void onError(int errCode, @Nullable String errMsg, int id) {

                if (!isFinishing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    refresh_ListView.loadStateSucess();
                    // If rows are already loaded, they stay on screen and only the footer shows
                    // the failure. Otherwise a toast and the full error state appear.
                    if (storeMakerLists != null && storeMakerLists.size() > 0) {
                        mDeleteTipsView.setVisibility(View.GONE);
                        showContentState();
                        refresh_ListView.loadStateFail();
                    } else {
                        showToast(errMsg);
                        mDeleteTipsView.setVisibility(View.VISIBLE);
                        showErrorState();
                    }

                    if (pageNum > 1) {
                        pageNum -= 1;
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selectAll:
                if (storeMakerLists != null) {
                    // Select-all toggles every loaded item only, and items on pages not yet loaded
                    // are not affected. updateSelectState then recomputes isSelectAll, so on an
                    // empty list the flag goes straight back to false.
                    isSelectAll = !isSelectAll;

                    for (StoreInfoBean storesBean : storeMakerLists) {
                        storesBean.isSelect = isSelectAll;
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    updateSelectState();
                }

                break;
            case R.id.btn_delete:

                if (storeMakerLists != null) {
                    // getStoreIds hands back the selected ids and beans. A blank id string means
                    // nothing was selected.
                    StoreUtil.getStoreIds(storeMakerLists, new StoreUtil.IgetSelectDatas() {
                        @Override
                        public void getSelectIds(final String ids, final List<StoreInfoBean> storeMakerListsSelect) {
                            if (!StringUtil.isBlank(ids)) {
                                String tips = "确定删除该店铺吗？删除后，该店铺将不属于您的商场，同时系统会发消息通知该店铺。";
                                MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(StoreDeleteMarketsActivity.this, null, tips, "取消", "确认");
                                // The left button does nothing here. Only the right button starts
                                // the deletion.
                                mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                                    @Override
                                    public void mbaseSimpleDialogLeftBtnClick(View v, Dialog mbaseSimpleDialog) {

                                    }

                                    @Override
                                    public void mbaseSimpleDialogRightBtnClick(View v, Dialog mbaseSimpleDialog) {
                                        deleteStores(ids, storeMakerListsSelect);
                                    }
                                });
                                mBaseSimpleDialog.show();
                            } else {
                                showToast("请选择店铺");
                            }
                        }
                    });
                }

                break;

            default:
                break;
        }
    }

    private void deleteStores(String ids, final List<StoreInfoBean> selectDatas) {

        // With a blank store id or an empty selection, nothing is sent.
        if (StringUtil.isBlank(storeid) || StringUtil.isBlank(ids)) {
            return;
        }
        //删除店铺
        showMBaseWaitDialog();
        StoreMarketApi.delStoreMarkets(storeid, ids, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {

                if (!isFinishing()) {
                    closeMBaseWaitDialog();
                    showToast("删除店铺成功");
                    // The local list is trimmed first so the rows disappear at once. The removed
                    // beans are then posted for other screens, and page 1 is reloaded.
                    deleteStoreSucess(selectDatas);
                    // 通知其他页面更新列表
                    EventBus.getDefault().post(selectDatas,
                            "StoreMarket_delete_store_tag");
                    //刷新数据
                    pageNum = 1;
                    initData();
                }
            }

            @Override
            public void onError(int errCode, @Nullable String errMsg, int id) {
                if (!isFinishing()) {
                    closeMBaseWaitDialog();
                    showToast(errMsg);
                }

            }
        });
    }

    /**
     * removeAll matches items by equals, so it also removes equal beans that came in through a
     * later reload.
     */
    private void deleteStoreSucess(List<StoreInfoBean> selectDatas) {
        if (storeMakerLists != null && selectDatas != null) {

            storeMakerLists.removeAll(selectDatas);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateSelectState();
        }
    }

    /**
     * Recounts across the whole loaded list. For example, 3 of 3 selected sets select-all, 2 of 3
     * clears it; an empty list does not count as all selected.
     */
    private void updateSelectState() {
        int selectNum = 0;
        for (StoreInfoBean storesBean : storeMakerLists) {
            if (storesBean.isSelect) {
                selectNum++;
            }
        }
        imageSelect(storeMakerLists.size() > 0 && selectNum >= storeMakerLists.size());
        // The title shows the count of selected rows across all loaded pages, for example "已选中（2）"
        // with two selected.
        setTitle("已选中（" + selectNum + "）");
        // Deleting is possible only while at least one row is selected.
        btn_delete.setEnabled(selectNum > 0);
    }


}
