/*
 * Shows a vertically scrolling, paged list of stores, each row with a circular logo, a score and a
 * name, loaded from the module's CMS request URL. setDatas clears the list, scrolls to the top,
 * resets paging to page 1, bumps a sequence number and requests the first page. After that, the
 * adapter's load-more callback fetches each further page using the page number the server
 * returned; -1 means there are no more pages. The finish listener only hears about the first page.
 * Scroll offsets go to an optional scroll listener, and canDoRefresh and scrollToTop let an
 * enclosing container coordinate pull-to-refresh.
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

/**
 * <b>Description:</b>
 * <br>
 * 0300020801 -> 收红包店铺列表(样式)
 * <br>
 */
public class View0300020801 extends RecyclerView implements OnCmsListPatternView, CmsBaseView,
        BaseQuickAdapter.RequestLoadMoreListener {

    private final String TAG = "View0300020801";
    private CmsModuleBean mCmsModuleBean;
    private int mDispenseWidth;//需要分配的宽度

    /**
     * When true, every successful response ends with loadMoreEnd(true), which hides the load-more
     * footer, whatever page state was reached.
     */
    private boolean isFixedHeight;


    /**
     * Called only for page 1: with this view when records arrived, with null when none did, or
     * with the error code on failure.
     */
    private OnCmsLoadDataFinishListener mFinishListener;

    private BaseQuickAdapter<CmsRedpacketsBean, BaseViewHolder> mBaseQuickAdapter;
    /**
     * Stays false until setLoadMoreEnable is called; while false, every successful page goes
     * through finishLoadMore, so paging stops after the first page.
     */
    private boolean isLoadMoreEnable;
    /**
     * Page to request next: 1 means the response replaces the adapter data and reaches the finish
     * listener; -1, when set from the server, makes requestModuleDataMore return without a
     * request.
     */
    private int nextPageNo = 1;
    /**
     * Bumped on every setDatas() so responses to requests made before it are dropped.
     */
    private int mRequestSeq;
    /**
     * May stay null; the scroll callback checks before forwarding.
     */
    private OnCmsScrollListener mCmsScrollListener;

    public View0300020801(Context context) {
        this(context,null);
    }

    public View0300020801(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public View0300020801(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mCmsScrollListener != null) {
                    // Passes the absolute vertical offset, not the per-event delta dy, so a
                    // listener can react to how far the list has scrolled in total.
                    mCmsScrollListener.onVerticalScrollOffset(computeVerticalScrollOffset());
                }
            }
        });
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Lets the RecyclerView measure itself from its content, which matters when it is placed
        // in a container that does not give it a fixed height.
        linearLayoutManager.setAutoMeasureEnabled(true);
        setLayoutManager(linearLayoutManager);

        mBaseQuickAdapter = new BaseQuickAdapter<CmsRedpacketsBean, BaseViewHolder>(R.layout.cms_view0300020801_item_layout, new ArrayList<CmsRedpacketsBean>()) {

            @Override
            protected void convert(BaseViewHolder helper, CmsRedpacketsBean item) {
                View view = helper.getView(R.id.item_view);
                //身份logo
                ImageView logoImg = helper.getView(R.id.circle_img_logo);
                // A gray placeholder is shown while the logo loads and stays if it fails, so rows
                // never show a previous row's logo.
                RequestOptions options = new RequestOptions().circleCrop()
                        .placeholder(R.color.bg_gray)
                        .error(R.color.bg_gray);
                Glide.with(View0300020801.this.getContext().getApplicationContext())
                        .load(item.logo)
                        .apply(options)
                        .into(logoImg);
                //身份评分
                SpannableString text = new SpannableString("评分：" + item.hprate + "分");
                // The span starts at index 3, right after the three-character prefix "评分：", so
                // only the score and its suffix turn red; for hprate 4.5 the text is "评分：4.5分" and
                // indices 3 to 7 are colored.
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4242")), 3, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TextView) helper.getView(R.id.tv_grade)).setText(text);
                //名字
                helper.setText(R.id.tv_name, item.storename);
                // The bound item is kept on the row view so the single shared click listener can
                // read it back.
                view.setTag(item);
                view.setOnClickListener(mOnClickListener);
            }
        };
        mBaseQuickAdapter.setLoadMoreView(new CmsLoadMoreView());
        // Load-more callbacks are tied to this RecyclerView and come back through
        // onLoadMoreRequested.
        mBaseQuickAdapter.setOnLoadMoreListener(this, View0300020801.this);
        setAdapter(mBaseQuickAdapter);
    }


    @Override
    public void setDatas(CmsModuleBean cmsModuleBean, int dispenseWidth, OnCmsLoadDataFinishListener listener) {
        this.mDispenseWidth = dispenseWidth;
        this.mCmsModuleBean = cmsModuleBean;
        this.mFinishListener = listener;
        // The old rows are cleared and the list is scrolled up before the new module's first page
        // arrives, so stale rows from an earlier module are not shown or appended to.
        mBaseQuickAdapter.getData().clear();
        mBaseQuickAdapter.notifyDataSetChanged();
        scrollToTop();
        nextPageNo = 1;
        // Incrementing the counter makes any callback captured before this call fail its sequence
        // check and be ignored.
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
        // Nothing is requested before setDatas supplies a module, or after the server has reported
        // the last page.
        if(mCmsModuleBean == null || nextPageNo == -1){
            return;
        }
        // Captures the sequence at request time; both callbacks compare it with the current value
        // to drop responses that belong to an earlier setDatas.
        final int requestSeq = mRequestSeq;
        CmsManageApi.getCmsRedpacketsPatternData(mCmsModuleBean.requestUrl,
                mCmsModuleBean.requestParam,
                ConsumerApplication.getUserId_2(),
                String.valueOf(mCmsModuleBean.cmsLatitude),
                String.valueOf(mCmsModuleBean.cmsLongitude),
                mCmsModuleBean.provId,
                mCmsModuleBean.cityId,
                mCmsModuleBean.areaId,
                nextPageNo,
                new BaseCallback<CmsRedpacketsResponse>() {
                    public void onSuccess(CmsRedpacketsResponse response) {
                        if (getContext() == null || requestSeq != mRequestSeq) return;
                        if(response != null && response.body != null){
                            if(response.body.records != null && response.body.records.size() > 0){
                                // Page 1 replaces the adapter contents; later pages are appended.
                                if(nextPageNo == 1){
                                    mBaseQuickAdapter.setNewData(response.body.records);
                                }else{
                                    mBaseQuickAdapter.addData(response.body.records);
                                }
                            }
                            if(nextPageNo == 1 && mFinishListener != null){
                                mFinishListener.onLoadDataFinish((response.body.records != null && response.body.records.size() > 0) ? View0300020801.this : null);
                            }
                            // The next page number always comes from the server's response; -1
                            // blocks further requests and takes the finishLoadMore branch below.
                            nextPageNo = response.body.nextPageNo;

                            if (isLoadMoreEnable && nextPageNo != -1) {
                                // Marks this page as done so the footer can trigger the next
                                // request when the user reaches it.
                                mBaseQuickAdapter.loadMoreComplete();
                            } else {
                                finishLoadMore();
                            }
                        }else{
                            // A response without a body counts as an empty first page for the
                            // listener and stops paging.
                            if(nextPageNo == 1 && mFinishListener != null){
                                mFinishListener.onLoadDataFinish(null);
                            }
                            finishLoadMore();
                        }
                        // Runs after either branch, so a fixed-height list always ends with its
                        // footer hidden.
                        if(isFixedHeight){
                            mBaseQuickAdapter.loadMoreEnd(true);
                        }
                    }


                    public void onError(int errorCode, String errorMsg) {
                        if (getContext() == null || requestSeq != mRequestSeq) return;
                        // Errors on later pages are not reported to the listener; they only end
                        // loading.
                        if(nextPageNo == 1 && mFinishListener != null){
                            mFinishListener.onLoadDataError(errorCode);
                        }
                        // Paging also ends after an error, and nextPageNo keeps its value.
                        finishLoadMore();
                    }
                }, View0300020801.this.TAG);
    }

    @Override
    public View getScrollView() {
        // The RecyclerView is itself the scrolling view handed to the container.
        return View0300020801.this;
    }


    @Override
    public void addHeaderView(int index, View view) {
        // The adapter takes the arguments in the reverse order (view, index).
        mBaseQuickAdapter.addHeaderView(view, index);
    }

    @Override
    public boolean canDoRefresh() {
        //第一个Item完全显示出来就可以刷新
        return computeVerticalScrollOffset() <= 0;
    }

    @Override
    public void scrollToTop() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        // The cast holds because initView always installs a LinearLayoutManager; an offset of 0
        // pins the first item to the top edge.
        linearLayoutManager.scrollToPositionWithOffset(0,0);
    }

    @Override
    public void setOnCmsScrollListener(OnCmsScrollListener scrollListener) {
        mCmsScrollListener = scrollListener;
    }

    @Override
    public void setFixedHeight(boolean isFixed) {
        isFixedHeight = isFixed;
    }

    private void finishLoadMore(){
        // Posted so the scroll measurements run after the newly added rows have been laid out.
        View0300020801.this.post(new Runnable() {
            @Override
            public void run() {
                // True only when nothing is scrolled and the visible extent equals the full range,
                // meaning all rows fit on screen; then loadMoreEnd hides the footer, otherwise it
                // stays to show the end state.
                boolean noMoreData = (View0300020801.this.computeVerticalScrollOffset() == 0 &&
                        View0300020801.this.computeVerticalScrollExtent() == View0300020801.this.computeVerticalScrollRange());
                mBaseQuickAdapter.loadMoreEnd(noMoreData);
            }
        });
    }

    /**
     * Item点击事件跳转
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            // Reads the item stored by convert; a view without a tag does nothing.
            CmsRedpacketsBean cmsRedpacketsBean = (CmsRedpacketsBean) v.getTag();
            if (cmsRedpacketsBean != null) {
                CmsDetailBean detailBean = new CmsDetailBean();
                detailBean.storeId = cmsRedpacketsBean.storeid;
                detailBean.userId = cmsRedpacketsBean.userid;
                detailBean.storeType = cmsRedpacketsBean.storeType;
                // The detail bean carries only the store id, user id and store type for the
                // navigation helper.
                CmsCommonUtils.jumpForStringActionType(getContext(), "N0100000000", "S0100000000", detailBean);
                //talkingData
                Map<String, String> stringStringMap = new HashMap<>();
                // The event parameters record the owning page id, this module id and the store's
                // user id, with the store name as the event label.
                stringStringMap.put("所属页面id", mCmsModuleBean.dependViewId);
                stringStringMap.put("模块id", "0300020801");
                stringStringMap.put("店铺用户id", cmsRedpacketsBean.userid);
                TalkingDataManager.onEvent("C0013", cmsRedpacketsBean.storename, stringStringMap);
            }
        }
    };



}
