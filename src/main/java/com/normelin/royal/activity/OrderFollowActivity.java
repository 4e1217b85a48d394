/*
 * Shows the tracking history of one shipment in a list, with a header naming the courier and the
 * tracking number. Intent extras choose the source. With no sale_order_number, it fetches route
 * steps by GET into list1, shown through FollowExpressAdapterTwo. Otherwise it posts the sale
 * order number to the sales-return endpoint and fills list with ExpressBean rows shown through
 * FollowExpressAdapter. MBaseLayoutContainer wraps the list and switches between loading, content,
 * empty and network-error states, and a click on its state view repeats the request chosen at
 * start.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.FollowExpressAdapter;
import com.normelin.royal.adapter.FollowExpressAdapterTwo;
import com.normelin.royal.bean.ExpressBean;
import com.normelin.royal.bean.ExpressResponse;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.cityexpress.RouteInfoBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 订单跟踪
 */
public class OrderFollowActivity extends BaseActivity {
    /**
     * Header inflated without a parent and added to the list; it holds the courier-name and
     * tracking-number lines that each request shows or hides.
     */
    private LinearLayout hearderViewLayout;
    private ListView lv_express;
    private TextView tv_expressNumber;
    private TextView tv_expressName;
    /**
     * Rows for the sales-return path; each response appends to it, and its size decides between
     * the content view and the empty view.
     */
    private List<ExpressBean> list;
    /**
     * Route steps for the tracking-number path, shown by adapter, used the same
     * append-then-check-size way as list.
     */
    private List<RouteInfoBean.BodyBean.ResultBean> list1;
    private FollowExpressAdapter followExpressAdapter;
    private FollowExpressAdapterTwo adapter;
    /**
     * Filled from the intent in onCreate; getStringExtra gives null for a missing extra, which
     * replaces these empty defaults.
     */
    private String shipNo = "";
    private String sendway = "";
    private String ship_name = "";
    private String sale_order_number = "";
    /**
     * Built around lv_express in initView, so it must exist before any request switches the view
     * state.
     */
    MBaseLayoutContainer layoutContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_follow_activity);
        shipNo = getIntent().getStringExtra("shipNo");
        sendway = getIntent().getStringExtra("sendway");
        ship_name = getIntent().getStringExtra("ship_name");
        sale_order_number = getIntent().getStringExtra("sale_order_number");
        // initView must run first, because initData adds the header and starts requests that use
        // the views and the layoutContainer it creates.
        initView();
        initData();
    }

    private void initView() {
        setTitle("订单跟踪");
        lv_express = (ListView) findViewById(R.id.lv_express);
        // Inflated with a null parent because ListView attaches it as a header itself; the two
        // TextViews below are looked up inside this header, not in the activity layout.
        hearderViewLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.order_follow_listview_head, null);
        tv_expressName = (TextView) hearderViewLayout.findViewById(R.id.tv_expressName);
        tv_expressNumber = (TextView) hearderViewLayout.findViewById(R.id.tv_expressNumber);
        layoutContainer = new MBaseLayoutContainer(lv_express);
        // A retry on the state view takes the same branch as initData, so the request always
        // matches the adapter that was set.
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View stateView, IMBaseLayout iMBaseHelper) {
                if (AppTools.isEmptyString(sale_order_number))
                    getRouteInfo();
                else
                    salesReturnLogisticApi();
            }
        });

    }
    private void initData() {
        // The header is added before setAdapter, since older Android versions reject addHeaderView
        // once an adapter is set.
        lv_express.addHeaderView(hearderViewLayout);
        list1 = new ArrayList<RouteInfoBean.BodyBean.ResultBean>();
        adapter = new FollowExpressAdapterTwo(OrderFollowActivity.this, list1);
        list = new ArrayList<ExpressBean>();
        followExpressAdapter = new FollowExpressAdapter(OrderFollowActivity.this, list);
        // Only one adapter is attached. An empty sale_order_number (by AppTools.isEmptyString)
        // means route tracking by shipNo; any other value means sales-return logistics. Both lists
        // are created here, so either path finds its list ready.
        lv_express.setAdapter(AppTools.isEmptyString(sale_order_number) ? adapter : followExpressAdapter);
        if (AppTools.isEmptyString(sale_order_number))
            getRouteInfo();
        else
            salesReturnLogisticApi();
    }



    /**
     * Fetches route steps with a GET whose query string carries shipNo, ship_name, the version
     * code and dvt=2; for example, shipNo A1 and ship_name B build
     * ?shipNo=A1&ship_name=B&ver=<code>&dvt=2.
     */
    private void getRouteInfo() {
        UrlContainer.getRouteInfoZtoOrKuaiDiNiao();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("shipNo", shipNo);
        params.put("ship_name", ship_name);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.getAsyn(UrlContainer.getRouteInfoZtoOrKuaiDiNiao() + "?shipNo=" + shipNo + "&ship_name=" + ship_name + "&ver=" + Constants_Register.VersionCode + "&dvt=" + 2, new OkHttpClientManager.ResultCallback<RouteInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request both shows a toast and swaps the list for the network-error
                // view, whose click retries.
                ToastUtil.show("网络错误");
                layoutContainer.showInternetExceptionView();
            }

            @Override
            public void onResponse(RouteInfoBean routeInfoBean) {
                // Rows are appended only when the meta code is 200 and both body and result are
                // present; any other reply falls through to the size check below.
                if (routeInfoBean.getMeta().getCode() == 200 && routeInfoBean.getBody() != null && routeInfoBean.getBody().getResult() != null) {
                    RouteInfoBean.BodyBean body = new RouteInfoBean.BodyBean();
                    body = routeInfoBean.getBody();
                    // The header text comes from the intent's shipNo and sendway, not from the
                    // response.
                    tv_expressNumber.setText("快递单号：" + shipNo);
                    tv_expressNumber.setVisibility(View.VISIBLE);
                    tv_expressName.setVisibility(View.VISIBLE);
                    tv_expressName.setText("快递公司：" + sendway);
                    List<RouteInfoBean.BodyBean.ResultBean> result = body.getResult();
                    list1.addAll(result);
                    adapter.notifyDataSetChanged();
                }
                // The decision rests on the whole list, not on this reply alone: an empty list
                // hides both header lines and shows the empty-state message.
                if (list1.size() > 0) {
                    layoutContainer.showContentView();
                } else {
                    tv_expressNumber.setVisibility(View.GONE);
                    tv_expressName.setVisibility(View.GONE);
                    layoutContainer.showEmptyView("暂无物流信息");
                }
            }
        });
    }


    /**
     * Posts shipNo, ship_name, the version code and dvt to the courier-lookup endpoint, then
     * parses the reply in the same two stages as salesReturnLogisticApi.
     */
    private void unitedLogisticsApi() {
        // The loading state stays until onResponse or onError replaces it.
        layoutContainer.showLoadingViewProgress();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("shipNo", shipNo);
        params.put("ship_name", ship_name);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");

        Util.generateKey(params);
        OkHttpClientManager.postAsyn(ConstantsShopping.unitedLogisticsFromKuaidiniao, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                layoutContainer.showInternetExceptionView();
            }

            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                try {
                    // The reply is split with org.json, and Gson decodes meta and body each from
                    // its own string. optString gives an empty string for a missing key, which
                    // Gson decodes to null, so the null checks cover absent sections.
                    JSONObject jsonObj = new JSONObject(result);
                    ResponMetaBean meta = gson.fromJson(jsonObj.optString("meta"), ResponMetaBean.class);
                    if (meta != null) {
                        if (meta.getCode() == 200) {
                            ExpressResponse body = gson.fromJson(jsonObj.optString("body"), ExpressResponse.class);
                            if (body != null) {
                                if ((!AppTools.isEmptyString(body.getShip_no()))) {
                                    tv_expressNumber.setText("快递单号：" + body.getShip_no());
                                    tv_expressNumber.setVisibility(View.VISIBLE);
                                } else {
                                    tv_expressNumber.setVisibility(View.GONE);
                                }
                                if ((!AppTools.isEmptyString(body.getShip_name()))) {
                                    tv_expressName.setVisibility(View.VISIBLE);
                                    tv_expressName.setText("快递公司：" + sendway);
                                } else {
                                    tv_expressName.setVisibility(View.GONE);
                                }
                                List<ExpressBean> item = body.getLogistics();

                                list.addAll(item);
                                followExpressAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    if (list.size() > 0) {
                        layoutContainer.showContentView();
                    } else {
                        layoutContainer.showEmptyView("暂无物流信息");
                    }
                } catch (Exception e) {
                    // Any failure while parsing or filling, including a malformed reply or a null
                    // logistics list reaching addAll, ends in the network-error view.
                    onError(null, null);
                }
            }
        }, params);
    }

    /**
     * Loads return logistics for sale_order_number, posting it together with the version code and
     * dvt=2.
     */
    private void salesReturnLogisticApi() {
        layoutContainer.showLoadingViewProgress();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("sale_order_number", sale_order_number);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");

        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants_Register.salesReturnLogistic, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                layoutContainer.showInternetExceptionView();
            }

            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    ResponMetaBean meta = gson.fromJson(jsonObj.optString("meta"), ResponMetaBean.class);
                    if (meta != null) {
                        // Header lines take ship_no and ship_name from the response body and are
                        // each hidden when empty, so a reply can show one line without the other.
                        if (meta.getCode() == 200) {
                            ExpressResponse body = gson.fromJson(jsonObj.optString("body"), ExpressResponse.class);
                            if (body != null) {
                                if ((!AppTools.isEmptyString(body.getShip_no()))) {
                                    tv_expressNumber.setText("快递单号：" + body.getShip_no());
                                    tv_expressNumber.setVisibility(View.VISIBLE);
                                } else {
                                    tv_expressNumber.setVisibility(View.GONE);
                                }
                                if ((!AppTools.isEmptyString(body.getShip_name()))) {
                                    tv_expressName.setVisibility(View.VISIBLE);
                                    tv_expressName.setText("快递公司：" + body.getShip_name());
                                } else {
                                    tv_expressName.setVisibility(View.GONE);
                                }
                                List<ExpressBean> item = body.getLogistics();

                                // Rows are appended to list, which FollowExpressAdapter holds, so
                                // notifyDataSetChanged is what makes them appear.
                                list.addAll(item);
                                followExpressAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Reached for any reply that parses, including a non-200 code; with no rows
                    // collected, the empty-state message replaces the list.
                    if (list.size() > 0) {
                        layoutContainer.showContentView();
                    } else {
                        layoutContainer.showEmptyView("暂无物流信息");
                    }
                } catch (Exception e) {
                    // onError is called with nulls; its body uses neither argument and shows the
                    // network-error view.
                    onError(null, null);
                }
            }
        }, params);
    }


}
