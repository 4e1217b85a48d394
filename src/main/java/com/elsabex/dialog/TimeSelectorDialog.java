/*
 * Shows a dialog at the bottom of the screen with two wheels, one listing dayCount dates and one
 * listing the hours 0 to 23. The constructor stores its arguments and then builds both wheels. The
 * wheels' scroll-finished listeners keep curRealDate, curDateWithYearMonthDay and curHour current,
 * and confirm passes these to TimeSelectorListener. isStart switches between two modes. In start
 * mode the days count from today, or from tomorrow during hour 23, and the hour defaults to the
 * next full hour with minute 0. In end mode the days count from startDate at mEffectStartHour, the
 * hour defaults to mEffectStartHour, and the minute is 59.
 */
package com.elsabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.normelin.royal.view.wheelview.OnWheelScrollListener;
import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.AbstractWheelTextAdapter;
import com.normelin.royal.view.wheelview.adapter.NumericWheelAdapter;
import com.normelin.royal_home.R;
import com.alrevex.bean.comm.TimeSelectorData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 选择日期和小时的弹框
 */
public class TimeSelectorDialog extends Dialog implements View.OnClickListener {

    /**
     * 日期滚轮显示的数据
     */
    private List<TimeSelectorData> dataList;

    /**
     * 当前选择的时间，精确到天（年月日）
     */
    private Date curDateWithYearMonthDay;

    /**
     * 实际选择的时间date，包含时分秒
     */
    private Date curRealDate;

    /**
     * 当前选择的小时
     */
    private int curHour;

    /**
     * 要产生的日期天数
     */
    private int dayCount = 60;

    /**
     * 选择结束时间时默认选中的小时
     */
    private int mEffectStartHour;

    /**
     * The listener can also be replaced through setTimeSelectorListener. If it is null, confirm
     * only dismisses.
     */
    TimeSelectorListener timeSelectorListener;

    private Context context;
    private WheelView year;
    private WheelView hour;
    private View view;
    /**
     * This Calendar is captured when the dialog is created, so initHours works out the default
     * hour from that moment.
     */
    private Calendar calendar = Calendar.getInstance();

    private boolean isStart = false;//当前是开始，还是结束时间
    private Date startDate;//选择结束时间时，日期从该开始时间起算

    /**
     * dayCount must be at least 1, because initYears reads item 0 of the generated list and would
     * throw on an empty one.
     */
    public TimeSelectorDialog(Context context, int theme, TimeSelectorListener timeSelectorListener, int dayCount,
                              boolean isStart, Date startDate, int effectStartHour) {
        super(context, theme);
        this.context = context;
        this.dayCount = dayCount;
        this.isStart = isStart;
        this.mEffectStartHour = effectStartHour;
        this.timeSelectorListener = timeSelectorListener;
        this.startDate = startDate;
        // initView has to run last, because building the day list and the default hour depends on
        // isStart, startDate, mEffectStartHour and dayCount.
        initView();
    }


    public TimeSelectorDialog(Context context, TimeSelectorListener timeSelectorListener, int dayCount,
                              boolean isStart, Date startDate, int effectStartHour) {
        this(context, R.style.Translucent_NoTitle, timeSelectorListener, dayCount, isStart, startDate, effectStartHour);
    }

    private void initView() {
        view = View.inflate(context, R.layout.wheel_date_simple_picker_dialog, null);

        view.findViewById(R.id.cancle).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);

