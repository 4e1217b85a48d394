/*
 * Shows a single page of hot-selling recommended goods for a location. The location comes from
 * intent extras that a static launcher packs, over field defaults read from the app's latest
 * location. The list sits inside a container that shows loading, content, empty and error states.
 * Tapping that container's empty or error view triggers loadDataInfo again. The adapter is bound
 * to the same list instance that responses append to.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.HotSaleRecommendResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 热销推荐列表页
 */
public class HotSaleRecommendActivity extends MBaseActivity implements IMBaseLayout.OnMBaseLayoutClick{

    private MBaseLayoutContainer mMBaseLayoutContainer;
    private ListView mListView;
    private HotSaleRecommendAdapter adapter;
    /**
     * The adapter holds this same list instance, so appending here plus notifyDataSetChanged is
     * enough to refresh the rows.
     */
    private List<HotSaleRecommendResponse.HotSaleRecommendBody> list;
    /**
     * Stays at 1 because nothing here advances it, so each load asks for the same first page of
     * 20.
     */
    private int page = 1;
    private int pageSize = 20;


    /**
     * 跳转热销推荐列表页
     */
    public static void goToHotSaleRecommendActivity(Context context,String provid,String cityid,String areaid,String latitude,String longitude) {
        // A null context launches nothing.
        if (context != null) {
            Intent intent = new Intent(context, HotSaleRecommendActivity.class);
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
        setContentView(R.layout.hotsale_recommend_activity_layout);

        // Field initializers have already run with the latest-location defaults, and these reads
        // replace them unconditionally.
        provid = getIntent().getStringExtra("provid");
        cityid = getIntent().getStringExtra("cityid");
        areaid = getIntent().getStringExtra("areaid");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");

        // initView must come first, because initData wraps mListView in the state container.
        initView();
        initData();
        mMBaseLayoutContainer.showLoadingViewProgress();
        loadDataInfo();
    }

    private void initView(){
        setTitle("热销推荐");
        mListView = (ListView) findViewById(R.id.mListView);
    }

    private void initData() {
        mMBaseLayoutContainer = new MBaseLayoutContainer(mListView);
        // Lets a tap anywhere on the empty or error view reach mbaseLayoutClick.
        mMBaseLayoutContainer.setFullOnClick(true);
        mMBaseLayoutContainer.setOnMBaseLayoutClick(this);

        list = new ArrayList<>();
        adapter = new HotSaleRecommendAdapter(HotSaleRecommendActivity.this,R.layout.hotsale_recommend_activity_item, list);
        mListView.setAdapter(adapter);
    }

    /**
     * Defaults taken from the application's latest known location when the activity object is
     * constructed.
     */
    private String provid = ConsumerApplication.getLatelyLocationInfoBean().mProvinceId;
    private String cityid = ConsumerApplication.getLatelyLocationInfoBean().mCityId;
    private String areaid = ConsumerApplication.getLatelyLocationInfoBean().mAreaId;
    private String latitude = String.valueOf(ConsumerApplication.getLatelyLocationInfoBean().mLatitude);
    private String longitude = String.valueOf(ConsumerApplication.getLatelyLocationInfoBean().mLongitude);

    /**
     * 加载数据
     */
    private void loadDataInfo() {
        ApiManager.recommendlistmore(provid, cityid, areaid, latitude, longitude, page, pageSize
                , new BaseMetaCallBack<HotSaleRecommendResponse>() {
            @Override
            public void onSuccess(HotSaleRecommendResponse hotSaleRecommendResponse, int code) {
                if (isFinishing()) return;
                // A null response, null body or empty body shows the empty view instead of the
                // list.
                if (hotSaleRecommendResponse != null
                        && hotSaleRecommendResponse.getBody() != null
                        && hotSaleRecommendResponse.getBody().size() > 0) {
                    mMBaseLayoutContainer.showContentView();
                    // Appends rather than replaces, so every successful load adds its items to the
                    // rows already shown.
                    list.addAll(hotSaleRecommendResponse.getBody());
                    adapter.notifyDataSetChanged();
                } else {
                    mMBaseLayoutContainer.showEmptyView();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg, int code) {
                if (isFinishing()) return;
                // Shows the server or network message inside the empty view, where a tap can
                // retry.
                mMBaseLayoutContainer.showEmptyView(strMsg);
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
            }
        });
    }

    @Override
    public void mbaseLayoutClick(View mBaseLayoutViewParent, View clickView, IMBaseLayout mBaseLayoutView) {
        // Shows the progress state again before reloading the same page.
        mMBaseLayoutContainer.showLoadingViewProgress();
        loadDataInfo();
    }
}
