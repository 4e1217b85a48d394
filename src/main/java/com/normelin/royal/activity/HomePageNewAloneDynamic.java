/*
 * Shows one store's posts in a pull-to-refresh list, loaded from the server one page at a time.
 * onCreate reads the store's ids from the intent. initView then binds the views and measures the
 * screen, and initData builds the adapter over dynamicList and starts the first fetch. A header
 * pull resets to page 1, clears the list and advances refreshGeneration, while a footer pull
 * advances the page. Each DynamicTask builds a POST on a background thread; back on the main
 * thread it appends the parsed page to the shared dynamicList, or shows the empty-state layout or
 * a toast.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomeStoreDynamicAdapter;
import com.normelin.royal.bean.StoreDynamicBean;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomePageNewAloneDynamic extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private List<StoreDynamicBean> dynamicList;//动态集合
    private HomeStoreDynamicAdapter dynamicAdapter;
    /**
     * Width of the default display in pixels. initView fills it and initData hands it to the
     * adapter, so initView must run first.
     */
    private int screeWidth = 0;
    private ListView lv_store_dynamic;
    /**
     * Both ids come from intent extras. storeUserId is sent with every request as s_userid, while
     * storeid is only passed on to the detail screen.
     */
    private String storeUserId = "";
    private String storeid = "";
    private HomePageService homePageService;
    private PullToRefreshView mPullToRefreshView;
    private LinearLayout layout_warning;

    /**
     * initView creates a dialog with no message, but initData replaces it with the "加载中..." one
     * before any task runs, so the tasks dismiss that second instance.
     */
    private LoadingDialog loading;
    /**
     * Page to request next. It starts at 1, is reset to 1 on a pull-down and is raised by one on
     * each footer pull made while a network is available.
     */
    private int goodsPageNumber = 1;
    // Advanced on each pull-down, so tasks started before it can drop their results.
    private int refreshGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page_new_alone_dynamic);
        storeUserId = getIntent().getStringExtra("storeUserId");
        storeid = getIntent().getStringExtra("storeid");
        initView();
        initData();
    }

    private void initView() {
        setTitle("店铺动态");
        lv_store_dynamic = (ListView) findViewById(R.id.lv_store_dynamic);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screeWidth = dm.widthPixels;

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.home_page_new_dynamic_refersh);
        layout_warning = (LinearLayout) findViewById(R.id.layout_warning);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        loading = new LoadingDialog(this, null);
    }

    private void initData() {
        homePageService = new HomePageServiceImpl();
        loading = new LoadingDialog(this, "加载中...");

        lv_store_dynamic.setVisibility(View.VISIBLE);
        layout_warning.setVisibility(View.GONE);
        lv_store_dynamic.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // The adapter holds this same list, so rows change through addAll and clear on it followed
        // by notifyDataSetChanged.
        dynamicList = new ArrayList<StoreDynamicBean>();
        dynamicAdapter = new HomeStoreDynamicAdapter(this, dynamicList,screeWidth);
        lv_store_dynamic.setAdapter(dynamicAdapter);
        lv_store_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(HomePageNewAloneDynamic.this,ShopDynamicDetailActivity.class);
                // The click position indexes dynamicList directly, which is the same list the
                // adapter was built on.
                intent.putExtra("sdynamicid",dynamicList.get(i).getSdynamicid());
                intent.putExtra("storeid",storeid);
                startActivity(intent);
            }
        });

        // The first fetch starts without a network check, and the dialog is shown right after it;
        // onPostExecute dismisses the dialog.
        new DynamicTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        if (loading != null) {
            loading.show();
        }
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        goodsPageNumber = 1;
        ++refreshGeneration;
        // Rows are cleared before the new task starts so that page 1 is not appended after the old
        // rows. The generation bump above keeps earlier tasks from adding their rows back.
        dynamicList.clear();
        dynamicAdapter.notifyDataSetChanged();
        if (AppTools.checkNetworkEnable(this)) {
            new DynamicTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        } else {
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }
        // The header spinner closes after a fixed 1000 ms, whether or not a request was started or
        // has finished.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The task captures goodsPageNumber when it is created, so the page must be advanced
        // before the task is created.
        if (AppTools.checkNetworkEnable(this)) {
            // The page is only advanced when a task is started, so a pull with no network leaves
            // it unchanged.
            ++goodsPageNumber;
            new DynamicTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        } else {
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Fetches one page of store dynamics. doInBackground runs off the main thread and reads
     * storeUserId at run time; the page number is captured when the task is created.
     */
    private class DynamicTask extends AsyncTask<String, Void, String> {
        private final int page = goodsPageNumber;
        private final int generation = refreshGeneration;

        @Override
        protected String doInBackground(String... strings) {
            // 参数集合
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            ArrayList<String> notEncrypt = new ArrayList<String>();
            params.put("open", "yes");
            // Location values are read from the application's latest location bean on the
            // background thread, at the moment the request is built.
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
            //店铺动态
            params.put("goodstab", 3);
            // This is the page captured when the task was constructed, not the live
            // goodsPageNumber.
            params.put("page", page);
            // The request goes to newHomenav.php with goodstab 3; the hot-sale screen calls the
            // same endpoint with 4.
            String str = SendPost.sendPostRequest(params, notEncrypt, "newHomenav.php", "app_open_default",false);
            str = AppTools.removeUtf8_BOM(str);
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The dialog is dismissed before the generation check, so a stale task still
                // closes it.
                if (loading != null && loading.isShowing())
                    loading.dismiss();
                // Worked case: a task created with generation 0 is still running when the user
                // pulls down, which raises refreshGeneration to 1. That task's result fails this
                // check and is dropped, and the cleared list is left for the new page-1 task.
                if (generation != refreshGeneration) {
                    return;
                }
                // Parsing runs before the empty-string check. Any exception from parsing or from
                // the view updates is caught below and shown as the same failure toast.
                List<StoreDynamicBean> list = homePageService.loadHomeStoreDynamicState(result);
                if (!AppTools.isEmptyString(result)) {
                    if (list != null && list.size() > 0) {//请求成功
                        dynamicList.addAll(list);
                        lv_store_dynamic.setVisibility(View.VISIBLE);
                        layout_warning.setVisibility(View.GONE);
                    } else if (list != null && list.size() == 0) {//暂无
                        // This uses the captured page. An empty page 3 keeps the rows and shows a
                        // "no more" toast, while an empty page 1 hides the list and shows the
                        // warning layout.
                        if (page > 1) {
                            AppTools.showToast(getApplicationContext(), "没有更多数据了！");
                        } else {
                            lv_store_dynamic.setVisibility(View.GONE);
                            layout_warning.setVisibility(View.VISIBLE);
                        }

                    }
                    // When the parsed list is null the data is left unchanged, but the adapter is
                    // still refreshed.
                    dynamicAdapter.notifyDataSetChanged();
                } else {
                    AppTools.showToast(getApplicationContext(), "连接服务器失败!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("连接服务器失败!");
                AppTools.showToast(getApplicationContext(), "连接服务器失败!");
            }
        }
    }


}
