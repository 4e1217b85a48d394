/*
 * Shows delivery history in two tabs on a ViewPager. Each tab is an ExpressOrderHistoryFragment
 * built with its tab index and the user id from the intent. Two title-bar icons open a status
 * filter popup and a year/month picker. Each choice is stored in a field and posted over EventBus,
 * under "tag_release_data_by_express_status" or "tag_release_data_by_express_time". The selected
 * tab index, kept in type, changes the label, icon and status code of the fourth filter entry.
 * Getters expose the current year, month, status and type.
 */
package com.elsabex.cityexpress;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.elsabex.MBaseLoadingTitleActivity;
import com.elsabex.store.vip.manager.DialogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ExpressHistoryActivity extends MBaseLoadingTitleActivity implements View.OnClickListener {
    /**
     * The order of these titles sets the index each fragment gets and the value type takes: 0 for
     * the first tab, 1 for the second.
     */
    private String[] tabsName = new String[]{"抢单订单", "指派订单"};

    private PagerSlidingTabStrip indicator;
    private ViewPager mViewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Filled once in setView and returned as is by the adapter's getItem.
     */
    private List<ExpressOrderHistoryFragment> fragmentList = new ArrayList<>();
    private String userId;
    private int mYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH is zero-based, so March reads as 2 and is stored as 3, the same 1-based form
     * the date picker callback supplies.
     */
    private int mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /**
     * -1 means all statuses, the same code the first menu entry sends.
     */
    private int status = -1;
    private PopupWindow mPopWindow;

    private ImageView mFilterStatusView;
    /**
     * Starts at 0 to match the first tab and changes only in onPageSelected.
     */
    private int type;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("user_id");
        }
        setContentView(R.layout.activity_express_history);

        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        setTitle("配送历史");
        // The returned icon view is kept as the anchor the filter popup drops down from.
        mFilterStatusView = addIcon(R.drawable.icon_screen, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu();
            }
        });

        addIcon(R.drawable.icon_calendar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectTimeDialog();
            }
        });

        setView();
    }

    private void showSelectTimeDialog() {
        DialogUtil.getIntance().showDateDialog(this, Calendar.getInstance().get(Calendar.YEAR), 1, new DialogUtil.IDataNoDayListener() {
            @Override
            public void dateConfirm(int year, int month, long timetap) {
                mYear = year;
                mMonth = month;
                EventBus.getDefault().post(new int[]{year, month}, "tag_release_data_by_express_time");
            }
        });
    }

    private void showMenu() {
        // The menu is inflated again on each open, so the fourth entry always reflects the tab
        // selected at that moment.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_express_history_status_menu, null);

        contentView.findViewById(R.id.tv_all_express).setOnClickListener(this);
        contentView.findViewById(R.id.tv_finish_express).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel_order).setOnClickListener(this);
        contentView.findViewById(R.id.tv_no_pay).setOnClickListener(this);

        TextView noPaymentView = (TextView) contentView.findViewById(R.id.tv_no_pay);
        noPaymentView.setText(type == 0 ? "待支付" : "已退回");
        Drawable drawable = getResources().getDrawable(type == 0 ? R.drawable.icon_window_cancel : R.drawable.icon_returned);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        noPaymentView.setCompoundDrawablePadding(AppTools.dip2px(this, 15));
        noPaymentView.setCompoundDrawables(drawable, null, null, null);

        // The popup is half the screen width and as tall as its content.
        mPopWindow = new PopupWindow(contentView, Constants.scrrenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // Setting a background lets taps outside the popup dismiss it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(mFilterStatusView);
    }

    @Override
    public void onClick(View view) {
        // Only the popup's items use this listener, and mPopWindow was set by the showMenu call
        // that opened it, so it is dismissed before handling the choice.
        mPopWindow.dismiss();
        int id = view.getId();
        if (id == R.id.tv_all_express) { //全部订单
            status = -1;
            EventBus.getDefault().post(status, "tag_release_data_by_express_status");
        } else if (id == R.id.tv_cancel_order) { //已取消
            status = 1;
            EventBus.getDefault().post(status, "tag_release_data_by_express_status");
        } else if (id == R.id.tv_finish_express) { //已完成
            status = 3;
            EventBus.getDefault().post(status, "tag_release_data_by_express_status");
        } else if (id == R.id.tv_no_pay) { //待支付, 已退回
            // The fourth entry depends on the tab: on the first tab (type 0) it sends 2, on the
            // second (type 1) it sends 4.
            status = (type == 0 ? 2 : 4);
            EventBus.getDefault().post(status, "tag_release_data_by_express_status");
        }
    }

    private void setView() {
        // One fragment per title, each given its tab index i and the same userId.
        for (int i = 0; i < tabsName.length; i++) {
            fragmentList.add(ExpressOrderHistoryFragment.newInstance(i, userId));
        }
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // The prebuilt instances are returned instead of new ones, so the fragments in
                // fragmentList are the ones the pager shows.
                return fragmentList.get(i);
            }

            @Override
            public int getCount() {
                return tabsName.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabsName[position];
            }

        };
        mViewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(mViewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs only updates type; status and the date are not reset or posted
                // again.
                type = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The getters expose the currently selected year, month, status and tab.
     */
    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
