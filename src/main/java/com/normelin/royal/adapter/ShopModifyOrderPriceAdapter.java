/*
 * Shows one price-editing row per goods line of an order and sends price edits to the hosting
 * screen. loadData copies the given goods into the adapter's own list and redraws, so the caller's
 * list object is not held. Each row receives its position and bean through initData.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alrevex.bean.shops.OrderBodyBean;
import com.normelin.royal.activity.modifyprice.OnPriceChangeListener;
import com.normelin.royal.activity.modifyprice.OrderModifyPriceItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改订单价格: 每个商品一行 OrderModifyPriceItemView, 改价回调给页面(页面实现 OnPriceChangeListener)
 */
public class ShopModifyOrderPriceAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is final and owned by the adapter. Only loadData changes its contents, and a null
	 * argument leaves it empty.
	 */
	private final List<OrderBodyBean.GoodsBean> list = new ArrayList<OrderBodyBean.GoodsBean>();

	public ShopModifyOrderPriceAdapter(Context context) {
		this.context = context;
	}

	public void loadData(List<OrderBodyBean.GoodsBean> goods) {
		list.clear();
		if (goods != null) {
			list.addAll(goods);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OrderBodyBean.GoodsBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每行保留自己的输入, 不复用
		OrderModifyPriceItemView itemView = new OrderModifyPriceItemView(context);
		// The listener is attached only when the context itself implements the interface.
		// Otherwise rows are built without one.
		if (context instanceof OnPriceChangeListener) {
			itemView.setOnPriceChangeListener((OnPriceChangeListener) context);
		}
		itemView.initData(position, getItem(position));
		return itemView;
	}
}
