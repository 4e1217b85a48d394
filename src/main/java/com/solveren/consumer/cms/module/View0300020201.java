/*
 * A RecyclerView that shows a paged list of goods for one CMS module, with any header views
 * sharing the top of the list. setDatas clears the list, resets the paging state, bumps a request
 * generation and fetches the first page; later pages come through the adapter's load-more
 * callback, which calls the same request method. Each successful response stores nextPageNo,
 * pcaLevel and pickOver and sends them back with the next request, and a nextPageNo of -1 stops
 * further requests. Until a page with records arrives, each response tells the finish listener
 * whether the view has content. Scroll offsets are passed to an optional scroll listener.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsGoodsBean;
import com.solveren.bean.cms.CmsGoodsResponse;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsListPatternView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.impl.OnCmsScrollListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.widget.CmsDiscountListItemView;
import com.solveren.consumer.cms.widget.CmsLoadMoreView;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class View0300020201 extends RecyclerView implements OnCmsListPatternView, CmsBaseView, BaseQuickAdapter.RequestLoadMoreListener {

    private final String TAG = "View0300020201";
    private BaseQuickAdapter<CmsGoodsBean, BaseViewHolder> mBaseQuickAdapter;
    private CmsModuleBean mCmsModuleBean;
    private boolean isFixedHeight;
    /**
     * Page to request next: 1 after setDatas, then whatever the server returns, and -1 blocks any
     * further request.
     */
    private int nextPageNo = 1;
    /**
     * These two values are -1 until the first response after setDatas, then echo the server's
     * pcaLevel and pickOver into the next request.
     */
    private int mPcaLevel = -1;
    private int mPickOver = -1;
    /**
     * True until the first non-empty page, which replaces the adapter data; later pages are
     * appended.
     */
    private boolean isSetNewData = true;
    /**
     * Becomes true once a response carries records; after that, success and error no longer reach
     * the finish listener.
     */
    private boolean hasAddToContainer = false;
    private int mDispenseWidth;
    /**
     * While false, every successful response ends load-more through finishLoadMore, even if the
     * server reports more pages.
     */
    private boolean isLoadMoreEnable;
    private OnCmsLoadDataFinishListener mFinishListener;
    /**
     * Incremented by setDatas; each request captures it so responses from an earlier setDatas call
     * can be recognised and dropped.
     */
    private int mRequestGeneration;

    public View0300020201(Context context) {
        this(context, null);
    }

    public View0300020201(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0300020201(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Passes the absolute vertical offset, not the per-event dy, on every scroll event.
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

    /**
     * In dp, converted to pixels per item in the decoration below.
     */
    private final int BOTTOM_SPACE = 2;

    private void initView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Lets the layout manager measure its children when the RecyclerView is sized to wrap its
        // content.
        linearLayoutManager.setAutoMeasureEnabled(true);
        setLayoutManager(linearLayoutManager);
        addItemDecoration(new ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // All headers share one item at position 0, which gets a 1dp gap. Goods rows get
                // BOTTOM_SPACE dp.
                int pos = parent.getChildLayoutPosition(view);
                boolean isHeader = pos < mBaseQuickAdapter.getHeaderLayoutCount();
                if (!isHeader) {
                    outRect.bottom = SizeUtils.dp2px(BOTTOM_SPACE);
                } else {
                    outRect.bottom = SizeUtils.dp2px(1);
                }
            }
        });
        // Binds each CmsGoodsBean into the CmsDiscountListItemView of its row; a missing price
        // becomes an empty string instead of a formatted one.
        mBaseQuickAdapter = new BaseQuickAdapter<CmsGoodsBean, BaseViewHolder>(R.layout.cms_view0300020201_item_layout, new ArrayList<CmsGoodsBean>()) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, CmsGoodsBean item) {
                CmsDiscountListItemView itemView = (CmsDiscountListItemView) baseViewHolder.getView(R.id.item_view);
                itemView.setLogo(item.mainPic);
                itemView.setName(item.goodsName);
                itemView.setDesc(item.goodsDesc);
                String salePrice = "";
                if (!StringUtils.isEmpty(item.discountPrice)) {
                    salePrice = StringUtils.moneyFormatStr(item.discountPrice, 2);
                }
                itemView.setSalePrice(salePrice);
                String originalPrice = "";
                if (!StringUtils.isEmpty(item.price)) {
                    originalPrice = StringUtils.moneyFormatStr(item.price, 2);
                }

                // a long sale price leaves no room for the original price
                originalPrice = !StringUtils.isEmpty(salePrice) && salePrice.length() > 8 ? "" : originalPrice;

                // With the 8-character limit, a sale price string of 8 characters such as 12345.00
                // keeps the original price, while one of 9 characters such as 123456.00 blanks it.
                itemView.setOriginalPrice(originalPrice);
                itemView.setSaleNumber(item.totalSales);
                // The bean travels in the tag so the shared click listener can recover which goods
                // item was tapped.
                itemView.setTag(item);
                itemView.setOnClickListener(mOnClickListener);
            }
        };
        mBaseQuickAdapter.setLoadMoreView(new CmsLoadMoreView());
        mBaseQuickAdapter.setOnLoadMoreListener(this, this);
        setAdapter(mBaseQuickAdapter);
    }

    /**
     * Opens the goods detail using fixed action codes and logs an analytics event keyed by page
     * id, module id and goods id; it reads mCmsModuleBean, which setDatas sets before any row can
     * exist.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CmsGoodsBean item = (CmsGoodsBean) v.getTag();
            if (item != null) {
                CmsDetailBean cmsDetailBean = new CmsDetailBean();
                cmsDetailBean.goodsType = item.goodsType;
                cmsDetailBean.goodsId = item.goodsId;
                CmsCommonUtils.jumpForStringActionType(getContext(), "N0100000000",
                        "G0100000000", cmsDetailBean);
                Map<String, String> map = new HashMap<>();
                map.put("所属页面id", mCmsModuleBean.dependViewId);
                map.put("模块id", "0300020201");
                map.put("商品id", item.goodsId);
                TalkingDataManager.onEvent("C0011", item.goodsName, map);
            }
        }
    };

    @Override
    public void setDatas(CmsModuleBean cmsModuleBean, int dispenseWidth, OnCmsLoadDataFinishListener listener) {
        this.mDispenseWidth = dispenseWidth;
        this.mCmsModuleBean = cmsModuleBean;
        this.mFinishListener = listener;
        mBaseQuickAdapter.getData().clear();
        mBaseQuickAdapter.notifyDataSetChanged();
        scrollToTop();
        nextPageNo = 1;
        mPcaLevel = -1;
        mPickOver = -1;
        isSetNewData = true;
        hasAddToContainer = false;
        mRequestGeneration++;
        requestModuleDataMore();
    }

    @Override
    public void setLoadMoreEnable() {
        this.isLoadMoreEnable = true;
    }

    @Override
    public void onLoadMoreRequested() {
        requestModuleDataMore();
    }

    private void requestModuleDataMore() {
        // Without module data there is no URL to request, and a -1 page means the server reported
        // no more pages.
        if (mCmsModuleBean == null) {
            return;
        }
        if (nextPageNo == -1) {
            return;
        }
        // Compared inside the callbacks with the field's value at the time the response arrives.
        final int generation = mRequestGeneration;
        CmsManageApi.getCmsGoodsPatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam,
                String.valueOf(mCmsModuleBean.cmsLatitude), String.valueOf(mCmsModuleBean.cmsLongitude), mCmsModuleBean.provId, mCmsModuleBean.cityId, mCmsModuleBean.areaId, mCmsModuleBean.filterParams, mPcaLevel, mPickOver, nextPageNo, new BaseCallback<CmsGoodsResponse>() {
            @Override
            public void onSuccess(CmsGoodsResponse result) {
                // With no context, or for a request made before the latest setDatas, the response
                // is dropped without touching the adapter.
                if (getContext() == null || generation != mRequestGeneration) {
                    return;
                }
                if (result != null && result.body != null) {
                    if (result.body.records != null && result.body.records.size() > 0) {
                        if (isSetNewData) {
                            isSetNewData = false;
                            mBaseQuickAdapter.setNewData(result.body.records);
                        } else {
                            mBaseQuickAdapter.addData(result.body.records);
                        }
                    }

                    // A non-empty page hands this view to the listener; an empty one passes null
                    // and leaves the flag false, so a later page can still report.
                    if (!hasAddToContainer && mFinishListener != null) {
                        hasAddToContainer = result.body.records != null && result.body.records.size() > 0;
                        mFinishListener.onLoadDataFinish(result.body.records != null && result.body.records.size() > 0 ? View0300020201.this : null);
                    }
                    nextPageNo = result.body.nextPageNo;
                    mPcaLevel = result.body.pcaLevel;
                    mPickOver = result.body.pickOver;
                    // loadMoreComplete keeps the footer ready for another page; otherwise loading
                    // ends.
                    if (isLoadMoreEnable && nextPageNo != -1) {
                        mBaseQuickAdapter.loadMoreComplete();
                    } else {
                        finishLoadMore();
                    }
                } else {
                    // A missing body is treated like an empty result: the listener gets null if
                    // nothing has been shown yet.
                    if (!hasAddToContainer && mFinishListener != null) {
                        mFinishListener.onLoadDataFinish(null);
                    }
                    finishLoadMore();
                }
                // A fixed-height view never pages further, so load-more is ended here whatever the
                // branches above did.
                if (isFixedHeight) {
                    mBaseQuickAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (getContext() == null || generation != mRequestGeneration) {
                    return;
                }
                if (mFinishListener != null && !hasAddToContainer) {
                    mFinishListener.onLoadDataError(code);
                }
                finishLoadMore();
            }
        }, TAG);
    }

    @Override
    public void addHeaderView(int index, View headerView) {
        // The adapter takes the view first and the index second, the reverse of this method's
        // parameters.
        mBaseQuickAdapter.addHeaderView(headerView, index);
    }

    @Override
    public boolean canDoRefresh() {
        // True only when the list is scrolled to its very top, so a pull-to-refresh does not fight
        // list scrolling.
        return computeVerticalScrollOffset() <= 0;
    }

    @Override
    public void scrollToTop() {
        // The cast relies on the LinearLayoutManager installed in initView.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    private OnCmsScrollListener mCmsScrollListener;

    @Override
    public void setOnCmsScrollListener(OnCmsScrollListener scrollListener) {
        mCmsScrollListener = scrollListener;
    }

    @Override
    public void setFixedHeight(boolean isFixedHeight) {
        this.isFixedHeight = isFixedHeight;
    }

    private void finishLoadMore() {
        // Posted so the scroll sizes are read after the newly added rows have been laid out. If
        // the content fits the view, the offset is 0 and the extent equals the range, so the
        // footer is hidden; once the list can scroll, the footer stays as an end marker.
        post(new Runnable() {
            @Override
            public void run() {
                // hide the load-more footer when the content does not fill the view
                boolean isLoadMoreEnd = computeVerticalScrollOffset() == 0 && computeVerticalScrollExtent() == computeVerticalScrollRange();
                mBaseQuickAdapter.loadMoreEnd(isLoadMoreEnd);
            }
        });
    }

    @Override
    public View getScrollView() {
        // The list is its own scrolling view, so callers check and drive scrolling on this
        // instance.
        return this;
    }
}
