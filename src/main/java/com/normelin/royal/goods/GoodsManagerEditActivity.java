/*
 * Shows a store's goods as a paged list in a multi-select edit mode and runs batch actions on the
 * checked items. Each GoodsListBean's showEdit flag holds the selection, and the adapter reads and
 * writes the same goodsList instance. After every toggle or data change, the adapter's callback
 * recounts the selection, which updates the title and the select-all control. initData loads pages
 * of 20 using pageNum; pull-up advances the page and steps it back on an empty or failed result,
 * while header refresh and successful actions restart from page 1. The shelve, delete and category
 * actions first join the checked gids into a comma-separated string; category assignment finishes
 * later, when an event arrives from the chooser screen.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.bean.goods.GoodsClassIdsGoodsIdsBean;
import com.normelin.royal.bean.goods.GoodsManagerStateBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingLeftTitleActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.goods.GoodManagerBean;
import com.alrevex.bean.goods.GoodsListBean;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/*
 * 商品管理----编辑-----修改商品
 */
public class GoodsManagerEditActivity extends MBaseLoadingLeftTitleActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView mPullRefersh;
    private ListView mLvGoods;
    private TextView tv_selectAll;//全选
    /**
     * Read from the "classId" extra; initData sends "-1" instead whenever StringUtil.isEmpty
     * reports it empty.
     */
    private String classId = "";
    private TextView mTvShelve;//上下架
    private TextView mTvDelete;//删除
    private LinearLayout mLlCheckButton;

    /**
     * The same list instance is handed to the adapter, so it is only cleared and filled in place,
     * never reassigned.
     */
    private ArrayList<GoodsListBean> goodsList;
    GoodsManagerEditAdapter adapter;

    /**
     * 商品管理 type=1 进货仓库 type=0 出售中(上架) type=2商品回收站(下架)
     */
    private int type = 0;
    /**
     * 1-based page for the next request; onFooterRefresh raises it before loading, and initData
     * lowers it again when a pull-up brings nothing.
     */
    private int pageNum = 1;
    /**
     * Kept in a field so both dialog button listeners can dismiss it.
     */
    private Dialog resetPasswordTipDialog;//删除提示窗口

    /**
     * true 表示选中全部，否则为false
     */
    private boolean isSelectAll = false;

    /**
     * Must run after setContentView; only the category button gets its listener here, the other
     * buttons get theirs in onMBaseCreate.
     */
    private void assignViews() {
        mPullRefersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        mLvGoods = (ListView) findViewById(R.id.lv_goods);
        tv_selectAll = (TextView) findViewById(R.id.tv_selectAll);
        mTvShelve = (TextView) findViewById(R.id.tv_shelve);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
        mLlCheckButton = (LinearLayout) findViewById(R.id.mLlCheckButton);
        findViewById(R.id.tvGoodsCategory).setOnClickListener(this);
    }


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // Defaults to 0 and is passed both to the adapter and to the shelve request.
        type = getIntent().getIntExtra("type", 0);
        classId = getIntent().getStringExtra("classId");
        setContentView(R.layout.goodsmanager_edit_activity);
        assignViews();

        // In the type 1 list the action button puts goods on sale; every other type offers taking
        // them off.
        if (type == 1) {
            mTvShelve.setText("上架");
        } else {
            mTvShelve.setText("下架");
        }

        setTitle("已选中 (0)");
        mTvDelete.setOnClickListener(this);
        mLlCheckButton.setOnClickListener(this);
        mTvShelve.setOnClickListener(this);
        goodsList = new ArrayList<GoodsListBean>();
        adapter = new GoodsManagerEditAdapter(this, R.layout.goods_manager_edit_item, goodsList, type, new IselectCallBack() {

            @Override
            public void selectNum() {
                // Counts the rows whose showEdit is set; the list counts as fully selected only
                // when it is non-empty and the count reaches its size, e.g. 3 of 3 gives true,
                // while 0 of 0 gives false, so an empty list never shows the unselect text.
                boolean isSelectedAll = false;
                int selectNum = 0;
                for (GoodsListBean goodsListBean : goodsList) {
                    if (goodsListBean.showEdit) {
                        selectNum++;
                    }
                }
                //选中全部的结果数值
                isSelectedAll = goodsList.size() > 0 && selectNum >= goodsList.size();
                // imageSelect also rewrites isSelectAll, so the next select-all tap flips from the
                // real state even after rows were checked one by one.
                imageSelect(isSelectedAll);

                setTitle("已选中 (" + selectNum + ")");
            }
        });
        mLvGoods.setAdapter(adapter);
        // First load always asks for page 1 as a non-pull-up request.
        initData("", false);
        mPullRefersh.setOnHeaderRefreshListener(this);
        mPullRefersh.setOnFooterRefreshListener(this);

        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {

                // A retry after a failed first load restarts from page 1.
                pageNum = 1;
                initData("", false);
            }
        });
    }


    @Override
    public void onClick(View v) {

        //点击左上角标题
        if (v.getId() == R.id.tv_title) {
            this.finish();

            return;
        }

        //全选
        if (v.getId() == R.id.mLlCheckButton) {
            // With no rows there is nothing to toggle, and isSelectAll stays unchanged.
            if (goodsList == null || goodsList.size() == 0) {
                return;
            }

            //切换全选状态
            isSelectAll = !isSelectAll;

            for (GoodsListBean goodsListBean : goodsList) {
                goodsListBean.showEdit = isSelectAll;
            }

            //重置数据
            if (adapter != null) {
                // The adapter's notifyDataSetChanged also fires selectNum, which updates the title
                // and re-derives isSelectAll from the actual counts.
                adapter.notifyDataSetChanged();
            }

            return;
        }

        //获取到id
        StringBuilder selectGoodsId = new StringBuilder();

        //获取用户选中的商品并转为商品id
        boolean isSelectedGoods = getCheckGoods(selectGoodsId);

        // This guard also blocks the category button, so the chooser is never opened without goods
        // ids.
        if (!isSelectedGoods) {
            showToast("请先选择商品");
            return;
        }

        int id = v.getId();
        if (id == R.id.tv_shelve) {

            showMBaseWaitDialog();

            // Sends the current list type and the joined ids, passed twice; on a successful
            // response returnSuccess with code 0 reloads page 1. The shop goods cache is cleared
            // right after the request is sent, not when it answers.
            GoodsManagerApi.setGoodsShowStatus(type, selectGoodsId.toString()
                    , selectGoodsId.toString(), new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            closeMBaseWaitDialog();
                            showToast("网络异常");
                        }

                        @Override
                        public void onResponse(GoodsManagerStateBean response) {
                            closeMBaseWaitDialog();
                            returnSuccess(response, 0);
                        }
                    });

            //清除店铺商品缓存
            TakeawayApi.clearShopGoodsCache("");
        } else if (id == R.id.tv_delete) {

            // The delete request is sent only from the confirm button of this dialog.
            View view = View.inflate(this, R.layout.dialog_tv, null);
            TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
            tv_tishi.setGravity(Gravity.CENTER);
            tv_tishi.setText("确认删除该商品吗？");

            // The confirm listener closes the dialog, shows the wait dialog and deletes using the
            // id string captured above; code 1 in returnSuccess then reloads page 1, and the cache
            // is cleared as soon as the request is sent.
            resetPasswordTipDialog = DialogUtil.createOkCancleNoTitleDialog(view, GoodsManagerEditActivity.this, "取消", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetPasswordTipDialog.dismiss();

                    showMBaseWaitDialog();

                    GoodsManagerApi.deleteGoodsOrFactorty(selectGoodsId.toString(), new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            closeMBaseWaitDialog();
                            showToast("网络异常");
                        }

                        @Override
                        public void onResponse(GoodsManagerStateBean response) {
                            closeMBaseWaitDialog();
                            returnSuccess(response, 1);

                        }
                    });

                    //清除店铺商品缓存
                    TakeawayApi.clearShopGoodsCache("");
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetPasswordTipDialog.dismiss();
                }
            });
            resetPasswordTipDialog.show();
        } else if (id == R.id.tvGoodsCategory) {
            // Only opens the chooser with the ids; the actual assignment happens in
            // onGoodsCategoryChooseEvent.
            setStoreClassList(selectGoodsId.toString());
        }
    }

    /**
     * isSelcetAll 表示是否是全选
     */
    private void imageSelect(boolean isSelcetAll) {

        // Stored here so that select-all toggling starts from the state just shown.
        isSelectAll = isSelcetAll;

        int selectedBackgroundResourse = R.drawable.icon_clean_unchecked;
        String selectedBackgroundText = "";

        if (isSelectAll) {
            selectedBackgroundResourse = R.drawable.icon_clean_unchecked2;
            selectedBackgroundText = getResources().getString(R.string.unselectAll);//取消选中
        } else {
            selectedBackgroundResourse = R.drawable.icon_clean_unchecked;
            selectedBackgroundText = getResources().getString(R.string.selectAll);//全部选中
        }

        Drawable drawable = getResources().getDrawable(selectedBackgroundResourse);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_selectAll.setText(selectedBackgroundText);
        tv_selectAll.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 加载商品列表，isPullup 表示是否为上拉加载更多
     */
    void initData(String keyString, final boolean isPullup) {

        //如果列表为空，显示加载状态
        boolean showEmpty = goodsList == null || goodsList.size() <= 0;
        // The full-screen loading state appears only when there are no rows, so a refresh keeps
        // the current list visible.
        if (showEmpty) {
            //正在加载
            showLoaingState();
        }

        String myclassId = StringUtil.isEmpty(classId) ? "-1" : classId;

        // Requests 20 goods per page for the current keyword, class, list type and pageNum.
        GoodsManagerApi.getStoreGoodsList(keyString, myclassId, type, 20, pageNum, new BaseMetaCallBack<GoodManagerBean>() {
            @Override
            public void onSuccess(GoodManagerBean goodManagerBean, int code) {
                // Results that arrive after the screen starts finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                showContentState();
                // Both indicators are stopped, because the same path serves header refresh, footer
                // refresh and reloads.
                mPullRefersh.onHeaderRefreshComplete();
                mPullRefersh.onFooterRefreshComplete();
                if (goodManagerBean != null) {
                    if (goodManagerBean.isSucess()) {
                        if (goodManagerBean.body != null) {
                            if (goodManagerBean.body.list != null && goodManagerBean.body.list.size() > 0) {

                                // Page 1 replaces the list, while later pages are appended.
                                if (pageNum == 1) {
                                    //刷新数据，如果有选中的项目需要重新选中
                                    List<GoodsListBean> tempBeans = goodManagerBean.body.list;
                                    // Carries the selection over to the fresh beans, matched with
                                    // contains and indexOf (so by equals), before the old list is
                                    // cleared; checked goods stay checked after a refresh, and
                                    // goods the server no longer returns drop out.
                                    for (GoodsListBean goodsListBean : goodsList) {
                                        if (goodsListBean != null && goodsListBean.showEdit) {
                                            if (tempBeans.contains(goodsListBean)) {
                                                int index = tempBeans.indexOf(goodsListBean);
                                                tempBeans.get(index).showEdit = true;
                                            }
                                        }
                                    }
                                    goodsList.clear();
                                }

                                // The notify that follows triggers selectNum, so the title count
                                // matches the new rows.
                                goodsList.addAll(goodManagerBean.body.list);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                                showContentState();
                            } else {
                                // The server answered but sent no goods.
                                if (goodsList.size() > 0) {


                                    // An empty page 1 means the list really is empty, so the old
                                    // rows are removed.
                                    if (pageNum == 1) {
                                        goodsList.clear();
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }

                                        showEmptyState();
                                    } else {
                                        // An empty later page keeps the rows already loaded.
                                        showToast("没有更多数据");

                                        //没有更多数据，继续显示列表内容
                                        showContentState();
                                    }
                                } else {
                                    showEmptyState();
                                    imageSelect(false);
                                    setTitle("已选中（0）");
                                }

                                // Undoes the increment from onFooterRefresh, e.g. page 2 shown,
                                // pull-up asks for 3, gets nothing, pageNum returns to 2 and the
                                // next pull asks for 3 again.
                                if (isPullup) {
                                    pageNum--;
                                }
                            }
                        }
                    } else {
                        // The server reported failure; its message is shown only when rows are
                        // already on screen.
                        if (goodsList != null && goodsList.size() > 0) {
                            if (goodManagerBean != null && goodManagerBean.meta != null) {
                                showToast(goodManagerBean.meta.desc);
                            }

                            //如果获取失败，显示列表内容
                            showContentState();
                        } else {
                            imageSelect(false);
                            setTitle("已选中（0）");
                            showEmptyState();
                        }

                        // Same rollback as for an empty page.
                        if (isPullup) {
                            pageNum--;
                        }
                    }

                }
            }

            @Override
            public void onError(int httpCode, String errorMsg, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                // Network failure: the error state replaces the screen only when there is nothing
                // to show, and a pull-up rolls its page back.
                showToast("网络异常");

                mPullRefersh.onHeaderRefreshComplete();
                mPullRefersh.onFooterRefreshComplete();
                //是否有内容
                if (goodsList == null || goodsList.size() == 0) {
                    showErrorState();
                } else {
                    //如果获取失败，显示列表内容
                    showContentState();
                }

                //当上拉加载更多，网络出现问题，也要pageNum--处理
                if (isPullup) {
                    pageNum--;
                }
            }
        });
    }

    @Subscriber(tag = "tag_goods_classid_choose")
    public void onGoodsCategoryChooseEvent(GoodsCategoryChooseEvent event) {
        GoodsClassIdsGoodsIdsBean goodsClassIdsGoodsIdsBean = new GoodsClassIdsGoodsIdsBean();
        goodsClassIdsGoodsIdsBean.setClass_ids(event.mGoodsClassIdsList);
        goodsClassIdsGoodsIdsBean.setGoods_ids(event.mGoodsIdsList);
        String jsonData = new Gson().toJson(goodsClassIdsGoodsIdsBean);
        showMBaseWaitDialog();
        GoodsManagerApi.setStoreClassGoods(jsonData, new OkHttpClientManager.ResultCallback<GoodsManagerStateBean>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                showToast("网络异常");
            }

            @Override
            public void onResponse(GoodsManagerStateBean response) {
                closeMBaseWaitDialog();
                if (response != null) {
                    // Both outcomes show the server message, but only success broadcasts
                    // tag_release_or_edit_goods_success with true.
                    if (response.isSucee()) {
                        showToast(response.meta.getDesc());
                        EventBus.getDefault().post(true, "tag_release_or_edit_goods_success");
                    } else {
                        showToast(response.meta.getDesc());
                    }
                }

            }

        });

        //清除店铺商品缓存
        TakeawayApi.clearShopGoodsCache("");
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advanced before the request; initData steps it back if the page is empty or the request
        // fails.
        pageNum++;
        initData("", true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Restarts at page 1; the checked items carry over through the matching in initData.
        pageNum = 1;
        initData("", false);
    }

    /**
     * Joins the gids of checked rows, e.g. gids 5 and 8 give "5,8," and the trailing comma is
     * removed to leave "5,8". Returns false and leaves the builder empty when nothing is checked.
     */
    private boolean getCheckGoods(StringBuilder selectGoodsId) {
        for (GoodsListBean goodsListBean : goodsList) {
            if (goodsListBean.showEdit) {
                selectGoodsId.append(goodsListBean.getGid() + ",");
            }
        }
        //删除最后一个"，"
        if (selectGoodsId.length() > 0) {
            selectGoodsId.deleteCharAt(selectGoodsId.length() - 1);
            return true;
        } else {
            return false;
        }
    }


    /***
     * 设置进入店铺分类的方法
     */
    private void setStoreClassList(String goodsIdJson) {
        // Passes an empty store_id and the comma-joined ids as goods_id.
        Intent intent = new Intent(this, GoodsReleaseCompileCategoryChooseActivity.class);
        intent.putExtra("store_id", "");
        intent.putExtra("goods_id", goodsIdJson);
        startActivity(intent);
    }

    /**
     * The type parameter shadows the field and is the action code: 0 is shelve and 1 is delete,
     * and either one reloads page 1 on success. Other codes only show the message. A failure shows
     * the server text when it is non-empty, and a null response does nothing.
     */
    private void returnSuccess(GoodsManagerStateBean response, int type) {
        if (response != null) {

            if (response.isSucee()) {
                switch (type) {
                    case 0:
                    case 1:
                        pageNum = 1;
                        initData("", false);
                        break;

                    default:

                        if (response.meta != null && !TextUtils.isEmpty(response.meta.getDesc())) {

                            showToast(response.meta.getDesc());
                        }

                        break;
                }
            } else {
                if (response.meta != null && !TextUtils.isEmpty(response.meta.getDesc())) {
                    showToast(response.meta.getDesc());

                }

            }
        }

    }
}
