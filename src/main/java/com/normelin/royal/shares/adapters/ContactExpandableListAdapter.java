/*
 * Backs an expandable contact picker: each FriendGroup in the list becomes a group row showing its
 * name, its child count and an arrow, and each ChatFriendBean in that group becomes a child row
 * with a display name and a head thumbnail. Both row kinds share one ViewHolder class, and a
 * recycled view gets back the holder kept in its plain tag. Each returned row also carries its
 * group position and child position in two keyed tags, with -1 as the child position on group
 * rows.
 */
package com.normelin.royal.shares.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.shares.beans.FriendGroup;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ContactExpandableListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<FriendGroup> grouplist;

	/**
	 * One holder type serves both layouts: group rows fill mGname, mZrs and mIv, child rows fill
	 * mFhand, mFname and isOnline, and the remaining fields stay null.
	 */
	class ViewHolder {
		TextView mGname;
		TextView mZrs;
		ImageView mIv;
		
		ImageView mFhand;
		TextView mFname;
		
		TextView isOnline;
	}

	public ContactExpandableListAdapter(Context context,
			List<FriendGroup> grouplist) {
		inflater = LayoutInflater.from(context);
		this.grouplist = grouplist;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return grouplist.get(groupPosition).getChildItem(childPosition);
	}

	/**
	 * Ids are the raw indexes, so child 3 of any group gets id 3.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder childViewHolder = null;
		if (convertView == null) {
			childViewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.share_contact_select_child_item, null);
			childViewHolder.mFhand = (ImageView) convertView
					.findViewById(R.id.head_img);
			childViewHolder.mFname = (TextView) convertView
					.findViewById(R.id.title);
			childViewHolder.isOnline = (TextView) convertView.findViewById(R.id.is_online);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ViewHolder) convertView.getTag();
		}

		ChatFriendBean childBean = grouplist.get(groupPosition).getChildItem(
				childPosition);

		childViewHolder.mFname.setText(ChatUtil.getDisplayName(childBean));
		ImageLoader.getInstance().displayImage(
				ChatUtil.getHeadPhotoThumb(childBean.getPhoto()),
				childViewHolder.mFhand,
				ImageLoaderConfig.initDisplayOptions(13));
		
		// These keyed tags sit beside the holder tag set with setTag(Object), and the drawable ids
		// serve only as keys; for example, group 2 child 5 stores 2 and 5.
		convertView.setTag(R.drawable.lxr_down, groupPosition);
		convertView.setTag(R.drawable.lxr_right, childPosition);
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return grouplist.get(groupPosition).getChildrenCount();
	}

	public Object getGroup(int groupPosition) {
		return grouplist.get(groupPosition);
	}

	public int getGroupCount() {
		// A null list gives zero groups; the other methods index grouplist directly.
		return (grouplist == null) ? 0 : grouplist.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.share_contact_select_item,
					null);
			holder.mIv = (ImageView) convertView.findViewById(R.id.iv_rd);

			holder.mGname = (TextView) convertView.findViewById(R.id.tv_fgroup);
			holder.mZrs = (TextView) convertView.findViewById(R.id.tv_zrs);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FriendGroup group = grouplist.get(groupPosition);
		holder.mGname.setText(group.getPacketname());
		// Concatenating with an empty string turns a count of 4 into "4"; an int passed to setText
		// would be read as a string resource id.
		holder.mZrs.setText(group.getChildrenCount() + "");
		// The arrow is set on every bind because a recycled header may come from a group in the
		// other expansion state.
		holder.mIv.setImageResource(isExpanded ? R.drawable.lxr_down
				: R.drawable.lxr_right);
		
		convertView.setTag(R.drawable.lxr_down, groupPosition);
		// -1 in the child-position tag marks this row as a group header.
		convertView.setTag(R.drawable.lxr_right, -1);
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
