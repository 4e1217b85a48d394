/*
 * Lists hot categories for a shop or a factory and opens the paged goods screen for the tapped
 * one. The "factoryid" extra picks the source: FactoryHotcategoryRequest when it is set, otherwise
 * a form posted to the shop hotCategory endpoint. Both paths parse the JSON with Gson. A 200 meta
 * with a non-null body reaches showHotCategory, which reloads the adapter. Failures only hide the
 * dialog, and network errors also show a toast. Pull-down and the reload text both run
 * getClassData again.
 */
package com.normelin.royal.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.requests.factories.FactoryHotcategoryRequest;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.home_index.MoreClassificationAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.alrevex.bean.Meta;
import com.alrevex.bean.factories.FactoryHotcategoryRequestResult;
import com.alrevex.bean.homes.HotCategoryBean;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class MoreClassificationActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    ListView listView;
    private MoreClassificationAdapter adapter;
    /**
     * List handed to the adapter at construction; new data reaches the screen through
     * adapter.reloadData, not through this field.
     */
    private List<HotCategoryBean.Body> body = new ArrayList<>();
    private String shopId;
    private LoadingDialog loading;
    PullToRefreshView mPullToRefreshView;
    RelativeLayout layout_net_error;
    TextView tv_reload;
    /**
     * A non-empty value selects the factory request and is passed on to the goods screen.
     */
    private String factoryId;

    /**
     * Retry from the error layout; unlike a pull-down, it does not show the loading dialog.
     */
    public void netReload() {
        getClassData();
    }

    private void showLoading() {
        if (loading == null) {
            loading = new LoadingDialog(this, "加载中...");
        }
        loading.show();
    }

    private void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismiss and clear the dialog so that late callbacks calling hideLoading do nothing.
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
    }

    private void showNetError(boolean isNet) {
        if (!isNet) {
            layout_net_error.setVisibility(View.VISIBLE);
            mPullToRefreshView.setVisibility(View.GONE);
        } else {
            layout_net_error.setVisibility(View.GONE);
            mPullToRefreshView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_classfication);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.home_page_refersh);
        listView = (ListView) findViewById(R.id.listView);
        layout_net_error = (RelativeLayout) findViewById(R.id.layout_net_error);
        tv_reload = (TextView) findViewById(R.id.tv_reload);
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netReload();
            }
        });
        if (getIntent() != null) {
            shopId = getIntent().getStringExtra("shopId");
            factoryId = getIntent().getStringExtra("factoryid");
        }
        initView();
    }

    private void initView() {
        setTitle("热门分类");
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // Only pull-down is enabled, because the category list is loaded whole and not paged.
        mPullToRefreshView.setWheatherbuttomRefresh(false);
        adapter = new MoreClassificationAdapter(this, body);
        adapter.setItemOnclickInterface(new MoreClassificationAdapter.ItemOnclickInterface() {

            @Override
            public void onClick(HotCategoryBean.Body body) {
                // Passes both shopId and factoryId, so the goods screen runs in the same mode as
                // this one; gcryid picks its category and g_catgryname becomes its title.
                if (body != null) {
                    Intent intent = new Intent(MoreClassificationActivity.this, IndexClassificationActivity.class);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("factoryid", factoryId);
                    intent.putExtra("gcryid", body.getGcryid());
                    intent.putExtra("g_catgryname", body.getG_catgryname());
                    startActivity(intent);
                }
            }
        });
        listView.setAdapter(adapter);
        showLoading();
        getClassData();
    }

    private void getClassData() {
        // When offline, shows the error layout and stops with the dialog hidden.
        showNetError(AppTools.checkNetworkEnable(this));
        if (!AppTools.checkNetworkEnable(this)) {
            hideLoading();
            return;
        }
        if (!TextUtils.isEmpty(factoryId)) {
            FactoryHotcategoryRequest.reqeust(factoryId, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    hideLoading();
                    AppTools.showToast(RoyalApplication.getInstance(), "网络访问异常");
                }

                @Override
                public void onResponse(String response) {
                    hideLoading();
                    try {
                        FactoryHotcategoryRequestResult bean = new Gson().fromJson(response, FactoryHotcategoryRequestResult.class);
                        // A missing or non-200 meta, or a null body, leaves the current list on
                        // screen without any message.
                        if (bean.getMeta() == null || bean.getMeta().getCode() != 200) {
                            return;
                        }
                        if (bean.getBody() == null) {
                            return;
                        }
                        showHotCategory(bean.getBody());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("storeid", shopId);
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", "2");
            params.put("target", "1");
            Util.generateKey(params);
            OkHttpClientManager.postAsyn(
                    UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/hotCategory",
                    new OkHttpClientManager.ResultCallback<String>() {

                        @Override
                        public void onError(Request request, Exception e) {
                            hideLoading();
                            AppTools.showToast(RoyalApplication.getInstance(), "网络访问异常");
                        }

                        @Override
                        public void onResponse(String response) {
                            hideLoading();
                            if (response != null) {
                                try {
                                    HotCategoryBean hotCategoryBean = new Gson().fromJson(response, HotCategoryBean.class);
                                    Meta meta = hotCategoryBean.getMeta();
                                    // Non-200 answers and parse errors keep the previous list and
                                    // show no toast.
                                    if (meta != null && meta.getCode() == 200) {
                                        showHotCategory(hotCategoryBean.getBody());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, params
            );
        }

    }

    private void showHotCategory(List<HotCategoryBean.Body> list) {
        // A null list is ignored, so the previous categories stay visible; otherwise the adapter
        // reloads with the new list.
        if (list != null) {
            adapter.reloadData(list, true);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        showLoading();
        getClassData();
        // The header spinner closes after a fixed second, whether or not the request has answered.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }
}
