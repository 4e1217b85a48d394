/*
 * Loads a store's reviews page by page into a pull-to-refresh list, and picks one of two backends
 * depending on whether the app is in takeaway mode. Both request paths share `list`, `pageNumber`
 * and `layoutContainer`. A first page replaces the rows and later pages append to them. An empty
 * page or an error shows a toast when rows are already visible, otherwise a full-screen empty or
 * error view. Header pulls, the reload button and the refresh event restart at page 1, while
 * footer pulls move to the next page. `initView` must run before any request, because the
 * callbacks use the views and adapter it creates.
 */
package com.normelin.royal.activity.store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.store.CommentListAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.StoreCommentBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayShopCommentAdapter;
import com.elsabex.MBaseFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.GetStoreReviewResponse;
import com.alrevex.bean.takeaway.body.GetStoreReviewBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.NumberUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class CommentManagementFragment extends MBaseFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Built over `list` itself, so changing `list` and then calling `notifyDataSetChanged` is how
     * new rows reach the screen.
     */
    private CommentListAdapter adapter;
    MBaseLayoutContainer layoutContainer;//加载页面显示控制类
    private ListView lv_goods;
    private PullToRefreshView pull_refersh;
    /**
     * The one backing list for both request paths. When its size is 0, nothing is on screen yet,
     * and that decides whether a loading view, an empty view or an error view appears instead of a
     * toast.
     */
    private List<StoreCommentBean.Goodslist> list = new ArrayList<>();
    /**
     * Sent as `review_type` in the generic request. The takeaway request sends 0 as an empty
     * string.
     */
    private int type = 0;//评论类型
    /**
     * Starts at 1. It is raised before a footer request and lowered again if that request fails,
     * so it always names the page being or last loaded.
     */
    private int pageNumber = 1;//分页页数
    private int pageSize = 15;//分页参数
    private StoreCommentBean storeCommentBean;
    /**
     * Set only by the three-argument constructor. Each successful non-takeaway response passes it
     * the store logo and star level.
     */
    private UpdateStoreCallback callBack;

    public CommentManagementFragment() {

    }

    /**
     * Keeps the review type to request and the callback that receives store header data.
     */
    public CommentManagementFragment(Context context, UpdateStoreCallback callBack, int type) {
        this.type = type;
        this.callBack = callBack;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // The layout must be set before `initView`, because `initView` looks up its views.
        setContentView(R.layout.goods_store_commet_fragment);

        initView();
    }

    private void initView() {
        // Empties rows kept from an earlier view of this fragment, so the first page starts from
        // nothing and the loading view can show.
        list.clear();
        pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        pull_refersh.setOnHeaderRefreshListener(this);
        pull_refersh.setOnFooterRefreshListener(this);
        lv_goods = (ListView) findViewById(R.id.lv_goods);
        adapter = new CommentListAdapter(getActivity(), list);
        lv_goods.setAdapter(adapter);

        // Wraps the list view so it can be swapped with loading, empty and error views.
        layoutContainer = new MBaseLayoutContainer(lv_goods);
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View v, IMBaseLayout mBaseLayout) {

                // The reload button on the error view starts again from the first page.
                pageNumber = 1;
                storeReviewListApi();
            }
        });
        pageNumber = 1;
        storeReviewListApi();
    }

    private void storeReviewListApi() {
        // Takeaway mode uses a different API and row format. The return stops the generic request
        // from also being sent.
        if (RoyalApplication.getInstance().isTakeaway()) {
            loadTakeAwayReviewList();
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("storeid", com.normelin.royal.tools.AppTools.getStoreid());
        params.put("review_type", "" + type);
        params.put("pageSize", "" + pageSize);
        params.put("page", "" + pageNumber);
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        // Called only after every request field is in the map. `LinkedHashMap` keeps the fields in
        // the order they were put.
        Util.generateKey(params);
        // The spinner appears only when no rows are shown, so refreshing or paging keeps the
        // current rows visible.
        if (list.size() == 0) {
            layoutContainer.showLoadingViewProgress();
        }
        OkHttpClientManager.postAsyn(ConstantsShopping.storeReviewList, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Both pull indicators are closed because the callback cannot tell whether a
                // header or a footer pull started the request.
                pull_refersh.onHeaderRefreshComplete();
                pull_refersh.onFooterRefreshComplete();

                onError("网络异常");
            }

            @Override
            public void onResponse(String response) {
                pull_refersh.onHeaderRefreshComplete();
                pull_refersh.onFooterRefreshComplete();

                Gson gson = new Gson();
                try {

                    JSONObject root = new JSONObject(response);
                    ResponMetaBean responMetaBean = gson.fromJson(root.optString("meta"), ResponMetaBean.class);
                    JSONObject body;
                    if (responMetaBean != null) {

                        // Only meta code 200 counts as success. Any other code goes to `onError`
                        // with the server's description. Any parse exception below also ends in
                        // `onError` with the generic network message.
                        if (responMetaBean.getCode() == 200) {
                            body = root.optJSONObject("body");
                            storeCommentBean = gson.fromJson(body.toString(), StoreCommentBean.class);
                            if (storeCommentBean != null) {
                                callBack.update(storeCommentBean.getLogo(), storeCommentBean.getStarlevel());
                                if (storeCommentBean.getGoodslist() == null || storeCommentBean.getGoodslist().size() <= 0) {
                                    // For example, an empty page 1 shows "暂无评价". An empty page 3
                                    // with rows on screen only shows a toast and leaves the rows
                                    // in place.
                                    if (pageNumber == 1) {//加载第一页没数据
                                        layoutContainer.showEmptyView("暂无评价");
                                    } else {
                                        if (list.size() > 0) {//下一页没数据
                                            showToast("没有更多评价");
                                        } else {//下一页没数据但是没有加载第一页
                                            layoutContainer.showEmptyView("没有更多评价");
                                        }
                                    }
                                } else {
                                    //加载第一页或下一页有数据
                                    if (pageNumber == 1) {
                                        // Old rows are cleared only once new first-page data has
                                        // arrived, so a header refresh never shows a blank list
                                        // while it waits.
                                        list.clear();
                                    }
                                    list.addAll(storeCommentBean.getGoodslist());
                                    adapter.notifyDataSetChanged();
                                    layoutContainer.showContentView();
                                }

                            }

                        } else {
                            onError(responMetaBean.getDesc());
                        }
                    }
                } catch (Exception e) {
                    onError("网络异常");
                }
            }

            // Shows a toast if rows are visible, otherwise the full-screen error with a reload
            // button. A blank desc falls back to the generic network message. A failed next page
            // steps the page back, so the next footer pull asks for it again.
            void onError(String info) {
                if (pageNumber > 1) {
                    pageNumber--;
                }
                if (StringUtil.isBlank(info)) {
                    info = "网络异常";
                }
                if (list.size() > 0) {

                    showToast(info);
                } else {
                    layoutContainer.showOtherExceptionView(info, "重新加载");
                }
            }
        }, params);
    }

    /**
     * Same paging, empty and error handling as the generic path, but through `TakeawayApi`. Each
     * `GetStoreReviewBean` is converted into the `Goodslist` row type that the shared adapter
     * displays.
     */
    private void loadTakeAwayReviewList() {
        if (list.size() == 0) {
            layoutContainer.showLoadingViewProgress();
        }
        // Arguments are store id, page, page size and review type, all as strings. A type of 0 is
        // sent as an empty string.
        TakeawayApi.getStoreReview(com.normelin.royal.tools.AppTools.getStoreid(), pageNumber + "", pageSize + "", type != 0 ? type + "" : "", new BaseMetaCallBack<GetStoreReviewResponse>() {
            @Override
            public void onSuccess(GetStoreReviewResponse response, int code) {
                pull_refersh.onHeaderRefreshComplete();
                pull_refersh.onFooterRefreshComplete();

                List<GetStoreReviewBean> showList = response.getBody();
                if (showList == null || showList.size() <= 0) {
                    if (pageNumber == 1) {//加载第一页没数据
                        layoutContainer.showEmptyView("暂无评价");
                    } else {
                        if (list.size() > 0) {//下一页没数据
                            showToast("没有更多评价");
                        } else {//下一页没数据但是没有加载第一页
                            layoutContainer.showEmptyView("没有更多评价");
                        }
                    }
                } else {
                    //加载第一页或下一页有数据
                    if (pageNumber == 1) {
                        list.clear();
                    }
                    // New rows are gathered here and then added to `list` in one step.
                    List<StoreCommentBean.Goodslist> goodslists = new ArrayList<>();
                    // Needed only as the enclosing instance, because `Goodslist` is an inner class
                    // and is created with `storeCommentBean.new Goodslist()`.
                    StoreCommentBean storeCommentBean = new StoreCommentBean();
                    for (GetStoreReviewBean bean : showList) {
                        StoreCommentBean.Goodslist goodslist = storeCommentBean.new Goodslist();
                        goodslist.setGood_review_id(bean.getGood_review_id());
                        // Raw times are reformatted for display by the takeaway adapter's helper.
                        // The reply and follow-up times below use the same helper.
                        goodslist.setCreate_time(TakeAwayShopCommentAdapter.getShowTime(bean.getCreate_time()));
                        goodslist.setGood_content(bean.getGood_content());
                        goodslist.setOrderid(bean.getOrderid());
                        goodslist.setGoodsid(bean.getGoodsid());
                        // A non-numeric type becomes 0. For example, "2" gives 2 and "" gives 0.
                        goodslist.setReview_type(NumberUtil.isNumber(bean.getReview_type()) ? Integer.parseInt(bean.getReview_type()) : 0);
                        goodslist.setCom_specivalue_name(bean.getCom_specivalue_name());
                        // The spec value fills both `com_specivalue_name` and `guige`.
                        goodslist.setGuige(bean.getCom_specivalue_name());
                        goodslist.setUserid(bean.getUserid());
                        // The reviewer's user name goes into `name`, the goods name is left blank,
                        // and the user photo fills `goods_img`.
                        goodslist.setName(bean.getUsername());
                        goodslist.setGoodsname("");
                        GetStoreReviewBean.ReviewApply reviewApply = bean.getReview_apply();
                        // The merchant reply and the follow-up review are optional. When either is
                        // absent, its fields stay unset on the row.
                        if (reviewApply != null) {
                            goodslist.setAnswercontent(reviewApply.getGood_content());
                            goodslist.setAnswer_time(TakeAwayShopCommentAdapter.getShowTime(reviewApply.getCreate_time()));
                        }
                        goodslist.setGoods_img(bean.getUser_photo());
                        GetStoreReviewBean.AdditionReview additionReview = bean.getAddition_review();
                        if (additionReview != null) {
                            goodslist.setZui_time(TakeAwayShopCommentAdapter.getShowTime(additionReview.getCreate_time()));
                            goodslist.setZcontent(additionReview.getGood_content());
                        }
                        goodslists.add(goodslist);
                    }

                    list.addAll(goodslists);
                    adapter.notifyDataSetChanged();
                    layoutContainer.showContentView();
                }
            }

            @Override
            public void onError(int code, String message, int subCode) {
                pull_refersh.onHeaderRefreshComplete();
                pull_refersh.onFooterRefreshComplete();
                // Same step-back as the generic path, so the next footer pull asks for the failed
                // page again.
                if (pageNumber > 1) {
                    pageNumber--;
                }

                if (list.size() > 0) {
                    showToast(message);
                } else {
                    layoutContainer.showOtherExceptionView(message, "重新加载");
                }
            }
        }, null);
    }

    /**
     * Event-bus handler for "tag_refresh_comment_list". A false value is ignored. Rows are cleared
     * and the adapter notified first, so the list is empty and the loading view appears.
     */
    @Subscriber(tag = "tag_refresh_comment_list")
    public void refreshData(boolean isRefresh) {
        if (isRefresh) {
            this.pageNumber = 1;
            list.clear();
            adapter.notifyDataSetChanged();
            storeReviewListApi();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Only the page is reset here. Existing rows stay until the first page's response clears
        // them.
        pageNumber = 1;
        storeReviewListApi();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is incremented before the request, so the request asks for the next page; a
        // failed request steps it back.
        pageNumber++;
        storeReviewListApi();
    }

    /**
     * Implemented by the host, which receives the store logo and star level from each successful
     * non-takeaway load.
     */
    public interface UpdateStoreCallback {
        void update(String logo, double starLevel);
    }
}
