/*
 * Hosts the option screen: it loads option groups from ApiManager.screenname into a
 * FilterSiftAdapter and wires the clean and OK buttons to it. OK serializes the adapter's
 * committed SiftBean list with Gson and passes it to onFilterClickListener under SIFT_ID. Hiding
 * the fragment makes the adapter drop unconfirmed changes, and showing it again retries the load
 * while the list is empty. A failed load shows a toast.
 */
package com.normelin.ui.activities.takeaways.home.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.home.ScreennameResponse;
import com.alrevex.widget.filter.FilterFragment;
import com.normelin.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 筛选
 */
public class FilterSiftFragment extends FilterFragment implements
		View.OnClickListener {

	private FilterSiftAdapter adapter;
	private View fragmentView;
	private TextView cleanBtn, okBtn;
	private ListView mListView;

	public static final String SIFT_ID = "sift_id";

	public static FilterSiftFragment getInstance() {
		FilterSiftFragment fragment = new FilterSiftFragment();
		return fragment;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		fragmentView = inflater.inflate(R.layout.filter_option_layout, null);
		mListView = (ListView) fragmentView.findViewById(R.id.mListView);
		cleanBtn = (TextView) fragmentView.findViewById(R.id.cleanBtn);
		okBtn = (TextView) fragmentView.findViewById(R.id.okBtn);
		adapter = new FilterSiftAdapter(getActivity());
		mListView.setAdapter(adapter);
		cleanBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		screenname();
		return fragmentView;
	}

	@Override
	public void onClick(View v) {
		// OK commits the current tags and emits a JSON array of objects with screenid and type
		// fields, which is [] after a confirmed clear; the title is always "筛选".
		if (v == okBtn) {
			ArrayList<FilterSiftAdapter.SiftBean> siftList = adapter.okOnClick();
			Gson jsonp = new Gson();
			String jsonpString = jsonp.toJson(siftList);
			Bundle bundle = new Bundle();
			bundle.putString(SIFT_ID, jsonpString);
			if (onFilterClickListener != null)
				onFilterClickListener.filterComplete(bundle, "筛选");
		} else if (v == cleanBtn) {
			// Clean only resets the display; nothing is emitted until OK.
			adapter.clearOnClick();
		}
	}

	private void screenname() {
		ApiManager.screenname(
				new BaseMetaCallBack<ScreennameResponse>() {
					@Override
					public void onSuccess(ScreennameResponse response,
							int statusCode) {
						if (response.body != null) {
							// A successful load replaces the groups, while a null body keeps the
							// current ones.
							adapter.getAdapterList().clear();
							adapter.getAdapterList().addAll(response.body);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onError(int statusCode, String responseContent,
							int errorCode) {
						ToastUtil.show(getActivity(), "筛选加载失败，请重试");
					}
				});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding reverts unconfirmed taps and clears; showing again reloads if the list is still
		// empty, such as after a failed request.
		if (hidden) {
			adapter.hiddenView();
		} else if (adapter.getAdapterList().isEmpty()) {
			screenname();
		}
	}
}
