/*
 * Shows the sort options returned by ApiManager.sortlist in one list and reports a tapped option
 * through onFilterClickListener, with its sort value under ORDER_ID and its sortname as title. The
 * highlighted row is kept in a FilterCommon handed to FilterOrderAdapter, which this fragment
 * updates on each tap.
 */
package com.normelin.ui.activities.takeaways.home.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.SortlistResponse;
import com.alrevex.widget.filter.FilterFragment;

/**
 * 排序
 */
public class FilterOrderFragment extends FilterFragment implements
		AdapterView.OnItemClickListener {

	private FilterOrderAdapter adapter;
	private View fragmentView;
	private FilterCommon mbaseFilterCommon;
	private ListView mListView;
	public static final String ORDER_ID = "order_id";

	public static FilterOrderFragment getInstance() {
		FilterOrderFragment fragment = new FilterOrderFragment();
		return fragment;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		// Fresh selection state for each created view, so ITEM_SELECT starts at -1 and no row is
		// highlighted.
		mbaseFilterCommon = new FilterCommon();
		fragmentView = inflater.inflate(R.layout.filter_listview_layout, null);
		mListView = (ListView) fragmentView.findViewById(R.id.mListView);
		adapter = new FilterOrderAdapter(getActivity(), mbaseFilterCommon);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		// Loading starts after the adapter is attached, so the callback can fill it directly.
		sortlist();
		return fragmentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// There is no second level here, so every tap is a final choice.
		mbaseFilterCommon.ITEM_SELECT = position;
		adapter.notifyDataSetChanged();
		String title = adapter.getAdapterList().get(position).sortname;
		String id = adapter.getAdapterList().get(position).sort;
		Bundle bundle = new Bundle();
		bundle.putString(ORDER_ID, id + "");
		onFilterClickListener.filterComplete(bundle, title);
	}

	private void sortlist() {
		ApiManager.sortlist(new BaseMetaCallBack<SortlistResponse>() {
			@Override
			public void onSuccess(SortlistResponse response, int statusCode) {
				// A null body keeps the current options.
				if (response.body != null) {
					adapter.getAdapterList().clear();
					adapter.getAdapterList().addAll(response.body);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(int statusCode, String responseContent,
					int errorCode) {
			}
		});
	}

}
