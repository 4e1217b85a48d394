/*
 * A vertical RecyclerView that shows a paged list of store entries, each with a round logo, a
 * rating and a name, fetched from the CMS pattern-data API. setDatas resets the list and requests
 * page 1. The adapter's load-more callback then requests each later page using the page number the
 * server returned. mRequestGeneration is shared between setDatas and the request callbacks so that
 * responses from an earlier setDatas call are dropped. The first page's outcome is reported to the
 * finish listener, and tapping an item opens the store detail and logs an analytics event.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.bean.cms.CmsRedpacketsBean;
import com.solveren.bean.cms.CmsRedpacketsResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsListPatternView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.impl.OnCmsScrollListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.widget.CmsLoadMoreView;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.talkingdata.TalkingDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class View0401010101 extends RecyclerView implements OnCmsListPatternView, CmsBaseView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Passed as the request tag to every API call made by this view.
     */
    private final String TAG = View0401010101.class.getSimpleName();

    private BaseQuickAdapter<CmsRedpacketsBean, BaseViewHolder> mBaseQuickAdapter;
    private CmsModuleBean mCmsModuleBean;
    /**
     * 1 means the next response is the first page and replaces the list; -1 comes from the server
     * and stops any further requests.
     */
    private int nextPageNo = 1;
    private int mDispenseWidth;
    private OnCmsLoadDataFinishListener mFinishListener;
    private OnCmsScrollListener mCmsScrollListener;
    private boolean isLoadMoreEnable;
    private boolean isFixedHeight;
    /**
     * Bumped on each setDatas call; each request captures the value it started with, and callbacks
     * whose captured value no longer matches return without touching the list.
     */
    private int mRequestGeneration;

    public View0401010101(Context context) {
        this(context, null);
    }

    public View0401010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0401010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //滚监听
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mCmsScrollListener != null) {
                    // Reports the total vertical offset, not the per-event dy, so listeners get an
                    // absolute position.
                    mCmsScrollListener.onVerticalScrollOffset(computeVerticalScrollOffset());
                }
            }
        });

        //线性布局，纵向滑动
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setAutoMeasureEnabled(true);
        this.setLayoutManager(mLayoutManager);
        // One adapter is created per view and kept for its lifetime; setDatas only clears its data
        // and never replaces it.
        mBaseQuickAdapter = new BaseQuickAdapter<CmsRedpacketsBean, BaseViewHolder>(R.layout.cms_view0300020801_item_layout, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, CmsRedpacketsBean item) {
                View mItemView = helper.getView(R.id.item_view);
                //圆形头像
                ImageView mImageView = helper.getView(R.id.circle_img_logo);
                RequestOptions options = new RequestOptions().circleCrop().placeholder(R.color.bg_gray).error(R.color.bg_gray);
                Glide.with(getContext().getApplicationContext()).load(item.logo).apply(options).into(mImageView);
                String gradeStr = "评分：" + item.hprate + "分";
                SpannableString spanGrade = new SpannableString(gradeStr);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF4242"));
                // The span starts at index 3, just after the three-character prefix, so only the
                // number and unit are red; e.g. hprate 4.5 gives "评分：4.5分", and indices 3 to 7
                // ("4.5分") are colored.
                spanGrade.setSpan(colorSpan, 3, spanGrade.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                //评分
                TextView mTvGrade = helper.getView(R.id.tv_grade);
                mTvGrade.setText(spanGrade);
                //商铺名
                helper.setText(R.id.tv_name, item.storename);

                // The bound item is stored as the tag so the single shared click listener can
                // recover it without knowing the position.
                mItemView.setTag(item);
                mItemView.setOnClickListener(mOnClickListener);
            }
        };
        mBaseQuickAdapter.setLoadMoreView(new CmsLoadMoreView());
        // The second argument is this RecyclerView, which the adapter watches to trigger
        // load-more.
        mBaseQuickAdapter.setOnLoadMoreListener(this, this);
        this.setAdapter(mBaseQuickAdapter);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is always a CmsRedpacketsBean set in convert; the null check covers views
            // bound before a tag was set.
            CmsRedpacketsBean itemBean = ((CmsRedpacketsBean) v.getTag());
            if (itemBean != null) {
                CmsDetailBean mDetailBean = new CmsDetailBean();
                mDetailBean.storeId = itemBean.storeid;
                mDetailBean.userId = itemBean.userid;
                mDetailBean.storeType = itemBean.storeType;
                CmsCommonUtils.jumpForStringActionType(getContext(), "N0100000000", "S0100000000", mDetailBean);

                Map<String, String> mHashMap = new HashMap<>();
                // Reads the module bean from the latest setDatas call; items exist only after
                // setDatas, so it is set by the time a click arrives.
                mHashMap.put("所属页面id", mCmsModuleBean.dependViewId);
                mHashMap.put("模块id", "0300020801");
                mHashMap.put("店铺用户id", itemBean.userid);
                TalkingDataManager.onEvent("C0013", itemBean.storename, mHashMap);
            }

        }
    };

    @Override
    public void setDatas(CmsModuleBean moduleBean, int dispenseWidth, OnCmsLoadDataFinishListener loadDataFinishListener) {
        this.mDispenseWidth = dispenseWidth;
        this.mCmsModuleBean = moduleBean;
        this.mFinishListener = loadDataFinishListener;
        // Clearing and notifying before the request means the old items vanish immediately instead
        // of lingering until page 1 arrives.
        mBaseQuickAdapter.getData().clear();
        mBaseQuickAdapter.notifyDataSetChanged();
        scrollToTop();
        // The page number is reset before the generation bump and the request, so the new request
        // asks for page 1 and is treated as first-page data.
        nextPageNo = 1;
        mRequestGeneration++;
        requestModuleDataMore();
    }

    @Override
    public void setLoadMoreEnable() {
        // Load-more can be switched on but never off; while it is off, every successful page ends
        // with finishLoadMore instead of loadMoreComplete.
        isLoadMoreEnable = true;
    }

    @Override
    public void onLoadMoreRequested() {
        requestModuleDataMore();
    }

    private void requestModuleDataMore() {
        // Does nothing before setDatas or after the server has signaled the last page with -1.
        if (mCmsModuleBean == null || nextPageNo == -1) {
            return;
        }
        // Captured here so the callbacks compare against the generation that was current when this
        // request started.
        final int generation = mRequestGeneration;
        CmsManageApi.getCmsRedpacketsPatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam, ConsumerApplication.getUserId_2(),
                String.valueOf(mCmsModuleBean.cmsLatitude), String.valueOf(mCmsModuleBean.cmsLongitude), mCmsModuleBean.provId, mCmsModuleBean.cityId, mCmsModuleBean.areaId, nextPageNo, new BaseCallback<CmsRedpacketsResponse>() {
                    @Override
                    public void onSuccess(CmsRedpacketsResponse mResponse) {
                        // A context check plus the generation check: a reply to a request made
                        // before the latest setDatas is ignored entirely.
                        if (getContext() == null || generation != mRequestGeneration) return;

                        if (mResponse != null && mResponse.body != null) {
                            if (mResponse.body.records != null && mResponse.body.records.size() > 0) {
                                // nextPageNo still holds the page just requested, because it is
                                // only overwritten below after the data is placed.
                                if (nextPageNo == 1) {
                                    mBaseQuickAdapter.setNewData(mResponse.body.records);
                                } else {
                                    mBaseQuickAdapter.addData(mResponse.body.records);
                                }
                            }
                            if (nextPageNo == 1) {
                                if (mFinishListener != null) {
                                    // The listener gets this view only when page 1 has at least
                                    // one record, and null when it came back empty.
                                    mFinishListener.onLoadDataFinish((mResponse.body.records != null && mResponse.body.records.size() > 0) ? View0401010101.this : null);
                                }
                            }
                            // Whatever the server sends becomes the next page to request, e.g. 2
                            // after page 1, or -1 when there are no more pages.
                            nextPageNo = mResponse.body.nextPageNo;
                            // The footer stays ready for more only when load-more is enabled and
                            // another page exists; otherwise it is ended.
                            if (isLoadMoreEnable && nextPageNo != -1) {
                                mBaseQuickAdapter.loadMoreComplete();
                            } else {
                                finishLoadMore();
                            }
                        } else {
                            // A response without a body counts as an empty first page: the
                            // listener receives null.
                            if (nextPageNo == 1) {
                                if (mFinishListener != null) {
                                    mFinishListener.onLoadDataFinish(null);
                                }
                            }
                            finishLoadMore();
                        }
                        // Runs after either branch above, so a fixed-height host gets the footer
                        // ended and hidden whatever the paging state.
                        if (isFixedHeight) {
                            //高度固定时结束加载更多并隐藏底部加载视图
                            mBaseQuickAdapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (getContext() == null || generation != mRequestGeneration) return;

                        // Only a first-page failure reaches the listener; a failure on a later
                        // page just ends the footer.
                        if (nextPageNo == 1) {
                            if (mFinishListener != null) {
                                mFinishListener.onLoadDataError(errorCode);
                            }
                        }
                        finishLoadMore();
                    }
                }, TAG);
    }

    @Override
    public void addHeaderView(int height, View viewHeader) {
        mBaseQuickAdapter.addHeaderView(viewHeader, height);
    }

    @Override
    public boolean canDoRefresh() {
        // Refresh is allowed only when the list is scrolled to its very top.
        return computeVerticalScrollOffset() <= 0;
    }

    @Override
    public View getScrollView() {
        return this;
    }

    @Override
    public void scrollToTop() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) getLayoutManager();
        // Offset 0 aligns the first item, which may be a header, with the top edge.
        mLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void setOnCmsScrollListener(OnCmsScrollListener onCmsScrollListener) {
        this.mCmsScrollListener = onCmsScrollListener;
    }

    @Override
    public void setFixedHeight(boolean fixedHeight) {
        this.isFixedHeight = fixedHeight;
    }

    /**
     * 结束加载更多；列表未滚动且内容不满一屏时隐藏加载更多视图
     */
    private void finishLoadMore() {
        // Posted so the scroll measurements are taken after the new items have been laid out, not
        // before.
        post(new Runnable() {
            @Override
            public void run() {
                // For example, an offset of 0 with an extent and range of 800 each means
                // everything fits, so the footer is hidden.
                boolean gone = computeVerticalScrollOffset() == 0 && computeVerticalScrollExtent() == computeVerticalScrollRange();
                mBaseQuickAdapter.loadMoreEnd(gone);
            }
        });
    }

}
