/*
 * Binds each goods item to a row showing its name, price, image, an on-shelf badge and action
 * buttons, and routes every button tap to GoodsManagementCallback with the row position. The type
 * field drives the shelve button. Enterprise users see a discount price, and their add, copy,
 * sales and inventory views are hidden. The recommend button's text flips with the item's
 * is_recommend flag.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.goods.GoodsManagementCallback;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.List;

public class GoodsSaleStorehouseAdapter extends
        QuickAdapter<GoodsListBean> {
    private GoodsManagementCallback callback;
    /**
     * Read in two places: the label and drawable branch tests for 1, while the click branch tests
     * for 0. So a value of 0 shows "下架" and calls unShelveGood, and 1 shows "上架" and calls
     * shelveGood.
     */
    private int type;

    public GoodsSaleStorehouseAdapter(Context context, int layoutResId,
                                      List<GoodsListBean> data, int type, GoodsManagementCallback callback) {
        super(context, layoutResId, data);
        this.type=type;
        this.callback=callback;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, GoodsListBean item,final int position) {

        // Add and copy are set to GONE and give up their space, while sales and inventory are set
        // to INVISIBLE and keep theirs, so the row layout does not shift.
        if (BaseActivity.isEnterPriseUser(context)) {
            helper.getView(R.id.tv_add).setVisibility(View.GONE);
            helper.getView(R.id.tv_copy).setVisibility(View.GONE);
            helper.getView(R.id.tv_sales).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_inventory).setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.tv_name, item.getGoodsname());
        // Enterprise rows show gdiscount. Other rows show min_price, and only this branch fills
        // the sales and inventory texts.
        if (BaseActivity.isEnterPriseUser(context)) {
            helper.setText(R.id.tv_price, "¥" + item.getGdiscount());
        }else {
            helper.setText(R.id.tv_price, "¥" + item.getMin_price());
            helper.setText(R.id.tv_sales, "已售 "+item.getSales());
            helper.setText(R.id.tv_inventory, "库存 "+item.getInventory());
        }


        // The state badge shows only when is_show equals "2". Any other value, including null,
        // hides it.
        if ("2".equals(item.getIs_show())) {
            helper.setVisible(R.id.tv_state, true);
        } else {
            helper.setVisible(R.id.tv_state, false);
        }
        helper.setImageUrlOptions(R.id.iv_goodimg, item.getGoods_thumb(), ImageLoaderConfig.initDisplayOptions(2));
        final TextView tv_shelve = (TextView) helper.getView(R.id.tv_shelve);
        // Items listed as off the shelf get the shelve icon and label and never show the recommend
        // button.
        if (this.type == 1) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.good_shelve);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_shelve.setCompoundDrawables(null, drawable, null, null);
            tv_shelve.setText("上架");
            helper.setVisible(R.id.tv_add,false);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.good_unshelve);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_shelve.setCompoundDrawables(null, drawable, null, null);
            tv_shelve.setText("下架");

            // Only non-enterprise users see the recommend toggle. Its text is "取消推荐" when
            // is_recommend is "1" and "加入推荐" otherwise, and both states call addRecommendedGood.
            if (!BaseActivity.isEnterPriseUser(context)) {
                helper.setVisible(R.id.tv_add, true);
                if ("1".equals(item.getIs_recommend())){
                    helper.setText(R.id.tv_add,"取消推荐");
                }else {
                    helper.setText(R.id.tv_add,"加入推荐");

                }
            }
        }
        // The position captured at bind time is what the callback receives, so the callback must
        // look items up in the same list this adapter shows.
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
        helper.setOnClickListener(R.id.tv_copy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.copyGood(position);
                }
            }
        });
        helper.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.addRecommendedGood(position);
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
    }

}
