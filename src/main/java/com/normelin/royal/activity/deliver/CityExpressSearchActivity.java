/*
 * Pages through a store's city-delivery orders, optionally filtered by order number, in a
 * pull-to-refresh list. curNum holds the last page requested. Each getStoreOrderList call raises
 * it for the page parameter and lowers it again on any failure or empty page, so the next load
 * asks for the same page. Searching, clearing and pulling the header all empty the list and bump
 * listGeneration, so replies to earlier requests are dropped; pulling the footer appends the next
 * page. A row's dispatch action opens the release screen with type 1.
 */
package com.normelin.royal.activity.deliver;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.DeliverCityExpressSearchAdapter;
import com.normelin.royal.bean.deliver.StoreOrderListBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.alrevex.bean.Meta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/***
 * 配送管理---查询订单
 */
public class CityExpressSearchActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    @InjectView(R.id.pull_refersh)
    PullToRefreshView mPullToRefreshView;
    @InjectView(R.id.express_list)
    ListView express_list;
    @InjectView(R.id.et_box)
    EditText et_box;
    @InjectView(R.id.iv_clear)
    ImageView iv_clear;
    @InjectView(R.id.emptyView)
    TextView emptyView;

    /**
     * The adapter is given this same list, so clear or addAll followed by notifyDataSetChanged
     * updates what is shown.
     */
    private DeliverCityExpressSearchAdapter adapter;
    private List<StoreOrderListBean.Order> list;
    /**
     * When empty, no order_no filter is sent.
     */
    private String search_content = "";
    private String store_id = "";
    /**
     * Starts at 0. The first request sends page 1 and leaves curNum at 1. If page 2 then comes
     * back empty, curNum goes back to 1 and the next footer pull asks for page 2 again.
     */
    private int curNum = 0;
    /**
     * Bumped whenever the list is reset, so replies to requests sent before the reset are ignored.
     */
    private int listGeneration = 0;

    /**
     * Empties the search, hides the icon and the keyboard, then reloads from page 1 with no
     * filter.
     */
    @OnClick(R.id.iv_clear)
    public void clearSearch() {
        search_content = "";
        et_box.setText("");
        iv_clear.setVisibility(View.GONE);
        AppTools.hiddenSoftInput(this, et_box);
        refresh();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_city_order_list);
        ButterKnife.inject(this);
        if (getIntent() != null) {
            store_id = getIntent().getStringExtra("storeId");
        }
        setTitle("示例订单同城送");
        et_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is handled. Returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Resets the list the same way refresh does, but reads the search text before
                    // sending the request.
                    listGeneration++;
                    curNum = 0;
                    if (list != null) {
                        list.clear();
                    }
                    search_content = et_box.getText().toString().trim();
                    getStoreOrderList();
                    AppTools.hiddenSoftInput(CityExpressSearchActivity.this, et_box);
                    handled = true;
                }
                return handled;
            }
        });
        et_box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon is only shown here; hiding it is left to clearSearch.
                if (!TextUtils.isEmpty(s)) {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        list = new ArrayList<>();
        adapter = new DeliverCityExpressSearchAdapter(this, list);
        adapter.setOnDispatchListener(new DeliverCityExpressSearchAdapter.OnDispatchListener() {
            @Override
            public void dispatch(StoreOrderListBean.Order order) {
                Intent intent = new Intent(CityExpressSearchActivity.this, ReleaseDeliveryCityActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("storeId", store_id);
                // The order number is passed under the "orderId" key, together with type 1.
                intent.putExtra("orderId", order.getOrder_no());
                startActivity(intent);
            }
        });
        // The ListView shows emptyView whenever the adapter has no rows.
        express_list.setEmptyView(emptyView);
        express_list.setAdapter(adapter);
        //刚进来就请求接口列表
        getStoreOrderList();
    }


    /**
     * 从服务器获取订单列表信息
     */
    private void getStoreOrderList() {
        // Without a network connection, curNum is not raised and nothing is sent.
        if (AppTools.checkNetworkEnable(this)) {
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("store_id", store_id);
            if (!TextUtils.isEmpty(search_content)) {
                paramMap.put("order_no", search_content);
            }
            paramMap.put("ver", "" + Constants_Register.VersionCode);
            paramMap.put("dvt", "2");
            paramMap.put("page_size", "" + 20);
            paramMap.put("page", "" + (++curNum));
            Util.generateKey(paramMap);
            // Captured so that the callbacks can tell whether the list was reset after this
            // request was sent.
            final int generation = listGeneration;

            OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Shop/Citydeliver/getStoreOrderList", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Replies to requests from before a reset are dropped without touching curNum,
                    // because the reset already set it to 0.
                    if (generation != listGeneration) {
                        return;
                    }
                    curNum--;
                    AppTools.showToast(CityExpressSearchActivity.this, "网络访问异常");
                }

                @Override
                public void onResponse(String response) {
                    if (generation != listGeneration) {
                        return;
                    }
                    // An empty reply skips parsing and falls through to the shared rollback below.
                    boolean empty = TextUtils.isEmpty(response);
                    try {
                        if (!empty) {
                            StoreOrderListBean deliverOrderListBean = new Gson().fromJson(response, StoreOrderListBean.class);
                            if (deliverOrderListBean != null) {
                                Meta meta = deliverOrderListBean.getMeta();
                                if (meta != null) {
                                    // showData does its own rollback when the page is empty, so
                                    // the code returns here before the shared decrement.
                                    if (meta.getCode() == 200) {
                                        showData(deliverOrderListBean.getBody());
                                        return;
                                    }
                                    String msg = "获取失败";
                                    if (!TextUtils.isEmpty(meta.getDesc())) {
                                        msg = meta.getDesc();
                                    }
                                    AppTools.showToast(CityExpressSearchActivity.this, msg);
                                }
                            }
                        }
                        // Reached when no page was shown.
                        curNum--;
                    } catch (Exception e) {
                        // A parse failure undoes the page increment, the same as the other failed
                        // paths.
                        curNum--;
                        AppTools.showToast(CityExpressSearchActivity.this, "获取失败");
                    }
                }
            }, paramMap);
        }
    }

    /**
     * A body with orders appends them all. A null body or an empty list lowers curNum instead. The
     * adapter is notified in every case.
     */
    private void showData(StoreOrderListBean.Body body) {
        if (body != null) {
            if (body.getList() != null && body.getList().size() > 0) {
                list.addAll(body.getList());
            } else {
                curNum--;
            }
        } else {
            curNum--;
        }
        adapter.notifyDataSetChanged();
    }

    //刷新接口
    private void refresh() {
        // Bumping the generation first makes any reply still in flight ignored before the list is
        // cleared and page 1 is requested.
        listGeneration++;
        curNum = 0;
        if (list != null) {
            list.clear();
        }
        getStoreOrderList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Asks for the next page without a reset. The footer spinner stops after 1000 ms, whether
        // or not the reply has arrived.
        getStoreOrderList();
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads from page 1, and the header spinner stops after 1000 ms regardless of the reply.
        refresh();
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }
}
