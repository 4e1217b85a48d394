/*
 * Renders each good as a row with its image, name, price prefixed by "¥" and a check icon. The
 * icon's state comes from the activity's static mSelectedGoodIds. Tapping the row's check area
 * hands the good id to the CheckChangeinterface listener, which updates the selection, and then
 * redraws the whole list so every icon matches.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.view.View;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.List;

public class SendDiscouponSelectGoodsAdapter extends QuickAdapter<GoodsListBean> {

	CheckChangeinterface listener;

	public SendDiscouponSelectGoodsAdapter(Context context, int layoutResId, List<GoodsListBean> data,
			CheckChangeinterface listener) {
		super(context, layoutResId, data);
		this.listener = listener;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final GoodsListBean item, int position) {
		// Read at draw time, so a change to the shared list shows after the next
		// notifyDataSetChanged.
		boolean isSelected = SendDiscouponSelectGoodsActivity.mSelectedGoodIds.contains(item.getGid());
		helper.setImageResource(R.id.checkSelect,
				isSelected ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
		helper.setText(R.id.tv_good_title, item.getGoodsname());
		helper.setText(R.id.tv_good_price, "¥" + item.getGdiscount());
		helper.setImageUrlOptions(R.id.iv_good_pic, item.getGoods_thumb(),
				ImageLoaderConfig.initDisplayOptions(2));
		helper.setOnClickListener(R.id.clickCheck, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCheckChanged(item.getGid());
				}
				notifyDataSetChanged();

			}
		});
	}

	/**
	 * The activity implements this to toggle an id in the shared selection.
	 */
	public interface CheckChangeinterface {
		public void onCheckChanged(String goodsId);
	}
}
