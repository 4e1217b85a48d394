/*
 * Backs an expandable list for choosing store categories: each group is a category bean and its
 * children are that bean's sub_list entries. refreshData replaces the whole list. getGroupView and
 * getChildView then bind rows and store three view tags on each row: the class id, the group
 * position, and the child position, which is -1 for a group row. One shared click listener reads
 * those tags back, flips the matching bean's is_select between "1" and "0", reports the new state
 * to the registered OnCategoryChooseListener, and redraws. Group rows that have children hide
 * their check icon and get no click listener, so only childless groups and child rows toggle.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.goods.GetStoreCustomCategoryResponse;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsReleaseCompileCategoryChooseAdapter extends BaseExpandableListAdapter {


    /**
     * The list instance is never replaced, only cleared and refilled by refreshData, so positions
     * always refer to the latest data passed in.
     */
    private List<GetStoreCustomCategoryResponse.ListBean> mList = new ArrayList<>();

    private Context context;

    public GoodsReleaseCompileCategoryChooseAdapter(Context context) {
        this.context = context;
    }
    /**
     * The argument must be non-null, because ArrayList.addAll throws NullPointerException on null;
     * an empty list leaves the adapter with zero groups.
     */
    public void refreshData(List<GetStoreCustomCategoryResponse.ListBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires each group's sub_list to be non-null; a group with no children must carry an
        // empty list here.
        return mList.get(groupPosition).getSub_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getSub_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift whenever refreshData changes the list; that is
        // why hasStableIds reports false.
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
        // A recycled row carries its GroupViewHolder as its tag, so findViewById only runs when a
        // row is inflated for the first time.
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.goods_release_category_choose_item_group_layout, null);
            holder.mCheckIcon = (ImageView) convertView.findViewById(R.id.checkIcon_category_group);
            holder.mTvGroupCategoryName = (TextView) convertView.findViewById(R.id.tv_category_group_name);
            holder.mGroupDivider = convertView.findViewById(R.id.group_divider);
            holder.mItemView = convertView.findViewById(R.id.ll_group_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        GetStoreCustomCategoryResponse.ListBean listBean = mList.get(groupPosition);
        String classId = listBean.getClass_id();
        holder.mTvGroupCategoryName.setText(Html.fromHtml(listBean.getClass_name()));
        HtmlUtil.setTextWithHtml(holder.mTvGroupCategoryName,listBean.getClass_name());
        List<GetStoreCustomCategoryResponse.SubListBean> sub_list = listBean.getSub_list();
        // checkAble is true when the group has at least one child. In that case the check icon is
        // hidden and the row gets no click listener, so such a group can only expand and is never
        // selected itself.
        boolean checkAble = sub_list!= null && sub_list.size() > 0;
        holder.mCheckIcon.setVisibility(checkAble ? View.GONE : View.VISIBLE);
        // Only the first group hides its top divider, so there is no line above the list.
        holder.mGroupDivider.setVisibility(groupPosition == 0? View.GONE : View.VISIBLE);

        // Calling equals on the literal means a null is_select simply shows the unchecked icon;
        // only "1" counts as selected.
        holder.mCheckIcon.setImageResource("1".equals(listBean.getIs_select()) ? R.drawable.check_square_true : R.drawable.login_rember_false);
        // Resource ids are used here only as distinct tag keys. mOnClickListener reads them back,
        // and a child position of -1 marks this as a group row.
        holder.mItemView.setTag(R.id.checkIcon_category_group, classId);
        holder.mItemView.setTag(R.id.tv_category_group_name, groupPosition);
        holder.mItemView.setTag(R.id.tv_category_child_name, -1);
        // The listener is set explicitly to null because a recycled view may still hold the
        // listener from an earlier childless group.
        holder.mItemView.setOnClickListener(checkAble ? null : mOnClickListener);
        return convertView;
    }

    /**
     * Shared by group and child rows. The row's tags tell it which bean to toggle, so it works
     * without keeping any per-row state.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String classId = (String) v.getTag(R.id.checkIcon_category_group);
            int groupPosition = (int) v.getTag(R.id.tv_category_group_name);
            int childPosition = (int) v.getTag(R.id.tv_category_child_name);

            // isSelect keeps the value from before the toggle, and the callback receives its
            // inverse. For example, "1" becomes "0" and reports false, while "0" or any other
            // value becomes "1" and reports true.
            String isSelect = "0";//是否选中
            // A non-negative child position means a child row; the -1 written by getGroupView
            // selects the group branch.
            if (childPosition >= 0) {
                isSelect = mList.get(groupPosition).getSub_list().get(childPosition).getIs_select();
                mList.get(groupPosition).getSub_list().get(childPosition).setIs_select(("1".equals(isSelect)? "0" : "1"));
            } else {
                isSelect = mList.get(groupPosition).getIs_select();
                mList.get(groupPosition).setIs_select(("1".equals(isSelect)? "0" : "1"));
            }
            if (mCategoryChooseListener != null) {
                mCategoryChooseListener.onCategoryChoose(classId, ("1".equals(isSelect)? false : true));
            }
            // Redraws every visible row so the check icons pick up the flipped is_select values.
            notifyDataSetChanged();
        }
    };

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.goods_release_category_choose_item_child_layout, null);
            holder.mCheckIcon = (ImageView) convertView.findViewById(R.id.checkIcon_category_child);
            holder.mTvChildCategoryName = (TextView) convertView.findViewById(R.id.tv_category_child_name);
            holder.mTvChildCategoryLevel = (TextView) convertView.findViewById(R.id.tv_class_level);
            holder.mDividerLine = convertView.findViewById(R.id.child_divider_line);
            holder.mItemView = convertView.findViewById(R.id.ll_child_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        List<GetStoreCustomCategoryResponse.SubListBean> sub_list = mList.get(groupPosition).getSub_list();
        String classId = sub_list.get(childPosition).getClass_id();
        // Only leaf_class 1 shows the check icon. Other children use INVISIBLE, which keeps the
        // layout space, and their row still gets the click listener at the bind below.
        int leafClass = sub_list.get(childPosition).getLeaf_class();
        if(leafClass==1){
            holder.mCheckIcon.setVisibility(View.VISIBLE);
        }else{
            holder.mCheckIcon.setVisibility(View.INVISIBLE);
        }
        HtmlUtil.setTextWithHtml(holder.mTvChildCategoryName,sub_list.get(childPosition).getClass_name());
        // Unlike the group row, this calls equals on the bean's value, so each child's is_select
        // must be non-null.
        holder.mCheckIcon.setImageResource(sub_list.get(childPosition).getIs_select().equals("1")? R.drawable.check_square_true: R.drawable.login_rember_false);
        // The last child hides its divider so the next group's own divider is not doubled.
        holder.mDividerLine.setVisibility(isLastChild? View.GONE : View.VISIBLE);

        holder.mItemView.setTag(R.id.checkIcon_category_group, classId);
        holder.mItemView.setTag(R.id.tv_category_group_name, groupPosition);
        holder.mItemView.setTag(R.id.tv_category_child_name,childPosition);
        holder.mItemView.setOnClickListener(mOnClickListener);
        // Builds the level label as "(N级类目)". Level 2 is drawn orange, level 3 blue, and every
        // other level, including 1, gray.
        holder.mTvChildCategoryLevel.setText("(" + sub_list.get(childPosition).getClass_level() + "级类目)");
        if( sub_list.get(childPosition).getClass_level() ==2){
            holder.mTvChildCategoryLevel.setTextColor(context.getResources().getColor(R.color.orange));
        }else if(sub_list.get(childPosition).getClass_level() ==3){
            holder.mTvChildCategoryLevel.setTextColor(context.getResources().getColor(R.color.blue));
        }else {
            holder.mTvChildCategoryLevel.setTextColor(context.getResources().getColor(R.color.gray));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the views of one child row; it is stored as the row's tag and reused when the row is
     * recycled.
     */
    private class ChildViewHolder {
        ImageView mCheckIcon;
        TextView mTvChildCategoryName;
        TextView mTvChildCategoryLevel;
        View mItemView;
        View mDividerLine;
    }

    /**
     * Caches the views of one group row, reused the same way as ChildViewHolder.
     */
    private class GroupViewHolder {
        ImageView mCheckIcon;
        TextView mTvGroupCategoryName;
        View mItemView;
        View mGroupDivider;
    }

    private OnCategoryChooseListener mCategoryChooseListener;

    public void setOnCategoryChooseListener(OnCategoryChooseListener listener) {
        mCategoryChooseListener = listener;
    }

    /**
     * Receives the class id of the toggled row and its new state, where true means it just became
     * selected.
     */
    public interface OnCategoryChooseListener {
        void onCategoryChoose(String classId, boolean isCheckd);
    }
}
