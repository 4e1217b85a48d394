/*
 * Shows a paged list of share-promotion records in one of two modes, chosen by the "type" intent
 * extra: 0 posts the store id to the getStoreShare endpoint, and 1 posts the login id to
 * getMyPersonShare. Both loaders share the page counter and the distributorBeens list that the
 * adapter displays. A pull-down resets page to 1, a pull-up asks for the current page, and each
 * non-empty result is appended before page is advanced. layoutContainer wraps the list and
 * switches between loading, content, empty and network-error views; its retry click restarts from
 * page 1. Taps on row views arrive in onClick, which reads the target id from the view's tag.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.mine.MyDistributorsAdapter;
import com.normelin.royal.bean.mine.DistributorBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves as the header listener, the footer listener and the click handler; it is
 * also passed to the adapter together with type and the shared list.
 */
public class MyDistributorsActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    private MyDistributorsAdapter adapter;
    private ListView lv_myDistributors;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Only 0 and 1 are handled; any other value leaves the title unset, and initData then sends no
     * request.
     */
    private int type = 0;
    /**
     * Backs the adapter directly. It is cleared only when a page-1 request returns at least one
     * row, so rows already shown stay on screen until replacement rows arrive.
     */
    private List<DistributorBean> distributorBeens = new ArrayList<>();
    /**
     * One-based page sent as a string. It advances only after a non-empty page is appended: after
     * pages 1 and 2 load it is 3, a footer pull asks for 3, and a header pull sets it back to 1.
     */
    private int page =1;
    /**
     * Wraps lv_myDistributors and swaps it for loading, empty or internet-exception views, which
     * the response handlers pick based on whether distributorBeens already has rows.
     */
    MBaseLayoutContainer layoutContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //	0 我的分销商   1 我分销的分销商
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydistributors);
        // Passing the field as the default keeps 0 when the caller supplies no "type" extra.
        type = getIntent().getIntExtra("type",type);
        initView();

    }

    /**
     * Must finish before the first initData call, because the loaders' callbacks use adapter,
     * layoutContainer and mPullToRefreshView.
     */
    private void initView() {
        if(type == 0){
            setTitle("店铺的分享推广");
        }else if(type == 1){
            setTitle("我分享推广的商家");
        }
        lv_myDistributors = (ListView) findViewById(R.id.lv_myDistributors);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refersh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // The adapter gets the same list instance, so the loaders can mutate distributorBeens and
        // call notifyDataSetChanged without setting a new adapter.
        adapter = new MyDistributorsAdapter(this,this,type,distributorBeens);
        lv_myDistributors.setAdapter(adapter);
        layoutContainer = new MBaseLayoutContainer(lv_myDistributors);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View normalLayout, View view, IMBaseLayout layout) {
                // This click comes from the container's non-content views, which the handlers show
                // only when the list is empty, so the retry starts again at page 1.
                page = 1;
                initData();
            }
        });
        initData();

    }

    private void initData() {
        // The full loading view is used only for an empty list; when rows exist, the
        // pull-to-refresh indicator is the only progress shown.
        if(distributorBeens.size() == 0){
            layoutContainer.showLoadingViewProgress();
        }
        if(type == 0){
            getStoreDistributors();
        }else if(type == 1){
            getMyDistributors();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        initData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is not changed here: after each successful non-empty load it already points at the
        // next unread page.
        initData();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The tag must be a String that holds the target id; taps on views with no tag, or a tag
        // of another type, do nothing.
        if (id == R.id.tv_showDetail) {// 查看详情
                if(view.getTag() != null && view.getTag() instanceof String){
                    String targetid = (String) view.getTag();
                    // type is passed along so the detail screen receives the same mode this list
                    // was opened with.
                    startActivity(new Intent(this,DistributorsDetailActivity.class)
                    .putExtra("type",type).putExtra("targetid",targetid));
                }
        } else if (id == R.id.iv_head || id == R.id.tv_name) {// 点击头像或名字进入商家详情
                // Enterprise users stop here and never reach the store page.
                if (this.isEnterPriseUser(RoyalApplication.getInstance())) {
                    return;
                }
                if (view.getTag() != null && view.getTag() instanceof String) {
                    String storeUserId = (String) view.getTag();
                    startActivity(new Intent(this, StoreInfoActivity.class).putExtra("storeUserId", storeUserId));
                }
        }
    }

    /**
     * Mode 0 request. Util.generateKey is called on the map only after storeid, page, ver and dvt
     * are in it, and that same map is then posted.
     */
    private void getStoreDistributors() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("storeid", AppTools.getStoreid());
        params.put("page",""+page);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Rebate/getStoreShare", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The callback cannot tell which gesture started the request, so both the header
                // and footer indicators are stopped.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                // Failure pattern used throughout: with rows present, keep the content and show a
                // toast; with none, show the full network-error view, whose click retries.
                if(distributorBeens.size() > 0){
                    layoutContainer.showContentView();
                    showToast("网络异常");
                }else {
                    layoutContainer.showInternetExceptionView();
                }
            }

            @Override
            public void onResponse(String response) {
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                // A response that fails SignUtil.isSuccessful is never parsed and goes to the
                // failure branch at the end.
                if(SignUtil.isSuccessful(response)){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONObject throws when "meta" is missing or not an object; the catch
                        // below handles that like a network error.
                        JSONObject metaJsonObject = jsonObject.getJSONObject("meta");
                        if (!metaJsonObject.isNull("code")) {
                            String code = metaJsonObject.getString("code");
                            String desc = metaJsonObject.getString("desc");
                            if ("200".equals(code)) {
                                if (!jsonObject.isNull("body")){
                                    JSONArray jsonArray = jsonObject.getJSONArray("body");
                                    List<DistributorBean> dataBeans = new ArrayList<DistributorBean>();
                                    if (jsonArray != null) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject json_tmp = jsonArray.getJSONObject(i);
                                            DistributorBean bean = new DistributorBean();
                                            // Each field is copied only if its key exists, so
                                            // missing keys leave the bean's defaults. In this mode
                                            // "userid" becomes the target id and no store user id
                                            // is set.
                                            if(json_tmp.has("userid")){
                                                bean.setTargetid(json_tmp.getString("userid"));
                                            }
                                            if(json_tmp.has("success_count")){
                                                bean.setSuccess_count(json_tmp.getString("success_count"));
                                            }
                                            if(json_tmp.has("success_income")){
                                                bean.setSuccess_income(json_tmp.getString("success_income"));
                                            }
                                            if(json_tmp.has("first_time")){
                                                bean.setFirst_time(json_tmp.getString("first_time"));
                                            }
                                            if(json_tmp.has("latest_success_time")){
                                                bean.setLatest_success_time(json_tmp.getString("latest_success_time"));
                                            }
                                            if(json_tmp.has("photo")){
                                                bean.setPhoto(json_tmp.getString("photo"));
                                            }
                                            if(json_tmp.has("name")){
                                                bean.setName(json_tmp.getString("name"));
                                            }
                                            if(json_tmp.has("phone")){
                                                bean.setPhone(json_tmp.getString("phone"));
                                            }
                                            dataBeans.add(bean);
                                        }
                                    }
                                    // For example, with page 1 and 10 rows returned, the old rows
                                    // are cleared, the 10 are added, and page becomes 2. With 0
                                    // rows, the result is a "no more" toast if rows already exist,
                                    // or otherwise the empty view.
                                    if(dataBeans.size() > 0){
                                        if(page == 1){
                                            distributorBeens.clear();
                                        }
                                        layoutContainer.showContentView();
                                        distributorBeens.addAll(dataBeans);
                                        adapter.notifyDataSetChanged();
                                        // Advanced only here, so an empty page, an error or a
                                        // failed parse leaves it unchanged, and the next footer
                                        // pull asks for the same page again.
                                        page++;
                                    }else if (distributorBeens.size() > 0){
                                        layoutContainer.showContentView();
                                        showToast("没有更多记录");
                                    }else {
                                        layoutContainer.showEmptyView("暂无记录");
                                    }
                                }else if (distributorBeens.size() > 0){
                                    layoutContainer.showContentView();
                                    showToast("没有更多记录");
                                }else {
                                    layoutContainer.showEmptyView("暂无记录");
                                }
                            }else {
                                // For a non-200 code, the server's desc is shown as a toast and
                                // the current view state is left as it is.
                                showToast(desc);
                            }
                        }
                    } catch (Exception e) {
                        // This covers any exception thrown while parsing, including a "body" that
                        // is not an array or a non-object element.
                        if (distributorBeens.size() > 0) {
                            layoutContainer.showContentView();
                            showToast("网络异常");
                        } else {
                            layoutContainer.showInternetExceptionView();
                        }
                    }

                }else{
                    // Unlike the network-error branches in this method, the toast here uses the
                    // load-failure text.
                    if (distributorBeens.size() > 0) {
                        layoutContainer.showContentView();
                        showToast("加载失败");
                    } else {
                        layoutContainer.showInternetExceptionView();
                    }
                }
            }
        }, params);


    }

    /**
     * Mode 1 request. It follows the same flow and state rules as getStoreDistributors but sends
     * the login id as "userid" and calls getMyPersonShare.
     */
    private void getMyDistributors() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", AppTools.getLoginId());
        params.put("page",""+page);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Rebate/getMyPersonShare", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                if(distributorBeens.size() > 0){
                    layoutContainer.showContentView();
                    showToast("网络异常");
                }else {
                    layoutContainer.showInternetExceptionView();
                }
            }

            @Override
            public void onResponse(String response) {
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                if(SignUtil.isSuccessful(response)){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject metaJsonObject = jsonObject.getJSONObject("meta");
                        if (!metaJsonObject.isNull("code")) {
                            String code = metaJsonObject.getString("code");
                            String desc = metaJsonObject.getString("desc");
                            if ("200".equals(code)) {
                                if (!jsonObject.isNull("body")){
                                    JSONArray jsonArray = jsonObject.getJSONArray("body");
                                    List<DistributorBean> dataBeans = new ArrayList<DistributorBean>();
                                    if (jsonArray != null) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject json_tmp = jsonArray.getJSONObject(i);
                                            DistributorBean bean = new DistributorBean();
                                            // Here the target id comes from "storeid", and
                                            // storeUserid is stored separately for the store-page
                                            // tap.
                                            if(json_tmp.has("storeid")){
                                                bean.setTargetid(json_tmp.getString("storeid"));
                                            }
                                            if(json_tmp.has("storeUserid")){
                                                bean.setStoreUserid(json_tmp.getString("storeUserid"));
                                            }
                                            if(json_tmp.has("success_count")){
                                                bean.setSuccess_count(json_tmp.getString("success_count"));
                                            }
                                            if(json_tmp.has("success_income")){
                                                bean.setSuccess_income(json_tmp.getString("success_income"));
                                            }
                                            if(json_tmp.has("first_time")){
                                                bean.setFirst_time(json_tmp.getString("first_time"));
                                            }
                                            if(json_tmp.has("latest_success_time")){
                                                bean.setLatest_success_time(json_tmp.getString("latest_success_time"));
                                            }
                                            // "logo" and "storename" are mapped into the photo and
                                            // name fields, so the adapter reads the same bean
                                            // fields in both modes; this mode sets no phone.
                                            if(json_tmp.has("logo")){
                                                bean.setPhoto(json_tmp.getString("logo"));
                                            }
                                            if(json_tmp.has("storename")){
                                                bean.setName(json_tmp.getString("storename"));
                                            }
                                            dataBeans.add(bean);
                                        }
                                    }
                                    if(dataBeans.size() > 0){
                                        if(page == 1){
                                            distributorBeens.clear();
                                        }
                                        layoutContainer.showContentView();
                                        distributorBeens.addAll(dataBeans);
                                        adapter.notifyDataSetChanged();
                                        page++;
                                    }else if (distributorBeens.size() > 0){
                                        layoutContainer.showContentView();
                                        showToast("没有更多记录");
                                    }else {
                                        layoutContainer.showEmptyView("暂无记录");
                                    }
                                }else if (distributorBeens.size() > 0){
                                    layoutContainer.showContentView();
                                    showToast("没有更多记录");
                                }else {
                                    layoutContainer.showEmptyView("暂无记录");
                                }
                            }else {
                                showToast(desc);
                            }
                        }
                    } catch (Exception e) {
                        // The stack trace is printed first, then the same fallback as the other
                        // failures is applied.
                        e.printStackTrace();
                        if (distributorBeens.size() > 0) {
                            layoutContainer.showContentView();
                            showToast("网络异常");
                        } else {
                            layoutContainer.showInternetExceptionView();
                        }
                    }

                }else{
                    // In this mode, a response that fails the signature check shows the
                    // network-error toast, not the load-failure text used in mode 0.
                    if (distributorBeens.size() > 0) {
                        layoutContainer.showContentView();
                        showToast("网络异常");
                    } else {
                        layoutContainer.showInternetExceptionView();
                    }
                }
            }
        }, params);

    }
}
