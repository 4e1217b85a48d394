/*
 * Binds the province level of a two-level picker. Each group row is a province, headed by its sort
 * letter when it is the first province with that letter. Each child row is a nested expandable
 * list showing one city. Tapping a province arrow loads its cities from the ProvinceCityService by
 * province id and expands the row. Each city row then builds a CityAdapter over that single city,
 * whose own arrow loads areas. Taps on a nested city or area go to the hosting CityListActivity,
 * so the context given here must be that activity.
 */
package city_list.lib.copy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市转动到下一级选择市的适配器
 */
public class ProvinceAdapter extends BaseExpandableListAdapter implements SectionIndexer {
	private Context mContext;
	private List<ProvinceBean> provinceList;
	private ProvinceCityService proviceCityService;
	/**
	 * The outer list; the province arrow handler expands and collapses groups on it, while
	 * getChildView uses a local of the same name for the nested list.
	 */
	private ExpandableListView expandableListView;

	public ProvinceAdapter(Context mContext, List<ProvinceBean> provinceList, ProvinceCityService proviceCityService, ExpandableListView expandableListView) {
		this.mContext = mContext;
		this.provinceList = provinceList;
		this.proviceCityService = proviceCityService;
		this.expandableListView = expandableListView;
	}

	/**
	 * Swaps in a new list, for example a filtered one, and redraws; the list is held by reference.
	 */
	public void updateListView(List<ProvinceBean> provinceList) {
		this.provinceList = provinceList;
		notifyDataSetChanged();
	}

	/*-------------------下级城市ExpandableListView------------------*/
	@Override
	public CityBean getChild(int groupPosition, int childPosition) {
		// Requires the province's cities to be loaded; getChildrenCount reports zero until then,
		// so no child row is requested earlier.
		return provinceList.get(groupPosition).getCityList().get(childPosition);// 二级
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return provinceList.get(groupPosition).getCityList() != null ? provinceList.get(groupPosition).getCityList().size() : 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored: every call builds a fresh nested list and adapter for one city,
		// so the city's expanded state lasts only as long as this view.
		ExpandableListView expandableListView = getExpandableListView();
		final List<CityBean> childCityList = new ArrayList<CityBean>();

		// The nested list holds exactly one group, so the group position seen by the listeners
		// below can only be 0, which is this city.
		childCityList.add(getChild(groupPosition, childPosition));

		expandableListView.setAdapter(new CityAdapter(mContext, childCityList, proviceCityService, expandableListView));

		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// A city tap selects the city with no area; returning false lets the nested list
				// still toggle its own group.
				String city = childCityList.get(groupPosition).getCity();
				((CityListActivity) mContext).selectCity(city, null);
				return false;
			}
		});

		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				List<AreaBean> areaList = childCityList.get(groupPosition).getAreaList();
				// Guards against areas that are not loaded or a position past their end before
				// reporting the area's name and id.
				if (areaList != null && areaList.size() > childPosition) {
					String area = areaList.get(childPosition).getArea();
					((CityListActivity) mContext).selectArea(area, areaList.get(childPosition).getCityid());
				}
				return false;
			}
		});
		return expandableListView;
	}

	/**
	 * 获取第二级别的城市展开ExpandableListView
	 */
	public ExpandableListView getExpandableListView() {
		// Starts one row tall, showing only the city; CityAdapter's arrow handler later grows and
		// shrinks it. Dividers, the group indicator and the scroll bar are turned off below.
		ExpandableListView expandableListView = new ExpandableListView(mContext);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				(int) mContext.getResources().getDimension(R.dimen.parent_expandable_list_height2));
		expandableListView.setLayoutParams(layoutParams);
		expandableListView.setDividerHeight(0);
		expandableListView.setDivider(null);
		expandableListView.setChildDivider(null);
		expandableListView.setGroupIndicator(null);
		expandableListView.setVerticalScrollBarEnabled(false);
		expandableListView.setFastScrollAlwaysVisible(false);
		return expandableListView;
	}

	/*-------------------上级省ExpandableListView-------------------*/
	@Override
	public Object getGroup(int groupPosition) {
		return provinceList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return provinceList != null ? provinceList.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_province_expandable, null);
			holder = new GroupHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.az_title);
			holder.tv_letter = (TextView) convertView.findViewById(R.id.az_catalog);
			holder.tv_arrow = (ImageView) convertView.findViewById(R.id.iv_province_arrow);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// The section is the char code of the first sort letter, and the letter header shows only
		// on the first province with that letter. With letters A, A, B the headers show at
		// positions 0 and 2, which relies on the list being sorted by sort letter.
		int section = getSectionForPosition(groupPosition);
		ProvinceBean bean = provinceList.get(groupPosition);
		if (groupPosition == getPositionForSection(section)) {
			holder.tv_letter.setVisibility(View.VISIBLE);
			holder.tv_letter.setText(bean.getSortLetters());
		} else {
			holder.tv_letter.setVisibility(View.GONE);
		}
		holder.tv_title.setText(bean.getProvince());

		holder.tv_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same bound-state rule as the city arrow. Cities are refetched by province id on
				// each expand and stored on the bean before expandGroup asks for child rows.
				if (!isExpanded) {// 收起
					((ImageView) v).setImageResource(R.drawable.select_province_arrow_top);
					ProvinceBean bean = provinceList.get(groupPosition);
					bean.setCityList(proviceCityService.getParentIdCity(bean.getProvid()));
					expandableListView.expandGroup(groupPosition);
				} else {// 展开
					((ImageView) v).setImageResource(R.drawable.select_province_arrow_under);
					expandableListView.collapseGroup(groupPosition);
				}
			}
		});
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the raw char value, so 'B' gives 66; getPositionForSection upper-cases before
		// comparing, so the two agree for upper-case letters.
		return provinceList.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan that returns the first province whose upper-cased sort letter equals the
		// section, or -1 if none matches.
		for (int i = 0; i < getGroupCount(); i++) {
			String sortStr = provinceList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Maps a string's first non-blank character to its upper-case letter, or to "#" for anything
	 * outside A to Z: " beijing" gives "B" and "1st" gives "#".
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	class GroupHolder {
		private TextView tv_letter;
		private TextView tv_title;
		private ImageView tv_arrow;

	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Outer child rows are not selectable; taps on cities and areas are caught by the nested
	 * list's own listeners.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
