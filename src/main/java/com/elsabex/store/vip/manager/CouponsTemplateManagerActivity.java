/*
 * Screen that lists coupon templates in two tabs, each backed by a fragment in a ViewPager, with
 * an edit toggle in the top bar. setCurrentTab keeps the tab strip, currentPage and the pager in
 * step. couponsTemplateEdit flips isEdit, relabels the button and passes the new state to the
 * fragment at currentPage. Switching tabs while editing first turns edit mode off on the tab being
 * left.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal.view.ContentViewPager;
import com.normelin.royal.view.TabLayout2;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponsTemplateManagerActivity extends MBaseActivity implements
		View.OnClickListener {

	private TopView mTopView;
	private TabLayout2 tabLayout2;
	private ContentViewPager contentPager;
	private List<MBaseFragment> fragmentList;
	/**
	 * Starts at -1 so the first setCurrentTab(0) call in initView is not skipped by the equality
	 * check.
	 */
	private int currentPage = -1;
	private FragmentsViewPagerAdapter fragmentPagerAdapter;

	// is in edit mode
	private boolean isEdit;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.vip_marketing_template_manage_activity);
		initView();
	}

	private void setCurrentTab(int position) {
		if (currentPage == position)
			return;
		
		// This runs before currentPage changes, so edit mode is turned off on the tab being left,
		// not on the new one.
		if(isEdit)
			couponsTemplateEdit();
		
		tabLayout2.select(position);
		currentPage = position;
		contentPager.setCurrentItem(position);
	}

	private void intFragments() {
		fragmentList = new ArrayList<MBaseFragment>();
		fragmentList.add(new CouponsTemplateManagerFragment1());
		fragmentList.add(new CouponsTemplateManagerFragment2());
	}

	private void initViewpager() {
		fragmentPagerAdapter = new FragmentsViewPagerAdapter(
				getSupportFragmentManager(), fragmentList);
		contentPager.setAdapter(fragmentPagerAdapter);
	}

	private void initView() {
		mTopView = (TopView) findViewById(R.id.topview);
		mTopView.setTitle("列表管理");
		mTopView.getTv_right().setText("编辑");
		mTopView.setTv_rightVisibility(View.VISIBLE);
		mTopView.setLeftImgVListener(this);
		mTopView.setRightTxtVListener(this);
		
		tabLayout2 = (TabLayout2) findViewById(R.id.tabLayout2);
		contentPager = (ContentViewPager) findViewById(R.id.id_stickynavlayout_viewpager2);
		tabLayout2.setOnTabItemClickListener(new TabLayout2.OnTabItemClickListener() {
			@Override
			public void onTabItemClick(int position, View item) {
				setCurrentTab(position);
			}
		});

		intFragments();
		initViewpager();
		// Must come after intFragments and initViewpager, because selecting a page needs the
		// adapter and the fragment list.
		setCurrentTab(0);
	}

	public class FragmentsViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Holds the activity's own fragmentList, not a copy, so page positions match the indices
		 * couponsTemplateEdit uses.
		 */
		private List<? extends MBaseFragment> fragments;

		public FragmentsViewPagerAdapter(FragmentManager fm,
				List<? extends MBaseFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public MBaseFragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_right) {
			couponsTemplateEdit();
		} else if (id == R.id.iv_left) {
			finish();
		}
	}

	private void couponsTemplateEdit() {
		// Each call toggles the mode, so the button and a tab switch both go through this same
		// flip.
		isEdit = !isEdit;
		if (isEdit) {
			mTopView.getTv_right().setText("完成");
		} else {
			mTopView.getTv_right().setText("编辑");
		}
		
		// Any fragment that is not CouponsTemplateManagerFragment1 is cast to
		// CouponsTemplateManagerFragment2. This only works because intFragments adds just those
		// two types.
		if(fragmentList.get(currentPage) instanceof CouponsTemplateManagerFragment1){
			((CouponsTemplateManagerFragment1)fragmentList.get(currentPage)).editAble(isEdit);
		}else{
			((CouponsTemplateManagerFragment2)fragmentList.get(currentPage)).editAble(isEdit);
		}
		
	}
}
