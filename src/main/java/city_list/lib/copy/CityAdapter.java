/*
 * Binds a two-level list in which each group row is a city and each child row is one of its areas.
 * Areas are not loaded up front. Tapping a city's arrow asks the ProvinceCityService for the areas
 * under that city's id, stores them on the CityBean and expands the group. This list sits inside a
 * ProvinceAdapter child row, so each expand or collapse also resets the list's own height to fit
 * its visible rows.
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
import android.widget.TextView;

import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * 选择城市转动到下一级选择区域页面的适配器
 */
public class CityAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<CityBean> cityList;// 城市和区域的数据源
	private ProvinceCityService proviceCityService;
	/**
	 * The list this adapter fills; the arrow handler resizes, expands and collapses it directly,
	 * so it must be the same view the adapter is set on.
	 */
	private ExpandableListView expandableListView;

	public CityAdapter(Context mContext, List<CityBean> cityList, ProvinceCityService proviceCityService, ExpandableListView expandableListView) {
		this.mContext = mContext;
		this.cityList = cityList;
		this.proviceCityService = proviceCityService;
		this.expandableListView = expandableListView;
	}

	/*-------------------下级区域ExpandableListView------------------*/
	@Override
	public int getChildrenCount(int groupPosition) {
		// Stays zero until the arrow click loads the city's areas, so a city starts with no child
		// rows.
		return cityList.get(groupPosition).getAreaList() != null ? cityList.get(groupPosition).getAreaList().size() : 0;
	}

	@Override
	public AreaBean getChild(int groupPosition, int childPosition) {
		// Returns null both when areas are not loaded and when the list is empty; an index past
		// the end of a non-empty list still throws.
		if (cityList.get(groupPosition).getAreaList() != null && cityList.get(groupPosition).getAreaList().size() > 0) {// 二级
			return cityList.get(groupPosition).getAreaList().get(childPosition);
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_area_expandable, null);
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			holder.iv_wheather_show_town = (ImageView) convertView.findViewById(R.id.iv_wheather_show_town);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		// The area list is read without a null check; this is only reached for indexes below
		// getChildrenCount, which is zero while the list is null.
		AreaBean bean = cityList.get(groupPosition).getAreaList().get(childPosition);
		if (bean != null) {
			holder.tv_area.setText(bean.getArea());
		}

		return convertView;
	}

	/*-------------------上级城市ExpandableListView-------------------*/
	@Override
	public Object getGroup(int groupPosition) {
		if (cityList != null && cityList.size() > 0) {
			return cityList.get(groupPosition);
		} else {
			return null;
		}
	}

	@Override
	public int getGroupCount() {
		return cityList != null ? cityList.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_expandable, null);
			holder.tv_show_city_name = (TextView) convertView.findViewById(R.id.tv_show_city_name);
			holder.iv_city_arrow = (ImageView) convertView.findViewById(R.id.iv_city_arrow);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		final CityBean bean = cityList.get(groupPosition);
		if (bean != null) {
			holder.tv_show_city_name.setText(bean.getCity());
		}
		holder.iv_city_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// isExpanded is the state when this row was last bound, so a tap expands a row
				// bound as collapsed and collapses one bound as expanded.
				if (!isExpanded) {// 收起
					System.out.println("else");
					// Areas are fetched again on every expand, replacing any earlier list held by
					// the bean.
					bean.setAreaList(proviceCityService.getParentIdArea(bean.getCityid()));

					// Height is one row for the city plus one row per area: with 3 areas and a
					// 40px row dimension the list becomes (3 + 1) * 40 = 160px.
					AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, (bean.getAreaList().size() + 1)
									* ((int) mContext.getResources().getDimension(R.dimen.parent_expandable_list_height2)));
					expandableListView.setLayoutParams(layoutParams);
					((ImageView) v).setImageResource(R.drawable.select_city_arrow_top);
					expandableListView.expandGroup(groupPosition);
				} else {// 展开
					// Collapsing shrinks the list back to a single row, just enough for the city
					// itself.
					AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							(int) mContext.getResources().getDimension(R.dimen.parent_expandable_list_height2));
					expandableListView.setLayoutParams(layoutParams);
					((ImageView) v).setImageResource(R.drawable.select_city_arrow_under);
					expandableListView.collapseGroup(groupPosition);
				}
			}
		});
		return convertView;
	}

	class ChildHolder {
		private TextView tv_area;
		private ImageView iv_wheather_show_town;
	}

	class GroupHolder {
		private TextView tv_show_city_name;
		private ImageView iv_city_arrow;
	}

	/**
	 * Ids are plain positions, which shift when the data changes, so they are not reported as
	 * stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
