/*
 * Lets the user pick target crowd scopes from a fixed three-level tree and posts the result on
 * EventBus when saved. The tree has one all-customers root, three groups and six leaf scopes. The
 * selection lives in two static maps keyed by scope id: one holds the picked leaves, the other the
 * groups whose leaves are all picked. The adapter reads these maps directly to draw each check
 * icon. Item clicks edit the maps and then call judgeAllChecked to refresh the root icon and the
 * list, while the root icon sets or clears everything itself.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.vipmanager.FirstLevelBean;
import com.alrevex.bean.vipmanager.SecondLevelBean;
import com.alrevex.bean.vipmanager.ThirdLevelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class VipMarketingCrowdScopeActivity extends MBaseActivity implements View.OnClickListener, VipMarketingCrowdScopeAdapter.ICrowdScopeClickListener, ExpandableListView.OnGroupClickListener {

	private TopView mTopView;
	private ImageView mFirstIcon;
	private ExpandableListView mExpandableListView;
	private View mHeaderView;
	// 适配器
	private VipMarketingCrowdScopeAdapter mCrowdScopeAdapter;
	// 目标返回， 选中的人群范围数据集合
	public static HashMap<Integer, String> mSelectedThirdLevels;
	/**
	 * Maps scope id to scope name for groups counted as fully selected; the adapter reads this
	 * static field directly, so it must exist before the list is first drawn.
	 */
	public static HashMap<Integer, String> mSelectedSecondLevels;
	// 目标人群范围数据集合
	private FirstLevelBean mFirstLevelBean;
	/**
	 * Mirrors the root checkbox; judgeAllChecked recomputes it after item clicks, and
	 * addAllOrDeletAll flips it.
	 */
	private boolean isAll;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.vip_marketing_crowd_scope_activity);
		// The null checks keep maps left from an earlier instance that was not yet destroyed, so
		// the extras below are merged in rather than replacing them.
		if (null == mSelectedThirdLevels) {
			mSelectedThirdLevels = new HashMap<Integer, String>();
		}
		if (null == mSelectedSecondLevels) {
			mSelectedSecondLevels = new HashMap<Integer, String>();
		}

		// Extras hold a prior selection passed in by the caller; either may be absent, in which
		// case that map keeps whatever it already had.
		HashMap<Integer, String> thirdLevels = (HashMap<Integer, String>) getIntent().getSerializableExtra("third_map");
		HashMap<Integer, String> secondLevels = (HashMap<Integer, String>) getIntent().getSerializableExtra("second_map");
		if (null != thirdLevels) {
			mSelectedThirdLevels.putAll(thirdLevels);
		}
		if (null != secondLevels) {
			mSelectedSecondLevels.putAll(secondLevels);
		}
		// Must run before requestData, because refreshData uses the list view and adapter that
		// initView creates.
		initView();
		requestData();
	}

	private void initView() {
		mTopView = (TopView) findViewById(R.id.topview);
		mTopView.setTitle("目标人群范围");
		mTopView.getTv_right().setText("保存");
		mTopView.setTv_rightVisibility(View.VISIBLE);
		mTopView.setLeftImgVListener(this);
		mTopView.setRightTxtVListener(this);
		mExpandableListView = (ExpandableListView) findViewById(R.id.expand_list_view);
		mCrowdScopeAdapter = new VipMarketingCrowdScopeAdapter();
		mCrowdScopeAdapter.setICrowdScopeClickListener(this);
		mExpandableListView.setOnGroupClickListener(this);
	}

	/**
	 * Builds the tree locally rather than fetching it: root id 100, groups 200 to 202, and leaves
	 * with ids 300 + group index * 10 + leaf index.
	 */
	private void requestData() {
		mFirstLevelBean = new FirstLevelBean();
		mFirstLevelBean.setLevel(1);
		mFirstLevelBean.setCorwdScopeid(100);
		mFirstLevelBean.setScopeName("全部客户");

		List<SecondLevelBean> secondLevels = new ArrayList<SecondLevelBean>();
		for (int i = 0; i < 3; i++) {
			SecondLevelBean secondLevelBean = new SecondLevelBean();
			secondLevelBean.setScopeName(i == 0 ? "会员" : (i == 1 ? "兴趣客户" : "其它"));
			secondLevelBean.setLevel(2);
			secondLevelBean.setCorwdScopeid(200 + i);
			List<ThirdLevelBean> thirdLevels = new ArrayList<ThirdLevelBean>();
			if (i == 0) {
				for (int j = 0; j < 2; j++) {
					ThirdLevelBean thirdLevelBean = new ThirdLevelBean();
					// For example, group i = 1 and leaf j = 2 give 300 + 10 + 2 = 312; group i = 0
					// gives leaves 300 and 301.
					thirdLevelBean.setCorwdScopeid(300 + i * 10 + j);
					thirdLevelBean.setLevel(3);
					thirdLevelBean.setScopeName(j == 0 ? "首页会员" : "普通会员");
					thirdLevels.add(thirdLevelBean);
				}
			} else if (i == 1) {
				for (int j = 0; j < 3; j++) {
					ThirdLevelBean thirdLevelBean = new ThirdLevelBean();
					thirdLevelBean.setCorwdScopeid(300 + i * 10 + j);
					thirdLevelBean.setLevel(3);
					thirdLevelBean.setScopeName(j == 0 ? "收藏商品" : (j == 1 ? "收藏店铺" : "加购物车"));
					thirdLevels.add(thirdLevelBean);
				}
			} else {
				ThirdLevelBean thirdLevelBean = new ThirdLevelBean();
				// The third group has a single leaf, so j is taken as 0 here, giving id 320.
				thirdLevelBean.setCorwdScopeid(300 + i * 10);
				thirdLevelBean.setLevel(3);
				thirdLevelBean.setScopeName("我信好友");
				thirdLevels.add(thirdLevelBean);
			}
			secondLevelBean.setThirdLevel(thirdLevels);
			secondLevels.add(secondLevelBean);
		}
		mFirstLevelBean.setSecondLevel(secondLevels);
		refreshData(mFirstLevelBean);
	}

	private void refreshData(FirstLevelBean firstLevelBean) {
		// A new header view is inflated on each call, so mFirstIcon always points to the icon that
		// is shown.
		mHeaderView = View.inflate(this, R.layout.vip_marketing_crowd_scope_list_header_layout, null);
		TextView firstName = (TextView) mHeaderView.findViewById(R.id.tv_head_name);
		mFirstIcon = (ImageView) mHeaderView.findViewById(R.id.iv_head_icon);
		mFirstIcon.setOnClickListener(this);// 全部设置为添加或者移除
		firstName.setText(firstLevelBean.getScopeName());
		if (mExpandableListView.getHeaderViewsCount() > 0) {
			mExpandableListView.removeHeaderView(mHeaderView);
		}
		mExpandableListView.addHeaderView(mHeaderView);
		// The header is added before setAdapter is called on the list.
		mExpandableListView.setAdapter(mCrowdScopeAdapter);
		List<SecondLevelBean> secondLevels = firstLevelBean.getSecondLevel();
		mCrowdScopeAdapter.refreshData(secondLevels);
		// Every group is expanded here, and onGroupClick blocks user collapsing, so all leaves
		// stay visible.
		for (int j = 0; j < mCrowdScopeAdapter.getGroupCount(); j++)
			mExpandableListView.expandGroup(j);

		// Syncs the root icon with whatever selection was seeded from the extras.
		judgeAllChecked();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.iv_left) {
			finish();
		} else if (viewId == R.id.tv_right) {
			// Save publishes both selection maps and closes; the back arrow closes without posting
			// anything.
			EventBus.getDefault().post(new CrowdScopeSelectedEvent(mSelectedThirdLevels, mSelectedSecondLevels));
			finish();
		} else if (viewId == R.id.iv_head_icon) {
			addAllOrDeletAll();
		}

	}

	private void addAllOrDeletAll() {
		// Each tap flips between selecting every group and leaf and clearing all of them, whatever
		// was picked before.
		isAll = !isAll;
		mFirstIcon.setImageResource(isAll ? R.drawable.check_square_true : R.drawable.login_rember_false);
		List<SecondLevelBean> secondLevels = mFirstLevelBean.getSecondLevel();
		for (int i = 0; i < secondLevels.size(); i++) {
			int secondId = secondLevels.get(i).getCorwdScopeid();
			String secondScopName = secondLevels.get(i).getScopeName();
			List<ThirdLevelBean> thirdLevels = secondLevels.get(i).getThirdLevel();
			for (int k = 0; k < thirdLevels.size(); k++) {
				int thirdId = thirdLevels.get(k).getCorwdScopeid();
				String thirdScopName = thirdLevels.get(k).getScopeName();
				// Only ids not already present are added, and only present ids are removed, so
				// repeated taps leave no duplicates.
				if (isAll && !mSelectedThirdLevels.containsKey(thirdId)) {// 添加所有
					mSelectedThirdLevels.put(thirdId, thirdScopName);
				} else if (!isAll && mSelectedThirdLevels.containsKey(thirdId)) {// 删除所有
					mSelectedThirdLevels.remove(thirdId);
				}
			}
			if (isAll && !mSelectedSecondLevels.containsKey(secondId)) {
				mSelectedSecondLevels.put(secondId, secondScopName);
			} else if (!isAll && mSelectedSecondLevels.containsKey(secondId)) {
				mSelectedSecondLevels.remove(secondId);
			}
		}
		mCrowdScopeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCrowdScopeItemClick(int groupPosition, int corwdScopeid, String cropwdScopeName, boolean isClickChild) {
		// The group is found by its list position, which matches the index in mFirstLevelBean
		// because the adapter was filled from that same list.
		List<ThirdLevelBean> thirdlevels = mFirstLevelBean.getSecondLevel().get(groupPosition).getThirdLevel();
		int secondId = mFirstLevelBean.getSecondLevel().get(groupPosition).getCorwdScopeid();
		String secondName = mFirstLevelBean.getSecondLevel().get(groupPosition).getScopeName();
		if (isClickChild) {
			// 处理点击子节点的数据变化
			if (mSelectedThirdLevels.containsKey(corwdScopeid)) {
				mSelectedThirdLevels.remove(corwdScopeid);
			} else {
				mSelectedThirdLevels.put(corwdScopeid, cropwdScopeName);
			}
			// 处理父节点数据变化
			boolean allContains = checkAllThirdForSecond(secondId, thirdlevels);
			if (allContains && !mSelectedSecondLevels.containsKey(secondId)) {
				mSelectedSecondLevels.put(secondId, secondName);
			} else if (!allContains && mSelectedSecondLevels.containsKey(secondId)) {
				mSelectedSecondLevels.remove(secondId);
			}
		} else {
			// 处理点击父节点数据变化
			boolean allContains = checkAllThirdForSecond(corwdScopeid, thirdlevels);
			for (int i = 0; i < thirdlevels.size(); i++) {
				int id = thirdlevels.get(i).getCorwdScopeid();
				String name = thirdlevels.get(i).getScopeName();
				// A fully picked group is cleared, and any partly picked group is filled. For
				// example, with only 310 and 311 picked, tapping group 201 adds 312 and 201.
				if (allContains) {// 已经全部被选中，点击父节点删除全部
					if (mSelectedThirdLevels.containsKey(id)) {
						mSelectedThirdLevels.remove(id);
					}

					if (mSelectedSecondLevels.containsKey(secondId)) {
						mSelectedSecondLevels.remove(secondId);
					}
				} else {// 没有全部被选中，点击父节点添加全部
					if (!mSelectedThirdLevels.containsKey(id)) {
						mSelectedThirdLevels.put(id, name);
					}

					if (!mSelectedSecondLevels.containsKey(secondId)) {
						// For a group tap the adapter tags the group icon with the group's name,
						// so this name is the same as secondName.
						mSelectedSecondLevels.put(secondId, cropwdScopeName);
					}
				}
			}
		}
		judgeAllChecked();
	}

	private void judgeAllChecked() {
		// The root counts as checked only when every group is in the map. With the three built-in
		// groups, the size must be 3.
		isAll = mSelectedSecondLevels.size() == mFirstLevelBean.getSecondLevel().size();
		mFirstIcon.setImageResource(isAll ? R.drawable.check_square_true : R.drawable.login_rember_false);
		mCrowdScopeAdapter.notifyDataSetChanged();
	}

	private boolean checkAllThirdForSecond(int secondId, List<ThirdLevelBean> thirdlevels) {
		// A group with no leaves counts as complete only if the group itself is already selected.
		if (null == thirdlevels || thirdlevels.size() == 0) {
			return mSelectedSecondLevels.containsKey(secondId);
		}
		boolean allContains = false;
		// Returns false at the first leaf that is not selected, and returns true only if every
		// leaf is found.
		for (int j = 0; j < thirdlevels.size(); j++) {
			int id = thirdlevels.get(j).getCorwdScopeid();
			if (!mSelectedThirdLevels.containsKey(id)) {
				return allContains;
			}
		}
		allContains = true;
		return allContains;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing and nulling the static maps means the next launch starts from new maps seeded
		// only by its intent extras.
		if (null != mSelectedThirdLevels) {
			mSelectedThirdLevels.clear();
			mSelectedThirdLevels = null;
		}
		if (null != mSelectedSecondLevels) {
			mSelectedSecondLevels.clear();
			mSelectedSecondLevels = null;
		}
	}

	/**
	 * Returning true consumes the tap, so the user cannot collapse groups that refreshData
	 * expanded.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// 屏蔽组点击展开的点击事件，只显示代码控制的展开效果
		return true;
	}
}
