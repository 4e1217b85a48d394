/*
 * Shows a customer's or a shop's orders as a tabbed ViewPager, with one page per order status. For
 * customers, two toggle labels swap between the regular order tabs and the takeaway order tabs.
 * Callers start it through gotoMyOrderActivity, and onCreate reads those extras before initView
 * builds the views. Every pager adapter reads the shared orderTypeList lazily by position for
 * fragment, count and title, so the list is cleared and refilled from one of the three status
 * arrays before each new adapter is set. changeTakeawayOrderList rebuilds the list and adapter
 * only when the takeaway flag actually changes.
 */
package com.normelin.royal.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.mine.neworder.NewOrderFragment;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.SearchOrderKeyActivity;
import com.normelin.ui.fragments.takeaways.CountdownServer;
import com.normelin.ui.fragments.takeaways.TakeawayPersonOrderFragment;
import com.elsabex.scan.android.CaptureActivity;
import com.alrevex.bean.takeaway.OrderStatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表界面
 * 包括各种状态的顾客订单
 */
public class MyOrdersActivity extends BaseActivity {

    /**
     * Intent extra keys written by gotoMyOrderActivity and read back in onCreate; both sides must
     * use these same constants.
     */
    private static final String OrderTypeKey = "OrderTypeKey";
    private static final String ViewPageItemKey = "ViewPageItemKey";
    private static final String TakeawayOrderTypeKey = "TakeawayOrderTypeKey";

    /**
     * @param context  上下文
     * @param orderType 订单类型，1-顾客查看；2-店主查看
     */
    public static void gotoMyOrderActivity(Context context, int orderType, int viewPageItem) {
        // Delegates with isTakeawayOrder false, so the regular (non-takeaway) tabs open first.
        gotoMyOrderActivity(context, orderType, viewPageItem, false);
    }

