/*
 * Shows a paged list of recommended stores for one location, with a header row and a top bar that
 * fades from transparent to white as the list scrolls. The static launcher puts the location
 * strings into the intent, and onMBaseCreate reads them back, builds the views, shows a loading
 * state and requests page 1. loadMore raises page and requests again. The callback fills the list
 * that is shared with the adapter, or moves page back by one on failure so the same page is asked
 * for next time. The layout container switches between loading, content, empty and error views,
 * and tapping it requests the current page again.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.view.refresh.MBaseLoadMoreListView;
import com.elsabex.view.refresh.MBaseLoadMoreViewImpl;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.QualityRecommendResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 品质推荐
 */
public class QualityRecommendActivity extends MBaseActivity implements IMBaseLayout.OnMBaseLayoutClick, MBaseLoadMoreViewImpl.LoadMoreListener {
    /**
     * 顶部栏
     */
    private View rlViewTop;
    /**
     * 返回按钮
     */
    private ImageView ivBack;
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 底部分割线
     */
    private View vLine;

    /**
     * Header inflated in initView and added above the store rows, so it is the first child the
     * list lays out and the first row that getScroll measures.
     */
    private View headView;
    private MBaseLoadMoreListView mListView;

    /**
     * The list handed to the adapter in initData; loadDataInfo clears or extends it and then calls
     * notifyDataSetChanged.
     */
    private List<QualityRecommendResponse.QualityRecommendBody> list;

    private QualityRecommendAdapter adapter;

    private MBaseLayoutContainer mMBaseLayoutContainer;

    // 省ID
    private String provid = ConsumerApplication.getLatelyLocationInfoBean().mProvinceId;
    // 城市ID
    private String cityid = ConsumerApplication.getLatelyLocationInfoBean().mCityId;
    //  区域ID
    private String areaid = ConsumerApplication.getLatelyLocationInfoBean().mAreaId;
    // 纬度
    private String latitude = String.valueOf(ConsumerApplication.getLatelyLocationInfoBean().mLatitude);
    // 经度
    private String longitude = String.valueOf(ConsumerApplication.getLatelyLocationInfoBean().mLongitude);


    /**
     * One-based page number for the next request. Page 1 replaces the list and any higher page
     * appends to it; failed requests move it back by one.
     */
    private int page = 1;

    /**
     * Rows asked for in each request; the response handling never compares the result size with
     * it.
     */
    private int pageSize = 20;
    /**
     * 标题栏颜色切换的滑动比例阈值
     */
    private float DIVIDER_VALUE = 0.7f;

    /**
     * Does nothing for a null context. The extra keys must match the ones read in onMBaseCreate.
     */
    public static void goToQualityRecommendActivity(Context context, String provid, String cityid,String areaid, String latitude, String longitude) {
        if (null != context) {
            Intent intent = new Intent(context, QualityRecommendActivity.class);
            intent.putExtra("provid", provid);
            intent.putExtra("cityid", cityid);
            intent.putExtra("areaid", areaid);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.quality_recommend_activity_layout);
        // These replace the defaults taken from the latest location in the field initializers; an
        // extra missing from the intent leaves null here, not the default.
        provid = getIntent().getStringExtra("provid");
        cityid = getIntent().getStringExtra("cityid");
        areaid = getIntent().getStringExtra("areaid");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        // Order matters: initData wraps mListView, so initView must have found it first, and the
        // container must exist before the loading view is shown below.
        initView();
        initData();
        mMBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
        loadDataInfo();

    }

