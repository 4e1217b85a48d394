/*
 * Shows the store's takeaway order history in three tabs, in progress, completed and cancelled,
 * with order state ids 13, 10 and 7. Each tab is a TakeawayOrderQueryListFragment built for its
 * state id. The person icon calls finish and the search icon opens the order query activity. The
 * file also declares TakeAwayOrderStateBean, which TakeawayNewOrderTipFragment reuses for its own
 * tabs.
 */
package com.normelin.ui.fragments.takeaways;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayQueryOrderActivity;
import com.elsabex.MBaseFragment;
import com.elsabex.pageslide.FragmentListPageAdapter;

public class TakeawayOrderQueryFragment extends MBaseFragment implements View.OnClickListener {

    PagerSlidingTabStrip indicator;
    ViewPager viewpagerQuery;
    FragmentListPageAdapter pagerAdapter;
    private TakeAwayOrderStateBean[] orderStateBeens = {new TakeAwayOrderStateBean(13,
            0, "进行中"), new TakeAwayOrderStateBean(10,
            0, "已完成"), new TakeAwayOrderStateBean(7,
            0, "已取消")};

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.takeaway_order_query_fragment_layout);
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewpagerQuery = (ViewPager) findViewById(R.id.viewpagerQuery);
        FragmentManager fragmentManager = getChildFragmentManager();
        removeOldFragment(fragmentManager);
        pagerAdapter = new FragmentListPageAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its state id, with 0 and false as the other two arguments.
                return TakeawayOrderQueryListFragment.newInstance(orderStateBeens[position].orderStateId, 0, false);
            }

            @Override
            public int getCount() {
                return orderStateBeens.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles here ignore tipNum, so tabs show only the state name.
                return orderStateBeens[position].stateName;
            }
        };
        // Keeps all three pages alive so switching tabs does not rebuild them.
        viewpagerQuery.setOffscreenPageLimit(orderStateBeens.length);
        viewpagerQuery.setAdapter(pagerAdapter);
        indicator.setViewPager(viewpagerQuery);
        findViewById(R.id.ivPerson).setOnClickListener(this);
        findViewById(R.id.ivSearch).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivPerson) {
            finish();
        } else if (id == R.id.ivSearch) {
            TakeAwayQueryOrderActivity.gotoTakeAwayQueryOrderActivity(getActivity());
        }

    }

    /**
     * Plain mutable holder for one tab. orderStateId selects the orders shown, stateName is the
     * tab title, and tipNum is the count that TakeawayNewOrderTipFragment overwrites from the
     * server.
     */
    public static class TakeAwayOrderStateBean {
        public TakeAwayOrderStateBean(int orderStateId, int tipNum, String stateName) {
            this.orderStateId = orderStateId;
            this.tipNum = tipNum;
            this.stateName = stateName;
        }

        public int orderStateId;
        public int tipNum;
        public String stateName;
    }
}
