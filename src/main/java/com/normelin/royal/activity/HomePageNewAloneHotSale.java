/*
 * Shows one store's hot-selling goods in a pull-to-refresh grid, fetched page by page from the
 * same endpoint as the store-posts screen. onCreate runs initView to bind views and listeners.
 * initData then reads storeUserId, builds the adapter over goodsList and starts the first
 * HotSaleTask with the loading dialog shown. A header pull resets to page 1, clears the grid and
 * fetches again; a footer pull raises goodsPageNumber and sets wheatherIsFootRefersh. Each task
 * reads the live page number in the background, and its onPostExecute uses the flag to choose
 * which progress indicator to close before it appends results.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePageGoodsAdapter;
import com.normelin.royal.service.HomePageService;
import com.normelin.royal.service.impl.HomePageServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.hotsale.HomePageGoodsBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomePageNewAloneHotSale extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private List<HomePageGoodsBean> goodsList;//商品集合
    private HomePageGoodsAdapter homePageGoodsAdapter;
    private GridView gv_goods;
    private HomePageService homePageService;
    private PullToRefreshView mPullToRefreshView;
    private LinearLayout layout_warning;

    private LoadingDialog loading;
    /**
     * Shared with every task and read live rather than captured. An empty response for a later
     * page moves it back by one.
     */
    private int goodsPageNumber = 1;
    private String storeUserId = "";
    /**
     * True while a footer-started task is outstanding. It tells onPostExecute to close the footer
     * spinner instead of the dialog, and is reset there.
     */
    private boolean wheatherIsFootRefersh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page_new_alone_hotsale);
        initView();
        initData();
    }


    private void initView() {
        setTitle("店铺热销");
        gv_goods = (GridView) findViewById(R.id.gv_StoreHotSale);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.home_page_new_hotsale_refersh);
        layout_warning = (LinearLayout) findViewById(R.id.layout_warning);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    private void initData() {
        homePageService = new HomePageServiceImpl();
        // Read before the first task starts, because doInBackground sends it as s_userid.
        storeUserId =getIntent().getStringExtra("storeUserId");
        loading = new LoadingDialog(this, "加载中...");

        gv_goods.setVisibility(View.VISIBLE);
        layout_warning.setVisibility(View.GONE);
        gv_goods.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        goodsList = new ArrayList<HomePageGoodsBean>();
        // The adapter gets the same list and the loading dialog, so rows change only through
        // goodsList plus notifyDataSetChanged.
        homePageGoodsAdapter = new HomePageGoodsAdapter(this, goodsList,loading);
        gv_goods.setAdapter(homePageGoodsAdapter);
        // The first fetch runs without a network check and with the footer flag false, so its
        // onPostExecute dismisses the dialog shown below.
        new HotSaleTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        if (loading != null) {
            loading.show();
        }
        gv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes goodsList, the list behind the adapter, and the goods
                // id goes to the detail screen as GoodsId.
                HomePageGoodsBean homePageGoodsBean = goodsList.get(i);
                Intent intent = new Intent(HomePageNewAloneHotSale.this, GoodsDetailsActivity.class);
                intent.putExtra("GoodsId", homePageGoodsBean.getGid());
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        goodsPageNumber = 1;
        // The grid is cleared before the new task starts so that page 1 replaces the old rows
        // instead of following them.
        goodsList.clear();
        homePageGoodsAdapter.notifyDataSetChanged();
        if (AppTools.checkNetworkEnable(this)) {
            new HotSaleTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            // The dialog is shown again for the header fetch, and its task dismisses it in
            // onPostExecute when the footer flag is not set.
            loading.show();
        } else {
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }
        // The header spinner closes after a fixed 1000 ms. The footer spinner closes in
        // onPostExecute, or at once when there is no network.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (AppTools.checkNetworkEnable(this)) {
            ++goodsPageNumber;
            new HotSaleTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            // Setting the flag after starting the task is still in time. onPostExecute is posted
            // to the main thread, and that thread is busy running this method.
            wheatherIsFootRefersh = true;
        } else {
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
            // With no network no task runs, so the footer spinner has to be closed here or it
            // would stay open.
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    private class HotSaleTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            // 参数集合
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            ArrayList<String> notEncrypt = new ArrayList<String>();
            params.put("open", "yes");
            params.put("longitude", ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
            params.put("latitude", ConsumerApplication.getLatelyLocationInfoBean().mLatitude);
            params.put("s_userid", storeUserId);
            if (!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId)) {
                params.put("provid", ConsumerApplication.getLatelyLocationInfoBean().mProvinceId);
            }
            if (!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mCityId)) {
                params.put("cityid", ConsumerApplication.getLatelyLocationInfoBean().mCityId);
            }
            if (!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mAreaId)) {
                params.put("areaid", ConsumerApplication.getLatelyLocationInfoBean().mAreaId);
            }
            //店铺热销
            params.put("goodstab", 4);
            // goodsPageNumber is read when this runs, so it reflects any footer pull made after
            // the task was created.
            params.put("page", goodsPageNumber);
            String str = SendPost.sendPostRequest(params, notEncrypt, "newHomenav.php", "app_open_default", false);
            str = AppTools.removeUtf8_BOM(str);
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A footer fetch closes the footer spinner and leaves the dialog alone; any other
                // fetch dismisses the dialog if it is showing.
                if (wheatherIsFootRefersh) {
                    mPullToRefreshView.onFooterRefreshComplete();
                    wheatherIsFootRefersh = false;
                } else {
                    if (loading != null && loading.isShowing())
                        loading.dismiss();
                }
                if (!AppTools.isEmptyString(result)) {
                    // The response is parsed only when it is non-empty. A null list skips both
                    // branches below, but the adapter is still refreshed.
                    List<HomePageGoodsBean> list = homePageService.loadHomePageHotSale(result);

                    if (list != null && list.size() > 0) {//请求成功
                        goodsList.addAll(list);
                        gv_goods.setVisibility(View.VISIBLE);
                        layout_warning.setVisibility(View.GONE);
                    } else if (list != null && list.size() == 0) {//暂无
                        // An empty page 2 or later keeps the rows and shows a "no more" toast. An
                        // empty page 1 hides the grid and shows the warning layout.
                        if (goodsPageNumber > 1) {
                            AppTools.showToast(getApplicationContext(), "没有更多数据了！");
                        } else {
                            gv_goods.setVisibility(View.GONE);
                            layout_warning.setVisibility(View.VISIBLE);
                        }

                    }
                    homePageGoodsAdapter.notifyDataSetChanged();
                } else if (goodsPageNumber > 1) {
                    --goodsPageNumber;
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("连接服务器失败!");
            }
        }
    }

}
