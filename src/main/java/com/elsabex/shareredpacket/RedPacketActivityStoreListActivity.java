/*
 * Shows a paged list of stores running red-packet activities near the user's most recent location.
 * More pages load through a footer pull-up, and pull-down refresh is off. Creation sets up the
 * views and sends the page-one request. The callback then fills the adapter, shows an empty view,
 * or, when the first page fails, shows an error view whose click reloads page one. mCurrentPage is
 * shared by the footer handler, the retry click and the callback. A scroll listener turns the
 * scroll offset into a 0–1 progress that fades the title bar through changeTitleStatus.
 */
package com.elsabex.shareredpacket;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.ColorTransferImageView;
import com.normelin.ui.widgets.takeaways.CircleBackView;
import com.elsabex.MBaseActivity;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.shareredpacket.RedPacketActivityStoreListResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.StringUtil;

/**
 * 活动入口页面
 */
public class RedPacketActivityStoreListActivity extends MBaseActivity implements PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    private RecyclerView mRecyclerView;
    private RedPacketActivityStoreListAdapter mStoreListAdapter;
    /**
     * Page number sent with the next request, starting at 1. onFooterRefresh raises it before
     * loading and onError lowers it again for a failed later page, so it always names the last
     * page requested.
     */
    private int mCurrentPage = 1;

    // Window Title
    private View mTitleBg;
    private TextView mTvSearch;
    private View mSearchLayout;
    private ColorTransferImageView colorTransferImageViewSearch;
    private CircleBackView mCircleBackView;
    private View mGotoActivityCreate;
    private PullToRefreshView mPullToRefreshView;

    /**
     * Wraps the pull-to-refresh view so the screen can switch between loading, empty,
     * network-error and content states.
     */
    private MBaseLayoutContainer mLayoutContainer;
    /**
     * Sent to the server as the page size and compared with each response: a full page of 20 means
     * another page may follow.
     */
    private int PAGE_SIZE = 20;

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_action_store_list);
        initView();

        // Sent before any paging change, so the first load asks for page 1.
        requestData();
    }

    private void initView() {
        mCircleBackView = findViewById(R.id.circleBackView);
        mCircleBackView.setOnClickListener(this);
        mTvSearch = findViewById(R.id.tv_search_activity_store);
        mSearchLayout = findViewById(R.id.ll_search_layout);
        colorTransferImageViewSearch = (ColorTransferImageView) findViewById(R.id.colorTransferImageViewSearch);
        mTitleBg = findViewById(R.id.title_bg);
        // Fixes the title background at 48dp, the same height the scroll listener subtracts from
        // the banner height.
        mTitleBg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(this, 48)));

        mGotoActivityCreate = findViewById(R.id.view_goto_red_packet_activity_create);
        mGotoActivityCreate.setOnClickListener(this);
        UserStoreBean userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
        String businessIf = userStoreBean.getBusinessif();
        String auditStatus = userStoreBean.getAudit_status();
        // 营业标识与审核状态均为"2"的店铺才显示创建活动入口
        boolean isShowActivityCreateEntry = StringUtil.equals(businessIf, "2") && StringUtil.equals(auditStatus, "2");
        mGotoActivityCreate.setVisibility(isShowActivityCreateEntry ? View.VISIBLE : View.GONE);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_red_packet_activity_store);
        // Only the footer load-more gesture is used.
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mRecyclerView = findViewById(R.id.recyclerView_red_packet_activity_store);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // TYPE_STORE_LIST makes the adapter put a banner image at position 0, ahead of the stores.
        mStoreListAdapter = new RedPacketActivityStoreListAdapter(this, RedPacketActivityStoreListAdapter.TYPE_STORE_LIST);
        mRecyclerView.setAdapter(mStoreListAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first attached child stands in for the banner; its height sets how far the
                // user must scroll for the title to become fully opaque.
                View view = recyclerView.getChildAt(0);
                if (view != null) {
                    int bannerHeight = view.getHeight();
                    // Progress is offset / (banner height − 48dp). For example, with a 300px
                    // banner and a 144px title at 3x density, an offset of 78 gives 78 / 156 =
                    // 0.5.
                    float process = StrictMath.abs(recyclerView.computeVerticalScrollOffset() * 1f / (bannerHeight - DensityUtil.dp2px(recyclerView.getContext(), 48)));
                    // Clamped so that scrolling past the banner keeps the title fully opaque
                    // instead of passing 1.
                    process = process > 1 ? 1 : process;
                    changeTitleStatus(process);
                }
            }
        });


        mLayoutContainer = new MBaseLayoutContainer(mPullToRefreshView);
        mLayoutContainer.setFullOnClick(false);
        mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View rootView, IMBaseLayout baseLayout) {
                // A retry from the error or empty view always restarts at page one.
                mCurrentPage = 1;
                mLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        mLayoutContainer.showLoadingViewProgress();

        // The title starts opaque while the loading view covers the screen. A successful first
        // page sets it back to transparent over the banner.
        changeTitleStatus(1);
    }

    private void requestData() {
        // 请求店铺列表
        ConsumerRedPacketApi.getRedPacketActivityStoreList(ConsumerApplication.getLatelyLocationInfoBean().mLatitude,
                ConsumerApplication.getLatelyLocationInfoBean().mLongitude,
                ConsumerApplication.getLatelyLocationInfoBean().mProvinceId,
                ConsumerApplication.getLatelyLocationInfoBean().mCityId,
                ConsumerApplication.getLatelyLocationInfoBean().mAreaId,
                "",
                mCurrentPage,
                PAGE_SIZE,
                new BaseMetaCallBack<RedPacketActivityStoreListResponse>() {
                    @Override
                    public void onSuccess(RedPacketActivityStoreListResponse response, int headers_status) {
                        // Stops the footer spinner whether the page turns out empty or not.
                        mPullToRefreshView.onFooterRefreshComplete();
                        // The empty view is used only for an empty first page. An empty later
                        // page, or a null body, takes the else branch, where refreshData ignores
                        // it.
                        if (mCurrentPage == 1 && response.body != null && response.body.size() == 0) {
                            mLayoutContainer.showEmptyView();
                        } else {
                            // Replaces the rows for page 1 and appends for later pages.
                            mStoreListAdapter.refreshData(response.body, mCurrentPage != 1);
                            mLayoutContainer.showContentView();
                            if (mCurrentPage == 1) {
                                // After a first page the list sits at the top with the banner
                                // showing, so the title goes back to transparent.
                                changeTitleStatus(0);
                            }
                        }
                        if (response.body != null) {
                            // Load-more stays enabled only after a full page; for example, 20 rows
                            // keep it on and 13 turn it off. A null body leaves it unchanged.
                            mPullToRefreshView.setEnablePullLoadMoreDataStatus(response.body.size() == PAGE_SIZE);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg, int headers_status) {
                        // Only a first-page failure swaps in the error view; rows from earlier
                        // pages stay visible otherwise.
                        if (mCurrentPage == 1) {
                            mLayoutContainer.showInternetExceptionView();
                        }
                        mPullToRefreshView.onFooterRefreshComplete();
                        showToast(msg);
                        // Rolls the page back so the next pull-up asks for the same page again.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                    }
                }, TAG);
    }


    /**
     * 更换标题栏状态
     *
     * @param f 标题栏渐变进度，取值0~1
     */
    private void changeTitleStatus(float f) {
        // 0 leaves the title background transparent and 1 makes it opaque.
        mTitleBg.setAlpha(f);
        // 字体颜色渐变
        mTvSearch.setTextColor(getResources().getColor(f > 0.5 ? R.color.color_999999 : R.color.white));
        // 搜索图标颜色渐变
        int color = (int) ((1.0f - f) * 255 + 102 * f);
        int rgb = Color.rgb(color, color, color);
        colorTransferImageViewSearch.setColor(rgb);
        // 搜索框背景颜色渐变，渐变方向与搜索字体颜色渐变一致
        mSearchLayout.setBackgroundResource(f > 0.5 ?
                R.drawable.shape_corner_rectangle_eee_bg : R.drawable.shape_corner_rectangle_transparent_bg);
        // 返回按钮
        mCircleBackView.setProcess(f);
    }

    /**
     * 搜索活动店鋪
     */
    public void onSearchActivityStore(View view) {
        // The search screen uses the same adapter in search mode.
        startActivity(new Intent(this, RedPacketActivityStoreSearchActivity.class));
    }

    /**
     * 上拉加载下一页
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances the page before requesting it; onError undoes this if the load fails.
        mCurrentPage++;
        requestData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This entry is visible only when the store passed the check in initView.
        if (id == R.id.view_goto_red_packet_activity_create) {
            Intent intent = new Intent(this, StuffIntoMoneyActivity.class);
            startActivity(intent);
        } else if (id == R.id.circleBackView) {
            finish();
        }
    }
}
