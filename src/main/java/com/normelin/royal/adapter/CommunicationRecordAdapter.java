/*
 * Shows phone contacts with a letter header above the first contact of each initial, and filters
 * them by name or number. list is what is displayed and allList is the full set. Both start as the
 * same list, and the Filter replaces list with a new subset or with allList again. Section indices
 * are the character codes of the uppercased first sort letter, and getView uses them to decide
 * which row shows the header.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录列表: 按首字母分组显示, 支持按姓名/号码过滤
 */
public class CommunicationRecordAdapter extends BaseAdapter implements SectionIndexer, Filterable {

	private Context mContext;
	/** 所有联系人 */
	private List<FriendsModel> allList;
	/** 当前显示的联系人(过滤后) */
	private List<FriendsModel> list;

	public CommunicationRecordAdapter(Context mContext, List<FriendsModel> list) {
		this.mContext = mContext;
		this.list = list;
		this.allList = list;
	}

	/** 当前显示的列表 */
	public List<FriendsModel> getNewList() {
		return list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public FriendsModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		final FriendsModel mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_communication_record, parent, false);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_contact_name);
			viewHolder.tvPhone = (TextView) view.findViewById(R.id.tv_contact_phone);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// With sort letters A, A, B: position 1 has section 65, which is first found at position
		// 0, so its header is hidden. Position 2 has section 66, first found at 2, so "B" is
		// shown.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(mContent.getName());
		viewHolder.tvPhone.setText(mContent.getPhone());
		return view;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView tvPhone;
	}

	/** 根据位置取分类的首字母的 char ascii 值 */
	@Override
	public int getSectionForPosition(int position) {
		String letters = list.get(position).getSortLetters();
		// Null or empty sort letters map to '#'; "zhang" maps to 'Z', which is 90.
		return letters == null || letters.length() == 0 ? '#' : letters.toUpperCase().charAt(0);
	}

	/** 根据分类首字母的 char ascii 值取该首字母第一次出现的位置, 没有时返回 -1 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan over the displayed list, so results change after filtering; entries with no
		// sort letters are skipped.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			if (sortStr == null || sortStr.length() == 0) {
				continue;
			}
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				List<FriendsModel> filtered = new ArrayList<FriendsModel>();
				// Blank or whitespace-only input restores the full list.
				if (constraint == null || constraint.toString().trim().length() == 0) {
					filtered = allList;
				} else {
					String key = constraint.toString().trim();
					for (FriendsModel model : allList) {
						// Case-sensitive substring match of the trimmed key against name or phone;
						// a null field does not match.
						if ((model.getName() != null && model.getName().contains(key))
								|| (model.getPhone() != null && model.getPhone().contains(key))) {
							filtered.add(model);
						}
					}
				}
				results.values = filtered;
				results.count = filtered.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// performFiltering runs off the UI thread and reads only allList; list is swapped
				// here, where Filter delivers results on the UI thread.
				list = (List<FriendsModel>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
