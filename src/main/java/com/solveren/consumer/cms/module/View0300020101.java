/*
 * Shows goods from a CMS module in a two-column RecyclerView grid and loads them page by page from
 * CmsManageApi. setDatas resets the paging state and requests the first page, and later pages are
 * requested when the adapter asks for more. A response is dropped if setDatas ran again after its
 * request; otherwise its records replace the list (first page) or extend it, and the server's next
 * page number, pcaLevel and pickOver are kept for the next request. The finish listener learns
 * whether the module has content, and tapping an item opens the goods detail and logs an analytics
 * event.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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
import com.solveren.bean.cms.CmsGoodsBean;
import com.solveren.bean.cms.CmsGoodsResponse;
import com.solveren.bean.cms.CmsModuleBean;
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
import java.util.Map;

/**
 * 商品
 */
public class View0300020101 extends RecyclerView implements OnCmsListPatternView, CmsBaseView, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Passed as the request tag to CmsManageApi.
     */
    private final String TAG = "View0300020101";
    /**
     * Width given by setDatas, from which each item's image height is derived.
     */
    private int mDispenseWidth;
    private BaseQuickAdapter<CmsGoodsBean, BaseViewHolder> mBaseQuickAdapter;
    private CmsModuleBean mCmsModuleBean;
    private OnCmsScrollListener mCmsScrollListener;
    private OnCmsLoadDataFinishListener mFinishListener;
    private boolean isLoadMoreEnable;
    /**
     * Cleared when paging ends or a request fails; with isLoadMoreEnable it decides whether the
     * last grid position spans both columns.
     */
    private boolean hasMore = true;
    /**
     * Page to request next; -1 means the server reported no further pages, and
     * requestModuleDataMore then does nothing.
     */
    private int nextPageNo = 1;
    /**
     * Both stay -1 until the first response, then echo the server's last pcaLevel and pickOver
     * back on each request.
     */
    private int mPcaLevel = -1;
    private int mPickOver = -1;
    /**
     * True until the first non-empty page arrives, so that page replaces the list and later pages
     * are appended.
     */
    private boolean isSetNewData = true;
    /**
     * Becomes true once a response brings records; after that the finish listener is not called
     * again and errors are not reported to it.
     */
    private boolean hasAddToContainer = false;
    /**
     * Increased by each setDatas; each request captures the value and its callbacks return early
     * if it has changed since.
     */
    private int mRequestGeneration;

    /**
     * When true, every successful response also ends load-more with the footer hidden.
     */
    private boolean isFixedHeight = false;

    public View0300020101(Context context) {
        this(context, null);
    }

    public View0300020101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0300020101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Reports the absolute vertical scroll offset to the CMS scroll listener after each
        // scroll.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mCmsScrollListener != null) {
                    mCmsScrollListener.onVerticalScrollOffset(View0300020101.this.computeVerticalScrollOffset());
                }
            }
        });
    }


    private void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // When load-more is on and more pages exist, the last position (the load-more
                // footer) spans both columns; every other position takes one.
                return isLoadMoreEnable && hasMore && position == mBaseQuickAdapter.getItemCount() - 1 ? 2 : 1;
            }
        });
        setLayoutManager(gridLayoutManager);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The header item (all headers share one, at position 0) only gets a 1 dp bottom
                // gap. Items are then indexed from 0 after it, so even indices form the left column.
                int position = parent.getChildLayoutPosition(view);
                int headerViewNumber = mBaseQuickAdapter.getHeaderLayoutCount();
                if (position < headerViewNumber) {
                    outRect.bottom = SizeUtils.dp2px(1);
                    return;
                }
                int targetPosition = position - headerViewNumber;
                // Even items get 10 dp on the outer left and 4 dp toward the centre, odd items the
                // mirror, so the two columns are 8 dp apart with 10 dp at each screen edge.
                if (targetPosition % 2 == 0) {
                    outRect.left = SizeUtils.dp2px(BROADSIDE_SPACE);
                    outRect.right = SizeUtils.dp2px(CENTER_SPACE);
                } else {
                    outRect.left = SizeUtils.dp2px(CENTER_SPACE);
                    outRect.right = SizeUtils.dp2px(BROADSIDE_SPACE);
                }
                outRect.bottom = SizeUtils.dp2px(BOTTOM_SPACE);
                outRect.top = SizeUtils.dp2px(TOP_SPACE);
            }
        });
        mBaseQuickAdapter = new BaseQuickAdapter<CmsGoodsBean, BaseViewHolder>(R.layout.cms_view0300020101_item_layout, new ArrayList<CmsGoodsBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, CmsGoodsBean item) {
                View view_item = helper.getView(R.id.item_view);
                View fl_img_container = helper.getView(R.id.fl_img_container);
                // The image box height is half the width left after 14 dp on each side: with a
                // 1080 px width and 3 px per dp, (1080 - 84) / 2 = 498 px.
                int joinWidth = mDispenseWidth - SizeUtils.dp2px(14) * 2;
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, joinWidth / 2);
                fl_img_container.setLayoutParams(mLayoutParams);
                ImageView tv_goods_thumb = helper.getView(R.id.tv_goods_thumb);
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.bg_gray)
                        .error(R.color.bg_gray);
                Glide.with(View0300020101.this.getContext().getApplicationContext()).load(item.mainPic).apply(options).into(tv_goods_thumb);
                // setGone shows the view when its second argument is true, so the name and sales
                // count are hidden when empty.
                helper.setGone(R.id.tv_goods_name, !(StringUtils.isEmpty(item.goodsName)));
                helper.setText(R.id.tv_goods_name, StringUtils.isEmpty(item.goodsName) ? "" : item.goodsName);
                helper.setGone(R.id.tv_sale_number, !(StringUtils.isEmpty(item.totalSales)));
                helper.setText(R.id.tv_sale_number, String.format("已售%s", item.totalSales));
                TextView tv_sales_price = helper.getView(R.id.tv_sales_price);
                TextView tv_original_price = helper.getView(R.id.tv_original_price);
                String tempSales = "";
                if (!StringUtils.isEmpty(item.discountPrice)) {
                    tempSales = StringUtils.moneyFormatStr(item.discountPrice, 2);
                    setSalePrice(tv_sales_price, tempSales);
                } else {
                    tv_sales_price.setVisibility(GONE);
                }
                if (!StringUtils.isEmpty(item.price)) {
                    setOriginalPrice(tv_original_price, StringUtils.moneyFormatStr(item.price, 2));
                    // The crossed-out original price is shown only when there is no sale price or
                    // the formatted sale price is at most 8 characters: "12345.00" keeps it,
                    // "123456.00" hides it.
                    tv_original_price.setVisibility((StringUtils.isEmpty(tempSales) || tempSales.length() <= 8) ? VISIBLE : GONE);
                } else {
                    tv_original_price.setVisibility(GONE);
                }
                // The bean is stored on the item view so the shared click listener knows which
                // goods was tapped.
                view_item.setTag(R.id.item_view, item);
                view_item.setOnClickListener(mOnClickListener);
            }
        };
        mBaseQuickAdapter.setLoadMoreView(new CmsLoadMoreView());
        mBaseQuickAdapter.setOnLoadMoreListener(this, this);
        setAdapter(mBaseQuickAdapter);
    }

    /**
     * These fields are set before the constructor body runs initView, so the decoration already
     * sees them; values are in dp.
     */
    private final int BROADSIDE_SPACE = 10;
    private final int CENTER_SPACE = 4;
    private final int TOP_SPACE = 8;
    private final int BOTTOM_SPACE = 0;

    @Override
    public void setDatas(CmsModuleBean cmsModuleBean, int moduleDispenseWidth, OnCmsLoadDataFinishListener finishListener) {
        this.mDispenseWidth = moduleDispenseWidth;
        this.mCmsModuleBean = cmsModuleBean;
        this.mFinishListener = finishListener;
        // The adapter's list is emptied in place and the adapter notified before the fresh
        // first-page request.
        this.mBaseQuickAdapter.getData().clear();
        this.mBaseQuickAdapter.notifyDataSetChanged();
        scrollToTop();
        hasMore = true;
        nextPageNo = 1;
        mPcaLevel = -1;
        mPickOver = -1;
        isSetNewData = true;
        hasAddToContainer = false;
        // Any request still in flight for earlier data now carries an old generation and its
        // callbacks are ignored: after setDatas for A and then B, A's reply holds 1 while the
        // field is 2.
        mRequestGeneration++;
        requestModuleDataMore();
    }

    @Override
    public void setLoadMoreEnable() {
        this.isLoadMoreEnable = true;
        // Re-enabled here because a finished earlier page run may have cleared it.
        hasMore = true;
    }

    @Override
    public void onLoadMoreRequested() {
        requestModuleDataMore();
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CmsGoodsBean goodsBean = (CmsGoodsBean) v.getTag(R.id.item_view);
            if (goodsBean != null) {
                CmsDetailBean cmsDetailBean = new CmsDetailBean();
                cmsDetailBean.goodsType = goodsBean.goodsType;
                cmsDetailBean.goodsId = goodsBean.goodsId;
                // Opens the goods detail through the shared CMS jump helper with fixed action type
                // strings and a bean holding only the goods type and id.
                CmsCommonUtils.jumpForStringActionType(getContext(), "N0100000000", "G0100000000", cmsDetailBean);
                Map<String, String> map = new HashMap<>();
                map.put("所属页面id", mCmsModuleBean.dependViewId);
                map.put("模块id", "0300020101");
                map.put("商品id", goodsBean.goodsId);
                // The event is labelled with the goods name and carries page id, module id and
                // goods id.
                TalkingDataManager.onEvent("C0011", goodsBean.goodsName, map);
            }

        }
    };

    private void requestModuleDataMore() {
        if (mCmsModuleBean == null || nextPageNo == -1)
            return;
        // Captured so the callbacks can tell whether setDatas ran again while this request was
        // pending.
        final int generation = mRequestGeneration;
        // Location, region and filters come from the module bean; pcaLevel, pickOver and the page
        // number come from the previous response.
        CmsManageApi.getCmsGoodsPatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam,
                String.valueOf(mCmsModuleBean.cmsLatitude), String.valueOf(mCmsModuleBean.cmsLongitude),
                mCmsModuleBean.provId, mCmsModuleBean.cityId, mCmsModuleBean.areaId, mCmsModuleBean.filterParams, mPcaLevel, mPickOver, nextPageNo,
                new BaseCallback<CmsGoodsResponse>() {
                    @Override
                    public void onSuccess(CmsGoodsResponse response) {
                        if (View0300020101.this.getContext() == null || generation != mRequestGeneration)
                            return;
                        if (response != null && response.body != null) {
                            if (response.body.records != null && response.body.records.size() > 0) {
                                if (isSetNewData) {
                                    isSetNewData = false;
                                    mBaseQuickAdapter.setNewData(response.body.records);
                                } else {
                                    mBaseQuickAdapter.addData(response.body.records);
                                }
                            }
                            // Before content is shown, the listener gets this view when the page
                            // has records and null when it is empty; an empty page leaves
                            // hasAddToContainer false, so a later response can still report.
                            if (!hasAddToContainer) {
                                if (mFinishListener != null) {
                                    hasAddToContainer = response.body.records != null && response.body.records.size() > 0;
                                    mFinishListener.onLoadDataFinish(response.body.records != null && response.body.records.size() > 0 ? View0300020101.this : null);
                                }
                            }
                            // An empty page still moves paging on to the server's next page
                            // number.
                            nextPageNo = response.body.nextPageNo;
                            mPcaLevel = response.body.pcaLevel;
                            mPickOver = response.body.pickOver;
                            // Paging continues only when load-more was enabled and the server gave
                            // a next page; otherwise it is finished and the end state is shown.
                            if (isLoadMoreEnable && nextPageNo != -1) {
                                mBaseQuickAdapter.loadMoreComplete();
                            } else {
                                hasMore = false;
                                finishLoadMore();
                            }

                        } else {
                            // A response without a body counts as no content and stops paging.
                            if (!hasAddToContainer) {
                                if (mFinishListener != null) {
                                    mFinishListener.onLoadDataFinish(null);
                                }
                            }
                            hasMore = false;
                            finishLoadMore();
                        }
                        if (isFixedHeight) {
                            //高度固定时，结束加载更多并隐藏底部的加载更多View
                            mBaseQuickAdapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (View0300020101.this.getContext() == null || generation != mRequestGeneration)
                            return;
                        // Errors reach the listener only while no content has been reported; after
                        // that a failed page just ends paging.
                        if (mFinishListener != null && !hasAddToContainer) {
                            mFinishListener.onLoadDataError(errorCode);
                        }
                        hasMore = false;
                        finishLoadMore();
                    }
                }, TAG);
    }


    private void setSalePrice(TextView textView, String price) {
        if (StringUtils.isEmpty(price)) {
            return;
        }
        textView.setVisibility(VISIBLE);
        // The currency sign is drawn at 14 dp, while the digits before the decimal point keep the
        // view's own size.
        SpannableString mSpannableString = new SpannableString("¥" + price);
        AbsoluteSizeSpan mAbsoluteSizeSpan = new AbsoluteSizeSpan(SizeUtils.dp2px(14));
        mSpannableString.setSpan(mAbsoluteSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (price.contains(".")) {
            int mDecimalIndex = price.indexOf(".");
            AbsoluteSizeSpan mAbsoluteDecimalSizeSpan = new AbsoluteSizeSpan(SizeUtils.dp2px(13));
            // The index comes from the price but is applied to the text with the "¥" prefix, so
            // for "12.50" it is 2 and the 13 dp span covers index 3 onward of "¥12.50", that is
            // ".50".
            mSpannableString.setSpan(mAbsoluteDecimalSizeSpan, mDecimalIndex + 1, mSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(mSpannableString);
    }

    private void setOriginalPrice(TextView textView, String price) {
        if (StringUtils.isEmpty(price)) {
            return;
        }
        textView.setVisibility(VISIBLE);
        textView.setText("¥" + price);
        // The existing paint flags are kept and strike-through is added; anti-aliasing is turned on
        // afterwards.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }


    /**
     * @param viewType 头部View在头部布局中的插入位置
     * @param view     头部View
     */
    @Override
    public void addHeaderView(int viewType, View view) {
        // The adapter takes the view first and the position second, the reverse of this method's
        // parameters.
        mBaseQuickAdapter.addHeaderView(view, viewType);
    }

    @Override
    public boolean canDoRefresh() {
        // Pull-to-refresh is allowed only when the list is scrolled to its top.
        return computeVerticalScrollOffset() <= 0;
    }

    @Override
    public void scrollToTop() {
        // The cast holds because the GridLayoutManager set in initView is a LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void setOnCmsScrollListener(OnCmsScrollListener cmsScrollListener) {
        this.mCmsScrollListener = cmsScrollListener;
    }

    @Override
    public void setFixedHeight(boolean isFixedHeight) {
        this.isFixedHeight = isFixedHeight;
    }


    private void finishLoadMore() {
        // Posted so the scroll metrics are read on a later main-thread turn, not inside the
        // callback that just changed the data.
        post(new Runnable() {
            @Override
            public void run() {
                //内容未超出一屏（无法滚动）时为true，此时隐藏“没有更多”的View
                boolean hasLinearSuccess = View0300020101.this.computeVerticalScrollOffset() == 0 && View0300020101.this.computeVerticalScrollExtent() == View0300020101.this.computeVerticalScrollRange();
                mBaseQuickAdapter.loadMoreEnd(hasLinearSuccess);
            }
        });
    }

    @Override
    public View getScrollView() {
        return this;
    }


}
