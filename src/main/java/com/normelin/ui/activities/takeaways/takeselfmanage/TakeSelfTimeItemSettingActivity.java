/*
 * Shows a start/end time picker above a seven-row list of days that the user taps to toggle.
 * Tapping the right-hand title-bar text reads the picked range and the selected days and logs
 * both. mDatas is shared by the list adapter, the row click handlers and getSelectedDay, and each
 * row's isSelected flag is the only selection state.
 */
package com.normelin.ui.activities.takeaways.takeselfmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.normelin.ui.widgets.takeaways.TakeAwayTimeSettingSettingView;
import com.elsabex.MBaseActivity;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TakeSelfTimeItemSettingActivity extends MBaseActivity implements View.OnClickListener {

    private TakeAwayTimeSettingSettingView mTakeAwayTimeSettingSettingView;
    private ListView mWorkDayListView;

    /**
     * Backing list for the day rows; row clicks change its beans in place, and getSelectedDay
     * reads them back.
     */
    private List<WorkingDayItemBean>mDatas = new ArrayList<>();

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_take_self_time_item_setting);

        // initData fills mDatas before initView hands the same list to the adapter, so the first
        // layout already shows all seven rows without a notifyDataSetChanged call.
        initData();
        initView();
    }

    private void initData() {
        mDatas.add(new WorkingDayItemBean("周一", false));
        mDatas.add(new WorkingDayItemBean("周二", false));
        mDatas.add(new WorkingDayItemBean("周三", false));
        mDatas.add(new WorkingDayItemBean("周四", false));
        mDatas.add(new WorkingDayItemBean("周五", false));
        mDatas.add(new WorkingDayItemBean("周六", false));
        mDatas.add(new WorkingDayItemBean("周日", false));
    }

    private void initView() {
        setTitle("日期时间");
        // The title bar's right text acts as the confirm button, and this activity's onClick
        // handles it by view id.
        topBar.getTv_right().setVisibility(View.VISIBLE);
        topBar.getTv_right().setText("确定");
        topBar.getTv_right().setOnClickListener(this);

        mTakeAwayTimeSettingSettingView = (TakeAwayTimeSettingSettingView) findViewById(R.id.ttssv_time_setting_view);
        mTakeAwayTimeSettingSettingView.initData(0, 1, 2, 3);

        mWorkDayListView = (ListView) findViewById(R.id.lv_time_setting_workday_list);
        mWorkDayListView.setAdapter(new CommonAdapter<WorkingDayItemBean>(this, R.layout.item_working_day, mDatas) {
            @Override
            protected void convert(final ViewHolder viewHolder, final WorkingDayItemBean item, int position) {

                // convert runs on every bind, including recycled row views, so both branches must
                // set the icon from the item's own flag or a reused row would keep the previous
                // day's icon.
                if (item.isSelected) {
                    viewHolder.setImageResource(R.id.iv_working_day, R.drawable.red_packet_icon_q);
                }else {
                    viewHolder.setImageResource(R.id.iv_working_day, R.drawable.red_packet_icon_false);
                }

                viewHolder.setText(R.id.tv_working_day, item.name);
                // The listener is replaced on every bind so it acts on the item now shown, not the
                // one the recycled view first held.
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //选择
                        if (item.isSelected) {
                            viewHolder.setImageResource(R.id.iv_working_day, R.drawable.red_packet_icon_false);
                        }else {
                            viewHolder.setImageResource(R.id.iv_working_day, R.drawable.red_packet_icon_q);
                        }

                        item.isSelected = !item.isSelected;
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:     //点击确定
                // The picked range arrives through the listener, and it is only logged here.
                mTakeAwayTimeSettingSettingView.getTime(new TakeAwayTimeSettingSettingView.OnHourMinSelectListener() {
                    @Override
                    public void onHourMinSelected(int startHour, int startMin, int endHour, int endMin) {

                        Logger.t("Test").e("startHour:" + startHour + "\nstartMin:" + startMin + "\nendHour:" + endHour + "\nendMin:" + endMin);
                    }
                });

                List<WorkingDayItemBean> selectedDay = getSelectedDay();
                for (int i = 0; i < selectedDay.size(); i++) {
                    Logger.t("Test").e(selectedDay.get(i).name);
                }
                break;
        }
    }

    /**
     * Collects the same bean objects whose flag is set, in mDatas order; the result is a new list
     * and is empty when no day is selected.
     */
    private List<WorkingDayItemBean> getSelectedDay() {

        List<WorkingDayItemBean> selectedDays = new ArrayList<>();

        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isSelected) {
                selectedDays.add(mDatas.get(i));
            }
        }

        return selectedDays;
    }

    /**
     * Non-static inner class, so each bean keeps a reference to the activity.
     */
    class WorkingDayItemBean {
        String name;
        boolean isSelected;

        WorkingDayItemBean(String name, boolean isSelected) {
            this.name = name;
            this.isSelected = isSelected;
        }
    }
}
