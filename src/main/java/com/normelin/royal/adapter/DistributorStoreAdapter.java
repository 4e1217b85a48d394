/*
 * Lists DistributeStore names in single-text rows and reports a tapped row's store to an
 * OnItemCheckListener. The entry equal to currentName is colored red and the others are colored by
 * hasNext(). getData gives callers access by position, since getItem returns null and getItemId
 * returns 0 for each position.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.DistributeStore;
import com.normelin.royal_home.R;

import java.util.List;

public class DistributorStoreAdapter extends BaseAdapter {

	private List<DistributeStore> list;
	private Context context;
	private OnItemCheckListener onItemCheckListener;
	/**
	 * getView compares each row title to this with String.equals to pick the red highlight.
	 */
	private String currentName;

	public DistributorStoreAdapter(Context context, List<DistributeStore> list, String currentName,
                                   OnItemCheckListener onItemCheckListener) {
		this.context = context;
		this.list = list;
		this.currentName = currentName;
		this.onItemCheckListener = onItemCheckListener;
	}

	public DistributeStore getData(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_distributor_assortment, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.first_assort_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Concatenating with "" shows a null name as "null", and that text is what gets compared
		// with currentName.
		String title = "" + list.get(position).getName();
		viewHolder.textView.setText(title);
		if (title.equals(currentName)) {
			viewHolder.textView.setTextColor(0xffff0000);
		} else {
			viewHolder.textView.setTextColor(list.get(position).hasNext() ? 0xff333333 : 0xff999999);
		}
		// The listener is replaced on each bind and reads list.get(position) only when tapped, so
		// it reports whatever entry holds that index at tap time.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemCheckListener.onCheck(list.get(position));
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView textView;
	}

	public interface OnItemCheckListener {
		void onCheck(DistributeStore distributeStore);
	}
}
