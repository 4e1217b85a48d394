/*
 * Shows a vertical list of articles loaded page by page, and on tap passes the article url to
 * CmsCommonUtils.jumpForStringActionType and records an event. Each row has an image, a title and
 * an intro. setDatas clears the list and requests page 1, and the adapter's load-more callback
 * requests the page number returned by the previous response. Whether a response belongs to the
 * first page is read from nextPageNo still being 1. mRequestSeq, bumped on each setDatas, makes
 * callbacks from earlier requests drop out.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.bean.cms.CmsNewsBean;
import com.solveren.bean.cms.CmsNewsResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsListPatternView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.impl.OnCmsScrollListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.widget.CmsLoadMoreView;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.utils.SelectorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class View0300020701 extends RecyclerView implements OnCmsListPatternView, CmsBaseView,
        BaseQuickAdapter.RequestLoadMoreListener {

    private final String TAG = "View0300020701";

    private BaseQuickAdapter<CmsNewsBean, BaseViewHolder> mBaseQuickAdapter;
    /**
     * Page to request next; a value of 1 also means no response with a body has been applied yet,
     * and -1 stops further requests.
     */
    private int nextPageNo = 1;
    /**
     * Incremented by setDatas; callbacks compare it against the value captured when their request
     * was sent.
     */
    private int mRequestSeq;
    private int mDispenseWidth;
    /**
     * Set only by setLoadMoreEnable; while false, each successful page ends load-more.
     */
    private boolean isLoadMoreEnable;

    private CmsModuleBean mCmsModuleBean;
    private OnCmsLoadDataFinishListener mFinishListener;
    private OnCmsScrollListener mCmsScrollListener;
    private boolean isFixedHeight; //是否需要提前指定高度;

    public View0300020701(Context context) {
        this(context, null);
    }

    public View0300020701(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0300020701(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Forwards the accumulated vertical offset on each scroll event to the listener set by
        // setOnCmsScrollListener, if any.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mCmsScrollListener != null) {
                    mCmsScrollListener.onVerticalScrollOffset(computeVerticalScrollOffset()); //scrollY
                }
            }
        });
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        setLayoutManager(layoutManager);
        mBaseQuickAdapter = new BaseQuickAdapter<CmsNewsBean, BaseViewHolder>(R.layout.cms_view0300020701_item_layout,
                new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, CmsNewsBean item) {
                View itemview = helper.getView(R.id.item_view);
                // A new pressed-state background is built on each bind: white normally and
                // color_eeeeee while pressed.
                itemview.setBackgroundDrawable(SelectorFactory.newShapeSelector()
                        .setDefaultBgColor(getResources().getColor(R.color.white))
                        .setPressedBgColor(getResources().getColor(R.color.color_eeeeee))
                        .create());

                ImageView iv_logo = (ImageView) helper.getView(R.id.iv_logo);
                RequestOptions options = new RequestOptions().centerCrop()
                        .placeholder(R.color.bg_gray)
                        .error(R.color.bg_gray);
                // Glide is bound to the application context, so the image load is not tied to a
                // host activity's lifecycle.
                Glide.with(getContext().getApplicationContext())
                        .load(item.img)
                        .apply(options)
                        .into(iv_logo);

                helper.setText(R.id.tv_name, item.title);
                helper.setText(R.id.tv_desc, item.intro);

                // The bound article is kept on the row's tag for the shared click listener to read
                // back.
                itemview.setTag(item);
                itemview.setOnClickListener(mOnClickListener);
            }
        };
        mBaseQuickAdapter.setLoadMoreView(new CmsLoadMoreView());
        mBaseQuickAdapter.setOnLoadMoreListener(this, this);
        setAdapter(mBaseQuickAdapter);
    }

    /**
     * 点击文章条目：跳转并上报统计事件;
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CmsNewsBean bean = (CmsNewsBean) v.getTag();
            // The article url is passed as the jump target and is also recorded in the event
            // parameters, with the title as the event label.
            if (bean != null) {
                //跳转到文章详情;
                CmsCommonUtils.jumpForStringActionType(getContext(),
                        "U0100000000", bean.url, null);

                Map<String, String> value = new HashMap<>();
                value.put("所属页面id", mCmsModuleBean.dependViewId);
                value.put("模块id", "0300020701");
                value.put("指向页面id", bean.url);
                TalkingDataManager.onEvent("C0007", bean.title, value);
            }
        }
    };

    @Override
    public void setDatas(CmsModuleBean bean, int dispenseWidth,
                         OnCmsLoadDataFinishListener finishListener) {
        mDispenseWidth = dispenseWidth;
        mCmsModuleBean = bean;
        mFinishListener = finishListener;

        // Clearing in place and notifying removes old articles before the first page of the new
        // module arrives.
        mBaseQuickAdapter.getData().clear();
        mBaseQuickAdapter.notifyDataSetChanged();
        scrollToTop();

        nextPageNo = 1;
        // Bumping the sequence makes responses still in flight from an earlier call fail the seq
        // check.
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
        final int seq = mRequestSeq;
        CmsManageApi.getCmsNewsPatternData(
                mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam,
                mCmsModuleBean.provId, mCmsModuleBean.cityId, mCmsModuleBean.areaId,
                nextPageNo, new BaseCallback<CmsNewsResponse>() {
                    @Override
                    public void onSuccess(CmsNewsResponse response) {
                        // Drops the response if the view has no context or if setDatas has run
                        // since this request was sent.
                        if (getContext() == null || seq != mRequestSeq) {
                            return;
                        }
                        if (response == null || response.body == null) {
                            // nextPageNo is still 1 only before any response with a body has been
                            // applied, so the null reaches the listener only for the first page.
                            if (nextPageNo == 1 && mFinishListener != null) {
                                mFinishListener.onLoadDataFinish(null);
                            }
                            finishLoadMore();
                        } else {
                            if (response.body.records != null &&
                                    response.body.records.size() > 0) {
                                // Page 1 replaces the list and later pages append; an empty page 1
                                // leaves the list as setDatas cleared it.
                                if (nextPageNo == 1) {
                                    mBaseQuickAdapter.setNewData(response.body.records);
                                } else {
                                    mBaseQuickAdapter.addData(response.body.records);
                                }
                            }

                            // The listener hears about page 1 once, getting this view if it had
                            // records and null otherwise. nextPageNo then takes the server's
                            // value, so later pages call the listener only if a response sets it
                            // back to 1.
                            if (nextPageNo == 1) {
                                //如果records有数据就说明请求成功，设置view否则不设置view;
                                if (mFinishListener != null){
                                    mFinishListener.onLoadDataFinish(response.body.records != null &&
                                            response.body.records.size() > 0 ? View0300020701.this : null);
                                }
                            }

                            nextPageNo = response.body.nextPageNo;
                            // The footer is kept ready only when load-more was enabled and another
                            // page exists; otherwise load-more is ended.
                            if (isLoadMoreEnable && nextPageNo != -1) {
                                mBaseQuickAdapter.loadMoreComplete();
                            } else {
                                finishLoadMore();
                            }
                        }
                        // With a fixed height, every success ends load-more with the footer
                        // hidden, including the missing-body case.
                        if (isFixedHeight) mBaseQuickAdapter.loadMoreEnd(true);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (getContext() == null || seq != mRequestSeq) {
                            return;
                        }

                        // Failures leave nextPageNo unchanged, so the error reaches the listener
                        // only while page 1 has not yet succeeded.
                        if (nextPageNo == 1 && mFinishListener != null) {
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

    private void finishLoadMore() {
        post(new Runnable() {
            @Override
            public void run() {
                // Runs on a later pass of the message queue. It hides the footer when the list
                // sits at the top and its content fits the viewport (extent equals range), and
                // shows the end footer otherwise.
                boolean isCompleteLoad = computeVerticalScrollOffset() == 0 &&
                        (computeVerticalScrollExtent() == computeVerticalScrollRange());
                mBaseQuickAdapter.loadMoreEnd(isCompleteLoad);
            }
        });
    }

    /**
     * 返回获取列表滑动位置的view;
     */
    @Override
    public View getScrollView(){
        return this;
    }
}
