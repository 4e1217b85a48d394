/*
 * Shows a vertical list of stores loaded page by page, and on tap passes the store's ids to
 * CmsCommonUtils.jumpForStringActionType and records an event. Each row has a logo, a name, a
 * distance, an optional grade and up to three goods cells. setDatas resets the paging state and
 * requests the first page. The adapter's load-more callback then asks for each later page, sending
 * back the cursor values (nextPageNo, mPcaLevel, mPickOver) from the previous response. Each
 * setDatas bumps mRequestSeq, so responses to earlier requests are ignored. The finish listener
 * gets this view once a page with records arrives, or gets null or an error code while none has.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.solveren.bean.cms.CmsGoodsBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.bean.cms.CmsStoreBean;
import com.solveren.bean.cms.CmsStoreResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsListPatternView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.impl.OnCmsScrollListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.widget.Cms0300020501GoodsItemView;
import com.solveren.consumer.cms.widget.CmsLoadMoreView;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class View0300020501 extends RecyclerView implements OnCmsListPatternView,
        CmsBaseView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Also passed as the last argument of each page request.
     */
    private final String TAG = "View0300020501";

    private BaseQuickAdapter<CmsStoreBean, BaseViewHolder> mBaseQuickAdapter;
    /**
     * Page to request next; -1 is stored when a response reports no further page, and that stops
     * requestModuleDataMore.
     */
    private int nextPageNo = 1;
    private int mRequestSeq;
    /**
     * Cursor values sent back with each page request; they are -1 until the first response
     * supplies them, and again after each setDatas.
     */
    private int mPcaLevel = -1;
    private int mPickOver = -1;
    private int mDispenseWidth;
    private int mGoodsItemWidth;
    /**
     * Stays true until the first non-empty page is shown, so that page replaces the list and later
     * ones append.
     */
    private boolean isSetNewData = true;
    /**
     * Set only by setLoadMoreEnable; while false, every successful page ends load-more instead of
     * keeping the footer ready.
     */
    private boolean isLoadMoreEnable;
    /**
     * True once the finish listener has been given this view; after that, empty or failed
     * responses no longer reach the listener.
     */
    private boolean hasAddToContainer = false;

    private CmsModuleBean mCmsModuleBean;
    private OnCmsLoadDataFinishListener mFinishListener;
    private OnCmsScrollListener mCmsScrollListener;
    private boolean isFixedHeight; //是否需要提前指定高度;

    private final int BOTTOM_SPACE = 4; //行间距;

    public View0300020501(Context context) {
        this(context, null);
    }

    public View0300020501(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0300020501(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

        // Forwards the accumulated vertical offset on each scroll event to the listener set by
        // setOnCmsScrollListener, if any.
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        setLayoutManager(layoutManager);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // All headers share one item at position 0, which gets only 1dp. Data rows get
                // the 4dp row gap.
                int childLayoutPosition = parent.getChildLayoutPosition(view);
                // mBaseQuickAdapter is assigned below this decoration, which works because offsets
                // are only asked for during layout, after setAdapter has run.
                int headerLayoutCount = mBaseQuickAdapter.getHeaderLayoutCount();
                // The load-more footer also falls on this side and gets the 4dp gap.
                if (childLayoutPosition >= headerLayoutCount) { //当前view是RecyclerView中的数据布局;
                    outRect.bottom = SizeUtils.dp2px(BOTTOM_SPACE);
                } else { //当前view是头布局;
                    outRect.bottom = SizeUtils.dp2px(1);
                }
            }
        });
        mBaseQuickAdapter = new BaseQuickAdapter<CmsStoreBean, BaseViewHolder>(
                R.layout.cms_view0300020501_item_layout, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, CmsStoreBean item) {
                View itemview = helper.getConvertView();
                itemview.setBackgroundColor(getContext().getResources().getColor(R.color.white));

                ImageView iv_shop_logo = ((ImageView) helper.getView(R.id.iv_shop_logo));
                RequestOptions options = new RequestOptions().centerCrop()
                        .placeholder(R.color.bg_gray)
                        .error(R.color.bg_gray);
                // Glide is bound to the application context, so the image load is not tied to a
                // host activity's lifecycle.
                Glide.with(getContext().getApplicationContext())
                        .load(item.logo)
                        .apply(options)
                        .into(iv_shop_logo);

                helper.setText(R.id.tv_shop_name,
                        StringUtils.isEmpty(item.storename) ? "" : item.storename);
                // setGone shows the view when its second argument is true and hides it otherwise,
                // so the name disappears when storename is null or empty.
                helper.setGone(R.id.tv_shop_name, !StringUtils.isEmpty(item.storename));

                // Values that already end in a meter unit are shown as given; anything else is
                // parsed as meters. For example, "1500" gives 1500 > 1000, so 1.5 goes to
                // moneyFormat with one decimal and "km" is appended. "800", and also exactly
                // "1000", stay in meters with no decimals. Text that fails to parse leaves dis at
                // 0.
                if (item.distance.endsWith("m") || item.distance.endsWith("米")) {
                    helper.setText(R.id.tv_shop_distance, item.distance);
                } else {
                    double dis = 0;
                    try {
                        dis = Double.parseDouble(item.distance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    helper.setText(R.id.tv_shop_distance, dis > 1000 ?
                            StringUtils.moneyFormat(dis / 1000.0, 1) + "km" :
                            StringUtils.moneyFormat(dis, 0) + "m");
                }

                TextView textView = helper.getView(R.id.tv_shop_grade);
                if (!StringUtils.isEmpty(item.grade)) { //分数不为空，正常显示;
                    textView.setVisibility(VISIBLE);
                    SpannableString styledText = new SpannableString("评分：" + item.grade + "分");
                    // The span starts at index 3, just after the three-character label, so only
                    // the grade and the trailing unit are drawn in #FF4242.
                    styledText.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#FF4242")),
                            3, styledText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(styledText);
                } else {
                    // Rows are recycled, so the branch above sets this view back to visible.
                    textView.setVisibility(GONE);
                }

                LinearLayout flow_layout = helper.getView(R.id.item_flow_layout);
                Cms0300020501GoodsItemView goods_frist_view = helper.getView(R.id.item_goods_first);
                // All three cells get the column width computed in setDatas as their logo height.
                goods_frist_view.setGoodsLogoHeight(mGoodsItemWidth);
                Cms0300020501GoodsItemView goods_second_view = helper.getView(R.id.item_goods_second);
                goods_second_view.setGoodsLogoHeight(mGoodsItemWidth);
                Cms0300020501GoodsItemView goods_third_view = helper.getView(R.id.item_goods_third);
                goods_third_view.setGoodsLogoHeight(mGoodsItemWidth);
                ArrayList<CmsGoodsBean> goodsInfoList = item.goodsInfoList;
                if (goodsInfoList != null && goodsInfoList.size() > 0) {
                    flow_layout.setVisibility(VISIBLE);
                    // Unused cells are made INVISIBLE, not GONE, so they keep their space and the
                    // filled cells stay in their columns; with two goods, only the third cell is
                    // hidden.
                    goods_second_view.setVisibility(goodsInfoList.size() > 1 ? VISIBLE : INVISIBLE);
                    goods_third_view.setVisibility(goodsInfoList.size() > 2 ? VISIBLE : INVISIBLE);
                    //有几个数据就刷新几个数据;
                    goods_frist_view.refreshUI(goodsInfoList.get(0), mCmsModuleBean.dependViewId);
                    if (goodsInfoList.size() > 1) {
                        goods_second_view.refreshUI(goodsInfoList.get(1), mCmsModuleBean.dependViewId);
                    }
                    if (goodsInfoList.size() > 2) {
                        goods_third_view.refreshUI(goodsInfoList.get(2), mCmsModuleBean.dependViewId);
                    }
                } else {
                    // INVISIBLE keeps the goods strip's space in the row rather than collapsing
                    // it.
                    flow_layout.setVisibility(INVISIBLE);
                }

                // The bound store rides on the row's tag, and the shared click listener reads it
                // back from there.
                itemview.setTag(item);
                itemview.setOnClickListener(mOnClickListener);
            }
        };

        mBaseQuickAdapter.setLoadMoreView(new CmsLoadMoreView());
        // This view serves both as the load-more listener and as the RecyclerView the adapter
        // watches for reaching the end.
        mBaseQuickAdapter.setOnLoadMoreListener(this, this);
        setAdapter(mBaseQuickAdapter);
    }

    /**
     * 点击店铺条目：跳转并上报统计事件;
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CmsStoreBean bean = (CmsStoreBean) v.getTag();
            if (bean == null) {
                return;
            }
            //跳转到店铺首页;
            CmsDetailBean cmsDetailBean = new CmsDetailBean();
            cmsDetailBean.userId = bean.userid;
            cmsDetailBean.storeId = bean.storeid;
            cmsDetailBean.marketType = bean.marketType;
            CmsCommonUtils.jumpForStringActionType(getContext(),
                    "N0100000000", "S0100000000", cmsDetailBean);

            // The event parameters pair the owning page id, this module's fixed id and the store's
            // user id; the store name is the event label.
            Map<String, String> value = new HashMap<>();
            value.put("所属页面id", mCmsModuleBean.dependViewId);
            value.put("模块id", "0300020501");
            value.put("店铺用户id", bean.userid);
            TalkingDataManager.onEvent("C0013", bean.storename, value);
        }
    };

    @Override
    public void setDatas(CmsModuleBean bean, int dispenseWidth,
                         OnCmsLoadDataFinishListener finishListener) {
        mDispenseWidth = dispenseWidth;
        // Three goods columns share the given width minus 44dp. For example, a 1080px width with
        // dp2px(44) = 132 gives (1080 - 132) / 3 = 316px per column, and integer division drops
        // any remainder.
        mGoodsItemWidth = (mDispenseWidth - SizeUtils.dp2px(44)) / 3;
        mCmsModuleBean = bean;
        mFinishListener = finishListener;

        // The list is cleared and redrawn at once, so old stores do not linger while the first
        // page of the new module loads.
        mBaseQuickAdapter.getData().clear();
        mBaseQuickAdapter.notifyDataSetChanged();
        scrollToTop();

        nextPageNo = 1;
        mPcaLevel = -1;
        mPickOver = -1;
        isSetNewData = true;
        hasAddToContainer = false;
        // Bumping the sequence makes any response still in flight from an earlier setDatas fail
        // the seq check and be dropped.
        mRequestSeq++;
        requestModuleDataMore();
    }

    @Override
    public void setLoadMoreEnable() {
        isLoadMoreEnable = true;
    }

    @Override
    public void onLoadMoreRequested() {
        requestModuleDataMore();
    }

    private void requestModuleDataMore() {
        if (mCmsModuleBean == null || nextPageNo == -1) { //没有模块数据或者已是最后一页;
            return;
        }
        // Captures the sequence current at send time, for both callbacks to compare against.
        final int seq = mRequestSeq;
        CmsManageApi.getCmsStorePatternData(
                mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam,
                String.valueOf(mCmsModuleBean.cmsLatitude),
                String.valueOf(mCmsModuleBean.cmsLongitude),
                mCmsModuleBean.provId, mCmsModuleBean.cityId, mCmsModuleBean.areaId,
                mCmsModuleBean.filterParams, mPcaLevel, mPickOver, nextPageNo,
                new BaseCallback<CmsStoreResponse>() {
                    @Override
                    public void onSuccess(CmsStoreResponse response) {
                        // Drops the response if the view has no context or if setDatas has run
                        // since this request was sent.
                        if (getContext() == null || seq != mRequestSeq) {
                            return;
                        }
                        // A missing body counts as no data: the listener hears null only while
                        // nothing has been handed over, and load-more is ended.
                        if (response == null || response.body == null) {
                            if(!hasAddToContainer && mFinishListener != null){
                                mFinishListener.onLoadDataFinish(null);
                            }
                            finishLoadMore();
                        } else {
                            if (response.body.records != null &&
                                    response.body.records.size() > 0) {
                                // isSetNewData clears only on a non-empty page, so if the first
                                // page is empty, the next non-empty one still replaces the list
                                // rather than appending.
                                if (isSetNewData) {
                                    isSetNewData = false;
                                    mBaseQuickAdapter.setNewData(response.body.records);
                                } else {
                                    mBaseQuickAdapter.addData(response.body.records);
                                }
                            }

                            if (!hasAddToContainer) {
                                if (mFinishListener != null) {
                                    // The listener is called with null for each empty page until
                                    // records arrive. The first non-empty page sets
                                    // hasAddToContainer and hands over this view, and after that
                                    // the listener is not called from here.
                                    hasAddToContainer = response.body.records != null &&
                                            response.body.records.size() > 0;
                                    //如果records有数据就说明请求成功，设置view否则不设置view;
                                    mFinishListener.onLoadDataFinish(response.body.records != null &&
                                            response.body.records.size() > 0 ? View0300020501.this : null);
                                }
                            }

                            // Keeps the response's cursor for the next request; a nextPageNo of -1
                            // stops further requests.
                            nextPageNo = response.body.nextPageNo;
                            mPcaLevel = response.body.pcaLevel;
                            mPickOver = response.body.pickOver;
                            // loadMoreComplete keeps the footer ready for another page only when
                            // load-more was enabled and more pages exist.
                            if (isLoadMoreEnable && nextPageNo != -1) {
                                mBaseQuickAdapter.loadMoreComplete();
                            } else {
                                finishLoadMore();
                            }
                        }
                        // With a fixed height, load-more is ended with the footer hidden after
                        // every success, including the missing-body case.
                        if (isFixedHeight) mBaseQuickAdapter.loadMoreEnd(true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (getContext() == null || seq != mRequestSeq) {
                            return;
                        }

                        // Errors reach the listener only while no page with records has been
                        // handed over; later failures just end load-more.
                        if (mFinishListener != null && !hasAddToContainer) {
                            mFinishListener.onLoadDataError(code);
                        }
                        finishLoadMore();
                    }
                }, TAG);
    }

    @Override
    public void addHeaderView(int index, View bannerView) {
        // The adapter takes the view first and the index second, the reverse of this method's
        // order.
        mBaseQuickAdapter.addHeaderView(bannerView, index);
    }

    @Override
    public boolean canDoRefresh() {
        // Refresh is allowed only when the list is scrolled to the very top.
        return computeVerticalScrollOffset() <= 0;
    }

    @Override
    public void scrollToTop() {
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void setOnCmsScrollListener(OnCmsScrollListener scrollListener) {
        mCmsScrollListener = scrollListener;
    }

    @Override
    public void setFixedHeight(boolean isFixedHeight) {
        this.isFixedHeight = isFixedHeight;
    }

    /**
     * 返回获取列表滑动位置的view;
     */
    @Override
    public View getScrollView(){
        return this;
    }

    private void finishLoadMore() {
        post(new Runnable() {
            @Override
            public void run() {
                // Runs on a later pass of the message queue. It ends load-more with the footer
                // hidden when the list sits at the top and its content fits the viewport (extent
                // equals range). Otherwise it ends load-more with the end footer shown.
                boolean isCompleteLoad = computeVerticalScrollOffset() == 0 &&
                        (computeVerticalScrollExtent() == computeVerticalScrollRange());
                mBaseQuickAdapter.loadMoreEnd(isCompleteLoad);
            }
        });
    }
}
