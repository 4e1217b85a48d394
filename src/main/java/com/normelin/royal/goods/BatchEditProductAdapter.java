/*
 * Binds product rows for batch selection and keeps each row's checked state in the item's own
 * showEdit flag, not in the adapter. A tap on a row flips that flag, redraws its check icon and
 * calls selectNum. The overridden notifyDataSetChanged also calls selectNum, so the callback runs
 * after every toggle and every data refresh.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.view.View;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;

import java.util.List;

public class BatchEditProductAdapter extends QuickAdapter<BranchGoodsListResponse.BodyBean> {
    int type;
    private IselectCallBack iselectCallBack;

    public BatchEditProductAdapter(Context context, int layoutResId, List<BranchGoodsListResponse.BodyBean> data, int type, IselectCallBack iselectCallBack) {
        super(context, layoutResId, data);
        this.type = type;
        this.iselectCallBack = iselectCallBack;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final BranchGoodsListResponse.BodyBean item, int position) {

        helper.setImageUrlOptions(R.id.ivRound, item.getMainPic(), ImageLoaderConfig.initDisplayOptions(2));

        helper.getView(R.id.checkSelect).setVisibility(View.VISIBLE);

        // Set on every bind because row views are recycled; otherwise a reused view would keep the
        // previous item's icon.
        helper.setImageResource(R.id.checkSelect, item.showEdit ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);

        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates only this row's icon directly, without notifyDataSetChanged, so other
                // rows are not rebound.
                item.showEdit = !item.showEdit;
                helper.setImageResource(R.id.checkSelect, item.showEdit ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
                if (iselectCallBack != null) {
                    iselectCallBack.selectNum();
                }
            }
        });
        helper.setText(R.id.tvName, item.getGoodsName());
        helper.setText(R.id.tvPrice, "¥ " + item.getPrice());
        if (item.isCanCopy()) {
            helper.getView(R.id.tvCanCopy).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tvCanCopy).setVisibility(View.GONE);
        }
        helper.setText(R.id.tvPrice, "¥ " + item.getPrice());
    }

    /**
     * Appends to the existing list instead of replacing it, so passing the same page twice shows
     * duplicate rows; null is ignored without notifying.
     */
    public void setData(List<BranchGoodsListResponse.BodyBean> bodyBeans) {
        if (bodyBeans == null) {
            return;
        }
        this.getData().addAll(bodyBeans);
        this.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (iselectCallBack != null) {
            iselectCallBack.selectNum();
        }
    }
}
