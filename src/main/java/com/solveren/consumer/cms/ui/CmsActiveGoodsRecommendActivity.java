/*
 * Shows a paged list of recommended goods for the module passed in the intent. Creation reads the
 * module, builds the list and a status view, and requests page 1. The first non-empty page
 * replaces the list and later pages append to it. Each response carries the next page number plus
 * pcaLevel and pickOver values, all sent back with the next request. The adapter's load-more
 * callback keeps requesting until the server reports -1, and the status view covers the list while
 * loading or when nothing could be shown.
 */
package com.solveren.consumer.cms.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.BaseResponseCode;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsGoodsBean;
import com.solveren.bean.cms.CmsGoodsResponse;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.widget.CmsLoadMoreView;
import com.solveren.consumer.cms.widget.CmsNetWorkStatusCustomView;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.mbaselayout.MBaseLayoutContainer;
import com.solveren.utils.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能: 活动的商品推荐
 */
public class CmsActiveGoodsRecommendActivity extends ConsumerActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Intent extra key under which the caller passes the Serializable CmsModuleBean describing the
     * request.
     */
    public static final String CMS_BEAN_KEY = "cms_bean_key";
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mBaseQuickAdapter;
    private MBaseLayoutContainer mLayoutContainer;
    private CmsNetWorkStatusCustomView mCustomStatusView;
    /**
     * Holds the request URL, params, location and filters. When it is absent no request is ever
     * made.
     */
    private CmsModuleBean requestBean;
    /**
     * Copied from each response into the next request. Both values are -1 until the first response
     * arrives.
     */
    private int mPcaLevel = -1;
    private int mPickOver = -1;
    /**
     * Page to request next. -1 means the server reported no further pages, and
     * requestModuleDataMore then does nothing.
     */
    private int nextPageNo;
    /**
     * True until the first non-empty page arrives, so that page replaces the adapter's initial
     * empty list and later pages append.
     */
    private boolean isSetNewData = true;
    private boolean isLoadMoreEnable = true;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.cms_activity_recommed_active);
        Intent intent = getIntent();
        if (intent != null) {
            requestBean = (CmsModuleBean) intent.getSerializableExtra(CMS_BEAN_KEY);
        }
        // Created before the first request so finishLoadMore can post to the main thread. It is
        // nulled in onDestroy.
        mHandler = new Handler(getMainLooper());
        initView();
        nextPageNo = 1;
        isSetNewData = true;
        requestModuleDataMore();
    }

    private void initView() {
        findViewById(R.id.iv_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("活动商品推荐");
        mRecyclerView = findViewById(R.id.list_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Views whose layout position is below the header layout's child count get a 1 dp bottom
        // gap, and all others get 2 dp. This reads mBaseQuickAdapter, which is assigned below
        // before any layout pass runs the decoration.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                LinearLayout headerLayout = mBaseQuickAdapter.getHeaderLayout();
                if (headerLayout != null && position < headerLayout.getChildCount()) {
                    outRect.bottom = SizeUtils.dp2px(1);
                } else {
                    outRect.bottom = SizeUtils.dp2px(2);
                }
            }
        });
        mBaseQuickAdapter = new BaseQuickAdapter<CmsGoodsBean, BaseViewHolder>(R.layout.cms_active_goods_item_layout, new ArrayList<CmsGoodsBean>()) {
            @Override
            protected void convert(BaseViewHolder holder, CmsGoodsBean item) {
                RelativeLayout rlContent = holder.getView(R.id.rl_content);
                ImageView ivLogo = holder.getView(R.id.iv_logo);
                Glide.with(CmsActiveGoodsRecommendActivity.this).load(item.mainPic).into(ivLogo);
                holder.setText(R.id.tv_name, item.goodsName);
                holder.setText(R.id.tv_desc, item.goodsDesc);
                holder.setText(R.id.tv_sales_price, item.discountPrice);
                holder.setText(R.id.tv_original_price, "￥" + item.price);
                holder.setText(R.id.tv_sale_number, "已售" + item.totalSales);
                TextView tv = holder.getView(R.id.tv_original_price);
                // ORs the strike-through flag into the existing paint flags so other flags
                // survive. Repeating it on a recycled holder changes nothing further.
                tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // The item is stored under the rl_content id key so the single shared
                // mOnClickListener can read it back from the clicked view.
                rlContent.setTag(R.id.rl_content, item);
                rlContent.setOnClickListener(mOnClickListener);
            }
        };
        mBaseQuickAdapter.setLoadMoreView(new CmsLoadMoreView());
        // Makes onLoadMoreRequested the trigger for fetching the next page when the list reaches
        // its end.
        mBaseQuickAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mBaseQuickAdapter);
        // The container switches between the RecyclerView and the custom status view. The status
        // view starts in LOADING and covers the list until the first response.
        mLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        mCustomStatusView = new CmsNetWorkStatusCustomView(this);
        mCustomStatusView.setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows LOADING again and requests with the current nextPageNo and paging
                // values, so a failed first load asks for page 1 again.
                mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
                mLayoutContainer.showExtendCustomView(mCustomStatusView);
                requestModuleDataMore();
            }
        });
        mLayoutContainer.addExtendCustomView(mCustomStatusView);
        mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
        mLayoutContainer.showExtendCustomView(mCustomStatusView);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A view without the item tag is ignored.
            CmsGoodsBean goodsBean = (CmsGoodsBean) view.getTag(R.id.rl_content);
            if (goodsBean == null) {
                return;
            }
            CmsDetailBean cmsDetailBean = new CmsDetailBean();
            cmsDetailBean.goodsId = goodsBean.goodsId;
            cmsDetailBean.goodsType = goodsBean.goodsType;
            // Opens the goods detail through the shared jump helper with action type 2, then logs
            // a TalkingData event carrying this screen's name as module id and the goods id.
            CmsCommonUtils.jumpForIntActionType(CmsActiveGoodsRecommendActivity.this, 2, cmsDetailBean);
            Map<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("模块id", "CmsActiveGoodsRecommendActivity");
            stringStringMap.put("商品id", goodsBean.goodsId);
            TalkingDataManager.onEvent("C0011", goodsBean.goodsName, stringStringMap);
        }
    };

    @Override
    public void onLoadMoreRequested() {
        requestModuleDataMore();
    }

    private void requestModuleDataMore() {
        // Guards against a missing module and against paging past the last page, so load-more
        // triggers after the end do nothing.
        if (requestBean == null || nextPageNo == -1) {
            return;
        }
        CmsManageApi.getCmsGoodsPatternData(
                requestBean.requestUrl, requestBean.requestParam,
                String.valueOf(requestBean.cmsLatitude), String.valueOf(requestBean.cmsLongitude),
                requestBean.provId, requestBean.cityId, requestBean.areaId,
                requestBean.filterParams, mPcaLevel, mPickOver, nextPageNo,
                new BaseCallback<CmsGoodsResponse>() {
                    @Override
                    public void onSuccess(CmsGoodsResponse cmsGoodsResponse) {
                        // Responses arriving after finish() touch no views.
                        if (isFinishing()) {
                            return;
                        }
                        // A null response or body ends load-more without changing nextPageNo or
                        // the paging values.
                        if (cmsGoodsResponse == null || cmsGoodsResponse.body == null) {
                            finishLoadMore();
                        } else {
                            if (cmsGoodsResponse.body.records != null
                                    && cmsGoodsResponse.body.records.size() > 0) {
                                if (isSetNewData) {
                                    isSetNewData = false;
                                    mBaseQuickAdapter.setNewData(cmsGoodsResponse.body.records);
                                } else {
                                    mBaseQuickAdapter.addData(cmsGoodsResponse.body.records);
                                }
                            }
                            // Paging values update even when records is empty, so an empty page
                            // still moves the cursor. For example, nextPageNo 3 makes the next
                            // call ask for page 3, while -1 ends paging.
                            nextPageNo = cmsGoodsResponse.body.nextPageNo;
                            mPcaLevel = cmsGoodsResponse.body.pcaLevel;
                            mPickOver = cmsGoodsResponse.body.pickOver;
                            // loadMoreComplete lets the adapter request more again. Otherwise the
                            // footer switches to its end state.
                            if (isLoadMoreEnable && nextPageNo != -1) {
                                mBaseQuickAdapter.loadMoreComplete();
                            } else {
                                finishLoadMore();
                            }
                        }
                        // With no items at all, the status view shows EMPTY over the list.
                        // Otherwise the list is shown and the status view stays set to EMPTY
                        // behind it.
                        if (mBaseQuickAdapter.getData().size() == 0) {
                            mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
                            mLayoutContainer.showExtendCustomView(mCustomStatusView);
                        } else {
                            mLayoutContainer.showContentView();
                            mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        if (isFinishing()) {
                            return;
                        }
                        // Errors end load-more and keep any items already shown. The status view
                        // appears only when the list is empty: NETFAULT for the network error
                        // code, ERROR for any other.
                        finishLoadMore();
                        if (mBaseQuickAdapter.getData().size() == 0) {
                            mCustomStatusView.refreshDataStatus(i == BaseResponseCode.CODE_NET_ERROR ? CmsNetWorkStatusCustomView.DataState.NETFAULT : CmsNetWorkStatusCustomView.DataState.ERROR);
                            mLayoutContainer.showExtendCustomView(mCustomStatusView);
                        }
                    }
                }, null);

    }

    private void finishLoadMore() {
        // Returns once onDestroy has nulled the handler.
        if (mHandler == null) {
            return;
        }
        // Posted so the scroll metrics are read on a later main-thread pass rather than inside the
        // network callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int scrollY = mRecyclerView.computeVerticalScrollOffset();
                int scrollExtentY = mRecyclerView.computeVerticalScrollExtent();
                int scrollRangeY = mRecyclerView.computeVerticalScrollRange();
                // The list fits on screen when it sits at the top and the visible extent equals
                // the full range, e.g. offset 0, extent 1800, range 1800. loadMoreEnd gets that
                // result to decide whether to hide the end footer.
                boolean isScrollEnd = (scrollY == 0 && scrollExtentY == scrollRangeY);
                mBaseQuickAdapter.loadMoreEnd(isScrollEnd);
            }
        });
    }

    private Handler mHandler;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending finishLoadMore posts so they never run against a destroyed activity.
        // Nulling the handler makes later finishLoadMore calls return early.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
