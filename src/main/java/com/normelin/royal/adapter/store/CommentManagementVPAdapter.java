/*
 * Supplies a ViewPager with one comment management fragment per entry of goodsStateList. Each tab
 * is titled with its entry's state name, and each fragment gets that entry's state id along with
 * the shared context and update callback. A position-keyed map mirrors the fragments currently
 * attached: instantiateItem records both newly created and restored ones, and destroyItem drops
 * them.
 */
package com.normelin.royal.adapter.store;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.normelin.royal.activity.store.CommentManagementFragment;
import com.normelin.royal.bean.goods.GoodsStateBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentManagementVPAdapter extends FragmentStatePagerAdapter {

	private List<GoodsStateBean> goodsStateList;
	private com.normelin.royal.activity.store.CommentManagementFragment.UpdateStoreCallback callBack;
	private Context context;
	private Map<String, CommentManagementFragment> map;

	public CommentManagementVPAdapter(FragmentManager fm, Context context, List<GoodsStateBean> goodsStateList, CommentManagementFragment.UpdateStoreCallback callBack) {
		super(fm);
		this.context = context;
		this.goodsStateList = goodsStateList;
		this.callBack = callBack;
		map = new HashMap<String, CommentManagementFragment>();
	}

	@Override
	public Fragment getItem(int position) {
		CommentManagementFragment fragment = new CommentManagementFragment(context, callBack, goodsStateList.get(position).getStateId());
		// getItem runs only when no saved fragment exists for the position. instantiateItem
		// records the fragment again, so fragments restored from saved state also end up in the
		// map.
		map.put(position +"", fragment);
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		CommentManagementFragment fragment = (CommentManagementFragment) super.instantiateItem(container, position);
		map.put(position +"", fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return goodsStateList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Keys are the position written as a string, for example "0" for the first tab, and they
		// must match the keys used when adding.
		map.remove(position + "");
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return goodsStateList.get(position).getStateName();
	}
}
