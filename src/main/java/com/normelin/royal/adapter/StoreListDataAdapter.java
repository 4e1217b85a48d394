/*
 * Shows store statistics grouped by day. Each list row holds a date and a vertical strip of goods
 * rows, and each goods row shows an image, name, view count and purchase count. setAdapterList
 * swaps in the given list and redraws, keeping that reference rather than copying it. The inner
 * goods rows are rebuilt on every bind instead of being recycled.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.normelin.royal.bean.StoreListDataBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺数据: 按日期分组, 每组列出当天被浏览的商品及浏览量/购买量
 */
public class StoreListDataAdapter extends BaseAdapter {

	private Context context;
	private List<StoreListDataBean.StoreListBody> list = new ArrayList<StoreListDataBean.StoreListBody>();

	public StoreListDataAdapter(Context context) {
		this.context = context;
	}

	public void setAdapterList(List<StoreListDataBean.StoreListBody> list) {
		// Null becomes a new empty list, so getCount and getItem never see null.
		this.list = list == null ? new ArrayList<StoreListDataBean.StoreListBody>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public StoreListDataBean.StoreListBody getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store_list_data, parent, false);
		}
		StoreListDataBean.StoreListBody body = getItem(position);
		// No holder is used, so both views are found again on each bind.
		TextView tvDate = (TextView) convertView.findViewById(R.id.tv_store_data_date);
		LinearLayout llGoods = (LinearLayout) convertView.findViewById(R.id.ll_store_data_goods);
		tvDate.setText(body.date);
		// Clearing first is needed because a recycled row keeps the previous day's goods. Without
		// it, a day with one item that reuses a row which showed three would display four.
		llGoods.removeAllViews();
		if (body.goodsList != null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			for (StoreListDataBean.StoreListBody.Goods goods : body.goodsList) {
				// Inflating with llGoods as the parent, but not attached, gives each child the
				// strip's layout params before addView.
				View goodsView = inflater.inflate(R.layout.item_store_list_data_goods, llGoods, false);
				ImageView ivGoods = (ImageView) goodsView.findViewById(R.id.iv_store_data_goods_img);
				TextView tvName = (TextView) goodsView.findViewById(R.id.tv_store_data_goods_name);
				TextView tvScan = (TextView) goodsView.findViewById(R.id.tv_store_data_total_scan);
				TextView tvShop = (TextView) goodsView.findViewById(R.id.tv_store_data_total_shop);
				ImageLoader.getInstance().displayImage(goods.goods_img, ivGoods, ImageLoaderConfig.initDisplayOptions(2));
				tvName.setText(goods.goodsname);
				tvScan.setText("浏览 " + goods.total_scan);
				tvShop.setText("购买 " + goods.total_shop);
				llGoods.addView(goodsView);
			}
		}
		return convertView;
	}
}
