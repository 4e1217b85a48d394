/*
 * Lets the user search goods by keyword within the category given by the "classId" intent extra,
 * page through the results with pull-to-refresh, and choose which goods belong to that category
 * before saving. Results load 20 per page into goodsList through initData, and goods already
 * selected (isSelect == 1) are flagged isOriginal. Later toggles arrive as event-bus messages
 * carrying a gid and are recorded in goodsIdList (to add) or deleteGoodsIdList (to remove). Save
 * joins both lists into comma-separated strings and sends them in one request, or just closes the
 * screen when nothing is pending. Per-item actions come back from the adapter through
 * GoodsManagementCallback with a list position. isChange records a successful delete or unshelve
 * so the previous screen is told to refresh when this one closes.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.goods.GoodsManagementCallback;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.bean.goods.GoodsManagerStateBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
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
 * 分类商品搜索页面
 */
public class CategorySearchGoodsActivity extends MBaseActivity implements View.OnClickListener,
        GoodsManagementCallback, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private ListView mGoodsListView;
    private SetCategoryToSelectGoodsAdapter adapter;
    /**
     * 1-based page to request; footer refresh increments it before loading, and an empty or failed
     * later page steps it back.
     */
    private int pageNum = 1;
    private Dialog resetPasswordTipDialog;
    /**
     * Gids of goods that were not originally selected and that the user toggled on; a second
     * toggle takes them out again.
     */
    private List<String> goodsIdList;
    /**
     * Gids of originally selected goods that the user toggled off; a second toggle takes them out
     * again.
     */
    private List<String> deleteGoodsIdList;
    private PullToRefreshView mPullToRefreshView;
    private MBaseLayoutContainer mBaseLayoutContainer;
    /**
     * Last submitted search text; empty until a search runs, and header refresh, retry and reloads
     * reuse it.
     */
    private String keyword = "";
    private TextView mSearchTextView;
    private ImageView mImageBack,mClearImageView;
    private EditText mSearchEditText;
    private TextView mSaveCategoryGoodsTextView;
    /**
     * Backing list shared with the adapter; every position passed to the callbacks indexes into
     * it.
     */
    private List<SelectCategoryGoodsResponse.BodyBean> goodsList;
    private String classId;
    /**
     * Set after a successful delete or unshelve so that leaving without a save still posts
     * "refresh_select_category_search_goods_tag".
     */
    private boolean isChange = false;
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_category_search_goods);
        // Passed unchanged to every load and to the save request.
        classId = getIntent().getStringExtra("classId");
        initView();

    }

    private void initView() {
        mSaveCategoryGoodsTextView = (TextView) findViewById(R.id.tv_save_category_goods);
        mGoodsListView = (ListView) findViewById(R.id.goodsListView);
        mSearchTextView = (TextView) findViewById(R.id.tv_search);
        mClearImageView = (ImageView) findViewById(R.id.iv_clear);
        mSearchEditText = (EditText) findViewById(R.id.et_search);
        mImageBack = (ImageView) findViewById(R.id.iv_back);
        //初始化下拉刷新pullToRefresh
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        // Wraps the pull-to-refresh view so it can switch between loading, content, empty and
        // network-error states.
        mBaseLayoutContainer = new MBaseLayoutContainer(mPullToRefreshView);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        goodsList = new ArrayList<>();
        goodsIdList = new ArrayList<>();
        deleteGoodsIdList = new ArrayList<>();
        mImageBack.setOnClickListener(this);
        mClearImageView.setOnClickListener(this);
        mSaveCategoryGoodsTextView.setOnClickListener(this);
        mSearchTextView.setOnClickListener(this);
        // The adapter shares goodsList, so notifyDataSetChanged shows in-place edits, and it
        // reports item actions back to this activity.
        adapter = new SetCategoryToSelectGoodsAdapter(this, R.layout.goods_manager_item, goodsList,
                this);
        mGoodsListView.setAdapter(adapter);
        // Tapping the container's state view reloads page 1 with the current keyword.
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View contentView, View emptyView, IMBaseLayout mBaseLayout) {
                pageNum = 1;
                initData(keyword, classId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save_category_goods) {
            // Saving is refused while no search results are listed.
            if (goodsList.size() == 0) {
                showToast("\u6682\u65e0\u641c\u7d22\u5546\u54c1\uff0c\u65e0\u6cd5\u4fdd\u5b58");
                return;
            }
            // Joins ids with commas and no trailing separator: ["a","b","c"] gives "a,b,c", ["a"]
            // gives "a", and an empty list gives "".
            StringBuffer addGoodsIdString = new StringBuffer();
            StringBuffer deleteGoodsIdString = new StringBuffer();
            for (int i = 0; i < goodsIdList.size(); i++) {
                addGoodsIdString.append(goodsIdList.get(i));
                if (goodsIdList.size() > 0 && i < goodsIdList.size() - 1) {
                    addGoodsIdString.append(",");
                }
            }
            for (int i = 0; i < deleteGoodsIdList.size(); i++) {
                deleteGoodsIdString.append(deleteGoodsIdList.get(i));
                if (deleteGoodsIdList.size() > 0 && i < deleteGoodsIdList.size() - 1) {
                    deleteGoodsIdString.append(",");
                }
            }
            // With nothing pending no request is sent; the previous screen is notified only if a
            // delete or unshelve succeeded.
            if(addGoodsIdString.length() == 0 && deleteGoodsIdString.length() == 0) {
                if(isChange){
                    EventBus.getDefault().post(true, "refresh_select_category_search_goods_tag");
                }
                finish();
            }else{
                // Both strings go in one request, and either may be empty.
                save(addGoodsIdString.toString(),deleteGoodsIdString.toString());
            }
        } else if (id == R.id.tv_search) {//搜索
            // The text is trimmed, so whitespace-only input counts as empty and blocks the search.
            keyword = mSearchEditText.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                showToast("\u8bf7\u8f93\u5165\u8981\u641c\u7d22\u5546\u54c1\u7684\u5173\u952e\u5b57");
                return;
            }
            AppTools.hiddenSoftInput(CategorySearchGoodsActivity.this, mSearchTextView);
            // A new keyword restarts at page 1, which replaces the list and clears pending ids
            // once the response arrives.
            pageNum = 1;
            initData(keyword, classId);
        } else if (id == R.id.iv_clear) {
            mSearchEditText.setText("");
        } else if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * Runs when a goods release or edit elsewhere posts this tag: rows and both pending id lists
     * are cleared at once, so unsaved toggles are dropped, then page 1 is reloaded.
     */
    @Subscriber(tag = "tag_release_or_edit_goods_success")
    public void editGoodsRefresh(boolean isSuccess) {
        pageNum = 1;
        goodsList.clear();
        adapter.notifyDataSetChanged();
        goodsIdList.clear();
        deleteGoodsIdList.clear();
        initData(keyword, classId);
    }

    @Override
    public void onBackPressed() {
        // The refresh event is posted after super.onBackPressed, so it still goes out while the
        // activity finishes.
        super.onBackPressed();
        if(isChange){
            EventBus.getDefault().post(true, "refresh_select_category_search_goods_tag");
        }
    }
    /**
     * Marks selected items as original so that toggling one later counts as a removal, not an
     * addition. It scans the whole list after each page is appended, so rows from earlier pages
     * are simply marked again.
     */
    private void addSelectGoodsId(){
        for (int i = 0; i < goodsList.size(); i++) {
            if(goodsList.get(i).isSelect == 1){
                goodsList.get(i).isOriginal = true;
            }
        }
    }

    /**
     * 获取商品
     */
    void initData(String keyWord, String typeId) {
        // The full-screen loading state appears only when no rows are shown; paging and pull
        // refresh keep existing rows visible.
        if(goodsList == null || goodsList.size() <= 0) {
            mBaseLayoutContainer.showLoadingViewProgress();
        }
        // Requests page pageNum, 20 goods per page, matching the keyword within the category
        // typeId.
        GoodsManagerApi.getStoreGoodsListToSelect(keyWord,typeId,20,pageNum, new BaseMetaCallBack<SelectCategoryGoodsResponse>() {
            @Override
            public void onSuccess(SelectCategoryGoodsResponse response, int resultId) {
                // A response can arrive after the activity has started finishing; views are left
                // untouched then.
                if (CategorySearchGoodsActivity.this.isFinishing()) {
                    return;
                }
                // Both indicators are completed because header and footer refreshes share this
                // callback.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                closeMBaseWaitDialog();
                if (response.body != null && response.body.size() > 0) {
                    // Page 1 replaces the list and pending additions and removals instead of
                    // appending to them.
                    if (pageNum == 1) {
                        goodsIdList.clear();
                        deleteGoodsIdList.clear();
                        goodsList.clear();
                    }
                    goodsList.addAll(response.body);
                    addSelectGoodsId();
                    mBaseLayoutContainer.showContentView();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if (pageNum > 1 && goodsList.size() > 0) {
                    pageNum--;
                    mBaseLayoutContainer.showContentView();
                } else {
                    mBaseLayoutContainer.showEmptyView();
                }
            }

            @Override
            public void onError(int errorCode, String message, int resultId) {
                if (CategorySearchGoodsActivity.this.isFinishing())
                    return;
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                showToast("\u7f51\u7edc\u5f02\u5e38");
                // The network-error view replaces the screen only when there are no rows to keep.
                if(goodsList == null || goodsList.size() == 0) {
                    mBaseLayoutContainer.showInternetExceptionView();
                }else{
                    mBaseLayoutContainer.showContentView();
                }
                // Undoes the footer increment so that a retry asks for the same page.
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    /**
     * Receives the gid of an item whose selection was toggled. New items flip membership in
     * goodsIdList, and originally selected items flip membership in deleteGoodsIdList. For
     * example, toggling a new item "g1" twice adds it and then removes it, so a save sends nothing
     * for it. A gid that is not in goodsList changes nothing.
     */
    @Subscriber(tag = "refresh_select_category_goods_tag")
    private void refreshSelectListData(String gid) {
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).gid.equals(gid)) {
                if(goodsList.get(i).isOriginal == false){
                    if(goodsIdList.contains(gid)){
                        goodsIdList.remove(gid);
                    }else {
                        goodsIdList.add(gid);
                    }
                }else{
                    if(deleteGoodsIdList.contains(gid)){
                        deleteGoodsIdList.remove(gid);
                    }else{
                        deleteGoodsIdList.add(gid);
                    }
                }
            }
        }
    }
    private void save(String addGoodsIds,String removeGoodsIds) {
        // On success the screen closes and asks the previous screen to refresh; on error the
        // server message is shown and the pending lists stay intact for another try.
        GoodsApi.saveCategoryGoods(classId, addGoodsIds,removeGoodsIds, new BaseMetaCallBack<EmptyBodyResponse>() {
            @Override
            public void onSuccess(EmptyBodyResponse response, int resultId) {
                showToast("\u4fdd\u5b58\u6210\u529f");
                finish();
                EventBus.getDefault().post(true, "refresh_select_category_search_goods_tag");
            }

            @Override
            public void onError(int errorCode, String message, int resultId) {
                showToast(message);
            }
        }, "save");

    }

    /**
     * 下架
     */
    @Override
    public void unShelveGood(int position) {
        // The shop goods cache is cleared as soon as the request is sent, without waiting for the
        // result.
        shelvesGoodApi(position);
        TakeawayApi.clearShopGoodsCache("");
    }

    /**
     * 上架
     */
    @Override
    public void shelveGood(int position) {
    }

    @Override
    public void editGood(int position) {
        Intent intent = null;
        // Enterprise users edit through the factory release screen and everyone else through the
        // standard one; both receive the gid and releaseType 3.
        if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
            intent = new Intent(CategorySearchGoodsActivity.this, FactoryGoodsReleaseActivity.class);
        } else {
            intent = new Intent(CategorySearchGoodsActivity.this, ReleaseGoodsActivity.class);
        }
        intent.putExtra("gid", goodsList.get(position).gid);
        intent.putExtra("releaseType", 3);// 编辑商品
        startActivity(intent);
    }

    @Override
    public void copyGood(int position) {
        // Copying always opens the standard release screen, whatever the user type.
        Intent intent = new Intent(CategorySearchGoodsActivity.this, ReleaseGoodsActivity.class);
        intent.putExtra("gid", goodsList.get(position).gid);
        intent.putExtra("releaseType", 1);// 复制商品
        intent.putExtra("isCopyRelease", true);
        startActivity(intent);
    }

    @Override
    public void checkGood(int position) {

    }

    /**
     * 删除
     */
    @Override
    public void deleteGood(final int position) {
        // The delete asks for confirmation in a dialog first; the request is sent only from its
        // confirm button.
        View deletView = View.inflate(this, R.layout.dialog_tv, null);
        TextView tvTishi = (TextView) deletView.findViewById(R.id.tv_tishi);
        tvTishi.setGravity(Gravity.CENTER);
        tvTishi.setText("\u786e\u8ba4\u5220\u9664\u8be5\u5546\u54c1\u5417\uff1f");
        resetPasswordTipDialog = DialogUtil.createOkCancleNoTitleDialog(deletView,
                CategorySearchGoodsActivity.this, "\u53d6\u6d88", "\u786e\u8ba4", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        resetPasswordTipDialog.dismiss();
                        showMBaseWaitDialog();
                        GoodsManagerApi.deleteGoodsOrFactorty(goodsList.get(position).gid,
                                new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
                                    @Override
                                    public void onError(Request request, Exception e) {
                                        closeMBaseWaitDialog();
                                        showToast("\u7f51\u7edc\u5f02\u5e38");
                                    }

                                    @Override
                                    public void onResponse(GoodsManagerStateBean response) {
                                        if (CategorySearchGoodsActivity.this.isFinishing()) {
                                            return;
                                        }
                                        closeMBaseWaitDialog();
                                        if (response.isSucee()) {
                                            isChange = true;
                                            // The gid is read before the row is removed so it can
                                            // be dropped from both pending lists, which keeps a
                                            // deleted item out of a later save.
                                            String deletedGid = goodsList.get(position).gid;
                                            goodsIdList.remove(deletedGid);
                                            deleteGoodsIdList.remove(deletedGid);
                                            goodsList.remove(position);
                                            if(goodsList.size() == 0){
                                                mBaseLayoutContainer.showEmptyView();
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                        // The server's description is shown whether or not the
                                        // delete succeeded.
                                        showToast(response.meta.getDesc());
                                    }
                                });
                        // 删除商品时清除店铺缓存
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
        SelectCategoryGoodsResponse.BodyBean goodBean = goodsList.get(position);
        // Sends the item's current isRecommend value. On success the local value is flipped: "0"
        // becomes "1", and any other value becomes "0".
        GoodsManagerApi.setGoodsRecommendStatus(goodBean.gid, goodBean.isRecommend,
                new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        closeMBaseWaitDialog();
                        showToast("\u7f51\u7edc\u5f02\u5e38");
                    }

                    @Override
                    public void onResponse(GoodsManagerStateBean response) {
                        if (CategorySearchGoodsActivity.this.isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        if (response.isSucee()) {
                            if ("0".equals(goodsList.get(position).isRecommend)) {
                                goodsList.get(position).isRecommend = "1";
                            } else {
                                goodsList.get(position).isRecommend = "0";
                            }
                            adapter.notifyDataSetChanged();
                        }
                        showToast(response.meta.getDesc());

                    }
                });
    }

    private void shelvesGoodApi(final int position) {
        showMBaseWaitDialog();
        SelectCategoryGoodsResponse.BodyBean goodBean = goodsList.get(position);
        // Requests the change for the item at the given position; that row is removed only after
        // the server reports success.
        GoodsManagerApi.setGoodsShowStatus(0, goodBean.gid, goodBean.gid,
                new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        closeMBaseWaitDialog();
                        showToast("\u7f51\u7edc\u5f02\u5e38");
                    }

                    @Override
                    public void onResponse(GoodsManagerStateBean response) {
                        if (CategorySearchGoodsActivity.this.isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        if (response.isSucee()) {
                            isChange = true;
                            goodsList.remove(position);
                            adapter.notifyDataSetChanged();
                            // When fewer than 6 rows remain, page 1 is reloaded to refill the
                            // list; for example, 5 rows left triggers a reload, which also clears
                            // pending toggles.
                            if (goodsList != null && goodsList.size() < 6) {
                                pageNum = 1;
                                initData(keyword, classId);
                            }
                            // Unlike delete, the message is shown here only on success.
                            showToast(response.meta.getDesc());
                        }

                    }
                });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down restarts at page 1, which replaces the rows and clears pending ids.
        pageNum = 1;
        initData(keyword, classId);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the request; initData steps it back if the page comes back empty or
        // fails.
        pageNum++;
        initData(keyword, classId);
    }

    @Override
    public void copyToSubbranch(int position) {
    }

}
