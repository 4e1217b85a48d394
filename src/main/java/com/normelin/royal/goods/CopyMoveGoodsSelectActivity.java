/*
 * Lets the user pick goods from a paged list to copy or move to a branch store, then passes the
 * picked goods ids to the next screen. The launcher puts the copy/move flag in the intent, and
 * onMBaseBundleCreate reads it, wires the views and loads page 1. initData fetches one page, and
 * its callback merges the rows into datas, which the adapter shows. Row taps and the select-all
 * toggle change each row's isSelect, and the adapter's selectNum callback recounts them to update
 * the title, the select-all label and the button.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseLoadingLeftTitleActivity;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.goodscopy.GoodsManagerMoveCopyApi;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CopyMoveGoodsSelectActivity extends MBaseLoadingLeftTitleActivity implements View.OnClickListener {
    private final String tag = "CopyMoveGoodsSelectActivity";
    private Button btn_delete;

    private TextView tv_selectAll;
    private boolean isSelectAll;
    /**
     * Read from the "GoodsCopyMoveFlagKey" extra and false when absent; it picks the title and the
     * request type, and it is forwarded with the chosen ids.
     */
    private boolean isMoveFlag = false;


    public static void gotoCopyMoveGoodsSelectActivity(Context _ctx,
                                                       boolean isMoveFlag) {
        if (_ctx == null) {
            return;
        }
        Intent _intent = new Intent(_ctx, CopyMoveGoodsSelectActivity.class);
        _intent.putExtra("GoodsCopyMoveFlagKey", isMoveFlag);
        _ctx.startActivity(_intent);
    }

    private List<BranchGoodsListResponse.BodyBean> datas = new ArrayList<>();
    CopyMoveGoodsSelectAdapter adapter;
    private LoadMoreListView refresh_ListView;
    /**
     * True while a request is in flight; initData returns early while it is set, and onAfter
     * clears it.
     */
    private boolean isOnloading;
    private SwipeRefreshView swipeRefreshLayout;

    @Override
    protected void onMBaseBundleCreate(Bundle _data) {
        super.onMBaseBundleCreate(_data);
        if (getIntent() != null) {
            isMoveFlag = getIntent().getBooleanExtra("GoodsCopyMoveFlagKey", false);
        }
        setContentView(R.layout.goods_copymove_select_activity);

        btn_delete = (Button) findViewById(R.id.btn_delete);
        tv_selectAll = (TextView) findViewById(R.id.tv_selectAll);
        tv_selectAll.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_delete.setEnabled(false);
        setTitle(getTilte() + " (0)");

        datas.clear();
        pageNum = 1;
        refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        swipeRefreshLayout = (SwipeRefreshView) findViewById(
                R.id.swipeRefreshLayout);
        adapter = new CopyMoveGoodsSelectAdapter(this, R.layout.copymove_goods_select_item, datas,
                new IselectCallBack() {
                    @Override
                    public void selectNum() {
                        // Recounts selections over all rows. Example: 3 rows with 3 selected turns
                        // select-all on; 3 rows with 1 selected shows "(1)", keeps select-all off
                        // and enables the button; an empty list keeps select-all off.
                        int selectItem = 0;
                        for (BranchGoodsListResponse.BodyBean data : datas) {
                            if (data.isSelect) {
                                selectItem++;
                            }
                        }
                        imageSelect(datas.size() > 0 && selectItem >= datas.size());
                        setTitle(getTilte() + " (" + selectItem + ")");
                        btn_delete.setEnabled(selectItem > 0);
                    }
                });
        refresh_ListView.setAdapter(adapter);
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request; a failed or empty page rolls it back
                // through pageSub.
                pageNum++;
                initData(false);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                initData(false);
            }
        });
        pageNum = 1;
        initData(false);
    }

    /**
     * Stores the select-all state and swaps the label text and left icon to match, so the next tap
     * in onClick toggles from this value.
     */
    private void imageSelect(boolean selectall) {
        this.isSelectAll = selectall;
        int icon = R.drawable.icon_clean_unchecked;
        if (isSelectAll) {
            icon = R.drawable.icon_clean_checked;
            tv_selectAll.setText(R.string.unselectAll);
        } else {
            icon = R.drawable.icon_clean_unchecked;
            tv_selectAll.setText(R.string.selectAll);
        }
        Drawable marker = getResources().getDrawable(icon);
        marker.setBounds(0, 0, marker.getMinimumWidth(),
                marker.getMinimumHeight());// 必须设置图片大小，否则不显示
        tv_selectAll.setCompoundDrawables(marker, null, null, null);
    }


    int pageNum;
    private int pageSize = 20;

    /**
     * Requests page pageNum unless a request is already running, in which case the call is
     * dropped, not queued. isEnable only adds the refresh spinner when rows are already shown.
     */
    void initData(final boolean isEnable) {
        if (isOnloading) return;
        isOnloading = true;
        // Measured before the request: with no rows a full loading state is shown, otherwise the
        // existing rows stay visible.
        boolean emptyShow = datas.size() == 0;
        // Swipe refresh and auto load-more are off while loading; onAfter turns swipe back on, and
        // auto load-more comes back only from a successful response that has a body.
        swipeRefreshLayout.setEnabled(!isOnloading);
        refresh_ListView.setEnableAutoLoadMore(!isOnloading);
        if (emptyShow) {
            showLoaingState();
        }

        if (isEnable && !emptyShow) {
            swipeRefreshLayout.autoRefresh();
        }
        int type = isMoveFlag ? 2 : 1;
        boolean istake = RoyalApplication.getInstance().isTakeaway();
        int isTaway = 0;
        if (istake) {
            isTaway = 1;
        }
        GoodsManagerMoveCopyApi.getMyGoodsList(type, pageNum, pageSize, isTaway, AppTools.getStoreid(), tag,
                new BaseMetaCallBack<BranchGoodsListResponse>() {
                    @Override
                    public void onSuccess(BranchGoodsListResponse responseDesc, int code) {
                        swipeRefreshLayout.setRefreshing(false);
                        refresh_ListView.loadStateSucess();
                        // A response without a body is handled as an error, with the server's meta
                        // description when present and the generic network message otherwise.
                        if (responseDesc.body == null) {
                            String errorMesage = RoyalApplication.getInstance().getResources().getString(R.string.MBaseLayout_Internet_Exception);

                            onError(-1,
                                    responseDesc.meta != null
                                            && !StringUtil.isEmpty(responseDesc.meta.desc) ? responseDesc.meta.desc
                                            : errorMesage, -1);
                        } else {
                            // Load-more stays on only when the page came back full. Example: with
                            // pageSize 20, 20 rows keeps it on and 13 rows turns it off.
                            refresh_ListView.setEnableAutoLoadMore(responseDesc.body.size() >= pageSize);
                            // Page 1 replaces the list instead of appending, which is how swipe
                            // refresh drops stale rows.
                            if (pageNum == 1) {
                                datas.clear();
                            }
                            // An empty later page marks the footer as empty and rolls pageNum
                            // back. Example: if page 3 is empty, pageNum goes back to 2, so the
                            // next load-more asks for page 3 again.
                            if (responseDesc.body.size() == 0 && pageNum > 1) {
                                refresh_ListView.loadStateEmpty();
                                pageSub();
                            }
                            datas.addAll(responseDesc.body);
                            if(datas.size() >0 )
                            {
                                showContentState();
                            }else{
                                showEmptyState();
                            }
                            if (adapter != null) {
                                // The adapter's override also calls selectNum, so the count, title
                                // and button follow the new row set.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(int flag, String errorMes, int errorCode) {
                        // With rows on screen the error is reported in place: a footer failure for
                        // a later page or a toast for page 1. With no rows the full error state is
                        // shown.
                        swipeRefreshLayout.setRefreshing(false);
                        refresh_ListView.loadStateSucess();
                        if (datas.size() > 0) {
                            if(pageNum>1){
                                refresh_ListView.loadStateFail();
                            }else{
                                showToast(errorMes);
                            }
                            showContentState();
                        } else {
                            showErrorState();
                        }
                        pageSub();
                    }

                    void pageSub() {
                        if (pageNum > 1) pageNum--;
                    }

                    @Override
                    public void onAfter(int code) {
                        super.onAfter(code);
                        // Clearing the guard here lets the next refresh or load-more go through.
                        isOnloading = false;
                        swipeRefreshLayout
                                .setEnabled(!isOnloading);
                    }
                });
    }

    private void refreshData(boolean isEnable) {
        swipeRefreshLayout.setRefreshing(true);
        pageNum = 1;
        initData(isEnable);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_selectAll) {
            if (datas.size() > 0) {
                // Toggles from the stored state and applies it to every row. Example: 5 rows with
                // 2 selected and select-all off makes all 5 selected; the notify below then runs
                // selectNum, which updates the label.
                isSelectAll = !isSelectAll;
                for (BranchGoodsListResponse.BodyBean data : datas) {
                    data.isSelect = isSelectAll;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (id == R.id.btn_delete) {
            // Collects the goodsid of each selected row in list order; for example, selected rows
            // 11 and 42 give "11,42".
            int size = datas.size();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                BranchGoodsListResponse.BodyBean body = datas.get(i);
                if (body.isSelect()) {
                    // comma between ids only, so an unselected last row leaves no trailing comma
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(body.goodsid);
                }
            }
            ActivityJumpManager.gotoPublicGoodsToSubbranchActivity(this, isMoveFlag, stringBuilder.toString());
        }
    }

    private String getTilte() {
        String title;
        if (isMoveFlag) {
            title = "搬家至分店的商品";
        } else {
            title = "复制至分店的商品";
        }
        return title;
    }
}
