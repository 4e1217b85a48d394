/*
 * Lists per-goods sales records for one target, loaded either as a store share or a personal share
 * according to the "type" extra, with pull-to-refresh paging. Both loaders build a request map,
 * post it asynchronously, parse the "meta"/"body" JSON into DistributorBean rows, and replace or
 * extend the shared distributorBeens list the adapter shows. The page field is shared state:
 * header refresh resets it to 1, footer refresh increments it, and the error path rolls it back.
 * The layout container switches between loading, content, empty and error views, and its retry
 * click reruns the same loader.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adapter.mine.MyDistributorsAdapter;
import com.normelin.royal.bean.mine.DistributorBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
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

public class DistributorsDetailActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView mPullToRefreshView;
    private ListView lv_myDistributors;
    private MyDistributorsAdapter adapter;
    /**
     * 0 selects the store loader and 1 the personal loader; any other value never loads anything,
     * not even on refresh or retry.
     */
    private int type = 0;
    /**
     * Handed to the adapter by reference, so the loaders change it in place and then call
     * notifyDataSetChanged.
     */
    private List<DistributorBean> distributorBeens = new ArrayList<>();
    /**
     * 1-based page sent with each request; it also decides whether a response replaces the list
     * (page 1) or appends to it.
     */
    private int page = 1;
    /**
     * Caller-supplied id whose role in the request depends on type; see the two loaders.
     */
    private String targetid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydistributors);
        // A missing "type" extra keeps the default 0, the store view.
        type = getIntent().getIntExtra("type",type);
        // getStringExtra gives null when the extra is absent, which replaces the empty-string
        // default.
        targetid = getIntent().getStringExtra("targetid");
        initView();
    }

    /**
     * Created in initView; both loaders call into it, so no load may run before initView.
     */
    MBaseLayoutContainer layoutContainer;
    private void initView() {
        setTitle("销售详情");
        lv_myDistributors = (ListView) findViewById(R.id.lv_myDistributors);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refersh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        adapter = new MyDistributorsAdapter(this, 2, distributorBeens);
        lv_myDistributors.setAdapter(adapter);

        lv_myDistributors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int to, long l) {
                // The goods id travels as a String tag on the row's tv_showDetail view; rows
                // without such a tag do nothing when tapped.
                View curView = view.findViewById(R.id.tv_showDetail);
                if(curView!=null && curView.getTag()!=null && curView.getTag() instanceof String){
                    String goodsId = (String)curView.getTag();
                    Intent i = new Intent(DistributorsDetailActivity.this, GoodsDetailsActivity.class);
                    i.putExtra("GoodsId",goodsId);
                    startActivity(i);
                }
            }
        });

        // Wraps the list so loading, empty and error views can stand in for it; it must exist
        // before the first load below, which uses it immediately.
        layoutContainer = new MBaseLayoutContainer(lv_myDistributors);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View clickView, IMBaseLayout mBaseLayout) {
                // Retry reloads with the current page value, which the error path has already
                // moved back after a failed later page.
                if(type==0){
                    getMyStoreShare();
                }else if(type==1){
                    getPersonShare();
                }
            }
        });
        // First load runs with page 1 and an empty list, so the loader shows the loading view.
        if(type==0){
            getMyStoreShare();
        }else if(type==1){
            getPersonShare();
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to 1 makes a successful non-empty response clear the old rows before adding
        // the new ones.
        page = 1;
        if(type==0){
            getMyStoreShare();
        }else if(type==1){
            getPersonShare();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up moves to the next page and requests it.
        page++;
        if(type==0){
            getMyStoreShare();
        }else if(type==1){
            getPersonShare();
        }
    }


    /**
     * 店铺
     */
    private void getMyStoreShare(){
        // Only a load with no rows yet takes over the screen with a spinner; later pages keep the
        // existing rows visible.
        if(distributorBeens.size()==0){
            layoutContainer.showLoadingViewProgress();
        }
        Map<String, String> params = new HashMap<>();
        // In store mode targetid is sent as userid with the logged-in store's id. Personal mode
        // sends the login id and targetid as storeid.
        params.put("userid", targetid);
        params.put("storeid", AppTools.getStoreid());
        params.put("page", "" + page);
        params.put("ver", "" + Constants_Register.VersionCode);//版本号
        params.put("dvt", "2");//设备类型
        // generateKey gets the map only after every request field is in place.
        Util.generateKey(params);
        // Both loaders use the configured base host; only the final path segment selects the store
        // or personal share query.
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Rebate/getMyStoreShare";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // Both refresh indicators are stopped on every outcome, because the request may
                // have come from either pull direction.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                onError("网络异常");
            }

            // Shared failure path: it undoes the page++ of a footer refresh so the next pull asks
            // for the same page again, then shows only a toast when rows are on screen, otherwise
            // the full error view with a retry button. Example: loading page 3 fails, page drops
            // back to 2, and the next pull-up requests page 3 again.
            void onError(String msg){
                if (page > 1) page--;
                if (distributorBeens.size() > 0) {
                    showToast(msg);
                }else{
                    layoutContainer.showOtherExceptionView(msg, "重新加载");
                }
            }
            @Override
            public void onResponse(String response) {
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                // Responses rejected by SignUtil.isSuccessful skip parsing and go straight to the
                // error path.
                if (SignUtil.isSuccessful(response)){
                    try {
                        JSONObject result = new JSONObject(response);
                        // getJSONObject throws when meta is missing, which lands in the catch
                        // below.
                        JSONObject meta = result.getJSONObject("meta");
                        // A null code ends handling silently: no view change, no toast, and page
                        // is not rolled back.
                        if(meta.isNull("code")) return;
                        String resultCode = meta.getString("code");
                        String desc = meta.getString("desc");
                        // Only the string code "200" counts as success; any other code shows the
                        // server's desc through the error path.
                        if ("200".equals(resultCode)) {
                            // A null body counts as no data: a toast if rows exist, otherwise the
                            // empty view; page keeps its value and the adapter is not notified.
                            if(result.isNull("body")){
                                if (distributorBeens.size() > 0) {
                                    showToast("没有更多数据");
                                }else{
                                    layoutContainer.showEmptyView("暂无记录");
                                }
                                return;
                            }
                            // A body that is not an array also throws into the catch.
                            JSONArray body = result.getJSONArray("body");
                            List<DistributorBean> distributorBeenTemp = new ArrayList<DistributorBean>();
                            if (body!=null) {
                                for(int i = 0 ; i<body.length(); i++){
                                    JSONObject obj = body.getJSONObject(i);
                                    DistributorBean distributorBean =  new DistributorBean();
                                    // Each field is copied only when its key is present, so absent
                                    // keys leave the bean's defaults; goodsid is stored as the
                                    // bean's target id.
                                    if(obj.has("goodsid")){
                                        distributorBean.setTargetid(obj.getString("goodsid"));
                                    }
                                    if(obj.has("success_count")){
                                        distributorBean.setSuccess_count(obj.getString("success_count"));
                                    }
                                    if(obj.has("success_income")){
                                        distributorBean.setSuccess_income(obj.getString("success_income"));
                                    }
                                    if(obj.has("first_time")){
                                        distributorBean.setFirst_time(obj.getString("first_time"));
                                    }
                                    if(obj.has("latest_success_time")){
                                        distributorBean.setLatest_success_time(obj.getString("latest_success_time"));
                                    }
                                    if(obj.has("main_pic")){
                                        distributorBean.setPhoto(obj.getString("main_pic"));
                                    }
                                    if(obj.has("goodsname")){
                                        distributorBean.setName(obj.getString("goodsname"));
                                    }
                                    distributorBeenTemp.add(distributorBean);
                                }
                            }
                            // A non-empty page 1 replaces the list and later pages append.
                            // Example: 10 rows shown, page 2 returns 10 more, and the list grows
                            // to 20.
                            if (distributorBeenTemp.size()>0) {
                                if (page == 1) {
                                    distributorBeens.clear();
                                }
                                layoutContainer.showContentView();
                                distributorBeens.addAll(distributorBeenTemp);
                            }else{
                                // An empty page 1 clears stale rows and shows the empty view; an
                                // empty later page keeps the rows and only says there is no more
                                // data.
                                if (page == 1) {
                                    distributorBeens.clear();
                                    layoutContainer.showEmptyView("暂无记录");
                                }else{
                                    if (distributorBeens.size() <= 0) {
                                        layoutContainer.showEmptyView("暂无记录");
                                    }else{
                                        showToast("没有更多数据");
                                    }
                                }
                            }
                            // Runs for every 200 response that gets this far, including the
                            // cleared case, so the ListView redraws the cleared or extended list.
                            adapter.notifyDataSetChanged();
                        }else{
                            onError(desc);
                        }
                    } catch (Exception e) {
                        onError("网络异常");
                    }
                } else {
                    onError("网络异常");
                }


            }
        }, params);
    }

    /**
     * 个人
     */
    private void getPersonShare(){
        // Same steps as getMyStoreShare; only the endpoint, the roles of userid and storeid and
        // some error messages differ.
        if(distributorBeens.size()==0){
            layoutContainer.showLoadingViewProgress();
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", AppTools.getLoginId());
        params.put("storeid", targetid);
        params.put("page", "" + page);
        params.put("ver", "" + Constants_Register.VersionCode);//版本号
        params.put("dvt", "2");//设备类型
        Util.generateKey(params);
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Rebate/getPersonShare";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {


            @Override
            public void onError(Request request, Exception e) {
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                onError("网络异常");
            }

            void onError(String msg){
                // Same rollback as the store loader: a failed page 2 returns page to 1.
                if (page > 1) page--;
                if (distributorBeens.size() > 0) {
                    showToast(msg);
                }else{
                    layoutContainer.showOtherExceptionView(msg, "重新加载");
                }
            }

            @Override
            public void onResponse(String response) {
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                // A response rejected by SignUtil shows a load-failed message here, unlike the
                // store loader's network message.
                if (SignUtil.isSuccessful(response)) {
                    try {
                        JSONObject result = new JSONObject(response);
                        JSONObject meta = result.getJSONObject("meta");
                        if(meta.isNull("code")) return;
                        String resultCode = meta.getString("code");
                        String desc = meta.getString("desc");
                        if ("200".equals(resultCode)) {
                            // Same null-body handling as the store loader: page keeps its value
                            // and the adapter is not refreshed.
                            if(result.isNull("body")){
                                if (distributorBeens.size() > 0) {
                                    showToast("没有更多数据");
                                }else{
                                    layoutContainer.showEmptyView("暂无记录");
                                }
                                return;
                            }
                            JSONArray body = result.getJSONArray("body");
                            List<DistributorBean> distributorBeenTemp = new ArrayList<DistributorBean>();
                            if (body!=null) {
                                for(int i = 0 ; i<body.length(); i++){
                                    JSONObject obj = body.getJSONObject(i);
                                    DistributorBean distributorBean =  new DistributorBean();
                                    if(obj.has("goodsid")){
                                        distributorBean.setTargetid(obj.getString("goodsid"));
                                    }
                                    if(obj.has("success_count")){
                                        distributorBean.setSuccess_count(obj.getString("success_count"));
                                    }
                                    if(obj.has("success_income")){
                                        distributorBean.setSuccess_income(obj.getString("success_income"));
                                    }
                                    if(obj.has("first_time")){
                                        distributorBean.setFirst_time(obj.getString("first_time"));
                                    }
                                    if(obj.has("latest_success_time")){
                                        distributorBean.setLatest_success_time(obj.getString("latest_success_time"));
                                    }
                                    if(obj.has("main_pic")){
                                        distributorBean.setPhoto(obj.getString("main_pic"));
                                    }
                                    if(obj.has("goodsname")){
                                        distributorBean.setName(obj.getString("goodsname"));
                                    }
                                    distributorBeenTemp.add(distributorBean);
                                }
                            }
                            // Page 1 replaces the list; later pages append to it.
                            if (distributorBeenTemp.size()>0) {
                                if (page == 1) {
                                    distributorBeens.clear();
                                }
                                layoutContainer.showContentView();
                                distributorBeens.addAll(distributorBeenTemp);
                            }else{
                                if (page == 1) {
                                    distributorBeens.clear();
                                    layoutContainer.showEmptyView("暂无记录");
                                }else{
                                    if (distributorBeens.size() <= 0) {
                                        layoutContainer.showEmptyView("暂无记录");
                                    }else{
                                        showToast("没有更多数据");
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            onError(desc);
                        }
                    } catch (Exception e) {
                        // The stack trace is printed before the error path runs, which only this
                        // loader does.
                        e.printStackTrace();
                        onError("网络异常！");
                    }
                } else {
                    onError("加载失败！");
                }
            }
        }, params);
    }


}