    private void initView() {
        rlViewTop = findViewById(R.id.rl_view_top);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        vLine = findViewById(R.id.v_line);
        mListView = (MBaseLoadMoreListView) findViewById(R.id.mListView);
        // Inflated without a parent because addHeaderView attaches it to the list.
        headView = LayoutInflater.from(this).inflate(R.layout.quality_recommend_activity_head_layout, null);
        mListView.addHeaderView(headView);
        mListView.setLoadMoreListener(this);
        // Starts with the white title and white arrow that suit the fully transparent bar.
        changeColor(0);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Scroll distance is clamped to 200 px and turned into a fraction. For example, Y
                // = 100 gives percent 0.5, a bar alpha of 127, a half-visible divider and a title
                // that stays white because 0.5 is not above 0.7. Y = 150 gives 0.75, which
                // switches the title to dark.
                int Y = getScroll();
                //Y是根据滚动距离确定的透明度的变量
                if (Y > 200) {
                    Y = 200;
                }

                float percent = 1.0F * Y / 200;
                if (percent > 1) {
                    percent = 1;
                }

                // Only the alpha changes; the color stays white, so at percent 0 the bar is fully
                // transparent.
                rlViewTop.setBackgroundColor(Color.argb((int) (255 * percent), 255, 255, 255));
                vLine.setAlpha(percent);
                changeColor(percent);
            }
        });
    }

    /**
     * Estimates the pixels scrolled by treating every row as tall as the first visible one. For
     * example, first visible position 2, row height 300 and top -50 give 50 + 600 = 650. With no
     * children laid out it returns 0.
     */
    public int getScroll() {
        View c = mListView.getChildAt(0); //this is the first visible row
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    private void changeColor(float percent) {
        // Above the 0.7 threshold the bar is mostly white, so the title and back arrow switch to
        // their dark versions; at or below it they stay white.
        tvTitle.setTextColor(getResources().getColor(percent > DIVIDER_VALUE ? R.color.color_333333 : R.color.white));
        ivBack.setImageResource(percent > DIVIDER_VALUE ? R.drawable.arrow_back : R.drawable.arrow_white);
    }

    private void initData() {
        // The container wraps the list view so the loading, empty and error views can take its
        // place.
        mMBaseLayoutContainer = new MBaseLayoutContainer(mListView);

        mMBaseLayoutContainer.setFullOnClick(true);
        // Taps on the state views come back to mbaseLayoutClick.
        mMBaseLayoutContainer.setOnMBaseLayoutClick(this);

        list = new ArrayList<>();
        adapter = new QualityRecommendAdapter(this, R.layout.quality_recommend_activity_item, list);

        mListView.setAdapter(adapter);
    }

    public void onBackClick(View v) {
        this.finish();
    }

    @Override
    public void loadMore() {
        // Marks a page load as running; onAfter clears the mark.
        mListView.setIsloadMore(true);
        // Raised before the request; both failure paths lower it again.
        page++;
        loadDataInfo();
    }

    private void loadDataInfo() {
        ApiManager.qualityeslistmore(provid, cityid, areaid, latitude, longitude, page, pageSize, new BaseMetaCallBack<QualityRecommendResponse>() {
            @Override
            public void onSuccess(QualityRecommendResponse response, int statusCode) {
                // Once the activity is closing, the response is dropped without touching the
                // views.
                if (isFinishing()) {
                    return;
                }

                if (null != response && null != response.getBody()) {
                    // A first-page response replaces the old rows, for example after a retry from
                    // the error view; later pages are appended.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(response.getBody());
                    adapter.notifyDataSetChanged();
                    // Counts all rows so far, not just this page, so an empty later page still
                    // shows the content.
                    if (adapter.getCount() > 0) {
                        mMBaseLayoutContainer.showContentView();
                        // An empty page after earlier ones shows the no-more footer. Any non-empty
                        // page, even one shorter than pageSize, shows the ready-to-load footer, so
                        // another loadMore can follow.
                        if (response.getBody().size() < 1) {
                            mListView.showFootViewWhenNoMore();
                        } else {
                            mListView.showFootViewWhenPrepareLoad();
                        }
                    } else {
                        // Reached only when the first page came back with an empty body and
                        // nothing is loaded.
                        mMBaseLayoutContainer.showEmptyView();
                    }
                } else {
                    // A null response or body is handled the same way as onError.
                    if (page == 1) {
                        mMBaseLayoutContainer.showInternetExceptionView();
                    } else {
                        // Moving back keeps the page number in step with the rows actually loaded,
                        // so the next loadMore asks for the failed page again.
                        page--;
                        mListView.showFootViewWhenException();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                if (isFinishing()) {
                    return;
                }

                // A first-page failure replaces the whole list with the error view. A later
                // failure keeps the rows and only changes the footer.
                if (page == 1) {
                    mMBaseLayoutContainer.showInternetExceptionView();
                } else {
                    page--;
                    mListView.showFootViewWhenException();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Clears both list flags once the request has finished. Unlike the callbacks
                // above, this runs without an isFinishing check.
                mListView.setIsloadMore(false);
                mListView.setIsRefresh(false);
            }
        });
    }

    @Override
    public void mbaseLayoutClick(View v, View v1, IMBaseLayout iMBaseLayout) {
        // Retries with the current page value, which is 1 after a first-page failure.
        mMBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
        loadDataInfo();
    }
}
