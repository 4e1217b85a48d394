/*
 * Shows the store's new takeaway orders in three tabs: to deliver, reminders and refunds. Each tab
 * title carries a count fetched from the server. The counts load when the view is created and
 * again on each "tag_takeaway_newtab_refresh" event. isLoading drops any refresh requested while a
 * count request is still pending.
 */
package com.normelin.ui.fragments.takeaways;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.TakeawayOrderQueryFragment.TakeAwayOrderStateBean;
import com.elsabex.MBaseFragment;
import com.elsabex.pageslide.FragmentListPageAdapter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.neworder.TakeawayNoticeCountResponse;

import org.simple.eventbus.Subscriber;

public class TakeawayNewOrderTipFragment extends MBaseFragment {

    PagerSlidingTabStrip indicator;
    ViewPager viewpagerNewOrder;
    public static TakeawayNewOrderTipFragment Instance(){
        return new TakeawayNewOrderTipFragment();
    }
    FragmentListPageAdapter pagerAdapter;

    /**
     * Set before the count request and cleared in onAfter, so only one request runs at a time.
     */
    boolean isLoading = false;

    /**
     * Array order matters: the server countType values 1, 2 and 3 are written to indexes 0, 1 and
     * 2. orderStateId is handed to each page, and tipNum feeds its title.
     */
    private TakeAwayOrderStateBean[] orderStateBeens = {new TakeAwayOrderStateBean(2,
            0, "待送达"), new TakeAwayOrderStateBean(3,
            0, "催单"), new TakeAwayOrderStateBean(4,
            0, "退单")};

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.takeaway_shoporder_newtip_fragment);
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewpagerNewOrder = (ViewPager) findViewById(R.id.viewpagerNewOrder);
        FragmentManager fragmentManager = getChildFragmentManager();
        removeOldFragment(fragmentManager);
        pagerAdapter = new FragmentListPageAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // Each page is a new list fragment for that tab's order state id.
                return TakeawayNewOrderListFragment.Instance(orderStateBeens[position].orderStateId,false);
            }

            @Override
            public int getCount() {
                return orderStateBeens.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                TakeAwayOrderStateBean stateBean = orderStateBeens[position];
                // A count of 5 on "待送达" gives the title "待送达(5)". A count of zero shows the bare
                // name.
                if (stateBean.tipNum > 0) {
                    return stateBean.stateName + "(" + stateBean.tipNum + ")";
                }
                return stateBean.stateName;
            }
        };
        // The limit equals the tab count, so all three list pages stay alive while switching tabs.
        viewpagerNewOrder.setOffscreenPageLimit(orderStateBeens.length);
        viewpagerNewOrder.setAdapter(pagerAdapter);
        indicator.setViewPager(viewpagerNewOrder);
        initData();
    }

    @Subscriber(tag = "tag_takeaway_newtab_refresh")
    void updateTabNumEvent(String action) {
        initData();
    }

    private void initData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        TakeawayOrderApi.getWmNoticeCount(AppTools.getStoreid(), 2, "getWmNoticeCount", new BaseMetaCallBack<TakeawayNoticeCountResponse>() {
            @Override
            public void onSuccess(TakeawayNoticeCountResponse response, int flag) {
                if (response.body != null && response.body.size() > 0) {
                    for (TakeawayNoticeCountResponse.TakeawayOrderCountBean bean : response.body) {
                        // countType values other than 1 to 3 are ignored. A type missing from the
                        // response keeps its earlier count rather than being reset to zero.
                        if (bean.countType == 1) {
                            orderStateBeens[0].tipNum = bean.countNum;
                        } else if (bean.countType == 2) {
                            orderStateBeens[1].tipNum = bean.countNum;
                        } else if (bean.countType == 3) {
                            orderStateBeens[2].tipNum = bean.countNum;
                        }
                    }
                    // 重新绑定以刷新标签上的数量
                    indicator.setViewPager(viewpagerNewOrder);
                }

            }

            @Override
            public void onAfter(int flag) {
                super.onAfter(flag);
                isLoading = false;
            }

            // Failures leave the current counts as they are. The loading flag is cleared in
            // onAfter, not here.
            @Override
            public void onError(int code, String msg, int flag) {
            }
        });
    }
}
