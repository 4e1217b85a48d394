/*
 * Shows a two-level category tree in an ExpandableListView: each group is a body bean and its
 * children are that bean's subList entries, each labelled with a name and a colored "(N级类目)" level
 * tag. Tapping a group's content area or a child's name reports that entry's class id and name to
 * the OnCategoryItemClickListener. Tapping a group's arrow expands or collapses that group
 * directly, through the list view passed to the constructor. The data is copied once in the
 * constructor, and nothing here refreshes it afterwards.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.goods.GetCustomCategoryResponse;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexGoodsAllCategoryAdapter extends BaseExpandableListAdapter {

    private List<GetCustomCategoryResponse.BodyBean> mList = new ArrayList<>();
    private ExpandableListView mExpandableListView;

    /**
     * A null or empty list leaves mList empty, so the view shows no groups. The list view is kept
     * so that arrow taps can expand and collapse groups.
     */
    public IndexGoodsAllCategoryAdapter(List<GetCustomCategoryResponse.BodyBean> list, ExpandableListView expandableListView) {
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
        }
        mExpandableListView = expandableListView;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires subList to be non-null for every group, even though getGroupView also allows
        // for a null one.
        return mList.get(groupPosition).subList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).subList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.index_goods_category_list_group_layout_old, null);
            holder.mCategoryGroupName = (TextView) convertView.findViewById(R.id.tv_goods_category_group_name);
            holder.mCategoryContent = (RelativeLayout) convertView.findViewById(R.id.rlContent);
            holder.tv_category_group_type = (TextView) convertView.findViewById(R.id.tv_category_group_type);
            holder.mRightArrow = (ImageView) convertView.findViewById(R.id.iv_group_arrow_right);
            holder.mDividerLine = convertView.findViewById(R.id.divider_line);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // arrowDisplay is true when the group has no children, and in that case the arrow is
        // hidden. INVISIBLE keeps its space, so group names stay aligned.
        boolean arrowDisplay = mList.get(groupPosition).subList == null || mList.get(groupPosition).subList.size() == 0;
        holder.mRightArrow.setVisibility(arrowDisplay ? View.INVISIBLE : View.VISIBLE);
        // The icon follows the expansion state the list passes in: icon_down when expanded,
        // icon_up when collapsed.
        holder.mRightArrow.setImageResource(isExpanded ? R.drawable.icon_down : R.drawable.icon_up);
        // The bean itself is stored as the tag, so mGroupClickListener can read its id and name
        // without looking up a position.
        holder.mCategoryContent.setTag(R.id.rlContent, mList.get(groupPosition));
        holder.mCategoryContent.setOnClickListener(mGroupClickListener);
        // A new listener is made on every bind and captures this bind's groupPosition and
        // isExpanded. It only acts when a category listener has been set, and it does not call
        // that listener.
        holder.mRightArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCategoryItemClickListener != null) {
                    // isExpanded is the state from this bind. The icon is swapped at once, and
                    // then the list view is asked to change the group.
                    if (!isExpanded) {
                        ((ImageView) v).setImageResource(R.drawable.icon_down);
                        mExpandableListView.expandGroup(groupPosition);
                    } else {
                        ((ImageView) v).setImageResource(R.drawable.icon_up);
                        mExpandableListView.collapseGroup(groupPosition);
                    }
                }
            }
        });


        HtmlUtil.setTextWithHtml(holder.mCategoryGroupName, mList.get(groupPosition).className);
        HtmlUtil.setTextWithHtml(holder.tv_category_group_type, getLevelStr(mList.get(groupPosition).classLevel));
        holder.tv_category_group_type.setTextColor(getSonTypeColor(parent.getContext(), mList.get(groupPosition).classLevel));
        List<GetCustomCategoryResponse.BodyBean.SubListBean> subList = mList.get(groupPosition).subList;
        // The divider is hidden only while an expanded group has children, which visually joins
        // the group to its first child row.
        boolean isGone = isExpanded && subList != null && subList.size() > 0;
        holder.mDividerLine.setVisibility(isGone ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    /**
     * Turns a level into its label; for example, 2 gives "(2级类目)".
     */
    private String getLevelStr(int classLevel) {
        String value = "";
        value += classLevel;
        return "(" + value + "级类目)";
    }

    /**
     * Shared by every group row; it reports the tagged bean's class id and name, and does nothing
     * if no listener is set.
     */
    private View.OnClickListener mGroupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GetCustomCategoryResponse.BodyBean listBean = (GetCustomCategoryResponse.BodyBean) v.getTag(R.id.rlContent);
            String class_id = listBean.classId;
            String className = listBean.className;
            if (mCategoryItemClickListener != null) {
                mCategoryItemClickListener.onItemCategoryClick(class_id, className);
            }
        }
    };

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.index_goods_category_list_child_layout, null);
            holder.mCategoryChildName1 = (TextView) convertView.findViewById(R.id.tv_category_child_name1);
            holder.tv_category_child_type = (TextView) convertView.findViewById(R.id.tv_category_child_type);
            holder.mDividerLine = convertView.findViewById(R.id.child_divider_line);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        List<GetCustomCategoryResponse.BodyBean.SubListBean> subList = mList.get(groupPosition).subList;
        int itemCount = subList.size();
        HtmlUtil.setTextWithHtml(holder.mCategoryChildName1, subList.get(childPosition).className);
        HtmlUtil.setTextWithHtml(holder.tv_category_child_type, getLevelStr(subList.get(childPosition).classLevel));
        holder.tv_category_child_type.setTextColor(getSonTypeColor(parent.getContext(), subList.get(childPosition).classLevel));
        // The child bean is stored on the name view, so only taps on the name text report a
        // selection.
        holder.mCategoryChildName1.setTag(R.id.tv_category_child_name1, subList.get(childPosition));
        holder.mCategoryChildName1.setOnClickListener(mChildClickListener);
        return convertView;
    }


    /**
     * Mirrors mGroupClickListener for child rows, reading the SubListBean that getChildView stored
     * on the tapped name view.
     */
    private View.OnClickListener mChildClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GetCustomCategoryResponse.BodyBean.SubListBean subListBean = (GetCustomCategoryResponse.BodyBean.SubListBean) v.getTag(R.id.tv_category_child_name1);
            String class_id = subListBean.classId;
            String className = subListBean.className;
            if (mCategoryItemClickListener != null) {
                mCategoryItemClickListener.onItemCategoryClick(class_id, className);
            }
        }
    };

    /**
     * Maps a level to a color: 1 is red, 2 orange, 3 blue, and any other value gray. Group and
     * child labels both use it, so equal levels always match in color.
     */
    private int getSonTypeColor(Context context, int classLevel) {
        context.getResources().getColor(R.color.red);
        int color = classLevel == 1 ? context.getResources().getColor(R.color.red) : classLevel == 2 ? context.getResources().getColor(R.color.orange) : classLevel == 3 ? context.getResources().getColor(R.color.blue) : context.getResources().getColor(R.color.gray);
        return color;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class ChildViewHolder {
        TextView mCategoryChildName1;
        TextView tv_category_child_type;
        View mDividerLine;
    }

    public class GroupViewHolder {
        TextView mCategoryGroupName;
        TextView tv_category_group_type;
        ImageView mRightArrow;
        View mDividerLine;
        RelativeLayout mCategoryContent;
    }

    private OnCategoryItemClickListener mCategoryItemClickListener;

    public void setOnCategoryItemClickListener(OnCategoryItemClickListener listener) {
        mCategoryItemClickListener = listener;
    }

    /**
     * onItemCategoryClick fires for taps on a group's content area and on a child's name, and both
     * paths pass the tapped entry's class id and name.
     */
    public interface OnCategoryItemClickListener {
        void onArrowCategoryClick(int position);

        void onItemCategoryClick(String class_id, String className);
    }
}
