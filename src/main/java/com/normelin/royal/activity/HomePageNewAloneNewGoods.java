/*
 * Shows a paged list of new goods for the store whose id arrives in the intent, loading each page
 * from the server in a background task. onCreate binds the views, then initData attaches an
 * adapter that wraps newGoodsList and starts the first NewGoodsTask behind a loading dialog. A
 * pull-down resets the page to 1 and clears the list before fetching. A pull-up raises
 * goodsPageNumber and sets wheatherIsFootRefersh. NewGoodsTask reads those fields when it runs,
 * and its onPostExecute on the UI thread appends the parsed goods, shows the warning layout, or
 * steps the page back; the flag tells it whether to end the footer refresh or close the dialog.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePageNewGoodsAdapter;
import com.normelin.royal.bean.HomePageNewsGoodsBean;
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

public class HomePageNewAloneNewGoods extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
    private ListView lv_new_goods;
    private List<HomePageNewsGoodsBean> newGoodsList;
    private HomePageNewGoodsAdapter newGoodsAdapter;
    private HomePageService homePageService;
    
    /**
     * Page sent as "page": starts at 1, raised by pull-up and reset by pull-down. It is stepped
     * back when a pull-up gets an empty reply, or when a load throws while past page 1.
     */
    private int goodsPageNumber = 1;
    /**
     * Set only by onFooterRefresh. onPostExecute clears it, and while it is set ends the footer
     * refresh instead of dismissing the dialog.
     */
    private boolean wheatherIsFootRefersh = false;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Overwritten in initData by the intent's "storeUserId" extra and sent as "s_userid".
     */
    private String storeUserId = "";
    
    private LoadingDialog loading;
    
    /**
     * Shown in place of the list when page 1 parses to an empty list.
     */
    private LinearLayout layout_warning;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page_new_alone_newgoods);
        initView();
        initData();
    }

    private void initView() {
        setTitle("新品上架");
        lv_new_goods = (ListView) findViewById(R.id.lv_new_goods);
        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.home_page_new_goods_refersh);
        layout_warning = (LinearLayout) findViewById(R.id.layout_warning);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }
    
    private void initData() {
        homePageService = new HomePageServiceImpl();
        storeUserId = getIntent().getStringExtra("storeUserId");
        loading = new LoadingDialog(this, "加载中...");
        lv_new_goods.setVisibility(View.VISIBLE);
        layout_warning.setVisibility(View.GONE);
        // The two true flags pause image loading while the list is scrolled and while it is flung.
        lv_new_goods.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        newGoodsList = new ArrayList<HomePageNewsGoodsBean>();
        // The adapter is given this same list, so later clear/addAll calls followed by
        // notifyDataSetChanged refresh the rows without a new adapter.
        newGoodsAdapter = new HomePageNewGoodsAdapter(HomePageNewAloneNewGoods.this, newGoodsList);
        lv_new_goods.setAdapter(newGoodsAdapter);
        // The first page is requested without a network check, and the dialog is shown after the
        // task is queued.
        new NewGoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        if (loading != null) {
            loading.show();
          }
    }

    @Override
    public void onClick(View v) {
        
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Rows are cleared before the fetch so the reloaded page 1 replaces the old rows instead
        // of being appended after them.
        goodsPageNumber = 1;
        newGoodsList.clear();
        newGoodsAdapter.notifyDataSetChanged();
        if (AppTools.checkNetworkEnable(HomePageNewAloneNewGoods.this)) {
            new NewGoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            loading.show();
        } else {
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }
        // The header indicator closes after a fixed 1000 ms, whether or not the task has returned.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raised before the task runs so doInBackground sends the next page. If offline it is
        // undone at once, e.g. 2 becomes 3 and then back to 2.
        goodsPageNumber ++;
        if (AppTools.checkNetworkEnable(this)) {
            new NewGoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            // Set on the UI thread before onPostExecute can run there, so the result handler sees
            // it.
            wheatherIsFootRefersh = true;
        }else {
            goodsPageNumber --;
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
     * Posts the page request off the UI thread and merges the reply into newGoodsList on the UI
     * thread.
     */
    private class NewGoodsTask extends AsyncTask<String , Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Request parameters are kept in insertion order. The url list is passed empty.
            LinkedHashMap<String , Object> response = new LinkedHashMap<String , Object>();
            ArrayList<String> url = new ArrayList<String>();
            response.put("open", "yes");
            response.put("longitude", ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
            response.put("latitude", ConsumerApplication.getLatelyLocationInfoBean().mLatitude);
            response.put("s_userid", storeUserId);
            // Province, city and area ids are sent only when non-empty; longitude and latitude are
            // always sent.
            if(!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId)) {
                response.put("provid", ConsumerApplication.getLatelyLocationInfoBean().mProvinceId);
            }
            if(!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mCityId)) {
                response.put("cityid", ConsumerApplication.getLatelyLocationInfoBean().mCityId);
            }
            if(!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mAreaId)) {
                response.put("areaid", ConsumerApplication.getLatelyLocationInfoBean().mAreaId);
            }
            // Tab 1 picks the new-goods list; the promotion screen sends 2 to the same endpoint.
            response.put("goodstab", 1);
            response.put("page", goodsPageNumber);
            // A UTF-8 byte-order mark is stripped before the reply reaches the parser.
            return AppTools.removeUtf8_BOM(SendPost.sendPostRequest(response, url, "newHomenav.php","app_open_default",false));
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (wheatherIsFootRefersh) {
                    wheatherIsFootRefersh = false;
                    // An empty reply on pull-up undoes the increment, e.g. 3 back to 2, so the
                    // next pull-up asks for page 3 again.
                    if (AppTools.isEmptyString(result)) {
                        goodsPageNumber --;
                    }
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }
                if (!AppTools.isEmptyString(result)) {
                    List<HomePageNewsGoodsBean> goodsList = homePageService.loadHomeNewGoods(result);
                    if (goodsList != null && goodsList.size() > 0) {
                        newGoodsList.addAll(goodsList);
                        lv_new_goods.setVisibility(View.VISIBLE);
                        layout_warning.setVisibility(View.GONE);
                    } else if(goodsList != null && goodsList.size() == 0){
                        // Past page 1, an empty list only shows a toast and keeps the loaded rows.
                        // On page 1 the warning layout replaces the list.
                        if (goodsPageNumber > 1) {
                            AppTools.showToast(getApplicationContext(), "没有更多数据了！");
                        }else {
                            lv_new_goods.setVisibility(View.GONE);
                            layout_warning.setVisibility(View.VISIBLE);
                        }
                    }
                    newGoodsAdapter.notifyDataSetChanged();
                }
            }catch (Exception e) {
                e.printStackTrace();
                System.out.println("连接服务器失败!");
                // The page is stepped back only above 1, so it never drops below 1.
                if (goodsPageNumber > 1) {
                    goodsPageNumber --;
                }
                AppTools.showToast(getApplicationContext(), "连接服务器失败!");
            }
        }
    }

}
