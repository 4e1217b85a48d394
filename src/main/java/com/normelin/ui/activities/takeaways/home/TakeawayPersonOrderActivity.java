/*
 * Shows a takeaway order list as swipeable pages, one per order status, with a sliding tab strip
 * showing the status labels. personTakeAwayBeans fixes the pages and their order.
 * changeTakeawayOrderList copies those entries into orderTypeList, and the pager adapter reads
 * that list for its page count, fragments and titles. initView must run first, because it creates
 * the pager, the strip and the fragment manager that changeTakeawayOrderList reuses.
 */
package com.normelin.ui.activities.takeaways.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.normelin.royal.activity.mine.neworder.NewOrderFragment;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.TakeawayPersonOrderFragment;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.takeaway.OrderStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖 -> 订单列表
 *
 */
public class TakeawayPersonOrderActivity extends MBaseActivity {
    private FragmentStatePagerAdapter pagerAdapter;
    private PagerSlidingTabStrip indicator;
    private ViewPager viewpager_orders;
    private FragmentManager fragmentManager;
    /**
     * Passed to the fragments of the adapter built in initView.
     */
    private int orderType = 1;
    /**
     * Each entry pairs a status code with its tab title; array order is tab order, so the first
     * entry is page 0.
     */
    private OrderStatusBean[] personTakeAwayBeans = new OrderStatusBean[]{
            new OrderStatusBean(0, "全部"),
            new OrderStatusBean(2, "待付款"),
            new OrderStatusBean(24, "待送达"),
            new OrderStatusBean(25, "待使用"),
            new OrderStatusBean(11, "待评价"),
            new OrderStatusBean(9, "退款中"),
    };
    /**
     * The page selected on creation; 0 selects the first status tab.
     */
    private int viewPagerorderItem = 0;
    private List<OrderStatusBean> orderTypeList = new ArrayList<OrderStatusBean>();

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_takeway_person_order_layout);
        initView();
        changeTakeawayOrderList(viewPagerorderItem);
    }

    private void initView() {
        indicator = findViewById(R.id.indicator);
        viewpager_orders = findViewById(R.id.viewpager);
        fragmentManager = getSupportFragmentManager();
        // orderTypeList is still empty here, so this adapter reports zero pages until
        // changeTakeawayOrderList replaces it.
        pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {

            @Override
            public int getCount() {
                return orderTypeList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return NewOrderFragment.newInstance(orderType,
                        orderTypeList.get(position).orderStatus);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return orderTypeList.get(position).orderDescription;
            }

        };

        viewpager_orders.setAdapter(pagerAdapter);
        indicator.setViewPager(viewpager_orders);
        viewpager_orders.setCurrentItem(viewPagerorderItem);
    }

    /**
     * 改变订单类型
     *
     * @param item 要选中的页
     */
    void changeTakeawayOrderList(int item) {
        // Cleared first, so calling this again rebuilds the same tabs instead of adding
        // duplicates.
        orderTypeList.clear();
        for (OrderStatusBean ordertypebean : personTakeAwayBeans) {
            orderTypeList.add(ordertypebean);
        }
        // A new adapter is set instead of notifying the old one, so the pager and the strip
        // rebuild their pages and tabs from the refreshed list.
        pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {

            @Override
            public int getCount() {
                return orderTypeList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return TakeawayPersonOrderFragment.newInstance(orderTypeList.get(position).orderStatus, false);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return orderTypeList.get(position).orderDescription;
            }

        };
        viewpager_orders.setAdapter(pagerAdapter);
        // The strip is bound again after setAdapter so that it reads titles from the new adapter.
        indicator.setViewPager(viewpager_orders);
        // Falls back to page 0 when item is past the last index: with six tabs, item 5 is kept and
        // item 6 selects page 0. The strip is updated as well, so its highlight matches the page
        // shown.
        if (orderTypeList.size() - 1 >= item) {
            viewpager_orders.setCurrentItem(item);
            indicator.updateSelectedPosition(item);
        } else {
            viewpager_orders.setCurrentItem(0);
            indicator.updateSelectedPosition(0);
        }
    }

    public void backOnClick(View view) {
        finish();
    }
}
