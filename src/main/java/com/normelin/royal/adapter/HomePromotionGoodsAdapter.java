/*
 * Shows one row per promotion, with a countdown clock and a nested grid of that promotion's goods.
 * getView reuses rows through a ViewHolder tag and first clears the clock, the grid adapter and
 * the grid's click listener. It returns early for a null bean or an empty goods list. Otherwise it
 * derives the remaining time from the promotion's end time and builds a new HomePageGoodsAdapter
 * for the grid. A tap on a grid cell opens GoodsDetailsActivity with that goods id.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.bean.HomePromotionGoodsBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.CustomDigitalClock;
import com.normelin.royal.view.InListViewGridView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.List;

public class HomePromotionGoodsAdapter extends BaseAdapter {
	public List<HomePromotionGoodsBean> list;
	Context context;
	private LayoutInflater mInflater = null;
	/**
	 * Created once in the constructor and handed to every nested HomePageGoodsAdapter, so all
	 * grids share one dialog.
	 */
	LoadingDialog loading;

	public HomePromotionGoodsAdapter(Context context,
			List<HomePromotionGoodsBean> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		loading = new LoadingDialog(context, null);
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_home_page_promotion_goods, null);
			holder.tv_promotion_time = (CustomDigitalClock) convertView
					.findViewById(R.id.tv_promotion_time);
			holder.gv_goods = (InListViewGridView) convertView
					.findViewById(R.id.promotion_goods);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HomePromotionGoodsBean bean = list.get(position);
		// Null beans and promotions with no goods return the row with the clock and the grid
		// cleared.
		holder.tv_promotion_time.setEndTime(0);
		holder.gv_goods.setAdapter(null);
		holder.gv_goods.setOnItemClickListener(null);
		if (bean == null) {
			return convertView;
		}
		if (bean.getGoodsList() == null || bean.getGoodsList().size() <= 0) {
			return convertView;
		}
		System.out.println("当前时间=="+System.currentTimeMillis());
		System.out.println("结束时间=="+AppTools.parseDateTime(bean.getEndtime()));
		// Remaining time in milliseconds. For example, an end time that parses to 1,000,060,000
		// with a current time of 1,000,000,000 gives 60,000.
		long time = AppTools.parseDateTime(bean.getEndtime())
				- System.currentTimeMillis();
		System.out.println("倒计时time==="+time);
		if (time > 0) {
			// now + time lands on the parsed end time, so the 60,000 from the example sets a clock
			// end 60 seconds ahead. A zero or negative remainder sets 0, the same value used when
			// the row is cleared.
			holder.tv_promotion_time.setEndTime(System.currentTimeMillis()
					+ time);
		} else {
			holder.tv_promotion_time.setEndTime(0);
		}

		// A new nested adapter is built on every bind, using the promotion's own goods list and
		// the shared loading dialog.
		HomePageGoodsAdapter adapter = new HomePageGoodsAdapter(context,
				bean.getGoodsList(), loading);
		holder.gv_goods.setAdapter(adapter);
		holder.gv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(context, GoodsDetailsActivity.class);
				// Here position is the grid cell index, which shadows the row position. It indexes
				// the goods list of the bean captured for this row.
				i.putExtra("GoodsId", bean.getGoodsList().get(position)
						.getGid());
				context.startActivity(i);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private InListViewGridView gv_goods;
		private CustomDigitalClock tv_promotion_time;
	}

}
