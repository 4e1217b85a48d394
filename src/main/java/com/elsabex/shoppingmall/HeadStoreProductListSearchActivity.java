/*
 * Searches a related store's goods by keyword and lets the user copy a result into their own store
 * with one tap. onMBaseCreate reads the related store's id and type from the intent extras, then
 * initViews wires up the swipe-menu list, the search box and the buttons. A search sends the
 * keyword to GoodsManagerMoveCopyApi.searchGoodsList, and showResult either fills the list or
 * shows the no-result view. Opening a row's right-hand swipe menu and tapping it runs copyFunc,
 * which checks the row's copy flags before copyGoods calls the copy API. On success,
 * showSuccessDialog offers a jump to a goods management screen. relStoreType chooses both the
 * detail screen for a row tap and the management screen after a copy.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import city_list.lib.copy.ClearEditText;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.activities.takeaways.TakeAwayGoodsManageActivity;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.goodscopy.GoodsManagerMoveCopyApi;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;
import com.alrevex.bean.shoppingmall.StoreCopyMoveResponse;
import com.alrevex.utils.KeyBoardUtil;
import com.alrevex.widget.swipemenurecyclerview.Closeable;
import com.alrevex.widget.swipemenurecyclerview.OnSwipeMenuItemClickListener;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenu;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuCreator;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuItem;
import com.alrevex.widget.swipemenurecyclerview.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:总部商家商品搜索
 */
public class HeadStoreProductListSearchActivity extends MBaseActivity implements View.OnClickListener{

    private SwipeMenuRecyclerView swipeMenuRecyclerView;
    private HeadStoreProductListAdapter adapter;
    private ArrayList<BranchGoodsListResponse.BodyBean> dataList;
    private ClearEditText mSearchEditText;
    private LinearLayout noResult;
    private RelativeLayout content;
    private TextView tvTip;
    /**
     * Stays an empty string only when the intent has no extras; if extras exist without the
     * rel_store_id key, Bundle.getString returns null here.
     */
    private String relStoreId = "";
    /**
     * Defaults to 1; the value 0 selects the general goods detail and management screens, and any
     * other value selects the takeaway screens.
     */
    private int relStoreType = 1;//获取数据的商家类型
    /**
     * Set once in onMBaseCreate: 1 when the application is in takeaway mode, otherwise 0. It is
     * sent as the own-store type in copy requests.
     */
    private int myStoreType;//自己的商家类型



