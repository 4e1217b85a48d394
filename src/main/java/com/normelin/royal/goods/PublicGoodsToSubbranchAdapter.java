/*
 * Binds each branch store row: its selection icon, name, address and logo. A tap on a row flips
 * that item's isSelect field. Every tap and every notifyDataSetChanged call invokes the
 * IselectCallBack, so the owner can recount the selection.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.view.View;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.goodscopy.BranchStoreListReponse;

import java.util.List;

/**
 * 描述：公用商品转移至分店列表数据适配器
 *
 */
public class PublicGoodsToSubbranchAdapter extends QuickAdapter<BranchStoreListReponse.BodyBean> {

    IselectCallBack iselectCallBack;

    public PublicGoodsToSubbranchAdapter(Context context, int layoutResId, List<BranchStoreListReponse.BodyBean> data, IselectCallBack iselectCallBack) {
        super(context, layoutResId, data);
        this.iselectCallBack = iselectCallBack;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final BranchStoreListReponse.BodyBean item, int position) {

        helper.setImageResource(R.id.iv_select, item.isSelect ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
        // The listener is set again on each bind, so a recycled row always toggles the item it
        // currently shows. The icon is updated directly, without a full rebind.
        helper.getView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                item.isSelect = !item.isSelect;
                helper.setImageResource(R.id.iv_select, item.isSelect ? R.drawable.icon_clean_checked
                        : R.drawable.icon_clean_unchecked);
                if (iselectCallBack != null) {
                    iselectCallBack.selectNum();
                }

            }
        });


        helper.setText(R.id.tv_name, item.storename);


        // The address is set when it is non-empty, otherwise cleared.
        if (!AppTools.isEmpty(item.pca)) {
            helper.setText(R.id.tvAdress, item.pca);
        } else {
            helper.setText(R.id.tvAdress, "");
        }




        helper.setImageUrl(R.id.iv_storeImg, item.logo,R.drawable.default_shop_logo_over);
    }

    /**
     * Every data refresh, including a load or select-all, also runs selectNum, so the owner's
     * counts stay in step with the rows.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (iselectCallBack != null) {
            iselectCallBack.selectNum();
        }
    }

}
