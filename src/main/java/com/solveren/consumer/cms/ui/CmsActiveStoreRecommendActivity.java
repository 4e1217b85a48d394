/*
 * Shows a paged list of recommended stores for one CMS module passed in the launching intent,
 * loading each page from the CMS store API into a quick adapter. The first request starts in
 * onMBaseCreate, the adapter's load-more callback pulls later pages, and the status view's retry
 * button calls the same request method. Paging state lives in fields: the next page number and two
 * values the server returns, each replaced by every successful response and sent back on the
 * following call. A status view covers the list while loading, empty or failed, and tapping a row
 * opens that store and logs an analytics event.
 */
package com.solveren.consumer.cms.ui;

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
import com.normelin.royal.ActivityJumpManager;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.BaseResponseCode;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.bean.cms.CmsStoreBean;
import com.solveren.bean.cms.CmsStoreResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.widget.CmsLoadMoreView;
import com.solveren.consumer.cms.widget.CmsNetWorkStatusCustomView;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.mbaselayout.MBaseLayoutContainer;
import com.solveren.utils.SizeUtils;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 功能说明：cms活动店铺推荐模式
 */
public class CmsActiveStoreRecommendActivity extends ConsumerActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mBaseQuickAdapter;
    private MBaseLayoutContainer mLayoutContainer;
    private CmsNetWorkStatusCustomView mCustomStatusView;

    /**
     * Module parameters from the intent; when null, requestModuleDataMore never sends a request,
     * so the screen stays on the loading view.
     */
    private CmsModuleBean requestBean;
    private Handler mHandler;

    //拾贝的相关参数
    private int mPcaLevel = -1;
    /**
     * Both start at -1, are overwritten from each successful response body and are passed back
     * unchanged on the next request.
     */
    private int mPickOver = -1;

    /**
     * Page to request next; -1 means the server reported no further pages, after which
     * requestModuleDataMore returns without calling the API.
     */
    private int nextPageNo;
    /**
     * True until the first non-empty page arrives; that page replaces the adapter data through
     * setNewData, and every later page is appended with addData.
     */
    private boolean isSetNewData = true;
    /**
     * Only read here, so load-more ends just when nextPageNo comes back as -1 or the response body
     * is missing.
     */
    private boolean isLoadMoreEnable = true;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.cms_activity_recommed_active);
        if (getIntent() != null) {
            requestBean = (CmsModuleBean) getIntent().getSerializableExtra("cms_bean_key");
        }
        // Bound to the main looper so finishLoadMore can defer loadMoreEnd to a later main-thread
        // turn.
        mHandler = new Handler(getMainLooper());
        initView();
        // Paging starts from page 1 with the server values reset, so the first response goes
        // through setNewData.
        nextPageNo = 1;
        mPickOver = -1;
        isSetNewData = true;
        //请求新数据
        requestModuleDataMore();
    }

    private void initView() {
        findViewById(R.id.iv_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CmsActiveStoreRecommendActivity.this.finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("活动店铺推荐");

        mRecyclerView = (RecyclerView) findViewById(R.id.list_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The adapter is assigned below, but offsets are only asked for during layout,
                // after setAdapter. With one header view, position 0 gets a 1dp bottom gap and
                // positions 1 onward get 2dp; without a header layout no gap is added.
                int pos = parent.getChildLayoutPosition(view);
                LinearLayout headerLayout = mBaseQuickAdapter.getHeaderLayout();
                if (headerLayout == null) {
                    return;
                }
                if (pos >= headerLayout.getChildCount()) {
                    outRect.bottom = SizeUtils.dp2px(2);
                } else {
                    outRect.bottom = SizeUtils.dp2px(1);
                }
            }
        });
        mBaseQuickAdapter = new BaseQuickAdapter<CmsStoreBean, BaseViewHolder>(R.layout.cms_active_store_item_layout, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder viewHolder, CmsStoreBean item) {
                RelativeLayout rlContent = viewHolder.getView(R.id.rl_content);
                ImageView ivCover = viewHolder.getView(R.id.iv_logo);
                Glide.with(CmsActiveStoreRecommendActivity.this).load(item.logo).into(ivCover);
                viewHolder.setText(R.id.tv_name, item.storename);
                viewHolder.setText(R.id.tv_desc, item.information);

                // Appends the unit character to the score, e.g. a grade of 4.5 shows as "4.5分".
                viewHolder.setText(R.id.tv_score, item.grade + "分");
                // tv_distance is cleared when the server sends no distance.
                if (!StringUtil.isEmpty(item.distance)) {
                    viewHolder.setText(R.id.tv_distance, getStoreDistance(item.distance));
                } else {
                    viewHolder.setText(R.id.tv_distance, "");
                }

                // The bound item is stored on the row under the rl_content id so the shared
                // mOnClickListener can read it back without knowing the adapter position.
                rlContent.setTag(R.id.rl_content, item);
                rlContent.setOnClickListener(mOnClickListener);
            }
        };

        mBaseQuickAdapter.setLoadMoreView(new CmsLoadMoreView());
        // Load-more is tied to this RecyclerView, so onLoadMoreRequested fires as the user scrolls
        // near the footer.
        mBaseQuickAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mBaseQuickAdapter);

        // The container wraps the list so it can switch between the list and the status view.
        mLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        mCustomStatusView = new CmsNetWorkStatusCustomView(this);
        mCustomStatusView.setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry shows loading again and repeats the request with the current paging
                // fields, which onError leaves untouched.
                mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
                mLayoutContainer.showExtendCustomView(mCustomStatusView);
                requestModuleDataMore();
            }
        });

        mLayoutContainer.addExtendCustomView(mCustomStatusView);

        // The list stays hidden behind the loading state until the first response decides between
        // content, empty and error.
        mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
        mLayoutContainer.showExtendCustomView(mCustomStatusView);
    }

    /**
     * Strings already ending in "m" or "米" (including "km") are returned as they are. Other values
     * are read as meters: "1530" is above 1000 and becomes 1.53 formatted to one decimal plus
     * "km", while "850" becomes 850 with two decimals plus "m". An unparseable value leaves i at 0
     * and yields 0 with two decimals plus "m".
     */
    private String getStoreDistance(String distance) {

        if (distance.endsWith("m") || distance.endsWith("米")) {
            //无需转换，直接返回
        } else {
            double i = 0;
            try {
                i = Double.parseDouble(distance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (i > 1000) {
                distance = StringUtil.moneyFormat(i / 1000, 1) + "km";
            } else {
                distance = StringUtil.moneyFormat(i, 2) + "m";
            }
        }

        return distance;
    }

    @Override
    public void onLoadMoreRequested() {
        requestModuleDataMore();
    }

    private void requestModuleDataMore() {
        // Without module data or once the last page was reached there is nothing to ask for, so
        // the call is skipped.
        if (requestBean == null || nextPageNo == -1) {
            //pageNo ==-1 说明上一次就提示结束了
            return;
        }

        CmsManageApi.getCmsStorePatternData(requestBean.requestUrl, requestBean.requestParam,
                String.valueOf(requestBean.cmsLatitude), String.valueOf(requestBean.cmsLongitude),
                requestBean.provId, requestBean.cityId,
                requestBean.areaId, requestBean.filterParams,
                mPcaLevel, mPickOver, nextPageNo, new BaseCallback<CmsStoreResponse>() {
                    @Override
                    public void onSuccess(CmsStoreResponse mData) {
                        // The response can arrive after the user left the screen; no views are
                        // touched then.
                        if (isFinishing()) {
                            return;
                        }
                        if (mData != null && mData.body != null) {
                            // An empty page leaves the list as it is, but the paging fields below
                            // are still updated from the body.
                            if (mData.body.records != null && mData.body.records.size() > 0) {
                                //有数据就显示
                                if (isSetNewData) {
                                    isSetNewData = false;
                                    mBaseQuickAdapter.setNewData(mData.body.records);
                                } else {
                                    mBaseQuickAdapter.addData(mData.body.records);
                                }
                            }
                            nextPageNo = mData.body.nextPageNo;
                            mPcaLevel = mData.body.pcaLevel;
                            mPickOver = mData.body.pickOver;
                            // loadMoreComplete keeps the footer ready for another page; when the
                            // server returns -1 the footer switches to its end state instead.
                            if (isLoadMoreEnable && nextPageNo != -1) {
                                mBaseQuickAdapter.loadMoreComplete();
                            } else {
                                finishLoadMore();
                            }
                        } else {
                            // A missing body is treated as the end of the data.
                            finishLoadMore();
                        }

                        // After each response an empty adapter shows the EMPTY status view,
                        // otherwise the list; the status view is left in EMPTY in both branches.
                        if (mBaseQuickAdapter.getData().size() == 0) {
                            mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
                            mLayoutContainer.showExtendCustomView(mCustomStatusView);
                        } else {
                            mLayoutContainer.showContentView();
                            mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
                        }
                    }

                    @Override
                    public void onError(int errorType, String message) {
                        if (isFinishing()) {
                            return;
                        }
                        // Load-more always ends on error. The error view only replaces the list
                        // when nothing was loaded, so pages already shown stay visible; a
                        // CODE_NET_ERROR picks the network-fault state and any other type the
                        // generic error.
                        finishLoadMore();
                        if (mBaseQuickAdapter.getData().size() == 0) {
                            mCustomStatusView.refreshDataStatus(errorType == BaseResponseCode.CODE_NET_ERROR ? CmsNetWorkStatusCustomView.DataState.NETFAULT
                                    : CmsNetWorkStatusCustomView.DataState.ERROR);
                            mLayoutContainer.showExtendCustomView(mCustomStatusView);
                        }
                    }
                }, null);
    }


    private void finishLoadMore() {
        if (mHandler == null) {
            return;
        }
        // Posted so the scroll measurements are read on a later main-thread turn, after the
        // adapter change made by the caller.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // True when the list is at the top and its visible extent equals the whole scroll
                // range, meaning the rows do not fill the RecyclerView.
                boolean isLoadMorming = mRecyclerView.computeVerticalScrollOffset() == 0 && mRecyclerView.computeVerticalScrollExtent() == mRecyclerView.computeVerticalScrollRange();
                mBaseQuickAdapter.loadMoreEnd(isLoadMorming);//recyclerView 没有填充满时，不显示Footer
            }
        });
    }

    /**
     * One listener shared by every row; it reads the store from the tag set in convert.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            CmsStoreBean storeBean = (CmsStoreBean) view.getTag(R.id.rl_content);
            // Both the store id and the user id must be non-empty; otherwise the tap does nothing.
            if (storeBean != null && !StringUtil.isEmpty(storeBean.storeid) && !StringUtil.isEmpty(storeBean.userid)) {
                ActivityJumpManager.toNewStoreInfoActivity(CmsActiveStoreRecommendActivity.this, storeBean.userid, storeBean.storeid);

                CmsDetailBean bean = new CmsDetailBean();
                bean.storeId = storeBean.storeid;
                bean.userId = storeBean.userid;
                bean.storeType = storeBean.storeType;
                // Besides the direct jump above, the ids and store type are also passed to
                // jumpForIntActionType with action type 1.
                CmsCommonUtils.jumpForIntActionType(CmsActiveStoreRecommendActivity.this, 1, bean);

                // Event "C0011" is logged with the store name as its label and this activity plus
                // the store's user id as parameters.
                Map<String, String> map = new HashMap<>();
                map.put("模块id", "CmsActiveStoreRecommendActivity");
                map.put("店铺用户id", storeBean.userid);
                TalkingDataManager.onEvent("C0011", storeBean.storename, map);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a finishLoadMore still queued. Later responses skip posting once the handler is
        // null.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
