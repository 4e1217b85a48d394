/*
 * Binds each GoodsListBean to a row of the edit list and drives its checkbox from the bean's
 * showEdit flag, the same flag the activity reads. Every checkbox tap and every
 * notifyDataSetChanged call the IselectCallBack, so the owner recounts the selection after any
 * change.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.view.View;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.List;

public class GoodsManagerEditAdapter extends QuickAdapter<GoodsListBean> {
    int type;//商品管理 type=1 进货仓库 type=0 出售中(上架) type=2商品回收站(下架)

    private IselectCallBack iselectCallBack;

    public GoodsManagerEditAdapter(Context context, int res, List<GoodsListBean> datas, int type, IselectCallBack iselectCallBack) {
        super(context, res, datas);
        this.type = type;
        this.iselectCallBack = iselectCallBack;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final GoodsListBean item, int position) {

        helper.setText(R.id.tv_name, item.getGoodsname());

        // Enterprise users see only the discounted price; others see the minimum price along with
        // sales and inventory.
        if (BaseActivity.isEnterPriseUser(context)) {
            helper.setText(R.id.tv_price, "¥" + item.getGdiscount());
        } else {
            helper.setText(R.id.tv_price, "¥" + item.getMin_price());
            helper.setText(R.id.tv_sales, "已售 " + item.getSales());
            helper.setText(R.id.tv_inventory, "库存 " + item.getInventory());
        }

        // The state label shows only when is_show is exactly "2".
        if ("2".equals(item.getIs_show())) {
            helper.setVisible(R.id.tv_state, true);
        } else {
            helper.setVisible(R.id.tv_state, false);
        }

        //商品图片
        helper.setImageUrlOptions(R.id.iv_goodimg, item.getGoods_thumb(), ImageLoaderConfig.initDisplayOptions(2));

        helper.setImageResource(R.id.checkSelect, item.showEdit ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
        helper.setOnClickListener(R.id.clickCheck, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the flag on the bean and swaps just this row's image, without rebinding
                // the list, then asks the owner to recount.
                item.showEdit = !item.showEdit;
                helper.setImageResource(R.id.checkSelect, item.showEdit ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);

                if (iselectCallBack != null) {
                    iselectCallBack.selectNum();
                }
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebinds first and then calls the callback, so reloads and select-all from the activity
        // also refresh the count.
        super.notifyDataSetChanged();

        if (iselectCallBack != null) {
            iselectCallBack.selectNum();
        }
    }


}