        year = (WheelView) view.findViewById(R.id.year);
        hour = (com.normelin.royal.view.wheelview.WheelView) view.findViewById(R.id.hour);
        initHours();
        initYears();
        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setGravity(Gravity.BOTTOM);
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The width is set again on the window so that the bottom-anchored dialog fills the full
        // screen width.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);
    }


    /**
     * 设置初始数据
     */
    private void initYears() {
        dataList = getTimeData();
        // The adapter reads the dataList field each time it is asked, so replacing that list
        // changes what the wheel shows.
        AbstractWheelTextAdapter adapter = new AbstractWheelTextAdapter(context, R.layout.layout_time_selector_item, R.id.tvTimeSelector) {
            @Override
            protected CharSequence getItemText(int index) {
                return dataList.get(index).getTimeStr();
            }

            @Override
            public int getItemsCount() {
                return dataList.size();
            }
        };
        adapter.setTextColor(R.color.color_333333);
        adapter.setTextSize(20);
        year.setViewAdapter(adapter);
        year.setCyclic(false);// 是否可循环滑动
        year.setVisibleItems(5);
        year.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The bounds check keeps the stored dates unchanged if the wheel index goes past
                // the list.
                if (dataList != null && dataList.size() > wheel.getCurrentItem()) {
                    curDateWithYearMonthDay = dataList.get(wheel.getCurrentItem()).getDateWithYearMonthDay();
                    curRealDate = dataList.get(wheel.getCurrentItem()).getRealDate();

                }
            }
        });
        setCanceledOnTouchOutside(true);
        // The listeners fire only when a scroll finishes, so the values for item 0 are stored
        // here. Without this, confirming without scrolling would pass unset dates.
        year.setCurrentItem(0);

        curDateWithYearMonthDay = dataList.get(year.getCurrentItem()).getDateWithYearMonthDay();
        curRealDate = dataList.get(year.getCurrentItem()).getRealDate();
    }


    /**
     * 初始化小时数据
     * <p>
     * 选择开始时间时默认选中当前时间的下一个整点（23点时回到0点），
     * 选择结束时间时默认选中mEffectStartHour
     */
    private void initHours() {
        int minValue = 0;
        int maxValue = 23;
        // Item index equals the hour because the range starts at 0. For example, index 9 shows
        // "09:00" in start mode and "09:59" in end mode, which matches the minute that confirm
        // sends.
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, minValue, maxValue, isStart ? "%02d:00" : "%02d:59", R.layout.layout_time_selector_item,
                R.id.tvTimeSelector, Color.parseColor("#333333"));
        adapter.setTextSize(20);
        hour.setViewAdapter(adapter);
        hour.setCyclic(false);// 是否可循环滑动
        hour.setVisibleItems(5);
        adapter.setLabel("");
        hour.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                curHour = hour.getCurrentItem();
            }
        });

        // This gives the next full hour, for example 15 at 14:35. At 23:xx it gives 24, which is
        // wrapped below.
        curHour = calendar.get(Calendar.HOUR_OF_DAY) + 1;

        if (!isStart) {
            curHour = mEffectStartHour;
        }
        // The value is wrapped into the 24 items, so 24 becomes 0, and an mEffectStartHour of 25
        // would become 1.
        curHour = curHour % adapter.getItemsCount();
        hour.setCurrentItem(curHour);
    }


    //产生dayCount天数的数据
    private List<TimeSelectorData> getTimeData() {
        List<TimeSelectorData> result = new ArrayList<>();

        int start = 0;
        // Only start mode skips today. For example, at 23:10 with dayCount 60, the offsets run
        // from 1 to 60 and the hour wheel defaults to 0.
        if (isStart && shouldGetFromSecondDay()) {
            start = 1;
        }
        for (int i = start; i < dayCount + start; i++) {
            result.add(getTheDate(i));
        }

        return result;
    }


    /**
     * 当前时间是否已到23点
     */
    private boolean shouldGetFromSecondDay() {
        //23点之后不能再选当天，从第二天开始
        int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int nowMinute = Calendar.getInstance().get(Calendar.MINUTE);
        // True for any minute within hour 23, so only the hour decides the result.
        return (nowHour == 23 && nowMinute >= 0);
    }

    /**
     * 获取新的日期，其中包括在底部tab上显示的文字日期，实际的日期date对象
     *
     * @param num 表示从今天起，之后的num天
     */
    public TimeSelectorData getTheDate(int num) {
        TimeSelectorData timeSelectorData = new TimeSelectorData();

        // realDate keeps the time of day from getTargetDate, while the field set below drops it.
        Date date = getTargetDate(num);
        timeSelectorData.setRealDate(date);

        String targetDateStr = formatTargetDate(date);
        timeSelectorData.setTimeStr(targetDateStr);

        try {
            // Formatting and then parsing with the same day-only pattern gives midnight of that
            // day in the default time zone. If parsing fails, the day-only date is left unset and
            // the exception is only printed.
            timeSelectorData.setDateWithYearMonthDay(new SimpleDateFormat("yyyy年MM月dd日").parse(targetDateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeSelectorData;
    }

    private String formatTargetDate(Date date) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(date);
    }

    //从今天（选择结束时间时从开始时间）起，返回targetDay天后的date对象
    private Date getTargetDate(int targetDay) {
        // A fresh local Calendar shadows the field, so each call starts from the current time.
        Calendar calendar = Calendar.getInstance();

        // In end mode with a startDate, the day and minutes come from startDate and the hour is
        // replaced by mEffectStartHour. Without a startDate, the current time is used.
        if (!isStart) {
            if (startDate != null) {
                calendar.setTime(startDate);
                calendar.set(Calendar.HOUR_OF_DAY, mEffectStartHour);
            }
        }

        // Calendar carries the added days across month and year ends, so adding 1 to the last day
        // of a month gives the first day of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, targetDay);
        return calendar.getTime();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancle) {//取消
        } else if (id == R.id.confirm) {//确定
            if (timeSelectorListener != null) {
                // The hour comes from the hour wheel and is not applied to curRealDate, so the
                // receiver has to combine the date, hour and minute itself.
                timeSelectorListener.choseTime(
                        curRealDate,
                        curDateWithYearMonthDay,
                        curHour,
                        isStart ? 0 : 59);
            }
        }

        // Both buttons close the dialog, and only confirm reports a value.
        dismiss();
    }

    public void setTimeSelectorListener(TimeSelectorListener listener) {
        this.timeSelectorListener = listener;
    }


    public interface TimeSelectorListener {
        void choseTime(Date date, Date date2, int hour, int min);
    }


}
