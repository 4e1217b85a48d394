/*
 * Shows the goods of the store given in the launch extras as a paged, swipeable list from which
 * single items can be copied into the current user's store. loadData advances page and calls
 * requestGoodList. The reply goes through showData, which filters the page by currentFilterTag and
 * either replaces or appends the adapter rows. The page counter, the isLoading flag and
 * serverItemCount are shared by pull-to-refresh, the bottom-of-list scroll listener and the filter
 * menu. A copy starts from the swipe menu (copyFunc, then copyGoods) or from the batch screen,
 * whose result marks rows as already copied.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.activities.takeaways.TakeAwayGoodsManageActivity;
import com.elsabex.MBaseActivity;
import com.elsabex.view.MenuSelectedTextView;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.goodscopy.GoodsManagerMoveCopyApi;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;
import com.alrevex.bean.shoppingmall.StoreCopyMoveResponse;
import com.alrevex.utils.ToastUtil;
import com.alrevex.widget.swipemenurecyclerview.Closeable;
import com.alrevex.widget.swipemenurecyclerview.OnSwipeMenuItemClickListener;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenu;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuCreator;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuItem;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HeadStoreProductListActivity extends MBaseActivity implements View.OnClickListener {

    private SwipeMenuRecyclerView swipeMenuRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private HeadStoreProductListAdapter adapter;
    private ArrayList<BranchGoodsListResponse.BodyBean> productList;
    private TopView topView;
    private PopupWindow mPopupWindow;
    private int currentFilterTag = 0; // 0,全部 1,可转移 2,可复制
    private String title = "";
    private String relStoreid = "";
    private int relStoreType;
    private int myStoreType;
    private TextView tvBatch;
    private Dialog dialog;
    private MenuSelectedTextView menuAll;
    private MenuSelectedTextView menuMove;
    private MenuSelectedTextView menuCopy;
    /**
     * Number of the last page requested. It starts at 0 so the first loadData asks for page 1, and
     * page 1 is the page that replaces the list instead of appending to it.
     */
    private int page = 0;
    private Dialog tipDialog;
    private TextView tvSaleNum;
    /**
     * Set while a list request is outstanding, so the scroll listener does not send a second
     * request for the same bottom position.
     */
    private boolean isLoading;
    /**
     * Count of raw items received since the last page-1 load, before filtering; for example pages
     * of 20 and 20 give 40. Loading more on scroll starts only once this reaches 20.
     */
    private int serverItemCount;

    private static final int TAG_ALL = 0;
    private static final int TAG_MOVE = 1;
    private static final int TAG_COPY = 2;

    /**
     * Builds one right-hand swipe action per row: a copy button as wide as the card_high dimension
     * and as tall as the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.card_high);
            SwipeMenuItem copyItem = new SwipeMenuItem(HeadStoreProductListActivity.this)
                    .setBackgroundDrawable(R.drawable.menu_red_selector)
                    .setText("一键复制")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            rightMenu.addMenuItem(copyItem);
        }
    };
    /**
     * Closes the swipe menu before acting; only the right-hand menu triggers a copy, using the
     * row's adapter position.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                copyFunc(adapterPosition);
            }
        }
    };
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Waits 300 ms, then resets page to 0, so loadData requests page 1 and showData
            // replaces the list rather than appending to it.
            swipeMenuRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 0;
                    loadData();
                }
            }, 300);
        }
    };

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            //到底部判断是否正加载更多
            if (!recyclerView.canScrollVertically(1) && null != adapter && serverItemCount >= 20 && !isLoading) {
                loadData();
            }
        }
    };

    /**
     * Applies the active filter to one server page, then writes the page to the adapter. With the
     * copy filter, only items whose isCanCopy is true are kept, so a page of 20 with 5 copyable
     * items adds 5 rows. Page 1 replaces the adapter contents and any later page is appended.
     */
    private void showData(List<BranchGoodsListResponse.BodyBean> dataList) {
        List<BranchGoodsListResponse.BodyBean> targetList = new ArrayList<>();
        if (TAG_ALL != currentFilterTag){
            for (BranchGoodsListResponse.BodyBean bodyBean: dataList) {
                if (TAG_COPY == currentFilterTag) {
                    if (bodyBean.isCanCopy()){
                        targetList.add(bodyBean);
                    }
                }
            }
            dataList = targetList;
        }
        if (1 == page) {
            adapter.setData(dataList);
        } else {
            adapter.addData(dataList);
        }
    }

    /**
     * Requests the current page using this user's store id and type and the related store id and
     * type. The wait dialog is shown only for page 1, so appends while scrolling stay silent.
     */
    private void requestGoodList() {
        isLoading = true;
        if (page == 1) {
            showMBaseWaitDialog();
        }
        int apicode = GoodsManagerMoveCopyApi.goodsList("", page, myStoreType, AppTools.getStoreid(), relStoreType, relStoreid, "requestGoodList", new BaseMetaCallBack<BranchGoodsListResponse>() {
            @Override
            public void onSuccess(BranchGoodsListResponse responseInfo, int apiCode) {
                isLoading = false;
                // isLoading is cleared before the isFinishing check so it never stays set; views
                // are not touched once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                if (page == 1) {
                    closeMBaseWaitDialog();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                if (null != responseInfo.getBody() && responseInfo.getBody().size() > 0) {
                    // serverItemCount restarts from this page on page 1 and accumulates otherwise,
                    // for example 20 on page 1, then 20 + 13 = 33 after page 2.
                    serverItemCount = (page == 1 ? 0 : serverItemCount) + responseInfo.getBody().size();
                    showData(responseInfo.getBody());
                } else {
                    // An empty page rolls page back, so the next loadData asks for the same page
                    // number again. For example, an empty page 3 leaves page at 2, and the next
                    // scroll requests page 3 again.
                    page--;
                }
                // The on-sale count shows the rows now held by the adapter, which is after
                // filtering, not the server total.
                tvSaleNum.setText("出售中（" + (null == adapter ? 0 : adapter.getItemCount()) + "）");
            }

            @Override
            public void onError(int apiCode, String message, int faultCode) {
                isLoading = false;
                if (isFinishing()) {
                    return;
                }
                if (page == 1) {
                    closeMBaseWaitDialog();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed request also rolls page back, so the same page is retried next time.
                page--;
                ToastUtil.showShort(HeadStoreProductListActivity.this, message);
            }
        });
        // Only a return of -1 is treated as accepted. Any other value is looked up in
        // ParamVerifyCodeContainer for a message to show, and isLoading is cleared here so
        // scrolling can try again.
        if (-1 != apicode) {
            isLoading = false;
            ToastUtil.showShort(HeadStoreProductListActivity.this, ParamVerifyCodeContainer.getErrorMsg(apicode));
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_head_store_product_list);
        if (null != getIntent()) {
            Bundle bundle = getIntent().getExtras();
            title = bundle.getString("store_name");
            relStoreid = bundle.getString("rel_store_id");
            relStoreType = bundle.getInt("rel_store_type");

        }
        myStoreType = RoyalApplication.getInstance().isTakeaway() ? 1 : 0;
        initView();
        loadData();
    }

    /**
     * Advances page before requesting. Callers that want a fresh list set page to 0 first, so the
     * request is for page 1.
     */
    private void loadData() {
        page++;
        requestGoodList();
    }

    /**
     * Wires up the title bar, the refresh layout and the swipe list. The adapter receives the same
     * productList instance this activity holds, so the adapter's setData and addData change that
     * list.
     */
    private void initView() {
        topView = findViewById(R.id.topView);
        if (!AppTools.isEmpty(title)) {
            topView.setTitle(title);
        }
        topView.getIv_left().setOnClickListener(this);
        topView.getIv_search().setVisibility(View.VISIBLE);
        topView.getIv_search().setOnClickListener(this);
        mSwipeRefreshLayout = findViewById(R.id.refreshView);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        swipeMenuRecyclerView = findViewById(R.id.swipeMenuRecyclerView);
        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeMenuRecyclerView.setHasFixedSize(true);
        swipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        swipeMenuRecyclerView.addOnScrollListener(mOnScrollListener);
        productList = new ArrayList<>();
        adapter = new HeadStoreProductListAdapter(productList);
        adapter.setOnItemClickListener(new HeadStoreProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (null != adapter && adapter.getItemCount() > position) {
                    if (null != adapter.getData(position)) {
                        // relStoreType 0 opens the regular goods detail screen with the extra key
                        // "GoodsId"; any other type opens the takeaway detail screen with
                        // "key_goods_id".
                        if (relStoreType == 0) {
                            Intent intent = new Intent(HeadStoreProductListActivity.this, GoodsDetailsActivity.class);
                            intent.putExtra("GoodsId", adapter.getData(position).getGoodsid());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(HeadStoreProductListActivity.this, TakeAwayFoodDetailActivity.class);
                            intent.putExtra("key_goods_id", adapter.getData(position).getGoodsid());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        swipeMenuRecyclerView.setAdapter(adapter);
        tvBatch = findViewById(R.id.tvBatch);
        tvSaleNum = findViewById(R.id.tvSaleNum);
        tvBatch.setOnClickListener(this);
        findViewById(R.id.btnCopy).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still showing so it is not left attached to a destroyed window.
        super.onDestroy();
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (null != tipDialog){
            if (tipDialog.isShowing()){
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
    }

    /**
     * Only the second button acts. It opens the goods management screen that matches relStoreType
     * (regular for 0, takeaway otherwise) and then closes this screen; the first button's listener
     * is empty.
     */
    private void showSuccessDialog() {
        dialog = DialogUtil.getOkCancelTipBlackDialog(this, "", "\n1件商品一键复制成功\n", "确定", "查看商品", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (relStoreType == 0) {
                    ActivityJumpManager.toGoodsManagementActivity(HeadStoreProductListActivity.this);
                } else {
                    intentInto(TakeAwayGoodsManageActivity.class);
                }
                finish();
            }
        }, false);
        dialog.show();
    }

    /**
     * Copies one item. If the server reports at least one item copied (successModel num > 0), the
     * row at position is marked as copied and only that row is redrawn. A reply without a body,
     * without a success model, or with num 0 is reported as the item already existing in the
     * user's store. The myStoreType parameter hides the field of the same name.
     */
    private void copyGoods(final int position, final String goodsids, int myStoreType, final String destStoreName, final int targetStoreType, final String targetStoreId) {
        showMBaseWaitDialog("正在一键复制商品");
        GoodsManagerMoveCopyApi.copyGoods(goodsids, myStoreType, destStoreName, targetStoreType, targetStoreId, "copyGoods", new BaseMetaCallBack<StoreCopyMoveResponse>() {
            @Override
            public void onSuccess(StoreCopyMoveResponse responseInfo, int apiCode) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                if (responseInfo.getBody() != null && responseInfo.getBody().getSuccessModel() != null
                        && responseInfo.getBody().getSuccessModel().getNum() > 0) {
                    adapter.getData(position).setHasCopy(true);
                    adapter.notifyItemChanged(position);
                    showSuccessDialog();
                } else {
                    com.normelin.utils.ToastUtil.show("所选商品已存在与您出售中商品或仓库，无法重复复制");
                }
            }

            @Override
            public void onError(int apiCode, String message, int faultCode) {
                closeMBaseWaitDialog();
                com.normelin.utils.ToastUtil.show(message);
            }
        });
    }

    /**
     * Positions beyond the adapter's rows are ignored. An item already copied is rejected before
     * isCanCopy is checked, so its message takes precedence. Only an uncopied, copyable item
     * reaches copyGoods, with an empty destination store name.
     */
    private void copyFunc(int adapterPosition) {
        if (null != adapter && adapter.getItemCount() > adapterPosition) {
            BranchGoodsListResponse.BodyBean bodyBean = adapter.getData(adapterPosition);
            if (bodyBean.isHasCopy()){
                com.normelin.utils.ToastUtil.show("该商品已存在您的出售中商品或仓库，无法重复复制");
            } else {
                if (bodyBean.isCanCopy()) {
                    copyGoods(adapterPosition, bodyBean.getGoodsid(), myStoreType, "", relStoreType, relStoreid);
                } else {
                    com.normelin.utils.ToastUtil.show("该商品不支持一键复制");
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Search and batch copy both pass the related store id and type on.
        // Batch copy starts BatchEditProductActivity with type 0 and request code 100, which
        // onActivityResult matches.
        final int id = v.getId();
        if (id == R.id.iv_search){
            Bundle bundle = new Bundle();
            bundle.putString("rel_store_id", relStoreid);
            bundle.putInt("rel_store_type", relStoreType);
            intentInto(HeadStoreProductListSearchActivity.class, bundle);
        } else if (id == R.id.iv_left){
            onBackPressed();
        } else if (id == R.id.tvBatch){
            showFilterMen(currentFilterTag);
        } else if (id == R.id.btnCopy){
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            bundle.putString("rel_store_id", relStoreid);
            bundle.putInt("rel_store_type", relStoreType);
            Intent intent = new Intent(this, BatchEditProductActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == 100) {
            if (null != data){
                // Merges the batch screen's result. For every adapter row, any returned item with
                // the same goods id and hasCopy true sets the row's hasCopy. Flags are only ever
                // set, never cleared, and the whole list is redrawn once after the loop.
                List<BranchGoodsListResponse.BodyBean> copyList = data.getParcelableArrayListExtra("copy_goods_list");
                if (null != copyList && copyList.size() > 0){
                    if (null != adapter && null != adapter.getDataList() && adapter.getDataList().size() > 0){
                        for (BranchGoodsListResponse.BodyBean bodyBean: adapter.getDataList()) {
                            for (BranchGoodsListResponse.BodyBean target: copyList) {
                                if (null != target && !TextUtils.isEmpty(target.getGoodsid())
                                        && target.getGoodsid().equals(bodyBean.getGoodsid())){
                                    if (target.isHasCopy()){
                                        bodyBean.setHasCopy(true);
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Creates the tip dialog once and reuses it; show is skipped while it is already visible.
     */
    private void showTip(){
        if (null == tipDialog){
            tipDialog = DialogUtil.createTipDialog(this, "当前允许复制的商品您已全部复制过，请查看您的出售中商品或仓库");
        }
        if (null != tipDialog && !tipDialog.isShowing()){
            tipDialog.show();
        }
    }

    private void dismissMenu(){
        if (null != mPopupWindow && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }


    /**
     * Builds the filter popup on first use only. Later calls just resync which entry is selected
     * from filterTag, then show the popup under the batch button.
     */
    private void showFilterMen(int filterTag){
        if (null == mPopupWindow){
            View root = LayoutInflater.from(this).inflate(R.layout.popuwindow_batch_menu, null);
            View mask = root.findViewById(R.id.mask);
            menuAll = root.findViewById(R.id.menuAll);
            menuCopy = root.findViewById(R.id.menuCopy);
            menuAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a filter resets page to 0, so the reload fetches page 1 and
                    // showData replaces the list with the newly filtered rows.
                    currentFilterTag = TAG_ALL;
                    page = 0;
                    loadData();
                    dismissMenu();
                }
            });
            menuCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentFilterTag = TAG_COPY;
                    page = 0;
                    loadData();
                    dismissMenu();
                }
            });
            // Tapping the dimmed mask closes the popup without changing the filter.
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMenu();
                }
            });
            mPopupWindow = new PopupWindow(root, Constants.scrrenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // A background drawable is set because on older Android versions a PopupWindow only
            // dismisses on outside touches when it has one.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        menuAll.setSelect(TAG_ALL == filterTag);
        menuCopy.setSelect(TAG_COPY == filterTag);
        mPopupWindow.showAsDropDown(tvBatch);
    }
}
