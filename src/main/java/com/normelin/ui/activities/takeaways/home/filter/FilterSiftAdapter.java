/*
 * Backs the option screen: each row is a group title plus a TagFlowLayout of that group's options.
 * viewMap keeps the flow layout built for each row, and positionMap keeps the confirmed tag per
 * row, with key -1 marking a clear that isn't confirmed yet. okOnClick turns the current tags into
 * SiftBean items and commits them, clearOnClick redraws everything empty, and hiddenView drops
 * unconfirmed changes by redrawing from positionMap.
 */
package com.normelin.ui.activities.takeaways.home.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.home.ScreennameResponse;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class FilterSiftAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ScreennameResponse.ScreennameResponseBody> adapterList;
	/**
	 * Row position mapped to the TagFlowLayout from the last getView; only rows drawn at least
	 * once are present, and okOnClick reads selections only from these.
	 */
	HashMap<Integer, TagFlowLayout> viewMap;
	/**
	 * Confirmed choice per row, as row index to tag index, or null for none; the key -1 is the
	 * marker set by clearOnClick.
	 */
	HashMap<Integer, Integer> positionMap;

	public ArrayList<ScreennameResponse.ScreennameResponseBody> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(ArrayList<ScreennameResponse.ScreennameResponseBody> adapterList) {
		this.adapterList = adapterList;
	}

	public FilterSiftAdapter(Context context) {
		this.context = context;
		adapterList = new ArrayList<ScreennameResponse.ScreennameResponseBody>();
		viewMap = new HashMap<Integer, TagFlowLayout>();
		positionMap = new HashMap<Integer, Integer>();
	}

	@Override
	public int getCount() {
		return adapterList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row instead of reusing convertView, so a redraw loses taps that
		// okOnClick hasn't committed and shows only what positionMap holds.
		View view = LayoutInflater.from(context).inflate(
				R.layout.filter_option_item_layout, parent, false);
		TextView title = (TextView) view.findViewById(R.id.title);
		TagFlowLayout tagFlowLayout = (TagFlowLayout) view
				.findViewById(R.id.tagFlowLayout);
		ScreennameResponse.ScreennameResponseBody body = adapterList.get(position);
		title.setText(body.name);
		ItemAdapter adapter = new ItemAdapter(body.screenlist);
		tagFlowLayout.setAdapter(adapter);
		// Preselects the committed tag unless the clear marker is set; with the marker set, rows
		// redraw empty.
		if (positionMap.get(-1) == null && positionMap.get(position) != null) {
			final int[] defaultSelect = new int[] { positionMap.get(position) };
			adapter.setSelectedList(defaultSelect);
		}
		viewMap.put(position, tagFlowLayout);
		return view;
	}

	public void hiddenView() {
		// Hiding drops an unconfirmed clear, and the redraw brings back the committed selections
		// from positionMap.
		if (positionMap.get(-1) != null) {
			positionMap.remove(-1);
		}
		for (int i = 0; i < getCount(); i++) {
			TagFlowLayout tagFlowLayout = viewMap.get(i);
			if (tagFlowLayout != null) {
				tagFlowLayout.onChanged();
				notifyDataSetChanged();
			}
		}
	}

	public void clearOnClick() {
		// Sets the -1 marker and redraws every row empty; with no rows the loop body never runs,
		// so no marker is set.
		for (int i = 0; i < getCount(); i++) {
			positionMap.put(-1, -1);
			TagFlowLayout tagFlowLayout = viewMap.get(i);
			if (tagFlowLayout != null) {
				tagFlowLayout.onChanged();
				notifyDataSetChanged();
			}
		}
	}

	public ArrayList<SiftBean> okOnClick() {
		ArrayList<SiftBean> siftList = new ArrayList<SiftBean>();
		// A pending clear is confirmed by wiping all committed choices, and the result is an empty
		// list.
		if (positionMap.get(-1) != null) {
			positionMap.clear();
			return siftList;
		} else {
			for (int i = 0; i < getCount(); i++) {
				TagFlowLayout tagFlowLayout = viewMap.get(i);
				if (tagFlowLayout != null) {
					Set<Integer> list = tagFlowLayout.getSelectedList();
					if (list.size() > 0) {
						// Each selected tag becomes one SiftBean built from the group's type and
						// the tag's screenid, and positionMap keeps the last index iterated.
						// Example: group 0 with tag 2 selected gives positionMap {0: 2} and one
						// bean holding screenlist[2].screenid.
						for (int j : list) {
							positionMap.put(i, j);
							ScreennameResponse.ScreennameResponseBody body = adapterList.get(i);
							SiftBean siftBean = new SiftBean();
							siftBean.screenid = body.screenlist.get(j).screenid;
							siftBean.type = body.type;
							siftList.add(siftBean);
						}
					} else {
						// Stored as null rather than removed, so getView finds no committed tag
						// for this row.
						positionMap.put(i, null);
					}
				}
			}
		}
		Gson jsonp = new Gson();
		jsonp.toJson(siftList);
		return siftList;
	}

	/**
	 * One chosen option; the fragment serializes a list of these to JSON.
	 */
	public static class SiftBean {
		public String screenid;
		public String type;
	}

	/**
	 * Renders one group's screenlist entries as tag TextViews, inflated with the outer adapter's
	 * context.
	 */
	class ItemAdapter extends TagAdapter {

		public ItemAdapter(
				ArrayList<ScreennameResponse.ScreennameResponseBodyScreenlist> screenlist) {
			super(screenlist);
		}

		@Override
		public View getView(FlowLayout parent, int position, Object o) {
			final TextView tv = (TextView) LayoutInflater.from(context)
					.inflate(R.layout.filter_option_item_item_layout, parent,
							false);
			ScreennameResponse.ScreennameResponseBodyScreenlist screenlist = (ScreennameResponse.ScreennameResponseBodyScreenlist) getItem(position);
			tv.setText(screenlist.screenname);
			return tv;
		}

	}
}
