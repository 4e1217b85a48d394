/*
 * Gathers filter conditions for the member or potential-member list on two tabs, trade query and
 * user query, and posts them through EventBus. The "VipType" extra picks which user-query fragment
 * the second tab holds, and also which event class and tag are posted. Reset clears every query
 * fragment held so far. Confirm reads only the visible tab, so the event carries either the trade
 * condition or the user condition, with the other null. After a post the screen finishes.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.vipmanager.VipConditionBean;

import org.simple.eventbus.EventBus;

public class VipConditionActivity extends MBaseActivity implements View.OnClickListener {
    private PagerSlidingTabStrip indicator;
    private ViewPager viewPager;
    private String[] titles = {"交易信息查询", "用户信息查询"};
    private VipDealQueryFragment vipDealQueryFragment;
    /**
     * Read before the adapter is built, because getItem chooses the second page's fragment from
     * it.
     */
    private int type = 0;//0，会员，1，潜在会员

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            type = getIntent().getIntExtra("VipType", 0);
        }
        setContentView(R.layout.vip_condition_activity);
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Each fragment the pager creates or restores is stored in a field so that reset and confirm can reach
        // it. If the pager recreates a page, the field points to the latest instance.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    vipDealQueryFragment = VipDealQueryFragment.getInstance();
                    return vipDealQueryFragment;
                } else {
                    if (type == 0) {
                        vipUserQueryFragment = VipUserQueryFragment.getInstance();
                        return vipUserQueryFragment;
                    } else {
                        vipUserPotentialQueryFragment = VipUserPotentialQueryFragment.getInstance();
                        return vipUserPotentialQueryFragment;
                    }
                }
            }

            // super returns either a fragment restored by the fragment manager or one built by
            // getItem. Matching on the class rather than the position keeps the right field
            // current, whichever user-query class page 1 holds.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                if (item instanceof VipDealQueryFragment) {
                    vipDealQueryFragment = (VipDealQueryFragment) item;
                } else if (item instanceof VipUserQueryFragment) {
                    vipUserQueryFragment = (VipUserQueryFragment) item;
                } else if (item instanceof VipUserPotentialQueryFragment) {
                    vipUserPotentialQueryFragment = (VipUserPotentialQueryFragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
    }

    /**
     * These hold the conditions read on the last confirm. The field for the tab that was not read
     * is set to null before posting.
     */
    VipConditionBean.VipDealQueryBean vipDealQueryBean;
    VipConditionBean.VipUserQueryBean vipUserQueryBean;
    VipConditionBean.VipUserPotentialQueryBean vipUserPotentialQueryBean;
    private VipUserQueryFragment vipUserQueryFragment;
    private VipUserPotentialQueryFragment vipUserPotentialQueryFragment;


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.reset) {
            // Each reset is null-checked because the pager may not have built that page yet.
            if (vipDealQueryFragment != null) {
                vipDealQueryFragment.reset();
            }
            if (vipUserQueryFragment != null) {
                vipUserQueryFragment.reset();
            }
            if (vipUserPotentialQueryFragment != null) {
                vipUserPotentialQueryFragment.reset();
            }
        } else if (id == R.id.confirm) {
            // Page 0 is the trade query; any other page is the user query for the current type.
            if (viewPager.getCurrentItem() == 0) {
                if (vipDealQueryFragment != null) {
                    vipDealQueryBean = vipDealQueryFragment.getSetData();
                }

                // Without a built trade fragment nothing is read, and confirm does nothing.
                if (vipDealQueryBean == null) {
                    return;
                }

                if (vipDealQueryBean.mStartTime > 0 && vipDealQueryBean.mEndTime > 0) {

                }

                if (vipDealQueryBean.minPrice < 0) {

                } else if (vipDealQueryBean.maxPrice < 0) {

                } else if (vipDealQueryBean.minDealTimes < 0) {

                } else if (vipDealQueryBean.maxDealTimes < 0) {

                } else {

                }

                // Only the first failing check shows a toast and the screen stays open. For
                // example, a minimum price of 100 with a maximum of 50 gives the price message.
                if (vipDealQueryBean.mEndTime < vipDealQueryBean.mStartTime) {
                    showToast("结束时间不能小于开始时间");
                } else if (vipDealQueryBean.maxPrice < vipDealQueryBean.minPrice) {
                    showToast("交易最高价格不能小于交易最低价格");
                } else if (vipDealQueryBean.maxDealTimes < vipDealQueryBean.minDealTimes) {
                    showToast("最高交易次数不能小于最低交易次数");
                } else {
                    // The user condition is cleared so that the event carries only the trade
                    // filter. Members use "vip_user_list_tag" and potential members use
                    // "vip_potentialuser_list_tag".
                    if (type == 0) {
                        vipUserQueryBean = null;
                        //会员
                        EventBus.getDefault().post(new VipConditionBean.VipUserEventBean(vipDealQueryBean, vipUserQueryBean), "vip_user_list_tag");
                        finish();
                    } else {
                        vipUserPotentialQueryBean = null;
                        //潜在会员
                        EventBus.getDefault().post(new VipConditionBean.VipPotentialUserEventBean(vipDealQueryBean, vipUserPotentialQueryBean), "vip_potentialuser_list_tag");
                        finish();
                    }
                }
            } else {
                // Here the trade condition is cleared instead, so the event carries only the user
                // filter.
                vipDealQueryBean = null;
                if (type == 0) {
                    if (vipUserQueryFragment != null) {
                        vipUserQueryBean = vipUserQueryFragment.getSetData();
                    }
                    // A user-query fragment that was never built leaves nothing to post, so
                    // confirm stops here.
                    if (vipUserQueryBean == null) {
                        return;
                    }
                    //会员
                    if (vipUserQueryBean.memberRankId < 0) {

                    } else if (vipUserQueryBean.lableid >= 0) {

                    } else if (vipUserQueryBean.cityId >= 0) {

                    } else {

                    }
                    // This post and finish run without any range check on the user condition.
                    EventBus.getDefault().post(new VipConditionBean.VipUserEventBean(vipDealQueryBean, vipUserQueryBean), "vip_user_list_tag");
                    finish();
                } else {
                    if (vipUserPotentialQueryFragment != null) {
                        vipUserPotentialQueryBean = vipUserPotentialQueryFragment.getSetData();
                    }
                    // As with members, a potential-user fragment that was never built means
                    // nothing is posted.
                    if (vipUserPotentialQueryBean == null) {
                        return;
                    }
                    //潜在会员
                    if (vipUserPotentialQueryBean.int_invitTime < 0) {
                    } else if (vipUserPotentialQueryBean.cityId >= 0) {

                    } else {

                    }

                    // Posted under the potential-member tag and with its own event class, so only
                    // listeners for that tag get it.
                    EventBus.getDefault().post(new VipConditionBean.VipPotentialUserEventBean(vipDealQueryBean, vipUserPotentialQueryBean), "vip_potentialuser_list_tag");
                    finish();
                }
            }
        }
    }
}
