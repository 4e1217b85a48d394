/*
 * Shows a bottom dialog with day, hour and minute wheels that lets the user pick a time within
 * twelve hours after the order's pay time, then reports it as epoch milliseconds. initData builds
 * the window from the pay time and the pay time plus twelve hours. It offers one day, or two when
 * the window crosses midnight. The day wheel's listener narrows the hour bounds and the hour
 * wheel's listener narrows the minute bounds, so the shared mMinHour/mMaxHour/mMinMin/mMaxMin
 * fields track what the wheels show. Confirm turns wheel indices back into values by adding those
 * minimums.
 */
package com.normelin.ui.activities.takeaways.aftersales;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.normelin.royal.view.wheelview.OnWheelChangedListener;
import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.AbstractWheelTextAdapter;
import com.normelin.royal.view.wheelview.adapter.NumericWheelAdapter;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TakeawayOrderEvaluateTimeSelecteDialog extends Dialog implements View
        .OnClickListener {

    private Context mContext;
    private WheelView mWheelViewStartHour;
    private WheelView mWheelViewStartMin;
    private WheelView mWheelViewMonthDay;
    private OnArrivedTimeSelectListener mSelectListener;
    /**
     * Bounds of the hour wheel for the selected day; an hour index plus mMinHour gives the chosen
     * hour.
     */
    private int mMinHour, mMaxHour;
    /**
     * Bounds of the minute wheel for the selected hour; a minute index plus mMinMin gives the
     * chosen minute.
     */
    private int mMinMin, mMaxMin;
    /**
     * Last minute-wheel index, not a minute value. When the hour changes it is reused and clamped
     * to the new range, so index 30 under a 0 to 20 range becomes 20.
     */
    private int mCurMinIndex;
    private List<String> monthDayList = new ArrayList<>();
    private NumericWheelAdapter mStartHourAdapter;
    private NumericWheelAdapter mStartMinAdapter;
    /**
     * Calendar fields of the pay time, with the month made 1-based.
     */
    private int initYear, initMonth, initDay, initHour, initMin;
    /**
     * Calendar fields of the pay time plus twelve hours, the end of the selectable window.
     */
    private int newYear, newMonth, newDay, newHour, newMin;
    /**
     * Shared scratch calendar; initData, setCurrentScroll and onClick each reset it before reading
     * from it.
     */
    private Calendar mCalendar;
    private long mOrderPayTime;
    private long mCurrArrivedTime;

    public TakeawayOrderEvaluateTimeSelecteDialog(Context context, long orderPayTime, long
            currArrivedTime, OnArrivedTimeSelectListener selectListener) {
        super(context, R.style.Translucent_NoTitle);
        this.mContext = context;
        this.mOrderPayTime = orderPayTime;
        this.mCurrArrivedTime = currArrivedTime;
        this.mSelectListener = selectListener;
        mCalendar = Calendar.getInstance();
        // initView must run first because initData attaches adapters and listeners to the wheels
        // that initView looks up.
        initView(context);
        initData();
    }

    private void initView(Context ctx) {
        View contentView = LayoutInflater.from(ctx).inflate(R.layout
                .layout_takeaway_order_evaluate_time_select_dialog, null);
        contentView.findViewById(R.id.cancle).setOnClickListener(this);
        contentView.findViewById(R.id.confirm).setOnClickListener(this);

        mWheelViewStartHour = (WheelView) contentView.findViewById(R.id.wheel_view_start_hour);
        mWheelViewStartMin = (WheelView) contentView.findViewById(R.id.wheel_view_start_min);
        mWheelViewMonthDay = (WheelView) contentView.findViewById(R.id.wheel_view_month_day);

        mWheelViewStartHour.setVisibleItems(7);
        mWheelViewStartMin.setVisibleItems(7);
        mWheelViewMonthDay.setVisibleItems(7);

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        dialogWindow.setGravity(Gravity.BOTTOM);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setCanceledOnTouchOutside(true);
    }

    private void initData() {
        mCalendar.setTimeInMillis(mOrderPayTime);
        initYear = mCalendar.get(Calendar.YEAR);
        initMonth =mCalendar.get(Calendar.MONTH) + 1;
        initDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        initHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        initMin = mCalendar.get(Calendar.MINUTE);

        monthDayList.clear();
        monthDayList.add(String.format("%s月%s日", initMonth, initDay));

        /*add twelve hours; (12 * 60 * 60 * 1000) milliseconds*/
        long newDayMills = mOrderPayTime + (12L * 60L * 60L * 1000L);
        mCalendar.setTimeInMillis(newDayMills);
        newYear = mCalendar.get(Calendar.YEAR);
        newMonth =mCalendar.get(Calendar.MONTH) + 1;
        newDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        newHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        newMin = mCalendar.get(Calendar.MINUTE);

        // A pay hour of 12 or later pushes the window end past midnight, so the next day is
        // offered too: a payment at 15:40 ends at 03:40 the next day, giving two entries.
        if (initHour > 11) {
            monthDayList.add(String.format("%s月%s日", newMonth, newDay));
        }

        // Example with one day: a payment at 09:20 gives hours 9 to 21. The first hour starts at
        // minute 20, and checkMinAvailable later trims the last hour to minutes 0 to 20.
        if (monthDayList.size() == 1) {
            // 只添加当天，设置当天可选范围
            mMinHour = initHour;
            mMaxHour = newHour;

            mMinMin = initMin;
            mMaxMin = 59;
        } else {
            // 添加当天和，第二天，设置当天和第二天可选范围
            mMinHour = initHour;
            mMaxHour = 23;

            mMinMin = initMin;
            mMaxMin = 59;
        }

        mWheelViewMonthDay.setViewAdapter(new AbstractWheelTextAdapter(mContext) {
            @Override
            protected CharSequence getItemText(int index) {
                return monthDayList.get(index);
            }

            @Override
            public int getItemsCount() {
                return monthDayList.size();
            }
        });

        // Switching day recomputes the hour range and resets the hour wheel to its first item. It
        // then fires the hour listeners directly so the minute bounds follow the new hour range.
        mWheelViewMonthDay.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                checkHourAvailable(newValue);
                mStartHourAdapter.setMinAndMaxValue(mMinHour, mMaxHour);
                mWheelViewStartHour.invalidateWheel(true);
                mWheelViewStartHour.setCurrentItem(0);
                mWheelViewStartHour.notifyChangingListeners(0, 0);
            }
        });

        mStartHourAdapter = new NumericWheelAdapter(mContext, mMinHour,
                mMaxHour, "%02d");
        mStartHourAdapter.setLabel("时");
        mWheelViewStartHour.setViewAdapter(mStartHourAdapter);
        mWheelViewStartHour.setCyclic(false);
        mWheelViewStartHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                checkMinAvailable(newValue);
                mStartMinAdapter.setMinAndMaxValue(mMinMin, mMaxMin);
                mWheelViewStartMin.invalidateWheel(true);
                // Keeps the previous minute index where the new range allows it, otherwise selects
                // the last minute of the range.
                mWheelViewStartMin.setCurrentItem(mCurMinIndex > (mMaxMin - mMinMin) ? mMaxMin -
                        mMinMin : mCurMinIndex);
            }
        });

        mStartMinAdapter = new NumericWheelAdapter(mContext, mMinMin, mMaxMin, "%02d");
        mStartMinAdapter.setLabel("分");
        mWheelViewStartMin.setViewAdapter(mStartMinAdapter);
        mWheelViewStartMin.setCyclic(false);
        mWheelViewStartMin.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mCurMinIndex = newValue;
            }
        });

        // Runs last so that the adapters and listeners already exist when the preset selection is
        // applied.
        setCurrentScroll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle: {
                dismiss();
                break;
            }
            case R.id.confirm: {
                if (mSelectListener != null) {
                    long value;
                    int monthDayIndex = mWheelViewMonthDay.getCurrentItem();
                    // Index 0 is the pay day. Index 1 exists only when the window crosses
                    // midnight, and it uses the end date.
                    int year = monthDayIndex == 0 ? initYear : newYear;
                    int month = monthDayIndex == 0 ? initMonth : newMonth;
                    int day = monthDayIndex == 0 ? initDay : newDay;
                    // Indices are offsets from the current bounds, e.g. hour index 3 with mMinHour
                    // 15 gives 18.
                    int hour = mWheelViewStartHour.getCurrentItem() + mMinHour;
                    int min = mWheelViewStartMin.getCurrentItem() + mMinMin;

                    // Seconds and milliseconds are cleared so the result falls on a whole minute.
                    mCalendar.set(year, month - 1, day, hour, min);
                    mCalendar.set(Calendar.SECOND, 0);
                    mCalendar.set(Calendar.MILLISECOND, 0);
                    value = mCalendar.getTimeInMillis();
                    mSelectListener.onArrivedTimeSelected(value);
                }

                dismiss();
                break;
            }
        }
    }

    /**
     * Preselects the wheels at mCurrArrivedTime. A time on the pay day maps to indices relative to
     * the first-day bounds, so it is expected to lie inside the window for currHour - mMinHour to
     * be non-negative. Any other day of month selects the second entry and uses the raw hour and
     * minute as indices, matching the 0-based hour range that checkHourAvailable gives that day.
     */
    private void setCurrentScroll() {

        mCalendar.setTimeInMillis(mCurrArrivedTime);
        int currDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        int currHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int currMin = mCalendar.get(Calendar.MINUTE);

        if (initDay == currDay) {
            mWheelViewMonthDay.setCurrentItem(0);
            mWheelViewStartHour.setCurrentItem(currHour - mMinHour);
            mWheelViewStartMin.setCurrentItem(currMin - mMinMin);
        } else {
            mWheelViewMonthDay.setCurrentItem(1);
            mWheelViewStartHour.setCurrentItem(currHour);
            mWheelViewStartMin.setCurrentItem(currMin);
        }
    }

    /**
     * Sets the minute bounds for an hour index. On a single day, the first hour starts at the pay
     * minute and the last hour, index mMaxHour - mMinHour, ends at the end minute. On the pay day
     * of two, only the first hour is trimmed. On the next day the hour range starts at 0, so the
     * index equals the hour, and the last hour ends at the pay minute.
     */
    private void checkMinAvailable(int currHourIndex) {
        if (monthDayList.size() == 1) {
            if (currHourIndex == 0) {
                mMinMin = initMin;
                mMaxMin = 59;
            } else if (currHourIndex == mMaxHour - mMinHour) {
                mMaxMin = newMin;
                mMinMin = 0;
            } else {
                mMaxMin = 59;
                mMinMin = 0;
            }
        } else {
            if (mWheelViewMonthDay.getCurrentItem() == 0) {
                if (currHourIndex == 0) {
                    mMinMin = initMin;
                    mMaxMin = 59;
                } else {
                    mMaxMin = 59;
                    mMinMin = 0;
                }
            } else {
                if (currHourIndex == mMaxHour) {
                    mMaxMin = initMin;
                    mMinMin = 0;
                } else {
                    mMaxMin = 59;
                    mMinMin = 0;
                }
            }
        }
    }

    /**
     * Sets the hour bounds for a day index. A single day spans the pay hour to the end hour. Two
     * days split into the pay hour to 23 and 0 to the end hour.
     */
    private void checkHourAvailable(int currMonthDayIndex) {
        if (monthDayList.size() == 1) {
            mMinHour = initHour;
            mMaxHour = newHour;
        } else {
            if (currMonthDayIndex == 0) {
                mMinHour = initHour;
                mMaxHour = 23;
            } else {
                mMinHour = 0;
                mMaxHour = newHour;
            }
        }
    }

    /**
     * Receives the chosen time as epoch milliseconds on a whole minute, built in the default time
     * zone of the Calendar instance.
     */
    public interface OnArrivedTimeSelectListener {
        void onArrivedTimeSelected(long arrivedTime);
    }
}
