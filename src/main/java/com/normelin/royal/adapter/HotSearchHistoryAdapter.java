/*
 * Holds search history strings for a RecyclerView, newest first and without duplicates. initData
 * replaces the whole list, addData and update insert or move one entry to the front, and clearData
 * empties it; every change calls notifyDataSetChanged. Tapping a row passes its text to the
 * listener given to the constructor.
 */
package com.normelin.royal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史列表: 最近的在最前, 同一内容只保留一条; 点击回调 IItemClickListener
 */
public class HotSearchHistoryAdapter extends RecyclerView.Adapter<HotSearchHistoryAdapter.ViewHolder> {

	/**
	 * final, so it is only changed in place and never reassigned.
	 */
	private final List<String> mDatas = new ArrayList<String>();
	private IItemClickListener mListener;

	public HotSearchHistoryAdapter(IItemClickListener listener) {
		this.mListener = listener;
	}

	public void initData(List<String> datas) {
		mDatas.clear();
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	/** 新增一条记录放到最前 */
	public void addData(String data) {
		if (data == null) {
			return;
		}
		// Removes the first equal entry before inserting: ["a","b","c"] plus "b" gives
		// ["b","a","c"]. A new string just grows the list by one.
		mDatas.remove(data);
		mDatas.add(0, data);
		notifyDataSetChanged();
	}

	/** 已有的记录移到最前 */
	public void update(String data) {
		// Delegates to addData, so a string not yet present is inserted as well.
		addData(data);
	}

	public void clearData() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_search_history, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final String content = mDatas.get(position);
		holder.tvContent.setText(content);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(content);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvContent;

		ViewHolder(View itemView) {
			super(itemView);
			tvContent = (TextView) itemView.findViewById(R.id.tv_search_history);
		}
	}

	public interface IItemClickListener {
		void onItemClick(String content);
	}
}
