/*
 * Shows a shop's dynamic posts as a paged RecyclerView list and lets a logged-in user like a post.
 * initView builds the adapter, the empty view and the click handling, and it must run before
 * refresh, because refresh uses dynamicAdapter without a null check. A reload comes from refresh,
 * either called directly or through a matching "tag_change_user_update" EventBus event. It sets
 * goodsPageNumber to 0, empties the list and calls getStoreGoods for page 1. The adapter's
 * load-more footer then calls getStoreGoods for each later page, and a failed request steps the
 * counter back through rollBackPage so that the same page is asked for again.
 */
package com.normelin.royal.home.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.ShopDynamicDetailActivity;
import com.normelin.royal.adapter.home_index.IndexStatusAdapter;
import com.normelin.royal.bean.StoreDynamicBean;
import com.normelin.royal.bean.home_index.IndexStatusBean;
import com.normelin.royal.eventbustag.HomeIndexEvent;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.util.DensityUtils;
import com.alrevex.bean.Meta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The adapter calls onLoadMoreRequested through RequestLoadMoreListener when the load-more footer
 * is reached.
 */
public class IndexStatusFragment extends IndexBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    RecyclerView recyclerView;
    private IndexStatusAdapter dynamicAdapter;
    /**
     * The last page requested, where 0 means none yet. It goes up before each request and down
     * again after an error or an empty page.
     */
    private int goodsPageNumber = 0;
    /**
     * The same list instance is handed to the adapter in initView and emptied again by refresh.
     */
    private List<StoreDynamicBean> dynamicList = new ArrayList();
    /**
     * While this holds a non-empty value, refreshData ignores every event.
     */
    private String factoryId;
    public static final String EXTRA_TEXT = "extra_text";
    public static final String TAG = IndexStatusFragment.class.getSimpleName();
    /**
     * Compared with each event's status tag in refreshData, and an empty value on either side
     * matches any event.
     */
    private String refreshTag = TAG;
    /**
     * Sent as "storeid" when fetching pages and passed to the detail screen as "storeid".
     */
    private String shopId = "";
    private String shopUserId = "";

    public String getRefreshTag() {
        return this.refreshTag;
    }

    public void setRefreshTag(String refreshTag) {
        this.refreshTag = refreshTag;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public static Fragment newInstance(String text) {
        IndexStatusFragment fragment = new IndexStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TEXT, text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, null);
        // Registration here pairs with the unregister call in onDestroy, so refreshData can only
        // be called between the two.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        initView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showNetError(boolean isConnected) {
    }

    private void initView() {
        // A fresh list is assigned so that the field and the adapter start out sharing the same
        // instance.
        this.dynamicList = new ArrayList();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.dynamicAdapter = new IndexStatusAdapter(Constants.scrrenWidth, this.dynamicList);
        this.dynamicAdapter.setOnLoadMoreListener(this);
        // Uses 20, the same value getStoreGoods sends as pageSize.
        this.dynamicAdapter.openLoadMore(20);
        // The view is inflated against the RecyclerView's parent without being attached, so it
        // gets layout params from that parent and is then placed by the adapter.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_index_status_no_data, (ViewGroup) this.recyclerView.getParent(), false);
        // Height is the screen height minus 126dp, so a 1920px screen at
        // density 3 gives 1920 - 378 = 1542px.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Constants.scrrenHeight - DensityUtils.dp2px(getActivity(), 126.0f)));
        // The adapter shows this view while it holds no items, for example before page 1 arrives
        // or after refresh clears the data.
        this.dynamicAdapter.setEmptyView(emptyView);
        this.recyclerView.setAdapter(this.dynamicAdapter);
        this.recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                // Only taps on the heart icon react, and a user who is not logged in is sent to
                // the login screen with no request made.
                if (view.getId() == R.id.iv_heart) {
                    if (!AppTools.isLogin()) {
                        Intent intent = new Intent(IndexStatusFragment.this.getActivity(), Mine_activity_LoginActivity.class);
                        IndexStatusFragment.this.startActivity(intent);
                        return;
                    }
                    // The bounds and null checks skip a tap whose position no longer exists, for
                    // example because a refresh cleared the list in the meantime.
                    if (baseQuickAdapter.getData() != null && baseQuickAdapter.getData().size() > i && baseQuickAdapter.getData().get(i) != null) {
                        IndexStatusFragment.this.doLike(i);
                    }
                }
            }


            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                Intent dynamicIntent = new Intent(IndexStatusFragment.this.getActivity(), ShopDynamicDetailActivity.class);
                // Passes the tapped post's id together with the current shopId to the detail
                // screen.
                dynamicIntent.putExtra("sdynamicid", IndexStatusFragment.this.dynamicAdapter.getData().get(position).getSdynamicid());
                dynamicIntent.putExtra("storeid", shopId);
                IndexStatusFragment.this.startActivity(dynamicIntent);
            }
        });
    }

    /**
     * Posts action "store_dynamic_pop" with the post id and the logged-in user id. Row i is
     * captured when the request starts, and the like count only changes on screen once the server
     * answers.
     */
    private void doLike(final int i) {
        Map<String, String> paramMap = new LinkedHashMap();
        paramMap.put("sdynamicid", this.dynamicAdapter.getData().get(i).getSdynamicid());
        paramMap.put("userid", AppTools.getLoginId());
        paramMap.put("action", "store_dynamic_pop");
        OkHttpClientManager.postAsyn(Constants.serverUrl + "newHomenav.php", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(IndexStatusFragment.this.getActivity(), "网络访问异常");
            }

            @Override
            public void onResponse(String result) {
                if (!AppTools.isEmptyString(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // The count changes only when the code is "0" and i is still inside the
                        // current data, for example 5 becomes 6, and only row i is redrawn.
                        // Nothing is read back from the server to set it.
                        if (object.has("code") && object.getString("code").equals("0") && i < IndexStatusFragment.this.dynamicAdapter.getData().size()) {
                            int praiseNum = IndexStatusFragment.this.dynamicAdapter.getData().get(i).getPraisenum();
                            IndexStatusFragment.this.dynamicAdapter.getData().get(i).setPraisenum(praiseNum+1);
                            IndexStatusFragment.this.dynamicAdapter.notifyItemChanged(i);
                        }
                        // Any "message" from the server is shown as a toast, whether or not the
                        // like succeeded.
                        if (object.has("message")) {
                            AppTools.showToast(IndexStatusFragment.this.getActivity(), object.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, paramMap);
    }

    public void getStoreGoods() {
        // Nothing is fetched while isCountry is set or while there is no network, and the page
        // counter stays unchanged in that case.
        if (!this.isCountry) {
            showNetError(AppTools.checkNetworkEnable(getActivity()));
            if (AppTools.checkNetworkEnable(getActivity())) {
                HashMap<String, String> paramMap = new HashMap();
                paramMap.put("storeid", this.shopId);
                paramMap.put("ver", "" + Constants_Register.VersionCode);
                paramMap.put("dvt", "2");
                paramMap.put("pageSize", "20");
                // The counter is advanced before the request, so the first call after refresh
                // sends page 1 and the next one sends page 2.
                int i = this.goodsPageNumber + 1;
                this.goodsPageNumber = i;
                paramMap.put("page", "" + i);
                Util.generateKey(paramMap);
                OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Shop/Index/storeDynamicList", new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        IndexStatusFragment.this.rollBackPage();
                        // The empty-list check is made after the rollback, so a failed page 1 with
                        // nothing on screen is treated differently from a failed later page.
                        if (IndexStatusFragment.this.dynamicList == null || (IndexStatusFragment.this.dynamicList != null && IndexStatusFragment.this.dynamicList.size() == 0)) {
                            IndexStatusFragment.this.showNetError(false);
                        }
                        AppTools.showToast(RoyalApplication.getInstance(), "网络访问异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response != null) {
                                IndexStatusBean indexPro = new Gson().fromJson(response, IndexStatusBean.class);
                                Meta meta = indexPro.getMeta();
                                // A response counts only when meta code is 200 and the body is
                                // present. Any other result steps the page back as an error would.
                                if (meta != null && meta.getCode() == 200 && indexPro.getBody() != null) {
                                    List<StoreDynamicBean> resultList = indexPro.getBody();
                                    if (resultList != null && resultList.size() > 0) {
                                        // Page 1 replaces the adapter's data and later pages are
                                        // appended, so after a refresh old rows never stay above
                                        // the new ones.
                                        if (IndexStatusFragment.this.goodsPageNumber == 1) {
                                            IndexStatusFragment.this.dynamicAdapter.setNewData(resultList);
                                        } else {
                                            IndexStatusFragment.this.dynamicAdapter.addData(resultList);
                                        }
                                    } else if (resultList != null && resultList.size() == 0) {
                                        if (IndexStatusFragment.this.goodsPageNumber > 1) {
                                            IndexStatusFragment.this.dynamicAdapter.loadComplete();
                                        }
                                        IndexStatusFragment.this.goodsPageNumber = IndexStatusFragment.this.goodsPageNumber - 1;
                                    }
                                } else {
                                    IndexStatusFragment.this.rollBackPage();
                                }
                            }
                        } catch (Exception e) {
                            IndexStatusFragment.this.rollBackPage();
                            e.printStackTrace();
                        }
                    }
                }, paramMap);
            }
        }
    }

    /** A failed page: steps the page back and lets the load-more footer offer a retry. */
    private void rollBackPage() {
        // If page 3 fails, the counter goes back to 2, so the next getStoreGoods call asks for
        // page 3 again. loadMoreFail is only called while the footer is actually loading.
        goodsPageNumber = goodsPageNumber - 1;
        if (dynamicAdapter.isLoading()) {
            dynamicAdapter.loadMoreFail();
        }
    }

    @Override
    public void refresh(String shop_id, String sUserId) {
        this.shopId = shop_id;
        this.shopUserId = sUserId;
        this.goodsPageNumber = 0;
        if (this.dynamicList != null) {
            this.dynamicList.clear();
        }
        if (this.dynamicAdapter.getData() != null) {
            this.dynamicAdapter.getData().clear();
            this.dynamicAdapter.notifyDataSetChanged();
        }
        getStoreGoods();
    }

    @Subscriber(tag = "tag_change_user_update")
    private void refreshData(HomeIndexEvent event) {
        String rTag = event.getStatusTag();
        if (AppTools.isEmpty(this.refreshTag) || AppTools.isEmpty(rTag) || this.refreshTag.equals(rTag)) {
            if (TextUtils.isEmpty(this.factoryId)) {
                if (this.dynamicAdapter != null && this.dynamicAdapter.isLoading()) {
                    this.dynamicAdapter.loadComplete();
                }
                this.shopId = event.getShopId();
                this.shopUserId = event.getShopUserId();
                refresh(this.shopId, this.shopUserId);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        getStoreGoods();
    }

    @Override
    public View getScrollableView() {
        return this.recyclerView;
    }
}
