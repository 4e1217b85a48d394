/*
 * Shows goods grouped by date: each outer row holds a date label and an InListViewGridView filled
 * by a new HomePageGoodsAdapter built from that group's goods list. Tapping a grid cell opens
 * GoodsDetailsActivity, passing the tapped goods' gid as the "GoodsId" extra. A single
 * LoadingDialog is created in the constructor and handed to every inner adapter. Groups with a
 * null bean or no goods get an empty date, no grid adapter and no click listener.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.bean.HomePageNewsGoodsBean;
import com.normelin.royal.view.InListViewGridView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.List;

public class HomePageNewGoodsAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	
	public List<HomePageNewsGoodsBean> list;
	Context context;
	LoadingDialog loading;
	public HomePageNewGoodsAdapter(Context context,
			List<HomePageNewsGoodsBean> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Created once here and shared by every inner HomePageGoodsAdapter this adapter builds.
		loading=new LoadingDialog(context, null);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The outer row is inflated once, and its date view and grid are cached in the tag-held
		// holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_new_goods_on_city, null);

			viewHolder.tv_goodsDatime = (TextView) convertView.findViewById(R.id.tv_new_goods_date);
			viewHolder.gv_goods = (InListViewGridView) convertView.findViewById(R.id.new_goods);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		
		// Declared final so the grid's click listener can capture the bean for this group.
		final HomePageNewsGoodsBean bean = list.get(position);
		// Rows whose bean is null, or whose goods list is null or empty, are cleared, so a
		// reused row does not keep the date, grid and click handler of the group it showed before.
		if (bean != null&&bean.getGoodsList()!=null
				&&bean.getGoodsList().size()>0) {
			viewHolder.tv_goodsDatime.setText(bean.getDatime());
			// A new inner adapter is built on every bind, so returning to a row rebuilds its grid
			// from the bean's current goods list.
			HomePageGoodsAdapter brandShowAdapter = new HomePageGoodsAdapter(context,bean.getGoodsList(),loading);
			viewHolder.gv_goods.setAdapter(brandShowAdapter);
			// The listener captures this row's bean, so the grid position it receives indexes this
			// group's list; its own position parameter shadows getView's.
			viewHolder.gv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(context, GoodsDetailsActivity.class);
					// The tapped goods' gid goes to the details screen under the "GoodsId" key.
					intent.putExtra("GoodsId", bean.getGoodsList().get(position).getGid());
					context.startActivity(intent);
				}
			});
		} else {
			viewHolder.tv_goodsDatime.setText("");
			viewHolder.gv_goods.setAdapter(null);
			viewHolder.gv_goods.setOnItemClickListener(null);
		}
		return convertView;
	}
	private class ViewHolder {
		private TextView tv_goodsDatime;
		private InListViewGridView gv_goods;
		

	}
}
