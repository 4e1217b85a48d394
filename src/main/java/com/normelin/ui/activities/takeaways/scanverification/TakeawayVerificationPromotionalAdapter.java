/*
 * Binds one promotion or gift per row: an icon picked by promotion type, the title, and a
 * reduction amount. bean.disable decides whether the name and price are drawn plainly or struck
 * through. Each view is skipped when the layout lacks it.
 */
package com.normelin.ui.activities.takeaways.scanverification;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.OrderViewUtil;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;

import java.util.List;

public class TakeawayVerificationPromotionalAdapter extends QuickAdapter<TakeawayPromotionalBean> {

	public TakeawayVerificationPromotionalAdapter(Context context, int layoutResId, List<TakeawayPromotionalBean> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, TakeawayPromotionalBean bean, int position) {
		TextView tvPromotionalName = helper.getView(R.id.tvGiftName);
		TextView tvPromotionalPrice = helper.getView(R.id.tvGiftPrice);
		ImageView ivPromotionalIcon = helper.getView(R.id.ivGiftIcon);

		int promotionType = bean.promotionType;
		String name = bean.getTitle();
		double price = bean.hypothecatePrice;

		if (ivPromotionalIcon != null) {
			// OrderViewUtil maps promotionType to the drawable resource shown.
			ivPromotionalIcon.setImageResource(OrderViewUtil.getGiftDrawableRes(promotionType));
		}
		if (tvPromotionalName != null) {
			tvPromotionalName.setText(name);
			if (bean.disable) {
				// When disable is true, the flags are set to ANTI_ALIAS_FLAG alone, which clears
				// any strike-through a recycled row had; when it is false, strike-through is added
				// to the existing flags.
				tvPromotionalName.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			} else {
				tvPromotionalName.getPaint().setFlags(tvPromotionalName.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
			}
		}
		if (tvPromotionalPrice != null) {
			// A price of exactly 0 hides the amount. Other values are joined as raw doubles, so
			// 5.0 shows as "¥ -5.0".
			if (price == 0) {
				tvPromotionalPrice.setVisibility(View.GONE);
			} else {
				tvPromotionalPrice.setText("¥ -" + price);
				tvPromotionalPrice.setVisibility(View.VISIBLE);
			}
			if (bean.disable) {
				tvPromotionalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			} else {
				tvPromotionalPrice.getPaint().setFlags(tvPromotionalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
			}
		}
	}
}
