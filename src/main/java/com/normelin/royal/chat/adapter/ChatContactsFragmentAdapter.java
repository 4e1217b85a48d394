/*
 * Supplies friend groups from ChatContactsFragment to an expandable list. Group rows show the
 * group name, the child count and an arrow matching the expanded state. Child rows show a display
 * name and a photo thumbnail. Every row also stores its group position under the tag key
 * R.drawable.lxr_down and its child position under R.drawable.lxr_right, with -1 marking a group
 * row.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.fragment.ChatContactsFragment;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatContactsFragmentAdapter extends BaseExpandableListAdapter {

    private List<ChatContactsFragment.FriendGroup> grouplist;
    private LayoutInflater inflater;

    public ChatContactsFragmentAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        grouplist = new ArrayList<ChatContactsFragment.FriendGroup>();
    }

    /**
     * A null list is ignored. Otherwise the groups are appended and the view is refreshed.
     */
    public void addData(List<ChatContactsFragment.FriendGroup> list) {
        if (list != null) {
            grouplist.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        grouplist.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces every group in one refresh. A null list leaves the adapter empty and still
     * notifies.
     */
    public void clearAndAddData(List<ChatContactsFragment.FriendGroup> list) {
        grouplist.clear();
        if (list != null) {
            grouplist.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * No bounds check is made: the positions go straight to the backing list and to
     * FriendGroup.getChildItem.
     */
    public ChatFriendBean getChild(int groupPosition, int childPosition) {
        ChatContactsFragment.FriendGroup friendGroup = grouplist.get(groupPosition);
        return friendGroup.getChildItem(childPosition);
    }

    /**
     * Child ids are the child positions, so the same id repeats across groups.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Group and child rows share one ViewHolder class, but each fills only its own fields.
     * ExpandableListView passes back a convertView of the same row type.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mine_adapter_contactsfragment_child, null);
            holder.mFhand = (ImageView) convertView.findViewById(R.id.head_img);
            holder.mFname = (TextView) convertView.findViewById(R.id.title);
            holder.isOnline = (TextView) convertView.findViewById(R.id.is_online);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatContactsFragment.FriendGroup group = grouplist.get(groupPosition);
        ChatFriendBean child = group.getChildItem(childPosition);
        holder.mFname.setText(ChatUtil.getDisplayName(child));

        // The photo is loaded as a thumbnail URL built by ChatUtil, using display options and a
        // listener chosen by the same preset 13.
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(child.getPhoto()),
                holder.mFhand, ImageLoaderConfig.initDisplayOptions(13),
                ImageLoaderConfig.getListner(13));

        // The tag keys are drawable resource ids used only as unique keys, and the positions are
        // stored boxed as Integer. For example, the third child of group 1 stores 1 and 2.
        convertView.setTag(R.drawable.lxr_down, groupPosition);
        convertView.setTag(R.drawable.lxr_right, childPosition);
        return convertView;
    }

    /**
     * Delegates to the group, so an invalid group position fails in the backing list.
     */
    public int getChildrenCount(int groupPosition) {
        return grouplist.get(groupPosition).getChildrenCount();
    }

    public ChatContactsFragment.FriendGroup getGroup(int groupPosition) {
        return grouplist.get(groupPosition);
    }

    public int getGroupCount() {
        return grouplist.size();
    }

    /**
     * Group ids are the group positions.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mine_adapter_contactsfragment_group, null);
            holder.mIv = (ImageView) convertView.findViewById(R.id.iv_rd);
            holder.mGname = (TextView) convertView.findViewById(R.id.tv_fgroup);
            holder.mZrs = (TextView) convertView.findViewById(R.id.tv_zrs);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatContactsFragment.FriendGroup group = grouplist.get(groupPosition);
        holder.mGname.setText(group.getPacketname());
        // The count is turned into text by string concatenation so that setText(CharSequence) is
        // called, not the overload that takes a resource id.
        holder.mZrs.setText(group.getChildrenCount() + "");
        // The arrow points down when the group is expanded and right when it is collapsed.
        holder.mIv.setImageResource(isExpanded ? R.drawable.lxr_down : R.drawable.lxr_right);
        convertView.setTag(R.drawable.lxr_down, groupPosition);
        // -1 marks a group row rather than a child row
        convertView.setTag(R.drawable.lxr_right, -1);
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder {
        ImageView mIv;
        TextView mGname;
        TextView mZrs;
        ImageView mFhand;
        TextView mFname;
        TextView isOnline;
    }
}
