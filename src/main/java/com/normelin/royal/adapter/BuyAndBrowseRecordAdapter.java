/*
 * Shows buy or browse records as rows with a round head photo, name and time. Each row also has a
 * call icon and a chat icon. The context passed in is also cast to Mine_activity_onceBrowseRecord,
 * and both icons forward to that activity: the call icon passes the record's phone and the chat
 * icon passes the whole record. Recycled rows have their head bitmap cleared before rebinding.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_onceBrowseRecord;
import com.normelin.royal.bean.BuyGoodsRecordBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BuyAndBrowseRecordAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	/**
	 * Public and held by reference, so code outside the adapter can change the rows it shows.
	 */
	public List<BuyGoodsRecordBean> list;
	Context context;
	Mine_activity_onceBrowseRecord activity;

	public BuyAndBrowseRecordAdapter(Context context,
			List<BuyGoodsRecordBean> list) {
		this.list = list;
		this.context = context;
		// The cast throws ClassCastException unless the context is that activity, so only it can
		// host this adapter.
		this.activity = (Mine_activity_onceBrowseRecord) context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int item) {
		return list.get(item);
	}

	public long getItemId(int itemId) {
		return itemId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_buy_record_goods, null);
			holder.iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.iv_messageChat = (ImageView) view
					.findViewById(R.id.iv_messageChat);
			holder.iv_callPhone = (ImageView) view
					.findViewById(R.id.iv_callPhone);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			// Clears the old head bitmap so a reused row does not show the previous record's photo
			// while the new one loads.
			resetViewHolder(holder);
		}

		final BuyGoodsRecordBean bean = list.get(position);

		// A null record leaves a recycled row's texts and click listeners as they were from its
		// last bind.
		if (bean != null) {
			ImageLoader.getInstance().displayImage(bean.getPhoto(),
					holder.iv_head,
					ImageLoaderConfig.initDisplayOptions(4));
			holder.tv_name.setText(bean.getName());
			holder.tv_time.setText(bean.getCatchtime());

			// Listeners are replaced on each bind and capture this row's record, so a reused row
			// calls the activity for the current item only.
			holder.iv_callPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.callPhone(bean.getPhone());
				}
			});

			holder.iv_messageChat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.chatWhiteMember(bean);
				}
			});
		}
		return view;
	}

	/**
	 * Only the image needs resetting, since name and time are overwritten for every non-null
	 * record.
	 */
	protected void resetViewHolder(ViewHolder viewHolder) {
		viewHolder.iv_head.setImageBitmap(null);
	}

	private class ViewHolder {
		private CircleImageView iv_head;// 头像
		private TextView tv_name;// 用户名
		private TextView tv_time;// 时间
		private ImageView iv_messageChat;// 聊天
		private ImageView iv_callPhone;// 打电话
	}

}
