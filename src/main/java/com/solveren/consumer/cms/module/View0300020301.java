/*
 * Shows a paged list of stores as a two-column grid inside a CMS container and reports to a finish
 * listener whether the module has content. setDatas clears the list, resets the paging state,
 * bumps a batch counter and asks CmsManageApi for the first page. Later pages are requested when
 * the adapter's load-more footer calls onLoadMoreRequested. Each response hands back the next page
 * number, pca level and pick-over values, which go into the next request. A response is dropped if
 * setDatas has run again since its request was sent. Tapping a card opens the store and logs an
 * analytics event.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.bean.cms.CmsStoreBean;
import com.solveren.bean.cms.CmsStoreResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsListPatternView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.impl.OnCmsScrollListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.widget.CmsLoadMoreView;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 店铺列表一行拥有两列的模式
 */

public class View0300020301 extends RecyclerView implements OnCmsListPatternView, CmsBaseView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Passed as the last argument of every store request.
     */
    private final String TAG = View0300020301.class.getSimpleName();
    private BaseQuickAdapter<CmsStoreBean, BaseViewHolder> mBaseQuickAdapter;
    /**
     * Only setLoadMoreEnable turns this on. While it is false, each successful response ends
     * load-more after one page.
     */
    private boolean isLoadMoreEnable;
    /**
     * Together with isLoadMoreEnable, decides whether the last adapter position (the load-more
     * footer) spans both columns.
     */
    private boolean hasMore = true;
    //请求的页数
    private int nextPageNo = 1;
    /**
     * Stays -1 until a response arrives, then holds the server's value so it can be sent back with
     * the next page request.
     */
    private int mPcaLevel = -1;
    private int mPickOver = -1;
    /**
     * Width handed in by setDatas. It sizes each card image so the image is as tall as its column
     * is wide.
     */
    private int mDispenseWidth;

    private CmsModuleBean mCmsModuleBean;

    //设置新数据
    private boolean isSetNewData = true;

    //是否添加到cms容器里面
    private boolean hasAddToContainer = false;
    /**
     * Notified about data or errors until a page with records arrives, after which
     * hasAddToContainer stops further calls.
     */
    private OnCmsLoadDataFinishListener mFinishListener;

    /**
     * When true, each successful response closes load-more with loadMoreEnd(true), so only the
     * first page is shown.
     */
    private boolean isFixedHeight;

    //当前数据批次，setDatas 时递增
    private int mRequestSeq;

    public View0300020301(Context context) {
        this(context, null);
    }

    public View0300020301(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0300020301(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Reports the absolute vertical offset, not the delta, to the CMS scroll listener on every
        // scroll.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mCmsScrollListener != null) {
                    mCmsScrollListener.onVerticalScrollOffset(computeVerticalScrollOffset());
                }
            }
        });
    }

    private void initView() {
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mGridLayoutManager.setAutoMeasureEnabled(true);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Gives the footer a full row while more pages can load. For example, with 4
                // stores and a footer, getItemCount is 5, so position 4 gets 2 spans.
                return isLoadMoreEnable && hasMore && i == mBaseQuickAdapter.getItemCount() - 1 ? 2 : 1;
            }
        });
        setLayoutManager(mGridLayoutManager);

        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                // Header rows only get a 1dp bottom gap. Store positions are counted from zero
                // after the headers so the left and right columns alternate correctly.
                int headerCount = mBaseQuickAdapter.getHeaderLayoutCount();
                if (position < headerCount) {
                    outRect.bottom = SizeUtils.dp2px(1);
                } else {
                    int currentPosition = position - headerCount;
                    // Even indices are the left column: 10dp outside and 4dp inside. Odd indices
                    // mirror this, so the outer edges get 10dp and the gap between columns is 8dp.
                    if (currentPosition % 2 == 0) {
                        outRect.left = SizeUtils.dp2px(BROADSIDE_SPACE);
                        outRect.right = SizeUtils.dp2px(CENTER_SPACE);
                    } else {
                        outRect.left = SizeUtils.dp2px(CENTER_SPACE);
                        outRect.right = SizeUtils.dp2px(BROADSIDE_SPACE);
                    }
                    outRect.bottom = SizeUtils.dp2px(BOTTOM_SPACE);
                    outRect.top = SizeUtils.dp2px(TOP_SPACE);
                }
            }
        });
        mBaseQuickAdapter = new BaseQuickAdapter<CmsStoreBean, BaseViewHolder>(R.layout.cms_view0300020101_item_layout, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, CmsStoreBean item) {
                View itemView = holder.getView(R.id.item_view);
                itemView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                View img_fl = holder.getView(R.id.fl_img_container);
                // Leaves 14dp per side and halves the rest. For example, a width of 720px with
                // dp2px(14) = 42 gives (720 - 84) / 2 = 318px.
                int img_width = (mDispenseWidth - SizeUtils.dp2px(14) * 2) / 2;
                LinearLayout.LayoutParams imgFlLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, img_width);
                img_fl.setLayoutParams(imgFlLp);
                ImageView tv_goods_thumb = (ImageView) holder.getView(R.id.tv_goods_thumb);
                RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.color.bg_gray).error(R.color.bg_gray);

                Glide.with(getContext().getApplicationContext()).load(item.logo).apply(requestOptions).into(tv_goods_thumb);

                holder.setText(R.id.tv_goods_name, StringUtils.isEmpty(item.storename) ? "" : item.storename);
                // BaseViewHolder.setGone hides the view when the second argument is false, so the
                // name row disappears when there is no store name.
                holder.setGone(R.id.tv_goods_name, !StringUtils.isEmpty(item.storename));

                TextView tv_shop_grade = (TextView) holder.getView(R.id.tv_shop_grade);
                if (!StringUtils.isEmpty(item.grade)) {
                    SpannableString gradeStr = new SpannableString("评分：" + item.grade + "分");
                    // Starts the red span at index 3, just past the three-character label, so only
                    // the score and its unit are colored.
                    gradeStr.setSpan(new ForegroundColorSpan(Color.parseColor("#F74949")), 3, gradeStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_shop_grade.setVisibility(VISIBLE);
                    tv_shop_grade.setText(gradeStr);
                } else {
                    tv_shop_grade.setVisibility(GONE);
                }

                // Stores the bean on the card so the single shared click listener can read which
                // store was tapped.
                itemView.setTag(R.id.item_view, item);
                itemView.setOnClickListener(mOnClickListener);
            }
        };
        mBaseQuickAdapter.setLoadMoreView(new CmsLoadMoreView());
        mBaseQuickAdapter.setOnLoadMoreListener(this, this);
        setAdapter(mBaseQuickAdapter);
    }

    private final int BROADSIDE_SPACE = 10;
    private final int CENTER_SPACE = 4;
    private final int TOP_SPACE = 8;
    private final int BOTTOM_SPACE = 0;

    @Override
    public void setDatas(CmsModuleBean cmsModuleBean, int dispenseWidth, OnCmsLoadDataFinishListener mFinishListener) {
        mDispenseWidth = dispenseWidth;
        this.mFinishListener = mFinishListener;
        mCmsModuleBean = cmsModuleBean;
        // Bumped before anything else, so any request still in flight from the previous module
        // fails the sequence check and is ignored.
        mRequestSeq++;
        mBaseQuickAdapter.getData().clear();
        mBaseQuickAdapter.notifyDataSetChanged();
        scrollToTop();
        // Paging resets to page 1 with the -1 sentinels, so the first request carries no
        // server-supplied pca level or pick-over values.
        hasMore = true;
        nextPageNo = 1;
        mPcaLevel = -1;
        mPickOver = -1;
        isSetNewData = true;
        hasAddToContainer = false;
        // Starts the first page request immediately. The listener is notified only when its
        // callback arrives.
        requestModuleDataMore();
    }

    /**
     * 设置加载更多是否可以请求数据
     */
    @Override
    public void setLoadMoreEnable() {
        isLoadMoreEnable = true;
        // Also re-arms hasMore, which an earlier finished or failed load may have cleared.
        hasMore = isLoadMoreEnable;
    }

    @Override
    public void onLoadMoreRequested() {
        requestModuleDataMore();
    }

    private void requestModuleDataMore() {
        // A null module means setDatas has not run yet. A nextPageNo of -1 means the server
        // reported no further pages.
        if (mCmsModuleBean == null || nextPageNo == -1) {
            return;
        }
        // Captures the batch number so the callbacks can tell whether setDatas replaced the module
        // after this request was sent.
        final int requestSeq = mRequestSeq;
        CmsManageApi.getCmsStorePatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam, String.valueOf(mCmsModuleBean.cmsLatitude), String.valueOf(mCmsModuleBean.cmsLongitude), mCmsModuleBean.provId, mCmsModuleBean.cityId, mCmsModuleBean.areaId, mCmsModuleBean.filterParams, mPcaLevel, mPickOver, nextPageNo, new BaseCallback<CmsStoreResponse>() {
            @Override
            public void onSuccess(CmsStoreResponse response) {
                // The callback can arrive after the view has lost its context or after setDatas
                // was called again; in that case the response is dropped.
                if (getContext() == null || requestSeq != mRequestSeq) {
                    return;
                }
                if (response != null && response.body != null) {
                    if (response.body.records != null && response.body.records.size() > 0) {
                        // The first non-empty page replaces the list and later pages append. Empty
                        // pages leave isSetNewData true, so the next page with records still
                        // replaces the list.
                        if (isSetNewData) {
                            isSetNewData = false;
                            mBaseQuickAdapter.setNewData(response.body.records);
                        } else {
                            mBaseQuickAdapter.addData(response.body.records);
                        }
                    }
                    if (!hasAddToContainer && mFinishListener != null) {
                        // Becomes true only when records arrived. An empty page therefore lets a
                        // later page notify the listener again.
                        hasAddToContainer = response.body.records != null && response.body.records.size() > 0;
                        // Passes this view when the page has records and null otherwise, so the
                        // container knows whether to show the module.
                        mFinishListener.onLoadDataFinish(response.body.records == null || response.body.records.size() <= 0 ? null : View0300020301.this);
                    }
                    // A value of -1 here makes requestModuleDataMore return early from now on.
                    nextPageNo = response.body.nextPageNo;
                    mPcaLevel = response.body.pcaLevel;
                    mPickOver = response.body.pickOver;
                    // Keeps the footer loading only when paging is enabled and the server gave a
                    // next page. Otherwise the footer is closed.
                    if (isLoadMoreEnable && nextPageNo != -1) {
                        mBaseQuickAdapter.loadMoreComplete();
                    } else {
                        hasMore = false;
                        finishLoadMore();
                    }
                } else {
                    // The body is missing, so the listener gets null and no further pages load.
                    if (!hasAddToContainer && mFinishListener != null) {
                        mFinishListener.onLoadDataFinish(null);
                    }
                    hasMore = false;
                    finishLoadMore();
                }
                if (isFixedHeight) {
                    mBaseQuickAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Uses the same stale-response check as onSuccess before touching any state.
                if (getContext() == null || requestSeq != mRequestSeq) {
                    return;
                }
                // The error reaches the listener only while no page with records has been shown.
                if (mFinishListener != null && !hasAddToContainer) {
                    mFinishListener.onLoadDataError(code);
                }
                hasMore = false;
                finishLoadMore();
            }
        }, TAG);
    }

    @Override
    public void addHeaderView(int dependViewId, View view) {
        mBaseQuickAdapter.addHeaderView(view, dependViewId);
    }

    /**
     * 判断否可以下拉刷新
     */
    @Override
    public boolean canDoRefresh() {
        // Pull-to-refresh is allowed only when the list is at the very top.
        return computeVerticalScrollOffset() <= 0;
    }

    /**
     * The cast works because GridLayoutManager extends LinearLayoutManager. An offset of 0 puts
     * the first item flush with the top.
     */
    @Override
    public void scrollToTop() {
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    private OnCmsScrollListener mCmsScrollListener;

    @Override
    public View getScrollView() {
        return this;
    }

    @Override
    public void setOnCmsScrollListener(OnCmsScrollListener mCmsScrollListener) {
        this.mCmsScrollListener = mCmsScrollListener;
    }

    @Override
    public void setFixedHeight(boolean fixedHeight) {
        isFixedHeight = fixedHeight;
    }

    private void finishLoadMore() {
        // Posted so the scroll measurements reflect the layout after the latest data change.
        post(new Runnable() {
            @Override
            public void run() {
                // True when the content fits without scrolling. That value is passed as
                // loadMoreEnd's gone flag, which hides the footer instead of showing the end view.
                boolean scrollEnd = computeVerticalScrollOffset() == 0 && (computeVerticalScrollExtent() == computeVerticalScrollRange());
                mBaseQuickAdapter.loadMoreEnd(scrollEnd);
            }
        });
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            CmsStoreBean storeBean = (CmsStoreBean) view.getTag(R.id.item_view);
            // A card that was never bound has no tag and is ignored.
            if (storeBean == null) {
                return;
            }
            CmsDetailBean cmsDetailBean = new CmsDetailBean();
            cmsDetailBean.userId = storeBean.userid;
            cmsDetailBean.storeId = storeBean.storeid;
            cmsDetailBean.marketType = storeBean.marketType;
            // Opens the store detail using the fixed action codes with the store's user id, store
            // id and market type.
            CmsCommonUtils.jumpForStringActionType(getContext(), "N0100000000", "S0100000000", cmsDetailBean);
            HashMap<String, String> extra = new HashMap<>();
            // Logs event C0013 labelled with the store name, along with the page id, this module's
            // id and the store's user id.
            extra.put("所属页面id", mCmsModuleBean.dependViewId);
            extra.put("模块id", "0300020301");
            extra.put("店铺用户id", storeBean.userid);
            TalkingDataManager.onEvent("C0013", storeBean.storename, extra);
        }
    };
}
