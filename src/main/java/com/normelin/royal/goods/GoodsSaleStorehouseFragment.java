/*
 * Shows one paged goods list, either on sale (type 0) or in storehouse (type 1), filtered by
 * category, and runs the per-item actions the adapter reports. Pull-to-refresh, load-more, retry,
 * fragment start and setKeyWord all set pageNum and call initData. initData allows one request at
 * a time and routes the answer through a category filter into callBack, which merges it into
 * goodsList and pushes the totals to goodsManageFragment. Item actions go through
 * goodsManagementCallback and a network call, then returnSuccess edits the list and totals. A
 * moved item is posted on EventBus so the fragment of the other type inserts it. onMBaseCreateView
 * must run before initData, which uses the views it finds.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.goods.GoodsManagementCallback;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.bean.goods.GoodsManagerStateBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.factories.FactoryGoodsReleaseActivity;
import com.normelin.utils.ToastUtil;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingFragment;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.goods.GoodManagerBean;
import com.alrevex.bean.goods.GoodsListBean;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GoodsSaleStorehouseFragment extends MBaseLoadingFragment {
    /**
     * Bundle key that newInstance writes and onMBaseCreateView reads back into type.
     */
    private static final String SaleOrStoreType = "SaleOrStoreType";
    /**
     * Also passed to the adapter and the list and show-status requests, and compared with
     * GoodShelvesEvent.type to pick which fragment takes a moved item.
     */
    private int type = 0;//type0 在售 type 1 仓库
    /**
     * The adapter is built on this same list object, so it is only cleared, added to or removed
     * from in place; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<GoodsListBean> goodsList = new ArrayList<GoodsListBean>();
    private SwipeRefreshView swipeRefreshLayout;
    private LoadMoreListView refresh_ListView;

    /**
     * Kept in a field so both dialog buttons can dismiss it; deleteGood replaces it each time.
     */
    Dialog resetPasswordTipDialog;
    /**
     * Sent with every list request; nothing in this class assigns it after initialization.
     */
    private String keyWord = "";
    /**
     * Current category id, starting at "-1"; setKeyWord compares against it and askedCallBack
     * checks answers against it.
     */
    private String class_id = "-1";
    /**
     * One-based page; load-more raises it before the request and pageSub lowers it again when that
     * page fails or comes back empty.
     */
    private int pageNum = 1;
    /**
     * Set by initData and cleared in onAfter, so at most one list request is accepted at a time.
     */
    private boolean isOnloading = false;
    /**
     * A reply shorter than this many rows turns auto load-more off, marking the last page.
     */
    private int pageSize = 20;
    /**
     * Parent holding sale_count and depot_count; it may be null, and each use here checks it.
     */
    public GoodsManageFragment goodsManageFragment;
    /**
     * EventBus tag shared by the post in returnSuccess and the subscriber shelvesGoodsEvent.
     */
    public static final String goodsEvent = "goodsEvent";
    /**
     * Stays null until onMBaseCreateView, hence the null checks before notifyDataSetChanged.
     */
    BaseAdapter adapter;

    public void setGoodsManageFragment(GoodsManageFragment goodsManageFragment) {
        this.goodsManageFragment = goodsManageFragment;
    }

    /**
     * Switches the category: the same id does nothing, another id empties the list and resets
     * paging, and isrefresh decides whether page 1 is fetched now. Example: class_id "-1",
     * setKeyWord("5", true) clears the rows and requests page 1 of "5". If the stored id is null,
     * any call resets.
     */
    public void setKeyWord(String class_id, boolean isrefresh) {
        if (this.class_id != null && this.class_id.equals(class_id)) {

        } else {
            // Clearing the flag lets the new category's request start even while the old one is
            // pending; askedCallBack drops the old answer.
            isOnloading = false;
            pageNum = 1;
            goodsList.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            this.class_id = class_id;
            if (isrefresh) {
                pageNum = 1;
                initData(keyWord, this.class_id, false);
            }
        }
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        this.setContentView(R.layout.refresh_listview);
        // Without arguments type stays 0, the on-sale list.
        if (getArguments() != null)
            type = getArguments().getInt(SaleOrStoreType);
        swipeRefreshLayout = (SwipeRefreshView) this.findViewById(R.id.swipeRefreshLayout);
        refresh_ListView = (LoadMoreListView) this.findViewById(R.id.refresh_ListView);
        // Enterprise users get GoodsSaleStorehouseAdapter with goods_manager_item; others get
        // GoodsSaleStorehouseAdapterCopy with its own layout. Both share goodsList and
        // goodsManagementCallback.
        if (BaseActivity.isEnterPriseUser(getActivity()))
            adapter = new GoodsSaleStorehouseAdapter(getActivity(), R.layout.goods_manager_item, goodsList, type, goodsManagementCallback);
        else
            adapter = new GoodsSaleStorehouseAdapterCopy(type, getActivity(), R.layout.goods_manager_item_copy, goodsList, type, goodsManagementCallback);
        refresh_ListView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                initData(keyWord, class_id, false);
            }
        });
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: pageNum 2 becomes 3; if page 3 fails or is empty, callBack steps back
                // to 2, so the next load-more asks for page 3 again.
                pageNum = pageNum + 1;
                initData(keyWord, class_id, false);
            }
        });
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                // Retrying from the error state always starts over at page 1.
                pageNum = 1;
                initData(keyWord, class_id, false);
            }
        });
    }

    @Override
    protected void onMBaseFragmentStart() {
        super.onMBaseFragmentStart();
        // Each start reloads page 1, passing true so a non-empty list shows the pull-refresh
        // animation.
        refreshData(true);
    }

    /**
     * Shows the refresh spinner and reloads the first page; showRefreshLoading is handed to
     * initData as its loading flag.
     */
    private void refreshData(boolean showRefreshLoading) {
        swipeRefreshLayout.setRefreshing(true);
        pageNum = 1;
        initData(keyWord, class_id, showRefreshLoading);
    }

    /**
     * The adapter reports a row position, used as an index into goodsList, so it is only valid
     * while the list still matches the rows on screen.
     */
    private GoodsManagementCallback goodsManagementCallback = new GoodsManagementCallback() {
        @Override
        public void shelveGood(int position) {//上架
            // Shelving and unshelving share one request; the direction comes from this fragment's
            // type, not from which method ran. The shop goods cache is cleared as soon as the
            // request is sent.
            shelvesGoodApi(position);
            TakeawayApi.clearShopGoodsCache("");
        }

        @Override
        public void unShelveGood(int position) {//下架
            shelvesGoodApi(position);
            TakeawayApi.clearShopGoodsCache("");
        }

        @Override
        public void editGood(int position) {
            // Enterprise users edit in FactoryGoodsReleaseActivity, others in
            // ReleaseGoodsActivity; both receive the gid and releaseType 3.
            Intent intent = null;
            if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                intent = new Intent(getActivity(), FactoryGoodsReleaseActivity.class);
            } else
                intent = new Intent(getActivity(), ReleaseGoodsActivity.class);
            intent.putExtra("gid", goodsList.get(position).getGid());
            intent.putExtra("releaseType", 3);
            startActivity(intent);
        }

        @Override
        public void copyGood(int position) {
            // Copying always opens ReleaseGoodsActivity, with releaseType 1 and isCopyRelease set.
            Intent intent = new Intent(getActivity(), ReleaseGoodsActivity.class);
            intent.putExtra("gid", goodsList.get(position).getGid());
            intent.putExtra("releaseType", 1);
            intent.putExtra("isCopyRelease", true);
            startActivity(intent);
        }

        @Override
        public void checkGood(int position) {
        }

        @Override
        public void deleteGood(final int position) {
            // Asks for confirmation first; only the confirm button sends the delete request, and
            // its result goes to returnSuccess as operation 1.
            View view = View.inflate(getActivity(), R.layout.dialog_tv, null);
            TextView tishi = (TextView) view.findViewById(R.id.tv_tishi);
            tishi.setGravity(Gravity.CENTER);
            tishi.setText("确认删除该商品吗？");
            resetPasswordTipDialog = DialogUtil.createOkCancleNoTitleDialog(view, getActivity(), "取消", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetPasswordTipDialog.dismiss();
                    showMBaseWaitDialog();
                    GoodsManagerApi.deleteGoodsOrFactorty(goodsList.get(position).getGid(), new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // The answer can arrive after the fragment has left its activity, so
                            // the UI is only touched while the activity is alive and the fragment
                            // is attached.
                            if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                                closeMBaseWaitDialog();
                                showToast("网络异常");
                            }
                        }

                        @Override
                        public void onResponse(GoodsManagerStateBean response) {
                            if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                                closeMBaseWaitDialog();
                                returnSuccess(response, position, 1);
                            }
                        }
                    });
                    // The cache is cleared when the request is sent, whatever its result.
                    TakeawayApi.clearShopGoodsCache("");
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetPasswordTipDialog.dismiss();
                }
            });
            resetPasswordTipDialog.show();
        }

        @Override
        public void addRecommendedGood(final int position) {//设为推荐
            showMBaseWaitDialog();
            GoodsListBean goodsListBean = goodsList.get(position);
            // Sends the current is_recommend value; on success returnSuccess with operation 2
            // flips the local copy between "0" and "1".
            GoodsManagerApi.setGoodsRecommendStatus(goodsListBean.getGid(), goodsListBean.getIs_recommend(), new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                        closeMBaseWaitDialog();
                        showToast("网络异常");
                    }
                }

                @Override
                public void onResponse(GoodsManagerStateBean response) {
                    if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                        closeMBaseWaitDialog();
                        returnSuccess(response, position, 2);
                    }
                }
            });
        }

        @Override
        public void copyToSubbranch(int position) {
            GoodsListBean goodsListBean = goodsList.get(position);
            // Only goods whose can_copy is "1" open the copy-to-branch screen; any other value
            // shows a toast.
            if ("1".equals(goodsListBean.getCan_copy())) {
                ActivityJumpManager.gotoPublicGoodsToSubbranchActivity(getActivity(), false, goodsListBean.getGid());
            } else {
                ToastUtil.show(getActivity(), "该商品已设置不允许一键复制");
            }
        }
    };

    /**
     * Shared handler for list answers; askedCallBack forwards only those for the current category.
     */
    BaseMetaCallBack<GoodManagerBean> callBack = new BaseMetaCallBack<GoodManagerBean>() {
        @Override
        public void onSuccess(GoodManagerBean response, int id) {
            swipeRefreshLayout.setRefreshing(false);
            refresh_ListView.loadStateSucess();
            if (response != null && response.isSucess() && response.body != null && response.body.list != null) {
                // Example with pageSize 20: 20 rows back keeps auto load-more on, 13 rows turns it
                // off.
                refresh_ListView.setEnableAutoLoadMore(response.body.list.size() >= pageSize);
                // Page 1 clears the old rows before appending, so a refresh replaces the list
                // instead of adding to it.
                if (pageNum == 1) {
                    goodsList.clear();
                }
                // An empty later page shows the end state and steps pageNum back, so it stays at
                // the last page that had rows.
                if (response.body.list.size() == 0 && pageNum > 1) {
                    refresh_ListView.loadStateEmpty();
                    pageSub();
                }
                goodsList.addAll(response.body.list);
                if (goodsList.size() > 0) {
                    //有数据，显示正常
                    showContentState();
                } else {
                    //显示空
                    showEmptyState();
                }

                if (adapter != null)
                    adapter.notifyDataSetChanged();
                // The totals are kept on the parent because returnSuccess later adjusts them
                // locally between reloads.
                if (goodsManageFragment != null) {
                    goodsManageFragment.sale_count = response.body.sale_count;
                    goodsManageFragment.depot_count = response.body.depot_count;
                }
                if (goodsManageFragment != null)
                    goodsManageFragment.update(response.body.sale_count, response.body.depot_count);
            } else {
                String defaultNet = RoyalApplication.getInstance().getResources().getString(R.string.MBaseLayout_Internet_Exception);
                // An unusable answer goes to onError with the server's meta.desc, or the generic
                // network string when that is missing.
                onError(-1, response != null && response.meta != null && !StringUtil.isEmpty(response.meta.desc) ? response.meta.desc : defaultNet, -1);
            }
        }

        // Steps back one page but never below 1.
        void pageSub() {
            if (pageNum > 1)
                pageNum -= 1;
        }

        // With rows on screen, a failed later page marks the footer as failed and a failed first
        // page only shows a toast, keeping the content. With no rows, the error state is shown,
        // whose retry listener reloads page 1.
        @Override
        public void onError(int errorCode, String msg, int id) {
            swipeRefreshLayout.setRefreshing(false);
            refresh_ListView.loadStateSucess();
            if (goodsList.size() > 0) {
                if (pageNum > 1)
                    refresh_ListView.loadStateFail();
                else
                    showToast(msg);
                showContentState();
            } else {
                showErrorState();
            }
            pageSub();
        }

        // Runs for every answer, including those askedCallBack drops, so the in-flight flag is
        // always cleared and pull-to-refresh enabled again.
        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            isOnloading = false;
            swipeRefreshLayout.setEnabled(!isOnloading);
        }
    };

    /**
     * Ignores the call while a request is pending. Otherwise it locks pull-to-refresh and
     * load-more, shows the full loading state for an empty list or, if loading is set, the pull
     * animation. It then requests pageNum for this type and the given category.
     */
    void initData(String keyWord, String class_id, boolean loading) {
        if (isOnloading)
            return;
        isOnloading = true;
        swipeRefreshLayout.setEnabled(!isOnloading);
        refresh_ListView.setEnableAutoLoadMore(!isOnloading);
        // goodsList is created with the fragment, so this reduces to whether any rows are loaded.
        boolean isShowLoading = goodsList == null || goodsList.size() <= 0;

        if (isShowLoading)
            showLoaingState();
        else
            if (loading)
                swipeRefreshLayout.autoRefresh();
        // The answer reaches callBack only while its category is still the chosen one, so a late
        // answer for the category before neither replaces nor joins the new category's list.
        final String askedClassId = class_id;
        // Wraps callBack so it can compare the category asked for with the current one when the
        // answer comes.
        BaseMetaCallBack<GoodManagerBean> askedCallBack = new BaseMetaCallBack<GoodManagerBean>() {
            @Override
            public void onSuccess(GoodManagerBean response, int id) {
                if (TextUtils.equals(askedClassId, GoodsSaleStorehouseFragment.this.class_id))
                    callBack.onSuccess(response, id);
            }

            @Override
            public void onError(int errorCode, String msg, int id) {
                if (TextUtils.equals(askedClassId, GoodsSaleStorehouseFragment.this.class_id))
                    callBack.onError(errorCode, msg, id);
            }

            @Override
            public void onAfter(int id) {
                // Forwarded whatever the category, so the flag set above is cleared.
                callBack.onAfter(id);
            }
        };
        if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance()))
            GoodsManagerApi.getStoreGoodsList(keyWord, class_id, type, pageSize, pageNum, askedCallBack);
        else
            GoodsManagerApi.getStoreGoodsList(keyWord, class_id, type, pageSize, pageNum, askedCallBack);
    }

    /**
     * Puts the list type in the arguments bundle, which Android restores when it recreates the
     * fragment.
     */
    public static GoodsSaleStorehouseFragment newInstance(int saleOrStoreType) {
        GoodsSaleStorehouseFragment goodsSaleStorehouseFragment = new GoodsSaleStorehouseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SaleOrStoreType, saleOrStoreType);
        goodsSaleStorehouseFragment.setArguments(bundle);
        return goodsSaleStorehouseFragment;
    }

    private void shelvesGoodApi(final int position) {
        showMBaseWaitDialog();
        // The bean is read now, but the result goes to returnSuccess by position, which checks it
        // against the list size.
        final GoodsListBean listBean = goodsList.get(position);
        GoodsManagerApi.setGoodsShowStatus(type, listBean.getGid(), listBean.getGid(), new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                    closeMBaseWaitDialog();
                    showToast("网络异常");
                }
            }

            @Override
            public void onResponse(GoodsManagerStateBean response) {
                if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                    closeMBaseWaitDialog();
                    returnSuccess(response, position, 0);
                }
            }
        });
    }

    @Subscriber(tag = goodsEvent)
    public void shelvesGoodsEvent(GoodShelvesEvent goodShelvesEvent) {
        if (goodShelvesEvent.type != type) {
            goodsList.add(0, goodShelvesEvent.bean);
            if (adapter != null)
                adapter.notifyDataSetChanged();
            showContentState();
        }
    }

    /**
     * The parameter type shadows the field and is an operation code: 0 shelve or unshelve, 1
     * delete, 2 recommend. The field is read as GoodsSaleStorehouseFragment.this.type. Example on
     * the on-sale list with totals 30 and 5: unshelving a row removes it, totals become 29 and 6,
     * and with 19 rows left (more than 6, fewer than 29) page 1 reloads and the bean is posted.
     */
    private void returnSuccess(GoodsManagerStateBean response, int position, int type) {
        if (response == null) {
            return;
        }
        if (response.isSucee()) {
            if (type != 0 && type != 1) {// 不是停售操作的话,  处理 is_recommend 属性
                if (type == 2 && position < goodsList.size()) {//设为推荐
                    if ("0".equals(goodsList.get(position).getIs_recommend())) {
                        goodsList.get(position).setIs_recommend("1");
                    } else {
                        goodsList.get(position).setIs_recommend("0");
                    }
                }
            } else {//是停售操作的话, 移除数据   判断 特殊请求,  造成区域刷新
                GoodsListBean bean = null;
                // A stale position removes nothing, and then no event is posted.
                if (position < goodsList.size())
                    bean = goodsList.remove(position);
                if (type == 0) {
                    if (GoodsSaleStorehouseFragment.this.type == 0) {
                        if (goodsManageFragment != null) {
                            --goodsManageFragment.sale_count;
                            ++goodsManageFragment.depot_count;
                        }
                        // The on-sale list reloads only when more than 6 rows remain and the
                        // server total exceeds them; the storehouse list below needs just one
                        // remaining row.
                        if (goodsList != null && goodsList.size() > 6) {
                            if (goodsManageFragment != null && goodsManageFragment.sale_count > goodsList.size()) {//总数多于已加载数量时重新请求
                                pageNum = 1;
                                initData(keyWord, class_id, true);
                            }
                        }
                    } else {
                        if (goodsManageFragment != null) {
                            ++goodsManageFragment.sale_count;
                            --goodsManageFragment.depot_count;
                        }
                        if (goodsList != null && goodsList.size() > 0) {
                            if (goodsManageFragment != null && goodsManageFragment.depot_count > goodsList.size()) {//总数多于已加载数量时重新请求
                                pageNum = 1;
                                initData(keyWord, class_id, true);
                            }
                        }
                    }
                    // The event carries this fragment's type, so only the fragment of the other
                    // type inserts the item.
                    if (bean != null) {
                        EventBus.getDefault()
                                .post(new GoodShelvesEvent(bean, GoodsSaleStorehouseFragment.this.type), goodsEvent);
                    }
                } else {
                    // A delete only lowers the total of this fragment's list and posts nothing.
                    if (GoodsSaleStorehouseFragment.this.type == 0 && goodsManageFragment != null)
                        --goodsManageFragment.sale_count;
                    else if (goodsManageFragment != null)
                        --goodsManageFragment.depot_count;

                }
                // Pushes the locally adjusted totals to the parent without waiting for a reload.
                if (goodsManageFragment != null)
                    goodsManageFragment.update(goodsManageFragment.sale_count, goodsManageFragment.depot_count);
                if (goodsList.size() == 0) {
                    showEmptyState();
                }

            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            showToast(response.meta.getDesc());
        } else {
            // On failure the list is left as it was, and a toast appears only if the server gave a
            // message.
            if (response.meta != null && !TextUtils.isEmpty(response.meta.getDesc()))
                showToast(response.meta.getDesc());
        }
    }
}
