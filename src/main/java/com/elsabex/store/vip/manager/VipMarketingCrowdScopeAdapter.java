/*
 * Shows the second-level scopes as groups, with their third-level scopes as children, in an
 * expandable list that has a check icon on each row. Checked state is not stored here: each bind
 * looks the scope id up in the activity's static selection maps, so those maps must exist before
 * rows are drawn. Each icon carries its group position, scope id and name as keyed tags. One
 * shared click listener reads these tags back and passes them to the registered
 * ICrowdScopeClickListener, which edits the maps and asks for a redraw.
 */
package com.elsabex.store.vip.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.vipmanager.SecondLevelBean;
import com.alrevex.bean.vipmanager.ThirdLevelBean;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

public class VipMarketingCrowdScopeAdapter extends BaseExpandableListAdapter {

	/**
	 * Holds the adapter's own list, so refreshData can swap in new content without keeping the
	 * caller's list object.
	 */
	private List<SecondLevelBean> mSecondLevels = new ArrayList<>();

	public interface ICrowdScopeClickListener {
		void onCrowdScopeItemClick(int groupPosition, int cropwdScopeid, String cropwdScopeName, boolean isClickChild);
	}

	private ICrowdScopeClickListener mScopeClickListener;
	/**
	 * One listener serves both group and child icons, telling them apart only by the clicked
	 * view's id.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The three view ids are used only as tag keys: the second icon id holds the group
			// position, the third icon id holds the scope id, and the name id holds the scope
			// name.
			int groupId = (Integer) v.getTag(R.id.iv_vip_marketing_crowd_scope_second_icon);
			int cropwdScopeid = (Integer) v.getTag(R.id.iv_vip_marketing_crowd_scope_third_icon);
			String cropwdScopeName = (String) v.getTag(R.id.tv_vip_marketing_crowd_scope_second_name);
			// A group icon has the second icon's id, so isClickChild is false for it and true only
			// for leaf icons.
			boolean isClickChild = (v.getId() == R.id.iv_vip_marketing_crowd_scope_third_icon);
			if (null != mScopeClickListener) {
				mScopeClickListener.onCrowdScopeItemClick(groupId, cropwdScopeid, cropwdScopeName, isClickChild);
			}

		}
	};

	/** 更新数据 */
	public void refreshData(List<SecondLevelBean> secondLevels) {
		// Clearing first means calling this twice with the same data does not duplicate rows.
		mSecondLevels.clear();
		mSecondLevels.addAll(secondLevels);
		notifyDataSetChanged();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getGroupCount() {
		return mSecondLevels.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes each group bean returns a non-null leaf list.
		return mSecondLevels.get(groupPosition).getThirdLevel().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mSecondLevels.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mSecondLevels.get(groupPosition).getThirdLevel().get(childPosition);
	}

	/**
	 * Ids are plain positions, which matches hasStableIds returning false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		// This is the standard holder pattern: the row's default tag stores the holder, while the
		// icon's keyed tags store click data, so the two do not collide.
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_marketing_crowd_scope_second_item_layout, null);
			holder.mScondName = (TextView) convertView.findViewById(R.id.tv_vip_marketing_crowd_scope_second_name);
			holder.mSecondIcon = (ImageView) convertView.findViewById(R.id.iv_vip_marketing_crowd_scope_second_icon);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		SecondLevelBean secondLevelBean = mSecondLevels.get(groupPosition);
		HtmlUtil.setTextWithHtml(holder.mScondName, secondLevelBean.getScopeName());
		int cropwdScopeid = secondLevelBean.getCorwdScopeid();
		// A group shows as checked only when its id is in the activity's group map, which the
		// activity keeps in step with its leaves.
		holder.mSecondIcon.setImageResource(VipMarketingCrowdScopeActivity.mSelectedSecondLevels.containsKey(cropwdScopeid) ? R.drawable.check_square_true : R.drawable.login_rember_false);
		// Tags and listener are reset on every bind because recycled rows would otherwise report
		// the data of the previous row.
		holder.mSecondIcon.setTag(R.id.iv_vip_marketing_crowd_scope_second_icon, groupPosition);
		holder.mSecondIcon.setTag(R.id.iv_vip_marketing_crowd_scope_third_icon, cropwdScopeid);
		holder.mSecondIcon.setTag(R.id.tv_vip_marketing_crowd_scope_second_name, secondLevelBean.getScopeName());
		holder.mSecondIcon.setOnClickListener(mOnClickListener);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_marketing_crowd_scope_third_item_layout, null);
			childHolder.mThirdName = (TextView) convertView.findViewById(R.id.tv_vip_marketing_crowd_scope_third_name);
			childHolder.mThirdIcon = (ImageView) convertView.findViewById(R.id.iv_vip_marketing_crowd_scope_third_icon);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		// Looks the leaf up by group and child position, the same indexes the list view passes in.
		ThirdLevelBean thirdLevelBean = mSecondLevels.get(groupPosition).getThirdLevel().get(childPosition);
		HtmlUtil.setTextWithHtml(childHolder.mThirdName, thirdLevelBean.getScopeName());
		int cropwdScopeid = thirdLevelBean.getCorwdScopeid();
		// A leaf's check comes from the leaf map alone, independent of its group's state.
		childHolder.mThirdIcon.setImageResource(VipMarketingCrowdScopeActivity.mSelectedThirdLevels.containsKey(cropwdScopeid) ? R.drawable.check_square_true : R.drawable.login_rember_false);
		childHolder.mThirdIcon.setTag(R.id.iv_vip_marketing_crowd_scope_second_icon, groupPosition);
		childHolder.mThirdIcon.setTag(R.id.iv_vip_marketing_crowd_scope_third_icon, cropwdScopeid);
		childHolder.mThirdIcon.setTag(R.id.tv_vip_marketing_crowd_scope_second_name, thirdLevelBean.getScopeName());
		childHolder.mThirdIcon.setOnClickListener(mOnClickListener);
		return convertView;
	}

	/**
	 * Must be set before any icon is tapped, or clicks are silently dropped by the null check in
	 * the shared listener.
	 */
	public void setICrowdScopeClickListener(ICrowdScopeClickListener scopeClickListener) {
		mScopeClickListener = scopeClickListener;
	}

	private class GroupHolder {
		TextView mScondName;// 二级范围名称
		ImageView mSecondIcon;// 二级范围多选图标
	}

	private class ChildHolder {
		TextView mThirdName;// 三级范围名称
		ImageView mThirdIcon;// 三级范围多选图标
	}
}
