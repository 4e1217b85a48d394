/*
 * Binds each pickup-time entry to a row with its name and with edit and delete actions. Edit opens
 * the per-item time setting screen. Delete shows a confirmation dialog that showDeleteDialog
 * builds on first use and then reuses for every row. Both dialog buttons only dismiss it and show
 * a toast.
 */
package com.normelin.ui.adapters.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.takeselfmanage.TakeSelfTimeItemSettingActivity;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.takeaway.TakeSelfTimeItemBean;

import java.util.List;

/**
 * 自提时间设置列表适配器
 */

public class TakeSelfTimeSettingAdapter extends BaseQuickAdapter<TakeSelfTimeItemBean, BaseViewHolder> {
    public TakeSelfTimeSettingAdapter(List<TakeSelfTimeItemBean> data) {
        // Every row inflates item_take_self_time, and the list passed in becomes the adapter's
        // data.
        super(R.layout.item_take_self_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TakeSelfTimeItemBean item) {
        helper.setText(R.id.tv_take_self_time, item.getName());
        helper.setText(R.id.tv_take_self_work_day, item.getName());
        // Listeners are set again on each bind, so a recycled row's buttons act on the item bound
        // to it most recently.
        helper.setOnClickListener(R.id.tv_take_self_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("编辑");
                // mContext comes from the base adapter, and the intent carries no extras.
                mContext.startActivity(new Intent(mContext, TakeSelfTimeItemSettingActivity.class));
            }
        });
        helper.setOnClickListener(R.id.tv_take_self_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("删除");
                // The clicked view's context is passed on for building the dialog.
                showDeleteDialog(v.getContext(), item);
            }
        });
    }

    /**
     * One dialog is shared by the whole adapter and stays null until the first delete tap.
     */
    private Dialog mDialog;

    private void showDeleteDialog(Context context, TakeSelfTimeItemBean item) {
        // The dialog is built only once, so later calls reuse the view and context from the first
        // call and never use the item in its layout.
        if (mDialog == null) {
            TextView tv = new TextView(context);
            tv.setText("确定删除？");
            int padding = UIUtil.getResources().getDimensionPixelOffset(com.alrevex.api.R.dimen.dp_10);
            // Vertical padding is twice the horizontal, so a 10px offset gives 10px at the sides
            // and 20px at the top and bottom.
            tv.setPadding(padding, 2 * padding, padding, 2 * padding);
            // getDimension already returns pixels, so the size is set in px to avoid scaling it a
            // second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtil.getResources().getDimension(R.dimen.sp_15));
            tv.setTextColor(UIUtil.getResources().getColor(R.color.textcolor));
            tv.setGravity(Gravity.CENTER);
            // Both listeners reach the dialog through the field, which is assigned before either
            // button can be clicked.
            mDialog = DialogUtil.createOkCancleNoTitleDialog(tv, context, "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    ToastUtil.show("确定");
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    ToastUtil.show("取消");
                }
            });
        }
        // Shows the cached dialog whether it was just built or reused.
        mDialog.show();
    }
}
