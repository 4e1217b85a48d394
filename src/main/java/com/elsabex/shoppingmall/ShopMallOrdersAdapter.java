/*
 * Turns the order list into an expandable list in which each order is a group row showing store
 * logo, name and status. Each item in the order's goods list becomes a child row showing name,
 * spec, price, quantity, thumbnail and a refund marker. The last child row of each order also
 * shows the order footer: total item count, income amount and a fare line. Row views are reused
 * through holder objects kept as each view's tag. The adapter never adds or removes orders; it
 * only reads the list the activity passes in.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class ShopMallOrdersAdapter extends BaseExpandableListAdapter {

	/**
	 * This is the same list instance the activity fills. Changes show only after the activity
	 * calls notifyDataSetChanged.
	 */
	private List<OrdersBean> datas;
	private Context context;

	public ShopMallOrdersAdapter(Context context, List<OrdersBean> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getGroupCount() {
		return datas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null goods list gives zero children, so the order shows only its group row.
		return datas.get(groupPosition).goods != null ? datas
				.get(groupPosition).goods.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return datas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return datas.get(groupPosition).goods.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		// A new view is inflated and its holder's constructor stores itself as the tag. A reused
		// view gets that holder back through getTag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.shopmall_order_group_item, null);
			groupHolder = new GroupHolder(convertView);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		OrdersBean item = datas.get(groupPosition);
		HtmlUtil.setTextWithHtml(groupHolder.tvStoreName, item.getStorename());
		groupHolder.tvTradingState.setText(item.status);

		// The logo loads asynchronously, and the default shop logo is shown while loading, for an
		// empty URL and on failure.
		ImageLoader.getInstance().displayImage(item.getLogo(),
				groupHolder.ivStoreLogo,
				getImageUrl(R.drawable.default_shop_logo_over));

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.shopmall_order_child_item, null);
			childHolder = new ChildHolder(convertView);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}

		OrdersBean item = datas.get(groupPosition);
		OrdersBean.Goods goods = datas.get(groupPosition).goods
				.get(childPosition);

		if (goods != null) {
			// An empty goods name is written back into the goods object as an empty string before
			// it is displayed.
			if (TextUtils.isEmpty(goods.getGname()))
				goods.setGname("");
			HtmlUtil.setTextWithHtml(childHolder.tvGoodsName, goods.getGname());
			// The spec line has its label prefix only when a spec value is present; otherwise the
			// text is empty.
			String spec = (!TextUtils.isEmpty(goods.com_specivalue_name)) ? "规格: "
					+ goods.com_specivalue_name : "";
			HtmlUtil.setTextWithHtml(childHolder.tvSpec, spec);
			childHolder.tvPrice.setText("¥" + goods.getGdiscount());
			childHolder.tvGoodsNumber.setText("×" + goods.getNums());

			ImageLoader.getInstance().displayImage(goods.getGoods_thumb(),
					childHolder.ivGoodsThum, getImageUrl(R.drawable.no_image));
			
			// The refund marker shows only when refundMoney parses to a positive number. For
			// example, "12.50" shows it, while "0", an empty value or "abc" leaves dZhaokuan at 0
			// and hides it.
			double dZhaokuan = 0;
			if (!TextUtils.isEmpty(goods.refundMoney)) {
				try {
					dZhaokuan = Double.parseDouble(goods.refundMoney);
				} catch (Exception e) {
				}
			}
			childHolder.tvRefundStatus.setVisibility(dZhaokuan > 0 ? View.VISIBLE : View.GONE);
		}
		// Only the last goods row of an order shows the footer. For example, in an order with 3
		// goods only childPosition 2 shows it, and the other rows take the else branch.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			if (item != null) {
				childHolder.layoutShowOrderTime.setVisibility(View.VISIBLE);
				// Adds up the trimmed nums of every goods item. A parse failure ends the loop and
				// keeps the partial sum: "2","1" gives 3, while "2","x","4" gives 2.
				int totleGoodsNumber = 0;
				try {
					for (int i = 0; i < item.getGoods().size(); i++) {
						String num = item.getGoods().get(i).getNums().trim();
						totleGoodsNumber = totleGoodsNumber + Integer.parseInt(num);
					}
				} catch (Exception e) {
				}
				childHolder.tvTotleMoney.setText("¥" + item.maketIncome);
				childHolder.tvGoodsTotalNumber.setText("共" + totleGoodsNumber
						+ "件");

				// The fare line is hidden when fare is blank. Otherwise it shows the fare and the
				// invoice fee in parentheses.
				if (StringUtil.isBlank(item.fare)
						|| StringUtil.isBlank(item.fare)) {
					childHolder.tvFare.setText("");
					childHolder.tvFare.setVisibility(View.GONE);
				} else {
					childHolder.tvFare.setVisibility(View.VISIBLE);
					String strFare = "(含运费¥" + item.fare + ",发票费用¥"
							+ item.invoice_fare + ")";
					childHolder.tvFare.setText(strFare);
				}

			}
		} else {
			// Reused views may have shown another order's footer, so rows that are not last hide
			// it and clear the fare text.
			childHolder.layoutShowOrderTime.setVisibility(View.GONE);
			childHolder.tvFare.setText("");
			childHolder.tvFare.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns image display options, not a URL. The same drawable is used for loading, an empty
	 * URI and failure, and images are cached in memory and on disk.
	 */
	public DisplayImageOptions getImageUrl(int defId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defId).showImageForEmptyUri(defId)
				.showImageOnFail(defId).cacheInMemory(true).cacheOnDisk(true)
				.build();
		return options;
	}

	/**
	 * Holds the group row's views. The constructor tags the row with this holder, and getGroupView
	 * relies on that tag when it reuses a view.
	 */
	class GroupHolder {
		ImageView ivStoreLogo;
		TextView tvStoreName, tvTradingState;

		public GroupHolder(View itemView) {
			ivStoreLogo = (ImageView) itemView.findViewById(R.id.iv_store_logo);
			tvStoreName = (TextView) itemView.findViewById(R.id.tv_storeName);
			tvTradingState = (TextView) itemView
					.findViewById(R.id.tv_tradingState);
			itemView.setTag(this);
		}
	}

	/**
	 * Holds the child row's views, including the footer views. The constructor sets the tag that
	 * getChildView reads back for reused rows.
	 */
	class ChildHolder {
		ImageView ivGoodsThum;
		TextView tvGoodsName, tvPrice, tvGoodsNumber, tvTime, tvSpec,
				tvRefundStatus;
		TextView tvFare;

		TextView tvTotleMoney, tvGoodsTotalNumber;
		LinearLayout layoutShowOrderTime, llPrices;

		public ChildHolder(View itemView) {
			ivGoodsThum = (ImageView) itemView.findViewById(R.id.iv_goodsThum);
			tvSpec = (TextView) itemView.findViewById(R.id.tv_spec);
			llPrices = (LinearLayout) itemView.findViewById(R.id.ll_prices);
			tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
			tvGoodsNumber = (TextView) itemView
					.findViewById(R.id.tv_goodsNumber);
			tvRefundStatus = (TextView) itemView.findViewById(R.id.tv_refund_status);
			tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goodsName);
			layoutShowOrderTime = (LinearLayout) itemView
					.findViewById(R.id.layout_showOrderTime);
			tvFare = (TextView) itemView.findViewById(R.id.tvFare);
			tvTime = (TextView) itemView.findViewById(R.id.tv_time);
			tvGoodsTotalNumber = (TextView) itemView
					.findViewById(R.id.tv_goodsTotalNumber);
			tvTotleMoney = (TextView) itemView.findViewById(R.id.tv_totleMoney);
			itemView.setTag(this);
		}

	}

}
