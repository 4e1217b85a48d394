/*
 * Shows one branch store's details and its paged list of product categories, and lets the owner
 * call, message, inspect or delete that branch. onMBaseCreate checks the launch extras, builds the
 * views, then calls requestData for page 1. requestData serves the first load, retry, pull-down
 * and pull-up alike: it sends mCurrPage, and on reply page 1 replaces the adapter data and caches
 * phone, user id and name, while later pages append categories. Delete goes through a confirm
 * dialog and then a server call; on success it posts an EventBus event and closes the screen.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.StoreBranchDetailBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;

import org.simple.eventbus.EventBus;

/**
 * 描述:分支店铺详情页，点击分支店铺项之后跳转到该页面显示该分店的信息
 */
public class BranchStoreDetailActivity extends MBaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener, BranchStoreDetailAdapter.IBranchStoreItemClickListener {

    private TopView mTopView;
    private View mLoadingErrorView;
    private TextView mTvErrorTxt;
    private RecyclerView mRecyclerView;
    private PullToRefreshView mPullToRefreshView;
    /**
     * 1-based page sent with every request; raised before a pull-up, reset to 1 on refresh or
     * retry, and lowered again when a later page fails or comes back empty.
     */
    private int mCurrPage = 1;
    private final int PAGESIZE = 20;
    private BranchStoreDetailAdapter mStoreDetailAdapter;
    /**
     * Only value 2 lets a successful reply fill the list.
     */
    private int mBranchType;      //分支店铺类型
    private int mBranchStoreId;  //被查看的分支店铺的id
    /**
     * Set only from the page-1 reply; while empty, dialing shows a toast instead.
     */
    private String mContactPhone;
    private String mBranchStoreName;
    /**
     * Built on the first delete tap and reused after that.
     */
    private MBaseSimpleDialog mDeleteConfirmDialog;
    private View mLayoutContentView;

    @Override
    protected void onMBaseCreate(Bundle sis) {
        super.onMBaseCreate(sis);
        // Both extras default to -1 when absent, and either one missing ends the activity before
        // any view is set.
        mBranchType = getIntent().getIntExtra("branch_type", -1);
        mBranchStoreId = getIntent().getIntExtra("branch_store_id", -1);
        if (mBranchType == -1 || mBranchStoreId == -1) {
            finish();
            return;
        }
        setContentView(R.layout.branch_store_detail_activity);
        initView();
        // The wait dialog stays up until one of requestData's callbacks closes it.
        showMBaseWaitDialog();
        requestData();
    }

