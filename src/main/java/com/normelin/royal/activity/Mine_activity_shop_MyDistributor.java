/*
 * Hosts two promotion list pages in a ViewPager and keeps a two-button RadioGroup in step with the
 * visible page. onCreate reads the store id from the launching Intent. initViews then builds the
 * fragment list and finds the views, and initData binds the adapter and attaches listeners, so the
 * list must exist before the adapter is made. Checking a radio button moves the pager, and swiping
 * the pager checks the matching button, so page index and button order are tied together.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.normelin.royal.fragment.Mine_fragment_MyDistributor_wdpdfxs;
import com.normelin.royal.fragment.Mine_fragment_MyDistributor_wfxddp;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 我的分销
 */
public class Mine_activity_shop_MyDistributor extends FragmentActivity {
	private MessageCenterFragmentAdapter fragmentAdapter;

	/**
	 * The order of this list fixes the page indexes: index 0 pairs with rb_wdpdfxs and index 1
	 * with rb_wfxddp.
	 */
	private List<Fragment> mfragmetList;// fragment

	private ViewPager mVp;// viewpager
	private RadioButton mWdpdfxs;
	private RadioButton mWfxdedp;
	private RadioGroup mGroup;
	private TopView topbar;
	/**
	 * Public, with a getter and setter, so the hosted pages can read the store id from this
	 * activity; it stays null if the Intent carries no "storeid".
	 */
	public String storeId;// 店铺id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shop_mydistributor);
		this.storeId = getIntent().getStringExtra("storeid");
		initViews();
		initData();

	}

	private void initViews() {

		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Mine_activity_shop_MyDistributor.this.finish();
			}
		});
		topbar.setTitle("分享推广");
		mfragmetList = new ArrayList<Fragment>();
		mfragmetList.add(new Mine_fragment_MyDistributor_wdpdfxs());
		mfragmetList.add(new Mine_fragment_MyDistributor_wfxddp());// 我发现的店铺

		mVp = (ViewPager) findViewById(R.id.vp_wdfxs);
		mGroup = (RadioGroup) findViewById(R.id.rg_fxs);
		mWdpdfxs = (RadioButton) findViewById(R.id.rb_wdpdfxs);
		mWfxdedp = (RadioButton) findViewById(R.id.rb_wfxddp);
		// This is checked before initData attaches the change listener, so it does not move the
		// pager; page 0 is shown by setCurrentItem(0) instead.
		mWdpdfxs.setChecked(true);

	}

	private void initData() {
		// 绑定fragment
		mVp = (ViewPager) this.findViewById(R.id.vp_wdfxs);
		fragmentAdapter = new MessageCenterFragmentAdapter(getSupportFragmentManager(), mfragmetList);
		mVp.setAdapter(fragmentAdapter);
		mVp.setCurrentItem(0);
		// 切换页面时发生了改变.
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_wdpdfxs:
					mVp.setCurrentItem(0);
					break;
				case R.id.rb_wfxddp:
					mVp.setCurrentItem(1);
					break;
				}
			}
		});

		// viewpager滑动监听
		mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				((RadioButton) mGroup.getChildAt(position)).setChecked(true);
			}
		});

	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	// 适配器
	public class MessageCenterFragmentAdapter extends FragmentPagerAdapter {

		private FragmentManager fm;

		private List<Fragment> list;

		public MessageCenterFragmentAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.fm = fm;
			this.list = list;

		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			// Yields the list size, 2 here; an empty list yields 0.
			return list.isEmpty() ? 0 : list.size();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
