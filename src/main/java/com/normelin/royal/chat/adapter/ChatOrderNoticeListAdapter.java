/*
 * Lists order notice beans as rows with the notice text and, when present, a formatted timestamp.
 * Row views are reused through a holder kept in the view's tag.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.chat.bean.OrderNoticeBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;

import java.util.List;

public class ChatOrderNoticeListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<OrderNoticeBean> orderNoticeList;

	public ChatOrderNoticeListAdapter(Context context, List<OrderNoticeBean> orderNoticeList) {
		inflater = LayoutInflater.from(context);
		this.orderNoticeList = orderNoticeList;
	}

	@Override
	public int getCount() {
		return orderNoticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderNoticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The item is inflated with a null parent, so the layout_ attributes on the item
			// layout's root are not applied.
			convertView = inflater.inflate(R.layout.chat_order_notice_list_item, null);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvTimeStamp = (TextView) convertView.findViewById(R.id.tv_time_stamp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderNoticeBean onb = orderNoticeList.get(position);
		// A null bean leaves a recycled row showing its previous text and time.
		if (onb != null) {
			// An empty content still sets "" so a recycled row does not keep the text of an
			// earlier notice.
			if (!AppTools.isEmptyString(onb.getOneContent())) {
				holder.tvContent.setText(onb.getOneContent());
			} else {
				holder.tvContent.setText("");
			}
			// The timestamp is hidden by default and shown only when the time string is non-empty.
			// The raw time is turned into display text by DateUtil.getTimestampString.
			holder.tvTimeStamp.setVisibility(View.GONE);
			if (!AppTools.isEmptyString(onb.getTime())) {
				holder.tvTimeStamp.setVisibility(View.VISIBLE);
				holder.tvTimeStamp.setText(DateUtil.getTimestampString(onb.getTime()));
			} else {
				holder.tvTimeStamp.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tvContent;
		private TextView tvTimeStamp;
	}
}
