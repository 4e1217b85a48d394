/*
 * Lists courier entries grouped under section letters, with one footer row appended after the
 * data. A search filter narrows a fixed source list into the displayed list. Each data row shows a
 * header only when it is the first row whose sort letter matches its section, and entries with no
 * sort letter are put in the "☆" group, shown as "常用快递". The filter replaces the displayed list
 * and notifies the view. When nothing matches, it shows a single placeholder row named "暂无搜索结果",
 * which also hides the footer.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;

import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal_home.R;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GetLogisticsListAdapter extends BaseAdapter implements SectionIndexer, Filterable {

	/**
	 * The list the rows are drawn from. It is replaced by updateListView and by the filter's
	 * results.
	 */
	private List<FriendsModel> list = null;
	/**
	 * The source the filter always searches. It keeps the constructor's list even after
	 * updateListView swaps the displayed list.
	 */
	private List<FriendsModel> originList;
	private List<FriendsModel> newList;
	private Context mContext;
	private PeopleFilter filter;

	public GetLogisticsListAdapter(Context mContext, List<FriendsModel> list) {
		this.mContext = mContext;
		this.list = list;
		originList = list;
		setNewList(list);

	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<FriendsModel> list) {
		// Only the displayed list changes, so a later filter pass still searches the list given to
		// the constructor.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// The extra count is the footer. With 3 entries the rows are positions 0 to 2, and
		// position 3 is the footer.
		return list.size() + 1;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public int getItemViewType(int position) {
		// Type 0 marks the last position, the footer. Type 1 is every data row.
		if (position == getCount() - 1) {
			return 0;
		} else {
			return 1;
		}
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (0 == getItemViewType(position)) {
			// The footer is inflated fresh on each call and ignores the recycled view.
			view = LayoutInflater.from(mContext).inflate(R.layout.logisticslist_adapter_footerview, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_logistics);
			SpannableString spanableInfo = new SpannableString(tv.getText().toString());
			UnderlineSpan span = new UnderlineSpan();
			// Underline and colour run from the tenth character of the layout's text to its end.
			spanableInfo.setSpan(span, 9, tv.getText().toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#007aff")), 9, tv.getText().toString()
					.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(spanableInfo);
			// Hides the footer when the list holds only the no-result placeholder.
			if (list.size() == 1 && "暂无搜索结果".equals(list.get(0).getName()))
				view.setVisibility(View.GONE);
			return view;
		}
		final FriendsModel entity = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.mine_adapter_friendsadapter_logistics, null);
			viewHolder.tvHead = (ImageView) view.findViewById(R.id.head_img);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tv_adduser = (TextView) view.findViewById(R.id.tv_adduser);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		int section = getSectionForPosition(position);
		FriendsModel mContent = list.get(position);

		// Shows the letter header only on the first row of its section. With rows sorted A, A, B,
		// positions 0 and 2 show headers and position 1 hides its own.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(entity.getSortLetters().equals("☆") ? "常用快递" : entity.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		// 设置用户信息
		viewHolder.tvHead.setVisibility(View.GONE);
		viewHolder.tvTitle.setText(mContent.getName());

		return view;

	}

	private class ViewHolder {
		ImageView tvHead;// 头像
		TextView tvTitle;
		TextView tv_adduser;
		TextView tvLetter;
	}

	public Filter getFilter() {
		if (null == filter) {
			filter = new PeopleFilter();
		}
		return filter;
	}

	public int getSectionForPosition(int position) {
		// Uses the raw first character of the sort letters. An empty value makes this row return
		// '!' for the placeholder name and '☆' for any other name, and in both cases "☆" is stored
		// as the row's sort letters.
		String sortStr = list.get(position).getSortLetters();
		if (StringUtil.isEmpty(sortStr)) {
			if("暂无搜索结果".equals(list.get(position).getName())){
				sortStr="!";
			}else{
				sortStr = "☆";
			}
			list.get(position).setSortLetters("☆");
		}
		char firstChar = sortStr.charAt(0);

		return firstChar;// 返回首字母
	}

	public int getPositionForSection(int section) {
		// The '↑' section maps to -2, a position no row can have.
		if (section == '↑')
			return -2;
		// Scans only data rows, because the upper bound leaves out the footer position. It returns
		// the first row whose upper-cased first sort character equals the section, or -1 when none
		// matches.
		for (int i = 0; i < getCount() - 1; i++) {
			String sortStr = list.get(i).getSortLetters();

			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	class PeopleFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence keyword) {
			FilterResults result = new FilterResults();
			List<FriendsModel> newValues = new ArrayList<>();
			// Trims and lower-cases the keyword, and treats a null or blank keyword as empty,
			// which returns the whole source list.
			if (!TextUtils.isEmpty(keyword)) {
				keyword = keyword.toString().trim().toLowerCase();
			} else {
				keyword = "";
			}
			if (TextUtils.isEmpty(keyword)) {
				newValues = originList;
			} else {
				String content = null;
				for (FriendsModel mContent : originList) {
					content = mContent.getName();
					String contentSelling = CharacterParser.getInstance().getSelling(content);
					// The name is lower-cased like the keyword. A row matches when the keyword
					// occurs in the name or in its getSelling form. Rows with empty names never
					// match.
					if (!TextUtils.isEmpty(content) && (content.toLowerCase().indexOf(keyword.toString()) != -1 || contentSelling
							.toLowerCase().indexOf(keyword.toString()) !=
							-1)) {
						newValues.add(mContent);
					}
				}
			}
			// Both branches record the result list with setNewList and report its size as the
			// count. A search with no matches yields a one-item list holding the placeholder row.
			if (newValues.size() != 0) {
				setNewList(newValues);
				result.values = newValues;
				result.count = newValues.size();
			} else {
				FriendsModel friendsmodel = new FriendsModel();
				friendsmodel.setName("暂无搜索结果");
				
				newValues.add(friendsmodel);
				setNewList(newValues);
				result.values = newValues;
				result.count = newValues.size();
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Swaps in the filtered list before notifying, so the next getCount and getView use
			// the results.
			list = (List<FriendsModel>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * @return the newList
	 */
	public List<FriendsModel> getNewList() {
		return newList;
	}

	/**
	 * @param newList
	 *            the newList to set
	 */
	public void setNewList(List<FriendsModel> newList) {
		this.newList = newList;
	}

}