    public static void gotoMyOrderActivity(Context context, int orderType, int viewPageItem, boolean isTakeawayOrder) {
        // A null context starts nothing and returns silently.
        if (context == null) return;
        Intent intent = new Intent(context, MyOrdersActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as an application or service context; without it the call throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(OrderTypeKey, orderType);
        intent.putExtra(ViewPageItemKey, viewPageItem);
        intent.putExtra(TakeawayOrderTypeKey, isTakeawayOrder);
        context.startActivity(intent);
    }

    private TextView titleBarMiddleTitle;
    private PagerSlidingTabStrip indicator;
    private ViewPager viewpager_orders;
    private FragmentManager fragmentManager;
    private View layoutPersonOrders;
    private TextView tvCommentOrder;
    private TextView tvTakeawayOrder;
    private TextView tvVerificationCode;
    //是否显示外卖订单，默认不显示
    boolean currentIsTakeaway = false;

    //顾客：1，店铺：2
    private int orderType = 1;
    /**
     * Index of the status tab to open first, used as a ViewPager position into orderTypeList by
     * initView and changeTakeawayOrderList.
     */
    private int viewPagerorderItem = 0;
    /**
     * Backing data for whichever pager adapter is current; the adapters read this field directly,
     * so it must hold the wanted tabs before a new adapter is set.
     */
    private List<OrderStatusBean> orderTypeList = new ArrayList<>();
    private boolean showOrderSelect = false;

    FragmentStatePagerAdapter pagerAdapter;

    /**
     * Each entry pairs the status code passed to the page fragment with its tab title, and array
     * order is tab order, so viewPageItem 4 here opens the 11/待评价 tab.
     */
    private OrderStatusBean[] personBeans = {
            new OrderStatusBean(0, "全部"),
            new OrderStatusBean(2, "待付款"),
            new OrderStatusBean(3, "待发货"),
            new OrderStatusBean(4, "待收货"),
            new OrderStatusBean(11, "待评价"),
            new OrderStatusBean(7, "已关闭"),
            new OrderStatusBean(12, "退款/售后"),

    };
    //个人外卖订单
    private OrderStatusBean[] personTakeAwayBeans = {
            new OrderStatusBean(0, "全部"),
            new OrderStatusBean(2, "待付款"),
            new OrderStatusBean(24, "待送达"),
            new OrderStatusBean(25, "待使用"),
            new OrderStatusBean(11, "待评价"),
            new OrderStatusBean(9, "退款中")

    };

    //店铺
    private OrderStatusBean[] shopBeans = {
            new OrderStatusBean(0, "全部"),
            new OrderStatusBean(2, "待付款"),
            new OrderStatusBean(3, "待发货"),
            new OrderStatusBean(9, "退款中"),
            new OrderStatusBean(4, "已发货"),
            new OrderStatusBean(11, "待评价"),
            new OrderStatusBean(10, "已完成"),
            new OrderStatusBean(7, "已关闭"),};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_myorders);
        if (getIntent() != null) {
            // Missing extras fall back to the customer view, the first tab and regular orders.
            orderType = getIntent().getIntExtra(OrderTypeKey, 1);
            viewPagerorderItem = getIntent().getIntExtra(ViewPageItemKey, 0);
            currentIsTakeaway = getIntent().getBooleanExtra(TakeawayOrderTypeKey, false);
        }
        initView();
    }

    /**
     * Shared click handler for the back arrow, the search icon and the two toggle labels; a toggle
     * marks itself selected and opens tab 0 of its list.
     */
    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.titleBarBack) {
                finish();

            } else if (i == R.id.iv_search) {
                // Search is scoped by the viewer type and by whichever list, regular or takeaway,
                // is currently showing.
                SearchOrderKeyActivity.gotoSearchOrderActivity(MyOrdersActivity.this, orderType, currentIsTakeaway);

            } else if (i == R.id.tvCommentOrder) {
                tvCommentOrder.setSelected(true);
                tvTakeawayOrder.setSelected(false);
                // Clicking the already active label only changes selection state, because
                // changeTakeawayOrderList returns when the flag is unchanged.
                changeTakeawayOrderList(false, 0);

            } else if (i == R.id.tvTakeawayOrder) {
                tvCommentOrder.setSelected(false);
                tvTakeawayOrder.setSelected(true);
                changeTakeawayOrderList(true, 0);

            }
        }
    };

    private void initView() {
        titleBarMiddleTitle = findViewById(R.id.titleBarMiddleTitle);
        layoutPersonOrders = findViewById(R.id.layoutPersonOrders);
        tvCommentOrder = findViewById(R.id.tvCommentOrder);
        tvTakeawayOrder = findViewById(R.id.tvTakeawayOrder);
        tvVerificationCode = findViewById(R.id.tv_verification_code);
        // Cleared before filling so the status tabs are not appended a second time if initView
        // runs again.
        orderTypeList.clear();
        findViewById(R.id.titleBarBack).setOnClickListener(viewOnClick);
        findViewById(R.id.iv_search).setOnClickListener(viewOnClick);

        indicator = findViewById(R.id.indicator);
        viewpager_orders = findViewById(R.id.viewpager);

        fragmentManager = getSupportFragmentManager();
        // Customer view: the fixed title is hidden in favour of the regular/takeaway toggle; the
        // verification-code view is hidden for both viewer types.
        if (orderType == 1) {
            tvVerificationCode.setVisibility(View.GONE);
            //个人订单显示切换,外卖订单和到店付款
            titleBarMiddleTitle.setVisibility(View.GONE);
            layoutPersonOrders.setVisibility(View.VISIBLE);
            titleBarMiddleTitle.setText("我的订单");
            tvCommentOrder.setOnClickListener(viewOnClick);
            tvTakeawayOrder.setOnClickListener(viewOnClick);
            if (currentIsTakeaway) {
                tvCommentOrder.setSelected(false);
                tvTakeawayOrder.setSelected(true);
                // The flag is reset to false first because changeTakeawayOrderList ignores a call
                // matching the current flag; without the reset, no takeaway adapter would be built
                // and the pager would stay empty.
                currentIsTakeaway = false;
                changeTakeawayOrderList(!currentIsTakeaway, viewPagerorderItem);
                // Returns early because the takeaway branch has already built and attached its own
                // adapter.
                return;
            } else {
                tvCommentOrder.setSelected(true);
                tvTakeawayOrder.setSelected(false);
            }

        } else {
            tvVerificationCode.setVisibility(View.GONE);
            //店铺订单显示店铺订单到店付类型
            titleBarMiddleTitle.setVisibility(View.VISIBLE);
            layoutPersonOrders.setVisibility(View.GONE);
            titleBarMiddleTitle.setText("店铺订单");
        }
        // Only 1 and 2 fill the list; any other orderType reaches the adapter with an empty list,
        // so the pager shows no pages under the 店铺订单 title.
        if (orderType == 1) {
            for (OrderStatusBean orderStatusBean : personBeans) {
                orderTypeList.add(orderStatusBean);
            }
        } else if (orderType == 2) {
            for (OrderStatusBean orderStatusBean : shopBeans) {
                orderTypeList.add(orderStatusBean);
            }
        }
        // getItem builds a new fragment on each call; FragmentStatePagerAdapter calls it only for
        // pages it has no live fragment for, and it saves and destroys off-screen pages.
        pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {

            @Override
            public Fragment getItem(int position) {
                return NewOrderFragment.newInstance(orderType, orderTypeList.get(position).orderStatus);
            }

            @Override
            public int getCount() {
                return orderTypeList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return orderTypeList.get(position).orderDescription;
            }
        };
        viewpager_orders.setAdapter(pagerAdapter);
        indicator.setViewPager(viewpager_orders);
        // Set after the adapter and indicator are attached, so the indicator follows this page.
        viewpager_orders.setCurrentItem(viewPagerorderItem);
    }

    /**
     * 切换外卖和非外卖订单列表
     *
     * @param isTakeawayList 是否切换到外卖订单 true 外卖 false 到店取货
     * @param orderItem      自动跳转订单状态位置，超出具体范围后则自动默认显示第一个
     */
    void changeTakeawayOrderList(boolean isTakeawayList, int orderItem) {
        // No-op when the requested list is already showing; a caller that must force a rebuild
        // first flips currentIsTakeaway, as initView does.
        if (currentIsTakeaway == isTakeawayList) return;
        currentIsTakeaway = isTakeawayList;
        orderTypeList.clear();
        if (currentIsTakeaway) {
            for (OrderStatusBean orderStatusBean : personTakeAwayBeans) {
                orderTypeList.add(orderStatusBean);
            }
            // A fresh adapter on the same fragment manager replaces the old one; takeaway pages
            // come from TakeawayPersonOrderFragment with the status code and a false flag.
            pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {

                @Override
                public Fragment getItem(int position) {
                    return TakeawayPersonOrderFragment.newInstance(orderTypeList.get(position).orderStatus, false);

                }

                @Override
                public int getCount() {
                    return orderTypeList.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return orderTypeList.get(position).orderDescription;
                }
            };
            viewpager_orders.setAdapter(pagerAdapter);
            indicator.setViewPager(viewpager_orders);
            // Falls back to the first tab when orderItem is past the end; the takeaway list has 6
            // tabs, so orderItem 6 opens tab 0 while orderItem 5 opens 退款中. The indicator is
            // updated explicitly so its highlight matches the pager.
            if ((orderTypeList.size() - 1) >= orderItem) {
                viewpager_orders.setCurrentItem(orderItem);
                indicator.updateSelectedPosition(orderItem);
            } else {
                viewpager_orders.setCurrentItem(0);
                indicator.updateSelectedPosition(0);
            }

        } else {
            // This branch always restores the customer personBeans tabs, never shopBeans.
            for (OrderStatusBean orderStatusBean : personBeans) {
                orderTypeList.add(orderStatusBean);
            }
            pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return NewOrderFragment.newInstance(orderType, orderTypeList.get(position).orderStatus);
                }

                @Override
                public int getCount() {
                    return orderTypeList.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return orderTypeList.get(position).orderDescription;
                }
            };
            viewpager_orders.setAdapter(pagerAdapter);
            indicator.setViewPager(viewpager_orders);

            // Same bounds rule with 7 regular tabs: an orderItem of 7 or more falls back to 全部.
            if ((orderTypeList.size() - 1) >= orderItem) {
                viewpager_orders.setCurrentItem(orderItem);
                indicator.updateSelectedPosition(orderItem);
            } else {
                viewpager_orders.setCurrentItem(0);
                indicator.updateSelectedPosition(0);
            }
        }

    }

    /**
     * 扫码验证
     */
    public void verificationCodeOnClick(View ib_add) {
        // Public, with a single View parameter, which is the signature a layout android:onClick
        // attribute requires.
        CaptureActivity.goToCaptureActivity(this, 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the registrations on the shared CountdownServer instance when this screen is
        // destroyed.
        CountdownServer.getDownInstance().unregisterAll();
    }
}
