/*
 * Feeds a TreeView with member labels as expandable groups and each label's members as child rows,
 * and keeps the tree's pinned header in step with the list. Every count, group and child lookup
 * reads the one list returned by getGroupList, by position. bindGroup fills both ordinary group
 * rows and the pinned header, so the two show the same name, count and arrow state. The header
 * callbacks ask the TreeView whether a group is expanded, and onHeaderClick records that state per
 * group position for getHeaderClickStatus.
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.store.vip.bean.VipTagBean;
import com.elsabex.view.treeview.ITreeViewHeaderUpdater;
import com.elsabex.view.treeview.TreeView;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Labels as groups (name and member count) and their members as children (avatar and name).
 */
public class VipTagAdapter extends BaseExpandableListAdapter implements ITreeViewHeaderUpdater {
    private Context context;
    private TreeView treeView;
    /**
     * Owned by the adapter and handed out live by getGroupList; every position the list passes in
     * indexes straight into it.
     */
    private ArrayList<VipTagBean.VipTagBeanBodyLabels> groupList;
    private DisplayImageOptions options;
    /** 分组展开状态：1 展开，0 收起 */
    private SparseIntArray groupStatusMap = new SparseIntArray();

    public VipTagAdapter(Context context, TreeView treeView) {
        this.context = context;
        this.treeView = treeView;
        groupList = new ArrayList<VipTagBean.VipTagBeanBodyLabels>();
        options = ImageLoaderConfigFactory.getImageOptions(R.drawable.contact_photo);
    }

    /**
     * Returns the list itself, not a copy, so edits through it change what the adapter shows.
     */
    public ArrayList<VipTagBean.VipTagBeanBodyLabels> getGroupList() {
        return groupList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<VipTagBean.VipTagBeanBodyLabelsUsers> users = groupList.get(groupPosition).getUsers();
        // A label whose users list is null counts as having no members and shows as an empty group
        // with count (0).
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getUsers().get(childPosition);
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.viptag_item_group_layout, parent, false);
        }
        bindGroup(convertView, groupPosition, isExpanded);
        return convertView;
    }

    /**
     * Shared by group rows and the pinned header: sets the label name, the member count in
     * parentheses, e.g. "(3)" for three users, and selects the arrow view when expanded.
     */
    private void bindGroup(View view, int groupPosition, boolean isExpanded) {
        VipTagBean.VipTagBeanBodyLabels label = groupList.get(groupPosition);
        ((TextView) view.findViewById(R.id.tag_name)).setText(label.getLabel_name());
        ((TextView) view.findViewById(R.id.tag_count)).setText("(" + getChildrenCount(groupPosition) + ")");
        view.findViewById(R.id.tag_arrow).setSelected(isExpanded);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.viptag_item_child_layout, parent, false);
            holder = new ChildHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Reads the users list without a null check; when it is null getChildrenCount reports 0,
        // so the list asks for no child of that group.
        VipTagBean.VipTagBeanBodyLabelsUsers user = groupList.get(groupPosition).getUsers().get(childPosition);
        holder.name.setText(user.getDisplay_name());
        ImageLoader.getInstance().displayImage(user.getPhoto(), holder.icon, options);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void updateHeader(View header, int firstVisibleGroupPos, int firstVisibleChildPos, int headerState) {
        // The header call carries no expanded flag, so expansion is taken from the TreeView for
        // the first visible group.
        bindGroup(header, firstVisibleGroupPos, treeView.isGroupExpanded(firstVisibleGroupPos));
    }

    /**
     * Picks the pinned header's state: the first visible row being its group's last child gives
     * STATE_VISIBLE_PART, a collapsed group's own row (child -1) gives STATE_GONE, anything else
     * STATE_VISIBLE_ALL.
     */
    @Override
    public int getHeaderState(int firstVisibleGroupPos, int firstVisibleChildPos) {
        // For an empty group childCount - 1 is -1, equal to the child position of the group row
        // itself, so that row returns STATE_VISIBLE_PART before the collapsed check runs.
        int childCount = getChildrenCount(firstVisibleGroupPos);
        if (firstVisibleChildPos == childCount - 1) {
            return STATE_VISIBLE_PART;
        } else if (firstVisibleChildPos == -1 && !treeView.isGroupExpanded(firstVisibleGroupPos)) {
            return STATE_GONE;
        } else {
            return STATE_VISIBLE_ALL;
        }
    }

    @Override
    public void onHeaderClick(int firstVisibleGroupPos, int firstVisibleChildPos) {
        // Stores 1 if the group is expanded at click time, else 0, keyed by group position; a
        // later click on the same group overwrites it.
        groupStatusMap.put(firstVisibleGroupPos, treeView.isGroupExpanded(firstVisibleGroupPos) ? 1 : 0);
    }

    @Override
    public int getHeaderClickStatus(int firstVisibleGroupPos) {
        // A group never clicked reads the default 0.
        return groupStatusMap.get(firstVisibleGroupPos, 0);
    }

    static class ChildHolder {
        ImageView icon;
        TextView name;
    }
}
