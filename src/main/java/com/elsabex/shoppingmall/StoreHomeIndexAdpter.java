/*
 * Binds StoreInfoBean items to store rows: logo, name, star rating and a formatted collection
 * count, on a background that turns gray when pressed. A tap opens the store's info screen through
 * ActivityJumpManager, unless the item's look value is 2; then a dialog shows the
 * market_store_locked text instead.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal_home.R;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.SelectorFactory;

import java.util.List;

public class StoreHomeIndexAdpter extends QuickAdapter<StoreInfoBean> {

	private String storeid;
	private Context mContext;

	public StoreHomeIndexAdpter(Context context, int layoutResId, List<StoreInfoBean> data, String storeid) {
		super(context, layoutResId, data);
		this.storeid = storeid;
		this.mContext = context;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final StoreInfoBean item, int position) {
		// A new selector is built on each bind: 0xFFDDDDDD while pressed, white otherwise.
		helper.getView(R.id.layout_store_item).setBackgroundDrawable(SelectorFactory.newShapeSelector().setPressedBgColor(0xFFDDDDDD).setDefaultBgColor(Color.WHITE).create());
		helper.setImageUrl(R.id.iv_storeImg, item.logo, R.drawable.default_shop_logo_over);
		helper.setText(R.id.tv_store_name, item.storename);
		helper.setRating(R.id.seekbar, item.star);
		// The count is made a string, formatted by StoreUtil.getWanNumStr with false, and then
		// gets a fixed text suffix.
		helper.setText(R.id.tv_store_collection, StoreUtil.getWanNumStr(item.collCount + "", false) + "人收藏");
		helper.setOnClickListener(R.id.layout_store_item, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For look == 2 a simple dialog with one confirm button is shown, and the early
				// return skips the navigation.
				if (item.look == 2){
					String info = UIUtil.getResources().getString(R.string.market_store_locked);
					new MBaseSimpleDialog(mContext, "", info, "", "确定").show();
					return;
				}
				// Passes the store's user id and its store id converted to a string.
				ActivityJumpManager.toNewStoreInfoActivity(context, item.userid, item.storeid + "");
			}
		});
	}
}
