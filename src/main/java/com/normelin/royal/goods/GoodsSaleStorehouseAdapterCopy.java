/*
 * Binds goods rows much like GoodsSaleStorehouseAdapter but without any enterprise handling, and
 * routes taps to GoodsManagementCallback by position. The type field sets the shelve button's
 * label and action. The saleType field chooses between a copy button and a "more" button. The
 * "more" button opens a GoodsBubbleMoreDialog that carries the on-sale and recommend state and
 * shares the same callback.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.activity.goods.GoodsManagementCallback;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.List;

public class GoodsSaleStorehouseAdapterCopy extends
        QuickAdapter<GoodsListBean> {
    private GoodsManagementCallback callback;
    private int type;
    /**
     * 0 shows tvMore and hides tvCopy; any other value does the reverse.
     */
    private int saleType = 0;

    public GoodsSaleStorehouseAdapterCopy(int saleType, Context context, int layoutResId,
                                          List<GoodsListBean> data, int type, GoodsManagementCallback callback) {
        super(context, layoutResId, data);
        this.type = type;
        this.callback = callback;
        this.saleType = saleType;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final GoodsListBean item, final int position) {

        helper.setText(R.id.tv_name, item.getGoodsname());
        helper.setText(R.id.tv_price, "¥" + item.getMin_price());
        helper.setText(R.id.tv_sales, "已售 " + item.getSales());
        helper.setText(R.id.tv_inventory, "库存 " + item.getInventory());

        if ("2".equals(item.getIs_show())) {
            helper.setVisible(R.id.tv_state, true);
        } else {
            helper.setVisible(R.id.tv_state, false);
        }
        helper.setImageUrlOptions(R.id.iv_goodimg, item.getGoods_thumb(), ImageLoaderConfig.initDisplayOptions(2));
        final TextView tv_shelve = (TextView) helper.getView(R.id.tv_shelve);
        // type 1 shows the "上架" label with the shelve icon; any other value shows "下架" with the
        // unshelve icon. On tap, 0 calls unShelveGood and any other value calls shelveGood.
        if (this.type == 1) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.good_shelve);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_shelve.setCompoundDrawables(null, drawable, null, null);
            tv_shelve.setText("上架");

        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.good_unshelve);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_shelve.setCompoundDrawables(null, drawable, null, null);
            tv_shelve.setText("下架");

        }
        helper.setOnClickListener(R.id.tv_shelve, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    if (null != callback) {
                        callback.unShelveGood(position);
                    }
                } else {
                    if (null != callback) {
                        callback.shelveGood(position);
                    }
                }

            }
        });
        helper.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.editGood(position);
                }
            }
        });

        helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.deleteGood(position);
                }
            }
        });

        // Exactly one of the two buttons is visible. tvCopy still gets its listener even while it
        // is hidden.
        boolean setmore = saleType == 0;
        helper.setVisible(R.id.tvMore,setmore);
        helper.setVisible(R.id.tvCopy,!(setmore));
        helper.getView(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.copyGood(position);
                }
            }
        });

        helper.setOnClickListener(R.id.tvMore, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, anchored to the row's layout_edit view and
                // given this row's position.
                GoodsBubbleMoreDialog goodsBubbleMoreDialog = new GoodsBubbleMoreDialog(context, helper.getView(R.id.layout_edit), position);
                boolean on_recommend = "1".equals(item.getIs_recommend());
                // Anything other than type 1 is treated as on sale, and a recommend flag of "1"
                // marks the item as recommended. The dialog forwards its actions to the same
                // callback.
                goodsBubbleMoreDialog.setOnSellingAndOnRecommad(type != 1, on_recommend);
                goodsBubbleMoreDialog.setCallback(callback);
                goodsBubbleMoreDialog.show();
            }
        });

    }



}
