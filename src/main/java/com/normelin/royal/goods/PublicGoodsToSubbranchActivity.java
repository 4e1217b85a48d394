/*
 * Lets the user pick branch stores and copy or move one goods item to them in a single action.
 * onMBaseBundleCreate reads the move flag and goods id, wires the list and adapter over the shared
 * datas list, and calls initData to fetch the current store's branches. Selection lives in each
 * BodyBean's isSelect field, and the adapter's selectNum callback recounts it to update the title
 * count, the select-all toggle and the button. The button joins the selected ids and calls
 * mainMoveAndCopyToBranchCopy; on success, a dialog offers to finish or to view the branches.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseLoadingLeftTitleActivity;
import com.elsabex.shoppingmall.MyHeadBranchStoreListActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.goodscopy.GoodsManagerMoveCopyApi;
import com.alrevex.bean.goodscopy.BranchStoreListReponse;
import com.alrevex.bean.shoppingmall.MoveCopyResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：公用商品转移至分店页面
 *
 */
public class PublicGoodsToSubbranchActivity extends MBaseLoadingLeftTitleActivity implements View.OnClickListener {
    private ListView refresh_ListView;
    PublicGoodsToSubbranchAdapter adapter;

    TextView tv_selectAll;
    /**
     * onClick flips this and imageSelect overwrites it after each recount, so it follows the real
     * selection.
     */
    boolean isSelectAll;
    Button btn_delete;
    private String goodsId;
    private Dialog dialog;


    private final String tag = "PublicGoodsToSubbranchActivity";

    /**
     * Guards initData against overlapping requests; it is set before the call and cleared in
     * onAfter.
     */
    private boolean isOnloading = false;

    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<BranchStoreListReponse.BodyBean> datas = new ArrayList<BranchStoreListReponse.BodyBean>();
    private TextView tvTip;
    /**
     * True moves the goods and false copies them. It picks the button text and the wait and
     * success messages, and it is negated into the API's first argument.
     */
    private boolean isMoveFlag = false;