    /**
     * Holds the copy-success dialog so onDestroy can dismiss it if the activity closes while the
     * dialog is showing.
     */
    private Dialog dialog;
    // 菜单创建器。
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu,
                                 int position) {
            // The menu button's width comes from the card_high dimension resource.
            int width = getResources().getDimensionPixelSize(R.dimen.card_high);
            int height = LinearLayout.LayoutParams.MATCH_PARENT;

            // 1. MATCH_PARENT 自适应高度，保持和内容一样高；也可以指定菜单具体高度，也可以填WRAP_CONTENT。
            // 2. 指定具体的高，比如80;
            // 3. 菜单的文字颜色，可以根据不同这设置不同的颜色;
            // 4. 根据不同这个颜色给背景;

            // 添加左侧的，如果不添加，则左侧不会出现菜单。
            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            SwipeMenuItem deleteItem = new SwipeMenuItem(HeadStoreProductListSearchActivity.this)
                    .setBackgroundDrawable(R.drawable.menu_red_selector)
                    .setText("一键复制")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。

            // -1 为右侧菜单
            if (direction == -1) {
                // adapterPosition indexes the adapter's data; copyFunc bounds-checks it before
                // reading the row.
                copyFunc(adapterPosition);
            }
        }
    };

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shoppingmall_search);
        // Both extras are optional; without them relStoreId stays empty and relStoreType stays 1.
        if (getIntent() != null && getIntent().getExtras() != null) {
            relStoreId = getIntent().getExtras().getString("rel_store_id");
            relStoreType = getIntent().getExtras().getInt("rel_store_type", 1);
        }
        myStoreType = RoyalApplication.getInstance().isTakeaway() ? 1 : 0;
        // initViews must run after setContentView, because it looks up views in that layout.
        initViews();
    }

    /**
     * 搜索商品
     * @param _KeyOrId
     */
    private void searchGoodsList(String _KeyOrId) {
        // The store type is worked out again from the takeaway flag on each search rather than
        // read from myStoreType; both use the same rule, 1 for takeaway and 0 otherwise.
        int storeType = RoyalApplication.getInstance().isTakeaway() ? 1 : 0;
        // Sends the keyword, the user's own store type and id, and the related store's type and
        // id.
        GoodsManagerMoveCopyApi.searchGoodsList(_KeyOrId, storeType, com.normelin.royal.tools.AppTools.getStoreid(), relStoreType, relStoreId, "searchGoodsList",
                new BaseMetaCallBack<BranchGoodsListResponse>() {
                    @Override
                    public void onSuccess(BranchGoodsListResponse response, int id) {
                        // Drops the result if the activity is finishing, so a closing screen's
                        // views are not updated.
                        if (isFinishing()) {
                            return;
                        }
                        showResult(response.getBody());
                    }

                    @Override
                    public void onError(int id, String e, int errType) {
                       // An error only shows a toast; the list and the result panels keep their
                       // current state.
                       showToast(e);
                    }
                });
    }

    /**
     * A null or empty list hides the content panel and shows the no-result view without touching
     * the adapter, so its earlier rows remain in it while hidden.
     */
    private void showResult(List<BranchGoodsListResponse.BodyBean> data) {
        if (data != null && data.size() > 0) {
            adapter.notifyData(data);
            content.setVisibility(View.VISIBLE);
            noResult.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            noResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Tapping the no-result view repeats the search with an empty keyword.
        if (viewId == R.id.ll_no_result) {
            searchGoodsList("");
        } else if(viewId == R.id.rl_back){
            finish();
        } else if (viewId == R.id.tv_search) {
            // The keyword is sent exactly as typed, including an empty string.
            searchGoodsList(mSearchEditText.getText().toString());
            KeyBoardUtil.closeKeybord(mSearchEditText, HeadStoreProductListSearchActivity.this);
        }
    }

    private void initViews() {
        swipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.swipeMenuRecyclerView);
        tvTip = (TextView) findViewById(R.id.tvTip);
        noResult = (LinearLayout) findViewById(R.id.ll_no_result);
        content = (RelativeLayout) findViewById(R.id.content);

        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeMenuRecyclerView.setHasFixedSize(true);
        // 设置菜单创建器。
        swipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 设置菜单Item点击监听。
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // 设置Adapter。
        dataList = new ArrayList<>();
        // dataList is handed to the adapter once at creation; later results reach the adapter
        // through notifyData in showResult.
        adapter = new HeadStoreProductListAdapter(dataList);
        adapter.setOnItemClickListener(new HeadStoreProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // These guards ignore taps whose position is past the adapter's current data, for
                // example after the clear button has emptied the list.
                if (adapter == null) {
                    return;
                }
                if (adapter.getDataList() == null) {
                    return;
                }
                if (adapter.getDataList().size() <= position ) {
                    return;
                }
                // relStoreType 0 opens the general goods detail screen with the GoodsId extra; any
                // other value opens the takeaway food detail screen with key_goods_id.
                if (relStoreType == 0) {
                    Intent intent = new Intent(HeadStoreProductListSearchActivity.this, GoodsDetailsActivity.class);
                    //商品ID
                    intent.putExtra("GoodsId", adapter.getData(position).getGoodsid());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(HeadStoreProductListSearchActivity.this, TakeAwayFoodDetailActivity.class);
                    //商品ID
                    intent.putExtra("key_goods_id", adapter.getData(position).getGoodsid());
                    startActivity(intent);
                }
            }
        });
        swipeMenuRecyclerView.setAdapter(adapter);

        mSearchEditText = (ClearEditText) findViewById(R.id.et_search);
        // Every editor action is routed to the search button, not only the search key, because
        // actionId is not checked. Returning false leaves the default handling in place.
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击搜索的时候隐藏软键盘
                findViewById(R.id.tv_search).performClick();
                return false;
            }
        });
        // Clearing the box empties the adapter's data and shows the no-result view without sending
        // a request.
        mSearchEditText.setCallback(new ClearEditText.ClearEditTextCallback() {
            @Override
            public void clearSearchContent() {
                if (adapter != null) {
                    adapter.getDataList().clear();
                    adapter.notifyDataSetChanged();
                    content.setVisibility(View.GONE);
                    noResult.setVisibility(View.VISIBLE);
                }
            }
        });

        // The no-result view, the back button and the search button all share onClick, which
        // dispatches on the view id.
        noResult.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
    }

    private void showSuccessDialog() {
        // The message names one item, matching copyFunc, which copies a single row per request.
        // The first button listener is empty.
        dialog = DialogUtil.getOkCancelTipBlackDialog(this,
                "",
                "\n" + "1" + "件商品一键复制成功\n"
                , "确定", "查看商品", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // relStoreType 0 goes to the general goods management screen and other
                        // values go to takeaway goods management; the search screen then finishes.
                        if (relStoreType == 0) {//跳转商品列表
                            ActivityJumpManager.toGoodsManagementActivity(HeadStoreProductListSearchActivity.this);
                        } else {
                            intentInto(TakeAwayGoodsManageActivity.class);
                        }
                        finish();
                    }
                }, false);
        dialog.show();
    }

    /**
     * 复制商品
     */
    private void copyGoods(int position, String goodsId, int myStoreType, String seriesCategoryId, int relStore, String relStoreId) {
        // The wait dialog stays up until one of the two callbacks closes it.
        showMBaseWaitDialog("正在一键复制商品");
        GoodsManagerMoveCopyApi.copyGoods(goodsId, myStoreType, seriesCategoryId, relStore, relStoreId, "copyGoods", new BaseMetaCallBack<StoreCopyMoveResponse>() {
            @Override
            public void onSuccess(StoreCopyMoveResponse response, int id) {
                // Returning here while finishing also skips closeMBaseWaitDialog.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // The copy counts as done only when the body reports a success count above zero. A
                // missing body, a missing success model or a count of 0 shows the already-exists
                // message instead.
                if (response.getBody() != null
                        && response.getBody().getSuccessModel() != null
                        && response.getBody().getSuccessModel().getNum() > 0) {
                    showSuccessDialog();
                } else {
                    ToastUtil.show("所选商品已存在与您出售中商品或仓库，无法重复复制");
                }
            }

            @Override
            public void onError(int id, String msg, int flag) {
                closeMBaseWaitDialog();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 复制功能
     *
     * @param pos
     */
    private void copyFunc(int pos) {
        // pos must be below the adapter's item count; out-of-range positions are ignored.
        if (adapter == null || adapter.getItemCount() <= pos) {
            return;
        }
        BranchGoodsListResponse.BodyBean bodyBean = adapter.getData(pos);
        // hasCopy is checked first, so an item that was already copied shows the already-exists
        // message even when canCopy is also true.
        if (bodyBean.isHasCopy()) {
            ToastUtil.show("该商品已存在您的出售中商品或仓库，无法重复复制");
        } else {
            if (bodyBean.isCanCopy()) {
                // The series category id is sent empty, and the goods are copied into the user's
                // store type from the related store given by relStoreType and relStoreId.
                copyGoods(pos, bodyBean.getGoodsid(), myStoreType, "", relStoreType, relStoreId);
            } else {
                ToastUtil.show("该商品不支持一键复制");
            }
        }
    }
}
