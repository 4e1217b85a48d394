/*
 * Pages through goods states, with one GoodsManagementFragment per state and tab titles taken from
 * the state names. map records the live fragment for each page, keyed by its position as a string.
 * instantiateItem adds entries and destroyItem removes them, so map holds only pages that
 * currently exist.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.normelin.royal.activity.goods.GoodsManagementFragment;
import com.normelin.royal.bean.goods.GoodsStateBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsManagementVPAdapter extends FragmentStatePagerAdapter {

	private Context context;
	private List<GoodsStateBean> goodsStateList;
	private Map<String, GoodsManagementFragment> map;
	private boolean isSearch = false;
	private GoodsManagementFragment.UpdateUICallback callback;

	public GoodsManagementVPAdapter(FragmentManager fm, Context context,
			List<GoodsStateBean> goodsStateList, boolean isSearch,
			GoodsManagementFragment.UpdateUICallback callback) {
		super(fm);
		this.context = context;
		this.goodsStateList = goodsStateList;
		this.isSearch = isSearch;
		this.callback = callback;
		map = new HashMap<String, GoodsManagementFragment>();
	}

	@Override
	public Fragment getItem(int position) {
		// Each new page gets a fragment for that position's state id, sharing the search flag and
		// UI callback.
		GoodsManagementFragment fragment = new GoodsManagementFragment(context,
				goodsStateList.get(position).getStateId(), isSearch, callback);
		map.put(position + "", fragment);
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super may hand back a fragment restored from saved state without calling getItem.
		// Recording it here as well keeps map pointing at the fragment actually shown.
		GoodsManagementFragment fragment = (GoodsManagementFragment) super
				.instantiateItem(container, position);
		map.put(position + "", fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return goodsStateList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Removing the entry stops map from holding a page the pager has destroyed.
		map.remove(position + "");
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return goodsStateList.get(position).getStateName();
	}
}