    private void initView() {
        mLayoutContentView = findViewById(R.id.layout_content_view);
        mLoadingErrorView = findViewById(R.id.layout_net_error);
        mTopView = findViewById(R.id.top_view);
        mTopView.setTitle("分店详情");
        mTopView.setLeftImgVListener(this);
        // The right-hand text is the delete button; its clicks reach onClick, which treats every
        // id other than iv_left as a delete request.
        mTopView.getTv_right().setText("删除");
        mTopView.getTv_right().setTextColor(Color.parseColor("#FF3C29"));
        mTopView.setTv_rightVisibility(View.VISIBLE);
        mTopView.setRightTxtVListener(this);

        mPullToRefreshView = findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is the adapter's listener, so header and category taps come back to
        // checkGoods, toStoreInfo and onBranchStoreItemClick.
        mStoreDetailAdapter = new BranchStoreDetailAdapter(this);
        mRecyclerView.setAdapter(mStoreDetailAdapter);
        mTvErrorTxt = findViewById(R.id.tv_loadingTip);
        mTvErrorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from page 1 with the wait dialog, the same path as the first
                // load.
                mCurrPage = 1;
                showMBaseWaitDialog();
                requestData();
            }
        });
    }

    //请求分支店铺商品分类信息
    private int mSortType = 2;      //排序类型
    /**
     * -1 until the page-1 reply supplies the branch owner's user id; chat is refused while it is
     * -1.
     */
    private int mBranchUserId = -1;

    private void requestData() {
        // The handlers read mCurrPage when the reply arrives, not when the call was made, and use
        // that value to tell the first page from later ones.
        BranchAndHeadShopApi.getStoreBranchDetail(String.valueOf(mBranchStoreId), String.valueOf(mBranchType), mCurrPage, PAGESIZE, mSortType, new BaseMetaCallBack<StoreBranchDetailBean>() {
            @Override
            public void onSuccess(StoreBranchDetailBean bean, int statusCode) {
                // A reply that arrives after the activity starts finishing is dropped, so no views
                // are touched.
                if (isFinishing()) {
                    return;
                }
                if (bean != null && bean.isSuccess()) {
                    // Only type 2 with a body fills the list; any other case shows the server
                    // message but still reveals the content area.
                    if (bean.body != null && mBranchType == 2) {
                        // Pull-up loading stays enabled until the server flags lastPage.
                        mPullToRefreshView.setEnablePullLoadMoreDataStatus(!bean.body.lastPage);
                        if (mCurrPage == 1) {
                            mContactPhone = bean.body.contacter_phone;
                            mBranchUserId = bean.body.userid;
                            mBranchStoreName = bean.body.storename;
                            mStoreDetailAdapter.initData(bean.body);
                        } else {
                            if (bean.body.storeClassIndexs != null && bean.body.storeClassIndexs.size() > 0) {
                                mStoreDetailAdapter.loadMoreData(bean.body.storeClassIndexs);
                            } else {
                                showToast("没有更多数据");
                                // Example: pulling up from page 2 asks for page 3; if it holds no
                                // categories, mCurrPage drops back to 2, so the next pull-up asks
                                // for page 3 again.
                                mCurrPage--;
                            }
                        }
                    } else {
                        showToast(bean.meta.msg);
                    }
                    mLoadingErrorView.setVisibility(View.GONE);
                    mLayoutContentView.setVisibility(View.VISIBLE);
                } else {
                    showToast(bean.meta.msg);
                    // Only a failed first page swaps in the retry view; a failed later page leaves
                    // the loaded list on screen.
                    if (mCurrPage == 1) {
                        mLoadingErrorView.setVisibility(View.VISIBLE);
                        mTvErrorTxt.setText("点击重试");
                        mLayoutContentView.setVisibility(View.GONE);
                    }
                }
                closeMBaseWaitDialog();
                // Both refresh indicators are stopped, whichever gesture started the request.
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onError(int flag, String message, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(message);
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                // A network failure on page 1 shows the retry view; on a later page the page
                // number is rolled back so the next pull-up repeats it.
                if (mCurrPage == 1) {
                    mLoadingErrorView.setVisibility(View.VISIBLE);
                    mTvErrorTxt.setText("网络异常,点击重试");
                    mLayoutContentView.setVisibility(View.GONE);
                } else {
                    mCurrPage--;
                }
            }
        });
    }

    //联系电话
    public void onContactByPhone(View v) {
        if (!TextUtils.isEmpty(mContactPhone)) {
            // Hyphens are stripped from the cached number before the tel: URI is built;
            // ACTION_DIAL only fills in the dialer and does not place the call.
            mContactPhone = mContactPhone.replace("-", "");
            Intent intentPhone = new Intent(Intent.ACTION_DIAL,
                    Uri.parse(String.format("tel:%s", mContactPhone)));
            startActivity(intentPhone);
        } else {
            showToast("没有联系号码");
        }
    }

    //进入到聊天界面
    public void onContactByMessage(View v) {
        // Chat opens only after page 1 has supplied both the owner's user id and the store name.
        if (mBranchUserId != -1 && !TextUtils.isEmpty(mBranchStoreName)) {
            ChatToolsNew.toWoXin(this, String.valueOf(mBranchUserId), 1);
        } else {
            showToast("数据异常");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        } else {
            if (mBranchStoreId == -1) {
                showToast("店铺信息异常");
                return;
            }
            // The first tap builds and shows the dialog; later taps show it when hidden and
            // dismiss it when shown.
            if (mDeleteConfirmDialog == null) {
                initDeleteConfirmDialog();
            } else {
                if (!mDeleteConfirmDialog.isShowing()) {
                    mDeleteConfirmDialog.show();
                } else {
                    mDeleteConfirmDialog.dismiss();
                }
            }
        }
    }

    private void initDeleteConfirmDialog() {
        // Once finishing, no dialog is built, so the field stays null.
        if (isFinishing()) {
            return;
        }
        mDeleteConfirmDialog = new MBaseSimpleDialog(this, "",
                "确定删除该分店吗？删除后，你将无法获取该店铺商品销量、会员等信息，同时系统会发消息通知该店铺。", "取消", "确定");
        mDeleteConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View rightBtn, Dialog dialog) {
                deleteBranchStore();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View leftBtn, Dialog dialog) {

            }
        });
        mDeleteConfirmDialog.show();
    }

    private void deleteBranchStore() {
        showMBaseWaitDialog();
        // Sends the logged-in user's own store id from AppTools together with the branch id to
        // remove.
        BranchAndHeadShopApi.delStoreBranchs(com.normelin.royal.tools.AppTools.getStoreid(), String.valueOf(mBranchStoreId), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int functionId) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                if (baseMetaResponse != null && baseMetaResponse.isSuccess()) {
                    showToast("分店删除成功");
                    //发送删除店铺成功消息
                    EventBus.getDefault().post(new DeleteOrUnbindStoreSuccessEvent(mBranchStoreId));
                    finish();
                } else {
                    showToast(baseMetaResponse.meta.msg);
                }
            }

            @Override
            public void onError(int flag, String message, int errorCode) {
                if (isFinishing()) {
                    return;
                }
                showToast(message);
                closeMBaseWaitDialog();
            }
        });
    }

    @Override   //上拉加载
    public void onFooterRefresh(PullToRefreshView view) {
        // Raising the page first makes requestData ask for the next one; the handlers undo this
        // when that page fails or is empty.
        mCurrPage++;
        requestData();
    }

    @Override   //下拉刷新
    public void onHeaderRefresh(PullToRefreshView view) {
        // Page 1 makes the success handler call initData, which replaces the whole list.
        mCurrPage = 1;
        requestData();
    }

    @Override
    public void checkGoods(StoreBranchDetailBean.BodyBean storeBodyBean) {
        Bundle bundle = new Bundle();
        bundle.putString("store_name", storeBodyBean.storename);
        bundle.putString("rel_store_id", storeBodyBean.storeid);
        bundle.putInt("rel_store_type", storeBodyBean.store_type);
        intentInto(HeadStoreProductListActivity.class, bundle);
    }

    @Override
    public void toStoreInfo(StoreBranchDetailBean.BodyBean storeBodyBean) {
        // Type 0 opens the store info screen by owner user id; every other type opens the takeaway
        // shop page by store id.
        if (storeBodyBean.store_type == 0) {
            ActivityJumpManager.toNewStoreInfoActivity(this, "" + storeBodyBean.userid);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, TakeAwayShopDetailActivity.class);
            intent.putExtra("key_store_id", storeBodyBean.storeid);
            startActivity(intent);
        }
    }

    @Override   //商品分类点击
    public void onBranchStoreItemClick(View hitView, int position, StoreBranchDetailBean.BodyBean.StoreClassIndexsBean storeClassIndexsBean) {
        // Opens the goods list of one category, passing ids as strings with the detail flag off;
        // position is not used.
        Bundle bundle = new Bundle();
        bundle.putString("store_id", String.valueOf(storeClassIndexsBean.store_id));
        bundle.putString("StoreMarket_ClassId", String.valueOf(storeClassIndexsBean.class_id));
        bundle.putString("Goods_DetailTitle", storeClassIndexsBean.class_name);
        bundle.putBoolean("StoreMarket_DetailFlag", false);
        intentInto(Store_Goods_Detail_activity.class, bundle);
    }
}
