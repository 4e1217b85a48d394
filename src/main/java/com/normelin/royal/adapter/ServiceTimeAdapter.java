/*
 * Shows the saved service time slots, each with a date-range text, a time text, edit and delete
 * actions, and a checkbox. The adapter assumes it is hosted by Mine_activity_ServiceTimeActivity.
 * Edits and deletes are forwarded to that activity, and the single selected slot is tracked in the
 * activity's selectPosition field, where -1 means no slot is selected. Checking a box first
 * rejects a slot whose end date lies before today. It then clears the previously selected slot and
 * redraws the list.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_ServiceTimeActivity;
import com.normelin.royal.bean.HoursBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.DateTimeUtil;
import com.normelin.royal_home.R;

import java.util.List;

public class ServiceTimeAdapter extends BaseAdapter {
	private List<HoursBean> list;
	private Context context;
	Mine_activity_ServiceTimeActivity activity;

	public ServiceTimeAdapter(Context context, List<HoursBean> list) {
		this.list = list;
		this.context = context;
		// The cast throws ClassCastException if the adapter is built with any other Context.
		activity = (Mine_activity_ServiceTimeActivity) context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HoursBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mine_adapter_hoursadapter, null);
			viewHolder.mIv = (ImageView) convertView.findViewById(R.id.iv_fwtp);

			viewHolder.mTv1 = (TextView) convertView.findViewById(R.id.tv_rq);
			viewHolder.mTv2 = (TextView) convertView.findViewById(R.id.tv_sj);
			viewHolder.mTv3 = (TextView) convertView.findViewById(R.id.tv_bj);
			viewHolder.mTv4 = (TextView) convertView.findViewById(R.id.tv_sc);
			viewHolder.mCb = (CheckBox) convertView.findViewById(R.id.cb_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final HoursBean hoursBean=list.get(position);
		
		viewHolder.mIv.setImageResource(R.drawable.fwsj_clock);
		viewHolder.mTv1.setText(hoursBean.getDaystr());
		viewHolder.mTv2.setText(hoursBean.getTimestr());
		
		// The checkbox state is taken from the bean on every bind, so recycled rows show the right
		// selection.
		if (hoursBean.isWheatherSelect()) {
			viewHolder.mCb.setChecked(true);
		} else {
			viewHolder.mCb.setChecked(false);
		}

		// The listeners are reattached on every bind because a recycled row would otherwise act on
		// the position it held before.
		viewHolder.mTv3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.editTime(position);
			}
		});
		viewHolder.mTv4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.deleteTiem(hoursBean.getOtid(), position);
			}
		});
		
		viewHolder.mCb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox checkbox = (CheckBox) v;
				if (checkbox.isChecked()) {
					try {
						String datastr = hoursBean.getDaystr();
						// The text after "~" in the day string is the end date. If there is no
						// "~", the resulting exception is only printed, and the slot is selected
						// anyway.
						String str2 = datastr.split("~")[1];
						if (!AppTools.isEmptyString(str2)) {
							// Today is formatted in the same year-month-day pattern as the day
							// string, so that compareDate2 can compare the two strings. When it
							// returns false, the box is unchecked and selection stops.
							String today = DateTimeUtil.dateFormat(DateTimeUtil.GetToday(), "yyyy年MM月dd日");
							if (!DateTimeUtil.compareDate2(today, str2)) {
								AppTools.showToast(context.getApplicationContext(), "日期已过期！");
								checkbox.setChecked(false);
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					hoursBean.setWheatherSelect(true);
					// Only one slot can be selected at a time. For example, with selectPosition 2,
					// checking row 5 clears row 2's flag and stores 5.
					if (activity.selectPosition != -1) {
						getItem(activity.selectPosition).setWheatherSelect(false);
					}
					activity.selectPosition = position;
				} else {
					hoursBean.setWheatherSelect(false);
					activity.selectPosition = -1;
				}

				// The list is redrawn so that the previously selected row's checkbox shows as
				// unchecked.
				notifyDataSetChanged();

			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView mIv;
		TextView mTv1;
		TextView mTv2;
		TextView mTv3;
		TextView mTv4;
		CheckBox mCb;
	}

}
