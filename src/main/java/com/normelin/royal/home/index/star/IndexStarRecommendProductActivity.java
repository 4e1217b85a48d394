/*
 * Shows a paged grid of recommended goods for one promotion, loaded from IndexStarApi with
 * pull-to-refresh at both ends. onCreate reads the promotion id from the launch intent, wires both
 * refresh listeners and calls initView, which builds the adapter and issues the first request.
 * requestData pre-increments the shared page counter curNum. The success and error paths step it
 * back when a page brings nothing, so the next pull-up asks for the same page again. A pull-down
 * clears the list and resets curNum to zero before requesting page one.
 */
package com.normelin.royal.home.index.star;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.home.index.star.adapter.IndexStarGoodsAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.bean.index.StarRecommendGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class IndexStarRecommendProductActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    GridView gvGoods;

    PullToRefreshView pullToRefresh;

    RelativeLayout mLayoutNoData;
    TextView mHintTextView;
    TextView mTipsTextView;

    RelativeLayout mLayoutNetError;
    TextView mReloadTextView;

    private IndexStarGoodsAdapter adapter;
    private List<StarRecommendGoodsBean.Body> dataList;

    /**
     * Number of the last page asked for; zero means nothing has been requested yet, so the first
     * request sends page 1.
     */
    private int curNum = 0;

    private String promId = "";
    public static final String PROMID = "promid";

    private void showLoading() {
        showLoadingDialog(true);
    }

    /**
     * pages picks which refresh indicator to stop: page 1 comes from a pull-down or the first
     * load, and any later page comes from a pull-up.
     */
    private void hideLoading(int pages) {
        showLoadingDialog(false);
        if (pages == 1) {
            pullToRefresh.onHeaderRefreshComplete();
        } else {
            pullToRefresh.onFooterRefreshComplete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_star_recommend_product);

        pullToRefresh = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        gvGoods = (GridView) findViewById(R.id.gv_goods);
        mLayoutNetError = (RelativeLayout) findViewById(R.id.layout_net_error);
        mLayoutNoData = (RelativeLayout) findViewById(R.id.layout_no_data);
        mHintTextView = (TextView) findViewById(R.id.tv_normal);
        mTipsTextView = (TextView) findViewById(R.id.tv_hint);
        mReloadTextView = (TextView) findViewById(R.id.tv_reload);


        if (getIntent() != null){
            // getStringExtra returns null when the extra is absent, so promId can end up null
            // rather than keeping its empty default.
            promId = getIntent().getStringExtra(PROMID);
        }

        pullToRefresh.setOnFooterRefreshListener(this);
        pullToRefresh.setOnHeaderRefreshListener(this);

        initView();
    }

    private void initView() {
        setTitle("精品推荐");
        dataList = new ArrayList<>();
        adapter = new IndexStarGoodsAdapter(this, dataList);
        adapter.setItemOnclickInterface(new IndexStarGoodsAdapter.ItemOnclickInterface() {
            @Override
            public void onClick(String goodId) {
                Intent utils = new Intent(IndexStarRecommendProductActivity.this, GoodsDetailsActivity.class);
                utils.putExtra("GoodsId", goodId);
                startActivity(utils);
            }
        });
        gvGoods.setAdapter(adapter);

        requestData();
    }

    public void requestData() {
        if (AppTools.checkNetworkEnable(this)) {
            showLoading();
            // The token is sent only when the user is logged in and the token is non-empty, and
            // the login id only when it is non-empty; otherwise empty strings are sent.
            // Coordinates come from the most recent location, and the page is curNum after
            // incrementing, so 0 becomes 1 on the first load.
            IndexStarApi.getHomePromotionExtList(AppTools.isLogin() && !TextUtils.isEmpty(RoyalApplication.getInstance().getLoginToken()) ? RoyalApplication.getInstance().getLoginToken() : "", !AppTools.isEmpty(AppTools.getLoginId()) ? AppTools.getLoginId() : "", promId, ConsumerApplication.getLatelyLocationInfoBean().mLongitude+"", ConsumerApplication.getLatelyLocationInfoBean().mLatitude+"",(++curNum)+""
                    , new BaseMetaCallBack<StarRecommendGoodsBean>() {
                        @Override
                        public void onSuccess(StarRecommendGoodsBean data, int statusCode) {
                            hideLoading(curNum);
                            showData(data.getBody());
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, int typeCode) {
                            hideLoading(curNum);
                            // Undo the increment so a retry asks for the same page; error code 201
                            // is treated as the end of the data and only shows a toast.
                            curNum--;
                            if (errorCode == 201) {
                                AppTools.showToast(IndexStarRecommendProductActivity.this, "没有更多数据");
                            } else {
                                showFailedData();
                                AppTools.showToast(IndexStarRecommendProductActivity.this, "网络访问异常");
                            }
                        }
                    });
        } else {
            // No request was made, so curNum was not incremented; passing curNum + 1 names the
            // page that would have been asked for, so with curNum at 0 the header indicator is the
            // one closed.
            hideLoading(curNum + 1);
            showFailedData();
            AppTools.showToast(this, "网络不可用，请检查网络！");
        }
    }

    private void showEmptyLayout() {
        mLayoutNoData.setVisibility(View.VISIBLE);
        mTipsTextView.setText("暂无精品推荐数据");
        mHintTextView.setText("");
        pullToRefresh.setVisibility(View.GONE);
        mLayoutNetError.setVisibility(View.GONE);
    }

    private void showNomalLayout() {
        mLayoutNoData.setVisibility(View.GONE);
        pullToRefresh.setVisibility(View.VISIBLE);
        mLayoutNetError.setVisibility(View.GONE);
    }

    private void showFailedData() {

        // Once any goods are listed, the grid stays visible on failure and only the toast reports
        // the error; the error layout with its reload button appears only while the list is empty.
        if (dataList != null && dataList.size() > 0) {
        } else {
            mLayoutNoData.setVisibility(View.GONE);
            pullToRefresh.setVisibility(View.GONE);
            mLayoutNetError.setVisibility(View.VISIBLE);
            mReloadTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData();
                }
            });
        }
    }

    private void showData(List<StarRecommendGoodsBean.Body> data) {
        if (data != null) {
            if (data.size() > 0) {
                adapter.addData(data);
                showNomalLayout();
            } else {
                // An empty page ends the list. On page 1 the empty layout replaces the grid, and
                // in both cases curNum is stepped back so the page does not count as loaded.
                if (curNum == 1) {
                    showEmptyLayout();
                }
                curNum--;
            }
        } else {
            if (curNum == 1) {
                showEmptyLayout();
            }
            curNum--;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing the list and setting curNum to 0 makes requestData fetch page 1 again, and
        // hideLoading then closes the header indicator.
        if (dataList != null)
            dataList.clear();
        curNum = 0;
        requestData();
    }
}
