/*
 * Lists goods in one of two states, with type 0 for goods on sale and 1 for goods taken down. Each
 * row's shelve, edit, copy and delete buttons pass the row position to GoodsManagementCallback.
 * The "more" button opens a bubble dialog that uses the same callback. Selection state is kept in
 * isCheckMap, keyed by list index. configCheckMap sets every row, isCheck reports whether nothing
 * is selected, and in edit mode getView reports the running selected count. Enterprise users get a
 * reduced row that shows the discount price and hides sales, inventory and the more button.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.goods.GoodsManagementCallback;
import com.normelin.royal.goods.GoodsBubbleMoreDialog;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已上下架商品列表适配器
 */
public class GoodsAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsListBean> list;
	private LayoutInflater mInflater = null;
	private int type = 0;// 0出售中 1已下架
	private boolean isEdit = false;
	private GoodsManagementCallback goodsManagementCallback;
	private boolean isSearch = false;
	// 保存选中的item位置
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	public GoodsAdapter(Context context, List<GoodsListBean> list, int type,
			GoodsManagementCallback goodsManagementCallback, boolean isEdit,
			boolean isSearch) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.goodsManagementCallback = goodsManagementCallback;
		this.isEdit = isEdit;
		this.isSearch = isSearch;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * The live map is returned, so a caller's changes to it alter this adapter's selection state.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	// 全选or全不选
	public void configCheckMap(boolean b) {
		// Clearing first drops keys beyond the current size. Afterwards the map holds exactly one
		// entry per row; for example, 3 goods and b = true give {0:true, 1:true, 2:true}.
		isCheckMap.clear();
		for (int i = 0; i < list.size(); i++) {
			isCheckMap.put(i, b);
		}

	}

	/**
	 * Returns true only when no index from 0 to size−1 is checked, and false at the first checked
	 * one. A missing key counts as unchecked. For example, {0:false, 1:true} returns false.
	 */
	public boolean isCheck() {
		for (int i = 0; i < list.size(); i++) {
			if (isCheckMap.containsKey(i) && isCheckMap.get(i)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Rows are recycled through the holder stored in the view's tag. Every visibility and text
		// below must therefore be set on each call, or a reused row keeps the previous item's
		// state.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_goods_list, null);
			holder.iv_goodimg = (ImageView) convertView
					.findViewById(R.id.iv_goodimg);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_sales = (TextView) convertView
					.findViewById(R.id.tv_sales);
			holder.tv_inventory = (TextView) convertView
					.findViewById(R.id.tv_inventory);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			holder.layout_edit = (LinearLayout) convertView
					.findViewById(R.id.layout_edit);
			holder.tv_shelve = (TextView) convertView
					.findViewById(R.id.tv_shelve);
			holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
			holder.tv_copy = (TextView) convertView.findViewById(R.id.tv_copy);
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.tvMore = (TextView) convertView.findViewById(R.id.tvMore);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (BaseActivity.isEnterPriseUser(context)) {
			holder.tv_copy.setVisibility(View.GONE);
			holder.tv_sales.setVisibility(View.INVISIBLE);
			holder.tv_inventory.setVisibility(View.INVISIBLE);
		}

		// New listeners are made on each bind so that a recycled row reports its current position,
		// not the one it was first built for.
		holder.tv_shelve.setOnClickListener(new ViewOnClickListener(position));
		holder.tv_edit.setOnClickListener(new ViewOnClickListener(position));
		holder.tv_copy.setOnClickListener(new ViewOnClickListener(position));
		holder.tv_delete.setOnClickListener(new ViewOnClickListener(position));

		final GoodsListBean bean = list.get(position);
		// On-sale lists show the more button (for non-enterprise users) and hide copy. Off-sale
		// lists do the reverse.
		boolean needAddGoods = type == 0;
		if (BaseActivity.isEnterPriseUser(context)) {
			holder.tvMore.setVisibility(View.GONE);
		} else {
			holder.tvMore.setVisibility(needAddGoods ? View.VISIBLE
					: View.GONE);
		}
		// This runs after the enterprise check above, so it decides the copy button's final
		// visibility.
		holder.tv_copy.setVisibility(needAddGoods ? View.GONE : View.VISIBLE);
		if (bean != null) {
			holder.tv_name.setText(bean.getGoodsname());

			if (BaseActivity.isEnterPriseUser(context)) {
				// Enterprise rows show the discount price. Other rows show the minimum price plus
				// sold and stock labels.
				holder.tv_price.setText("¥" + bean.getGdiscount());
			} else {
				holder.tv_price.setText("¥" + bean.getMin_price());
				holder.tv_sales.setText("已售 " + bean.getSales());
				holder.tv_inventory.setText("库存 " + bean.getInventory());
			}

			// The state label is shown only when is_show equals "2".
			if ("2".equals(bean.getIs_show())) {
				holder.tv_state.setVisibility(View.VISIBLE);
			} else {
				holder.tv_state.setVisibility(View.GONE);
			}

			ImageLoader.getInstance().displayImage(bean.getGoods_thumb(),
					holder.iv_goodimg,
					ImageLoaderConfig.initDisplayOptions(2),
					ImageLoaderConfig.getListner(2));

			// The loop runs over indices 0 to map size−1 and calls the callback on each pass with
			// the running count. The last call therefore carries the total. For example, {0:true,
			// 1:false, 2:true} gives calls with 1, 1, 2. An empty map makes no call.
			if (isEdit) {
				int checkNum = 0;// 记录选中的条目数量
				for (int i = 0; i < isCheckMap.size(); i++) {
					if (isCheckMap.containsKey(i) && isCheckMap.get(i)) {
						checkNum++;// 如果选中,数量加1
					}
					goodsManagementCallback.checkGood(checkNum);
				}
			}

			// Off-sale lists label the toggle as putting goods on sale, with the matching icon;
			// other types label it as taking them down. setBounds is needed because
			// setCompoundDrawables draws nothing without bounds.
			if (type == 1) {
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.good_shelve);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tv_shelve.setCompoundDrawables(null, drawable, null,
						null);
				holder.tv_shelve.setText("上架");
			} else {
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.good_unshelve);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.tv_shelve.setCompoundDrawables(null, drawable, null,
						null);
				holder.tv_shelve.setText("下架");
			}
		}

		// The dialog is anchored to this row's edit layout. It is told whether the list is on sale
		// (type != 1) and whether the goods are recommended (is_recommend equals "1").
		holder.tvMore.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (bean != null) {
					GoodsBubbleMoreDialog dialog = new GoodsBubbleMoreDialog(
							context, holder.layout_edit, position);
					boolean isOnRecomment = "1".equals(bean.getIs_recommend());
					dialog.setOnSellingAndOnRecommad(type != 1, isOnRecomment);
					dialog.setCallback(goodsManagementCallback);
					dialog.show();
				}
			}
		});

		return convertView;
	}

	/**
	 * One listener class serves all four action buttons. It dispatches on the clicked view's id
	 * and uses the position captured at bind time.
	 */
	private class ViewOnClickListener implements View.OnClickListener {

		private int mPosition;

		public ViewOnClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.tv_shelve:// 上架or下架
				// Type 0 takes the goods down; any other type puts them on sale.
				if (type == 0) {
					// 下架
					goodsManagementCallback.unShelveGood(mPosition);
				} else {
					// 上架
					goodsManagementCallback.shelveGood(mPosition);
				}
				break;
			case R.id.tv_edit:// 编辑
				goodsManagementCallback.editGood(mPosition);
				break;
			case R.id.tv_copy:// 复制
				goodsManagementCallback.copyGood(mPosition);
				break;
			case R.id.tv_delete:// 删除
				goodsManagementCallback.deleteGood(mPosition);
				break;
			default:
				break;
			}
		}

	}

	public class ViewHolder {
		private ImageView iv_goodimg;
		private TextView tv_name;
		private TextView tv_price;
		private TextView tv_sales;
		private TextView tv_inventory;
		private TextView tv_state;
		private LinearLayout layout_edit;
		private TextView tv_shelve;
		private TextView tv_edit;
		private TextView tv_copy;
		private TextView tv_delete;
		private TextView tvMore;
	}

}
