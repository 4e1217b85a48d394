/*
 * Binds one ordered item per row: its name, spec text, quantity, a struck-through original total
 * and a discounted total. Every view is looked up by id and skipped when it is null, so the
 * adapter also binds layouts that leave some of these views out.
 */
package com.normelin.ui.activities.takeaways.scanverification;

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

public class TakeawayVerificationGoodsListAdapter extends QuickAdapter<TakeawyGoodsBean> {

	public TakeawayVerificationGoodsListAdapter(Context context, int layoutResId, List<TakeawyGoodsBean> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, TakeawyGoodsBean te, int position) {
		TextView tvGoodsName = helper.getView(R.id.tvGoodsName);
		TextView tvGoodsNum = helper.getView(R.id.tvGoodsNum);
		ImageView ivPreferPic = helper.getView(R.id.icon_prefer_pic);
		TextView tvGoodsOriginPrice = helper.getView(R.id.tvGoodsOriginPrice);
		TextView tvGoodsCutPrice= helper.getView(R.id.tvGoodsCutPrice);
		TextView tvGoodsGuige = helper.getView(R.id.tvGoodsGuige);
		String name = te.gname;
		String guige = te.com_specivalue_name;
		int goodsNum = te.nums;
		double goodsPriceOrigin = te.price;
		double goodsPriceCut = te.gdiscount;

		if (tvGoodsName != null) {
			if (ivPreferPic != null) {
				// The discount icon is shown only when a positive discount price differs from the
				// price; a gdiscount of 0 or one equal to the price hides it.
				if (goodsPriceCut > 0 && goodsPriceOrigin != goodsPriceCut) {
					ivPreferPic.setVisibility(View.VISIBLE);
				} else {
					ivPreferPic.setVisibility(View.GONE);
				}
			}
			tvGoodsName.setText(name);
		}
		if (tvGoodsGuige != null) {
			if (!StringUtil.isEmpty(guige)) {
				tvGoodsGuige.setVisibility(View.VISIBLE);
				tvGoodsGuige.setText(guige);
			} else {
				tvGoodsGuige.setVisibility(View.GONE);
			}
		}
		if (tvGoodsNum != null) {
			// A quantity of 3 shows as "x 3".
			tvGoodsNum.setText("x " + goodsNum);
		}
		if (tvGoodsOriginPrice != null) {
			if (goodsPriceOrigin != 0 && goodsPriceOrigin != goodsPriceCut) {//原价不为零，并且原价不等于折扣价，
				// The strike-through joins the paint flags, so anti-aliasing stays.
				tvGoodsOriginPrice.getPaint().setFlags(tvGoodsOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
				// The original total is price times quantity: with price 10 and nums 3, the value
				// passed to doubleFormatMoney2 is 30.0.
				tvGoodsOriginPrice.setText("¥ " + AppTools.doubleFormatMoney2(goodsPriceOrigin*goodsNum));
				tvGoodsOriginPrice.setVisibility(View.VISIBLE);
			} else {
				tvGoodsOriginPrice.setText("");
				// INVISIBLE keeps the view's space, so the row layout does not move when there is
				// no original price to show.
				tvGoodsOriginPrice.setVisibility(View.INVISIBLE);
			}
		}
		if (tvGoodsCutPrice != null) {
			// The discounted total is always shown as gdiscount times quantity: with 8 and 3, the
			// value passed on is 24.0.
			tvGoodsCutPrice.setText("¥ " + AppTools.doubleFormatMoney2(goodsPriceCut*goodsNum));
		}
	}


}