    private void imageSelect(boolean isSelect) {
        isSelectAll = isSelect;

        int id = R.drawable.icon_clean_unchecked;

        if (isSelectAll) {
            id = R.drawable.icon_clean_checked;
            tv_selectAll.setText(R.string.unselectAll);
        } else {
            id = R.drawable.icon_clean_unchecked;
            tv_selectAll.setText(R.string.selectAll);
        }

        final Drawable drawable = getResources().getDrawable(id);
        // setCompoundDrawables draws only drawables whose bounds are already set, hence setBounds
        // with the intrinsic minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_selectAll.setCompoundDrawables(drawable, null, null, null);
    }


    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);

        if (getIntent() != null) {
            isMoveFlag = getIntent().getBooleanExtra("GoodsCopyMoveFlagKey", false);
            goodsId = getIntent().getStringExtra("SelectGoodsIdKey");
        }


        setContentView(R.layout.publicgoods_tosubbranch_activity);

        tv_selectAll = (TextView) findViewById(R.id.tv_selectAll);
        tvTip = (TextView) findViewById(R.id.tvTip);
        btn_delete = (Button) findViewById(R.id.btn_delete);

        setTitle(getTilte() + " (" + 0 + ")");
        datas.clear();
        tv_selectAll.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        // The button stays disabled until selectNum counts at least one selected store.
        btn_delete.setEnabled(false);
        if (isMoveFlag) {
            btn_delete.setText(R.string.oneKeyMoveTosubbranch);
        } else {
            btn_delete.setText(R.string.oneKeyCopyTosubbranch);
        }
        refresh_ListView = (ListView) findViewById(R.id.refresh_ListView);

        adapter = new PublicGoodsToSubbranchAdapter(PublicGoodsToSubbranchActivity.this,
                R.layout.publicgoods_tosubranch_item, datas, new IselectCallBack() {

            @Override
            public void selectNum() {
                // Recounts the selected rows. For example, 2 of 3 selected gives a title ending "
                // (2)", an unchecked select-all and an enabled button; 3 of 3 checks select-all.
                // With an empty list, 0 >= 0 also shows it checked.
                int dataSelect = 0;
                for (BranchStoreListReponse.BodyBean item : datas) {
                    if (item.isSelect) {
                        dataSelect++;
                    }
                }

                imageSelect(dataSelect >= datas.size());

                setTitle(getTilte() + " (" + dataSelect + ")");

                btn_delete.setEnabled(dataSelect > 0 ? true : false);

            }
        });
        refresh_ListView.setAdapter(adapter);

        initData(false);

        // Fills the same tip template with the takeaway and normal labels in opposite orders,
        // depending on the app's current mode.
        if (RoyalApplication.getInstance().isTakeaway()) {
            tvTip.setText(String.format(getString(R.string.selectSubbranchTip), "外卖", "普通", "外卖"));
        } else {
            tvTip.setText(String.format(getString(R.string.selectSubbranchTip), "普通", "外卖", "普通"));
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_selectAll) {
            // Does nothing on an empty list. Otherwise every row gets the flipped value, and
            // notifyDataSetChanged triggers selectNum to refresh the title, icon and button.
            if (datas.size() > 0) {
                isSelectAll = !isSelectAll;
                for (BranchStoreListReponse.BodyBean item : datas) {
                    item.isSelect = isSelectAll;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (viewId == R.id.btn_delete) {
            // Joins the selected store ids in list order, with no trailing comma; for example, ids
            // 11 and 14 selected give "11,14".
            int count = datas.size();
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < count; ++index) {
                BranchStoreListReponse.BodyBean item = datas.get(index);
                if (item.isSelect) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(item.storeid);
                }
            }
            mainMoveAndCopyToBranchCopy(builder.toString(), goodsId);
        }
    }

    void initData(final boolean isPullUp) {
        if (isOnloading) {
            return;
        }
        isOnloading = true;
        boolean isFrist = false;
        // The loading state is shown only when no rows exist yet, so a reload keeps the current
        // rows visible.
        if (datas.size() == 0) {
            isFrist = true;
        }

        if (isFrist) {
            showLoaingState();
        }
        // Sends 1 in takeaway mode and 0 otherwise, together with the current store id from
        // AppTools.
        GoodsManagerMoveCopyApi.getBranchStoreList(RoyalApplication.getInstance().isTakeaway() ? 1 : 0, AppTools
                .getStoreid(), tag, new BaseMetaCallBack<BranchStoreListReponse>() {
            @Override
            public void onSuccess(BranchStoreListReponse reponse, int id) {

                // A missing body is routed into onError. It uses the server's meta description
                // when one is present and the network-error text otherwise, so it is handled like
                // a failed request.
                if (reponse.body == null || reponse.body == null) {
                    String message = RoyalApplication.getInstance().getResources().getString(
                            R.string.MBaseLayout_Internet_Exception);
                    if (reponse.meta != null) {
                        if (!StringUtil.isEmpty(reponse.meta.desc)) {
                            message = reponse.meta.desc;
                        }
                    }
                    onError(-1, message, -1);
                    return;
                }
                // Refilling in place lets the adapter, which holds this same list, see the new
                // rows; its notifyDataSetChanged also recounts the selection.
                datas.clear();
                datas.addAll(reponse.body);
                if (datas.size() > 0) {
                    showContentState();
                } else {
                    showEmptyState();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }

            public void onError(int filed, String msg, int cancel) {
                // With rows already loaded, a failure only toasts and keeps the list; with none,
                // it shows the error state.
                if (datas.size() > 0) {// 有缓存数据
                    showToast(msg);
                    showContentState();
                } else {
                    showErrorState();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Clearing the guard here lets a later initData call start a new request.
                isOnloading = false;
            }
        });
    }

    private void mainMoveAndCopyToBranchCopy(String storeIds, String goodsId) {
        // 1 for takeaway and 0 otherwise, matching the branch list request.
        int type = 0;
        if (RoyalApplication.getInstance().isTakeaway()) {
            type = 1;
        }
        showMBaseWaitDialog(isMoveFlag ? "正在一键移动商品至分店" : "正在一键复制商品至分店");


        // The first argument is true for copy and false for move, and the string literal tags the
        // request.
        GoodsManagerMoveCopyApi.mainMoveAndCopyToBranchCopy(!isMoveFlag, storeIds, goodsId, AppTools.getStoreid(), type, "mainMoveAndCopyToBranchCopy", new BaseMetaCallBack<MoveCopyResponse>() {
            @Override
            public void onSuccess(MoveCopyResponse reponse, int id) {
                closeMBaseWaitDialog();

                // A success count of zero shows a toast saying the goods already exist in the
                // branch's selling or warehouse goods. A count of 3, for example, opens a dialog
                // naming 3 branches.
                if(reponse.getBody().getSuccessStoreNum() > 0){

                    showSuccessDialog(reponse.getBody().getSuccessStoreNum());

                }else{

                    showToast("所选商品已存在与您出售中商品或仓库，无法重复复制");
                }



            }

            public void onError(int filed, String msg, int cancel) {
                closeMBaseWaitDialog();
                showToast(msg);
            }

        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the success dialog if it is still showing, so it does not outlive the activity
        // window.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private void showSuccessDialog(final int num) {
        // The confirm button just finishes. The other button opens the branch list with
        // branch_type 2 for a head shop and 1 otherwise, then finishes.
        dialog = DialogUtil.getOkCancelTipBlackDialog(this, (isMoveFlag ? "成功移动商品至" : "成功复制商品至") + num + "家分店", "如果你已复制过某商品至分店，且复制后的商品在分店出售中或仓库，你再次复制该商品到分店时会复制失败。", "确定",
                "去分店查看", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PublicGoodsToSubbranchActivity.this, MyHeadBranchStoreListActivity.class);
                        intent.putExtra("branch_type",RoyalApplication.getInstance().isHeadShop() ? 2 : 1);
                        startActivity(intent);
                        finish();
                    }
                }, false);


        dialog.show();
    }

    /**
     * Base title; a selection count in parentheses is appended to it.
     */
    private String getTilte() {
        return "选择分店";
    }
}
