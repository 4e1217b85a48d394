/*
 * Fills one row of a takeaway order's goods list with the name, spec text, quantity and two line
 * totals. price is used as the original unit price and gdiscount as the charged unit price, and
 * both totals are multiplied by nums. Each view is looked up and filled only if present, so
 * layouts without some of these views still bind.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.utils.StringUtil;

import java.util.List;

public class TakeawayGoodsListadapter extends QuickAdapter<TakeawyGoodsBean> {


    public TakeawayGoodsListadapter(Context context, int layoutResId,
                                    List<TakeawyGoodsBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, TakeawyGoodsBean item,
                           int position) {
        TextView tvGoodsName = helper.getView(R.id.tvGoodsName);
        TextView tvGoodsNum = helper.getView(R.id.tvGoodsNum);
        ImageView iconPreferPic = helper.getView(R.id.icon_prefer_pic);
        TextView tvGoodsOriginPrice = helper.getView(R.id.tvGoodsOriginPrice);
        TextView tvGoodsCutPrice = helper.getView(R.id.tvGoodsCutPrice);
        TextView tvGoodsGuige = helper.getView(R.id.tvGoodsGuige);

        String gname = item.gname;
        String com_specivalue_name = item.com_specivalue_name;
        int nums = item.nums;
        double price = item.price;
        double gdiscount = item.gdiscount;

        if (tvGoodsName != null) {

            if (iconPreferPic != null) {
                // The promotion icon shows when gdiscount is positive and differs from price, such
                // as price 10 and gdiscount 8; it updates only when the name view exists.
                if (gdiscount > 0 && price != gdiscount) {
                    iconPreferPic.setVisibility(View.VISIBLE);
                } else {
                    iconPreferPic.setVisibility(View.GONE);
                }
            }
            tvGoodsName.setText(gname);


        }

        if (tvGoodsGuige != null) {
            // The spec line is hidden when the spec text is empty.
            if (!StringUtil.isEmpty(com_specivalue_name)) {
                tvGoodsGuige.setVisibility(View.VISIBLE);
                tvGoodsGuige.setText(com_specivalue_name);
            } else {
                tvGoodsGuige.setVisibility(View.GONE);
            }
        }
        if (tvGoodsNum != null) {
            tvGoodsNum.setText("x " + nums);
        }
        if (tvGoodsOriginPrice != null) {
            // The struck original total shows only when price is nonzero and differs from
            // gdiscount: price 10, gdiscount 8, nums 2 strikes 20 and charges 16. INVISIBLE keeps
            // the view's space so the row layout does not shift.
            if (price != 0 && price != gdiscount) {
                tvGoodsOriginPrice.getPaint().setFlags(tvGoodsOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
                tvGoodsOriginPrice.setText("¥ " + AppTools.doubleFormatMoney2(price * nums));
                tvGoodsOriginPrice.setVisibility(View.VISIBLE);
            } else {
                tvGoodsOriginPrice.setText("");
                tvGoodsOriginPrice.setVisibility(View.INVISIBLE);
            }
        }

        if (tvGoodsCutPrice != null) {
            // The charged total is always written, even when gdiscount is 0.
            tvGoodsCutPrice.setText("¥ " + AppTools.doubleFormatMoney2(gdiscount * nums));
        }
    }

}
