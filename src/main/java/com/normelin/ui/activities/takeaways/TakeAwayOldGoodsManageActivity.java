/*
 * Shows the user's second-hand goods as a paged list loaded through TakeAwayGoodsManageApi, with
 * pull-down refresh and pull-up loading. mCurrentPage is shared state: each caller sets it before
 * calling requestData, which reads it to choose the page and decide whether to replace or append
 * rows. MBaseLayoutContainer wraps the pull view and switches between loading, content, empty and
 * network-error views; tapping those views retries. Each row can be deleted after a confirm
 * dialog, or opened in TakeAwayGoodsReleaseActivity. An EventBus event tagged
 * "tag_old_goods_to_take_away_add" reloads from page 1. Requests are sent with this activity as
 * their tag and cancelled in onDestroy.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayOldGoodsListResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 外卖二手交换商品管理Activity
 */
public class TakeAwayOldGoodsManageActivity extends MBaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView mPullToRefresh;//下拉刷新
    private RecyclerView mRecyclerView;
    private CommonAdapter<TakeAwayOldGoodsListResponse.BodyBean> mAdapter;
    /**
     * The adapter holds this same list instance, so changes made here followed by a notify call
     * update the screen.
     */
    private List<TakeAwayOldGoodsListResponse.BodyBean> mDataList = new ArrayList<>();
    /**
     * Pages are 1-based; page 1 means a fresh load that replaces the list.
     */
    private int mCurrentPage = 1; //当前页码
    /**
     * A response with exactly this many rows is taken as a sign that more pages may exist.
     */
    private final int PAGE_SIZE = 20; //页面数量
    MBaseLayoutContainer mBaseLayoutContainer;//loading控制

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_old_goods_manage);

        findViewById(R.id.iv_back_arrow).setOnClickListener(this);
        mPullToRefresh = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setOnFooterRefreshListener(this);
        mPullToRefresh.setOnHeaderRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataList.clear();
        mAdapter = new CommonAdapter<TakeAwayOldGoodsListResponse.BodyBean>(this,
                R.layout.item_take_away_old_goods_manage_layout, mDataList) {
            @Override
            protected void convert(ViewHolder holder, final TakeAwayOldGoodsListResponse.BodyBean bean, int position) {
                ImageView ivGoodsImg = holder.getView(R.id.iv_goods_img);
                ImageLoader.getInstance().displayImage(
                        bean.getMainPic(), ivGoodsImg,
                        ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
                // The goods name is rendered as HTML text rather than plain text.
                HtmlUtil.setTextWithHtml((TextView) holder.getView(R.id.tv_goods_name), bean.getGoodsName());

                // Price, sales and stock are formatted as strings, e.g. a min price of 12.5 shows
                // as "¥ 12.5".
                holder.setText(R.id.tv_goods_price, String.format("¥ %s", bean.getMinPrice()));
                holder.setText(R.id.tv_goods_sale_count, String.format("已售%s件", bean.getSales()));
                holder.setText(R.id.tv_goods_stock_count, String.format("库存%s件", bean.getInventory()));

                holder.setOnClickListener(R.id.btn_delete_goods, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion is keyed by goods id, which deleteOldGoods later uses to find
                        // the row to remove.
                        deleteConfirmDialog(bean.getGoodsid());
                    }
                });

                holder.setOnClickListener(R.id.btn_change_to_take_away_goods, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //二手转外卖
                        Intent intent = new Intent(TakeAwayOldGoodsManageActivity.this, TakeAwayGoodsReleaseActivity.class);
                        // Passes the goods id as a string plus a true flag to the release screen.
                        intent.putExtra("key_bundle_data_1", String.valueOf(bean.getGoodsid()));
                        intent.putExtra("key_bundle_data_2", true);
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        //loading 处理
        mBaseLayoutContainer = new MBaseLayoutContainer(mPullToRefresh);
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View parentLayout, IMBaseLayout mbaseLayout) {
                // Retry keeps the current mCurrentPage; the error view is shown only when page 1
                // fails, so this normally reloads page 1.
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        mBaseLayoutContainer.showLoadingViewProgress();
        requestData();
    }

    /**
     * 获取外卖二手商品售卖列表数据
     */
    private void requestData() {
        TakeAwayGoodsManageApi.getTakeAwayOldGoodsList(mCurrentPage, PAGE_SIZE,
                new BaseMetaCallBack<TakeAwayOldGoodsListResponse>() {
                    @Override
                    public void onSuccess(TakeAwayOldGoodsListResponse response,
                                          int actionId) {
                        // Skips all view updates once the activity is finishing.
                        if (!isFinishing()) {
                            // Both indicators are completed because either a header pull or a
                            // footer pull may have started this request.
                            mPullToRefresh.onFooterRefreshComplete();
                            mPullToRefresh.onHeaderRefreshComplete();
                            if (response.getBody() != null && response.getBody().size() > 0) {
                                // Page 1 replaces the old rows and switches to the content view;
                                // later pages append.
                                if (mCurrentPage == 1) {
                                    mDataList.clear();
                                    mBaseLayoutContainer.showContentView();
                                }
                                mDataList.addAll(response.getBody());
                                mAdapter.notifyDataSetChanged();
                                // Load-more stays on only for a full page, e.g. 20 rows keep it
                                // on, 13 rows turn it off.
                                mPullToRefresh.setEnablePullLoadMoreDataStatus(response.getBody().size() == PAGE_SIZE);
                            } else {
                                // An empty page 1 shows the empty view and posts an event with an
                                // empty string under "tag_take_away_old_goods_empty".
                                if (mCurrentPage == 1) {
                                    mBaseLayoutContainer.showEmptyView();
                                    EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_old_goods_empty");
                                } else {
                                    // An empty later page simply means there is nothing more to
                                    // load.
                                    mPullToRefresh.setEnablePullLoadMoreDataStatus(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode,
                                        String errorMsg, int actualErrorCode) {
                        if (!isFinishing()) {
                            mPullToRefresh.onFooterRefreshComplete();
                            mPullToRefresh.onHeaderRefreshComplete();
                            // A failed page 1 shows the network-error view; a failed later page
                            // rolls the counter back, so page 3 failing leaves mCurrentPage at 2
                            // and the next pull asks for 3 again.
                            if (mCurrentPage == 1) {
                                mBaseLayoutContainer.showInternetExceptionView();
                            } else {
                                --mCurrentPage;
                            }
                            showToast(errorMsg);
                        }
                    }
                },
                this);
    }

    /**
     * 删除商品询问弹框
     *
     * @param goodsId 商品id
     */
    private void deleteConfirmDialog(final int goodsId) {
        // Empty title; the left button cancels and does nothing, the right button confirms.
        MBaseSimpleDialog mbaseDialog = new MBaseSimpleDialog(this, "", "您确定删除该商品吗？",
                "取消", "确定");
        mbaseDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                deleteOldGoods(goodsId);
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
            }

        });
        mbaseDialog.show();
    }

    /**
     * 删除外卖二手商品售卖
     *
     * @param goodsId 商品id
     */
    private void deleteOldGoods(final int goodsId) {
        // The wait dialog is shown first, and each path below closes it.
        showMBaseWaitDialog();
        // The call returns a parameter check code immediately, separate from the async callback.
        int verifyCode = TakeAwayGoodsManageApi.deleteTakeAwayOldGoods(String.valueOf(goodsId),
                new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse response, int id) {
                        if (isFinishing()) return;
                        // Removes only the first row with a matching id and notifies that
                        // position, so just that row is animated away.
                        for (int i = 0; i < mDataList.size(); i++) {
                            TakeAwayOldGoodsListResponse.BodyBean bean = mDataList.get(i);
                            if (bean.getGoodsid() == goodsId) {
                                mDataList.remove(bean);
                                mAdapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                        // When the last row is deleted, the list reloads from page 1 with
                        // load-more enabled, so either further goods appear or the empty view is
                        // shown.
                        if (mDataList.size() == 0) {
                            mCurrentPage = 1;
                            mPullToRefresh.setEnablePullLoadMoreDataStatus(true);
                            requestData();
                        }
                        closeMBaseWaitDialog();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, int id) {
                        if (isFinishing()) return;
                        closeMBaseWaitDialog();
                        showToast(errorMsg);
                    }
                }, this);
        // A failed parameter check shows its own message and closes the wait dialog.
        if (verifyCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(verifyCode));
            closeMBaseWaitDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_arrow) {
            finish();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down restarts from page 1 and turns load-more back on before requesting.
        mCurrentPage = 1;
        mPullToRefresh.setEnablePullLoadMoreDataStatus(true);
        requestData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request; onError undoes this if the request fails.
        ++mCurrentPage;
        requestData();
    }

    /**
     * Reloads from page 1 when the event with this tag is posted, unless the activity is
     * finishing.
     */
    @Subscriber(tag = "tag_old_goods_to_take_away_add")
    public void onOldGoodsToTakeawaySuccess(MBaseEvent event) {
        if (isFinishing()) return;
        mCurrentPage = 1;
        mPullToRefresh.setEnablePullLoadMoreDataStatus(true);
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests that were sent with this activity as their tag.
        TakeAwayGoodsManageApi.cancel(this);
    }
}
