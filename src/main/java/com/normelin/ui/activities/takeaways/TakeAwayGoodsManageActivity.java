/*
 * Shows a two-pane takeaway goods management screen, with a category list on the left and a
 * sticky-header goods list on the right, kept in step in both directions. Tapping a category jumps
 * the goods list to that class's first row, and scrolling the goods list highlights and scrolls to
 * the class of the top visible row. The shared flag isFromClassScroll stops that back-sync while
 * the code itself is moving the list, and mCurrSelectedCategoryId keeps the highlighted class
 * across reloads. Data comes from one list request, which event-bus subscribers reissue when
 * categories or goods change, and add and sort menus are handed to TakeAwayGoodsManageHelper.
 */
package com.normelin.ui.activities.takeaways;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.goods.CopyMoveGoodsSelectActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayGoodsManageListAdapter;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayGoodsCategoryBean;
import com.alrevex.bean.takeaway.TakeAwayGoodsManageResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.widget.stickylistheaders.StickyListHeadersListView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 外卖商品管理主界面
 */
public class TakeAwayGoodsManageActivity extends MBaseActivity {
    private MBaseLayoutContainer mBaseLayoutContainer;
    /**
     * Backing list of mCategoryAdapter; it is only cleared and refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    private List<TakeAwayGoodsCategoryBean> mCategoryBeanList = new ArrayList<>();
    //商品管理左侧分类列表
    private RecyclerView mRvGoodsCategory;
    //商品管理右侧分类商品列表
    private StickyListHeadersListView mGoodsListView;
    //商品管理主界面添加商品脚部
    private ViewGroup mBottomContainer;
    //左侧分类列表适配器
    private CommonAdapter<TakeAwayGoodsCategoryBean> mCategoryAdapter;
    //右侧分列表适配器
    private TakeAwayGoodsManageListAdapter mGoodsManageListAdapter;
    //当前选中的一级分类
    private long mCurrSelectedCategoryId = 0;
    //外卖商品管理辅助类
    private TakeAwayGoodsManageHelper mGoodsManageHelper;
    //是否来自左侧分类点击事件引起的滚动
    private boolean isFromClassScroll;
    //同步到分店入口
    private View btnCopytoSubbranch;

    /**
     * initView and registerRecyclerViewListener must run before requestData(true), because the
     * response callback writes to the adapters, the goods list and the bottom container that they
     * set up.
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_goods_manage);
        mBaseLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layout_content_view));
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View reloadBtn, IMBaseLayout imBaseLayout) {
                // A retry from the error or empty layout reloads as a first load, which also
                // resets the selection to the first category.
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData(true);
            }
        });
        mBaseLayoutContainer.showLoadingViewProgress();
        mGoodsManageHelper = new TakeAwayGoodsManageHelper(this);
        btnCopytoSubbranch = findViewById(R.id.btnCopytoSubbranch);
        // The sync-to-branches entry is visible only when the application reports a head shop and
        // AppTools.isCustom() is false.
        btnCopytoSubbranch.setVisibility(RoyalApplication.getInstance().isHeadShop() && !AppTools.isCustom() ? View.VISIBLE : View.GONE);
        initView();
        registerRecyclerViewListener();
        requestData(true);
    }

    /**
     * 同步到分店
     */
    public void copytoSubbranchClick(View view) {
        CopyMoveGoodsSelectActivity.gotoCopyMoveGoodsSelectActivity(this, false);
    }

