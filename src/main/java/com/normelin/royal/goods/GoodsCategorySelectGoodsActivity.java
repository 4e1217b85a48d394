/*
 * Shows a paged list of a store's goods for the category given by the "classId" extra, lets the
 * user toggle which goods belong to it, then saves only the changes. initData fetches pages of 20;
 * pageNum goes up on a footer pull and back to 1 on a header pull, a placeholder tap or an edit
 * event, and an empty or failed later page rolls it back. Goods that arrive already selected are
 * flagged isOriginal. Toggle events arriving through EventBus put new picks into goodsIdList and
 * deselected originals into deleteGoodsIdList, and saving sends both with classId. Row actions
 * from the adapter reach goodsManagementCallback.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.goods.GoodsManagementCallback;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.bean.goods.GoodsManagerStateBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.factories.FactoryGoodsReleaseActivity;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.goods.GoodsApi;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.goods.SelectCategoryGoodsResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商品分类的选择商品
 */

public class GoodsCategorySelectGoodsActivity extends MBaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * 1-based page index. It is raised before a footer load and lowered again when that load is
     * empty or fails, so the next footer pull asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Search term sent with every list request; nothing here assigns it, so this screen lists the
     * whole category.
     */
    private String keyWord = "";
    private String classId = "";
    private PullToRefreshView pullToRefreshView;
    /**
     * Rows shared with the adapter by reference, so each change must be followed by
     * notifyDataSetChanged.
     */
    private List<SelectCategoryGoodsResponse.BodyBean> goodsList;
    /**
     * Ids of goods that were not originally selected and that the user has toggled on. Each toggle
     * adds or removes the id, so two toggles leave it out.
     */
    private List<String> goodsIdList;
    /**
     * Ids of originally selected goods that the user has toggled off, kept with the same
     * add-or-remove rule as goodsIdList.
     */
    private List<String> deleteGoodsIdList;
    private SetCategoryToSelectGoodsAdapter adapter;
    private ListView goodsListView;
    /**
     * Delete confirmation dialog, held in a field so that its own button listeners can dismiss it.
     */
    private Dialog resetPasswordTipDialog;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private TextView tvSaveGoodsToCategory;
    /**
     * Set when a goods is deleted or taken down, so that leaving with back posts the close event.
     */
    private boolean isChange = false;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_category_select_goods);
        // May be null if the extra is missing; it is passed unchanged to the list, save and search
        // requests.
        classId = getIntent().getStringExtra("classId");
        initView();
        // initView must run first, because initData uses mBaseLayoutContainer, goodsList and
        // adapter, which are created there.
        initData(keyWord, classId);
    }

    private void initView() {
        setTitle("选择商品");
        topBar.getIv_search().setVisibility(View.VISIBLE);
        topBar.setSearchImgVListener(this);
        topBar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        goodsListView = (ListView) findViewById(R.id.goodsListView);
        tvSaveGoodsToCategory = (TextView) findViewById(R.id.tv_save_category_goods);
        tvSaveGoodsToCategory.setOnClickListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        // The container switches the pull view's area between the loading, content, empty and
        // network-error views.
        mBaseLayoutContainer = new MBaseLayoutContainer(pullToRefreshView);

        goodsList = new ArrayList<>();
        goodsIdList = new ArrayList<>();
        deleteGoodsIdList = new ArrayList<>();
        adapter = new SetCategoryToSelectGoodsAdapter(this, R.layout.goods_manager_item, goodsList, goodsManagementCallback);
        goodsListView.setAdapter(adapter);

        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View v2, IMBaseLayout IMBaseLayout) {
                // Tapping the empty or error placeholder reloads from the first page.
                pageNum = 1;
                initData(keyWord, classId);
            }
        });

    }

    /**
     * Requests page pageNum, 20 goods per page, filtered by name and category id, and merges the
     * result into goodsList. Both refresh indicators are stopped on success and on error, so
     * whichever pull gesture started the load ends.
     */
    void initData(String name, String fenleiId) {
        // The full-screen loader appears only when no rows are shown; otherwise the current rows
        // stay visible while loading.
        if (goodsList == null || goodsList.size() <= 0) {
            mBaseLayoutContainer.showLoadingViewProgress();
        }
        GoodsManagerApi.getStoreGoodsListToSelect(name, fenleiId, 20, pageNum, new BaseMetaCallBack<SelectCategoryGoodsResponse>() {
            @Override
            public void onSuccess(SelectCategoryGoodsResponse response, int code) {
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
                closeMBaseWaitDialog();
                if (response != null) {
                    if (response.isSuccess()) {
                        if (response.body != null) {
                            if (response.body != null && response.body.size() > 0) {
                                // Page 1 replaces the list and drops pending additions and
                                // removals; later pages append.
                                if (pageNum == 1) {
                                    goodsIdList.clear();
                                    deleteGoodsIdList.clear();
                                    goodsList.clear();
                                }
                                goodsList.addAll(response.body);
                                // Rescans every row, not only the new page; a flag that is already
                                // set stays set.
                                addSelectGoodsId(); //处理原始数据中存在被选中的商品
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                mBaseLayoutContainer.showContentView();
                            } else {
                                // Empty page: on page 1 the old rows are cleared and the empty
                                // view is shown; on later pages the loaded rows stay. Example: if
                                // page 3 comes back empty, the rows stay and pageNum drops back to
                                // 2.
                                if (goodsList.size() > 0) {
                                    if (pageNum == 1) {
                                        goodsList.clear();
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        mBaseLayoutContainer.showEmptyView();
                                    } else {
                                        mBaseLayoutContainer.showContentView();
                                    }
                                } else {
                                    mBaseLayoutContainer.showEmptyView();
                                }
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                            }
                        }
                    } else {
                        // When the server reports failure, its message is shown only if rows are
                        // on screen; otherwise the empty view is shown.
                        if (goodsList != null && goodsList.size() > 0) {
                            if (response != null && response.meta != null) {
                                showToast(response.meta.desc);
                            }
                        } else {
                            mBaseLayoutContainer.showEmptyView();
                        }
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorDesc, int failType) {
                // On a transport failure the rows are kept if any exist, else the network-error
                // view appears, and a page advance is undone.
                showToast("网络异常");
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
                if (goodsList != null && goodsList.size() != 0) {
                    mBaseLayoutContainer.showContentView();
                } else {
                    mBaseLayoutContainer.showInternetExceptionView();
                }
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    private void addSelectGoodsId() {
        // Marks each row whose server isSelect is 1 as isOriginal; this flag later decides which
        // pending list a toggle goes into.
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isSelect == 1) {
                goodsList.get(i).isOriginal = true; //初始已选中的商品标记为原始选中
            }
        }
    }

    //下架商品
    private void shelvesGoodApi(int pos) {
        // Takes the goods at pos off the shelf through setGoodsShowStatus with status 0, and
        // removes its row on success.
        showMBaseWaitDialog();
        // The index is captured for the callback, and the row at that index is removed when the
        // reply arrives.
        final int position = pos;
        SelectCategoryGoodsResponse.BodyBean shopsGoods = goodsList.get(pos);
        GoodsManagerApi.setGoodsShowStatus(0, shopsGoods.gid, shopsGoods.gid, new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                showToast("网络异常");
            }

            @Override
            public void onResponse(GoodsManagerStateBean result) {
                closeMBaseWaitDialog();
                if (result.isSucee()) {
                    isChange = true;
                    goodsList.remove(position);
                    adapter.notifyDataSetChanged();

                    // When fewer than 6 rows remain, page 1 is reloaded to refill the list. A
                    // non-empty page-1 reply also clears both pending selection lists.
                    if (goodsList != null && goodsList.size() < 6) {
                        pageNum = 1;
                        initData(keyWord, classId);
                    }
                    showToast(result.meta.getDesc());
                }

            }
        });
    }

    /**
     * Handlers for row actions raised by the adapter; each one receives the row's index in
     * goodsList.
     */
    private GoodsManagementCallback goodsManagementCallback = new GoodsManagementCallback() {
        @Override
        public void editGood(int position) {
            Intent intent;
            // Enterprise users edit on the factory release screen and other users on the regular
            // release screen; both get the gid and releaseType 3.
            if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                intent = new Intent(GoodsCategorySelectGoodsActivity.this, FactoryGoodsReleaseActivity.class);
            } else {
                intent = new Intent(GoodsCategorySelectGoodsActivity.this, ReleaseGoodsActivity.class);
            }
            intent.putExtra("gid", goodsList.get(position).gid);
            intent.putExtra("releaseType", 3);
            startActivity(intent);
        }

        @Override
        public void copyGood(int position) {
            // Copying always opens the regular release screen, with releaseType 1 and
            // isCopyRelease set.
            Intent intent = new Intent(GoodsCategorySelectGoodsActivity.this, ReleaseGoodsActivity.class);
            intent.putExtra("gid", goodsList.get(position).gid);
            intent.putExtra("releaseType", 1);
            intent.putExtra("isCopyRelease", true);
            startActivity(intent);
        }

        @Override
        public void deleteGood(final int position) {
            // Asks for confirmation first; only the 确认 button sends the delete request.
            View contentView = View.inflate(GoodsCategorySelectGoodsActivity.this, R.layout.dialog_tv, null);
            TextView tv_tishi = (TextView) contentView.findViewById(R.id.tv_tishi);
            tv_tishi.setGravity(Gravity.CENTER);
            tv_tishi.setText("确认删除该商品吗？");
            resetPasswordTipDialog = DialogUtil.createOkCancleNoTitleDialog(contentView, GoodsCategorySelectGoodsActivity.this, "取消", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetPasswordTipDialog.dismiss();
                    showMBaseWaitDialog();
                    GoodsManagerApi.deleteGoodsOrFactorty(goodsList.get(position).gid, new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            closeMBaseWaitDialog();
                            showToast("网络异常");
                        }

                        @Override
                        public void onResponse(GoodsManagerStateBean result) {
                            closeMBaseWaitDialog();
                            if (result.isSucee()) {
                                isChange = true;
                                // The deleted id is removed from both pending lists, so a later
                                // save does not send it.
                                String deletedGid = goodsList.get(position).gid;
                                goodsIdList.remove(deletedGid);
                                deleteGoodsIdList.remove(deletedGid);
                                goodsList.remove(position);
                                if (goodsList.size() == 0) {
                                    mBaseLayoutContainer.showEmptyView();
                                }
                                adapter.notifyDataSetChanged();
                            }
                            showToast(result.meta.getDesc());
                        }
                    });
                    // The cache clear is sent right after the delete request, without waiting for
                    // its reply.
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
        public void addRecommendedGood(final int position) {
            showMBaseWaitDialog();
            SelectCategoryGoodsResponse.BodyBean shopsGoods = goodsList.get(position);
            // Sends the current isRecommend value. On success the local flag is flipped so the row
            // redraws without a reload; any value other than "0" becomes "0".
            GoodsManagerApi.setGoodsRecommendStatus(shopsGoods.gid, shopsGoods.isRecommend, new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    closeMBaseWaitDialog();
                    showToast("网络异常");
                }

                @Override
                public void onResponse(GoodsManagerStateBean result) {
                    closeMBaseWaitDialog();
                    if (result.isSucee()) {
                        if ("0".equals(goodsList.get(position).isRecommend)) {
                            goodsList.get(position).isRecommend = "1";
                        } else {
                            goodsList.get(position).isRecommend = "0";
                        }
                        adapter.notifyDataSetChanged();
                    }
                    showToast(result.meta.getDesc());
                }
            });
        }

        // Copy to branch, check and shelve do nothing on this screen.
        @Override
        public void copyToSubbranch(int position) {

        }

        @Override
        public void checkGood(int position) {

        }

        @Override
        public void shelveGood(int position) {
        }

        @Override
        public void unShelveGood(int position) {
            // Cache clearing is sent together with the take-down request, without waiting for its
            // result.
            shelvesGoodApi(position);
            TakeawayApi.clearShopGoodsCache("");
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only after a delete or take-down. The post reaches every subscriber of this tag,
        // including this activity's own refresh method, which calls finish.
        if (isChange) {
            EventBus.getDefault().post(true, "refresh_select_category_search_goods_tag");
        }
    }

    /**
     * 切换商品的选择状态
     */
    @Subscriber(tag = "refresh_select_category_goods_tag")
    private void refreshSelectListData(String gid) {
        // Toggles gid in goodsIdList for a row that was not originally selected, or in
        // deleteGoodsIdList for an original. Example: turning original row A off adds A to
        // deleteGoodsIdList, and turning it back on removes it. An id that matches no row changes
        // nothing.
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).gid.equals(gid)) {
                if (!goodsList.get(i).isOriginal) {
                    if (goodsIdList.contains(gid)) {
                        goodsIdList.remove(gid);
                    } else {
                        goodsIdList.add(gid);
                    }
                } else {
                    if (deleteGoodsIdList.contains(gid)) {
                        deleteGoodsIdList.remove(gid);
                    } else {
                        deleteGoodsIdList.add(gid);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save_category_goods) {
            // With no rows loaded there is nothing to save, so the user is asked to publish goods
            // first.
            if (goodsList.size() == 0) {
                showToast("暂无商品，请先发布商品");
                return;
            }

            // Both lists are joined with commas: [a, b] gives "a,b", and an empty list gives "".
            StringBuffer ids = new StringBuffer(); //新选中的商品id
            StringBuffer deleteids = new StringBuffer(); //取消选择的原始商品id
            for (int i = 0; i < goodsIdList.size(); i++) {
                ids.append(goodsIdList.get(i));
                if (goodsIdList.size() > 0 && i < goodsIdList.size() - 1) {
                    ids.append(",");
                }
            }
            for (int i = 0; i < deleteGoodsIdList.size(); i++) {
                deleteids.append(deleteGoodsIdList.get(i));
                if (deleteGoodsIdList.size() > 0 && i < deleteGoodsIdList.size() - 1) {
                    deleteids.append(",");
                }
            }
            // If nothing changed, the screen closes without a request.
            if (ids.length() != 0 || deleteids.length() != 0) {
                save(ids.toString(), deleteids.toString());
            } else {
                finish();
            }
        } else if (v.getId() == R.id.iv_search) {
            // Search opens with the same category id, so its results belong to this category.
            Intent intent = new Intent(GoodsCategorySelectGoodsActivity.this, CategorySearchGoodsActivity.class);
            intent.putExtra("classId", classId);
            startActivity(intent);
        }
    }

    private void save(String ids, String deleteids) {
        // Sends classId with the new ids and the removed original ids. On success it shows a
        // toast, closes the screen and posts the close tag to the other subscribers. On error it
        // only shows the message, so the screen and its pending lists stay as they are.
        GoodsApi.saveCategoryGoods(classId, ids, deleteids, new BaseMetaCallBack<EmptyBodyResponse>() {
            @Override
            public void onSuccess(EmptyBodyResponse response, int pos) {
                showToast("保存成功");
                finish();
                EventBus.getDefault().post(true, "refresh_select_category_search_goods_tag");
            }

            @Override
            public void onError(int errorCode, String errorDesc, int failType) {
                showToast(errorDesc);
            }
        }, "save");
    }

    /**
     * 关闭页面
     */
    @Subscriber(tag = "refresh_select_category_search_goods_tag")
    public void refresh(boolean isRefresh) {
        // Any post on this tag closes the screen, whatever the boolean carries.
        finish();
    }

    /**
     * 刷新选择的商品列表
     */
    @Subscriber(tag = "tag_release_or_edit_goods_success")
    public void editGoodsRefresh(boolean isRefresh) {
        // After a goods is released or edited elsewhere, the rows and both pending lists are
        // cleared and page 1 is reloaded, so unsaved selections are lost.
        pageNum = 1;
        goodsList.clear();
        adapter.notifyDataSetChanged();
        goodsIdList.clear();
        deleteGoodsIdList.clear();
        initData(keyWord, classId);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull restarts from page 1; a non-empty reply replaces the rows and clears the
        // pending selections.
        pageNum = 1;
        initData(keyWord, classId);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advanced before the request; initData lowers it again if the page is empty or fails.
        pageNum++;
        initData(keyWord, classId);
    }
}
