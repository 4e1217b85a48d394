/*
 * Shows a vertical list of search-history strings with a clear button, and passes user actions to
 * an OnClearHistoryListener. The base block's initView builds the view once and wires the adapter.
 * Later, refreshUI replaces the whole list, while insert and update hand single entries to the
 * same adapter. Clear and item clicks reach the outside only through the listener set with
 * setOnClearHistoryListener.
 */
package com.normelin.royal.activity.hotsearch;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.adapter.HotSearchHistoryAdapter;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal_home.R;

import java.util.List;

public class HotSearchHistoryView extends BaseBlock<List<String>> implements
		View.OnClickListener, HotSearchHistoryAdapter.IItemClickListener {
	private TextView mTvClear;
	private RecyclerView mSearchHistory;
	private HotSearchHistoryAdapter mHistoryAdapter;
	/**
	 * Stays null until setOnClearHistoryListener is called; both click paths check it before use.
	 */
	private OnClearHistoryListener mListener;

	@Override
	protected View initView() {
		View view = View.inflate(UIUtil.getContext(),
				R.layout.layout_hot_sale_search_history_view, null);
		mTvClear = (TextView) view
				.findViewById(R.id.tv_hot_sale_search_history_clear);
		mSearchHistory = (RecyclerView) view
				.findViewById(R.id.rv_hot_sale_search_history);
		mHistoryAdapter = new HotSearchHistoryAdapter(this);

		MeasureLinearLayoutManager linearLayoutManager = new MeasureLinearLayoutManager(
				UIUtil.getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mSearchHistory.setLayoutManager(linearLayoutManager);
		mSearchHistory.setAdapter(mHistoryAdapter);
		mTvClear.setOnClickListener(this);
		return view;
	}

	@Override
	protected void refreshUI(List<String> datas) {
		mHistoryAdapter.initData(datas);
	}

	public void insert(String data) {
		mHistoryAdapter.addData(data);
	}

	public void update(String data) {
		mHistoryAdapter.update(data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hot_sale_search_history_clear:
			// The adapter is cleared only when a listener is registered, so without one a tap on
			// the clear text changes nothing on screen.
			if (mListener != null) {
				mListener.onClickClear();
				mHistoryAdapter.clearData();
			}
			break;
		}
	}

	public void setOnClearHistoryListener(OnClearHistoryListener listener) {
		mListener = listener;
	}

	interface OnClearHistoryListener {
		void onClickClear();

		void onItemClick(String content);
	}

	/**
	 * Receives row taps from the adapter, which gets this view in its constructor, and forwards
	 * the text; with no listener the tap is dropped.
	 */
	@Override
	public void onItemClick(String content) {
		if (mListener != null) {
			mListener.onItemClick(content);
		}
	}
}
