/*
 * Binds a list of shipping options to rows of the send-way dialog layout. Each row shows the
 * option's name, its fare prefixed with a yuan sign, and a checked or unchecked box icon taken
 * from the option's selection flag. Rows are recycled through a tag-held ViewHolder.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;

import java.util.List;

/**
 * The caller owns the list and its selection flags; this adapter only reads them.
 */
public class SendWayShopCardDialog2Adapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	public List<ConfirmCartOrderResponse.Shipping> list;
	Context context;
	
	public SendWayShopCardDialog2Adapter(Context context,List<ConfirmCartOrderResponse.Shipping> list){
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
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
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when there is no view to recycle. Otherwise the holder stored
		// in the tag is reused, avoiding repeated findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_dialog_send_way, null);
			viewHolder.tv_sendWayName = (TextView) convertView.findViewById(R.id.tv_sendWayName);
			viewHolder.iv_selectSendWay = (ImageView) convertView.findViewById(R.id.iv_selectSendWay);
			viewHolder.tv_sendWayPrice = (TextView) convertView.findViewById(R.id.tv_sendWayFare);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final ConfirmCartOrderResponse.Shipping shipping = list.get(position);
		
		// A null entry leaves the row's views as they were.
		if(shipping!=null){
			
			viewHolder.tv_sendWayName.setText(shipping.shippingName);
			viewHolder.tv_sendWayPrice.setText("¥"+String.valueOf(shipping.fare));
			// The icon is set in both branches so that a recycled row never keeps the state of the
			// option it showed before.
			if(shipping.isWeatherSelect()){
				viewHolder.iv_selectSendWay.setImageResource(R.drawable.check_square_true);
			}else{
				viewHolder.iv_selectSendWay.setImageResource(R.drawable.check_square_false);
			}
			
		}

		return convertView;
	}
	
	
	private class ViewHolder {
		private TextView tv_sendWayName;
		private ImageView iv_selectSendWay;
		private TextView tv_sendWayPrice;

	}

	
	
}
