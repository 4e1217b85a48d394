/*
 * Edits a goods item's list of specifications, up to 10, in a RecyclerView wrapped with a hint
 * header and a footer holding add and save buttons. The list comes from the intent extra, or
 * starts with one default entry; rows are bound through TakeAwaySpeciCompileItemView and can be
 * deleted. Saving validates every entry, posts the list on EventBus with a tag, hides the keyboard
 * and finishes. Leaving any other way asks for confirmation first.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.takeaways.TakeAwaySpeciCompileItemView;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.bean.takeaway.TakeAwaySpecificationBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class TakeAwayGoodsSpecificationActivity extends MBaseActivity implements View.OnClickListener {
    private HeaderAndFooterWrapper<TakeAwaySpecificationBean> mHeaderAndFooterWrapper;
    /**
     * Backing list of the inner CommonAdapter; positions in mHeaderAndFooterWrapper are offset by
     * the header, so notifications add getHeadersCount() to list indexes.
     */
    private List<TakeAwaySpecificationBean> mSpeciBeanList = new ArrayList<>();
    private TextView mTvAddSpecification;
    private MBaseSimpleDialog mConfirmDialog;
    private RecyclerView mRecyclerView;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // A missing or empty extra leads to one default entry with isDefaultSpeci set to 0.
        List<TakeAwaySpecificationBean> list = (List<TakeAwaySpecificationBean>) getIntent().getSerializableExtra("key_bundle_data_1");
        setContentView(R.layout.activity_take_away_goods_specification);
        if (list != null && list.size() > 0) {
            mSpeciBeanList.clear();
            mSpeciBeanList.addAll(list);
        } else {
            mSpeciBeanList.add(getDefaultSpeciBean(false));
        }

        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Change animations are turned off, so a changed row is rebound in place without the
        // cross-fade animation.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        CommonAdapter adapter = new CommonAdapter<TakeAwaySpecificationBean>(this, R.layout.item_take_away_specification_layout, mSpeciBeanList) {
            @Override
            protected void convert(ViewHolder holder, final TakeAwaySpecificationBean bean, final int position) {
                TakeAwaySpeciCompileItemView itemView = (TakeAwaySpeciCompileItemView) holder.getView(R.id.item_specification_view);
                itemView.refreshData(bean);
                itemView.setOnDeleteClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is looked up at click time instead of using the bound
                        // position, which can be stale after earlier rows were removed; for
                        // example, with one header, removing the bean at list index 2 notifies
                        // wrapper position 3.
                        int indexOf = mSpeciBeanList.indexOf(bean);
                        mSpeciBeanList.remove(bean);
                        mHeaderAndFooterWrapper.notifyItemRemoved(mHeaderAndFooterWrapper.getHeadersCount() + indexOf);
                        // After a removal the count is below 10, so adding is allowed again.
                        mTvAddSpecification.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        TextView headerView = new TextView(TakeAwayGoodsSpecificationActivity.this);
        headerView.setPadding(UIUtil.dip2px(15), UIUtil.dip2px(8), UIUtil.dip2px(15), UIUtil.dip2px(8));
        headerView.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        headerView.setText("为商品设置不同规格，例大份、小份");
        headerView.setTextSize(14);
        headerView.setTextColor(getResources().getColor(R.color.color_666666));
        mHeaderAndFooterWrapper.addHeaderView(headerView);

        // The footer is inflated without a parent, so full-width layout params are set explicitly.
        View footerLayout = LayoutInflater.from(this).inflate(R.layout.layout_take_away_specification_compile_footer, null);
        footerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mTvAddSpecification = footerLayout.findViewById(R.id.tv_add_specification);
        Button btnSave = footerLayout.findViewById(R.id.btn_save_specification);
        mTvAddSpecification.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        mHeaderAndFooterWrapper.addFootView(footerLayout);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);

        // The add button is hidden once 10 entries exist; the click handler also checks the limit.
        mTvAddSpecification.setVisibility(mSpeciBeanList.size() < 10 ? View.VISIBLE : View.GONE);

    }

    public void onSaveSpecification(View view) {
        // With every entry deleted, saving sends a single default entry with isDefaultSpeci set to
        // 1 instead of an empty list.
        if (mSpeciBeanList.size() == 0) {
            mSpeciBeanList.add(getDefaultSpeciBean(true));
        } else {
            String errMsg;
            boolean hasGoodsAmount = true;
            for (TakeAwaySpecificationBean bean : mSpeciBeanList) {
                // Every entry is marked non-default before it is validated; the first entry that
                // fails checkAllParamsSet stops the save and shows its message.
                bean.setIsDefaultSpeci(0);
                errMsg = bean.checkAllParamsSet();
                if (!StringUtil.isEmpty(errMsg)) {
                    showToast(errMsg);
                    return;
                }
                // Prices are checked only when there is more than one entry. Once a unit price
                // parses to zero or less the flag stays false, and an empty price leaves it
                // unchanged; for example, prices "5" and "0" give false and the save is refused.
                if (hasGoodsAmount && mSpeciBeanList.size() > 1) {
                    String offlinePrice = bean.getUnitPrice();
                    if (!StringUtil.isEmpty(offlinePrice)) {
                        hasGoodsAmount = Double.parseDouble(offlinePrice) > 0;
                    }
                }
            }
            if (!hasGoodsAmount) {
                showToast("多规格金额不能为0");
                return;
            }
        }
        // Subscribers on this tag receive the edited list under the given key.
        EventBus.getDefault().post(new MBaseEvent("key_take_away_goods_release_speci_compile", mSpeciBeanList), "tag_take_away_goods_release_speci_compile");
        // Hides the soft keyboard from the focused view, if any, before finishing.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        finish();
    }

    /**
     * isUse gives 1 only on the save-with-empty-list path and 0 at startup; inventory defaults to
     * 10000 and the spec id is empty.
     */
    private TakeAwaySpecificationBean getDefaultSpeciBean(boolean isUse) {
        TakeAwaySpecificationBean bean = new TakeAwaySpecificationBean();
        bean.setInventory(10000);
        bean.setGoodsspeciid("");
        bean.setIsDefaultSpeci(isUse ? 1 : 0);
        return bean;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add_specification) {
            // Hard cap of 10 entries, even if the button is still visible.
            if (mSpeciBeanList.size() >= 10) {
                return;
            }
            if (mSpeciBeanList.size() > 0) {
                // The last entry must pass checkAllParamsSet before another entry can be added.
                String errMsg = mSpeciBeanList.get(mSpeciBeanList.size() - 1).checkAllParamsSet();
                if (!StringUtil.isEmpty(errMsg)) {
                    showToast(errMsg);
                    return;
                }
            }
            TakeAwaySpecificationBean bean = new TakeAwaySpecificationBean();
            bean.setInventory(10000);
            bean.setIsDefaultSpeci(0);

            // The new entry copies the offline and unit prices from the first entry, or gets empty
            // strings when the list is empty.
            String offlinePrice = mSpeciBeanList.size() > 0 ? mSpeciBeanList.get(0).getOfflinePrice() : "";
            bean.setOfflinePrice(offlinePrice);
            String price = mSpeciBeanList.size() > 0 ? mSpeciBeanList.get(0).getUnitPrice() : "";
            bean.setUnitPrice(price);
            mSpeciBeanList.add(bean);

            mTvAddSpecification.setVisibility(mSpeciBeanList.size() < 10 ? View.VISIBLE : View.GONE);
            // The inserted item's wrapper position is list index size-1 plus the header count; for
            // example, a third entry with one header is at position 3.
            mHeaderAndFooterWrapper.notifyItemInserted(mSpeciBeanList.size() - 1 + mHeaderAndFooterWrapper.getHeadersCount());
        } else if (id == R.id.btn_save_specification) {
            onSaveSpecification(v);
        }
    }

    public void onFinishActivity(View view) {
        exitActivityConfirm();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back shows the exit confirmation unless that dialog is already showing.
            if (mConfirmDialog == null || !mConfirmDialog.isShowing()) {
                exitActivityConfirm();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivityConfirm() {
        if (mConfirmDialog == null) {
            // Built once and reused. The left button's handler does nothing, and the right button
            // finishes without posting the edits.
            mConfirmDialog = new MBaseSimpleDialog(this, "", "您确定要退出编辑？", "取消", "确定");
            mConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                    finish();
                }
            });
        }
        mConfirmDialog.show();
    }
}
