/*
 * Shows provinces as groups of an expandable list, each child row being a nested
 * ExpandableListView that holds one city and its areas through CityAdapter. Tapping a province's
 * arrow loads that province's cities from ProvinceCityService into its bean and expands the group.
 * Picking a city or an area looks up its ids, sets them as the result of the hosting Activity and
 * finishes it. A province shows its sort-letter header only when it is the first row with that
 * letter, which SectionIndexer support works out.
 */
package city_list.lib.copy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市列表适配器 2级联动
 */
public class ProvinceAdapter2 extends BaseExpandableListAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * Province rows in display order, replaced by updateListView; each entry's city list is filled
     * when its arrow is tapped.
     */
    private List<ProvinceBean> provinceList;
    private ProvinceCityService proviceCityService;
    /**
     * The outer list this adapter feeds; the arrow listener expands and collapses its groups
     * directly.
     */
    private ExpandableListView expandableListView;

    /**
     * mContext must be an Activity, because the selection handlers cast it to set a result and
     * finish.
     */
    public ProvinceAdapter2(Context mContext, List<ProvinceBean> mProvinceList, ProvinceCityService proviceCityService, ExpandableListView expandableListView) {
        this.mContext = mContext;
        this.provinceList = mProvinceList;
        this.proviceCityService = proviceCityService;
        this.expandableListView = expandableListView;
    }

    /**
     * Swaps the list reference and redraws; a null list gives zero groups through getGroupCount.
     */
    public void updateListView(List<ProvinceBean> list) {
        this.provinceList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return provinceList != null ? provinceList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero while a province has no city list, so a group has no children until its arrow loads
        // them.
        return provinceList.get(groupPosition).getCityList() != null ? provinceList.get(groupPosition).getCityList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return provinceList.get(groupPosition);
    }

    @Override
    public CityBean getChild(int groupPosition, int childPosition) {
        return provinceList.get(groupPosition).getCityList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /** 省份 */
    class GroupHolder {
        private TextView tv_title;
        private TextView tv_letter;
        private ImageView tv_arrow;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_province_expandable, null);
            viewHolder = new GroupHolder();
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.az_title);
            viewHolder.tv_letter = (TextView) convertView.findViewById(R.id.az_catalog);
            viewHolder.tv_arrow = (ImageView) convertView.findViewById(R.id.iv_province_arrow);
            // The holder is cached on the recycled view so later binds skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupHolder) convertView.getTag();
        }
        // The section is the character code of the first sort letter, e.g. 'B' gives 66.
        int section = getSectionForPosition(groupPosition);  //得到首字母的ascii值
        ProvinceBean entity = provinceList.get(groupPosition);

        // With sort letters A, A, B, position 1 has section 65, whose first position is 0, so its
        // header is hidden.
        if (groupPosition == getPositionForSection(section)) {
            viewHolder.tv_letter.setVisibility(View.VISIBLE);
            viewHolder.tv_letter.setText(entity.getSortLetters());
        } else {
            viewHolder.tv_letter.setVisibility(View.GONE);
        }
        viewHolder.tv_title.setText(entity.getProvince());
        // A fresh listener is set on every bind; isExpanded and groupPosition are fixed as they
        // were when the row was drawn.
        viewHolder.tv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View   v) {
                if (!isExpanded) {
                    ((ImageView)v).setImageResource(R.drawable.select_province_arrow_top);
                    // Cities are queried again on each expand and stored before expandGroup, so
                    // getChildrenCount already sees them.
                    ProvinceBean bean = provinceList.get(groupPosition);
                    List<CityBean> city = proviceCityService.getParentIdCity(bean.getProvid());
                    bean.setCityList(city);
                    expandableListView.expandGroup(groupPosition);
                } else {
                    ((ImageView)v).setImageResource(R.drawable.select_province_arrow_under);
                    expandableListView.collapseGroup(groupPosition);
                }
            }
        });
        return convertView;
    }

    /** 城市 */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Every child row builds a new nested list holding only this one city; that list's own
        // group and child clicks carry out selection.
        final ExpandableListView eListView = getExpandableListView();
        final List<CityBean> childCityList = new ArrayList<>();
        CityBean cityBean = getChild(groupPosition, childPosition);
        childCityList.add(cityBean);
        CityAdapter childAdapter = new CityAdapter(mContext, childCityList, proviceCityService, eListView);
        eListView.setAdapter(childAdapter);
        eListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // childCityList holds one city, so this lookup only succeeds at index 0.
                String cityName = childCityList.get(groupPosition).getCity();
                // Element 0 becomes provid and element 1 cityid; areaid stays empty because a
                // whole city was picked.
                String[] id2 = proviceCityService.getProvinceIdAndCityId(cityName);
                Intent intent = new Intent();
                intent.putExtra("provid", id2[0]);
                intent.putExtra("cityid", id2[1]);
                intent.putExtra("areaid", "");
                intent.putExtra("city", cityName);
                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                ((Activity) mContext).finish();
                // Returning false leaves the click unconsumed, so the nested list still does its
                // default group handling.
                return false;
            }
        });
        eListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int city, int area, long id) {
                // Here city and area are the nested list's group and child positions.
                String areaName = childCityList.get(city).getAreaList().get(area).getArea();
                // The area name is also kept in a static field on Home, besides the result extras.
                Home.areaName = areaName;
                String[] id2 = proviceCityService.getProvinceIAndCityIdAndAreaId(areaName, childCityList.get(city).getAreaList().get(area).getCityid());
                Intent intent = new Intent();
                intent.putExtra("provid", id2[0]);
                intent.putExtra("cityid", id2[1]);
                intent.putExtra("areaid", id2[2]);
                intent.putExtra("city", areaName);
                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                ((Activity) mContext).finish();
                return false;
            }
        });

        return eListView;
    }


    public ExpandableListView getExpandableListView() {
        // The height comes from a dimension resource rather than from the content.
        ExpandableListView mExpandableListView = new ExpandableListView(mContext);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                (int) mContext.getResources().getDimension(R.dimen.parent_expandable_list_height));
        mExpandableListView.setLayoutParams(lp);
        mExpandableListView.setDividerHeight(0);
        mExpandableListView.setChildDivider(null);
        // The default indicator is removed so that only the custom arrow drawables show expansion
        // state.
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setVerticalScrollBarEnabled(true);
        return mExpandableListView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Needs a non-empty sort letter, since charAt(0) throws on an empty string.
        return provinceList.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan for the first province whose upper-cased sort letter equals the section;
        // returns -1 when none matches.
        for (int i = 0; i < getGroupCount(); i++) {
            String sortStr = provinceList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // " beijing" gives "B", "9a" gives "#"; an empty or blank string makes substring throw.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
}
