/*
 * Shows a paged list of promotion goods for the store whose id arrives in the intent, with a back
 * button that closes the screen. initData attaches an adapter over promotionGoodsList and, when
 * the network is up, starts the first PromotionGoodsTask behind a loading dialog. Pull-down resets
 * the page to 1 and clears the list. Pull-up raises goodsPageNumber and also shows the dialog.
 * PromotionGoodsTask posts the same request as the new-goods screen with tab 2, reading the page
 * and store id when it runs. Its onPostExecute always closes the dialog, appends goods or shows
 * the warning layout, and steps the page back past page 1 when nothing usable comes back.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePromotionGoodsAdapter;
import com.normelin.royal.bean.HomePromotionGoodsBean;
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

public class HomePageNewAlonePromotion extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
    /**
     * Its click is the only one onClick handles, and it finishes the activity.
     */
    private ImageView iv_back;
    
    private ListView lv_promotion_goods;
    private List<HomePromotionGoodsBean> promotionGoodsList;
    private HomePromotionGoodsAdapter promotionGoodsAdapter;
    private HomePageService homePageService;
    
    /**
     * Page sent as "page": starts at 1, raised by pull-up and reset by pull-down. It drops back by
     * one when a later page gets an empty reply, an empty list or an exception. For example, if
     * page 3 parses to an empty list it returns to 2.
     */
    private int goodsPageNumber = 1;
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
        setContentView(R.layout.home_page_new_promotion);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_promotion_goods = (ListView) findViewById(R.id.lv_promotion_goods);
        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.home_page_new_promotion_refersh);
        layout_warning = (LinearLayout) findViewById(R.id.layout_warning);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        iv_back.setOnClickListener(this);
    }
    
    private void initData() {
        homePageService = new HomePageServiceImpl();
        storeUserId = getIntent().getStringExtra("storeUserId");
        loading = new LoadingDialog(this, "加载中...");
        lv_promotion_goods.setVisibility(View.VISIBLE);
        layout_warning.setVisibility(View.GONE);
        // The two true flags pause image loading during scrolls and flings.
        lv_promotion_goods.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        promotionGoodsList = new ArrayList<HomePromotionGoodsBean>();
        // The adapter wraps this same list, so clear/addAll followed by notifyDataSetChanged
        // updates the rows in place.
        promotionGoodsAdapter = new HomePromotionGoodsAdapter(HomePageNewAlonePromotion.this, promotionGoodsList);
        lv_promotion_goods.setAdapter(promotionGoodsAdapter);
        // When offline, only a toast appears; no task runs, the list stays empty and the warning
        // stays hidden.
        if (AppTools.checkNetworkEnable(HomePageNewAlonePromotion.this)) {
            new PromotionGoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            if (loading != null) {
                loading.show();
            }
        }else {
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        goodsPageNumber = 1;
        // Cleared before fetching so page 1 replaces the old rows instead of being appended to
        // them.
        promotionGoodsList.clear();
        promotionGoodsAdapter.notifyDataSetChanged();
        if (AppTools.checkNetworkEnable(HomePageNewAlonePromotion.this)) {
            new PromotionGoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            loading.show();
        } else {
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }
        // The header indicator closes after a fixed 1000 ms, regardless of when the task finishes.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raised before the task so doInBackground sends the next page. Offline, it is undone at
        // once, e.g. 2 to 3 and back to 2.
        goodsPageNumber ++;
        if (AppTools.checkNetworkEnable(this)) {
            new PromotionGoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            // Both refresh paths show the dialog, so onPostExecute dismisses it without checking
            // which path started the task.
            loading.show();
        }else {
            goodsPageNumber --;
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }
        // Unlike the new-goods screen, this footer indicator is closed only by this timer, not by
        // onPostExecute.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }
    

    /**
     * Posts the page request in the background and merges the parsed reply into promotionGoodsList
     * on the UI thread.
     */
    private class PromotionGoodsTask extends AsyncTask<String , Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Parameters keep insertion order. The url list is passed empty.
            LinkedHashMap<String , Object> response = new LinkedHashMap<String , Object>();
            ArrayList<String> url = new ArrayList<String>();
            response.put("open", "yes");
            response.put("longitude", ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
            response.put("latitude", ConsumerApplication.getLatelyLocationInfoBean().mLatitude);
            response.put("s_userid", storeUserId);
            // Location ids go out only when non-empty; longitude and latitude are always sent.
            if(!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId)) {
                response.put("provid", ConsumerApplication.getLatelyLocationInfoBean().mProvinceId);
            }
            if(!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mCityId)) {
                response.put("cityid", ConsumerApplication.getLatelyLocationInfoBean().mCityId);
            }
            if(!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mAreaId)) {
                response.put("areaid", ConsumerApplication.getLatelyLocationInfoBean().mAreaId);
            }
            // Tab 2 selects promotion goods from the endpoint the new-goods screen calls with tab
            // 1.
            response.put("goodstab", 2);
            response.put("page", goodsPageNumber);
            // A UTF-8 byte-order mark is stripped before the reply is parsed.
            return AppTools.removeUtf8_BOM(SendPost.sendPostRequest(response, url, "newHomenav.php","app_open_default",false));
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Checked with isShowing so a dialog that is already closed is not dismissed
                // again.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // An empty reply leaves the list and both views unchanged; a later page is stepped
                // back.
                if (!AppTools.isEmptyString(result)) {
                    List<HomePromotionGoodsBean> goodsList = homePageService.loadHomePromotionGoods(result);
                    if (goodsList != null && goodsList.size() > 0) {
                        promotionGoodsList.addAll(goodsList);
                        lv_promotion_goods.setVisibility(View.VISIBLE);
                        layout_warning.setVisibility(View.GONE);
                    } else if(goodsList != null && goodsList.size() == 0){
                        // With pages 1 and 2 loaded, a pull-up to 3 that parses to [] shows a
                        // toast and returns to 2, so the next pull-up asks for page 3 again.
                        if (goodsPageNumber > 1) {
                            AppTools.showToast(HomePageNewAlonePromotion.this.getApplicationContext(), "没有更多数据了！");
                            goodsPageNumber --;
                        }else {
                            // An empty page 1 hides the list and shows the warning layout.
                            lv_promotion_goods.setVisibility(View.GONE);
                            layout_warning.setVisibility(View.VISIBLE);
                        }
                    }
                    // Notified even when nothing was added, which redraws any rows cleared by a
                    // pull-down.
                    promotionGoodsAdapter.notifyDataSetChanged();
                } else if (goodsPageNumber > 1) {
                    goodsPageNumber --;
                }
            }catch (Exception e) {
                e.printStackTrace();
                System.out.println("连接服务器失败!");
                // The page is stepped back only above 1, so it stays at least 1.
                if (goodsPageNumber > 1) {
                    goodsPageNumber --;
                }
                AppTools.showToast(getApplicationContext(), "连接服务器失败!");
            }
        }
    }
}
