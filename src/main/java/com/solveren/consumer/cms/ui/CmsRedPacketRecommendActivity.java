/*
 * Shows a paged list of red-packet stores for a CMS module that arrives in the launching intent.
 * Each page is fetched with the module's URL, parameters and location, and the current page
 * number. The server's nextPageNo drives further loads until it returns -1. A shared status view
 * covers the list while loading, and when the first load comes back empty or fails; it offers a
 * retry. Tapping a row opens that store's info screen.
 */
package com.solveren.consumer.cms.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.ActivityJumpManager;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.BaseResponseCode;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.bean.cms.CmsRedpacketsBean;
import com.solveren.bean.cms.CmsRedpacketsResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.widget.CmsLoadMoreView;
import com.solveren.consumer.cms.widget.CmsNetWorkStatusCustomView;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.mbaselayout.MBaseLayoutContainer;
import com.solveren.utils.SizeUtils;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class CmsRedPacketRecommendActivity extends ConsumerActivity implements BaseQuickAdapter.RequestLoadMoreListener{
    private boolean isLoadMoreEnable = true;
    private Handler mHandler;
    /**
     * Page to request next: starts at 1, is replaced by the server's value after each successful
     * response, and -1 means no pages remain.
     */
    private int nextPageNo;
    /**
     * Read once from the intent; while null, no request is ever sent and the status view stays in
     * its loading state.
     */
    private CmsModuleBean mCmsModuleBean;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mBaseQuickAdapter;
    private MBaseLayoutContainer mLayoutContainer;
    private CmsNetWorkStatusCustomView mCustomStatusView;
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.cms_activity_recommed_active);
        if (getIntent() != null) {
            mCmsModuleBean = (CmsModuleBean) getIntent().getSerializableExtra("cms_bean_key");
        }
        mHandler = new Handler(getMainLooper());
        initView();
        nextPageNo = 1;
        // Runs only after initView, so the adapter and status view exist when the callback touches
        // them; page 1 replaces any list data.
        requestModuleDataMore();
    }
    private void initView() {
        //标题栏
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("红包专区");
        findViewById(R.id.iv_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //RecyclerView
        mRecyclerView = findViewById(R.id.list_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // This callback runs at layout time, after the adapter field below has been
                // assigned, so the header lookup does not see a null adapter.
                int position = parent.getChildLayoutPosition(view);
                LinearLayout linearLayout = mBaseQuickAdapter.getHeaderLayout();
                if (linearLayout == null) {
                    return;
                }
                // Positions count header rows first: with one header child, position 0 gets a 1dp
                // bottom gap and positions 1 and up get 2dp.
                if (position >= linearLayout.getChildCount()) {
                    outRect.bottom = SizeUtils.dp2px(2);
                } else {
                    outRect.bottom = SizeUtils.dp2px(1);
                }
            }
        });
        // Each row binds logo, store name and rating, then stores the bean as a view tag so one
        // shared click listener can find the item.
        mBaseQuickAdapter = new BaseQuickAdapter<CmsRedpacketsBean, BaseViewHolder>(R.layout.cms_common_view0300020801_list_item_layout, new ArrayList<CmsRedpacketsBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, CmsRedpacketsBean item) {
                LinearLayout linearLayout = helper.getView(R.id.item_view);
                RoundedImageView circleImgLogo = helper.getView(R.id.circle_img_logo);
                Glide.with(CmsRedPacketRecommendActivity.this).load(item.logo).into(circleImgLogo);
                helper.setText(R.id.tv_name,item.storename);
                helper.setText(R.id.tv_grade,item.hprate);
                linearLayout.setTag(R.id.item_view, item);
                linearLayout.setOnClickListener(mOnClickListener);
            }
        };
        mBaseQuickAdapter.setLoadMoreView(new CmsLoadMoreView());
        // The adapter calls onLoadMoreRequested when the list nears its end, which fetches the
        // page held in nextPageNo.
        mBaseQuickAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mBaseQuickAdapter);
        mLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        mCustomStatusView = new CmsNetWorkStatusCustomView(this);
        // Retry shows the loading state again and re-requests the unchanged nextPageNo, so a
        // failed first page is fetched again from page 1.
        mCustomStatusView.setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开始请求数据
                mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
                mLayoutContainer.showExtendCustomView(mCustomStatusView);
                requestModuleDataMore();
            }
        });
        // The status view is shown in the loading state before any request, so the empty list
        // stays hidden until the first response arrives.
        mLayoutContainer.addExtendCustomView(mCustomStatusView);
        // 重置状态
        mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
        mLayoutContainer.showExtendCustomView(mCustomStatusView);
    }

    @Override
    public void onLoadMoreRequested() {
        requestModuleDataMore();
    }

    private void requestModuleDataMore() {
        // A -1 page number also blocks retries and further scroll loads once the last page has
        // been reached.
        if (mCmsModuleBean == null || nextPageNo == -1) {
            return;
        }
        CmsManageApi.getCmsRedpacketsPatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam, ConsumerApplication.getUserId_2(),
                String.valueOf(mCmsModuleBean.cmsLatitude), String.valueOf(mCmsModuleBean.cmsLongitude),
                mCmsModuleBean.provId, mCmsModuleBean.cityId, mCmsModuleBean.areaId, nextPageNo, new BaseCallback<CmsRedpacketsResponse>() {
                    @Override
                    public void onSuccess(CmsRedpacketsResponse res) {
                        // Callbacks can arrive after the user leaves; touching views then is
                        // skipped.
                        if (isFinishing()) {
                            return;
                        }
                        if (res!=null&&res.body!=null) {
                            if (res.body.records!=null&&res.body.records.size()>0) {
                                // Page 1 replaces the data so a retry does not duplicate rows;
                                // later pages are appended. An empty records list adds nothing but
                                // still advances nextPageNo.
                                if (nextPageNo == 1) {
                                    mBaseQuickAdapter.setNewData(res.body.records);
                                }else {
                                    mBaseQuickAdapter.addData(res.body.records);
                                }
                            }
                            // Example: a response with nextPageNo 3 keeps load-more open for page
                            // 3; a response with -1 ends loading, and later calls return early at
                            // the guard above.
                            nextPageNo = res.body.nextPageNo;
                            if (isLoadMoreEnable && nextPageNo != -1) {
                                mBaseQuickAdapter.loadMoreComplete();
                            } else {
                                finishLoadMore();
                            }
                        } else {
                            // A null response or body is handled as the end of the list, leaving
                            // nextPageNo unchanged.
                            finishLoadMore();
                        }
                        // Whatever happened to this page, the decision is made on the adapter's
                        // total rows: none means the EMPTY status covers the list, any rows show
                        // the list itself.
                        if (mBaseQuickAdapter.getData().size() == 0) {
                            mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
                            mLayoutContainer.showExtendCustomView(mCustomStatusView);
                        } else {
                            mLayoutContainer.showContentView();
                            mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isFinishing()) {
                            return;
                        }
                        // Load-more is marked failed and nextPageNo is kept, so tapping the footer
                        // retries the same page.
                        mBaseQuickAdapter.loadMoreFail();
                        // Errors on later pages leave the loaded rows visible and only mark the
                        // footer; the full-screen status appears only when nothing has loaded,
                        // choosing the network-fault state for the network error code and a
                        // general error otherwise.
                        if (mBaseQuickAdapter.getData().size() == 0) {
                            mCustomStatusView.refreshDataStatus(code == BaseResponseCode.CODE_NET_ERROR
                                    ? CmsNetWorkStatusCustomView.DataState.NETFAULT
                                    : CmsNetWorkStatusCustomView.DataState.ERROR);
                            mLayoutContainer.showExtendCustomView(mCustomStatusView);
                        }
                    }
                }, null);
    }
    private void finishLoadMore() {
        // Posted to the main looper, so the scroll measurements run after the current callback
        // returns. Nothing is posted once the activity has been destroyed.
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // True when the list starts at offset 0 and its visible extent equals its full
                // range, meaning the rows fit without scrolling; with BaseQuickAdapter this flag
                // as loadMoreEnd's argument hides the end-of-list footer.
                boolean isAll = mRecyclerView.computeVerticalScrollOffset() == 0 && mRecyclerView.computeVerticalScrollExtent()
                        == mRecyclerView.computeVerticalScrollRange();
                mBaseQuickAdapter.loadMoreEnd(isAll);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending posts are dropped first, then the null field makes finishLoadMore skip posting.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }


    /**
     * One listener serves every row; it reads the bean from the tag set in convert.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CmsRedpacketsBean item = (CmsRedpacketsBean) v.getTag(R.id.item_view);
            // Navigation needs both the user id and the store id; a row missing either does
            // nothing on tap.
            if (item != null && !StringUtil.isEmpty(item.userid) && !StringUtil.isEmpty(item.storeid)) {
                ActivityJumpManager.toNewStoreInfoActivity(CmsRedPacketRecommendActivity.this, item.userid, item.storeid);
            }
        }
    };
}
