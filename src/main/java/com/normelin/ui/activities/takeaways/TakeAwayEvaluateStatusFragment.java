/*
 * Supplies the pages of a status-tabbed pager. Each position creates a TakeAwayEvaluateFragment
 * for that status entry's state id and the shared store id, and uses its state name as the tab
 * title.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alrevex.bean.takeaway.TakeawayEvaluateStatusBean;

import java.util.List;

/**
 * 评价列表对应状态的fragment
 * 
 * @see TakeAwayEvaluateFragment
 * 
 *      是一个适配器
 */
public class TakeAwayEvaluateStatusFragment extends FragmentStatePagerAdapter {
	private List<TakeawayEvaluateStatusBean> statusList;
	private Context context;

	private String storeid;


	public TakeAwayEvaluateStatusFragment(FragmentManager fm, Context context, List<TakeawayEvaluateStatusBean> statuList, String storeid) {
		super(fm);
		this.context = context;
		this.storeid = storeid;
		this.statusList = statuList;
	}

	@Override
	public Fragment getItem(int position) {
		return TakeAwayEvaluateFragment.instanceFragment(statusList.get(position).getStateId(), storeid);
	}

	@Override
	public int getCount() {
		// The page count follows the list passed in. Reading items uses that same list, so it must
		// not shrink while the pager is shown.
		return statusList.size();
	}


	@Override
	public CharSequence getPageTitle(int position) {
		return statusList.get(position).getStateName();
	}

}
