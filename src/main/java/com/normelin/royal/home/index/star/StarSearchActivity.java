/*
 * Searches stores and goods by the text typed into the search box, optionally filtered by the
 * province, city and area passed in the starting intent. requestData posts a page-numbered query
 * together with the device location, and showData appends each non-empty page to the adapter. The
 * search button, the keyboard search key, the reload button and a pull from the top all reset the
 * page counter and clear the adapter first, while a pull from the bottom requests the next page.
 * Tapping a result either opens the store page, when its url carries s_userid, or opens the url in
 * LoadHtmlActivity.
 */
package com.normelin.royal.home.index.star;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.home.index.star.adapter.StarSearchAdapter;
import com.normelin.royal.home.index.star.bean.StarSearchBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class StarSearchActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

    EditText et_box;

    RelativeLayout layout_net_error;
    LoadTipView loadView;
    ListView lv_sreach;

    private TextView tv_do_search;
    private TextView tv_reload;

    private ImageView iv_left;

    PullToRefreshView mPullToRefreshView;

    LinearLayout content;


    private StarSearchAdapter adapter;

    /**
     * Backing list given to the adapter; item clicks read rows from it by position, and
     * showNetError checks its size.
     */
    private List<StarSearchBean.Data> totalList = new ArrayList<StarSearchBean.Data>();
    /**
     * Number of the last page requested; it is raised before each request and lowered again
     * whenever that page fails or comes back empty, so the next load asks for the same page.
     */
    private int curNum = 0;

    private String goodsname;
    private String storeid;
    private String factoryId;
    /**
     * Region filters read from the intent; each is sent only when AppTools.isEmptyString reports
     * it non-empty.
     */
    private String selectedProvId = "", selectedAreaId = "", selectedCityId = "";


    @Override
    public void onClick(View v) {

        // Searching and reloading both start again from page 1 with an empty adapter; only the
        // search button also hides the keyboard.
        if (v == tv_do_search) {
            curNum = 0;
            adapter.clearAll();
            AppTools.hiddenSoftInput(this, et_box);
            requestData();
        } else if (v == tv_reload) {
            curNum = 0;
            adapter.clearAll();
            requestData();
        } else if (v == iv_left) {
            onBackPressed();
        }
    }


    private void requestData() {
        // Blank or whitespace-only input stops here with a prompt, leaving curNum unchanged.
        if (TextUtils.isEmpty(et_box.getText().toString().trim())) {
            AppTools.showToast(this, "请输入店铺商品");
            adapter.notifyDataSetChanged();
            return;
        }

        // With no network the error layout replaces the content only while the result list is
        // empty; with network the content is shown again.
        showNetError(AppTools.checkNetworkEnable(this));

        if (AppTools.checkNetworkEnable(this)) {


            // The full loading view appears only for the first page; later pages rely on the
            // pull-to-refresh footer.
            if (curNum == 0) {
                loadView.showLoading();
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("content", et_box.getText().toString().trim());

            if (!AppTools.isEmptyString(selectedProvId)) {
                params.put("provid", selectedProvId);
            }

            if (!AppTools.isEmptyString(selectedCityId)) {
                params.put("cityid", selectedCityId);
            }

            if (!AppTools.isEmptyString(selectedAreaId)) {
                params.put("areaid", selectedAreaId);
            }
            params.put("longitude", ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "");// 经度
            params.put("latitude", ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "");// 纬度
            params.put("pageSize", "20");

            // The counter goes up before the request is sent: with curNum at 0 the request carries
            // page "1" and curNum becomes 1.
            params.put("page", ++curNum + "");
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", "2");
            params.put("imei", Constants_Register.IMEI);

            params.put("locationProvid", ConsumerApplication.getLatelyLocationInfoBean().mProvinceId);
            params.put("locationCityid", ConsumerApplication.getLatelyLocationInfoBean().mCityId);
            params.put("locationAreaid", ConsumerApplication.getLatelyLocationInfoBean().mAreaId);


            OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getSearchUrl() + "/searcher/storegoods.do", new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {

                    // A failed first page shows the empty view with a failure message; a failed
                    // later page only shows a toast.
                    if (curNum == 1) {
                        loadView.showEmpty("访问失败");
                    }
                    curNum--;
                    AppTools.showToast(StarSearchActivity.this, StarSearchActivity.this.getResources().getString(R.string.connect_to_the_network_error));

                }

                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        try {
                            Logger.d(response);
                            Gson gson = new Gson();
                            StarSearchBean cityBean = gson.fromJson(response, StarSearchBean.class);
                            // Any code other than "200" counts as no data: an empty view on the
                            // first page, a no-more-data toast on later pages.
                            if (cityBean != null && cityBean.getCode().equals("200")) {
                                showData(cityBean.getData());
                            } else {
                                if (curNum == 1) {
                                    loadView.showEmpty("暂无数据");
                                } else {
                                    AppTools.showToast(StarSearchActivity.this, "没有更多数据");
                                }
                                curNum--;

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            if (curNum == 1) {
                                loadView.showEmpty("暂无数据");
                            }
                            curNum--;

                        }
                    } else {
                        // A null response also rolls the counter back so the same page is
                        // requested next time.
                        curNum--;
                    }
                }
            }, params);
        }
    }

    /**
     * Appends a non-empty page and hides the loading view; a null or empty page is undone by
     * lowering curNum, and shows the empty view only when it was the first page.
     */
    private void showData(List<StarSearchBean.Data> listdata) {
        if (listdata == null) {
            if (curNum == 1) {
                loadView.showEmpty("暂无数据");
            }

            curNum--;
            return;
        }
        if (listdata.size() > 0) {
            loadView.hide();
            adapter.addData(listdata);
        } else {
            if (curNum == 1) {
                loadView.showEmpty("暂无数据");
            } else {
                // An empty later page just hides the loading view and keeps the results already
                // shown.
                loadView.hide();
            }

            curNum--;
        }
    }


    private void showNetError(boolean isOk) {
        if (!isOk) {
            if (totalList.size() == 0) {
                layout_net_error.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
            }
        } else {
            layout_net_error.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.home_page_refersh);


        content = (LinearLayout) findViewById(R.id.content);

        layout_net_error = (RelativeLayout) findViewById(R.id.layout_net_error);

        et_box = (EditText) findViewById(R.id.et_box);
        loadView = (LoadTipView) findViewById(R.id.loadView);
        lv_sreach = (ListView) findViewById(R.id.lv_sreach);

        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("");
            factoryId = getIntent().getStringExtra("factoryid");
            factoryId = getIntent().getStringExtra("factoryid");

            // Any of these extras may be absent, in which case the matching filter is left out of
            // the request.
            selectedAreaId = getIntent().getStringExtra("areaId");
            selectedCityId = getIntent().getStringExtra("cityId");
            selectedProvId = getIntent().getStringExtra("provinceId");
        }
        initView();


    }

    private void initView() {
        tv_do_search = (TextView) findViewById(R.id.tv_do_search);
        tv_reload = (TextView) findViewById(R.id.tv_reload);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_do_search.setOnClickListener(this);
        tv_reload.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        et_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // The keyboard's search key acts like the
                // search button, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    curNum = 0;
                    adapter.clearAll();
                    requestData();
                    AppTools.hiddenSoftInput(StarSearchActivity.this, et_box);
                    flag = true;
                }
                return flag;
            }
        });

        lv_sreach.setDivider(null);

        adapter = new StarSearchAdapter(StarSearchActivity.this, totalList);
        lv_sreach.setAdapter(adapter);

        adapter.setItemOnclickInterface(new StarSearchAdapter.ItemOnclickInterface() {
            @Override
            public void onClick(int position) {
                StarSearchBean.Data data = totalList.get(position);

                String url = data.getUrl();

                // Urls without an s_userid parameter, and empty urls, open in LoadHtmlActivity,
                // which is told to close when finished.
                if (TextUtils.isEmpty(url) || !url.contains("s_userid")) {
                    Bundle extras = new Bundle();
                    extras.putString("url", url);
                    extras.putBoolean("isClose", true);
                    Intent intent = new Intent(StarSearchActivity.this, LoadHtmlActivity.class);
                    intent.putExtras(extras);
                    startActivity(intent);
                } else {
                    if (data != null && !TextUtils.isEmpty(data.getUrl())) {
                        if (data.getUrl().indexOf("s_userid") != -1) {
                            // The store user id is the url's s_userid parameter:
                            // "...?t=store&s_userid=123" gives "123".
                            String[] urls = data.getUrl().split("=");
                            if (urls != null && urls.length > 1) {
                                // Enterprise users are not taken to the store page, and the tap
                                // does nothing.
                                if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                                    return;
                                } else {
                                    String reStoreUserId = UrlUtils.getParamMap(data.getUrl()).get("s_userid");
                                    Intent toStoreInfo = new Intent(StarSearchActivity.this, StoreInfoActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("storeUserId", reStoreUserId);
                                    toStoreInfo.putExtras(bundle);
                                    startActivity(toStoreInfo);
                                }
                            }
                        }
                    }


                }
            }
        });


        loadView.setRelevanceView(lv_sreach);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestData();
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        curNum = 0;
        adapter.clearAll();
        requestData();
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }


}
