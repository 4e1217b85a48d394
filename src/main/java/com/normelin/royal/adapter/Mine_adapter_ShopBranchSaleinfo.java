/*
 * Binds a list of StoreBranchSaleinfoBean rows to item_saleinfo views, reusing each inflated row
 * through a ViewHolder kept in the view's tag. The int given to the constructor picks which bean
 * fields fill a row. With 0, the category picture and name go into iv_photo and tv_name. With 1,
 * the goods thumbnail and goods name go into iv_photo2 and tv_name. Both show sales and inventory
 * as one text.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.StoreBranchSaleinfoBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 分中心销售信息适配器
 */
public class Mine_adapter_ShopBranchSaleinfo extends BaseAdapter {
	private List<StoreBranchSaleinfoBean> list;
	private LayoutInflater mInflater = null;// 界面控制
	// 0代表商铺分店 1代表分中心
	private int type = 0;

	/**
	 * The list is kept by reference and must not be null, since getCount calls size on it.
	 */
	public Mine_adapter_ShopBranchSaleinfo(Context context, List<StoreBranchSaleinfoBean> list, int type) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);

		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int item) {
		return list.get(item);
	}

	@Override
	public long getItemId(int itemId) {
		// The row id is simply the position.
		return itemId;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means there is no row to recycle; otherwise the holder stored in the tag
		// saves repeated findViewById lookups.
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_saleinfo, null);

			holder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
			holder.iv_photo2 = (ImageView) view.findViewById(R.id.iv_photo2);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_sales_and_inventory = (TextView) view.findViewById(R.id.tv_sales_and_inventory);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final StoreBranchSaleinfoBean bean = list.get(position);

		if (bean != null) {
			// Any type other than 0 or 1 leaves the row's widgets as inflated or as they were last
			// bound.
			if (type == 0) {
				ImageLoader.getInstance().displayImage(bean.getSymbol_pic(), holder.iv_photo,
						ImageLoaderConfig.initDisplayOptions(2));
				holder.tv_name.setText(bean.getG_catgryname());
				// Joined with a slash, so 12 sales and 30 in stock show as "12/30".
				holder.tv_sales_and_inventory.setText(bean.getSales() + "/" + bean.getInventory());
			} else if (type == 1) {
				// Type 1 swaps the image views: iv_photo is hidden and iv_photo2 is shown and
				// receives the thumbnail.
				holder.iv_photo.setVisibility(View.GONE);
				holder.iv_photo2.setVisibility(View.VISIBLE);

				ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.iv_photo2,
						ImageLoaderConfig.initDisplayOptions(2));
				holder.tv_name.setText(bean.getGoodsname());
				holder.tv_sales_and_inventory.setText(bean.getSales() + "/" + bean.getInventory());
			}
		}

		return view;
	}

	static class ViewHolder {
		private ImageView iv_photo;
		private ImageView iv_photo2;
		private TextView tv_name;
		private TextView tv_sales_and_inventory;
	}

}
