/*
 * Shows a paged, pull-to-refresh list of goods from a related store, lets the user tick items and
 * copies the ticked goods in one request. Each bean's showEdit flag holds its selection. The
 * adapter's callback recounts those flags to update the title, the select-all label and whether
 * submit is enabled. pageNum is shared by requestGoodList and showData: it is advanced before each
 * request and stepped back when a page fails or comes back empty. After a copy, a dialog reports
 * success and failure counts and returns the adapter's data, with copied items marked, as the
 * activity result.
 */
package com.elsabex.shoppingmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.goods.BatchEditProductAdapter;
import com.normelin.royal.goods.IselectCallBack;
import com.normelin.royal.home.index.star.NewPortalActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayGoodsManageActivity;
import com.elsabex.MBaseLoadingLeftTitleActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.goodscopy.GoodsManagerMoveCopyApi;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;
import com.alrevex.bean.shoppingmall.StoreCopyMoveResponse;
import com.alrevex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：批量复制页
 */
public class BatchEditProductActivity extends MBaseLoadingLeftTitleActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private ListView mLvGoods;
    private TextView tvSelectAll;
    private TextView tvSubmit;
    private PullToRefreshView mPullRefersh;
    private BatchEditProductAdapter adapter;
    /**
     * Passed to the adapter when it is built, so each bean's showEdit flag set there is what the
     * selection count and submit read.
     */
    private ArrayList<BranchGoodsListResponse.BodyBean> goodsList;
    /**
     * 操作类型 0：批量复制 1：一键搬家
     */
    private int batchType = 0;
    /**
     * Number of the last page requested; 0 means none yet, because requestGoodList pre-increments
     * it so the first request asks for page 1.
     */
    private int pageNum = 0;
    /**
     * Kept in step with the select-all label by imageSelect and flipped by the select-all click.
     */
    private boolean isSelectAll;
    /**
     * Sent with both the list request and the copy request.
     */
    private String relStoreId = "";
    /**源 目标**/
    private int relStoreType=1;
    private String goodsids="";

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_copy);
        // Extras are read before initView because the adapter receives batchType when it is
        // constructed.
        if (getIntent() != null && getIntent().getExtras() != null) {
            batchType = getIntent().getExtras().getInt("type", 0);
            relStoreId = getIntent().getExtras().getString("rel_store_id");
            relStoreType=getIntent().getExtras().getInt("rel_store_type",1);
        }
        // Must run before tvSubmit is used and before requestGoodList, whose callbacks touch
        // mPullRefersh and the adapter.
        this.initView();
        setTitle("已选中 (0)");
        addIconText("使用说明", R.drawable.mall_icon_doubt, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BatchEditProductActivity.this, NewPortalActivity.class);
                intent.putExtra("portal_title", "使用教程");
                intent.putExtra("portal_url", "https://active.portal.example/promotion/move/moveHouse");
                startActivity(intent);
            }
        });
        if (batchType==0){
            tvSubmit.setText("一键复制商品");
        }else {
            tvSubmit.setText("一键搬家商品");
        }
        tvSubmit.setOnClickListener(this);
        // Loads page 1 on first show.
        requestGoodList();

    }

    /**
     * Sets the flag and swaps both the label text and its checkbox icon. setBounds is needed
     * because setCompoundDrawables draws with the drawable's own bounds, which a freshly loaded
     * drawable does not have.
     */
    private void imageSelect(boolean isselectAll) {

        this.isSelectAll = isselectAll;
        int checkedRes;
        int selectAllStr;
        if (isSelectAll) {
            checkedRes = R.drawable.icon_clean_checked;
            selectAllStr = R.string.unselectAll;
        } else {
            checkedRes = R.drawable.icon_clean_unchecked;
            selectAllStr = R.string.selectAll;
        }
        tvSelectAll.setText(selectAllStr);
        Drawable drawableLeft2 = this.getResources().getDrawable(checkedRes);
        drawableLeft2.setBounds(0, 0, drawableLeft2.getMinimumWidth(), drawableLeft2.getMinimumHeight());
        tvSelectAll.setCompoundDrawables(drawableLeft2, null, null, null);
    }

    private void initView() {
        mPullRefersh = (PullToRefreshView)findViewById(R.id.pull_refersh);
        mLvGoods =(ListView) findViewById(R.id.lv_goods);
        tvSelectAll = (TextView) findViewById(R.id.tvSelectAll);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        // Stays disabled until the selection callback counts at least one item.
        tvSubmit.setEnabled(false);
        tvSelectAll.setOnClickListener(this);
        mPullRefersh.setOnHeaderRefreshListener(this);
        mPullRefersh.setOnFooterRefreshListener(this);

        goodsList = new ArrayList<>();
        adapter = new BatchEditProductAdapter(this, R.layout.item_head_store_product_on_sale,
                goodsList, batchType, new IselectCallBack() {
            @Override
            public void selectNum() {
                // Counts selected beans, e.g. 3 of 5 gives title "(3)", select-all unchecked and
                // submit enabled; 5 of 5 shows select-all as checked. An empty list gives 0 >= 0,
                // which also shows it checked.
                int num = 0;
                for (BranchGoodsListResponse.BodyBean bean : goodsList) {
                    if (bean.showEdit) {
                        num += 1;
                    }
                }
                imageSelect(num >= goodsList.size());
                setTitle("已选中 (" + num + ")");
                tvSubmit.setEnabled(num > 0);
            }
        });
        mLvGoods.setAdapter(adapter);
    }

    /***
     * 一键复制商品
     *
     * @param goods 商品的id(goodsid)拼接，以”,”隔开
     */
    private void copyGoods(String goods, int takeaway, String authkey, int targetStoreType, String targetStoreId) {
        // Passes the takeaway flag as 1 or 0 and reports results through the callback below.
        showMBaseWaitDialog("正在一键复制商品");

        GoodsManagerMoveCopyApi.copyGoods(goods, takeaway, authkey, targetStoreType, targetStoreId, "copyGoods", new BaseMetaCallBack<StoreCopyMoveResponse>() {

            @Override
            public void onSuccess(StoreCopyMoveResponse response, int extra) {
                // Once the activity is finishing, the callback returns without touching any views
                // or dialogs.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();

                // A null body closes the wait dialog but shows no result dialog.
                if (response.getBody() != null) {
                    StoreCopyMoveResponse.SuccessModelBean successModelBean = response.getBody().getSuccessModel();
                    StoreCopyMoveResponse.FailModelBean failModelBean = response.getBody().getFailModel();
                    int successCount = 0;
                    int failCount = 0;
                    if (successModelBean != null && successModelBean.getNum() > 0) {
                        // Returned skuId values are matched against each bean's goodsid; matches
                        // are flagged hasCopy so the list returned as the result carries copy
                        // state.
                        List<String> goodsIdList = response.getBody().getSuccessModel().getSkuId();
                        if (adapter != null && adapter.getData().size() > 0 && goodsIdList != null) {
                            for (BranchGoodsListResponse.BodyBean goodsBean : adapter.getData()) {
                                if (!TextUtils.isEmpty(goodsBean.getGoodsid()) && goodsIdList.contains(goodsBean.getGoodsid())) {
                                    goodsBean.setHasCopy(true);
                                }

                            }
                        }
                        // Counts stay 0 unless the server reports a positive number, e.g. success
                        // 5 and fail 2 shows both lines, while fail 0 shows only the success line.
                        successCount = successModelBean.getNum();
                    }

                    if (failModelBean != null && failModelBean.getNum() > 0) {
                        failCount = failModelBean.getNum();
                    }
                    showSuccessDialog(successCount, failCount);
                }

            }

            @Override
            public void onError(int errCode, String strMsg, int extra) {
                // On error only the wait dialog closes and the server message is toasted; the
                // selection is left unchanged.
                closeMBaseWaitDialog();
                ToastUtil.showShort(BatchEditProductActivity.this, strMsg);
            }
        });


    }

    /**
     * Held in a field so onDestroy can dismiss it if it is still showing when the activity goes
     * away.
     */
    private Dialog dialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Both buttons put the adapter's data under "copy_goods_list" with RESULT_OK and finish. The
     * cast requires getData to return an ArrayList of Parcelable beans. The second button also
     * opens a goods screen first.
     */
    private void showSuccessDialog(int success, int fail) {

        dialog = DialogUtil.getOkCancelTipBlackDialog(this, "", "\n    " + success + "件商品一键复制成功" + (fail > 0 ? "\n    " + fail + "件商品一键复制失败\n\n    如果你已复制过某商品，且复制后的商品在出售中或仓库，你再次复制该商品时会复制失败" : ""), "确定", "查看商品", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    Intent intent = new Intent(BatchEditProductActivity.this, HeadStoreProductListActivity.class);
                    intent.putParcelableArrayListExtra("copy_goods_list", (ArrayList<? extends Parcelable>) adapter.getData());
                    BatchEditProductActivity.this.setResult(Activity.RESULT_OK, intent);
                }
                BatchEditProductActivity.this.finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    Intent intent = new Intent(BatchEditProductActivity.this, HeadStoreProductListActivity.class);
                    intent.putParcelableArrayListExtra("copy_goods_list", (ArrayList<? extends Parcelable>) adapter.getData());
                    BatchEditProductActivity.this.setResult(Activity.RESULT_OK, intent);
                }
                // Branch store type 0 goes to goods management; any other type goes to the
                // takeaway goods screen.
                if (relStoreType == 0) {
                    //跳转去分店的商品页面
                    ActivityJumpManager.toGoodsManagementActivity(BatchEditProductActivity.this);
                } else {
                    intentInto(TakeAwayGoodsManageActivity.class);
                }
                BatchEditProductActivity.this.finish();
            }
        }, false);

        dialog.show();
    }
    private void doSubmit(){
        // Rebuilt from scratch on each submit. Selected ids a and b give "a,b," with a trailing
        // comma.
        goodsids="";
        for (BranchGoodsListResponse.BodyBean tempGoodsBean : adapter.getData()) {
            if (tempGoodsBean.showEdit) {
                goodsids += tempGoodsBean.getGoodsid();
                goodsids += ",";
            }
        }
        // No selection gives an empty string, so a toast is shown and no request is sent.
        if (TextUtils.isEmpty(goodsids)) {
            showToast("请选择需要复制的商品");
            return;
        }
        //去复制
        if (!AppTools.isEmpty(goodsids) && batchType == 0) {
            // A copy request is sent only when batchType is 0; the takeaway flag comes from the
            // application.
            copyGoods(goodsids, RoyalApplication.getInstance().isTakeaway() ? 1 : 0, "", relStoreType, relStoreId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSubmit) {
            doSubmit();
        } else if (id == R.id.tvSelectAll) {
            // With nothing loaded the click is ignored, so the flag does not flip against an empty
            // list.
            if (goodsList == null || goodsList.size() == 0) {
                return;
            }
            isSelectAll = !isSelectAll;
            // Writes the new state into every loaded bean, then redraws the list.
            for (BranchGoodsListResponse.BodyBean tempGoodsBean : goodsList) {
                tempGoodsBean.showEdit = isSelectAll;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Loads the next page because requestGoodList advances pageNum.
        this.requestGoodList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets paging and empties both lists so the next request fetches page 1, which showData
        // then uses to replace the data.
        pageNum = 0;
        if (goodsList != null) {
            goodsList.clear();
        }
        if (adapter != null) {
            adapter.getData().clear();
        }
        requestGoodList();
    }
    /**
     * 商品列表分页获取
     */
    private void requestGoodList() {
        boolean branchIsTakeawayStore = RoyalApplication.getInstance().isTakeaway();
        // The call returns a parameter check code at once; any code other than success is shown as
        // a toast.
        int result = GoodsManagerMoveCopyApi.goodsList("1", ++pageNum, branchIsTakeawayStore?1:0, AppTools.getStoreid(), relStoreType,relStoreId,
                "requestGoodList", new BaseMetaCallBack<BranchGoodsListResponse>() {

                    @Override
                    public void onSuccess(BranchGoodsListResponse bodyResponse, int extra) {
                        // Both indicators are stopped because either a header or a footer pull may
                        // have started this request.
                        mPullRefersh.onHeaderRefreshComplete();
                        mPullRefersh.onFooterRefreshComplete();
                        showData(bodyResponse.getBody());
                    }

                    @Override
                    public void onError(int errCode, String strMsg, int extra) {
                        mPullRefersh.onHeaderRefreshComplete();
                        mPullRefersh.onFooterRefreshComplete();
                        ToastUtil.showShort(BatchEditProductActivity.this, strMsg);
                        // Steps paging back so the next footer pull retries the same page.
                        pageNum--;
                    }
                });
        if (result != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            ToastUtil.showShort(BatchEditProductActivity.this, ParamVerifyCodeContainer.getErrorMsg(result));
        }
    }

    private void showData(List<BranchGoodsListResponse.BodyBean> goodsBeans) {
        if (goodsBeans != null && goodsBeans.size() > 0) {
            // Page 1 replaces the adapter's data and later pages append to it.
            if (pageNum == 1) {
                adapter.replaceAll(goodsBeans);
            } else {
                adapter.addAll(goodsBeans);
            }
        }else {
            // An empty or null page steps back, e.g. pageNum 3 becomes 2, so the next footer pull
            // asks for page 3 again.
            pageNum=pageNum-1;
        }
    }
}
