/*
 * Fills a list of stores for same-city delivery. Each row shows the store name as HTML, a
 * formatted distance and an order count. Checked beans get a tinted background and the others get
 * white. formatMeter turns the distance value into a short metre or kilometre label.
 */
package com.normelin.royal.adapter.deliver;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.deliver.DeliverStoreListBean;
import com.normelin.royal_home.R;
import com.alrevex.utils.HtmlUtil;

import java.text.DecimalFormat;
import java.util.List;

// 同城快递--快递单--布局数据适配器
public class LocalCityExpressAdapter extends BaseAdapter {

	private List<DeliverStoreListBean> list;
	private LayoutInflater mInflater = null;
	Context context;

	public LocalCityExpressAdapter(Context context, List<DeliverStoreListBean> list) {
		this.list = list;
		this.context = context;
		
		mInflater = LayoutInflater.from(context);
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
		return itemId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated only when none is recycled, and their three text views are cached in
		// the tag.
		if (view == null) {
			holder = new ViewHolder();

			view = mInflater.inflate(R.layout.item_local_city_express, null);
			holder.tv_shopName = (TextView)view.findViewById(R.id.tv_shopName);
			holder.tv_storeDistance = (TextView)view.findViewById(R.id.tv_storeDistance);
			holder.tv_order_no = (TextView)view.findViewById(R.id.order_no);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		DeliverStoreListBean bean = list.get(position);
		if (bean != null) {
			HtmlUtil.setTextWithHtml(holder.tv_shopName, bean.getStore_name());
			// A missing distance clears the field, because a recycled row would otherwise show the
			// previous store's distance.
			if(bean!=null && bean.getAllDataDistance()!=null){
				holder.tv_storeDistance.setText(""+formatMeter(bean.getAllDataDistance().doubleValue()));
			}else{
				holder.tv_storeDistance.setText("");
			}
			// A null order count likewise clears the field rather than leaving old text.
			if(bean.getOrder_count()!=null){
				holder.tv_order_no.setText(bean.getOrder_count());
			}else{
				holder.tv_order_no.setText("");
			}
		}
		// The colour is set on both paths so that a reused row does not keep the checked tint.
		if(bean != null && bean.isChecked()){
			view.setBackgroundColor(Color.parseColor("#10000000"));
		}else{
			view.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		return view;
	}

	/**
	 * 转换距离
	 */
	private String formatMeter(double distance) {
		// There are three ranges. 1000 and above gives kilometres to one decimal, so 1234 gives
		// "1.2 km". Above 0.1 gives whole metres, truncated, so 456.7 gives "456 m". Anything
		// else, including zero and negatives, stays "0 m".
		String meter = "0 m";
		if (distance >= 1000) {
			DecimalFormat df = new DecimalFormat("#.0");
			meter = df.format(distance / 1000) + " km";
		} else if (distance > 0.1) {
			meter = (int) distance + " m";
		}
		return meter;
	}
	private class ViewHolder {
		private TextView tv_shopName;
		private TextView tv_storeDistance;
		private TextView tv_order_no;
	}
}