    private void initView() {
        mBottomContainer = (ViewGroup) findViewById(R.id.ll_bottom_btn_layout);
        mRvGoodsCategory = (RecyclerView) findViewById(R.id.rv_goods_category);
        mRvGoodsCategory.setLayoutManager(new LinearLayoutManager(this));
        mCategoryBeanList.clear();
        // Each category row is white with its red marker visible when its class id equals
        // mCurrSelectedCategoryId, and gray without the marker otherwise.
        mCategoryAdapter = new CommonAdapter<TakeAwayGoodsCategoryBean>(TakeAwayGoodsManageActivity.this, R.layout.item_take_away_goods_manage_category_layout, mCategoryBeanList) {
            private boolean isSlected;

            @Override
            protected void convert(ViewHolder holder, final TakeAwayGoodsCategoryBean categoryBean, int position) {
                holder.setText(R.id.tv_goods_category_name, categoryBean.getClassName());
                // isSlected lives on the adapter but is recomputed on every bind, so it only ever
                // holds the state of the row being bound.
                isSlected = mCurrSelectedCategoryId == categoryBean.getClassid() ? true : false;
                holder.itemView.setBackgroundColor(getResources().getColor(isSlected ? R.color.white : R.color.bg_gray));
                holder.setVisible(R.id.view_red_sign, isSlected);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long classId = categoryBean.getClassid();
                        // Tapping the category that is already selected does nothing. Otherwise
                        // the flag is set before setSelection so the scroll callbacks caused by
                        // the jump do not replace the tapped class with the header of whatever row
                        // lands on top.
                        if (mCurrSelectedCategoryId != classId) {
                            isFromClassScroll = true;
                            int itemPosition = mGoodsManageListAdapter.findFirstPositionByClassId(classId);
                            mGoodsListView.setSelection(itemPosition);
                            mCurrSelectedCategoryId = classId;
                            mCategoryAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        mRvGoodsCategory.setAdapter(mCategoryAdapter);
        mGoodsListView = (StickyListHeadersListView) findViewById(R.id.rv_goods_list);
        mGoodsManageListAdapter = new TakeAwayGoodsManageListAdapter(this);
        mGoodsListView.setAdapter(mGoodsManageListAdapter);
    }

    /**
     * 注册右侧列表滚动监听
     */
    private void registerRecyclerViewListener() {
        mGoodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The flag is cleared when scrolling goes idle or the user starts a touch scroll,
                // so later user scrolling drives the left list again.
                if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    isFromClassScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only scrolls not started by a category jump sync the left list, and an empty
                // goods list is skipped so no header is read from it.
                if (!isFromClassScroll && totalItemCount > 0) {
                    int itemPosition = mGoodsListView.getFirstVisiblePosition();
                    // The header id is compared with category class ids. For example, if rows 0–4
                    // are class 12 and row 5 is class 30, scrolling row 5 to the top selects class
                    // 30.
                    long classId = mGoodsManageListAdapter.getHeaderId(itemPosition);
                    for (int i = 0; i < mCategoryBeanList.size(); i++) {
                        if (mCategoryBeanList.get(i).getClassid() == classId) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvGoodsCategory.getLayoutManager();
                            // Puts the matching category at the top of the left list. If no
                            // category matches, the left list does not scroll, but the header id
                            // is still stored below, so no row is highlighted.
                            layoutManager.scrollToPositionWithOffset(i, 0);
                            break;
                        }
                    }
                    mCurrSelectedCategoryId = classId;
                    mCategoryAdapter.notifyDataSetChanged();//当前选择的分类刷新
                }
            }
        });
    }

    /**
     * 请求外卖商品管理数据
     *
     * @param isFirst 是否第一次加载
     */
    private void requestData(final boolean isFirst) {
        // A first load already shows the full-page loading view, so only reloads open the wait
        // dialog.
        if (!isFirst) {//第一次加载时，有加载窗，无须显示等待窗
            showMBaseWaitDialog();
        }
        TakeAwayGoodsManageApi.getTakeAwayGoodsManageList(new BaseMetaCallBack<TakeAwayGoodsManageResponse>() {
            @Override
            public void onSuccess(TakeAwayGoodsManageResponse manageResponse, int stateCode) {
                // The response can arrive after the screen starts finishing; views are left
                // untouched in that case.
                if (!isFinishing()) {
                    closeMBaseWaitDialog();
                    // A null or empty body switches to the empty view without clearing the lists
                    // already shown.
                    if (manageResponse.getBody() != null && manageResponse.getBody().size() > 0) {
                        mCategoryBeanList.clear();
                        mCategoryBeanList.addAll(manageResponse.getBody());
                        // Only a first load resets the selection to the first category. Reloads
                        // keep the user's class, for example one set by a goods-add event.
                        if (isFirst) {
                            mCurrSelectedCategoryId = mCategoryBeanList.get(0).getClassid();
                        }
                        mCategoryAdapter.notifyDataSetChanged();
                        mGoodsManageListAdapter.refreshData(manageResponse.getBody());
                        // Zero counts as no selection. The flag is set so the scroll caused by
                        // setSelection keeps the left selection instead of reselecting from the
                        // top row.
                        if (mCurrSelectedCategoryId != 0) {//让商品列表顶部保持在左侧选定的分类位置
                            isFromClassScroll = true;
                            int positon = mGoodsManageListAdapter.findFirstPositionByClassId(mCurrSelectedCategoryId);
                            mGoodsListView.setSelection(positon);
                        }
                        mBaseLayoutContainer.showContentView();
                    } else {
                        mBaseLayoutContainer.showEmptyView();
                    }
                    // The bottom buttons are made visible after any successful response, whether
                    // it is empty or not, but not on error.
                    mBottomContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int stateCode, String errorMsg, int responseCode) {
                if (!isFinishing()) {
                    closeMBaseWaitDialog();
                    // On error, the exception layout shows the message, which allows a retry
                    // through the click listener, and the same message is shown as a toast.
                    mBaseLayoutContainer.showOtherExceptionView(errorMsg);
                    showToast(errorMsg);
                }
            }
        }, this);
    }

    /**
     * 商品管理主界面添加按钮点击事件
     */
    public void onAddClick(View v) {
        // The highlighted class is passed on, and the helper forwards it to the goods release
        // screen as "key_goods_class_id".
        mGoodsManageHelper.onAddClick(mCurrSelectedCategoryId);
    }

    /**
     * 商品管理主界面排序按钮点击事件
     */
    public void onSortClick(View v) {
        mGoodsManageHelper.onSortClick();
    }

    /**
     * 商品管理主界面预览店铺按钮点击事件
     */
    public void onPreviewStore(View v) {
        ActivityJumpManager.toTakeawayShopDetails(this, com.normelin.royal.tools.AppTools.getStoreid());
    }

    /**
     * 关闭当前页面
     */
    public void onFinishActivity(View v) {
        finish();
    }

    //===============================【以下是EventBus相关】========================

    /**
     * 外卖商品分类添加成功事件接收
     */
    @Subscriber(tag = "tag_take_away_category_add_success")
    public void onTakeAwayCategoryAddSuccess(MBaseEvent mBaseEvent) {
        // Category add, edit and sort, label changes, goods sort and goods delete all reload with
        // isFirst false, which keeps the current selection and shows the wait dialog.
        if (!isFinishing()) {
            requestData(false);
        }
    }

    /**
     * 外卖商品分类编辑成功事件接收
     */
    @Subscriber(tag = "tag_take_away_category_edit_success")
    public void onTakeAwayCategoryEditSuccess(MBaseEvent mBaseEvent) {
        if (!isFinishing()) {
            requestData(false);
        }
    }

    /**
     * 外卖商品标签发生变动事件接收
     */
    @Subscriber(tag = "tag_take_away_goods_label_change")
    public void onTakeAwayLabelDeleteSuccess(MBaseEvent event) {
        if (!isFinishing()) {
            requestData(false);
        }
    }

    /**
     * 外卖商品分类删除成功事件接收
     */
    @Subscriber(tag = "tag_take_away_category_delete_success")
    public void onTakeAwayCategoryDeleteSuccess(MBaseEvent mBaseEvent) {
        if (!isFinishing()) {
            // A category delete reloads as a first load, so the selection resets to the first
            // category instead of keeping a class id that may be gone.
            requestData(true);
        }
    }

    /**
     * 外卖商品分类排序成功事件接收
     */
    @Subscriber(tag = "tag_take_away_category_sort_success")
    public void onTakeAwayCategorySortSuccess(MBaseEvent mBaseEvent) {
        if (!isFinishing()) {
            requestData(false);
        }
    }

    /**
     * 外卖商品排序成功事件接收
     */
    @Subscriber(tag = "tag_take_away_goods_sort_success")
    public void onTakeAwayGoodsSortSuccess(MBaseEvent mBaseEvent) {
        if (!isFinishing()) {
            requestData(false);
        }
    }

    /**
     * 外卖商品上下架事件接收
     */
    @Subscriber(tag = "tag_take_away_goods_sale_or_stop")
    public void onTakeAwayGoodsStopSale(MBaseEvent event) {
        if (!isFinishing()) {
            // Key "1" opens the wait dialog, and "2" reloads as a first load; that dialog stays
            // open until the response callback closes it. Any other key is taken as a message: the
            // dialog closes and the key text is toasted.
            switch (event.getKey()) {
                case "1":
                    showMBaseWaitDialog();
                    break;
                case "2":
                    requestData(true);
                    break;
                default:
                    closeMBaseWaitDialog();
                    showToast(event.getKey());
                    break;
            }
        }
    }

    /**
     * 外卖商品删除事件接收
     */
    @Subscriber(tag = "tag_take_away_goods_delete")
    public void onTakeAwayGoodsDelete(MBaseEvent event) {
        if (!isFinishing()) {
            requestData(false);
        }
    }

    /**
     * 外卖商品发布成功事件接收
     */
    @Subscriber(tag = "tag_take_away_goods_add")
    public void onTakeAwayGoodsAdd(MBaseEvent event) {
        if (!isFinishing()) {
            // For a goods add, the event args carry a class id. A nonzero id becomes the selection
            // before the reload, so the reload's setSelection jumps the goods list to that class.
            if ("key_take_away_goods_add".equals(event.getKey())) {
                long classIid = (Long) event.getArgs();
                if (classIid != 0) {
                    isFromClassScroll = true;
                    mCurrSelectedCategoryId = classIid;
                    mCategoryAdapter.notifyDataSetChanged();
                }
            }
            requestData(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The helper and the goods adapter are released first, and after super.onDestroy the
        // requests started with this activity as their tag are cancelled.
        if (mGoodsManageHelper != null) {
            mGoodsManageHelper.destroy();
        }
        if (mGoodsManageListAdapter != null) {
            mGoodsManageListAdapter.destroyAdapter();
        }
        super.onDestroy();
        TakeAwayGoodsManageApi.cancel(this);//取消当前使用外卖商品管理的接口请求
    }
}
